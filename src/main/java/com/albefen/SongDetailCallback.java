/*
 * Handles the detail response for one item and lets the user choose among the variants the url
 * offers. After closing the shared progress dialog it unwraps a result map, a data map and a
 * nested detail map. When the data map holds a timed list, it writes one formatted line per entry
 * into lrcBuilder. It then checks the url for four substrings, each adding a display label and a
 * matching tag. A single-choice dialog lists the labels, and its positive button passes both lists
 * and both maps to a DialogChoiceListener. onFail only closes the dialog.
 */
package com.albefen;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import listener.DialogChoiceListener;
import callback.LoadCallback;
import util.UrlDecryptor;

public final class SongDetailCallback extends LoadCallback {
    // Set only when the response carries a non-empty timed list.
    public StringBuilder lrcBuilder;
    public final MainActivity mainActivity;
    /**
     * Source string that is searched for the variant substrings and passed to UrlDecryptor.decrypt
     * to build each label.
     */
    public final String url;

    public SongDetailCallback(MainActivity mainActivity, String str) {
        this.mainActivity = mainActivity;
        this.url = str;
    }

    @Override
    public final void onSuccess(Object result) {
        String str = (String) result;
        MainActivity mainActivity = this.mainActivity;
        String str2 = this.url;
        UrlDecryptor.progressDialog.dismiss();
        try {
            // Each level is serialised back to JSON and parsed again with its own type token, so a
            // missing level surfaces as an exception or null.
            HashMap hashMap = new Gson().fromJson(str,
                    new ResultMapTypeToken().getType());
            HashMap hashMap2 = new Gson()
                    .fromJson(new Gson()
                            .toJson(hashMap.get(decodeHexXor("32392929"))), new DataMapTypeToken().getType());
            HashMap hashMap3 = new Gson().fromJson(
                    new Gson()
                            .toJson(hashMap2.get(decodeHexXor("25203d35323b3435"))),
                    new DetailMapTypeToken().getType());
            // The value is compared as text with a marker, and it is parsed as a list only when it
            // differs; a missing key becomes "null".
            if (!String.valueOf(
                    hashMap2.get(decodeHexXor("3a222d3339263b")))
                    .equals(decodeHexXor("3827253c"))) {
                ArrayList lrcList = new Gson().fromJson(new Gson().toJson(hashMap2.get(decodeHexXor("3a222d3339263b"))), new TrackListTypeToken().getType());
                if (lrcList.size() != 0) {
                    // A fresh builder per response keeps lines from piling up across repeated
                    // calls.
                    lrcBuilder = new StringBuilder();
                    for (int i = 0; i < lrcList.size(); i++) {
                        // The time value is parsed as a double in seconds and turned into
                        // milliseconds: "12.75" gives 12750 ms passed to formatTime.
                        lrcBuilder.append(decodeHexXor("0d"))
                                .append(UrlDecryptor.formatTime(Long.parseLong(String.valueOf((int) (Double.parseDouble(
                                        String.valueOf(((HashMap) lrcList.get(i)).get(decodeHexXor("22213834")))) * 1000)))))
                                .append(decodeHexXor("78223c51"))
                                .append(((HashMap) lrcList.get(i)).get(decodeHexXor("3a393b371509372736")))
                                .append(decodeHexXor("5c"));
                    }
                }
            }
            // Labels go in arrayList and tags in arrayList2; every branch adds to both, so index i
            // in one matches index i in the other.
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            // The four checks are independent, so one url can yield several entries, listed in
            // check order; no match gives a dialog with no choices.
            if (str2.contains(decodeHexXor("643e3c3c"))) {
                arrayList.add(decodeHexXor("b04d0b7a572e8e7736313eb06f08")
                        + UrlDecryptor.decrypt(str2,
                        decodeHexXor("3437213a2f292d63343e3c3c20763521233029726036313e7363262f2363"),
                        decodeHexXor("34")) + decodeHexXor("34b16f09"));
                arrayList2.add(decodeHexXor("643e3c3c673136313e"));
            }
            if (str2.contains(decodeHexXor("653d3e"))) {
                arrayList.add(decodeHexXor("be620f5c4a2e907c217fe06f08")
                        + UrlDecryptor.decrypt(str2,
                        decodeHexXor("3437213a2f292d63353d3e20763521233029726b217f2363262f2363"),
                        decodeHexXor("34")) + decodeHexXor("34b16f09"));
                arrayList2.add(decodeHexXor("653d3e673a217f"));
            }
            if (str2.contains(decodeHexXor("673f36"))) {
                arrayList.add(decodeHexXor("bf7e0f414a2e907c217fe06f08")
                        + UrlDecryptor.decrypt(str2,
                        decodeHexXor("3437213a2f292d63373f3628763521233029726b217f2363262f2363"),
                        decodeHexXor("34")) + decodeHexXor("34b16f09"));
                arrayList2.add(decodeHexXor("673f366f3a217f"));
            }
            if (str2.contains(decodeHexXor("373c3e"))) {
                arrayList.add(decodeHexXor("b06f085a4e2c94703c3eb06f08")
                        + UrlDecryptor.decrypt(str2,
                        decodeHexXor("3437213a2f292d6332302876352123302972673c3e7363262f2363"),
                        decodeHexXor("34")) + decodeHexXor("34b16f09"));
                arrayList2.add(decodeHexXor("62306f363c3e"));
            }
            String[] exttypes = (String[]) arrayList.toArray(new String[0]);
            // Index 0 starts checked, and a null negative listener just dismisses the dialog.
            AlertDialog dialog = new MaterialAlertDialogBuilder(
                    mainActivity.context)
                    .setPositiveButton(
                            decodeHexXor("b2600f5f693c"),
                            new DialogChoiceListener(this, arrayList2,
                                    exttypes, hashMap3, hashMap2))
                    .setNegativeButton(
                            decodeHexXor("b356254c6c02"),
                            null)
                    .setSingleChoiceItems((CharSequence[]) exttypes, 0, null).create();
            dialog.setTitle(
                    decodeHexXor("bf4a106760207d553553511e"));
            dialog.show();
        } catch (JsonSyntaxException | NullPointerException e2) {
            // On a parse failure or null the error is logged and no dialog is shown.
            e2.printStackTrace();
        }
    }

    @Override
    public final void onError(Exception e) {
        // A failed request only closes the progress dialog.
        UrlDecryptor.progressDialog.dismiss();
    }

    // Decodes a hex string whose bytes are XOR-chained with a fixed key.
    public static String decodeHexXor(String hexStr) {
        try {
            byte[] bytes = new byte[hexStr.length() / 2];
            char[] chars = hexStr.toCharArray();
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (("0123456789abcdef".indexOf(chars[i * 2]) << 4) | "0123456789abcdef".indexOf(chars[i * 2 + 1]));
            }
            byte key = (byte) 60;
            // Same scheme as the other decoders, but with first mask 0x56 and chain key 60, so
            // strings do not decode across classes.
            bytes[0] = (byte) (bytes[0] ^ 0x56);
            for (int i = 1; i < bytes.length; i++) {
                bytes[i] = (byte) (bytes[i - 1] ^ bytes[i] ^ key);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
