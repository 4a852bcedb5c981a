package http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL helpers.
 */
public final class HttpUtils {
    private HttpUtils() {
    }

    /**
     * Percent-encodes each character of url that chars holds, in the named charset (UTF-8 where
     * none is named).
     */
    public static String encodePercent(String url, String chars, String charset) throws UnsupportedEncodingException {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            String c = url.substring(i, i + 1);
            out.append(chars.contains(c) ? URLEncoder.encode(c, charset.isEmpty() ? "UTF-8" : charset) : c);
        }
        return out.toString();
    }
}
