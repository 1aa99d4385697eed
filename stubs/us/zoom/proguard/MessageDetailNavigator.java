// Stand-in for the video-meeting client's message detail screen, which the stand-in does not have:
// showing it does nothing.
package us.zoom.proguard;

import com.belrozo.videobox.view.mm.MMMessageItem;
import us.zoom.uicommon.activity.ZMActivity;

public class MessageDetailNavigator {
    public static void show(ZMActivity activity, MMMessageItem message) {
    }
}
