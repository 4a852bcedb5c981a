/*
 * Type token for a list of maps, used to parse the timed entry list.
 */
package com.albefen;

import java.util.ArrayList;
import java.util.HashMap;

import types.TypeHolder;

public final class TrackListTypeToken extends TypeHolder<ArrayList<HashMap<String, Object>>> {
    public TrackListTypeToken() {
    }
}
