package player;

import android.support.v4.media.MediaBrowserCompat;

import java.util.ArrayList;

/**
 * Holds the playlist that the player plays and the index of its current item.
 */
public final class AppHolder {
    private static final AppHolder INSTANCE = new AppHolder();
    public ArrayList<MediaBrowserCompat.MediaItem> playlist = new ArrayList<>();
    public int currentIndex;

    private AppHolder() {
    }

    public static AppHolder getInstance() {
        return INSTANCE;
    }
}
