/*
 * Type token for a HashMap<String, Object>, used to parse top-level detail responses.
 */
package com.albefen;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class ResultMapTypeToken extends TypeToken<HashMap<String, Object>> {
    public ResultMapTypeToken() {
    }
}
