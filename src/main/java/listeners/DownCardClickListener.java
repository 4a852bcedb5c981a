package listeners;

import android.support.v4.media.MediaMetadataCompat;
import android.view.View;

import com.albefen.MainActivity$4;

import player.AppHolder;

/** The download card of the now-playing panel: downloads the playing song, as a song's menu does. */
public final class DownCardClickListener implements View.OnClickListener {
    private final MainActivity$4 callback;

    public DownCardClickListener(MainActivity$4 callback, MediaMetadataCompat metadata) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.mainActivity.musicAdapter.onMoreClickListener.onMoreClick(AppHolder.getInstance().currentIndex);
    }
}
