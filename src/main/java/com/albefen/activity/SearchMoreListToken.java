/*
 * Type token for the next-page list in SearchMoreCallback.
 */
package com.albefen.activity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

class SearchMoreListToken extends TypeToken<ArrayList<HashMap<String, Object>>> {
}
