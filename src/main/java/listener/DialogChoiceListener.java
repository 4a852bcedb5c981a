/*
 * Handles the positive button of the variant dialog. It reads which row is checked, shows the
 * loading dialog and asks the server for the download URL of that variant of the song at
 * parentCallback.url. DownloadClickListener receives the reply or the failure.
 */
package listener;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.albefen.DownloadClickListener;
import com.albefen.SongDetailCallback;
import com.albefen.utils.UiHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import network.RequestCall;
import network.UrlRequest;

/**
 * The variant dialog's positive button: asks for the chosen variant's URL, which
 * DownloadClickListener downloads.
 */
public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    /**
     * Supplies the activity whose context shows the loading dialog, and the song URL that goes
     * into the query.
     */
    public final SongDetailCallback parentCallback;
    /**
     * Indexed by the checked row, so its order must match the rows of the dialog.
     */
    public final ArrayList types;
    public final String[] titles;
    public final HashMap fileInfo;
    public final HashMap extendFields;

    public DialogChoiceListener(SongDetailCallback parentCallback, ArrayList types, String[] titles, HashMap fileInfo, HashMap extendFields) {
        this.parentCallback = parentCallback;
        this.types = types;
        this.titles = titles;
        this.fileInfo = fileInfo;
        this.extendFields = extendFields;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The row is read from the dialog's list rather than from which, because which identifies
        // the button that was pressed.
        int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
        // Shown before the request is sent; its callback is the one that closes it.
        UiHelper.showLoading(parentCallback.mainActivity.context);
        // Built before the try so that an encoding failure can be passed to the same callback.
        DownloadClickListener callback = new DownloadClickListener(parentCallback, extendFields, fileInfo, titles, position);
        try {
            // Both values are encoded so that a URL containing "&" or "=" cannot split the query;
            // for example, "a&b" is sent as "a%26b".
            new RequestCall(new UrlRequest("download?type=" + URLEncoder.encode(String.valueOf(types.get(position)), "UTF-8") + "&url="
                    + URLEncoder.encode(parentCallback.url, "UTF-8"), null)).enqueue(callback);
        } catch (UnsupportedEncodingException e) {
            // The failure goes through the same callback that a failed request would reach.
            callback.onError(e);
        }
    }
}
