/*
 * Shows search results for a keyword taken from the launching intent, as a paged and refreshable
 * list. The first fetch and every pull-to-refresh ask for page 0 through getMusicList, whose
 * response goes to SearchListCallback. Load-more asks for the next page through getMusicListMore,
 * whose response goes to SearchMoreCallback. The page counter is the state these paths share. A
 * media controller callback is registered at setup and removed in onDestroy, and every intent key,
 * URL part and fixed text comes from stringDecrypt.
 */
package com.albefen.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;

import com.albefen.R;
import com.albefen.adapter.MusicAdapter;
import com.albefen.base.BaseActivity;
import com.albefen.databinding.ActivitySearchDetailBinding;
import com.albefen.notification.MusicNotification;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import network.RequestCall;
import network.UrlRequest;
import com.albefen.utils.UiHelper;

public class SearchDetailActivity extends BaseActivity<ActivitySearchDetailBinding> {

    /**
     * Zero-based page of the latest request; the handlers change it before calling the fetch, so
     * the URL always carries the updated value.
     */
    private int page = 0;

    private MusicAdapter musicAdapter;
    /**
     * Result rows for the list. They can be replaced through the static accessors below, which use
     * raw ArrayList types, so the element type is not checked.
     */
    private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();

    /**
     * One instance serves both register and unregister; the 2 sets it apart from the playlist
     * screen's callback.
     */
    private final MediaControllerCompat.Callback mediaControllerCallback =
            new DetailMediaCallback(this, 2);

    private void handleNavigationClick(View view) {
        onBackPressed();
    }

    private void handleRefresh(RefreshLayout refreshLayout) {
        // Resetting to 0 first means a refresh after several load-mores starts again at page 0
        // instead of continuing.
        page = 0;
        getMusicList(getIntent().getStringExtra(stringDecrypt("", 8)), page);
    }

    private void handleLoadMore(RefreshLayout refreshLayout) {
        // The counter is incremented before the request, so the first load-more after the initial
        // load asks for page 1 and the next asks for page 2.
        page += 1;
        getMusicListMore(getIntent().getStringExtra(stringDecrypt("", 8)), page);
    }

    public static void setListmap(SearchDetailActivity activity, ArrayList listmap) {
        activity.listmap = listmap;
    }

    public static MusicAdapter getMusicAdapter(SearchDetailActivity activity) {
        return activity.musicAdapter;
    }

    public static void setMusicAdapter(SearchDetailActivity activity, MusicAdapter musicAdapter) {
        activity.musicAdapter = musicAdapter;
    }

    public static ArrayList getListmap(SearchDetailActivity activity) {
        return activity.listmap;
    }

    /**
     * Builds the URL from the page number and then the keyword, placed between decoded pieces;
     * getMusicListMore builds the same URL and differs only in the callback that receives the
     * response.
     */
    public void getMusicList(String key, int p) {
        UrlRequest req =
                new UrlRequest(stringDecrypt("", 8)
                + p + stringDecrypt("", 8) + key + stringDecrypt("", 8), null);
        new RequestCall(req).enqueue(new SearchListCallback(this));
    }

    /**
     * Same URL shape as getMusicList, but the response goes to SearchMoreCallback, which handles
     * the appended page.
     */
    public void getMusicListMore(String key, int p) {
        UrlRequest req =
                new UrlRequest(stringDecrypt("", 8)
                + p + stringDecrypt("", 8) + key + stringDecrypt("", 8), null);
        new RequestCall(req).enqueue(new SearchMoreCallback(this));
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void initActivity(Bundle savedInstanceState) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentNavigationBar();
        immersionBar.titleBar(binding.toolbar);
        // Dark bar text and icons are used unless uiMode is exactly 33, which is night mode with
        // the normal UI type.
        immersionBar.statusBarDarkFont(getResources().getConfiguration().uiMode != 33);
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        immersionBar.init();
        findViewById(android.R.id.content).setTransitionName(stringDecrypt("", 8));
        setSupportActionBar(binding.toolbar);
        binding.ctl.setTitle(getIntent().getStringExtra(stringDecrypt("", 8)));
        // The title is the keyword from the intent, and the subtitle puts a decoded string in
        // front of the playlist string resource.
        binding.ctl.setSubtitle(stringDecrypt("", 8) + getString(R.string.playlist));
        binding.toolbar.setNavigationOnClickListener(v -> handleNavigationClick(v));
        UiHelper.setupList(binding.rv, 0);
        binding.srl.setOnRefreshListener(this::handleRefresh);
        // Unlike the playlist screen, this one also listens for load-more, so results can be
        // paged.
        binding.srl.setOnLoadMoreListener(this::handleLoadMore);
        getMusicList(getIntent().getStringExtra(stringDecrypt("", 8)), page);
        // Registers the callback only if the shared MusicNotification controller already exists.
        if (MusicNotification.getInstance().mediaController != null) {
            ((MediaControllerCompat) MusicNotification.getInstance().mediaController)
                    .registerCallback(mediaControllerCallback);
        }
    }

    @Override
    protected void onDestroy() {
        // Uses the same check as setup, so the callback is removed before the activity is
        // destroyed.
        if (MusicNotification.getInstance().mediaController != null) {
            ((MediaControllerCompat) MusicNotification.getInstance().mediaController)
                    .unregisterCallback(mediaControllerCallback);
        }
        super.onDestroy();
    }

    /**
     * Same decoding scheme as the playlist screen's copy but with its own constants: each pair of
     * input characters forms one byte, with the high four bits from the first character's position
     * in a lookup string and the low four from the second's.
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

            // With key 8, k is 8 ^ 60 = 52. The first byte is XORed with 27 only, and each later
            // byte with k and with the byte decoded before it, so the loop must run in order.
            byte k = (byte) (key ^ 60);
            result[0] = (byte) (inp[0] ^ 27);

            for (int i = 1; i < inp.length; i++) {
                result[i] = (byte) (k ^ result[i - 1] ^ inp[i]);
            }

            output = new String(result, "");
        } catch (Exception e) {
            // Any exception, such as an input shorter than two characters, is printed, and the
            // method returns the empty string it started with.
            e.printStackTrace();
        }

        return output;
    }
}
