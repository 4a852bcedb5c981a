/*
 * TypeHolder subclass that fixes the type argument to ArrayList<HashMap<String, Object>>.
 */
package com.albefen;

import java.util.ArrayList;
import java.util.HashMap;

import types.TypeHolder;

public final class MediaMapListTypeToken extends TypeHolder<ArrayList<HashMap<String, Object>>> {
    public MediaMapListTypeToken() {
    }
}
