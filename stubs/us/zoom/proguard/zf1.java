// Stand-in for the video-meeting client's error reporter: c() logs the message as an error.
package us.zoom.proguard;

import android.util.Log;

public class zf1 {
    public static void c(String message) {
        Log.e("zf1", message);
    }
}
