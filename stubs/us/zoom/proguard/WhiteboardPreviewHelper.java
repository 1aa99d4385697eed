// Stand-in for the video-meeting client's whiteboard preview; the stand-in finds no whiteboard
// links, so it does nothing.
package us.zoom.proguard;

import android.content.Context;

public class WhiteboardPreviewHelper {
    public static void open(Context context, String link) {
    }
}
