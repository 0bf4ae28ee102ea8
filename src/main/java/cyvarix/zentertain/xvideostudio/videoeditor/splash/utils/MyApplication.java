/*
 * At each process start, puts the bundled ffmpeg binary in the app's data folder as an executable
 * file. It also offers a banner helper that only hides the frame it is given.
 */
package cyvarix.zentertain.xvideostudio.videoeditor.splash.utils;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import unnamed.StreamSaver;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        installFfmpeg();
    }

    /**
     * Copies the bundled asset "ffmpeg" to the path that SaveActivity runs, once.
     */
    private void installFfmpeg() {
        File ffmpeg = new File("/data/data/" + getPackageName() + "/ffmpeg");
        // A file already present is left as it is, so the copy happens only on the first start.
        if (ffmpeg.exists()) {
            return;
        }
        // The parent folder must exist before StreamSaver writes to the path.
        ffmpeg.getParentFile().mkdirs();
        try (InputStream input = getAssets().open("ffmpeg")) {
            new StreamSaver(input, ffmpeg.getPath()).save();
            ffmpeg.setExecutable(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The banner slot. The ad stand-in serves no banner, so the frame stays empty and hidden.
     */
    public static void loadBannerAd(Activity activity, FrameLayout adView, int type) {
        adView.setVisibility(View.GONE);
    }
}
