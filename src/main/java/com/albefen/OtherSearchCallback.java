/*
 * Turns a search response into a playlist of playable media items and shows it in the main list.
 * onSuccess first closes the shared progress dialog held by UrlDecryptor, so it closes even when
 * parsing fails. It then parses the response as a map, takes one entry as a list of maps, builds
 * one media item per map, stores that list in both MainActivity.list and AppHolder, and installs a
 * new MusicAdapter with click listeners. Map keys are hex strings turned into text at run time by
 * decodeHexXor.
 */
package com.albefen;

import android.annotation.SuppressLint;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;

import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.albefen.adapter.MusicAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import player.AppHolder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import callback.LoadCallback;
import listeners.SongItemClickListener;
import listeners.SongMoreClickListener;
import util.UrlDecryptor;

/**
 * Search-request callback bound to one activity, whose static list, adapter and binding it
 * replaces on success.
 */
public final class OtherSearchCallback extends LoadCallback {
    public final MainActivity mainActivity;

    public OtherSearchCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public final void onSuccess(Object result) {
        String searchResult = (String) result;
        MainActivity mainActivity = this.mainActivity;
        UrlDecryptor.progressDialog.dismiss();
        try {
            final HashMap<String, Object> resmap = new Gson().fromJson(
                    searchResult, new ResponseMapTypeToken().getType());
            // The nested value is serialised back to JSON and parsed again so the converter can
            // read it with the list type token.
            final ArrayList<HashMap<String, Object>> lylist = new Gson().fromJson(
                    new Gson().toJson(resmap.get(decodeHexXor("1c6d736f7f7a706f72"))),
                    new JsonListTypeToken().getType());
            // A new list is assigned rather than the old one cleared, so references to the
            // previous playlist keep their items.
            MainActivity.list = new ArrayList<>();
            for (HashMap<String, Object> hashMap : lylist) {
                // Each map supplies three values; String.valueOf turns a missing key into the text
                // "null" rather than throwing.
                MediaDescriptionCompat description = new MediaMetadataCompat.Builder()
                        .putString(decodeHexXor("107a7f636873783f367d74787d3a367d6460707060603a1f786f7669786d737e68686d7c"),
                                String.valueOf(hashMap.get(decodeHexXor("1f7a797d"))))
                        .putString(decodeHexXor("107a7f636873783f367d74787d3a367d6460707060603a1f786f7669786d737973626368686d7c"),
                                String.valueOf(hashMap.get(decodeHexXor("106673686f72"))))
                        .putString(decodeHexXor("107a7f636873783f367d74787d3a367d6460707060603a167d74787d6b6378"),
                                String.valueOf(hashMap.get(decodeHexXor("1878"))))
                        .build().getDescription();
                // Flag 2 is MediaBrowserCompat.MediaItem.FLAG_PLAYABLE, so each entry is playable,
                // not browsable.
                MediaBrowserCompat.MediaItem mediaItem = new MediaBrowserCompat.MediaItem(description,
                        MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
                MainActivity.list.add(mediaItem);
            }
            // AppHolder gets the same list instance, so later changes to either reference are seen
            // by both.
            AppHolder.getInstance().playlist = MainActivity.list;
            TransitionManager.beginDelayedTransition(
                    mainActivity.binding.rv,
                    new AutoTransition());
            // The adapter is built from the raw maps in the same order, so adapter position i
            // matches MainActivity.list index i.
            mainActivity.musicAdapter =
                    new MusicAdapter(lylist);
            mainActivity.musicAdapter.setOnItemClickListener(
                    new SongItemClickListener(this));
            mainActivity.musicAdapter.setOnMoreClickListener(
                    new SongMoreClickListener(this));
            mainActivity.binding.rv.setAdapter(
                    mainActivity.musicAdapter);
        } catch (JsonSyntaxException | NullPointerException e) {
            // A failure after the list was replaced leaves MainActivity.list partly filled while
            // the adapter stays unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(Exception e) {
        // A failed request only closes the dialog; the current list and adapter stay as they were.
        UrlDecryptor.progressDialog.dismiss();
    }

    // Decodes a hex string whose bytes are XOR-chained with a fixed key.
    public static String decodeHexXor(String hexStr) {
        try {
            // An odd-length input drops its last character; only lowercase hex digits are
            // recognised.
            byte[] bytes = new byte[hexStr.length() / 2];
            char[] chars = hexStr.toCharArray();
            for (int i = 0; i < bytes.length; i++) {
                // Two characters make one byte, high digit first; for example "1f" gives (1 << 4)
                // | 15 = 31.
                bytes[i] = (byte) (("0123456789abcdef".indexOf(chars[i * 2]) << 4) | "0123456789abcdef".indexOf(chars[i * 2 + 1]));
            }
            byte key = (byte) 117;
            bytes[0] = (byte) (bytes[0] ^ 0x71);
            for (int i = 1; i < bytes.length; i++) {
                // Each byte is XORed with the already decoded previous byte, so bytes must be
                // decoded in order from the first.
                bytes[i] = (byte) (bytes[i - 1] ^ bytes[i] ^ key);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as an input too short to have a first byte, is logged and yields
            // an empty string.
            return "";
        }
    }
}
