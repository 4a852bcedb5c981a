package listeners;

import com.albefen.MainActivity;
import com.albefen.OtherSearchCallback;
import com.albefen.SearchCallback;

import services.ServiceLocator;

/**
 * A tap on a song of the main list: the tapped song becomes the current one of the shared playlist
 * and plays.
 */
public final class SongItemClickListener {
    public final MainActivity mainActivity;

    public SongItemClickListener(SearchCallback callback) {
        this.mainActivity = callback.mainActivity;
    }

    public SongItemClickListener(OtherSearchCallback callback) {
        this.mainActivity = callback.mainActivity;
    }

    public void onItemClick(int position) {
        ServiceLocator.get().service.get().transport.skipToQueueItem(position);
    }
}
