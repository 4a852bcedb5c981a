package listeners;

import com.albefen.MainActivity;
import com.albefen.MainActivity$11;
import com.albefen.MainActivity$7;

import services.ServiceLocator;

/**
 * A tap on a song of the main list: the tapped song becomes the current one of the shared playlist
 * and plays.
 */
public final class SongItemClickListener {
    public final MainActivity mainActivity;

    public SongItemClickListener(MainActivity$11 callback) {
        this.mainActivity = callback.mainActivity;
    }

    public SongItemClickListener(MainActivity$7 callback) {
        this.mainActivity = callback.mainActivity;
    }

    public void onItemClick(int position) {
        ServiceLocator.get().service.get().transport.skipToQueueItem(position);
    }
}
