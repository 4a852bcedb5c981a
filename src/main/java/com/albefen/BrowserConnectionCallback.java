/*
 * Once the media browser connects, hands the player the current shared list and registers a
 * NowPlayingCallback to keep the main screen in sync.
 */
package com.albefen;

import android.support.v4.media.MediaBrowserCompat;

import com.albefen.notification.MusicNotification;

import player.AppHolder;

/**
 * Points the player at the current shared list once the browser connects.
 */
public final class BrowserConnectionCallback extends MediaBrowserCompat.ConnectionCallback {
    public final MainActivity mainActivity;

    public BrowserConnectionCallback(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void onConnected() {
        // The player gets the list instance MainActivity.list holds at connect time. A later
        // reassignment of that static field does not reach it unless AppHolder is set again.
        AppHolder.getInstance().playlist = MainActivity.list;
        MusicNotification.getInstance().mediaController.registerCallback(new NowPlayingCallback(mainActivity));
    }
}
