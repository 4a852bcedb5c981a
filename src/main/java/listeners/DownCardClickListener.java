package listeners;

import android.support.v4.media.MediaMetadataCompat;
import android.view.View;

import com.albefen.MainActivity$4;

/** The download card of the now-playing panel: downloads the playing song, as a song's menu does. */
public final class DownCardClickListener implements View.OnClickListener {
    private final MainActivity$4 callback;
    private final MediaMetadataCompat metadata;

    public DownCardClickListener(MainActivity$4 callback, MediaMetadataCompat metadata) {
        this.callback = callback;
        this.metadata = metadata;
    }

    @Override
    public void onClick(View view) {
        callback.mainActivity.download(metadata.getDescription().getMediaId());
    }
}
