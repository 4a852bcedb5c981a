/*
 * Type token for a HashMap<String, Object>, used to unwrap detail responses.
 */
package com.albefen;

import java.util.HashMap;

import types.TypeHolder;

public final class DataMapTypeToken extends TypeHolder<HashMap<String, Object>> {
    public DataMapTypeToken() {
    }
}
