/*
 * Turns a loaded bitmap into a playable media item and swaps it into the shared playlist at the
 * current index. The constructor stores the service callback and the metadata map, and
 * onBitmapReady reads both when the image arrives. onBitmapReady fills a metadata builder with
 * text looked up in that map, the bitmap itself and the service's uri. The metadata keys are kept
 * as hex strings and passed through decodeString each time they are used.
 */
package com.albefen.notification;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import player.AppHolder;
import target.ImageTarget;
import com.bumptech.glide.request.transition.Transition;

public final class AlbumArtTarget extends ImageTarget
{
    /**
     * A raw map read by decoded keys; a missing key gives the text "null" through String.valueOf
     * rather than an exception.
     */
    public final HashMap metadata;
    /**
     * Supplies the uri written into the item; it is read when the bitmap arrives, not when this
     * target is built.
     */
    public final MediaServiceCallback service;

    /**
     * Clearing the load leaves the playlist entry as it is.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder){}
    @Override
    public void onBitmapReady(@NonNull Object resource, @Nullable Transition transition)
    {
        // The cast assumes the loader delivered a Bitmap; any other type throws ClassCastException
        // here.
        Bitmap art = (Bitmap)resource;
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString(decodeString("5c404559524942050c474e4247000c475e5a4a4a5a5a002542554c534257494452525746"), String.valueOf(metadata.get(decodeString("4e534e4666604347"))));
        builder.putString(decodeString("5c404559524942050c474e4247000c475e5a4a4a5a5a002542554c534257494349585952525746"),String.valueOf(metadata.get(decodeString("5c5c49525548"))));
        builder.putBitmap(decodeString("5c404559524942050c474e4247000c475e5a4a4a5a5a002542554c534257495945434e"), art);
        builder.putString(decodeString("5c404559524942050c474e4247000c475e5a4a4a5a5a002c474e4247515942"), String.valueOf(metadata.get(decodeString("5442"))));
        // service.uri must be non-null by the time the image is ready, or toString throws.
        builder.putString(decodeString("5c404559524942050c474e4247000c475e5a4a4a5a5a002542554c53425749544e595f5e54564b52494e"), service.uri.toString());
        MediaMetadataCompat item = builder.build();
        // The item is built from the metadata's description and marked playable.
        MediaBrowserCompat.MediaItem mediaItem = new MediaBrowserCompat.MediaItem(item.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
        // Replaces the item at the holder's current index, so the index must already be valid
        // in the list.
        AppHolder.getInstance().playlist.set(AppHolder.getInstance().currentIndex, mediaItem);
    }

    public AlbumArtTarget(MediaServiceCallback serviceCallback, HashMap data)
    {
        this.service = serviceCallback;
        this.metadata = data;
    }

    // Decodes a hex string whose bytes are chained together with XOR
    public static String decodeString(String encode)
    {
        try
        {
            // The first byte is XORed with firstKey alone; later bytes also depend on the byte
            // decoded before them.
            int firstKey = 61;
            int chainKey = 79;

            // Each pair of hex digits yields one byte, and an odd trailing digit is dropped. An
            // empty input makes bytes[0] below throw, and the catch turns that into an empty
            // result.
            byte[] bytes = new byte[encode.length() / 2];
            char[] chars = encode.toCharArray();

            for(int i = 0; i < bytes.length; ++i)
            {
                // Only lowercase hex digits are found; any other character gives -1 from indexOf
                // and corrupts that byte.
                int high = "0123456789abcdef".indexOf(chars[2 * i]) << 4;
                int low = "0123456789abcdef".indexOf(chars[2 * i + 1]);
                bytes[i] = (byte)(high | low);
            }

            byte value = bytes[0];
            value = (byte)(firstKey ^ value);
            bytes[0] = value;

            // Each byte is XORed with the previous decoded byte and chainKey, so decoding has to
            // run front to back.
            for(int i = 1; i < bytes.length; ++i)
            {
                value = (byte) (value ^ bytes[i]);
                value = (byte)(value ^ chainKey);
                bytes[i] = value;
            }

            return new String(bytes, "UTF-8");
        }
        catch(Exception e)
        {
            // Any failure is logged, and the method returns the empty string instead of throwing.
            e.printStackTrace();
        }
        return "";
    }

}
