/*
 * Drives one MediaPlayer over AppHolder's shared playlist and currentIndex and reports each change
 * through MusicNotification. load selects an item, resets the player, publishes buffering and
 * sends a URL request whose reply goes to a PlayerPrepareCallback, while Glide loads art into an
 * AlbumArtTarget. The prepared flag, set only in the prepared listener, decides whether play,
 * pause and seekTo touch the player. onCreate must run before any command, since it builds the
 * player, callback, notification and Transport.
 */
package com.albefen.notification;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.MediaBrowserServiceCompat;

import com.albefen.R;
import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import network.RequestCall;
import network.UrlRequest;
import player.AppHolder;
import services.ServiceLocator;

/**
 * Plays the items of the shared playlist: asks the server for the current item's URL, plays it
 * once prepared, loads its album art, and publishes song and state on the media session.
 */
public final class MediaService extends MediaBrowserServiceCompat {
    private MediaPlayer player;
    /**
     * True only from the prepared listener until the next load or stop. play, pause, seekTo and
     * the metadata duration check it, because those MediaPlayer calls are invalid before
     * preparation.
     */
    private boolean prepared;
    public Transport transport;
    public MediaServiceCallback callback;

    public static MediaPlayer getPlayer(MediaService service) {
        return service.player;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        // Playback starts as soon as the source is ready, and the notification moves from
        // buffering to playing at position 0.
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            MusicNotification.getInstance().update(this, metadata(current()), PlaybackStateCompat.STATE_PLAYING, 0);
        });
        // A finished song takes the same path as a skip-next command, so after the last item
        // playback wraps to the first.
        player.setOnCompletionListener(mp -> callback.onSkipToNext());
        // Handled, so that a song that fails does not complete into the next one
        player.setOnErrorListener((mp, what, extra) -> true);
        callback = new MediaServiceCallback(this);
        MusicNotification.getInstance().init(this, callback);
        transport = new Transport(callback);
        ServiceLocator.get().service = new WeakReference<>(this);
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        return new BrowserRoot("root", null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        result.sendResult(AppHolder.getInstance().playlist);
    }

    private MediaDescriptionCompat current() {
        return AppHolder.getInstance().playlist.get(AppHolder.getInstance().currentIndex).getDescription();
    }

    /** Loads and plays the playlist item at index, counted round the list. */
    public void load(int index) {
        int size = AppHolder.getInstance().playlist.size();
        if (size == 0) {
            return;
        }
        // Adding size before the modulo keeps a step back from 0 in range: with 5 items, index -1
        // gives (-1+5)%5 = 4, and index 5 gives 0.
        AppHolder.getInstance().currentIndex = (index + size) % size;
        MediaDescriptionCompat song = current();
        // Cleared before reset, so play, pause and seekTo leave the player alone until the new
        // song is prepared.
        prepared = false;
        player.reset();
        callback.uri = Uri.parse("lrc?id=" + song.getMediaId());
        MusicNotification.getInstance().update(this, metadata(song), PlaybackStateCompat.STATE_BUFFERING, 0);
        new RequestCall(new UrlRequest("url?id=" + song.getMediaId(), null)).enqueue(new PlayerPrepareCallback(callback));
        // The song's fields under the keys that AlbumArtTarget reads
        HashMap<String, Object> fields = new HashMap<>();
        fields.put(AlbumArtTarget.decodeString("4e534e4666604347"), song.getTitle());
        fields.put(AlbumArtTarget.decodeString("5c5c49525548"), song.getSubtitle());
        fields.put(AlbumArtTarget.decodeString("5442"), song.getMediaId());
        Glide.with(this).asBitmap().load(Uri.parse(getString(R.string.server_url) + "pic?id=" + song.getMediaId()))
                .into(new AlbumArtTarget(callback, fields));
    }

    /** The song as the session publishes it, under the keys of AlbumArtTarget's item. */
    private MediaMetadataCompat metadata(MediaDescriptionCompat song) {
        // Duration stays 0 until prepared, since getDuration is not valid on an unprepared player.
        return new MediaMetadataCompat.Builder()
                .putString(AlbumArtTarget.decodeString("5c404559524942050c474e4247000c475e5a4a4a5a5a002542554c534257494452525746"), String.valueOf(song.getTitle()))
                .putString(AlbumArtTarget.decodeString("5c404559524942050c474e4247000c475e5a4a4a5a5a002542554c534257494349585952525746"), String.valueOf(song.getSubtitle()))
                .putBitmap(AlbumArtTarget.decodeString("5c404559524942050c474e4247000c475e5a4a4a5a5a002542554c534257495945434e"), song.getIconBitmap())
                .putString(AlbumArtTarget.decodeString("5c404559524942050c474e4247000c475e5a4a4a5a5a002c474e4247515942"), song.getMediaId())
                .putString(AlbumArtTarget.decodeString("5c404559524942050c474e4247000c475e5a4a4a5a5a002542554c53425749544e595f5e54564b52494e"), callback.uri.toString())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, prepared ? player.getDuration() : 0)
                .build();
    }

    /** Resumes the prepared song, or loads the current item. */
    public void play() {
        if (prepared) {
            player.start();
            MusicNotification.getInstance().update(this, null, PlaybackStateCompat.STATE_PLAYING, player.getCurrentPosition());
        } else {
            // With nothing prepared (after stop, or while a song is still buffering), play loads
            // the current item again.
            load(AppHolder.getInstance().currentIndex);
        }
    }

    public void pause() {
        // A pause during buffering is ignored, so the song still starts once it is prepared.
        if (prepared) {
            player.pause();
            MusicNotification.getInstance().update(this, null, PlaybackStateCompat.STATE_PAUSED, player.getCurrentPosition());
        }
    }

    public void stop() {
        // reset returns the player to idle, so prepared goes false with it; currentIndex is kept
        // for the next play.
        prepared = false;
        player.reset();
        MusicNotification.getInstance().update(this, null, PlaybackStateCompat.STATE_NONE, 0);
    }

    public void seekTo(int position) {
        if (prepared) {
            player.seekTo(position);
            // The state follows isPlaying, so a seek while paused stays paused; the position
            // published is the requested one.
            MusicNotification.getInstance().update(this, null, player.isPlaying()
                    ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED, position);
        }
    }

    @Override
    public void onDestroy() {
        player.release();
        MusicNotification.getInstance().release(this);
        super.onDestroy();
    }
}
