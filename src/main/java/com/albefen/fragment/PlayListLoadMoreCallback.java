/*
 * Appends the next page to PlayListFragment's list: it ends the load-more indicator, reads the
 * page under one key at two levels, stores it as listmap, appends it to listmap1 (the list the
 * adapter shows) and reports only the added range.
 */
package com.albefen.fragment;

import com.albefen.databinding.FragmentPlaylistBinding;
import com.albefen.utils.Replies;

import java.util.HashMap;

import callback.LoadCallback;

/**
 * The next page of a tag's playlists, added to the end of the list.
 */
public class PlayListLoadMoreCallback extends LoadCallback {
    private final PlayListFragment fragment;
    private final FragmentPlaylistBinding binding;

    public PlayListLoadMoreCallback(PlayListFragment fragment, FragmentPlaylistBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public void onSuccess(Object result) {
        // Called before parsing, so the indicator stops even if reading fails; onError then
        // reports the failure.
        binding.srl.finishLoadMore();
        try {
            String key = PlayListFragment.stringDecrypt("", 92);
            HashMap<String, Object> map = Replies.read(result, new PlayListMoreReplyToken());
            HashMap<String, Object> page = Replies.read(map.get(key), new PlayListMorePageToken());
            PlayListFragment.setListmap(fragment, Replies.read(page.get(key), new PlayListMoreListToken()));
            // start is taken before addAll: with 20 items shown and 10 arriving, positions 20 to
            // 29 are reported as inserted.
            int start = PlayListFragment.getListmap1(fragment).size();
            PlayListFragment.getListmap1(fragment).addAll(PlayListFragment.getListmap(fragment));
            binding.rv.getAdapter().notifyItemRangeInserted(start, PlayListFragment.getListmap(fragment).size());
        } catch (RuntimeException e) {
            onError(e);
        }
    }

    @Override
    public void onError(Exception e) {
        binding.srl.finishLoadMore(false);
    }
}
