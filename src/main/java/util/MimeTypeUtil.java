package util;

import android.webkit.MimeTypeMap;

/**
 * The MIME type of a file, from its extension.
 */
public final class MimeTypeUtil {
    private MimeTypeUtil() {
    }

    public static String getMimeType(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
        return type == null ? "*/*" : type;
    }
}
