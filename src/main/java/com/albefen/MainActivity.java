/*
 * Builds the main screen. On start it requests the config and the main list, connects a media
 * browser to MediaService and starts a half-second refresh loop. The config reply wires the drawer
 * and notice, the list reply installs the adapter, and the search dialog sends one of two search
 * paths whose callbacks replace the list and adapter. The static list is what the player receives
 * through AppHolder. onDestroy stops the loop and disconnects the browser.
 */
package com.albefen;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.albefen.adapter.MusicAdapter;
import com.albefen.base.BaseActivity;
import com.albefen.databinding.ActivityMainBinding;
import com.albefen.databinding.DialogEditBinding;
import com.albefen.notification.MediaService;
import com.albefen.utils.UiHelper;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import callback.LoadCallback;
import network.RequestCall;
import network.UrlRequest;
import services.ServiceLocator;
import util.UrlDecryptor;

/**
 * The main screen: the config's notice and drawer, the main list, and the song search.
 * Its requests: "config", "list", "search?keyword=K" and "search2?keyword=K".
 */
public class MainActivity extends BaseActivity<ActivityMainBinding> {
    /**
     * Static, so the callbacks can replace it. The search callbacks assign a new list and pass
     * that same instance to AppHolder.
     */
    public static ArrayList<MediaBrowserCompat.MediaItem> list = new ArrayList<>();
    /**
     * Set by the main list reply and replaced by each successful search reply.
     */
    public MusicAdapter musicAdapter;
    private MediaBrowserCompat browser;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface ListCallback {
        void onLoaded(ArrayList items);

        void onFailed();
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        UiHelper.setupList(binding.rv, 8);
        binding.toolbar.setNavigationOnClickListener(v -> binding.drawer.open());
        binding.search.setOnClickListener(v -> showSearchDialog());
        request("config", new ConfigCallback(this));
        // MainListCallback unwraps the reply and calls MainList.onLoaded with the inner list, or
        // onFailed when the request fails.
        request("list", new MainListCallback(new MainList()));
        browser = new MediaBrowserCompat(this, new ComponentName(this, MediaService.class), new BrowserConnectionCallback(this), null);
        browser.connect();
        // Posted rather than called directly, so the first tick runs on the main looper after
        // initActivity returns.
        handler.post(this::tick);
    }

    /** Every half second while a song plays: the panel's seek bar, progress, time and lyrics line. */
    private void tick() {
        // Before the service is available this is null and the tick only reschedules itself.
        MediaService service = ServiceLocator.get().service.get();
        if (service != null && MediaService.getPlayer(service).isPlaying()) {
            int position = MediaService.getPlayer(service).getCurrentPosition();
            // The upper bound is set before the value, so the position falls inside the current
            // duration's range.
            binding.seekbar.setValueTo(MediaService.getPlayer(service).getDuration());
            binding.seekbar.setValue(position);
            binding.progressBar.setProgress(position);
            binding.time.setText(formatTime(position));
            binding.lrcview.updateTime(position);
        }
        // Reposts itself whether or not anything is playing. The loop ends only when onDestroy
        // removes the handler's callbacks.
        handler.postDelayed(this::tick, 500);
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks so the loop stops touching the binding of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        browser.disconnect();
        super.onDestroy();
    }

    private final class MainList implements ListCallback {
        @Override
        public void onLoaded(ArrayList items) {
            musicAdapter = new MusicAdapter(items);
            binding.rv.setAdapter(musicAdapter);
        }

        @Override
        public void onFailed() {
            Toast.makeText(context, R.string.load_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void showSearchDialog() {
        DialogEditBinding edit = DialogEditBinding.inflate(getLayoutInflater());
        edit.editText.addTextChangedListener(new KeywordErrorClearWatcher(edit));
        AlertDialog dialog = new MaterialAlertDialogBuilder(context)
                .setTitle(R.string.search)
                .setView(edit.getRoot())
                .setPositiveButton(R.string.search, null)
                .setNeutralButton(R.string.search_other, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // The buttons exist only once the dialog is shown. Replacing their listeners here stops
        // the default dismiss, so an empty keyword keeps the dialog open.
        dialog.setOnShowListener(d -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> search(dialog, edit, "search", new SearchCallback(this)));
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(v -> search(dialog, edit, "search2", new OtherSearchCallback(this)));
        });
        dialog.show();
    }

    private void search(AlertDialog dialog, DialogEditBinding edit, String path, LoadCallback callback) {
        String keyword = String.valueOf(edit.editText.getText());
        // The error stays until the next edit, when KeywordErrorClearWatcher hides it.
        if (keyword.isEmpty()) {
            edit.textInputLayout.setError(getString(R.string.keyword_empty));
            return;
        }
        dialog.dismiss();
        UiHelper.showLoading(context);
        try {
            // The keyword is form-encoded: "a b" becomes "search?keyword=a+b".
            request(path + "?keyword=" + URLEncoder.encode(keyword, "UTF-8"), callback);
        } catch (UnsupportedEncodingException e) {
            // An encoding failure goes to the callback's onError, which closes the loading dialog
            // as a failed request would.
            callback.onError(e);
        }
    }

    private static void request(String path, LoadCallback callback) {
        new RequestCall(new UrlRequest(path, null)).enqueue(callback);
    }

    /**
     * Returns "" when the package lookup fails. ConfigCallback's comparison against it then fails
     * and the notice is shown.
     */
    public static String getVersionName(MainActivity activity, Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String formatTime(int ms) {
        return UrlDecryptor.formatTime(ms);
    }
}
