package com.albefen;

import android.os.Environment;

import com.arialyy.aria.core.Aria;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.HashMap;

import action.SnackbarActionListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import callback.LoadCallback;
import util.UrlDecryptor;

public final class DownloadClickListener extends LoadCallback {
    public final HashMap extendFields;
    public final HashMap fileInfo;
    public final SongDetailCallback parentCallback;
    public final int selectedIndex;
    public final String[] titles;

    public DownloadClickListener(SongDetailCallback parentCallback, HashMap extendFields, HashMap hashMap3, String[] titles, int selectedIndex) {
        this.parentCallback = parentCallback;
        this.extendFields = extendFields;
        this.fileInfo = hashMap3;
        this.titles = titles;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final void onSuccess(Object result) {
        String result2 = (String) result;
        HashMap extendFields = this.fileInfo;
        SongDetailCallback callback = this.parentCallback;
        UrlDecryptor.progressDialog.dismiss();
        try {
            MainActivity mainActivity = callback.mainActivity;
            // Aria writes only into a folder that exists
            String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + decodeHexXor("6a")
                    + mainActivity.getString(R.string.download_folder) + decodeHexXor("6ad363394f5e26ab");
            new File(folder).mkdirs();
            Aria.download(mainActivity.context)
                    .load(UrlDecryptor.decrypt(result2, decodeHexXor("30120b44"), decodeHexXor("4f")))
                    .ignoreCheckPermissions()
                    .ignoreFilePathOccupy()
                    .setExtendField(new Gson().toJson(this.extendFields))
                    .setFilePath(folder
                            + toFileNamePart(String.valueOf(extendFields.get(decodeHexXor("3609141c3c3a191d"))))
                            + decodeHexXor("68")
                            + toFileNamePart(String.valueOf(extendFields.get(decodeHexXor("240613080f12"))))
                            + decodeHexXor("6b") + toFileNamePart(String.valueOf(UrlDecryptor.decrypt(this.titles[this.selectedIndex],
                            decodeHexXor("68"), decodeHexXor("aa4621"))))).create();
            Snackbar snackbar = Snackbar.make(mainActivity.binding.getRoot(), decodeHexXor("a047104144194b7a3f50782d4149267640154d780a6a5c1c"), Snackbar.LENGTH_LONG);
            snackbar.setAnchorView(mainActivity.binding.bottom);
            snackbar.setAction(decodeHexXor("a079117d4e2b"), new SnackbarActionListener(1, this));
            snackbar.show();
        } catch (JsonSyntaxException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(Exception e) {
        UrlDecryptor.progressDialog.dismiss();
    }

    // Keeps a value from the response within a single file name component.
    private static String toFileNamePart(String value) {
        String part = value.replace('/', '_').replace('\\', '_').replace('\u0000', '_');
        if (part.equals(".") || part.equals("..")) {
            return part.replace('.', '_');
        }
        return part;
    }

    // Decodes a hex string whose bytes are XOR-chained with a fixed key.
    public static String decodeHexXor(String hexStr) {
        try {
            byte[] bytes = new byte[hexStr.length() / 2];
            char[] chars = hexStr.toCharArray();
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (("0123456789abcdef".indexOf(chars[i * 2]) << 4) | "0123456789abcdef".indexOf(chars[i * 2 + 1]));
            }
            byte key = (byte) 21;
            bytes[0] = (byte) (bytes[0] ^ 0x45);
            for (int i = 1; i < bytes.length; i++) {
                bytes[i] = (byte) (bytes[i - 1] ^ bytes[i] ^ key);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
