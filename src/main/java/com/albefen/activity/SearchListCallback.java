/*
 * Replaces SearchDetailActivity's song list with the first page of a search reply and shows it in
 * a new MusicAdapter. The refresh is closed as done before reading, and closed again as failed if
 * reading throws.
 */
package com.albefen.activity;

import com.albefen.adapter.MusicAdapter;
import com.albefen.utils.Replies;

import java.util.HashMap;

import callback.LoadCallback;

/**
 * The first page of a search: the list starts again with it; closes the refresh.
 */
public class SearchListCallback extends LoadCallback {
    private final SearchDetailActivity activity;

    public SearchListCallback(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        activity.binding.srl.finishRefresh();
        try {
            HashMap<String, Object> map = Replies.read(result, new SearchReplyToken());
            SearchDetailActivity.setListmap(activity, Replies.read(map.get(SearchDetailActivity.stringDecrypt("", 8)), new SearchListToken()));
            // The tap listener is added only while no adapter is stored yet. Once one is stored,
            // later refreshes skip this step, so the view keeps a single listener.
            if (SearchDetailActivity.getMusicAdapter(activity) == null) {
                activity.binding.rv.addOnChildAttachStateChangeListener(new SongPlayListener(activity));
            }
            SearchDetailActivity.setMusicAdapter(activity, new MusicAdapter(SearchDetailActivity.getListmap(activity)));
            activity.binding.rv.setAdapter(SearchDetailActivity.getMusicAdapter(activity));
        } catch (RuntimeException e) {
            onError(e);
        }
    }

    @Override
    public void onError(Exception e) {
        activity.binding.srl.finishRefresh(false);
    }
}
