/*
 * Builds a new MusicAdapter from the song list of a playlist reply, stores it in
 * PlayListDetailActivity and shows it. The refresh is closed as done before reading, and closed
 * again as failed if reading throws.
 */
package com.albefen.activity;

import com.albefen.adapter.MusicAdapter;
import com.albefen.utils.Replies;

import java.util.HashMap;

import callback.LoadCallback;

/**
 * The songs of the playlist that PlayListDetailActivity shows; closes its refresh.
 */
public class PlayListResponseCallback extends LoadCallback {
    private final PlayListDetailActivity activity;

    public PlayListResponseCallback(PlayListDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        activity.binding.srl.finishRefresh();
        try {
            HashMap<String, Object> map = Replies.read(result, new PlayListReplyToken());
            PlayListDetailActivity.setMusicAdapter(activity, new MusicAdapter(
                    Replies.read(map.get(PlayListDetailActivity.stringDecrypt("", 20)), new PlayListSongListToken())));
            activity.binding.rv.setAdapter(PlayListDetailActivity.getMusicAdapter(activity));
        } catch (RuntimeException e) {
            onError(e);
        }
    }

    @Override
    public void onError(Exception e) {
        activity.binding.srl.finishRefresh(false);
    }
}
