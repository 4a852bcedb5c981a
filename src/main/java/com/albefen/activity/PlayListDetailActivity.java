/*
 * Shows one playlist: a collapsing header with a cover image loaded by Glide, a refreshable list,
 * and a network request whose response is handled by PlayListResponseCallback. initActivity sets
 * up the bars and views, then fetches the list using an id read from the launching intent.
 * Pull-to-refresh repeats that same fetch. A media controller callback is registered at setup and
 * unregistered in onDestroy. Every intent key, URL part and fixed title string comes from
 * stringDecrypt.
 */
package com.albefen.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;

import com.albefen.adapter.MusicAdapter;
import com.albefen.base.BaseActivity;
import com.albefen.databinding.ActivityPlaylistDetailBinding;
import com.albefen.notification.MusicNotification;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import network.RequestCall;
import network.UrlRequest;
import com.albefen.utils.UiHelper;

/**
 * 歌单详情
 */
public class PlayListDetailActivity extends BaseActivity<ActivityPlaylistDetailBinding> {

    private MusicAdapter musicAdapter;

    /**
     * Created once per activity so the same instance is passed to both registerCallback and
     * unregisterCallback; the 1 here sets it apart from the search screen's instance, which passes
     * 2.
     */
    private final MediaControllerCompat.Callback mediaControllerCallback =
            new DetailMediaCallback(this, 1);

    private void handleNavigationClick(View view) {
        onBackPressed();
    }

    /**
     * Refresh reloads the whole list with the id from the starting intent; there is no paging on
     * this screen.
     */
    private void handleRefresh(RefreshLayout refreshLayout) {
        getMusicList(getIntent().getStringExtra(stringDecrypt("", 20)));
    }

    /**
     * These static accessors let another class that holds this activity read or replace the
     * adapter field, which nothing in this class assigns itself.
     */
    public static MusicAdapter getMusicAdapter(PlayListDetailActivity activity) {
        return activity.musicAdapter;
    }

    public static void setMusicAdapter(PlayListDetailActivity activity, MusicAdapter musicAdapter) {
        activity.musicAdapter = musicAdapter;
    }

    /**
     * The request URL is the id placed between two decoded pieces; the request is queued, so the
     * list changes only when PlayListResponseCallback receives the response.
     */
    public void getMusicList(String id) {
        UrlRequest req =
                new UrlRequest(stringDecrypt("", 20) + id + stringDecrypt("", 20), null);
        new RequestCall(req).enqueue(new PlayListResponseCallback(this));
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void initActivity(Bundle savedInstanceState) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentNavigationBar();
        immersionBar.titleBar(binding.toolbar);
        // Dark status-bar text and navigation icons are used unless uiMode is exactly 33, which is
        // night mode combined with the normal UI type.
        immersionBar.statusBarDarkFont(getResources().getConfiguration().uiMode != 33);
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        immersionBar.init();
        findViewById(android.R.id.content).setTransitionName(stringDecrypt("", 20));
        setSupportActionBar(binding.toolbar);
        binding.ctl.setTitle(stringDecrypt("", 20));
        binding.ctl.setSubtitle(getIntent().getStringExtra(stringDecrypt("", 20)));
        binding.toolbar.setNavigationOnClickListener(v -> handleNavigationClick(v));
        UiHelper.setupList(binding.rv, 0);
        // Integer.MIN_VALUE is Glide's original-size marker, so the cover is loaded at full size,
        // at immediate priority, and cross-faded in over 300 ms.
        Glide.with(context)
                .load(getIntent().getStringExtra(stringDecrypt("", 20))).centerCrop()
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .priority(Priority.IMMEDIATE)
                .transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                .into(binding.image);
        binding.srl.setOnRefreshListener(this::handleRefresh);
        getMusicList(getIntent().getStringExtra(stringDecrypt("", 20)));
        // The controller lives on the shared MusicNotification singleton and may not exist yet, in
        // which case no callback is registered.
        if (MusicNotification.getInstance().mediaController != null) {
            ((MediaControllerCompat) MusicNotification.getInstance().mediaController)
                    .registerCallback(mediaControllerCallback);
        }
    }

    @Override
    protected void onDestroy() {
        // Uses the same null check as setup, so unregistering runs only when a controller exists
        // and the callback does not outlive this activity.
        if (MusicNotification.getInstance().mediaController != null) {
            ((MediaControllerCompat) MusicNotification.getInstance().mediaController)
                    .unregisterCallback(mediaControllerCallback);
        }
        super.onDestroy();
    }

    /**
     * Turns each pair of input characters into one byte: the first character's position in a
     * lookup string gives the high four bits and the second's gives the low four. An odd last
     * character is dropped.
     */
    public static String stringDecrypt(String input, int key) {
        String output = "";

        try {
            byte[] inp = new byte[input.length() / 2];
            char[] cha = input.toCharArray();
            for (int i = 0; i < inp.length; i++) {
                int p = "".indexOf(cha[i * 2]) << 4;
                inp[i] = (byte) ("".indexOf(cha[i * 2 + 1]) | p);
            }

            byte[] result = new byte[inp.length];

            // With key 20, k is 20 ^ 101 = 113. The first byte is unmasked with 75 alone, and each
            // later byte is XORed with k and with the byte decoded before it, so the bytes must be
            // decoded in order.
            byte k = (byte) (key ^ 101);
            result[0] = (byte) (inp[0] ^ 75);

            for (int i = 1; i < inp.length; i++) {
                result[i] = (byte) (k ^ result[i - 1] ^ inp[i]);
            }

            output = new String(result, "");
        } catch (Exception e) {
            // Any exception, such as an input shorter than two characters where result[0] has no
            // slot, is printed, and the method returns the empty string it started with.
            e.printStackTrace();
        }

        return output;
    }
}
