package log;

import android.util.Log;

/**
 * Stand-in for the H5 account SDK's logger (not served): writes to the Android log.
 */
public final class Logger2 {
    private Logger2() {
    }

    /**
     * Debug line; the SDK's flag for collecting the line changes nothing here.
     */
    public static void d(String tag, String message, boolean isCollect) {
        Log.d(tag, message);
    }
}
