/*
 * Playlist detail screen: it takes a title, cover image and id from the launching intent, shows
 * them in a collapsing toolbar and loads the playlist's tracks. getMusicList queues a request
 * whose result goes to MusicListCallback, which reaches the track adapter through the static
 * accessors. Pull-to-refresh repeats the same request with the same intent id.
 */
package com.albefen.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.albefen.R;
import com.albefen.adapter.MusicListAdapter;
import com.albefen.base.BaseActivity;
import com.albefen.databinding.ActivityPlaylistDetailBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import network.RequestCall;
import network.UrlRequest;
import com.albefen.utils.UiHelper;

public class ListDetailActivity extends BaseActivity<ActivityPlaylistDetailBinding> {
    /**
     * Adapter for the track list; in this class it is assigned only through setMusicAdapter.
     */
    private MusicListAdapter musicAdapter;

    // Accessors used by the request callback.
    public static MusicListAdapter getMusicAdapter(ListDetailActivity activity) {
        return activity.musicAdapter;
    }

    public static void setMusicAdapter(ListDetailActivity activity, MusicListAdapter musicAdapter) {
        activity.musicAdapter = musicAdapter;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void initActivity(Bundle savedInstanceState) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentNavigationBar();
        // titleBar pads the toolbar by the status bar height because the layout draws under the
        // status bar.
        immersionBar.titleBar(binding.toolbar);
        immersionBar.statusBarDarkFont(getResources().getConfiguration().uiMode != 33);
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        immersionBar.init();
        // Naming the content view lets a shared-element transition from the launching screen
        // target this whole page.
        this.findViewById(android.R.id.content).setTransitionName(stringDecrypt("", 0x1b));
        setSupportActionBar(binding.toolbar);
        binding.ctl.setTitle(getIntent().getStringExtra(stringDecrypt("", 27)));
        binding.ctl.setSubtitle(stringDecrypt("", 27) + getString(R.string.playlist));
        binding.toolbar.setNavigationOnClickListener(this::handleBackPressed);
        UiHelper.setupList(binding.rv, 0);
        Glide.with(context)
                .load(getIntent().getStringExtra(stringDecrypt("", 27)))
                .centerCrop()
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .priority(Priority.IMMEDIATE)
                .transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                .into(binding.image);
        // Pull-to-refresh reloads the same playlist id from the intent; the RefreshLayout argument
        // is not used.
        binding.srl.setOnRefreshListener(this::loadMusicList);
        getMusicList(getIntent().getStringExtra(stringDecrypt("", 27)));
    }

    private void loadMusicList(RefreshLayout refreshLayout) {
        getMusicList(getIntent().getStringExtra(stringDecrypt("", 27)));
    }

    public void getMusicList(String id) {
        // The URL is a fixed prefix, the id and a fixed suffix, sent with no headers; a null id is
        // concatenated as the text null.
        UrlRequest httpRequest = new UrlRequest(
                stringDecrypt("", 27) + id + stringDecrypt("", 27),
                null);
        new RequestCall(httpRequest).enqueue(new MusicListCallback(this));
    }

    private void handleBackPressed(View v) {
        onBackPressed();
    }

    /**
     * Same pair-to-byte scheme as in FirstActivity, with first-byte mask 0x35 and chain constant
     * key ^ 40; for key 27 that is 0x1B ^ 0x28 = 0x33.
     */
    public static String stringDecrypt(String inputs, int key) {
        try {
            int len = inputs.length() / 2;
            final char[] chars = inputs.toCharArray();
            final byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) ("".indexOf(chars[2 * i + 1]) | ("".indexOf(chars[i * 2]) << 4));
            }
            bytes[0] ^= 0x35;
            for (int i = 1; i < len; i++) {
                bytes[i] ^= bytes[i - 1] ^ key ^ 40;
            }
            return new String(bytes, "");
        } catch (final Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
