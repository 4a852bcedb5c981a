/*
 * Startup screen that requests a first endpoint and lets the user pick another one when that is
 * needed. initActivity styles the system bars and calls makeHttpRequest with urls[0], and the
 * result is handled asynchronously by FirstRequestCallback. The static accessors let that callback
 * read and set tries and max_tries and open the chooser. switchUrl shows a dialog that cannot be
 * cancelled, and its buttons are wired only once it is on screen. Picking a row feeds that row's
 * URL back into makeHttpRequest.
 */
package com.albefen.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.albefen.base.BaseActivity;
import com.albefen.databinding.ActivityFirstBinding;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import http.HttpUtils;
import network.RequestCall;
import network.UrlRequest;
import com.albefen.utils.UiHelper;

public class FirstActivity extends BaseActivity<ActivityFirstBinding> {
    public static HashMap<String, Object> config = new HashMap<>();

    // Accessors used by the request callback.
    public static int getTries(FirstActivity activity) {
        return activity.tries;
    }

    public static int getMaxTries(FirstActivity activity) {
        return activity.max_tries;
    }

    public static void setTries(FirstActivity activity, int tries) {
        activity.tries = tries;
    }

    /**
     * Despite the accessor style, this opens the endpoint chooser; checkedItem is the row
     * preselected in the list, or -1 for none.
     */
    public static void showUrlDialog(FirstActivity activity, int checkedItem) {
        activity.switchUrl(checkedItem);
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentNavigationBar();
        immersionBar.fitsSystemWindows(true);
        // Dark status bar text is used unless uiMode equals exactly 33; the whole uiMode value is
        // compared, so every other combination of its bits takes the dark-font branch.
        immersionBar.statusBarDarkFont(getResources().getConfiguration().uiMode != 33);
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        immersionBar.init();
        // The first attempt always uses urls[0]; later entries are reached only through the
        // chooser dialog.
        makeHttpRequest(urls[0]);
    }

    /**
     * urls and titles are parallel arrays: titles[j] labels urls[j] in the chooser, so both must
     * keep the same length and order.
     */
    String[] urls = {
            stringDecrypt("", 0x49),
            stringDecrypt("", 0x49),
            stringDecrypt("", 0x49),
            stringDecrypt("", 0x49),
            stringDecrypt("", 0x49), stringDecrypt("", 0x49)};
    private String[] titles = {
            stringDecrypt("", 0x49),
            stringDecrypt("", 0x49), stringDecrypt("", 0x49),
            stringDecrypt("", 0x49), stringDecrypt("", 0x49),
            stringDecrypt("", 0x49)};
    /**
     * Index of the endpoint in use; selectUrl sets it to the chosen row, and the callback reads
     * and sets it through getTries and setTries.
     */
    private int tries = 0;
    /**
     * Caps how many leading entries the chooser offers; with 1 only the first title and URL
     * appear, and it must not exceed the six array entries or switchUrl fails with an index error.
     */
    private int max_tries = 1;

    public void makeHttpRequest(String url) {
        UiHelper.showLoading(context);
        try {
            // The URL is percent-encoded before use; an IllegalArgumentException or
            // UnsupportedEncodingException here skips the request and goes to the fallback below.
            String requestUrl = HttpUtils.encodePercent(url, stringDecrypt("", 0x49), stringDecrypt("", 0x49));
            String headerName = stringDecrypt("", 0x49);
            LinkedHashMap headers = new LinkedHashMap<>();
            // The header value is the device's default WebView user agent.
            headers.put(headerName, WebSettings.getDefaultUserAgent(context));
            UrlRequest httpRequest = new UrlRequest(requestUrl,
                    headers);
            // The call is asynchronous: this method returns at once and the outcome arrives in
            // FirstRequestCallback, built with this activity and 1.
            new RequestCall(httpRequest).enqueue(new FirstRequestCallback(this, 1));
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            e.printStackTrace();
            try {
                // Fallback launches an intent built from a stored action and URI; if starting it
                // throws, the exception is printed and the screen stays as it is.
                Intent intent = new Intent();
                intent.setAction(stringDecrypt("", 0x49));
                intent.setData(Uri.parse(stringDecrypt("", 0x49)));
                startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    private void switchUrl(int checkedItem) {
        // Only the first max_tries entries are copied, so with max_tries 3 the chooser shows
        // titles[0..2] and maps them to urls[0..2].
        String[] shownTitles = new String[max_tries];
        String[] shownUrls = new String[max_tries];
        for (int j = 0; j < max_tries; j++) {
            shownTitles[j] = titles[j];
            shownUrls[j] = urls[j];
        }
        // The null listeners keep the three buttons present while their clicks are handled by
        // setupButtons; setCancelable(false) stops back presses and outside taps from closing the
        // dialog.
        AlertDialog dialog = new MaterialAlertDialogBuilder(context)
                .setTitle(stringDecrypt("", 0x49))
                .setCancelable(false)
                .setPositiveButton(stringDecrypt("", 0x49), null)
                .setNegativeButton(stringDecrypt("", 0x49), null)
                .setNeutralButton(stringDecrypt("", 0x49), null)
                .setSingleChoiceItems(shownTitles, checkedItem, null)
                .create();
        // getButton returns the buttons only after the dialog is shown, so they are wired in the
        // show listener rather than right after create.
        dialog.setOnShowListener(d -> setupButtons(dialog, shownUrls, d));
        dialog.show();
    }

    private void setupButtons(AlertDialog dialog, String[] shownUrls, DialogInterface d) {
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        // Positive retries with the checked row, negative leaves the app, neutral opens the
        // browser intent.
        positiveButton.setOnClickListener(v -> this.selectUrl(d, dialog, shownUrls, v));
        negativeButton.setOnClickListener(this::handleFinish);
        neutralButton.setOnClickListener(this::handleOpenBrowser);
    }

    private void selectUrl(DialogInterface d, AlertDialog dialog, String[] shownUrls, View v) {
        // The dialog is dismissed first, so even with no row checked it closes and no new request
        // is made.
        dialog.dismiss();
        int clickedPosition = ((AlertDialog) d).getListView().getCheckedItemPosition();
        // -1 means no row is checked.
        if (clickedPosition != -1) {
            tries = clickedPosition;
            makeHttpRequest(shownUrls[tries]);
        }
    }

    private void handleFinish(View v) {
        // finishAffinity closes this activity and every activity below it in the same task.
        finishAffinity();
    }

    private void handleOpenBrowser(View v) {
        // Failures to start the intent, such as no handler for it, are only printed.
        try {
            Intent intent = new Intent();
            intent.setAction(stringDecrypt("", 0x49));
            intent.setData(Uri.parse(stringDecrypt("", 0x49)));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a string of character pairs into text: each pair gives one byte, the first
     * character's position in the lookup alphabet supplying the high four bits and the second's
     * the low four. The bytes are then unchained and decoded with the named charset, and any
     * exception is printed and yields an empty string.
     */
    public static String stringDecrypt(String inputs, int key) {
        try {
            // An odd-length input has its last character dropped.
            int len = inputs.length() / 2;
            final char[] chars = inputs.toCharArray();
            final byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) ("".indexOf(chars[2 * i + 1]) | ("".indexOf(chars[i * 2]) << 4));
            }
            bytes[0] ^= 0x2;
            for (int i = 1; i < len; i++) {
                // Each later byte is XORed with the already transformed previous byte and key ^
                // 83; with key 0x49 that is 0x49 ^ 0x53 = 0x1A, so byte 1 becomes b1 ^ b0' ^ 0x1A,
                // and the loop must run left to right.
                bytes[i] ^= bytes[i - 1] ^ key ^ 83;
            }
            return new String(bytes, "");
        } catch (final Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
