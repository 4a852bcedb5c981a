/*
 * Binds a list of Aria download entities, both single downloads and groups, to item cards showing
 * progress, size, completion time and an icon, and turns button clicks and long presses into
 * starting, resuming, stopping, opening or cancelling the task. mPositions maps each entity's key
 * to its row index; it is built in the constructor and rebuilt only when updateState sees state 7,
 * and setProgress and updateState use it to find the row to refresh. The action button's
 * ItemClickListener picks what to do from the entity state. The long-press dialog removes the row
 * and cancels the task. Every task operation is routed through Aria by task type.
 */
package com.albefen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.R;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewbinding.ViewBinding;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsBuilderTarget;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.common.AbsNormalTarget;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadGroupEntity;
import com.arialyy.aria.core.download.target.FtpBuilderTarget;
import com.arialyy.aria.core.download.target.FtpDirNormalTarget;
import com.arialyy.aria.core.download.target.FtpNormalTarget;
import com.arialyy.aria.core.download.target.GroupBuilderTarget;
import com.arialyy.aria.core.download.target.GroupNormalTarget;
import com.arialyy.aria.core.download.target.HttpBuilderTarget;
import com.arialyy.aria.core.download.target.HttpNormalTarget;
import com.arialyy.aria.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.albefen.base.BaseAdapter;
import com.albefen.databinding.ItemDownBinding;
import com.albefen.utils.ScreenUtils;
import com.google.gson.Gson;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.reflect.TypeToken;

import theme.ThemeColors;

import util.MimeTypeUtil;

import util.StringCipher;

public class DownAdapter extends BaseAdapter<AbsEntity> {


    /**
     * The list is cast to ArrayList, so passing any other List type throws ClassCastException.
     * Each entity's key is then stored with its index: three entities give indices 0, 1 and 2, and
     * a duplicate key keeps the later index.
     */
    public DownAdapter(List<AbsEntity> list) {
        super((ArrayList<AbsEntity>) list);
        int position = 0;
        for (AbsEntity entity : list) {
            mPositions.put(getKey(entity), position);
            position++;
        }
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int type) {
        return ItemDownBinding.class;
    }

    /**
     * Every row uses the same layout, so one view type is enough.
     */
    @Override
    public int getItemViewType(int position, AbsEntity entity) {
        return 0;
    }

    @Override
    public void onBindView(ViewBinding holder, AbsEntity entity, int position, int itemType, ArrayList<AbsEntity> datas) {

        // All binding is done in handleProgress, which also attaches fresh listeners on every bind
        // because rows are reused.
        handleProgress(holder, entity);
    }

    @SuppressLint({"", "NotifyDataSetChanged", "ResourceAsColor", "RestrictedApi"})
    private void handleProgress(ViewBinding base, AbsEntity entity) {
        ItemDownBinding binding = (ItemDownBinding) base;
        String action = "";
        // The button label is chosen from the Aria state, and states not listed leave it empty.
        // State 1 also fills and hides the progress bar.
        switch (entity.getState()) {
            case 3:
                action = stringDecrypt("", 114);
                break;
            case -1:
            case 0:
                action = stringDecrypt("", 114);
                break;
            case 2:
                action = stringDecrypt("", 114);
                break;
            case 5:
            case 6:
            case 4:
                action = stringDecrypt("", 114);
                break;
            case 1:
                action = stringDecrypt("", 114);
                binding.progressBar.setProgress(100);
                binding.progressBar.setVisibility(View.INVISIBLE);
                if (isSimpleDownload(entity)) {
                    String filePath = ((DownloadEntity) entity).getFilePath();
                } else {
                    String filePath = ((DownloadGroupEntity) entity).getAlias();

                }
                break;
        }
        long len = entity.getFileSize();
        long current = entity.getCurrentProgress();

        // The percentage is bytes done over total bytes, and a zero total gives 0 instead of a
        // division by zero. For example, 2,500 of 10,000 bytes gives 25. Multiplying by 100 before
        // dividing keeps the integer precision, and the long arithmetic avoids overflow before the
        // int cast.
        int progress = len == 0 ? 0 : (int) (current * 100 / len);
        binding.button.setText(action);
        binding.progressBar.setProgress(progress);
        // Any failure while reading or parsing the entity's extra string is caught and logged,
        // leaving the icon as it was, for example a null getStr or malformed JSON.
        try {
            // A match with the marker value shows a padded, tinted default icon on a card colored
            // from the theme.
            if (entity.getStr().equals(stringDecrypt("", 114))) {
                binding.imageview1.setPadding((int) ScreenUtils.dpToPx(14, context), (int) ScreenUtils.dpToPx(14, context), (int) ScreenUtils.dpToPx(14, context), (int) ScreenUtils.dpToPx(14, context));
                binding.iconCard.setCardBackgroundColor(ThemeColors.getColor(context, R.attr.colorPrimary, 2131034809));
                binding.imageview1.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, 2131034791)));
            } else if (!entity.getStr().equals(stringDecrypt("", 114))) {
                binding.imageview1.setPadding((int) ScreenUtils.dpToPx(0, context), (int) ScreenUtils.dpToPx(0, context), (int) ScreenUtils.dpToPx(0, context), (int) ScreenUtils.dpToPx(0, context));
                binding.iconCard.setCardBackgroundColor(ContextCompat.getColor(context, 2131034791));
                binding.imageview1.setImageTintList(null);
                // Otherwise getStr is parsed as a JSON object. One of its entries is serialized
                // again and parsed into its own map so that a nested object can be read as a
                // HashMap. One entry of that inner map is then loaded into the icon by Glide.
                HashMap<String, Object> strMap = new Gson().fromJson(entity.getStr(), new TypeToken<HashMap<String, Object>>() {
                }.getType());
                HashMap<String, Object> iconMap = new Gson().fromJson(new Gson().toJson(strMap.get(stringDecrypt("", 114))), new TypeToken<HashMap<String, Object>>() {
                }.getType());
                Glide.with(context).load(String.valueOf(iconMap.get(stringDecrypt("", 114)))).into(binding.imageview1);
            } else {
                binding.imageview1.setPadding((int) ScreenUtils.dpToPx(14, context), (int) ScreenUtils.dpToPx(14, context), (int) ScreenUtils.dpToPx(14, context), (int) ScreenUtils.dpToPx(14, context));
                binding.iconCard.setCardBackgroundColor(ThemeColors.getColor(context, R.attr.colorPrimary, 2131034809));
                binding.imageview1.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, 2131034791)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new listener on each bind captures the entity now shown in this row, so a reused view
        // never acts on an earlier entity.
        ItemClickListener listener = new ItemClickListener(entity);
        binding.button.setOnClickListener(listener);
        String name = "";
        // Single downloads show their file name and groups show their alias.
        if (isSimpleDownload(entity)) {
            name = ((DownloadEntity) entity).getFileName();
        } else {
            name = ((DownloadGroupEntity) entity).getAlias();
        }
        binding.name.setText(name);
        Date date = new Date(entity.getCompleteTime());
        DateFormat format = new SimpleDateFormat(stringDecrypt("", 114));
        binding.speed.setText(format.format(date));
        // For one particular action label, the full size and the completion time are shown.
        // Otherwise the row shows the current size, a separator and the total, and the time is
        // hidden.
        if (action.equals(stringDecrypt("", 114))) {
            binding.fileSize.setText(CommonUtil.formatFileSize(entity.getFileSize()));
            binding.speed.setVisibility(View.VISIBLE);
        } else {
            binding.fileSize.setText(covertCurrentSize(current) + stringDecrypt("", 114) + CommonUtil.formatFileSize(len));
            binding.speed.setVisibility(View.INVISIBLE);
        }
        // The dialog buttons are created with null listeners and given real listeners in onShow,
        // because getButton returns the buttons only once the dialog is shown. Setting the
        // listeners directly also keeps the dialog from closing before a handler runs.
        binding.cardview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog dialog = new MaterialAlertDialogBuilder(context)
                        .setPositiveButton(stringDecrypt("", 114), null)
                        .setNegativeButton(stringDecrypt("", 114), null)
                        .create();
                dialog.setTitle(stringDecrypt("", 114));
                dialog.setMessage(stringDecrypt("", 114));
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // The positive button removes the row and cancels the task with the delete
                        // flag false.
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(button -> cancelAndRemove(DownAdapter.this, dialog, entity, button));
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The negative button does the same work inline but passes true as
                                // the delete flag to cancel.
                                dialog.dismiss();
                                data.remove(entity);
                                notifyDataSetChanged();
                                cancel(entity, true);
                            }
                        });

                    }
                });
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    /**
     * Negative byte counts get a fixed text instead of being formatted.
     */
    private String covertCurrentSize(long currentLocation) {
        if (currentLocation < 0) {
            return stringDecrypt("", 114);
        }
        String curSize = CommonUtil.formatFileSize(currentLocation);

        return curSize;
    }

    /**
     * 当前是否是单任务
     *
     * @param entity AbsDownloadEntity
     * @return {@code true}当前是单任务下载
     */
    private boolean isSimpleDownload(AbsEntity entity) {
        if (entity instanceof DownloadEntity) {
            return true;
        }
        return false;
    }

    /**
     * 获取item条目的key
     */
    private String getKey(AbsEntity entity) {
        // Single downloads are keyed by URL and groups by group hash. Any other type gets an empty
        // string, so all such entities share one slot in mPositions.
        if (entity instanceof DownloadEntity) {
            return ((DownloadEntity) entity).getUrl();
        } else if (entity instanceof DownloadGroupEntity) {
            return ((DownloadGroupEntity) entity).getGroupHash();
        }
        return "";
    }

    /**
     * An existing task is loaded again by its stored id and resumed. Types 1 and 7 use the HTTP
     * loader, 3 the FTP loader, 4 the FTP directory loader and 2 the group loader. Any other type
     * leaves target null and nothing happens.
     */
    private void resume(AbsEntity entity) {
        AbsNormalTarget target = null;
        switch (entity.getTaskType()) {
            case 1:
            case 7:
                target = (HttpNormalTarget) Aria.download(context)
                        .load(entity.getId())
                        .ignoreCheckPermissions();
                break;
            case 3:
                target = (FtpNormalTarget) Aria.download(context)
                        .loadFtp(entity.getId())
                        .ignoreCheckPermissions();
                break;
            case 4:
                FtpDirNormalTarget target1 = Aria.download(context)
                        .loadFtpDir(entity.getId())
                        .ignoreCheckPermissions();
                target = target1;
                break;
            case 2:
                GroupNormalTarget target2 = Aria.download(context)
                        .loadGroup(entity.getId())
                        .ignoreCheckPermissions();
                target = target2;
                break;
        }
        if (target == null) {
            return;
        }
        target.resume(true);
    }

    private void stop(AbsEntity entity) {
        // Null entities and entities whose id is -1 are ignored. For the rest, type 4 returns
        // without stopping anything, and the other types follow the same mapping as in resume.
        boolean handler = entity != null && entity.getId() != -1;
        if (!handler) {
            return;
        }

        AbsNormalTarget target = null;
        switch (entity.getTaskType()) {
            case 1:
            case 7:
                target = (HttpNormalTarget) Aria.download(context)
                        .load(entity.getId())
                        .ignoreCheckPermissions();
                break;
            case 3:
                target = (FtpNormalTarget) Aria.download(context)
                        .loadFtp(entity.getId())
                        .ignoreCheckPermissions();
                break;
            case 4:
                return;
            case 2:
                GroupNormalTarget target1 = Aria.download(context)
                        .loadGroup(entity.getId())
                        .ignoreCheckPermissions();
                target = target1;
                break;
        }
        if (target == null) {
            return;
        }
        target.stop();
    }


    /**
     * Unlike stop, cancel also handles type 4 through loadFtpDir. isDel is passed unchanged to
     * Aria's cancel.
     */
    private void cancel(AbsEntity entity, boolean isDel) {
        boolean handler = entity != null && entity.getId() != -1;
        if (!handler) {
            return;
        }
        switch (entity.getTaskType()) {
            case 1:
            case 7:
                Aria.download(context)
                        .load(entity.getId())
                        .ignoreCheckPermissions()
                        .cancel(isDel);
                break;
            case 3:
                Aria.download(context)
                        .loadFtp(entity.getId())
                        .ignoreCheckPermissions()
                        .cancel(isDel);
                break;
            case 4:
                Aria.download(context)
                        .loadFtpDir(entity.getId())
                        .ignoreCheckPermissions()
                        .cancel(isDel);
                break;
            case 2:
                Aria.download(context)
                        .loadGroup(entity.getId())
                        .ignoreCheckPermissions()
                        .cancel(isDel);
                break;
        }
    }

    /**
     * A new task is created from the entity's key rather than its id; ItemClickListener calls this
     * when the id is negative. Groups are rebuilt from their URL list, type 4 is skipped, and
     * types not listed do nothing.
     */
    private void start(AbsEntity entity) {
        AbsBuilderTarget target = null;
        switch (entity.getTaskType()) {
            case 1:
            case 7:
                target = (HttpBuilderTarget) Aria.download(context)
                        .load(entity.getKey())
                        .ignoreCheckPermissions();
                break;
            case 3:
                target = (FtpBuilderTarget) Aria.download(context)
                        .loadFtp(entity.getKey())
                        .ignoreCheckPermissions();
                break;
            case 4:
                return;
            case 2:
                target = (GroupBuilderTarget) Aria.download(context)
                        .loadGroup(((DownloadGroupEntity) entity).getUrls())
                        .ignoreCheckPermissions();
                break;
        }
        if (target == null) {
            return;
        }
        target.create();
    }


    /**
     * The dialog is dismissed first, then the row is dropped and the whole list is refreshed, and
     * finally the task is cancelled with the delete flag false.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void removeEntity(AlertDialog dialog, AbsEntity entity, View view) {
        dialog.dismiss();
        data.remove(entity);
        notifyDataSetChanged();
        cancel(entity, false);
    }

    /**
     * The map is a ConcurrentHashMap, so indexItem can iterate it while it changes without getting
     * a ConcurrentModificationException.
     */
    private final Map<String, Integer> mPositions = new ConcurrentHashMap<>();

    /**
     * 根据下载url查找下载实体所在条目
     *
     * @return -1 没有对应的下载实体
     */
    private synchronized int indexItem(String key) {
        // The keys are scanned linearly for an equal one, and an unseen key gives -1. A null key
        // matches nothing because equals is called on the stored key.
        int pos = -1;
        for (String s : mPositions.keySet()) {
            if (s.equals(key)) {
                pos = mPositions.get(s);
                break;
            }
        }
        return pos;
    }

    /**
     * 列表子项的点击监听。
     */
    public final class ItemClickListener implements View.OnClickListener {
        public final AbsEntity entity;

        public ItemClickListener(AbsEntity entity) {
            this.entity = entity;
        }

        @Override
        public final void onClick(View v) {
            // States 3, -1, 0, 2, 5 and 6 start a new task when the id is negative and resume the
            // stored one otherwise. State 4 stops the task, and state 1 opens the file at the
            // entity's path, or at its alias for groups.
            switch (entity.getState()) {
                case 3:
                case -1:
                case 0:
                case 2:
                case 5:
                case 6:
                    if (entity.getId() < 0) {
                        startTask(DownAdapter.this, entity);
                    } else {
                        resumeTask(DownAdapter.this, entity);
                    }
                    break;
                case 4:
                    stopTask(DownAdapter.this, entity);
                    break;
                case 1:
                    Context context = DownAdapter.this.context;
                    String fileFolder;
                    if (isSimpleDownloadOf(DownAdapter.this, entity)) {
                        fileFolder = ((DownloadEntity) entity).getFilePath();
                    } else {
                        fileFolder = ((DownloadGroupEntity) entity).getAlias();
                    }
                    try {
                        File file = new File(fileFolder);
                        // A FileProvider content URI is built with the package name plus a suffix
                        // as its authority, and read access is granted on it before the view
                        // intent is sent.
                        Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + StringCipher.decrypt(""), file);
                        //Granting Temporary Permissions to a URI
                        context.grantUriPermission(context.getPackageName(), apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Intent intent = new Intent(StringCipher.decrypt(""));
                        intent.addCategory(StringCipher.decrypt(""));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        //Set permissions for the target Intent
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The MIME type is taken from the path, so a matching app can be chosen.
                        intent.setDataAndType(apkUri, MimeTypeUtil.getMimeType(fileFolder));

                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }


    /**
     * 更新进度条
     *
     * @param entity 下载实体
     */
    public synchronized void setProgress(AbsEntity entity) {
        // The row is found by entity.getKey(), and the stored entity is replaced and redrawn with
        // the entity as the payload. Unknown keys and positions past the end of data are ignored.
        int pos = indexItem(entity.getKey());

        if (pos != -1 && pos < data.size()) {
            data.set(pos, entity);
            notifyItemChanged(pos, entity);
        }
    }

    /**
     * 任务状态改变
     *
     * @param entity AbsDownloadEntity
     */
    @SuppressLint("NotifyDataSetChanged")
    public synchronized void updateState(AbsEntity entity) {
        // State 7 removes the entity and rebuilds every index from scratch, because removing a row
        // shifts the rows after it. For example, removing row 1 of 3 moves the old row 2 to index
        // 1.
        if (entity.getState() == 7) {
            data.remove(entity);
            mPositions.clear();
            int position = 0;
            for (AbsEntity oentity : data) {
                mPositions.put(getKey(oentity), position);
                position++;
            }
            notifyDataSetChanged();
        } else {
            // Any other state replaces the entity at the row found by getKey and redraws that row,
            // and a missing or stale position is ignored.
            String key = getKey(entity);
            int pos = indexItem(key);

            if (pos != -1 && pos < data.size()) {
                data.set(pos, entity);
                notifyItemChanged(pos);
            }
        }
    }

    /**
     * Decodes a hex-encoded string whose bytes are XOR-chained with a key.
     *
     * @param ori  encoded String
     * @param word key
     * @return decoded String
     */
    public static String stringDecrypt(String ori, int word) {
        // Each pair of characters becomes one byte, made from the positions of the two characters
        // in dic as the high and low nibble. The first byte is XORed with a constant, and each
        // later byte with the previous byte (already decoded) and the key taken from word. The
        // bytes are then read as text in a named charset. Any exception is logged and gives an
        // empty string.
        try {
            String dic = "";
            int length = ori.length();
            int num = length / 2;
            char[] chs = ori.toCharArray();
            byte[] bs = new byte[num];
            for (int i = 0; i < num; i++) {
                byte b = (byte) (dic.indexOf(chs[i * 2]) << 4 | dic.indexOf(chs[i * 2 + 1]));
                bs[i] = b;
            }
            byte key = (byte) (word ^ 0x31);
            bs[0] ^= 0x2b;
            for (int i = 1; i < num; i++) {
                bs[i] ^= bs[i - 1] ^ key;
            }

            return new String(bs, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Each of these static helpers forwards to the matching private method of the given adapter,
     * and the listeners above call them with DownAdapter.this.
     */
    public static void cancelAndRemove(DownAdapter downAdapter, AlertDialog dialog, AbsEntity entity, View view) {
        downAdapter.removeEntity(dialog, entity, view);
    }

    public static void startTask(DownAdapter downAdapter, AbsEntity entity) {
        downAdapter.start(entity);
    }

    public static boolean isSimpleDownloadOf(DownAdapter downAdapter, AbsEntity entity) {
        return downAdapter.isSimpleDownload(entity);
    }

    public static void resumeTask(DownAdapter downAdapter, AbsEntity entity) {
        downAdapter.resume(entity);
    }

    public static void stopTask(DownAdapter downAdapter, AbsEntity entity) {
        downAdapter.stop(entity);
    }
}
