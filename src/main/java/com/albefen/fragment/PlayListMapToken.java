/*
 * Gives Replies.read the full generic type of a playlist map.
 */
package com.albefen.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class PlayListMapToken extends TypeToken<HashMap<String, Object>> {
    PlayListMapToken() {
    }
}
