/*
 * Reads a playlist reply in three steps (outer map, playlist map under a key, song list under the
 * same key) and passes the songs to the PlayListListener given at construction.
 */
package com.albefen.fragment;

import com.albefen.utils.Replies;

import java.util.HashMap;

import callback.LoadCallback;

/**
 * A playlist's reply: its songs go to the listener.
 */
public class PlayListResponseCallback extends LoadCallback {
    private final PlayListListener listener;

    public PlayListResponseCallback(PlayListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            String key = HomeOneFragment.stringDecrypt("", 126);
            HashMap<String, Object> map = Replies.read(result, new PlayListReplyToken());
            HashMap<String, Object> playlist = Replies.read(map.get(key), new PlayListMapToken());
            listener.onPlayList(Replies.read(playlist.get(key), new PlayListSongListToken()));
        } catch (RuntimeException e) {
            // A failed read never reaches the listener, so onPlayList only receives a parsed list.
            onError(e);
        }
    }

    @Override
    public void onError(Exception e) {
    }
}
