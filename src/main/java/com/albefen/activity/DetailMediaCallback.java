/*
 * On each new metadata from the media controller, highlights the row in a detail screen's song
 * list whose id matches the metadata's media id. The which code picks both the screen and the key
 * the id is read under.
 */
package com.albefen.activity;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;

import com.albefen.adapter.MusicAdapter;

/**
 * Keeps the playing song's row of a list selected as the player moves on:
 * 1 PlayListDetailActivity, 2 SearchDetailActivity.
 */
public class DetailMediaCallback extends MediaControllerCompat.Callback {
    private final Object activity;
    private final int which;

    public DetailMediaCallback(Object activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        // Any which other than 1 is treated as SearchDetailActivity; an activity of the other type
        // throws ClassCastException at this cast.
        MusicAdapter adapter = which == 1 ? PlayListDetailActivity.getMusicAdapter((PlayListDetailActivity) activity)
                : SearchDetailActivity.getMusicAdapter((SearchDetailActivity) activity);
        String key = which == 1 ? PlayListDetailActivity.stringDecrypt("", 20) : SearchDetailActivity.stringDecrypt("", 8);
        if (adapter == null || metadata == null) {
            return;
        }
        // Every match calls setSelection, so with duplicate ids the last matching row ends up
        // selected; with no match the old selection stays.
        for (int i = 0; i < adapter.data.size(); i++) {
            if (String.valueOf(adapter.data.get(i).get(key)).equals(metadata.getDescription().getMediaId())) {
                adapter.setSelection(i);
            }
        }
    }
}
