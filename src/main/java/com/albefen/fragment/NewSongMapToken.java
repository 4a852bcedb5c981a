/*
 * Gives Replies.read the full generic type of the inner song map.
 */
package com.albefen.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class NewSongMapToken extends TypeToken<HashMap<String, Object>> {
    NewSongMapToken() {
    }
}
