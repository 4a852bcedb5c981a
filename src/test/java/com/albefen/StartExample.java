package com.albefen;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.media.MediaBrowserCompat;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.albefen.activity.FirstActivity;
import com.albefen.adapter.MusicAdapter;
import com.albefen.base.BaseAdapter;
import com.albefen.databinding.ActivityMainBinding;
import com.albefen.databinding.ItemHomeMusicBinding;
import com.albefen.databinding.ItemListBinding;
import com.albefen.fragment.HomeFragmentsTest;
import com.albefen.fragment.HomeOneFragment;
import com.albefen.fragment.HomeTwoFragment;
import com.google.android.material.textfield.TextInputLayout;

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

import player.AppHolder;
import stub.StubServer;

/**
 * The start: the host's part around the app. Builds the stand-in's replies, starts it on the
 * setting's port, launches the launcher screen and prints what each screen shows.
 * Run: mvn -q -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        // The blank constants of this copy make the app print stack traces; keep the output short
        System.setErr(new PrintStream(OutputStream.nullOutputStream()));
        Path data = Files.createTempDirectory("replies");
        MainActivityTest.writeReplies(data.toFile());
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        StubServer server = new StubServer(data, port);
        NowPlayingTest.bindService();
        try {
            FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
            DownloadActivityTest.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
            Intent next = shadowOf(first).getNextStartedActivity();
            System.out.println("FirstActivity: config " + FirstActivity.config + ", opens " + next.getComponent().getShortClassName());

            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            DownloadActivityTest.waitFor(() -> main.musicAdapter != null && ShadowDialog.getLatestDialog() instanceof AlertDialog);
            AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
            System.out.println("MainActivity notice: " + text(notice, androidx.appcompat.R.id.alertTitle) + " / "
                    + text(notice, android.R.id.message) + " [" + notice.getButton(DialogInterface.BUTTON_POSITIVE).getText()
                    + "] [" + notice.getButton(DialogInterface.BUTTON_NEGATIVE).getText()
                    + "] [" + notice.getButton(DialogInterface.BUTTON_NEUTRAL).getText() + "]");
            notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            print("MainActivity list", main.binding.rv);

            main.binding.search.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            AlertDialog search = (AlertDialog) ShadowDialog.getLatestDialog();
            ((TextInputLayout) search.findViewById(R.id.text_input_layout)).getEditText().setText("love");
            MusicAdapter list = main.musicAdapter;
            search.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            DownloadActivityTest.waitFor(() -> main.musicAdapter != list);
            print("MainActivity search \"love\"", main.binding.rv);

            // The host's part: the stand-in serves each song's audio, the MediaPlayer shadow knows its length
            for (MediaBrowserCompat.MediaItem song : AppHolder.getInstance().playlist) {
                NowPlayingTest.writeAudio(data.toFile(), port, song.getMediaId());
            }
            ActivityMainBinding panel = main.binding;
            panel.rv.findViewHolderForAdapterPosition(0).itemView.performClick();
            NowPlayingTest.playing(0);
            System.out.println("Now playing: " + panel.nameOne.getText() + " - " + panel.nameTwo.getText() + ", " + panel.max.getText()
                    + ", pause icon " + (NowPlayingTest.icon(panel) == R.drawable.ic_pause));
            DownloadActivityTest.waitFor(() -> AppHolder.getInstance().playlist.get(0).getDescription().getIconBitmap() != null);
            panel.nextButton.performClick();
            NowPlayingTest.playing(1);
            System.out.println("Next: " + panel.nameOne.getText());

            // The home fragments in a plain host with the nav graph; every request of this copy asks the root
            HomeFragmentsTest.serve(data.toFile(), "index", "{\"\": {\"\": [{\"\": \"Hit1\"}, {\"\": \"Hit2\"}]}}");
            NavHostFragment nav = HomeFragmentsTest.host(NavHostFragment.create(R.navigation.nav_home));
            HomeOneFragment home = (HomeOneFragment) nav.getChildFragmentManager().getFragments().get(0);
            DownloadActivityTest.waitFor(() -> home.binding.songRv.getAdapter() != null);
            titles("HomeOneFragment rv", home.binding.rv);
            titles("HomeOneFragment artistRv", home.binding.artistRv);
            titles("HomeOneFragment songRv", home.binding.songRv);
            // The playlists' sections have another shape, so a second home gets that reply
            HomeFragmentsTest.serve(data.toFile(), "index", "{\"\": [{\"\": [{\"\": \"List1\"}, {\"\": \"List2\"}]}]}");
            HomeOneFragment lists = HomeFragmentsTest.host(new HomeOneFragment());
            DownloadActivityTest.waitFor(() -> lists.binding.listRv.getAdapter() != null);
            titles("HomeOneFragment listRv", lists.binding.listRv);
            HomeFragmentsTest.serve(data.toFile(), "index", "{\"\": [{\"\": \"Pop\"}, {\"\": \"Rock\"}]}");
            home.binding.newGo.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            HomeTwoFragment square = (HomeTwoFragment) nav.getChildFragmentManager().getPrimaryNavigationFragment();
            DownloadActivityTest.waitFor(() -> square.binding.tab.getTabCount() > 0);
            System.out.print("HomeTwoFragment tabs:");
            for (int i = 0; i < square.binding.tab.getTabCount(); i++) {
                System.out.print(" " + square.binding.tab.getTabAt(i).getText());
            }
            System.out.println();
        } finally {
            server.stop();
        }
    }

    private static String text(AlertDialog dialog, int id) {
        return String.valueOf(((TextView) dialog.findViewById(id)).getText());
    }

    private static String row(RecyclerView rv, int position) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        ItemHomeMusicBinding row = (ItemHomeMusicBinding) ((BaseAdapter.Holder) rv.findViewHolderForAdapterPosition(position)).binding;
        return row.name.getText() + " - " + row.artist.getText();
    }

    private static void titles(String list, RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        System.out.print(list + ":");
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            System.out.print(" " + ((ItemListBinding) ((BaseAdapter.Holder) rv.findViewHolderForAdapterPosition(i)).binding).title.getText());
        }
        System.out.println();
    }

    private static void print(String screen, RecyclerView rv) {
        System.out.println(screen + ":");
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            System.out.println("  " + row(rv, i));
        }
    }
}
