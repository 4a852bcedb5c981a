/*
 * Type token for the artist's song list read by MusicListCallback.
 */
package com.albefen.activity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

class ArtistSongListToken extends TypeToken<ArrayList<HashMap<String, Object>>> {
        };
