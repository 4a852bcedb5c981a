/*
 * Type token for a list of maps, used to parse search result entries.
 */
package com.albefen;

import java.util.ArrayList;
import java.util.HashMap;

import types.TypeHolder;

public final class JsonListTypeToken extends TypeHolder<ArrayList<HashMap<String, Object>>> {
    public JsonListTypeToken() {
    }
}
