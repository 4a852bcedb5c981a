/*
 * Type token for a HashMap<String, Object>, used to parse search responses.
 */
package com.albefen;

import java.util.HashMap;

import types.TypeHolder;

public final class ResponseMapTypeToken extends TypeHolder<HashMap<String, Object>> {
    public ResponseMapTypeToken() {
    }
}
