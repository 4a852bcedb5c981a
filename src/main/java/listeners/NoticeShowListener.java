/*
 * Wires the notice dialog's three buttons once the dialog is shown. The positive button opens the
 * value under "url" in the config, the negative button dismisses the notice, and the neutral
 * button finishes the activity and the ones below it in its task.
 */
package listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.albefen.ConfigCallback;
import com.albefen.MainActivity;

import java.util.HashMap;

/**
 * The notice dialog's buttons: the positive one opens the config's link, the negative one closes
 * the notice, the neutral one quits the app.
 */
public final class NoticeShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final MainActivity mainActivity;
    public final HashMap config;

    public NoticeShowListener(AlertDialog dialog, ConfigCallback callback, HashMap config) {
        this.dialog = dialog;
        this.mainActivity = callback.mainActivity;
        this.config = config;
    }

    /**
     * The buttons exist only after the dialog is shown, so the listeners are set here. Replacing a
     * button's click listener stops the dialog from dismissing itself when that button is pressed.
     */
    @Override
    public void onShow(DialogInterface d) {
        // The dialog stays open while the link is opened.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v ->
                mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(config.get("url"))))));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> dialog.dismiss());
        // Finishes this activity together with the activities below it in the same task.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(v -> mainActivity.finishAffinity());
    }
}
