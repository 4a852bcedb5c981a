/*
 * Receives a playlist's songs as a PlayListListener and fills the fragment's top rv:
 * UiHelper.setupList prepares the list, then a MusicListAdapter shows the songs.
 */
package com.albefen.fragment;

import com.albefen.adapter.MusicListAdapter;
import com.albefen.databinding.FragmentHomeOneBinding;
import com.albefen.utils.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home page's first playlist: its songs fill the top list.
 */
public class PlayListInitCallback implements PlayListListener {
    private final FragmentHomeOneBinding binding;

    public PlayListInitCallback(HomeOneFragment fragment, FragmentHomeOneBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onPlayList(ArrayList<HashMap<String, Object>> songs) {
        UiHelper.setupList(binding.rv, 0);
        // Each call sets a new adapter, so a later playlist replaces the shown songs rather than
        // adding to them.
        binding.rv.setAdapter(new MusicListAdapter(songs));
    }
}
