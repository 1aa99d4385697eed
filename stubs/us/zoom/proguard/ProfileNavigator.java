// Stand-in for the video-meeting client's profile screen, which the stand-in does not have: showing
// it does nothing.
package us.zoom.proguard;

import com.belrozo.videobox.view.mm.MMMessageItem;
import us.zoom.uicommon.activity.ZMActivity;

public class ProfileNavigator {
    public static void show(ZMActivity activity, MMMessageItem message) {
    }
}
