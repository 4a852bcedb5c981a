/*
 * Keeps one shared media session, its controller and the last published song for the playback
 * service. init must run first: it opens the session, points its commands at the callback, builds
 * the controller and creates the notification channel. update then publishes the song and the
 * state to the session and rebuilds the notification from the stored song. release removes the
 * notification and closes the session, so init has to run again before the next update.
 */
package com.albefen.notification;

import android.app.Notification;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.media.session.MediaButtonReceiver;

import com.albefen.R;

/**
 * The playback service's media session, the controller that the screens register with, and the
 * notification that shows the song being played.
 */
public final class MusicNotification {
    /**
     * Created when the class loads, so every caller of getInstance shares these fields.
     */
    private static final MusicNotification INSTANCE = new MusicNotification();
    /**
     * Serves both as the notification channel's id and as the session's tag.
     */
    private static final String CHANNEL = "playback";
    /**
     * update and release both use this id, so each notify replaces the same notification and
     * cancel removes it.
     */
    private static final int ID = 1;
    /**
     * Set by init and cleared by release, so it is null before init and after release.
     */
    public MediaControllerCompat mediaController;
    /**
     * Still refers to the closed session after release until init replaces it.
     */
    public MediaSessionCompat mediaSession;
    /** The song last published, which the notification shows. */
    public MediaMetadataCompat metadata;

    /**
     * Private, so getInstance is the only way to reach the fields.
     */
    private MusicNotification() {
    }

    public static MusicNotification getInstance() {
        return INSTANCE;
    }

    /** Opens the session whose commands go to callback, and its controller. */
    public void init(MediaService service, MediaServiceCallback callback) {
        // A new session on each init; the token and the controller below both come from it.
        mediaSession = new MediaSessionCompat(service, CHANNEL);
        // Play, pause, skip, seek and stop commands on the session go to the callback.
        mediaSession.setCallback(callback);
        mediaSession.setActive(true);
        // The service receives the token of the session just opened.
        service.setSessionToken(mediaSession.getSessionToken());
        // The controller is built from the session object itself, in the same process.
        mediaController = new MediaControllerCompat(service, mediaSession);
        // The channel must exist before update posts to it; low importance, named by the string
        // resource playback_channel.
        NotificationManagerCompat.from(service).createNotificationChannel(
                new NotificationChannelCompat.Builder(CHANNEL, NotificationManagerCompat.IMPORTANCE_LOW)
                        .setName(service.getString(R.string.playback_channel)).build());
    }

    /** Publishes the song (null keeps the current one) and the state, and shows them in the notification. */
    public void update(MediaService service, MediaMetadataCompat metadata, int state, long position) {
        // A null song keeps this.metadata, so a state-only update still shows the last song.
        if (metadata != null) {
            this.metadata = metadata;
            mediaSession.setMetadata(metadata);
        }
        // The actions are the same on every call; only the state and the position change, and the
        // speed is always 1.
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SEEK_TO
                        | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM)
                .setState(state, position, 1f).build());
        // No song has been published yet, so the state is set but no notification is posted.
        if (this.metadata == null) {
            return;
        }
        MediaDescriptionCompat description = this.metadata.getDescription();
        // For example, STATE_PLAYING gives a pause icon that sends ACTION_PAUSE; any other state
        // gives a play icon that sends ACTION_PLAY.
        boolean playing = state == PlaybackStateCompat.STATE_PLAYING;
        Notification notification = new NotificationCompat.Builder(service, CHANNEL)
                .setSmallIcon(R.drawable.ic_play)
                .setContentTitle(description.getTitle())
                .setContentText(description.getSubtitle())
                .setLargeIcon(description.getIconBitmap())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_STOP))
                .addAction(playing ? R.drawable.ic_pause : R.drawable.ic_play, "", MediaButtonReceiver.buildMediaButtonPendingIntent(service,
                        playing ? PlaybackStateCompat.ACTION_PAUSE : PlaybackStateCompat.ACTION_PLAY))
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(mediaSession.getSessionToken()).setShowActionsInCompactView(0))
                .build();
        // Posting again with ID replaces the shown notification rather than adding another.
        NotificationManagerCompat.from(service).notify(ID, notification);
    }

    /** Closes the session and removes the notification. */
    public void release(MediaService service) {
        // The notification is cancelled first, while the service context is still in hand, and
        // then the session is released.
        NotificationManagerCompat.from(service).cancel(ID);
        mediaSession.release();
        mediaController = null;
    }
}
