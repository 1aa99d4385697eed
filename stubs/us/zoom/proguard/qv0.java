// Stand-in for the video-meeting client's thread helper: a() tells whether the caller runs on the
// main thread.
package us.zoom.proguard;

import android.os.Looper;

public class qv0 {
    public static boolean a() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
