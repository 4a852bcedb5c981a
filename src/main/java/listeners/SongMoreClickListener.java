package listeners;

import com.albefen.MainActivity;
import com.albefen.MainActivity$11;
import com.albefen.MainActivity$7;

/**
 * A tap on a song's "more" button of the main list.
 */
public final class SongMoreClickListener {
    public final MainActivity mainActivity;

    public SongMoreClickListener(MainActivity$11 callback) {
        this.mainActivity = callback.mainActivity;
    }

    public SongMoreClickListener(MainActivity$7 callback) {
        this.mainActivity = callback.mainActivity;
    }

    public void onMoreClick(int position) {
    }
}
