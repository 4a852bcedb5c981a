/*
 * Restarts PlayListFragment's list with a first page: it stops the refresh indicator, reads the
 * page under one key at two levels, stores it as listmap, copies it into listmap1 and sets a new
 * ListAdapter over that copy.
 */
package com.albefen.fragment;

import com.albefen.adapter.ListAdapter;
import com.albefen.databinding.FragmentPlaylistBinding;
import com.albefen.utils.Replies;

import java.util.ArrayList;
import java.util.HashMap;

import callback.LoadCallback;

/**
 * The first page of a tag's playlists: the list starts again with it.
 */
public class PlayListRefreshCallback extends LoadCallback {
    private final PlayListFragment fragment;
    private final FragmentPlaylistBinding binding;

    public PlayListRefreshCallback(PlayListFragment fragment, FragmentPlaylistBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public void onSuccess(Object result) {
        binding.srl.finishRefresh();
        try {
            String key = PlayListFragment.stringDecrypt("", 92);
            HashMap<String, Object> map = Replies.read(result, new PlayListRefreshReplyToken());
            HashMap<String, Object> page = Replies.read(map.get(key), new PlayListRefreshPageToken());
            PlayListFragment.setListmap(fragment, Replies.read(page.get(key), new PlayListRefreshListToken()));
            // listmap1 is a separate copy, so pages appended by load-more grow it while listmap is
            // overwritten on each load.
            PlayListFragment.setListmap1(fragment, new ArrayList<HashMap<String, Object>>(PlayListFragment.getListmap(fragment)));
            binding.rv.setAdapter(new ListAdapter(PlayListFragment.getListmap1(fragment)));
        } catch (RuntimeException e) {
            // On a read failure onError calls finishRefresh again, this time with false.
            onError(e);
        }
    }

    @Override
    public void onError(Exception e) {
        binding.srl.finishRefresh(false);
    }
}
