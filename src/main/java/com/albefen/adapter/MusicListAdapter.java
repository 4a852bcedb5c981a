package com.albefen.adapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list's songs, each row its name and picture as ListAdapter shows them.
 */
public class MusicListAdapter extends ListAdapter {
    public MusicListAdapter(ArrayList<HashMap<String, Object>> data) {
        super(data);
    }
}
