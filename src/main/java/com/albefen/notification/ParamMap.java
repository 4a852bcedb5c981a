/*
 * Gson type token for deserializing a JSON object into a string-keyed parameter map.
 */
package com.albefen.notification;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class ParamMap extends TypeToken<HashMap<String, Object>>{}
