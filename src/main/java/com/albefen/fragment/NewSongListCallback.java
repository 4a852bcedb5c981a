/*
 * Fills the home page's song list: it reads the outer reply map, the inner map under a key and the
 * song list under that same key, then shows the songs in songRv with a MusicListAdapter.
 */
package com.albefen.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albefen.adapter.MusicListAdapter;
import com.albefen.utils.Replies;

import java.util.ArrayList;
import java.util.HashMap;

import callback.LoadCallback;

/**
 * The new songs.
 */
public class NewSongListCallback extends LoadCallback {
    private final HomeOneFragment fragment;

    public NewSongListCallback(HomeOneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            String key = HomeOneFragment.stringDecrypt("", 126);
            HashMap<String, Object> map = Replies.read(result, new NewSongReplyToken());
            HashMap<String, Object> inner = Replies.read(map.get(key), new NewSongMapToken());
            ArrayList<HashMap<String, Object>> items = Replies.read(inner.get(key), new NewSongListToken());
            RecyclerView rv = fragment.binding.songRv;
            // Vertical, unlike the horizontal rows that the playlist and artist callbacks set up.
            rv.setLayoutManager(new LinearLayoutManager(fragment.context, RecyclerView.VERTICAL, false));
            rv.setAdapter(new MusicListAdapter(items));
        } catch (RuntimeException e) {
            // Any failure in the three reads lands here before songRv is changed.
            onError(e);
        }
    }

    @Override
    public void onError(Exception e) {
    }
}
