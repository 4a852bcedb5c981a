package lyrics;

import callback.LoadCallback;
import me.wcy.lrcview.LrcView;
import network.RequestCall;
import network.UrlRequest;

/**
 * Posted to the lyrics view: asks the server for the playing song's lyrics at uri and loads the
 * reply into the view.
 */
public final class LrcLoadTask extends LoadCallback implements Runnable {
    private final LrcView lrcView;
    private final String uri;

    public LrcLoadTask(LrcView lrcView, String uri) {
        this.lrcView = lrcView;
        this.uri = uri;
    }

    @Override
    public void run() {
        new RequestCall(new UrlRequest(uri, null)).enqueue(this);
    }

    @Override
    public void onSuccess(Object lrc) {
        lrcView.loadLrc((String) lrc);
    }

    @Override
    public void onError(Exception e) {
        // The last song's lyrics go
        lrcView.loadLrc("");
    }
}
