/*
 * Shows one artist's page. It styles the system bars around the toolbar, then fills the collapsing
 * title, subtitle and header image from intent extras and sets up the list and the bottom sheet.
 * initActivity reads the artist extra and passes a trimmed form of it to getMusicList, which
 * enqueues two requests whose results arrive through callback objects that hold this activity.
 * Each extra key and URL piece comes from stringDecrypt at run time.
 */
package com.albefen.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.gyf.immersionbar.ImmersionBar;
import com.albefen.base.BaseActivity;
import com.albefen.databinding.ActivityArtistDetailBinding;

import java.util.Objects;

import network.RequestCall;
import network.UrlRequest;
import com.albefen.utils.UiHelper;

public class ArtistDetailActivity extends BaseActivity<ActivityArtistDetailBinding> {

    @Override
    @SuppressLint("NonConstantResourceId")
    public void initActivity(Bundle savedInstanceState) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentNavigationBar();
        immersionBar.titleBar(binding.toolbar);
        // Dark status-bar text and navigation icons are used for every uiMode value except exactly
        // 33, so any other mix of mode bits gets dark icons.
        immersionBar.statusBarDarkFont(getResources().getConfiguration().uiMode != 33);
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        immersionBar.init();
        setSupportActionBar(binding.toolbar);
        binding.ctl.setTitle(getIntent().getStringExtra(stringDecrypt("", 50)));
        binding.ctl.setSubtitle(getIntent().getStringExtra(stringDecrypt("", 50)));
        binding.toolbar.setNavigationOnClickListener(v -> onBackPressed());
        UiHelper.setupList(binding.rv, 0);
        UiHelper.setupBottomSheet(this, binding.sheet.getRoot());
        BottomSheetBehavior.from(binding.sheet.getRoot()).addBottomSheetCallback(new SheetStateCallback(3, this));
        // The image is loaded at full source size with top priority and a 300 ms cross-fade, then
        // center-cropped into the header view.
        Glide.with(context)
                .load(getIntent().getStringExtra(stringDecrypt("", 50)))
                .centerCrop()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .priority(Priority.IMMEDIATE)
                .transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                .into(binding.image);
        String artist = getIntent().getStringExtra(stringDecrypt("", 50));
        // Throws before any request is made if the intent lacks this extra.
        Objects.requireNonNull(artist);
        getMusicList(artist.replace(stringDecrypt("", 50), ""));
    }

    // Decodes a hex string whose bytes are XOR-chained with the given key.
    public static String stringDecrypt(String encrypted, int key) {
        try {
            // Each pair of characters becomes one byte from their positions in a lookup string,
            // high nibble first, and a trailing odd character is ignored. The key and the first
            // byte are XORed with fixed values, then each later byte is XORed with the key and
            // with the byte decoded just before it. Any exception is printed and an empty string
            // is returned.
            int len = encrypted.length() / 2;
            char[] chars = encrypted.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) ((byte) "".indexOf(chars[i * 2]) << 4 | (byte) "".indexOf(chars[i * 2 + 1]));
            }
            key ^= 0x66;
            bytes[0] ^= 0x46;
            byte last = bytes[0];
            for (int i = 1; i < bytes.length; i++) {
                bytes[i] ^= last ^ key;
                last = bytes[i];
            }
            return new String(bytes, "");
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return "";
    }

    /**
     * Shows a loading indicator, then builds two URLs by appending the artist string, the second
     * with an extra suffix. Both requests run asynchronously, and nothing here fixes which
     * callback fires first.
     */
    public void getMusicList(String artist) {
        UiHelper.showLoading(context);
        String url1 = stringDecrypt("", 50) + artist;
        UrlRequest request1 = new UrlRequest(url1, null);
        new RequestCall(request1).enqueue(new ArtistRequestCallback(this, 0));
        String url2 = stringDecrypt("", 50) + artist + stringDecrypt("", 50);
        UrlRequest request2 = new UrlRequest(url2, null);
        new RequestCall(request2)
                .enqueue(new MusicListCallback(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
