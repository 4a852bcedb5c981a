/*
 * Reads the reply in three steps with Replies.read and fills the fragment's listRv: the outer map,
 * then a list of section maps under a key, then the first section's item list under that same key.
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
 * The recommended playlists (the first section of the reply), a horizontal list that snaps to its start.
 */
public class PlayListCallback extends LoadCallback {
    private final HomeOneFragment fragment;

    public PlayListCallback(HomeOneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            String key = HomeOneFragment.stringDecrypt("", 126);
            HashMap<String, Object> map = Replies.read(result, new RecommendReplyToken());
            ArrayList<HashMap<String, Object>> sections = Replies.read(map.get(key), new RecommendSectionListToken());
            // sections.get(0) throws IndexOutOfBoundsException on an empty section list, which the
            // catch below sends to onError.
            ArrayList<HashMap<String, Object>> items = Replies.read(sections.get(0).get(key), new RecommendListToken());
            RecyclerView rv = fragment.binding.listRv;
            // Horizontal and not reversed, so the first item sits at the start edge of the row.
            rv.setLayoutManager(new LinearLayoutManager(fragment.context, RecyclerView.HORIZONTAL, false));
            new StartSnapHelper().attachToRecyclerView(rv);
            rv.setAdapter(new ListAdapter(items));
        } catch (RuntimeException e) {
            onError(e);
        }
    }

    @Override
    public void onError(Exception e) {
    }
}
