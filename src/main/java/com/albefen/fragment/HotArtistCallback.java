/*
 * Fills the home page's artist row from a load reply: Replies.read turns the result into a map,
 * then reads an inner map and an item list, each under the same key, and the list goes to a
 * ListAdapter on artistRv.
 */
package com.albefen.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albefen.adapter.ListAdapter;
import com.albefen.utils.Replies;
import com.albefen.utils.StartSnapHelper;

import java.util.ArrayList;
import java.util.HashMap;

import callback.LoadCallback;

/**
 * The hot artists, a horizontal list that snaps to its start.
 */
public class HotArtistCallback extends LoadCallback {
    private final HomeOneFragment fragment;

    public HotArtistCallback(HomeOneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            String key = HomeOneFragment.stringDecrypt("", 126);
            HashMap<String, Object> map = Replies.read(result, new HotArtistReplyToken());
            HashMap<String, Object> inner = Replies.read(map.get(key), new HotArtistMapToken());
            ArrayList<HashMap<String, Object>> items = Replies.read(inner.get(key), new HotArtistListToken());
            RecyclerView rv = fragment.binding.artistRv;
            rv.setLayoutManager(new LinearLayoutManager(fragment.context, RecyclerView.HORIZONTAL, false));
            new StartSnapHelper().attachToRecyclerView(rv);
            rv.setAdapter(new ListAdapter(items));
        } catch (RuntimeException e) {
            // A missing key or wrong shape throws before artistRv is touched, and the catch hands
            // the failure to onError.
            onError(e);
        }
    }

    @Override
    public void onError(Exception e) {
    }
}
