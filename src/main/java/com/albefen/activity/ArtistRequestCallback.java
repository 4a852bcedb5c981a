/*
 * Turns an artist reply into the text of ArtistDetailActivity's bottom sheet. It reads two map
 * levels, both keyed by ArtistDetailActivity.stringDecrypt with 50. Any runtime error while
 * reading is handed to onError, which ignores it, so the sheet keeps its earlier text.
 */
package com.albefen.activity;

import com.albefen.utils.Replies;

import java.util.HashMap;

import callback.LoadCallback;

/**
 * The artist's details: their text fills the bottom sheet.
 */
public class ArtistRequestCallback extends LoadCallback {
    private final ArtistDetailActivity activity;

    public ArtistRequestCallback(ArtistDetailActivity activity, int which) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            HashMap<String, Object> map = Replies.read(result, new ArtistReplyToken());
            HashMap<String, Object> artist = Replies.read(map.get(ArtistDetailActivity.stringDecrypt("", 50)), new ArtistMapToken());
            // String.valueOf turns a missing entry into the text null rather than throwing.
            activity.binding.sheet.content.setText(String.valueOf(artist.get(ArtistDetailActivity.stringDecrypt("", 50))));
        } catch (RuntimeException e) {
            onError(e);
        }
    }

    @Override
    public void onError(Exception e) {
    }
}
