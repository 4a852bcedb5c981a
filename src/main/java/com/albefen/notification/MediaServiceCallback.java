/*
 * Forwards each media session command to the matching MediaService method; skip commands compute
 * the target from AppHolder's currentIndex and leave wrapping to load.
 */
package com.albefen.notification;

import android.net.Uri;
import android.support.v4.media.session.MediaSessionCompat;

import player.AppHolder;

/**
 * The media session's commands, carried out on the playback service. uri is where the lyrics of
 * the song being loaded are.
 */
public final class MediaServiceCallback extends MediaSessionCompat.Callback {
    public final MediaService mediaService;
    public Uri uri;

    public MediaServiceCallback(MediaService service) {
        this.mediaService = service;
    }

    @Override
    public void onPlay() {
        mediaService.play();
    }

    @Override
    public void onPause() {
        mediaService.pause();
    }

    @Override
    public void onStop() {
        mediaService.stop();
    }

    @Override
    public void onSkipToQueueItem(long id) {
        // The queue id is cast to int and used directly as a playlist index; load wraps it into
        // range.
        mediaService.load((int) id);
    }

    @Override
    public void onSkipToNext() {
        mediaService.load(AppHolder.getInstance().currentIndex + 1);
    }

    @Override
    public void onSkipToPrevious() {
        // From the first item this gives -1, which load turns into the last index.
        mediaService.load(AppHolder.getInstance().currentIndex - 1);
    }

    @Override
    public void onSeekTo(long pos) {
        mediaService.seekTo((int) pos);
    }
}
