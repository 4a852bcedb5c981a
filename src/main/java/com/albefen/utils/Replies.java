package com.albefen.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

/**
 * Reads a reply, or a value taken out of one, as the type its token names.
 */
public final class Replies {
    private static final Gson GSON = new Gson();

    private Replies() {
    }

    /** A reply body (a String) or a value of a read reply, as the token's type; never null. */
    public static <T> T read(Object value, TypeToken<T> token) {
        T result = GSON.fromJson(value instanceof String ? (String) value : GSON.toJson(value), token.getType());
        if (result == null) {
            throw new JsonSyntaxException("no value");
        }
        return result;
    }
}
