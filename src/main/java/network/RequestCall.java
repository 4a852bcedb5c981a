/*
 * Runs one GET on a shared thread pool and posts its outcome back to the main thread. enqueue
 * calls get on a worker thread. get resolves the URL against the server setting, sends the headers
 * and reads the body as UTF-8. The result goes to onSuccess, and any exception goes to onError,
 * both posted through the main-thread handler.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import com.albefen.R;
import com.albefen.application.Application;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callback.LoadCallback;

/**
 * Runs a request off the main thread and hands its reply body, or its failure, to the callback
 * on the main thread.
 */
public class RequestCall {
    /**
     * A cached pool starts a thread when none is idle and reuses idle ones, so requests do not
     * wait for each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so both callback methods run on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final UrlRequest request;

    public RequestCall(UrlRequest request) {
        this.request = request;
    }

    public void enqueue(LoadCallback callback) {
        EXECUTOR.execute(() -> {
            try {
                String body = get();
                // The body is final here, so the posted lambda can capture it.
                MAIN.post(() -> callback.onSuccess(body));
            } catch (Exception e) {
                // This covers HTTP errors too, because get turns a status of 400 or above into an
                // IOException.
                MAIN.post(() -> callback.onError(e));
            }
        });
    }

    /** Percent-encodes, as UTF-8, what a URL can't carry (spaces, non-ASCII); escapes already there stay. */
    private static String encode(String url) {
        // For example, "a b" becomes "a%20b" and "é" becomes "%C3%A9". "%" is kept as it is, so
        // "%20" is not encoded a second time.
        StringBuilder out = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            // The mask turns a negative byte into 0 to 255, for example -61 into 195 (0xC3).
            int c = b & 0xff;
            if (c > ' ' && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0) {
                out.append((char) c);
            } else {
                out.append(String.format("%%%02X", c));
            }
        }
        return out.toString();
    }

    private String get() throws IOException {
        // A relative request URL is resolved against server_url; an absolute one replaces it.
        URL url = new URL(new URL(Application.instance.getString(R.string.server_url)), encode(request.url));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            if (request.headers != null) {
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Asking for the response code sends the request.
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // The loop stops when read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            // Runs on success and on every failure path.
            connection.disconnect();
        }
    }
}
