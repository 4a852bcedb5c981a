/*
 * Plays songs through the main screen's now-playing panel and checks what it shows. startServer
 * writes the shared replies, then a "play" search reply of two songs with their URL, lyrics and
 * picture replies, and binds the media service. aTappedSongPlaysInThePanel then searches, taps a
 * row and drives the panel's seek bar and buttons. After each song change, playing() waits for the
 * expected index and hands the session's metadata to the shadow controller, so the panel receives
 * it. writeAudio, bindService, playing and icon are static, so the other test classes call them
 * too.
 */
package com.albefen;

import static com.albefen.DownloadActivityTest.waitFor;
import static com.albefen.MediaServiceTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.MotionEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.media.MediaBrowserServiceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.albefen.databinding.ActivityMainBinding;
import com.albefen.notification.MediaService;
import com.albefen.notification.MusicNotification;
import com.albefen.notification.PlayerPrepareCallback;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import player.AppHolder;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NowPlayingTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File data = folder.newFolder("data");
        MainActivityTest.writeReplies(data);
        server = new StubServer(data.toPath(), Uri.parse(app.getString(R.string.server_url)).getPort());
        // Two hits, Love1 and Love2, with the same artist; unlike song() in MainActivityTest they
        // carry no entry under the empty key.
        List<Map<String, String>> songs = new ArrayList<>();
        for (String id : new String[]{"Love1", "Love2"}) {
            songs.add(Map.of(SearchCallback.decodeString("1a49545c5c5a595d"), id, SearchCallback.decodeString("084653484f52"), "Singer",
                    SearchCallback.decodeString("044d534f5f444e58"), SearchCallback.decodeString("044d534f5f49") + id));
            writeAudio(data, server.port(), id);
        }
        // Only the keyword "play" is answered here, and its two hits become the two-item playlist
        // the test waits for.
        Files.write(new File(data, "search?keyword=play").toPath(), new Gson().toJson(Map.of(SearchCallback.decodeString("2856444a504f52"), songs))
                .getBytes(StandardCharsets.UTF_8));
        bindService();
    }

    /** The stand-in's url, lyrics and picture replies of a song id; its audio is registered with the MediaPlayer shadow. */
    static void writeAudio(File data, int port, String id) throws Exception {
        // The audio URL points at this same server, under the song id.
        String url = "http://127.0.0.1:" + port + "/" + id + ".mp3";
        Files.write(new File(data, "url?id=" + id).toPath(), (PlayerPrepareCallback.decodeString("1d4b521d")
                + url + PlayerPrepareCallback.decodeString("62")).getBytes(StandardCharsets.UTF_8));
        // The song id shows from 0 s, so it appears as soon as playback starts, and "end" from
        // 65.5 s, which the seek check reaches.
        Files.write(new File(data, "lrc?id=" + id).toPath(), ("[00:00.00]" + id + "\n[01:05.50]end\n").getBytes(StandardCharsets.UTF_8));
        Files.copy(new File("src/main/res/drawable/ic_play.png").toPath(), new File(data, "pic?id=" + id).toPath());
        // The registered 180_000 ms duration is what the panel's max time label shows.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(180_000, 0));
    }

    /** The host's part: Robolectric starts no bound service, so the main screen's browser gets the service's binder. */
    static void bindService() {
        Application app = RuntimeEnvironment.getApplication();
        // setupService creates the service, and its binder for the MediaBrowserServiceCompat
        // interface is registered for that component, so a bindService call for it receives this
        // binder.
        MediaService service = Robolectric.setupService(MediaService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** Waits for the song at index to play, then the host's part: the session's metadata reaches the controller. */
    static void playing(int index) throws Exception {
        // Both conditions are needed: a playing state alone could still belong to the previous
        // index.
        waitFor(() -> state() == PlaybackStateCompat.STATE_PLAYING && AppHolder.getInstance().currentIndex == index);
        ShadowMediaController controller = Shadow.extract((MediaController) MusicNotification.getInstance().mediaController.getMediaController());
        MediaMetadata metadata = (MediaMetadata) MusicNotification.getInstance().metadata.getMediaMetadata();
        // The shadow controller keeps the metadata as its current value and the callback call
        // notifies registered listeners; idling the looper lets the panel's posted updates run.
        controller.setMetadata(metadata);
        controller.executeOnMetadataChanged(metadata);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int icon(ActivityMainBinding binding) {
        // Compares drawables by the resource id the shadow recorded at creation, which is how the
        // test tells ic_play from ic_pause.
        return shadowOf(binding.playFab.getDrawable()).getCreatedFromResId();
    }

    private static void touch(Slider slider, int action, float x) {
        // A single-pointer event at x, halfway down the slider.
        slider.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, slider.getHeight() / 2f, 0));
    }

    @Test
    public void aTappedSongPlaysInThePanel() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityMainBinding binding = main.binding;
        waitFor(() -> main.musicAdapter != null);
        binding.search.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(R.id.text_input_layout)).getEditText().setText("play");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A playlist of size 2 signals that the search reply has been turned into the playlist.
        waitFor(() -> AppHolder.getInstance().playlist.size() == 2);
        RecyclerView rv = binding.rv;
        // Laid out so row 0's view holder exists to be clicked.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        playing(0);
        assertEquals("Love1", binding.nameOne.getText().toString());
        assertEquals("Singer", binding.nameTwo.getText().toString());
        // The max label shows the 180_000 ms duration, formatted the app's way.
        assertEquals(MainActivity.formatTime(180_000), binding.max.getText().toString());
        assertEquals(R.drawable.ic_pause, icon(binding));
        waitFor(() -> "Love1".equals(binding.lrcview.getText().toString()));

        // Seeking from the seek bar moves the time and the lyrics with it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Slider seekbar = binding.seekbar;
        seekbar.measure(0, 0);
        // With a width of 1000, a touch at x 900 lands about 90% along the track, less the
        // slider's padding; on the 180_000 ms song that is well past 120_000 ms and past the 65.5
        // s line, so the lyrics show "end".
        seekbar.layout(0, 0, 1000, seekbar.getMeasuredHeight());
        touch(seekbar, MotionEvent.ACTION_DOWN, 900);
        touch(seekbar, MotionEvent.ACTION_UP, 900);
        // The idle lets the seek reach the player and the panel's time label update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        int position = MediaService.getPlayer(services.ServiceLocator.get().service.get()).getCurrentPosition();
        assertTrue(String.valueOf(position), position > 120_000);
        assertEquals(MainActivity.formatTime(position), binding.time.getText().toString());
        assertEquals("end", binding.lrcview.getText().toString());

        // Item 0's art is awaited before skipping away, and the drawable check after coming back
        // to it relies on that art.
        waitFor(() -> AppHolder.getInstance().playlist.get(0).getDescription().getIconBitmap() != null);
        binding.nextButton.performClick();
        playing(1);
        assertEquals("Love2", binding.nameOne.getText().toString());
        binding.prevButton.performClick();
        playing(0);
        assertEquals("Love1", binding.nameOne.getText().toString());
        assertNotNull(binding.icon.getDrawable());

        // Tapping the play button pauses the playing song and switches its icon back to ic_play.
        binding.playFab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state());
        assertEquals(R.drawable.ic_play, icon(binding));
    }
}
