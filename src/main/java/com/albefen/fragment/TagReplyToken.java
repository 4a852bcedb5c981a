/*
 * Gives Replies.read the full generic type of the tag reply.
 */
package com.albefen.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class TagReplyToken extends TypeToken<HashMap<String, Object>> {
    TagReplyToken() {
    }
}
