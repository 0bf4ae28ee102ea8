/*
 * Static storage paths for the app, plus filtered and sorted listings of its folders for the
 * screens. Each public list method picks a set of extensions and hands it to listFiles.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import cyvarix.zentertain.xvideostudio.videoeditor.edit_activity.SaveActivity;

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
    /**
     * Joined once, when the class loads; assigning basePath or appFolder later leaves it as it
     * was.
     */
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
        // listFiles gives null when dir is missing, is not a folder or cannot be read.
        if (files == null) {
            return paths;
        }
        // Files sort by path name, so "VEditor_1.mp4" comes before "VEditor_2.mp4".
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            // Takes the text after the last dot, lowered with Locale.ROOT so the result does not
            // depend on the device language. "Clip.MP4" gives "mp4", and a name without a dot
            // gives the whole name.
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            // isFile drops folders even when their names end in a listed extension.
            if (file.isFile() && Arrays.asList(extensions).contains(extension)) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    /**
     * "mm:ss", with the hours ahead when there are any, as the save screen shows times.
     */
    public static String formatDuration(long millis) {
        return SaveActivity.formatTime(millis);
    }
}
