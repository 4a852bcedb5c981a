/*
 * Gives Replies.read the full generic type of the page map.
 */
package com.albefen.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class PlayListRefreshPageToken extends TypeToken<HashMap<String,Object>> {
}
