/*
 * Tests the media service's playback path under Robolectric. A StubServer answers each song's URL
 * and picture requests from files, and ShadowMediaPlayer is given each URL's duration. AppHolder's
 * playlist holds four items, a to d. Tests start the service, move through the playlist by
 * transport controls, click listeners or media-button broadcasts, and read the results from
 * MusicNotification's controller and metadata and from AppHolder's current index. A last test
 * loads lyrics into an LrcView and checks the line shown at a given time.
 */
package com.albefen;

import static com.albefen.DownloadActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.net.Uri;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.albefen.databinding.SheetPlayBinding;
import com.albefen.notification.MediaService;
import com.albefen.notification.MusicNotification;
import com.albefen.notification.PlayerPrepareCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import listeners.NextClickListener;
import listeners.PlayClickListener;
import lyrics.LrcLoadTask;
import me.wcy.lrcview.LrcView;
import player.AppHolder;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MediaServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;
    private File data;

    @Before
    public void startServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        data = folder.newFolder("data");
        server = new StubServer(data.toPath(), Uri.parse(context.getString(R.string.server_url)).getPort());
        AppHolder.getInstance().playlist = new ArrayList<>();
        AppHolder.getInstance().currentIndex = 0;
        // Each id gets a URL reply, a picture reply copied from the app's play icon so it decodes
        // to a real bitmap, a 180_000 ms duration and a playlist item titled "song " plus the id.
        for (String id : new String[]{"a", "b", "c", "d"}) {
            // The server's URL reply for the song, and the host's part: the audio it names
            String url = "http://127.0.0.1:" + server.port() + "/" + id + ".mp3";
            Files.write(new File(data, "url?id=" + id).toPath(), (PlayerPrepareCallback.decodeString("1d4b521d")
                    + url + PlayerPrepareCallback.decodeString("62")).getBytes(StandardCharsets.UTF_8));
            Files.copy(new File("src/main/res/drawable/ic_play.png").toPath(), new File(data, "pic?id=" + id).toPath());
            // The shadow player needs registered info for a data source to prepare it; 180_000 ms
            // here is the duration the metadata check expects.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(180_000, 0));
            AppHolder.getInstance().playlist.add(new MediaBrowserCompat.MediaItem(new MediaDescriptionCompat.Builder()
                    .setMediaId(id).setTitle("song " + id).build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Returns -1 while the controller has no playback state yet, so waits on it can begin before
     * anything has played.
     */
    static int state() {
        PlaybackStateCompat state = MusicNotification.getInstance().mediaController.getPlaybackState();
        return state == null ? -1 : state.getState();
    }

    @Test
    public void playsThePlaylistItemAtTheIndex() throws Exception {
        MediaService service = Robolectric.setupService(MediaService.class);
        // Queue index 1 is song b, which the checks below expect as the current index, the title
        // and the 180_000 ms duration.
        service.transport.skipToQueueItem(1);
        waitFor(() -> state() == PlaybackStateCompat.STATE_PLAYING);
        assertEquals(1, AppHolder.getInstance().currentIndex);
        assertTrue(MediaService.getPlayer(service).isPlaying());
        assertEquals("song b", MusicNotification.getInstance().metadata.getDescription().getTitle().toString());
        assertEquals(180_000, MusicNotification.getInstance().metadata.getLong("android.media.metadata.DURATION"));
        // The album art replaces the current item with one that carries it
        waitFor(() -> AppHolder.getInstance().playlist.get(1).getDescription().getIconBitmap() != null);
        assertEquals("b", AppHolder.getInstance().playlist.get(1).getMediaId());
        // The main screen's buttons
        new PlayClickListener(3, MusicNotification.getInstance().mediaController.getPlaybackState()).onClick(null);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state());
        new NextClickListener().onClick(null);
        waitFor(() -> state() == PlaybackStateCompat.STATE_PLAYING && AppHolder.getInstance().currentIndex == 2);
    }

    /** One press, as the system sends it: DOWN, then UP. */
    private static void press(int keyCode) {
        Context context = RuntimeEnvironment.getApplication();
        // Each press is two broadcasts, down then up, addressed to the app's own package; idling
        // the main looper delivers both before press returns.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(context.getPackageName())
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mediaButtonsDoTheirActions() throws Exception {
        Robolectric.setupService(MediaService.class);
        // Play starts index 0; next and previous each need a wait because the new song must be
        // fetched and prepared, while pause, play and stop have already taken effect when press
        // returns.
        press(KeyEvent.KEYCODE_MEDIA_PLAY);
        waitFor(() -> state() == PlaybackStateCompat.STATE_PLAYING);
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        waitFor(() -> state() == PlaybackStateCompat.STATE_PLAYING && AppHolder.getInstance().currentIndex == 1);
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        waitFor(() -> state() == PlaybackStateCompat.STATE_PLAYING && AppHolder.getInstance().currentIndex == 0);
        press(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state());
        press(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
        press(KeyEvent.KEYCODE_MEDIA_STOP);
        // Stop leaves STATE_NONE rather than a paused state.
        assertEquals(PlaybackStateCompat.STATE_NONE, state());
    }

    @Test
    public void lyricsShowTheLineOfTheCurrentTime() throws Exception {
        // Two lyric lines, one at 1 s and one at 65.5 s.
        Files.write(new File(data, "lrc?id=a").toPath(), "[00:01.00]one\n[01:05.50]two\n".getBytes(StandardCharsets.UTF_8));
        // The app theme is applied so the sheet layout's theme attributes resolve during
        // inflation.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LrcView lrcView = SheetPlayBinding.inflate(LayoutInflater.from(context)).lrcview;
        // The task runs directly on the test thread, and the wait covers the lyrics reaching the
        // view.
        new LrcLoadTask(lrcView, "lrc?id=a").run();
        waitFor(() -> lrcView.getText().length() > 0);
        // At 70_000 ms the shown line is the last one starting before that time: 65_500 ms, "two".
        lrcView.updateTime(70_000);
        assertEquals("two", lrcView.getText().toString());
    }
}
