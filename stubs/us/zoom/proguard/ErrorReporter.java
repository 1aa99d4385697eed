// Stand-in for the video-meeting client's crash reporter: logs the error.
package us.zoom.proguard;

import android.util.Log;

public class ErrorReporter {
    public static void report(Throwable throwable) {
        Log.e("ErrorReporter", throwable.getMessage(), throwable);
    }
}
