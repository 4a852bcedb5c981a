/*
 * Feeds a loaded URL into the service's MediaPlayer and starts asynchronous preparation. onSuccess
 * decrypts the URL with two decoded arguments, sets the result as the data source and calls
 * prepareAsync. The player must be idle when the result arrives, or setDataSource throws
 * IllegalStateException, which is only logged. Load errors are ignored.
 */
package com.albefen.notification;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;

import com.albefen.application.Application;

import java.io.IOException;

import util.UrlDecryptor;
import callback.LoadCallback;

public final class PlayerPrepareCallback extends LoadCallback
{
    public final MediaServiceCallback service;
    @Override
    @SuppressLint("ResourceAsColor")
    public void onSuccess(Object url)
    {
        try
        {
            MediaPlayer player = MediaService.getPlayer(service.mediaService);
            Application application = Application.instance;
            // setDataSource has to come before prepareAsync, which throws IllegalStateException if
            // the source is not set.
            player.setDataSource(UrlDecryptor.decrypt((String)url, decodeString("1d4b521d"), decodeString("62")));
            // prepareAsync returns at once; readiness is reported later through the player's
            // prepared listener.
            MediaService.getPlayer(service.mediaService).prepareAsync();
        }
        catch(IllegalStateException | IOException err)
        {
            err.printStackTrace();
        }
    }

    @Override
    public void onError(Exception value){}

    public PlayerPrepareCallback(MediaServiceCallback callback)
    {
        this.service = callback;
    }

    // Decodes a hex string whose bytes are chained together with XOR
    public static String decodeString(String encode)
    {
        try
        {
            // These keys differ from the other decoders', so only strings encoded for this class
            // decode correctly here.
            int firstKey = 104;
            int chainKey = 76;

            byte[] bytes = new byte[encode.length() / 2];
            char[] chars = encode.toCharArray();

            for(int i = 0; i < bytes.length; ++i)
            {
                int high = "0123456789abcdef".indexOf(chars[2 * i]) << 4;
                int low = "0123456789abcdef".indexOf(chars[2 * i + 1]);
                bytes[i] = (byte)(high | low);
            }

            byte value = bytes[0];
            value = (byte)(firstKey ^ value);
            bytes[0] = value;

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
            e.printStackTrace();
        }
        // A decode failure yields an empty string, which is then passed to the decryptor as-is.
        return "";
    }

}
