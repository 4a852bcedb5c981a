/*
 * Type token for a HashMap<String, Object>, used to parse top-level detail responses.
 */
package com.albefen;

import java.util.HashMap;

import types.TypeHolder;

public final class ResultMapTypeToken extends TypeHolder<HashMap<String, Object>> {
    public ResultMapTypeToken() {
    }
}
