/*
 * Turns a search reply into the main screen's playlist. onSuccess closes the shared progress
 * dialog, parses the body as a map, reads one entry as a list of song maps and builds one playable
 * media item per map from three values, the third passed through UrlDecryptor.decrypt.
 * MainActivity.list and AppHolder share the new list, and a new MusicAdapter over the raw maps
 * replaces the old one.
 */
package com.albefen;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;

import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.albefen.adapter.MusicAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import callback.LoadCallback;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import listeners.SongItemClickListener;
import listeners.SongMoreClickListener;
import player.AppHolder;
import util.UrlDecryptor;

public final class SearchCallback extends LoadCallback {
    public final MainActivity mainActivity;

    public SearchCallback(MainActivity activity) {
        super();
        this.mainActivity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        String response = (String)result;
        // Closed before parsing, so it goes away even when the reply cannot be read.
        UrlDecryptor.progressDialog.dismiss();

        try {
            HashMap responseMap = new Gson().fromJson(response, new MapTypeToken().getType());
            // The nested value is written back to JSON and parsed again so Gson can read it with
            // the list type token.
            ArrayList songs = new Gson().fromJson(new Gson().toJson(responseMap.get(SearchCallback.decodeString("2856444a504f52"))), new MediaMapListTypeToken().getType());
            // A fresh list replaces the old one, so earlier references keep their items; a later
            // failure can leave it partly filled while the adapter stays unchanged.
            MainActivity.list = new ArrayList();
            Iterator iterator = songs.iterator();

            while(iterator.hasNext()) {
                HashMap song = (HashMap)iterator.next();
                MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
                // A missing key becomes the text "null" through String.valueOf rather than an
                // exception.
                builder.putString(SearchCallback.decodeString("285a5f434853581f165d54585d1a165d4440505040401a3f584f5649584d535e48484d5c"), String.valueOf(song.get(SearchCallback.decodeString("1a49545c5c5a595d"))));
                builder.putString(SearchCallback.decodeString("285a5f434853581f165d54585d1a165d4440505040401a3f584f5649584d535953424348484d5c"), String.valueOf(song.get(SearchCallback.decodeString("084653484f52"))));
                builder.putString(SearchCallback.decodeString("285a5f434853581f165d54585d1a165d4440505040401a365d54585d4b4358"), UrlDecryptor.decrypt(String.valueOf(song.get(SearchCallback.decodeString("044d534f5f444e58"))), SearchCallback.decodeString("044d534f5f49"), ""));
                MediaMetadataCompat metadata = builder.build();
                MediaBrowserCompat.MediaItem item = new MediaBrowserCompat.MediaItem(metadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
                MainActivity.list.add(item);
            }

            // Both holders point at one list instance.
            AppHolder.getInstance().playlist = MainActivity.list;
            TransitionManager.beginDelayedTransition(this.mainActivity.binding.rv, new AutoTransition());
            // The adapter reads the same maps in the same order, so row i matches
            // MainActivity.list index i.
            this.mainActivity.musicAdapter = new MusicAdapter(songs);
            this.mainActivity.musicAdapter.setOnItemClickListener(new SongItemClickListener(this));
            this.mainActivity.musicAdapter.setOnMoreClickListener(new SongMoreClickListener(this));
            this.mainActivity.binding.rv.setAdapter(this.mainActivity.musicAdapter);
        } catch (JsonSyntaxException | NullPointerException e) {
            e.printStackTrace();
        }

    }

    // Decodes a hex string whose bytes are chained with XOR.
    public static String decodeString(final String s) {
        try {
            final int n = s.length() / 2;
            final char[] charArray = s.toCharArray();
            final byte[] array = new byte[n];
            for (int i = 0; i < n; ++i) {
                array[i] = ((byte) ("0123456789abcdef".indexOf(charArray[i * 2]) << 4 | "0123456789abcdef".indexOf(charArray[i * 2 + 1])));
            }
            // Same chained XOR as the other decoders, here with first mask 73 and chain key 85.
            final byte b = (byte)85;
            array[0] ^= (byte)73;
            for (int j = 1; j < n; ++j) {
                array[j] = (byte)(array[j] ^ array[j - 1] ^ b);
            }
            return new String(array, "UTF-8");
        }
        catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onError(Exception e) {
        // A failed request only closes the dialog; the current list and adapter stay as they were.
        UrlDecryptor.progressDialog.dismiss();
    }
}
