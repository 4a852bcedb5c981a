/*
 * Type token for a HashMap<String, Object>, used to unwrap detail responses.
 */
package com.albefen;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class DataMapTypeToken extends TypeToken<HashMap<String, Object>> {
    public DataMapTypeToken() {
    }
}
