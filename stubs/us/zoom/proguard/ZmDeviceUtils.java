// Stand-in for the video-meeting client's device checks: a phone, never a tablet.
package us.zoom.proguard;

import android.content.Context;

public class ZmDeviceUtils {
    public static boolean isTabletLayout(Context context) {
        return false;
    }

    public static boolean isTabletDevice(Context context) {
        return false;
    }
}
