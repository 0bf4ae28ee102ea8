/*
 * Holds an ads switch that is on by default, and returns ad unit ids unchanged.
 */
package unnamed;

import android.content.Context;

/**
 * The app's ad settings.
 */
public class AdHelper {
    public static boolean adsEnabled = true;

    public static String getAdUnitId(Context context, String adUnitId) {
        return adUnitId;
    }
}
