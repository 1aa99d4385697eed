// Stand-in for the video-meeting client's logger: android.util.Log with String.format arguments.
package us.zoom.core.helper;

import android.util.Log;

public class ZMLog {
    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    public static void e(String tag, Throwable t, String msg, Object... args) {
        Log.e(tag, format(msg, args), t);
    }

    private static String format(String msg, Object... args) {
        return msg == null || args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
    }
}
