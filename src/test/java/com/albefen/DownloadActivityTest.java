/*
 * Exercises DownloadActivity with Robolectric against a StubServer that serves two files of
 * 300,000 and 200,000 bytes from a temporary folder. Before each test, every Aria download task is
 * removed. Each test downloads through Aria, opens the activity and checks its rows, its buttons
 * and the task list. waitFor polls a condition while draining the main looper, and row lays out
 * the list so that its view holders exist.
 */
package com.albefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.albefen.databinding.ItemDownBinding;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.util.CommonUtil;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // The files are all zero bytes; only their sizes are checked later.
        File data = folder.newFolder("data");
        Files.write(new File(data, "one.mp3").toPath(), new byte[300_000]);
        Files.write(new File(data, "two.mp3").toPath(), new byte[200_000]);
        server = new StubServer(data.toPath(), 0);
        // The host's part: the disk that downloads check for space
        ShadowStatFs.registerStats(folder.getRoot(), 100_000, 100_000, 100_000);
        // Aria keeps its tasks in static state across tests
        // (a task of another test may still save itself once: remove until none is left)
        waitFor(() -> {
            // false is passed to removeAllTask; the first test checks that removing a task this
            // way leaves its file on disk.
            Aria.download(this).removeAllTask(false);
            return isEmpty(Aria.download(this).getTotalTaskList());
        });
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Treats null as empty, so both forms count as no tasks.
     */
    private static boolean isEmpty(List<AbsEntity> tasks) {
        return tasks == null || tasks.isEmpty();
    }

    private String url(String name) {
        // The port is read from the server, so url depends on startServer having run.
        return "http://127.0.0.1:" + server.port() + "/" + name;
    }

    /**
     * Tries up to 300 times with 50 ms sleeps, about 15 seconds, running the main looper each
     * time. It runs the looper once more before the final check, so a condition met by a pending
     * main-thread task still passes.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    private long download(String name) throws Exception {
        // Each file is downloaded into the root of the temporary folder, beside the data folder.
        String path = new File(folder.getRoot(), name).getPath();
        long id = Aria.download(this).load(url(name)).setFilePath(path).ignoreCheckPermissions().create();
        // Returns only once the task reaches state 1; the tests rely on this for downloads that
        // have completed.
        waitFor(() -> Aria.download(this).getDownloadEntity(id).getState() == 1);
        return id;
    }

    private ItemDownBinding row(ActivityController<DownloadActivity> controller, int position) {
        RecyclerView rv = controller.get().binding.rv;
        // Measuring and laying out at 1080 by 1920 makes the list create its view holders, without
        // which findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return (ItemDownBinding) ((com.albefen.base.BaseAdapter.Holder) rv.findViewHolderForAdapterPosition(position)).binding;
    }

    @Test
    public void listsTasksNewestFirstAndRemovesOneOnLongPress() throws Exception {
        // two.mp3 is downloaded second, so row 0 showing it shows that the newest task comes
        // first.
        download("one.mp3");
        download("two.mp3");
        ActivityController<DownloadActivity> controller = Robolectric.buildActivity(DownloadActivity.class).setup();
        RecyclerView rv = controller.get().binding.rv;
        assertEquals(2, rv.getAdapter().getItemCount());

        ItemDownBinding first = row(controller, 0);
        assertEquals("two.mp3", first.name.getText().toString());
        // The size is compared with Aria's own formatting of 200,000.
        assertEquals(CommonUtil.formatFileSize(200_000), first.fileSize.getText().toString());
        assertEquals(View.INVISIBLE, first.progressBar.getVisibility());
        assertEquals(View.VISIBLE, first.speed.getVisibility());
        // A finished task's button opens its file
        first.button.performClick();
        // The expected URI is the app's content path followed by the file's canonical path.
        assertEquals("content://com.albefen/root" + new File(folder.getRoot(), "two.mp3").getCanonicalPath(),
                shadowOf(controller.get()).getNextStartedActivity().getData().toString());

        // Row 1 is one.mp3, so after removal only two.mp3 is expected to remain.
        row(controller, 1).cardview.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removal finishes off the main thread, so the test polls until one task is left.
        waitFor(() -> Aria.download(this).getTotalTaskList().size() == 1);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("two.mp3", ((DownloadEntity) Aria.download(this).getTotalTaskList().get(0)).getFileName());
        // Removing the task keeps its file
        assertTrue(new File(folder.getRoot(), "one.mp3").exists());
    }

    @Test
    public void buttonResumesAStoppedTaskAndTheScreenHearsItComplete() throws Exception {
        // Starts from a completed download and then stops it.
        long id = download("one.mp3");
        Aria.download(this).load(id).ignoreCheckPermissions().stop();
        // A finished task reports itself complete: set it back as a stopped, half-done one
        DownloadEntity entity = Aria.download(this).getDownloadEntity(id);
        // Writes back state 2 with 100,000 of 300,000 bytes, so the row's bar should read 100,000
        // × 100 / 300,000 = 33.
        entity.setState(2);
        entity.setCurrentProgress(100_000);
        entity.update();
        // A screen that was closed hears nothing more
        ActivityController<DownloadActivity> closed = Robolectric.buildActivity(DownloadActivity.class).setup();
        // This screen is destroyed before the task resumes, so its row should keep showing
        // progress.
        closed.pause().stop().destroy();
        ActivityController<DownloadActivity> controller = Robolectric.buildActivity(DownloadActivity.class).setup();
        ItemDownBinding row = row(controller, 0);
        // The visible bar shows that the row was built from the stopped state, not from a
        // completed one.
        assertEquals(View.VISIBLE, row.progressBar.getVisibility());
        assertEquals(33, row.progressBar.getProgress());

        row.button.performClick();
        // The row is looked up again on each poll, because rebinding can replace the view holder.
        waitFor(() -> row(controller, 0).progressBar.getVisibility() == View.INVISIBLE);
        assertEquals(1, Aria.download(this).getDownloadEntity(id).getState());
        // The closed screen's row still shows the stopped progress.
        assertEquals(View.VISIBLE, row(closed, 0).progressBar.getVisibility());
    }

    @Test
    public void menuClearsAllTasks() throws Exception {
        download("one.mp3");
        download("two.mp3");
        ActivityController<DownloadActivity> controller = Robolectric.buildActivity(DownloadActivity.class).setup();
        // Menu item 0 is expected to remove every task.
        shadowOf(controller.get()).clickMenuItem(0);
        waitFor(() -> isEmpty(Aria.download(this).getTotalTaskList()));
        // The adapter is checked after the task list is empty, so the screen must have emptied its
        // list as well.
        assertEquals(0, controller.get().binding.rv.getAdapter().getItemCount());
    }
}
