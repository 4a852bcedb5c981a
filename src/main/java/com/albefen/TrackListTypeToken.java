/*
 * Type token for a list of maps, used to parse the timed entry list.
 */
package com.albefen;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class TrackListTypeToken extends TypeToken<ArrayList<HashMap<String, Object>>> {
    public TrackListTypeToken() {
    }
}
