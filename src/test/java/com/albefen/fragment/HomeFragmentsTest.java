/*
 * Robolectric tests that put home fragments in a plain themed activity and check their lists
 * against a StubServer. The server listens on the port of the app's server URL and answers from a
 * fresh temporary folder. Each test writes the reply files, hosts a fragment, then polls until its
 * RecyclerViews fill. The navigation test hosts a NavHostFragment with nav_home and clicks from
 * home to the playlist square and back. It also drives load-more on one of the square's pages.
 */
package com.albefen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.albefen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/** The home fragments, hosted by a plain activity (every argument and reply key is "": the constants are blank). */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;
    private File data;

    /**
     * A public static activity, so Robolectric can create it. It sets AppTheme before
     * super.onCreate, because the theme must be set before any view is inflated. Material widgets
     * throw an exception without a Material theme.
     */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    @Before
    public void startServer() throws Exception {
        data = folder.newFolder("data");
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        // As in the browse tests, the port comes from the app's server URL, which must name one.
        server = new StubServer(data.toPath(), port);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    private void serve(String path, String body) throws Exception {
        serve(data, path, body);
    }

    private static void serve(File data, String path, String body) throws Exception {
        Files.write(new File(data, path).toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * About 5 s of real time and 20 s of main-looper time, in 200 rounds of 100 ms idle plus 25 ms
     * sleep. The final check passes if the condition came true in the last round.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /**
     * Every call builds its own Host activity, so fragments from earlier calls stay in their own
     * activities. commitNow runs the transaction at once, so the fragment's view exists when this
     * returns, and idle() then runs the work it posted.
     */
    private static <T extends Fragment> T host(T fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void homeFillsItsListsAndAFailedListStaysEmpty() throws Exception {
        // The playlist, hot artists and new songs share one shape; the playlists' sections differ
        serve("index", "{\"\": {\"\": [{\"\": \"A\"}, {\"\": \"B\"}]}}");
        HomeOneFragment home = host(new HomeOneFragment());
        waitFor(() -> count(home.binding.rv) == 2 && count(home.binding.artistRv) == 2 && count(home.binding.songRv) == 2);
        // With this shape the playlists' sections do not parse, so that list stays at zero while
        // the other three fill.
        assertEquals(0, count(home.binding.listRv));

        serve("index", "{\"\": [{\"\": [{\"\": \"P1\"}]}]}");
        // A new fragment makes a new request, so it sees the rewritten index. Now only the
        // playlists' list fills.
        HomeOneFragment other = host(new HomeOneFragment());
        waitFor(() -> count(other.binding.listRv) == 1);
        assertEquals(0, count(other.binding.rv));
    }

    @Test
    public void newGoOpensThePlaylistSquareWhosePagesRefreshAndLoadMore() throws Exception {
        serve("index", "{\"\": [{\"\": \"Pop\"}, {\"\": \"Rock\"}]}");
        serve("1Pop", "{\"\": {\"\": [{\"\": \"L1\"}, {\"\": \"L2\"}]}}");
        // A page file is named by a number followed by the tag. After one load-more the first tab
        // holds 3 rows, and the request after that has no file.
        serve("31Pop", "{\"\": {\"\": [{\"\": \"L3\"}]}}");
        NavHostFragment nav = host(NavHostFragment.create(R.navigation.nav_home));
        // The home fragment is the graph's start destination, so it is the nav host's first child.
        HomeOneFragment home = (HomeOneFragment) nav.getChildFragmentManager().getFragments().get(0);
        home.binding.newGo.performClick();
        // idle() runs the navigation so that the destination has changed before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.cloudMusicComposeFragment, nav.getNavController().getCurrentDestination().getId());

        // The primary navigation fragment is the fragment of the current destination.
        HomeTwoFragment square = (HomeTwoFragment) nav.getChildFragmentManager().getPrimaryNavigationFragment();
        waitFor(() -> square.binding.tab.getTabCount() == 2);
        assertEquals("Rock", square.binding.tab.getTabAt(1).getText().toString());
        PlayListFragment page = (PlayListFragment) HomeTwoFragment.getFragments(square).get(0);
        // The page's binding stays null until its view is created, so the binding is checked
        // before the count.
        waitFor(() -> page.binding != null && count(page.binding.rv) == 2);
        page.binding.srl.autoLoadMore();
        waitFor(() -> count(page.binding.rv) == 3);
        // The next page is missing: the list stays as it was
        page.binding.srl.autoLoadMore();
        waitFor(() -> !page.binding.srl.isLoading());
        assertEquals(3, count(page.binding.rv));

        // The toolbar's first child view is clicked, and the check after it expects this to lead
        // back to home.
        square.binding.toolbar.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.homeOneFragment, nav.getNavController().getCurrentDestination().getId());
    }

    @Test
    public void playlistDetailListsTheSongsOfItsArgument() throws Exception {
        serve("7", "{\"\": [{\"\": \"S1\"}, {\"\": \"S2\"}]}");
        PlayListDetailFragment detail = new PlayListDetailFragment();
        Bundle args = new Bundle();
        args.putString("", "7");
        detail.setArguments(args);
        host(detail);
        waitFor(() -> count(detail.binding.rv) == 2);
        // The subtitle should show the argument itself, "7".
        assertEquals("7", detail.binding.ctl.getSubtitle().toString());
    }
}
