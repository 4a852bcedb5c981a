/*
 * Asserts nothing: its result is the text printed to standard output, with standard error
 * discarded. It reuses MainActivityTest.writeReplies and NowPlayingTest.bindService, so what it
 * prints follows those replies. The intent that FirstActivity started is passed to MainActivity
 * unchanged. The helpers lay the list out before reading each row and print name and artist pairs.
 */
package com.albefen;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.albefen.activity.FirstActivity;
import com.albefen.base.BaseAdapter;
import com.albefen.databinding.ItemHomeMusicBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import stub.StubServer;

/**
 * The start: the host's part around the app. Builds the stand-in's replies, starts it on the
 * setting's port, launches the launcher screen, opens the main screen that it starts and
 * prints what the main screen shows (the notice and the list).
 * Run: mvn -q -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        // The blank constants of this copy make the app print stack traces; keep the output short
        System.setErr(new PrintStream(OutputStream.nullOutputStream()));
        // A plain temporary directory, since this class has no TemporaryFolder rule.
        Path data = Files.createTempDirectory("replies");
        MainActivityTest.writeReplies(data.toFile());
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        StubServer server = new StubServer(data, port);
        NowPlayingTest.bindService();
        try {
            FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
            DownloadActivityTest.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
            Intent next = shadowOf(first).getNextStartedActivity();
            // config is read from the class because it is a static field, so it is still there
            // after the launcher finishes.
            System.out.println("FirstActivity: config " + FirstActivity.config + ", opens " + next.getComponent().getShortClassName());

            // Built from the intent FirstActivity started, so whatever FirstActivity put into it
            // reaches MainActivity as in a real launch.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // Waits for both the list adapter and an alert dialog, since either can come first.
            DownloadActivityTest.waitFor(() -> main.musicAdapter != null && ShadowDialog.getLatestDialog() instanceof AlertDialog);
            AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
            System.out.println("MainActivity notice: " + text(notice, androidx.appcompat.R.id.alertTitle) + " / "
                    + text(notice, android.R.id.message) + " [" + notice.getButton(DialogInterface.BUTTON_POSITIVE).getText()
                    + "] [" + notice.getButton(DialogInterface.BUTTON_NEGATIVE).getText()
                    + "] [" + notice.getButton(DialogInterface.BUTTON_NEUTRAL).getText() + "]");
            print("MainActivity list", main.binding.rv);
        } finally {
            server.stop();
        }
    }

    private static String text(AlertDialog dialog, int id) {
        // String.valueOf turns a null text into the word "null" instead of throwing.
        return String.valueOf(((TextView) dialog.findViewById(id)).getText());
    }

    private static String row(RecyclerView rv, int position) {
        // Lays the list out at 1080 by 1920 so holders exist for the rows; each row prints as its
        // name, a dash and its artist.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        ItemHomeMusicBinding row = (ItemHomeMusicBinding) ((BaseAdapter.Holder) rv.findViewHolderForAdapterPosition(position)).binding;
        return row.name.getText() + " - " + row.artist.getText();
    }

    private static void print(String screen, RecyclerView rv) {
        System.out.println(screen + ":");
        // One printed line per adapter item, in position order.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            System.out.println("  " + row(rv, i));
        }
    }
}
