/*
 * Lists Aria download tasks and keeps each row current as the library reports task events.
 * initActivity registers this activity with Aria, copies the task list into mData in reverse order
 * and builds a DownAdapter from it. The listener proxy then calls the public task methods, which
 * hand each task's entity to the adapter. onDestroy unregisters, and a menu item removes every
 * task and empties the list.
 */
package com.albefen;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.google.android.material.internal.ViewUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.albefen.adapter.DownAdapter;
import com.albefen.base.BaseActivity;
import com.albefen.databinding.ActivityDownloadBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class DownloadActivity extends BaseActivity<ActivityDownloadBinding> {

    /**
     * Entities handed to DownAdapter; filled once in initActivity and cleared by the menu action.
     */
    private final List<AbsEntity> mData = new ArrayList<>();
    /**
     * Created in initActivity; the task callbacks dereference it without a null check.
     */
    private DownAdapter mAdapter;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .transparentNavigationBar()
                .titleBar(binding.toolbar)
                .statusBarDarkFont(getResources().getConfiguration().uiMode != 33)
                .navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33)
                .init();
        setSupportActionBar(binding.toolbar);
        // Title and subtitle both come from stringDecrypt with key 39.
        binding.ctl.setTitle(stringDecrypt("", 39));
        binding.ctl.setSubtitle(stringDecrypt("", 39));
        binding.toolbar.setNavigationOnClickListener(this::handleBackClick);
        RecyclerView rv = binding.rv;
        // Keep the list clear of the system bars at the bottom
        ViewUtils.doOnApplyWindowInsets(rv, (view, insets, initialPadding) -> {
            rv.setPadding(rv.getPaddingLeft(), rv.getPaddingTop(), rv.getPaddingRight(),
                    initialPadding.bottom + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
            return insets;
        });
        // Registration lets Aria deliver callbacks through the listener proxy; onDestroy undoes
        // it.
        Aria.download(context).register();
        // Keeps up to 9999 off-screen rows cached rather than returning them to the recycled pool.
        binding.rv.setItemViewCacheSize(9999);
        List<AbsEntity> list = Aria.download(this).getTotalTaskList();
        // getTotalTaskList can return null, so only a non-empty result is copied.
        if (list != null && !list.isEmpty()) {
            mData.addAll(list);
        }
        // The last entry Aria returns is shown first.
        Collections.reverse(mData);
        mAdapter = new DownAdapter(mData);
        binding.rv.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops Aria calling into a destroyed activity.
        Aria.download(this).unRegister();
        super.onDestroy();
    }

    private void handleBackClick(View view) {
        onBackPressed();
    }

    /**
     * Maps each pair of characters to a byte through their indexes in str, then undoes a chained
     * XOR. The first byte is XORed with 0x56, and each later byte with the previous decoded byte
     * and key ^ 0x3e. Any exception is printed and yields an empty string.
     */
    public static String stringDecrypt(String src, int key) {
        try {
            int len = src.length() / 2;
            char[] chars = src.toCharArray();
            byte[] bytes = new byte[len];
            String str = "";
            byte byte0, byte1;
            for (int i = 0; i < len; i++) {
                byte0 = (byte) str.indexOf(chars[i * 2]);
                byte1 = (byte) str.indexOf(chars[i * 2 + 1]);
                bytes[i] = (byte) (byte0 << 4 | byte1);
            }
            byte b1 = (byte) 0x56;
            byte[] result = bytes;
            byte k = (byte) (key ^ 0x3e);
            result[0] = (byte) (result[0] ^ b1);
            for (int i = 1; i < len; i++) {
                // result aliases bytes, so result[i - 1] is already decoded when byte i is
                // processed.
                result[i] = (byte) (result[i] ^ result[i - 1] ^ k);
            }
            return new String(result, str);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the id onOptionsItemSelected checks before clearing all tasks.
        menu.add(0, 0, 0, stringDecrypt("", 39)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return super.onCreateOptionsMenu(menu);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            Aria.download(this).removeAllTask(false);
            mData.clear();
            // Every row is gone, so a full refresh is used; requireNonNull throws if the adapter
            // set in initActivity is absent.
            Objects.requireNonNull(binding.rv.getAdapter()).notifyDataSetChanged();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Callbacks from the proxy: state events go to updateState, and only running events go to
     * setProgress.
     */
    public void onPre(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    public void taskStart(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    public void taskRunning(DownloadTask task) {
        mAdapter.setProgress(task.getEntity());
    }

    public void taskResume(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    public void taskStop(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    public void taskCancel(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
        Aria.download(this).getAllNotCompleteTask();
    }

    public void taskFail(DownloadTask task) {
        // Only this callback checks for a null task or entity before touching the adapter.
        if (task == null || task.getEntity() == null) {
            return;
        }
        mAdapter.updateState(task.getEntity());
    }

    public void taskComplete(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    public void onWait(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

}
