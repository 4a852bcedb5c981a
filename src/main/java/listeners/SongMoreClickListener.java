package listeners;

import com.albefen.MainActivity;
import com.albefen.OtherSearchCallback;
import com.albefen.SearchCallback;
import com.albefen.SongDetailCallback;
import com.albefen.utils.UiHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import network.RequestCall;
import network.UrlRequest;

/**
 * A tap on a song's "more" button of the main list: asks for the song's detail, whose reply
 * (SongDetailCallback) offers its variants for download.
 */
public final class SongMoreClickListener {
    public final MainActivity mainActivity;
    // The song's field that names its variants: the one each reply's media item is read from
    public final String key;

    public SongMoreClickListener(SearchCallback callback) {
        this.mainActivity = callback.mainActivity;
        this.key = SearchCallback.decodeString("044d534f5f444e58");
    }

    public SongMoreClickListener(OtherSearchCallback callback) {
        this.mainActivity = callback.mainActivity;
        this.key = OtherSearchCallback.decodeHexXor("1878");
    }

    public void onMoreClick(int position) {
        UiHelper.showLoading(mainActivity.context);
        SongDetailCallback callback = new SongDetailCallback(mainActivity, String.valueOf(mainActivity.musicAdapter.data.get(position).get(key)));
        try {
            String id = URLEncoder.encode(MainActivity.list.get(position).getMediaId(), "UTF-8");
            new RequestCall(new UrlRequest("detail?id=" + id, null)).enqueue(callback);
        } catch (UnsupportedEncodingException e) {
            callback.onError(e);
        }
    }
}
