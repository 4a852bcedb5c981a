/*
 * Robolectric tests that start each browse activity against a StubServer and check what its lists
 * show. Before each test, the server listens on the port of the app's R.string.server_url and
 * answers from a fresh temporary folder. After each test, the server is stopped. A test writes
 * reply bodies with serve, and the server reads the file on every request, so writing the file
 * again between refreshes changes the next reply. waitFor runs the paused main looper while the
 * requests finish. The playback tests count the callbacks on the player's controller before and
 * after destroying the page.
 */
package com.albefen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.albefen.R;
import com.albefen.notification.MediaService;
import com.albefen.notification.MusicNotification;
import com.google.android.material.card.MaterialCardView;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import player.AppHolder;
import stub.StubServer;
import theme.ThemeColors;

/** The browse screens, started by intent (every extra and reply key is "": the constants are blank). */
@RunWith(RobolectricTestRunner.class)
public class BrowseActivitiesTest {
    /**
     * A fresh folder for each test, deleted after it, so a file served in one test cannot answer a
     * request in another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;
    private File data;

    @Before
    public void startServer() throws Exception {
        data = folder.newFolder("data");
        // The stub takes the port from the app's own server URL, so the app's requests reach it
        // unchanged. The URL must name a port: Uri.getPort gives -1 when it has none, and
        // ServerSocket rejects -1.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        server = new StubServer(data.toPath(), port);
    }

    @After
    public void stopServer() throws Exception {
        // Closing the socket ends the server's accept loop and frees the port for the next test's
        // server.
        server.stop();
    }

    /**
     * The file name is the request path, relative to the data folder. Nothing creates folders, so
     * a path with a folder in it needs that folder to exist. Writing the file again replaces the
     * reply for the next request.
     */
    static void serve(File data, String path, String body) throws Exception {
        Files.write(new File(data, path).toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Each round moves the paused main looper on by 100 ms, so posted UI work and delayed
     * callbacks run. It then sleeps 25 ms of real time so the server and request threads can
     * progress. With 200 rounds the limit is about 5 s of real time and 20 s of looper time.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        // The condition is checked once more, so a condition met in the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    static int count(RecyclerView rv) {
        // Counts zero while no adapter is set, so a condition can be polled before the page
        // attaches its adapter.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private <T extends Activity> T start(Class<T> type, String extra) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // requests have begun when this returns.
        return Robolectric.buildActivity(type, new Intent().putExtra("", extra)).setup().get();
    }

    @Test
    public void artistPageShowsDetailsAndSongs() throws Exception {
        serve(data, "Adele", "{\"\": {\"\": [{\"\": \"Hello\"}, {\"\": \"Skyfall\"}]}}");
        ArtistDetailActivity activity = start(ArtistDetailActivity.class, "Adele");
        waitFor(() -> count(activity.binding.rv) == 2);
        waitFor(() -> activity.binding.sheet.content.getText().toString().contains("Skyfall"));
        assertEquals("Adele", activity.binding.ctl.getTitle().toString());
    }

    @Test
    public void artistNameWithASpaceAsksForThatArtist() throws Exception {
        serve(data, "Nora", "{\"\": {\"\": [{\"\": \"Other\"}]}}");
        // A one-song "Nora" file is set as a trap. If the name were cut at its space, that file
        // would answer and the list would hold 1 row, not 2. The stub decodes the path with
        // URLDecoder, so a space sent as %20 or + still finds "Nora Vale".
        serve(data, "Nora Vale", "{\"\": {\"\": [{\"\": \"One\"}, {\"\": \"Two\"}]}}");
        ArtistDetailActivity activity = start(ArtistDetailActivity.class, "Nora Vale");
        waitFor(() -> activity.binding.sheet.content.getText().toString().contains("Two"));
        assertEquals(2, count(activity.binding.rv));
    }

    @Test
    public void listPageShowsSongsAndRefreshAsksAgain() throws Exception {
        serve(data, "42", "{\"\": [{\"\": \"A\"}]}");
        ListDetailActivity activity = start(ListDetailActivity.class, "42");
        waitFor(() -> count(activity.binding.rv) == 1);
        // The file is replaced while the page is open, so only a new request can bring the second
        // song.
        serve(data, "42", "{\"\": [{\"\": \"A\"}, {\"\": \"B\"}]}");
        activity.binding.srl.autoRefresh();
        waitFor(() -> count(activity.binding.rv) == 2);
        // A failed request leaves the list as it was and closes the refresh
        new File(data, "42").delete();
        activity.binding.srl.autoRefresh();
        waitFor(() -> !activity.binding.srl.isRefreshing());
        assertEquals(2, count(activity.binding.rv));
    }

    @Test
    public void playlistSquareHasATabPerTag() throws Exception {
        serve(data, "index", "{\"\": [{\"\": \"Pop\"}, {\"\": \"Rock\"}]}");
        // The square takes no extra. Its tags are answered by the file "index", which the stub
        // also uses for the root path.
        PlayListAllActivity activity = start(PlayListAllActivity.class, null);
        waitFor(() -> activity.binding.tab.getTabCount() == 2);
        assertEquals("Rock", activity.binding.tab.getTabAt(1).getText().toString());
        // One fragment for each tab: two tags give two fragments.
        assertEquals(2, PlayListAllActivity.getFragments(activity).size());
    }

    @Test
    public void playlistPageShowsSongsAndRefreshAsksAgain() throws Exception {
        Robolectric.setupService(MediaService.class);
        // This count is the baseline, taken before the page exists. After the page is destroyed
        // the count must come back to it, so every callback the page added must have been removed.
        int callbacks = callbacks();
        serve(data, "9", "{\"\": [{\"\": \"a\"}]}");
        // The controller is kept, unlike with start(), so the test can pause, stop and destroy the
        // activity later.
        ActivityController<PlayListDetailActivity> controller =
                Robolectric.buildActivity(PlayListDetailActivity.class, new Intent().putExtra("", "9")).setup();
        PlayListDetailActivity activity = controller.get();
        waitFor(() -> count(activity.binding.rv) == 1);
        serve(data, "9", "{\"\": [{\"\": \"a\"}, {\"\": \"b\"}]}");
        activity.binding.srl.autoRefresh();
        waitFor(() -> count(activity.binding.rv) == 2);
        // Closing the page lets go of the player's controller
        controller.pause().stop().destroy();
        assertEquals(callbacks, callbacks());
    }

    /** How many callbacks listen to the player's controller. */
    private static int callbacks() {
        // getMediaController returns the framework controller as a plain object, so it is cast
        // before its Robolectric shadow is read.
        return shadowOf((MediaController) MusicNotification.getInstance().mediaController.getMediaController()).getCallbacks().size();
    }

    @Test
    public void searchPagesLoadMoreRefreshAndATapPlays() throws Exception {
        // The host's part: the playback service runs
        Robolectric.setupService(MediaService.class);
        int callbacks = callbacks();
        // Page files are named by page number followed by the keyword. Two songs on page 0 and one
        // on page 1 make 3 rows after one load-more, and page 2 has no file.
        serve(data, "0rock", "{\"\": [{\"\": \"a\"}, {\"\": \"b\"}]}");
        serve(data, "1rock", "{\"\": [{\"\": \"c\"}]}");
        ActivityController<SearchDetailActivity> controller =
                Robolectric.buildActivity(SearchDetailActivity.class, new Intent().putExtra("", "rock")).setup();
        SearchDetailActivity activity = controller.get();
        RecyclerView rv = activity.binding.rv;
        waitFor(() -> count(rv) == 2);
        activity.binding.srl.autoLoadMore();
        waitFor(() -> count(rv) == 3);
        // Page 2 is missing: the list stays as it was
        activity.binding.srl.autoLoadMore();
        // State None means the load-more has ended, even though it failed, so the row count is
        // checked only after that.
        waitFor(() -> activity.binding.srl.getState() == RefreshState.None);
        assertEquals(3, count(rv));
        // Refresh starts again at page 0
        activity.binding.srl.autoRefresh();
        waitFor(() -> count(rv) == 2);

        // Nothing lays out the list by itself here. Without a measure and layout pass, no view
        // holders are bound and findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // Tapping row 1 ("b") should make index 1 the current one and put "b" in the
        // notification's metadata.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, AppHolder.getInstance().currentIndex);
        assertEquals("b", MusicNotification.getInstance().metadata.getDescription().getMediaId());
        // The playing row is selected (the host's part: Robolectric's session tells no controller)
        shadowOf((MediaController) MusicNotification.getInstance().mediaController.getMediaController())
                .executeOnMetadataChanged((MediaMetadata) MusicNotification.getInstance().metadata.getMediaMetadata());
        // The expected colour comes from colorPrimaryContainer in the activity's theme.
        int selected = ThemeColors.getColor(activity, R.attr.colorPrimaryContainer, 2131034812);
        waitFor(() -> {
            // The list is laid out again in every round, so a rebind caused by the metadata change
            // reaches the bound row before its colour is read.
            rv.layout(0, 0, 1080, 1920);
            return ((MaterialCardView) rv.findViewHolderForAdapterPosition(1).itemView).getCardBackgroundColor().getDefaultColor() == selected;
        });
        controller.pause().stop().destroy();
        // Same check as in the playlist test: destroying the page must remove every callback it
        // added.
        assertEquals(callbacks, callbacks());
    }
}
