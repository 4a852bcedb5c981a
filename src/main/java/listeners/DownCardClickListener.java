package listeners;

import android.support.v4.media.MediaMetadataCompat;
import android.view.View;

import com.albefen.NowPlayingCallback;

import player.AppHolder;

/** The download card of the now-playing panel: downloads the playing song, as a song's menu does. */
public final class DownCardClickListener implements View.OnClickListener {
    private final NowPlayingCallback callback;

    public DownCardClickListener(NowPlayingCallback callback, MediaMetadataCompat metadata) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.mainActivity.musicAdapter.onMoreClickListener.onMoreClick(AppHolder.getInstance().currentIndex);
    }
}
