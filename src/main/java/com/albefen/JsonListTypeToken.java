/*
 * Type token for a list of maps, used to parse search result entries.
 */
package com.albefen;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class JsonListTypeToken extends TypeToken<ArrayList<HashMap<String, Object>>> {
    public JsonListTypeToken() {
    }
}
