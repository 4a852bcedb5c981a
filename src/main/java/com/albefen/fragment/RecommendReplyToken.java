/*
 * Gives Replies.read the full generic type of the recommend reply.
 */
package com.albefen.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class RecommendReplyToken extends TypeToken<HashMap<String, Object>> {
    RecommendReplyToken() {
    }
}
