/*
 * Drives the launcher and main screens under Robolectric against a StubServer that answers from
 * files in a temporary data folder. Before each test, writeReplies and writeDownloadReplies fill
 * that folder with one reply per request. The server then starts on the port of the app's
 * server_url string, and the media service's binder is registered. Tests click through dialogs,
 * the drawer and list rows, then check what the screens show and which activities they start.
 * latestAlert and row read that screen state back.
 */
package com.albefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.albefen.activity.FirstActivity;
import com.albefen.adapter.MusicAdapter;
import com.albefen.base.BaseAdapter;
import com.albefen.databinding.ItemHomeMusicBinding;
import com.albefen.utils.UiHelper;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import player.AppHolder;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Gives every test its own data folder, deleted afterwards, so replies written by one test
     * never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Created in startServer and stopped in stopServer; theLineSwitchDialogRetriesTheChosenLine
     * replaces it with a new server on the same port.
     */
    private StubServer server;

    /** The stand-in's replies for the start and the main screen, keys built with the app's own decode methods. */
    static void writeReplies(File data) throws Exception {
        // Each call writes one file named after the request it answers; the index reply's name
        // field is what startLoadsTheConfigAndOpensTheMainScreen later reads back from
        // FirstActivity.config.
        write(data, "index", Map.of("name", "stand-in"));
        // These values are what mainScreenShowsTheConfigNoticeAndTheList expects on the notice:
        // title "Notice", message "A new version", buttons "Open", "Later" and "Quit", and "url"
        // as the address that both the notice's positive button and the drawer's link open.
        write(data, "config", Map.of(
                ConfigCallback.decodeString("e403651f095f2e1778170349"), "0.0",
                ConfigCallback.decodeString("e404562b095f2f3f5e173243"), "Notice",
                ConfigCallback.decodeString("e404562b095f2c1a7a19326e"), "A new version",
                ConfigCallback.decodeString("e404562b095f2f137c190245332541"), "Open",
                ConfigCallback.decodeString("e404562b095f2f137c19024533274f"), "Later",
                ConfigCallback.decodeString("e404562b095f2f137c190245332548"), "Quit",
                ConfigCallback.decodeString("e7207f2614472904562b095f"), ConfigCallback.decodeString("e720451c0c46"),
                "url", "http://127.0.0.1/notice"));
        // One key serves both levels of the nested list reply; its two entries give the main list
        // its two rows, so row 1 reads "Evening".
        String key = MainListCallback.decodeString();
        write(data, "list", Map.of(key, Map.of(key, List.of(Map.of("", "Morning"), Map.of("", "Evening")))));
        // Only the keyword "love" has replies; the first source returns two songs and the second
        // source one, and the search test tells them apart by the names Love1, Love2 and Love3.
        write(data, "search?keyword=love", Map.of(SearchCallback.decodeString("2856444a504f52"), List.of(song("Love1"), song("Love2"))));
        write(data, "search2?keyword=love", Map.of(OtherSearchCallback.decodeHexXor("1c6d736f7f7a706f72"), List.of(Map.of("", "Love3",
                OtherSearchCallback.decodeHexXor("1f7a797d"), "Love3", OtherSearchCallback.decodeHexXor("106673686f72"), "Singer", OtherSearchCallback.decodeHexXor("1878"), "3"))));
    }

    /** The detail and the variant's URL that a song's download asks for. */
    static void writeDownloadReplies(File data, int port) throws Exception {
        // aDetailWithoutVariantsShowsTheDialogWithNoChoices also reads this detail reply raw and
        // expects an empty choice list when it is fed to SongDetailCallback directly.
        write(data, "detail", Map.of(SongDetailCallback.decodeHexXor("32392929"), Map.of(
                SongDetailCallback.decodeHexXor("25203d35323b3435"), Map.of(
                        DownloadClickListener.decodeHexXor("3609141c3c3a191d"), "Love1", DownloadClickListener.decodeHexXor("240613080f12"), "Singer"),
                SongDetailCallback.decodeHexXor("3a222d3339263b"), SongDetailCallback.decodeHexXor("3827253c"))));
        // The download reply embeds the server's own port, so the file URL resolves to this same
        // server and the download test can compare task.getUrl() with it.
        Files.write(new File(data, "download").toPath(), (DownloadClickListener.decodeHexXor("30120b44") + "http://127.0.0.1:" + port
                + "/love1.mp3" + DownloadClickListener.decodeHexXor("4f")).getBytes(StandardCharsets.UTF_8));
        // 100_000 zero bytes; the download test checks that the saved file has exactly this
        // length.
        Files.write(new File(data, "love1.mp3").toPath(), new byte[100_000]);
    }

    /**
     * Builds one search hit: the name goes under the empty key and under a named field, with
     * "Singer" as the artist; the "9" spliced into the fourth field's value is what the variants
     * dialog's first entry is expected to contain.
     */
    private static Map<String, String> song(String name) {
        return Map.of("", name,
                SearchCallback.decodeString("1a49545c5c5a595d"), name,
                SearchCallback.decodeString("084653484f52"), "Singer",
                SearchCallback.decodeString("044d534f5f444e58"), SearchCallback.decodeString("044d534f5f49") + name
                        + SongDetailCallback.decodeHexXor("643e3c3c") + SongDetailCallback.decodeHexXor("3437213a2f292d63343e3c3c20763521233029726036313e7363262f2363")
                        + "9" + SongDetailCallback.decodeHexXor("34"));
    }

    /**
     * Serialises any map or list with Gson and writes it as UTF-8, replacing an existing file of
     * the same name.
     */
    private static void write(File data, String name, Object reply) throws Exception {
        Files.write(new File(data, name).toPath(), new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void startServer() throws Exception {
        // Named "data" so theLineSwitchDialogRetriesTheChosenLine can find the same folder again
        // under folder.getRoot().
        File data = folder.newFolder("data");
        writeReplies(data);
        // Taking the port from the app's own server_url resource means requests the app builds
        // from that URL reach this server without any app setting being changed.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        writeDownloadReplies(data, port);
        server = new StubServer(data.toPath(), port);
        // Registered before any activity is built, so the main screen's media browser finds the
        // service when it connects.
        NowPlayingTest.bindService();
    }

    @After
    public void stopServer() throws Exception {
        // Stopping here frees the port for the next test, which starts a new server on it.
        server.stop();
    }

    /**
     * Returns null for a dismissed or non-alert dialog, so waitFor(() -> latestAlert() != null)
     * passes only once an alert is actually showing.
     */
    private static AlertDialog latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Measures and lays the list out at 1080 by 1920 first, because a RecyclerView that has not
     * been laid out has no view holders and findViewHolderForAdapterPosition would return null;
     * the text read is the row's name field.
     */
    private static String row(RecyclerView rv, int position) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return ((ItemHomeMusicBinding) ((BaseAdapter.Holder) rv.findViewHolderForAdapterPosition(position)).binding).name.getText().toString();
    }

    @Test
    public void startLoadsTheConfigAndOpensTheMainScreen() throws Exception {
        // setup() runs create, start and resume, which begins the start request against the
        // server.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // The started activity is only peeked here, so the assertion below can still take it.
        DownloadActivityTest.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertEquals("stand-in", FirstActivity.config.get("name"));
        assertTrue(first.isFinishing());
    }

    @Test
    public void withoutTheServerTheStartOffersTheLineSwitchDialog() throws Exception {
        // Stopping the server before launch makes the start request fail, which is what brings up
        // the line-switch dialog.
        server.stop();
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        DownloadActivityTest.waitFor(() -> latestAlert() != null);
        AlertDialog dialog = latestAlert();
        // Back and outside touches cannot dismiss it, so the user must either retry a line or
        // leave; leaving finishes the launcher.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(1, dialog.getListView().getCount());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(first.isFinishing());
    }

    @Test
    public void theLineSwitchDialogRetriesTheChosenLine() throws Exception {
        server.stop();
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        DownloadActivityTest.waitFor(() -> latestAlert() != null);
        // A new server on the old port with the same data folder, started while the dialog is
        // showing, so only the retry from the positive button can reach it.
        server = new StubServer(new File(folder.getRoot(), "data").toPath(), server.port());
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DownloadActivityTest.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenShowsTheConfigNoticeAndTheList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The notice and the list arrive asynchronously and in no fixed order, so the wait covers
        // both.
        DownloadActivityTest.waitFor(() -> latestAlert() != null && main.musicAdapter != null);
        AlertDialog notice = latestAlert();
        assertEquals("Notice", text(notice, androidx.appcompat.R.id.alertTitle));
        assertEquals("A new version", text(notice, android.R.id.message));
        assertEquals("Open", notice.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Later", notice.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Quit", notice.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertFalse(shadowOf(notice).isCancelable());
        // getNextStartedActivity consumes the intent, so each later check sees only what the next
        // click starts.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("http://127.0.0.1/notice", shadowOf(main).getNextStartedActivity().getDataString());
        // "Later" only dismisses the notice and starts nothing.
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(notice.isShowing());
        // The drawer is wired with the config
        main.binding.drawerRoot.getMenu().performIdentifierAction(R.id.nav_link, 0);
        assertEquals("http://127.0.0.1/notice", shadowOf(main).getNextStartedActivity().getDataString());
        main.binding.drawerRoot.getMenu().performIdentifierAction(R.id.nav_download, 0);
        assertEquals(DownloadActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        RecyclerView rv = main.binding.rv;
        // Two rows, one per entry of the list reply.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Evening", row(rv, 1));
    }

    @Test
    public void searchListsTheMatchingSongsAndAnEmptyKeywordShowsTheError() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DownloadActivityTest.waitFor(() -> main.musicAdapter != null);
        // The click posts the dialog; idling the main looper lets it show before latestAlert reads
        // it.
        main.binding.search.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog dialog = latestAlert();
        TextInputLayout input = dialog.findViewById(R.id.text_input_layout);
        // With the field empty, the positive button sets an error and leaves the dialog open
        // instead of searching.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(input.getError());
        assertTrue(dialog.isShowing());
        input.getEditText().setText("love");
        // Typing into the field clears the error.
        assertFalse(input.isErrorEnabled());

        // The adapter is replaced on each result, so keeping the old reference and waiting until
        // main.musicAdapter differs detects that the search reply has been applied.
        MusicAdapter list = main.musicAdapter;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DownloadActivityTest.waitFor(() -> main.musicAdapter != list);
        RecyclerView rv = main.binding.rv;
        assertEquals("Love1", row(rv, 0));
        assertEquals("Love2", row(rv, 1));
        // The results also become the player's playlist in list order, and tapping row 1 makes
        // index 1 current.
        assertEquals("Love2", AppHolder.getInstance().playlist.get(1).getDescription().getTitle().toString());
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, AppHolder.getInstance().currentIndex);

        // The other source's reply arrives at OtherSearchCallback
        main.binding.search.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog other = latestAlert();
        ((TextInputLayout) other.findViewById(R.id.text_input_layout)).getEditText().setText("love");
        MusicAdapter first = main.musicAdapter;
        // The neutral button searches the second source with the same keyword; its single hit,
        // Love3, becomes row 0.
        other.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        DownloadActivityTest.waitFor(() -> main.musicAdapter != first);
        assertEquals("Love3", row(rv, 0));
    }

    @Test
    public void moreOffersTheVariantsAndDownloadsTheChosenOne() throws Exception {
        // Registers 100_000 blocks of total, free and available space for the external storage
        // directory in the StatFs shadow, so space queries there return these numbers.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        // Clears tasks left by earlier tests, so a task list of size one below means this test's
        // download.
        Aria.download(this).removeAllTask(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DownloadActivityTest.waitFor(() -> main.musicAdapter != null);
        main.binding.search.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog search = latestAlert();
        ((TextInputLayout) search.findViewById(R.id.text_input_layout)).getEditText().setText("love");
        MusicAdapter list = main.musicAdapter;
        search.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DownloadActivityTest.waitFor(() -> main.musicAdapter != list);
        // Called only to lay out the list, so row 0's view holder exists for the click on its more
        // button.
        row(main.binding.rv, 0);
        ((ItemHomeMusicBinding) ((BaseAdapter.Holder) main.binding.rv.findViewHolderForAdapterPosition(0)).binding).more.performClick();

        DownloadActivityTest.waitFor(() -> latestAlert() != null);
        AlertDialog variants = latestAlert();
        // The first variant's label carries the "9" that song() built into the reply.
        assertTrue(variants.getListView().getAdapter().getItem(0).toString().contains("9"));
        variants.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DownloadActivityTest.waitFor(() -> Aria.download(this).getTotalTaskList() != null && Aria.download(this).getTotalTaskList().size() == 1);
        DownloadEntity task = (DownloadEntity) Aria.download(this).getTotalTaskList().get(0);
        assertEquals("http://127.0.0.1:" + server.port() + "/love1.mp3", task.getUrl());
        // The target path lies inside the app's download_folder and is named after the song.
        assertTrue(task.getFilePath().contains(main.getString(R.string.download_folder) + "/"));
        assertTrue(task.getFilePath().contains("Love1"));
        // Once the entity reports state 1, the file on disk must hold all 100_000 bytes of
        // love1.mp3.
        DownloadActivityTest.waitFor(() -> Aria.download(this).getDownloadEntity(task.getId()).getState() == 1);
        assertEquals(100_000, new File(task.getFilePath()).length());

        // The snackbar shown for the download has an action that opens DownloadActivity.
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(DownloadActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDetailWithoutVariantsShowsTheDialogWithNoChoices() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UiHelper.showLoading(main);
        // The detail reply is read straight from the data folder and passed to SongDetailCallback
        // with no network call, so the dialog can be checked as soon as onSuccess returns.
        String detail = new String(Files.readAllBytes(new File(folder.getRoot(), "data/detail").toPath()), StandardCharsets.UTF_8);
        new SongDetailCallback(main, "Plain").onSuccess(detail);
        // Zero entries: the dialog still opens for a detail that offers no variant.
        assertEquals(0, latestAlert().getListView().getAdapter().getCount());
    }
}
