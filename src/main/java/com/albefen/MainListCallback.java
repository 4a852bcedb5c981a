/*
 * Unwraps a two-level list reply and hands its items to a MainActivity.ListCallback. The body is
 * parsed as a map, the entry under one key is parsed again as a map, and the entry under the same
 * key there becomes the item list passed to onLoaded. A failed request calls onFailed instead.
 */
package com.albefen;

import java.util.ArrayList;
import java.util.HashMap;

import callback.LoadCallback;
import com.google.gson.Gson;

public final class MainListCallback extends LoadCallback {
    public final MainActivity.ListCallback callback;

    public MainListCallback(MainActivity.ListCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        String response = (String)result;
        // Nothing is caught here, so a malformed body or a missing level, which Gson round-trips
        // to null, throws out of onSuccess and onLoaded is not called.
        HashMap map = new Gson().fromJson(response, new ResponseMapTypeToken().getType());
        map = new Gson().fromJson(new Gson().toJson(map.get(MainListCallback.decodeString())), new DataMapTypeToken().getType());
        ArrayList items = new Gson().fromJson(new Gson().toJson(map.get(MainListCallback.decodeString())), new ItemListTypeToken().getType());
        this.callback.onLoaded(items);
    }

    // Decodes a fixed hex string whose bytes are chained with XOR.
    public static String decodeString() {
        try {
            final char[] charArray = "6f514141".toCharArray();
            final byte[] array = new byte[4];
            for (int i = 0; i < 4; ++i) {
                array[i] = ((byte) ("0123456789abcdef".indexOf(charArray[i * 2]) << 4 | "0123456789abcdef".indexOf(charArray[i * 2 + 1])));
            }
            final byte b = (byte)84;
            array[0] ^= (byte)11;
            for (int j = 1; j < 4; ++j) {
                array[j] = (byte)(array[j] ^ array[j - 1] ^ b);
            }
            return new String(array, "UTF-8");
        }
        catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onError(Exception e) {
        e.getMessage();
        this.callback.onFailed();
    }
}
