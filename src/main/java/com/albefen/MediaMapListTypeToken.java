/*
 * TypeToken subclass that fixes the type argument to ArrayList<HashMap<String, Object>>.
 */
package com.albefen;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class MediaMapListTypeToken extends TypeToken<ArrayList<HashMap<String, Object>>> {
    public MediaMapListTypeToken() {
    }
}
