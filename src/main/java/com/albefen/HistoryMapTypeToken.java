/*
 * TypeHolder subclass that fixes the type argument to HashMap<String, Object>.
 */
package com.albefen;

import java.util.HashMap;

import types.TypeHolder;

public final class HistoryMapTypeToken extends TypeHolder<HashMap<String, Object>> {
    public HistoryMapTypeToken() {
    }
}
