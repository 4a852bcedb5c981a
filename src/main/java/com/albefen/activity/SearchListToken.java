/*
 * Type token for the search result list in SearchListCallback.
 */
package com.albefen.activity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

class SearchListToken extends TypeToken<ArrayList<HashMap<String, Object>>> {
}
