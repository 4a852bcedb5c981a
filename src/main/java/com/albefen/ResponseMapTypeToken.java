/*
 * Type token for a HashMap<String, Object>, used to parse search responses.
 */
package com.albefen;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class ResponseMapTypeToken extends TypeToken<HashMap<String, Object>> {
    public ResponseMapTypeToken() {
    }
}
