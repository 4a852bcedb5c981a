/*
 * Type token for a HashMap<String, Object>, used to unwrap the nested detail map.
 */
package com.albefen;

import java.util.HashMap;

import types.TypeHolder;

public final class DetailMapTypeToken extends TypeHolder<HashMap<String, Object>> {
    public DetailMapTypeToken() {
    }
}
