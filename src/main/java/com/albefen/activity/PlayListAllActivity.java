/*
 * Screen for browsing playlist categories: after styling the bars and toolbar it calls
 * getRcmTagList to fetch the tag list. RcmTagListCallback receives the response and reaches the
 * fragments and strings lists through the static accessors. Both lists belong to this activity and
 * start empty.
 */
package com.albefen.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import androidx.fragment.app.Fragment;

import com.albefen.R;
import com.albefen.base.BaseActivity;
import com.albefen.databinding.ActivityPlaylistAllBinding;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import network.RequestCall;
import network.UrlRequest;

public class PlayListAllActivity extends BaseActivity<ActivityPlaylistAllBinding> {
    @SuppressLint("NonConstantResourceId")
    @Override
    public void initActivity(Bundle savedInstanceState) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentNavigationBar();
        // titleBar pads the toolbar by the status bar height so the toolbar is not drawn under it.
        immersionBar.titleBar(binding.toolbar);
        immersionBar.statusBarDarkFont(getResources().getConfiguration().uiMode != 33);
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        immersionBar.init();
        // Naming the content view lets a shared-element transition from the launching screen
        // target this whole page.
        this.findViewById(android.R.id.content).setTransitionName(stringDecrypt("", 0x1b));
        setSupportActionBar(binding.toolbar);
        binding.ctl.setTitle(stringDecrypt("", 27));
        binding.ctl.setSubtitle(stringDecrypt("", 27) + getString(R.string.playlist));
        binding.toolbar.setNavigationOnClickListener(this::handleBackPressed);
        getRcmTagList();
    }

    /**
     * Both lists start empty and are reached by the callback only through getFragments and
     * getStrings.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> strings = new ArrayList<>();

    // Accessors used by the request callback.
    public static ArrayList<String> getStrings(PlayListAllActivity activity) {
        return activity.strings;
    }

    public static ArrayList<Fragment> getFragments(PlayListAllActivity activity) {
        return activity.fragments;
    }

    public void getRcmTagList() {
        String url = stringDecrypt("", 27);
        String headerName = stringDecrypt("", 27);
        LinkedHashMap headers = new LinkedHashMap<>();
        // The request carries the default WebView user agent as a header value.
        headers.put(headerName, WebSettings.getDefaultUserAgent(context));
        UrlRequest httpRequest = new UrlRequest(
                url,
                headers);
        // Asynchronous: initActivity returns before any tags arrive, so the lists are still empty
        // when the screen first draws.
        new RequestCall(httpRequest).enqueue(new RcmTagListCallback(this));
    }

    private void handleBackPressed(View v) {
        onBackPressed();
    }

    /**
     * Same pair-to-byte scheme as in FirstActivity, with first-byte mask 0x2d and chain constant
     * key ^ 48; for key 27 that is 0x1B ^ 0x30 = 0x2B, applied left to right.
     */
    public static String stringDecrypt(String inputs, int key) {
        try {
            int len = inputs.length() / 2;
            final char[] chars = inputs.toCharArray();
            final byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) ("".indexOf(chars[2 * i + 1]) | ("".indexOf(chars[i * 2]) << 4));
            }
            bytes[0] ^= 0x2d;
            for (int i = 1; i < len; i++) {
                bytes[i] ^= bytes[i - 1] ^ key ^ 48;
            }
            return new String(bytes, "");
        } catch (final Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
