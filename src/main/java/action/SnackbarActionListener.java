/*
 * Opens the downloads screen when the Snackbar action is tapped. The activity used to start it is
 * reached through the stored callback's parentCallback.
 */
package action;

import android.content.Intent;
import android.view.View;

import com.albefen.DownloadActivity;
import com.albefen.DownloadClickListener;
import com.albefen.MainActivity;

/**
 * The download Snackbar's action: opens the downloads screen.
 */
public final class SnackbarActionListener implements View.OnClickListener {
    public final DownloadClickListener callback;

    public SnackbarActionListener(int type, DownloadClickListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // A null callback or parentCallback throws NullPointerException here, before any activity
        // starts.
        MainActivity mainActivity = callback.parentCallback.mainActivity;
        mainActivity.startActivity(new Intent(mainActivity, DownloadActivity.class));
    }
}
