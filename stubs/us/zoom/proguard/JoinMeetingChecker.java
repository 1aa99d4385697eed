// Stand-in for the video-meeting client's check before joining a meeting: nothing stands in the
// way, so it confirms at once.
package us.zoom.proguard;

import android.content.Context;

public class JoinMeetingChecker {
    public interface Callback {
        void onConfirmed();
    }

    public static void check(Context context, Callback callback) {
        callback.onConfirmed();
    }
}
