package com.albefen;

import android.support.v4.media.MediaBrowserCompat;

import player.AppHolder;

/**
 * Points the player at the current shared list once the browser connects.
 */
public final class MainActivity$15 extends MediaBrowserCompat.ConnectionCallback {
    @Override
    public final void ﻝبـق() {
        AppHolder.getInstance().playlist = MainActivity.list;
    }
}
