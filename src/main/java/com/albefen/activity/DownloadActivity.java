/*
 * Lists Aria download tasks and keeps each row current as task events arrive. initActivity
 * registers this activity with Aria, copies every known task into mData in reversed order and
 * binds that list to a DownAdapter, and onDestroy unregisters. Task events reach the public task
 * methods through a forwarding listener, and each one hands the task's entity to the adapter.
 * Running events update progress rather than state. An overflow menu entry removes all tasks and
 * empties the list.
 */
package com.albefen.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.gyf.immersionbar.ImmersionBar;
import com.albefen.adapter.DownAdapter;
import com.albefen.base.BaseActivity;
import com.albefen.databinding.ActivityDownloadBinding;
import com.albefen.utils.UiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class DownloadActivity extends BaseActivity<ActivityDownloadBinding> {
    /**
     * Passed to the adapter in initActivity and cleared from the options menu.
     */
    private List<AbsEntity> mData = new ArrayList<>();
    private DownAdapter mAdapter;

    // Decodes a hex string whose bytes are XOR-chained with the given key.
    public static String stringDecrypt(String encrypted, int key) {
        // Works like the copy in ArtistDetailActivity but with different fixed XOR values for the
        // key and the first byte. Character pairs become bytes through a lookup string, and each
        // later byte is XORed with the key and the previous decoded byte. Failures are printed and
        // yield an empty string.
        try {
            int len = encrypted.length() / 2;
            char[] chars = encrypted.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) ((byte) "".indexOf(chars[i * 2]) << 4 | (byte) "".indexOf(chars[i * 2 + 1]));
            }
            key ^= 49;
            bytes[0] ^= 2;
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

    @Override
    public void initActivity(Bundle savedInstanceState) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentNavigationBar();
        immersionBar.titleBar(binding.toolbar);
        immersionBar.statusBarDarkFont(getResources().getConfiguration().uiMode != 33);
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        immersionBar.init();
        setSupportActionBar(binding.toolbar);
        binding.ctl.setTitle(stringDecrypt("", 16));
        binding.ctl.setSubtitle(stringDecrypt("", 16));
        binding.toolbar.setNavigationOnClickListener(v -> onBackPressed());
        UiHelper.setupList(binding.rv, 10);
        // Registering before the tasks are read lets task events reach this activity, and
        // onDestroy undoes it.
        Aria.download(context).register();
        // Caches up to 9999 off-screen row views, so rows scrolled away are kept instead of
        // rebound.
        binding.rv.setItemViewCacheSize(9999);
        List<AbsEntity> totalTaskList = Aria.download(this).getTotalTaskList();
        // A null or empty task list leaves mData empty, and the reverse below then does nothing.
        if (totalTaskList != null && !totalTaskList.isEmpty()) {
            mData.addAll(totalTaskList);
        }
        Collections.reverse(mData);
        mAdapter = new DownAdapter(mData);
        binding.rv.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        Aria.download(this).unRegister();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the only item added here and stays in the overflow menu, and
        // onOptionsItemSelected matches it by that id.
        menu.add(0, 0, 0, stringDecrypt("", 16)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return super.onCreateOptionsMenu(menu);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            // Aria's tasks are removed before the local list is cleared and the whole adapter is
            // refreshed, and the super call still runs afterwards.
            Aria.download(this).removeAllTask(false);
            mData.clear();
            Objects.requireNonNull(binding.rv.getAdapter()).notifyDataSetChanged();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onPre(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    public void onWait(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    public void taskCancel(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
        Aria.download(this).getAllNotCompleteTask();
    }

    public void taskComplete(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    public void taskFail(DownloadTask task) {
        // Unlike the other handlers, a failure is guarded against a null task or entity.
        if (task != null && task.getEntity() != null) {
            mAdapter.updateState(task.getEntity());
        }
    }

    public void taskResume(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    public void taskRunning(DownloadTask task) {
        // Running events report progress through setProgress, while every other handler calls
        // updateState.
        mAdapter.setProgress(task.getEntity());
    }

    public void taskStart(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    public void taskStop(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }
}
