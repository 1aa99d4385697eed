// Stand-in for the video-meeting client's unit helper: b() turns dp into whole pixels.
package us.zoom.proguard;

import android.content.Context;

public class ct2 {
    public static int b(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
