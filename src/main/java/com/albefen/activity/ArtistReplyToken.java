/*
 * Type token for the whole artist reply read by ArtistRequestCallback.
 */
package com.albefen.activity;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class ArtistReplyToken extends TypeToken<HashMap<String, Object>> {
        };
