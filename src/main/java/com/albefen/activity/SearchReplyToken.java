/*
 * Type token for the outer first-page reply in SearchListCallback.
 */
package com.albefen.activity;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class SearchReplyToken extends TypeToken<HashMap<String, Object>> {
}
