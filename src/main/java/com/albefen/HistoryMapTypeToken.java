/*
 * TypeToken subclass that fixes the type argument to HashMap<String, Object>.
 */
package com.albefen;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class HistoryMapTypeToken extends TypeToken<HashMap<String, Object>> {
    public HistoryMapTypeToken() {
    }
}
