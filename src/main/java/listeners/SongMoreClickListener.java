package listeners;

import com.albefen.MainActivity;
import com.albefen.MainActivity$11;
import com.albefen.MainActivity$7;
import com.albefen.MainActivity$8;
import com.albefen.utils.UiHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import network.RequestCall;
import network.UrlRequest;

/**
 * A tap on a song's "more" button of the main list: asks for the song's detail, whose reply
 * (MainActivity$8) offers its variants for download.
 */
public final class SongMoreClickListener {
    public final MainActivity mainActivity;
    // The song's field that names its variants: the one each reply's media item is read from
    public final String key;

    public SongMoreClickListener(MainActivity$11 callback) {
        this.mainActivity = callback.mainActivity;
        this.key = MainActivity$11.decodeString("044d534f5f444e58");
    }

    public SongMoreClickListener(MainActivity$7 callback) {
        this.mainActivity = callback.mainActivity;
        this.key = MainActivity$7.decodeHexXor("1878");
    }

    public void onMoreClick(int position) {
        UiHelper.showLoading(mainActivity.context);
        MainActivity$8 callback = new MainActivity$8(mainActivity, String.valueOf(mainActivity.musicAdapter.data.get(position).get(key)));
        try {
            String id = URLEncoder.encode(MainActivity.list.get(position).getMediaId(), "UTF-8");
            new RequestCall(new UrlRequest("detail?id=" + id, null)).enqueue(callback);
        } catch (UnsupportedEncodingException e) {
            callback.onError(e);
        }
    }
}
