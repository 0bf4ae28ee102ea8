/*
 * Drives MainActivity against real files. Before each test the shared storage is emptied and two
 * videos, two images and two audio files are made with ffmpeg. Each test launches the activity
 * itself, after any changes to the files, then works the three grids through rows, taps, long
 * presses and the dialogs they raise, idling the main looper where work is posted. Listings are
 * sorted by name, so index 0 is VEditor_1.mp4, a.png or a.wav.
 */
package cyvarix.zentertain.xvideostudio.videoeditor.edit_activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cyvarix.zentertain.xvideostudio.videoeditor.R;
import cyvarix.zentertain.xvideostudio.videoeditor.TestMedia;
import unnamed.AppState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private File[] videos, images, audio;
    private MainActivity activity;

    @Before
    public void makeTheUsersFiles() throws Exception {
        TestMedia.useDeviceStorage();
        // Videos and audio share rootDir and are told apart by extension; images go in the Images
        // subfolder.
        File folder = new File(AppState.rootDir);
        File imageFolder = new File(AppState.rootDir, AppState.folderName);
        videos = new File[]{TestMedia.makeVideo(new File(folder, "VEditor_1.mp4")), TestMedia.makeVideo(new File(folder, "VEditor_2.mp4"))};
        // One frame from a solid-colour source gives a small still image.
        images = new File[]{TestMedia.make(new File(imageFolder, "a.png"), "color=red:size=64x48", "-frames:v", "1"),
                TestMedia.make(new File(imageFolder, "b.jpg"), "color=blue:size=64x48", "-frames:v", "1")};
        // One-second sine tones saved as wav.
        audio = new File[]{TestMedia.make(new File(folder, "a.wav"), "sine=duration=1"),
                TestMedia.make(new File(folder, "b.wav"), "sine=duration=1")};
    }

    private void launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup runs create, start and resume, so the grids are filled before this returns.
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private GridView grid(int id) {
        return activity.findViewById(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the grid's first item and answers the dialog. */
    private void longPressFirst(GridView grid, int answer) {
        // Calls the grid's long-press listener directly with a freshly built row 0. It then
        // presses the given button of the latest AlertDialog and idles so that any posted refresh
        // runs.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(answer).performClick();
        idle();
    }

    @Test
    public void launchInstallsFfmpegAndShowsEachList() {
        launch();
        // MyApplication's onCreate runs when Robolectric starts the app, so the copied ffmpeg must
        // already be executable.
        assertTrue(new File("/data/data/" + activity.getPackageName() + "/ffmpeg").canExecute());
        for (int id : new int[]{R.id.grid_video, R.id.grid_image, R.id.lstfavouriteAudio}) {
            assertTrue(grid(id).isShown());
            assertEquals(2, grid(id).getAdapter().getCount());
        }
    }

    @Test
    public void videoRowShowsPlaysSharesAndDeletes() {
        launch();
        GridView grid = grid(R.id.grid_video);
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("VEditor_1.mp4", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
        // The size is the byte length divided by 1024 with integer division, followed by "KB".
        assertEquals(videos[0].length() / 1024 + "KB", ((TextView) row.findViewById(R.id.txtSize)).getText().toString());
        // The registered 2000 ms must show as 00:02.
        assertEquals("00:02", ((TextView) row.findViewById(R.id.txtTime)).getText().toString());

        row.findViewById(R.id.ivPlay).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Play must hand the file's own file Uri to a viewer in another app.
        assertEquals(Uri.fromFile(videos[0]), view.getData());
        assertEquals("video/*", view.getType());

        row.findViewById(R.id.ivMore).performClick();
        // The ivMore button is expected to pass the path to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(videos[0].getPath()));

        // Deletes twice, rebuilding row 0 each time because the list has shrunk. left is the count
        // expected after each confirm: 1, then 0.
        for (int left = 1; left >= 0; left--) {
            grid.getAdapter().getView(0, null, grid).findViewById(R.id.ivDelete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
            assertEquals(left, grid.getAdapter().getCount());
        }
        assertFalse(videos[0].exists() || videos[1].exists());
        // The last delete leaves no videos, and a toast says so.
        assertEquals("No Video Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageTapShowsItAndLongPressDeletes() throws Exception {
        launch();
        GridView grid = grid(R.id.grid_image);
        // Position 1 is b.jpg, since the listing is sorted.
        grid.performItemClick(null, 1, 1);
        Dialog snapshot = ShadowDialog.getLatestDialog();
        assertTrue(snapshot.isShowing());
        ImageView image = snapshot.findViewById(R.id.imgSnapshot);
        // The image loads off the main thread. This polls up to 50 times at 20 ms each, idling the
        // looper each time, until the drawable arrives.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(image.getDrawable());

        // The negative answer must keep the file; the positive one deletes it and drops it from
        // the grid.
        longPressFirst(grid, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(images[0].exists());
        longPressFirst(grid, DialogInterface.BUTTON_POSITIVE);
        assertFalse(images[0].exists());
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void audioTapOpensAViewerAndLongPressDeletes() {
        launch();
        GridView grid = grid(R.id.lstfavouriteAudio);
        // a.wav comes first in the sorted listing.
        assertEquals("a.wav", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.textView1)).getText().toString());
        grid.performItemClick(null, 0, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("audio/*", view.getType());
        // Audio is expected to go out as a content Uri from the app's FileProvider, with read
        // permission granted to the viewer.
        assertEquals("content://" + activity.getPackageName() + ".provider", view.getData().getScheme() + "://" + view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        longPressFirst(grid, DialogInterface.BUTTON_POSITIVE);
        assertFalse(audio[0].exists());
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void emptyFoldersHideTheirGrids() {
        for (File file : images) {
            file.delete();
        }
        for (File file : audio) {
            file.delete();
        }
        // Launched after the deletes so the listings see empty folders.
        launch();
        // Empty grids are expected to be INVISIBLE, keeping their space, rather than GONE.
        assertEquals(View.INVISIBLE, grid(R.id.grid_image).getVisibility());
        assertEquals(View.INVISIBLE, grid(R.id.lstfavouriteAudio).getVisibility());
    }
}
