/*
 * Gson type token for deserializing JSON into a list of string-keyed maps.
 */
package com.albefen.notification;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class MediaListMap extends TypeToken<ArrayList<HashMap<String, Object>>>{}
