/*
 * Boots the app under Robolectric and prints what the screen holds. With no video property it
 * opens the launcher activity. With one, it runs a save of that file, waits for the save to end,
 * lists the saved outputs and then prints the save screen. Printing walks the view tree and
 * reports only views that are shown.
 */
package cyvarix.zentertain.xvideostudio.videoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import cyvarix.zentertain.xvideostudio.videoeditor.edit_activity.MainActivity;
import cyvarix.zentertain.xvideostudio.videoeditor.edit_activity.SaveActivity;
import unnamed.AppState;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, with Robolectric as the host, and prints what the screen
 * shows: `mvn test -Dtest=StartApp`, or `mvn test -Dtest=StartApp -Dvideo=FILE` to save FILE.
 * Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String video = System.getProperty("video");
        if (video == null) {
            // The launch intent is resolved from the manifest, so this opens whichever activity is
            // marked as the launcher.
            Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
            print(main);
            return;
        }
        // Made absolute so that a path given relative to the working folder still names the file.
        // The duration is registered because Robolectric's media retriever has no metadata for
        // real files.
        video = new File(video).getAbsolutePath();
        TestMedia.registerDuration(video);
        Intent intent = new Intent(context, SaveActivity.class).putExtra("Videodata", video);
        Activity save = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        // The save runs on a background thread; its end is posted to the main looper.
        View loading = save.findViewById(R.id.frmll);
        // Polls at most 600 times at 100 ms each, about a minute. The main looper is idled each
        // time so the posted end of the save can run and hide the loading frame.
        for (int i = 0; i < 600 && loading.getVisibility() != View.GONE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Null when the app folder was never made, hence the empty array below.
        File[] saved = new File(AppState.basePath + AppState.appFolder).listFiles((dir, name) -> name.startsWith("VEditor_"));
        for (File file : saved == null ? new File[0] : saved) {
            System.out.println("saved: " + file + " (" + file.length() + " bytes)");
        }
        print(save);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is not visible, so whole hidden branches
        // are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            // Adapter views print their item count, 0 when no adapter is set, labelled with the
            // view's id name.
            System.out.println("list " + view.getResources().getResourceEntryName(view.getId()) + ": "
                    + (list.getAdapter() == null ? 0 : list.getAdapter().getCount()) + " items");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
