// Stand-in for the video-meeting client's UI helpers: light mode, dp to whole pixels.
package us.zoom.proguard;

import android.content.Context;

public class ZmUIUtils {
    public static boolean isDarkMode() {
        return false;
    }

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
