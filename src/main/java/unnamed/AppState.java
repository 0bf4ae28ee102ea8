package unnamed;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Where the app keeps its files, and the listings of them that the screens show.
 */
public class AppState {
    /** The external storage root. */
    public static String basePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /** The app's folder under basePath, where saved videos and audio lie. */
    public static String appFolder = "/VEditor";
    /** Work files of a save, under the app's folder; emptied after each save. */
    public static String tempFolder = "temp";
    public static String rootDir = basePath + appFolder;
    /** The images' subfolder of rootDir. */
    public static String folderName = "Images";

    private static final String[] AUDIO_EXTENSIONS = {"mp3", "wav", "m4a", "aac", "ogg", "amr", "flac"};
    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    private static final String[] VIDEO_EXTENSIONS = {"mp4"};

    public static ArrayList<String> listAudioFiles(String dir) {
        return listFiles(dir, AUDIO_EXTENSIONS);
    }

    public static ArrayList<String> listImageFiles(String dir) {
        return listFiles(dir, IMAGE_EXTENSIONS);
    }

    public static ArrayList<String> listVideoFiles(String dir) {
        return listFiles(dir, VIDEO_EXTENSIONS);
    }

    /**
     * Absolute paths of the files in dir with one of the extensions, sorted by name so that
     * listings taken one after another index alike; empty when dir is missing.
     */
    private static ArrayList<String> listFiles(String dir, String[] extensions) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return paths;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            if (file.isFile() && Arrays.asList(extensions).contains(extension)) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    /**
     * "mm:ss", with the hours ahead when there are any: 65000 gives "01:05", 3723000 "01:02:03".
     */
    @SuppressLint("DefaultLocale")
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, (seconds / 60) % 60, seconds % 60);
        }
        return String.format("%02d:%02d", (seconds / 60) % 60, seconds % 60);
    }
}
