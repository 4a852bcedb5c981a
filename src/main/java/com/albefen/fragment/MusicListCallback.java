/*
 * Reads a playlist detail reply as a map and shows the list stored under one key in the fragment's
 * rv through a MusicListAdapter; a failed read goes to onError.
 */
package com.albefen.fragment;

import com.albefen.adapter.MusicListAdapter;
import com.albefen.utils.Replies;

import java.util.HashMap;

import callback.LoadCallback;

/**
 * The songs of the playlist that PlayListDetailFragment shows.
 */
public class MusicListCallback extends LoadCallback {
    private final PlayListDetailFragment fragment;

    public MusicListCallback(PlayListDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            HashMap<String, Object> map = Replies.read(result, new DetailMapToken());
            fragment.binding.rv.setAdapter(new MusicListAdapter(
                    Replies.read(map.get(PlayListDetailFragment.stringDecrypt("", 30)), new DetailListToken())));
        } catch (RuntimeException e) {
            // Both reads finish before setAdapter runs, so on failure the list keeps its previous
            // adapter.
            onError(e);
        }
    }

    @Override
    public void onError(Exception e) {
    }
}
