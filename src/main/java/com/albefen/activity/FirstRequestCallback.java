package com.albefen.activity;

import android.content.Intent;

import com.albefen.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import callback.LoadCallback;
import util.UrlDecryptor;

/**
 * The start screen's config reply: keeps the config and opens the main screen; on a failure it
 * tries the next line while tries remain, then offers the line-switch dialog.
 */
public final class FirstRequestCallback extends LoadCallback {
    public final FirstActivity activity;

    public FirstRequestCallback(FirstActivity activity, int type) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        UrlDecryptor.progressDialog.dismiss();
        try {
            FirstActivity.config = new Gson().fromJson((String) result, new ConfigReplyToken().getType());
        } catch (JsonSyntaxException e) {
            onError(e);
            return;
        }
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    @Override
    public void onError(Exception e) {
        UrlDecryptor.progressDialog.dismiss();
        int tries = FirstActivity.getTries(activity) + 1;
        if (tries < FirstActivity.getMaxTries(activity)) {
            FirstActivity.setTries(activity, tries);
            activity.makeHttpRequest(activity.urls[tries]);
        } else {
            FirstActivity.showUrlDialog(activity, FirstActivity.getTries(activity));
        }
    }
}
