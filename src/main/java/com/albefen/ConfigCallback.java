/*
 * Applies a remote config reply to the main screen. onSuccess parses the body as a map and hands
 * it to a navigation-drawer listener. It then compares one value with a fixed text and with the
 * app's version name, and may show a notice dialog whose title, message and three button labels
 * all come from the config. Failed requests are ignored.
 */
package com.albefen;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.HashMap;

import callback.LoadCallback;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import listeners.NavItemSelectedListener;
import listeners.NoticeShowListener;

public final class ConfigCallback extends LoadCallback {
    public final MainActivity mainActivity;

    public ConfigCallback(MainActivity activity) {
        super();
        this.mainActivity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        String response = (String)result;
        MainActivity activity = this.mainActivity;

        try {
            HashMap config = new Gson().fromJson(response, new ConfigMapTypeToken().getType());
            // The listener is installed before the version check, so the drawer uses this config
            // even when no dialog follows.
            activity.binding.drawerRoot.setNavigationItemSelectedListener(new NavItemSelectedListener(this, config));
            // The dialog is skipped only when the value equals both the decoded constant and the
            // version name, so a mismatch with either one shows it; a missing key gives the text
            // "null", which matches neither.
            if (!String.valueOf(config.get(ConfigCallback.decodeString("e403651f095f2e1778170349"))).equals(ConfigCallback.decodeString("3366676767")) || !String.valueOf(config.get(ConfigCallback.decodeString("e403651f095f2e1778170349"))).equals(MainActivity.getVersionName(activity, activity.context))) {
                AlertDialog dialog = (new MaterialAlertDialogBuilder(activity.context)).setTitle(String.valueOf(config.get(ConfigCallback.decodeString("e404562b095f2f3f5e173243")))).setMessage(String.valueOf(config.get(ConfigCallback.decodeString("e404562b095f2c1a7a19326e")))).setPositiveButton(String.valueOf(config.get(ConfigCallback.decodeString("e404562b095f2f137c190245332541"))), null).setNegativeButton(String.valueOf(config.get(ConfigCallback.decodeString("e404562b095f2f137c19024533274f"))), null).setNeutralButton(String.valueOf(config.get(ConfigCallback.decodeString("e404562b095f2f137c190245332548"))), null).create();
                dialog.setOnShowListener(new NoticeShowListener(dialog, this, config));
                // The dialog can be cancelled, for example with the back key, unless another
                // config value equals a fixed marker.
                dialog.setCancelable(!String.valueOf(config.get(ConfigCallback.decodeString("e7207f2614472904562b095f"))).equals(ConfigCallback.decodeString("e720451c0c46")));
                dialog.show();
            }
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
                // Two lowercase hex digits make one byte, high digit first: "7f" gives (7 << 4) |
                // 15 = 127.
                array[i] = ((byte) ("0123456789abcdef".indexOf(charArray[i * 2]) << 4 | "0123456789abcdef".indexOf(charArray[i * 2 + 1])));
            }
            final byte b = (byte)121;
            array[0] ^= (byte)2;
            for (int j = 1; j < n; ++j) {
                // Each byte is XORed with the already decoded previous byte and with 121, so
                // decoding must run in order from the first byte.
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
    }
}
