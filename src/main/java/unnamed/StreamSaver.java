/*
 * Copies an InputStream into the file at the given path, creating or truncating it. It works in
 * 1024-byte chunks until end of stream.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamSaver {
    InputStream input;
    String path;

    public StreamSaver(InputStream input, String path) {
        this.input = input;
        this.path = path;
    }

    public void save() throws IOException {
        File file = new File(this.path);

        OutputStream output = new BufferedOutputStream(new FileOutputStream(file));
        try {
            byte[] buffer = new byte[1024];
            int count;
            // Copies until read returns -1; a read of 0 writes nothing and the loop continues.
            while ((count = input.read(buffer)) >= 0) {
                output.write(buffer, 0, count);
            }

            output.flush();
        } finally {
            // Closes only the output file; the input stream stays open for its owner.
            output.close();
        }
    }
}
