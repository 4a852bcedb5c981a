package util;

import android.app.Dialog;

import java.util.Locale;

/**
 * Reads a value between two markers of a reply, formats play times, and holds the shared
 * loading dialog that a request shows and its callback closes.
 */
public final class UrlDecryptor {
    public static Dialog progressDialog;

    private UrlDecryptor() {
    }

    /** The part of text after start and before the first end that follows it; end "" reads to the end. */
    public static String decrypt(String text, String start, String end) {
        int from = text.indexOf(start);
        if (from < 0) {
            return "";
        }
        from += start.length();
        int to = end.isEmpty() ? -1 : text.indexOf(end, from);
        return to < 0 ? text.substring(from) : text.substring(from, to);
    }

    /** Milliseconds as minutes and seconds, "03:07". */
    public static String formatTime(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
