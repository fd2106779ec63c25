package app.device;

import java.io.Closeable;

public class IoUtils {
    /** Closes quietly; null is allowed. */
    public static void close(Closeable closeable) {
        // All closing behaviour comes from FileUtils.closeQuietly; this adds nothing to it.
        FileUtils.closeQuietly(closeable);
    }
}
