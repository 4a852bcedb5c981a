/*
 * Gives each row view of the search RecyclerView a click handler as it attaches. A click rebuilds
 * the player queue from SearchDetailActivity's whole song list and records the tapped position in
 * AppHolder. It then asks the media service, if one is available, to skip to that queue item.
 */
package com.albefen.activity;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albefen.notification.MediaService;

import java.util.ArrayList;
import java.util.HashMap;

import player.AppHolder;
import services.ServiceLocator;

/**
 * A tap on a row of the search list plays it: the list becomes the player's playlist and the
 * running playback service plays the tapped song.
 */
public class SongPlayListener implements RecyclerView.OnChildAttachStateChangeListener {
    private final SearchDetailActivity activity;

    public SongPlayListener(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        // The adapter position is read when the click happens, so it matches the row the view
        // shows at that moment.
        view.setOnClickListener(v -> play(activity.binding.rv.getChildAdapterPosition(v)));
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
    }

    @SuppressWarnings("unchecked")
    private void play(int position) {
        String key = SearchDetailActivity.stringDecrypt("", 8);
        ArrayList<MediaBrowserCompat.MediaItem> playlist = new ArrayList<>();
        // Items are added in list order, so a queue index equals the adapter position passed in.
        for (HashMap<String, Object> song : (ArrayList<HashMap<String, Object>>) SearchDetailActivity.getListmap(activity)) {
            playlist.add(new MediaBrowserCompat.MediaItem(new MediaDescriptionCompat.Builder()
                    .setMediaId(String.valueOf(song.get(key)))
                    .setTitle(String.valueOf(song.get(key)))
                    .setSubtitle(String.valueOf(song.get(key)))
                    .build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        AppHolder.getInstance().playlist = playlist;
        AppHolder.getInstance().currentIndex = position;
        // With no service, only AppHolder's playlist and index change, and nothing starts playing
        // here.
        MediaService service = ServiceLocator.get().service.get();
        if (service != null) {
            service.transport.skipToQueueItem(position);
        }
    }
}
