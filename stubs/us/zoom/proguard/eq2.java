// Stand-in for the video-meeting client's string helper: e() and j() tell whether a text is null or
// empty.
package us.zoom.proguard;

import android.text.TextUtils;

public class eq2 {
    public static boolean e(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean j(String text) {
        return text == null || text.isEmpty();
    }
}
