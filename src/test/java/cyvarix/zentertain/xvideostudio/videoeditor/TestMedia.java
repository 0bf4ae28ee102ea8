/*
 * Test helpers built around one external storage folder shared by the whole run. They make video,
 * image and audio files by running ffmpeg, and register each video's duration, read with ffprobe,
 * with Robolectric's media retriever. Both tools go through run, which fails with their output
 * when they exit nonzero.
 */
package cyvarix.zentertain.xvideostudio.videoeditor;

import android.media.MediaMetadataRetriever;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import unnamed.AppState;

/** Media files for runs and tests, made and read with Debian's ffmpeg and ffprobe. */
public final class TestMedia {
    private TestMedia() {
    }

    /**
     * Created on the first call and kept for the rest of the JVM run.
     */
    private static Path storage;

    /**
     * Gives every test of the run one external storage, as one device has (AppState and the
     * FileProvider each keep the root that they first see), with the app's folder emptied.
     */
    public static void useDeviceStorage() throws IOException {
        if (storage == null) {
            storage = Files.createTempDirectory("external-storage");
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
        File appFolder = new File(AppState.rootDir);
        if (appFolder.exists()) {
            try (Stream<Path> paths = Files.walk(appFolder.toPath())) {
                // Reverse order visits deeper paths first: .../VEditor/Images/a.png, then
                // .../VEditor/Images, then .../VEditor. Each folder is therefore empty by the time
                // File.delete reaches it.
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    /** Makes a 2-second mp4 at file and registers its duration. */
    public static File makeVideo(File file) throws IOException, InterruptedException {
        // A 160x120 test pattern at 10 frames a second for 2 seconds, in a pixel format that
        // common players accept.
        make(file, "testsrc=duration=2:size=160x120:rate=10", "-pix_fmt", "yuv420p");
        registerDuration(file.getPath());
        return file;
    }

    /** Makes file with ffmpeg from one of its lavfi sources, with the given output options. */
    public static File make(File file, String source, String... options) throws IOException, InterruptedException {
        file.getParentFile().mkdirs();
        // -nostdin keeps ffmpeg from reading the test's input, and -y overwrites an existing file.
        // -loglevel error keeps the output short, and -f lavfi makes source a filter description
        // rather than a file.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-y", "-loglevel", "error", "-f", "lavfi", "-i", source));
        command.addAll(Arrays.asList(options));
        // The output path goes last, after the caller's options.
        command.add(file.getPath());
        run(command.toArray(new String[0]));
        return file;
    }

    /** Tells Robolectric's media framework the file's real duration, read with ffprobe. */
    public static void registerDuration(String path) throws IOException, InterruptedException {
        String seconds = run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "default=nw=1:nk=1", path).trim();
        // ffprobe prints seconds such as 2.000000, which rounds to "2000" milliseconds.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(Math.round(Double.parseDouble(seconds) * 1000)));
    }

    private static String run(String... command) throws IOException, InterruptedException {
        // Merging stderr into stdout lets one reader drain everything, so the process never stalls
        // on a full error pipe. The output is read to its end before waitFor.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder output = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                output.append(line).append('\n');
            }
        }
        if (process.waitFor() != 0) {
            throw new IOException(String.join(" ", command) + " failed: " + output);
        }
        return output.toString();
    }
}
