package com.albefen.fragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hears the songs of a playlist that HomeOneFragment asked for.
 */
public interface PlayListListener {
    void onPlayList(ArrayList<HashMap<String, Object>> songs);
}
