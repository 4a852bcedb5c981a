package network;

import java.util.Map;

/**
 * An HTTP GET: its URL, relative to the server setting (string server_url) or absolute, and
 * its headers, which may be null.
 */
public class UrlRequest {
    public String url;
    public Map<String, String> headers;

    public UrlRequest() {
    }

    public UrlRequest(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public RequestCall getLoader() {
        return new RequestCall(this);
    }
}
