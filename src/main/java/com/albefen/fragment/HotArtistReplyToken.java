/*
 * Gives Replies.read the full generic type of the outer artist reply.
 */
package com.albefen.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class HotArtistReplyToken extends TypeToken<HashMap<String, Object>> {
    HotArtistReplyToken() {
    }
}
