package util;

/**
 * The app's string cipher. Its constants are blank in this copy of the app, and no decoder is
 * written for them: decrypt hands back the text it is given.
 */
public final class StringCipher {
    private StringCipher() {
    }

    public static String decrypt(String text) {
        return text;
    }
}
