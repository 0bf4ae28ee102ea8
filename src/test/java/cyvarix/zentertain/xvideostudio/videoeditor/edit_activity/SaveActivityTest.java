/*
 * Runs SaveActivity on a 2-second video made in the shared storage. It checks the screen during
 * and after the save, along with playback, sharing and leaving. The AsyncTask executor is replaced
 * with a paused one, so the save's background work waits until finishSave runs it. The in-progress
 * state can therefore be checked first, and idling the main looper afterwards delivers the result
 * to the views. Saved outputs are found in the app folder by their VEditor_ name pattern.
 */
package cyvarix.zentertain.xvideostudio.videoeditor.edit_activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import cyvarix.zentertain.xvideostudio.videoeditor.R;
import cyvarix.zentertain.xvideostudio.videoeditor.TestMedia;
import cyvarix.zentertain.xvideostudio.videoeditor.view.MyVideoView;
import unnamed.AppState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {
    /**
     * Holds queued background tasks until runAll is called. A new one is made for each test, since
     * JUnit builds a new instance per test.
     */
    private final PausedExecutorService saveThread = new PausedExecutorService();
    private File appFolder;
    private SaveActivity activity;

    @Before
    public void startSave() throws Exception {
        TestMedia.useDeviceStorage();
        appFolder = new File(AppState.basePath + AppState.appFolder);
        File video = TestMedia.makeVideo(new File(AppState.basePath, "input.mp4"));
        // A leftover file in the temp folder lets the first test check that a save empties it.
        File work = new File(appFolder, AppState.tempFolder + "/work.tmp");
        work.getParentFile().mkdirs();
        assertTrue(work.createNewFile());
        // Must be set before the activity is built, so the save task it starts lands on the paused
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(saveThread);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class).putExtra("Videodata", video.getPath());
        // setup runs the lifecycle up to resume; the save is queued but has not run yet.
        activity = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
    }

    private File[] savedFiles() {
        // Null when the folder is missing, hence the empty array.
        File[] files = appFolder.listFiles((dir, name) -> name.matches("VEditor_.*\\.mp4"));
        return files == null ? new File[0] : files;
    }

    private void finishSave() {
        // Runs the queued save on this thread, then idles the main looper so the work it posts
        // back reaches the views.
        saveThread.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void savesACopyWhileTheSpinnerShowsThenShowsTheResult() {
        // Before the save runs, the spinner is up, sharing is off and home is hidden.
        assertTrue(view(R.id.spin_kit).isShown());
        assertFalse(view(R.id.ivshare1).isEnabled());
        assertEquals(View.INVISIBLE, view(R.id.iv_home).getVisibility());

        finishSave();

        File[] saved = savedFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        // An empty temp folder shows that the work.tmp from startSave was removed.
        assertEquals(0, new File(appFolder, AppState.tempFolder).list().length);
        assertEquals(View.GONE, view(R.id.frmll).getVisibility());
        assertTrue(view(R.id.vvVideoView).isShown());
        assertEquals(View.VISIBLE, view(R.id.iv_home).getVisibility());
        for (int id : new int[]{R.id.ivshare1, R.id.ivshare2, R.id.ivshare3, R.id.ivsharemore}) {
            assertTrue(view(id).isEnabled());
        }
        // The player must point at the new file, not at the input.
        assertEquals(saved[0].getPath(), shadowOf((MyVideoView) view(R.id.vvVideoView)).getVideoPath());
    }

    @Test
    public void aFailedSaveOffersNothingToPlayOrShare() throws Exception {
        // Text in a file named like an mp4, with a duration registered so that reading metadata
        // works and any failure comes from the save itself.
        File notAVideo = new File(AppState.basePath, "notes.mp4");
        Files.write(notAVideo.toPath(), "not a video".getBytes());
        ShadowMediaMetadataRetriever.addMetadata(notAVideo.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class).putExtra("Videodata", notAVideo.getPath());
        // A second activity built over the same paused executor; finishSave runs every queued
        // task, this one's included.
        activity = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();

        finishSave();

        assertEquals("Video not saved", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.frmll).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.iv_home).getVisibility());
        // After a failure nothing is offered to play or share, but home is back.
        assertFalse(view(R.id.vvVideoView).isShown());
        assertFalse(view(R.id.ivshare1).isEnabled());
    }

    @Test
    public void playPausesAndSeeks() {
        finishSave();
        MyVideoView video = view(R.id.vvVideoView);
        ShadowVideoView player = shadowOf(video);
        TextView left = view(R.id.txtDurationleft);

        view(R.id.btnvideoPlay).performClick();
        assertTrue(video.isPlaying());
        // The shadow player knows no real length, so it is given 2000 ms.
        player.setDuration(2000);
        video.seekTo(1500);
        // 600 ms of looper time lets timed work posted by the screen run. 1500 ms is expected to
        // show as 00:01, and the 2000 ms total as 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("00:01", left.getText().toString());
        assertEquals("00:02", ((TextView) view(R.id.txtDuration)).getText().toString());
        assertEquals(View.INVISIBLE, view(R.id.btnvideoPlay).getVisibility());

        // Tapping the video is expected to pause it and bring the play button back.
        view(R.id.vvVideoView).performClick();
        assertFalse(video.isPlaying());
        video.seekTo(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // While paused, the seek to 0 is expected to leave the elapsed label at 00:01.
        assertEquals("00:01", left.getText().toString());
        assertEquals(View.VISIBLE, view(R.id.btnvideoPlay).getVisibility());

        SeekBar seekBar = view(R.id.seekVideo);
        // Progress is in milliseconds, so releasing the bar at 1200 must seek the video to 1200.
        seekBar.setProgress(1200);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(1200, video.getCurrentPosition());
    }

    @Test
    public void sharesToOneAppOrAChooser() throws Exception {
        finishSave();
        // With checkActivities on, Robolectric's startActivity throws when no registered activity
        // matches, as on a device that lacks the app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("video/*");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(whatsApp);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(whatsApp, filter);

        // A press must tint the label light and the release must return it to grayy. The first
        // target's app is not registered, so the release ends in the not-installed toast.
        touch(R.id.ivshare1, MotionEvent.ACTION_DOWN);
        assertEquals(activity.getResources().getColor(R.color.light), ((TextView) view(R.id.tvshare1)).getCurrentTextColor());
        touch(R.id.ivshare1, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getResources().getColor(R.color.grayy), ((TextView) view(R.id.tvshare1)).getCurrentTextColor());
        assertEquals("Facebook doesn't installed", ShadowToast.getTextOfLatestToast());

        view(R.id.ivshare2).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The second share must go to the registered package, with a content Uri from the app's
        // provider and text that starts with the app name.
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("video/*", sent.getType());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://" + activity.getPackageName() + ".provider", stream.getScheme() + "://" + stream.getAuthority());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.app_name)));

        // Checking is turned off so that the chooser, which no registered activity handles, can
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        view(R.id.ivsharemore).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // More must wrap the same ACTION_SEND in a chooser.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    private void touch(int id, int action) {
        long now = SystemClock.uptimeMillis();
        // Both event times are now, and the point (5, 5) lies inside the button.
        // dispatchTouchEvent lets the view's own touch listener see the event.
        view(id).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    @Test
    public void homeAndBackReturnToTheMainScreen() {
        finishSave();
        view(R.id.iv_home).performClick();
        // Home and back must both open MainActivity in a new task that clears the old one, with
        // exactly those two flags.
        assertMainScreenStarted(shadowOf(activity).getNextStartedActivity());
        activity.onBackPressed();
        assertMainScreenStarted(shadowOf(activity).getNextStartedActivity());
    }

    private void assertMainScreenStarted(Intent intent) {
        assertNotNull(intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }
}
