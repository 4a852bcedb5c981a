/*
 * Type token for a HashMap<String, Object>, used to unwrap the nested detail map.
 */
package com.albefen;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class DetailMapTypeToken extends TypeToken<HashMap<String, Object>> {
    public DetailMapTypeToken() {
    }
}
