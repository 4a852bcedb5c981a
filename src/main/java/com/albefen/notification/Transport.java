package com.albefen.notification;

/**
 * The playback service's controls: each command runs at once on the media session's callback,
 * in the app's own process.
 */
public final class Transport {
    private final MediaServiceCallback callback;

    Transport(MediaServiceCallback callback) {
        this.callback = callback;
    }

    public void play() {
        callback.onPlay();
    }

    public void pause() {
        callback.onPause();
    }

    public void stop() {
        callback.onStop();
    }

    public void skipToNext() {
        callback.onSkipToNext();
    }

    public void skipToPrevious() {
        callback.onSkipToPrevious();
    }

    public void skipToQueueItem(long id) {
        callback.onSkipToQueueItem(id);
    }

    public void seekTo(long position) {
        callback.onSeekTo(position);
    }
}
