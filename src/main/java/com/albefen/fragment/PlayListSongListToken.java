/*
 * Gives Replies.read the full generic type of a playlist's song list.
 */
package com.albefen.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

class PlayListSongListToken extends TypeToken<ArrayList<HashMap<String, Object>>> {
    PlayListSongListToken() {
    }
}
