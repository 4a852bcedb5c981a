/*
 * Turns media button broadcasts into transport commands on the running media service. onReceive
 * compares the action with a decoded name and pulls the KeyEvent extra. It acts only on key-down
 * events, so one press triggers one command rather than two. Previous, next, stop and pause go
 * through the service's transport, while play calls the service's own play method.
 */
package com.albefen.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import services.ServiceLocator;

public class MusicIntentReceiver extends BroadcastReceiver
{
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // The action name is decoded on every broadcast; any other action is ignored.
        if(intent.getAction().equals(decodeString("1467627e756e65222f6f7279637232276a7f756e69280b6069656076757f69687369")))
        {
            // For a matching action, getExtras must be non-null, and the extra is cast straight to
            // KeyEvent.
            KeyEvent event = (KeyEvent) intent.getExtras().get(decodeString("1467627e756e65222f6f72796372322375646e7b270d66746e727b7b6372"));
            // A missing event or a key-up is ignored, so the up half of a press does not repeat
            // the command.
            if(event != null && event.getAction() == KeyEvent.ACTION_DOWN)
            {
                // Key codes not listed here, such as a combined play/pause key, fall through with
                // no action.
                switch(event.getKeyCode())
                {
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        ServiceLocator.get().service.get().transport.skipToPrevious();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        ServiceLocator.get().service.get().transport.skipToNext();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                        ServiceLocator.get().service.get().transport.stop();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        ServiceLocator.get().service.get().transport.pause();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        // Play bypasses transport and calls the service directly.
                        ServiceLocator.get().service.get().play();
                        break;
                }
            }
        }
    }

    // Decodes a hex string whose bytes are chained together with XOR
    public static String decodeString(String encode)
    {
        try
        {
            // The scheme is the same as in the other decoders but uses its own pair of keys, so a
            // string encoded for one class decodes to different bytes in another.
            int firstKey = 117;
            int chainKey = 104;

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
        // Empty or malformed input ends here with an empty string, which cannot match the action
        // compared in onReceive.
        return "";
    }
}
