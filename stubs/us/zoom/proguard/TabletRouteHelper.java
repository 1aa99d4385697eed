// Stand-in for the video-meeting client's tablet pane routing; the stand-in has no tablet layout,
// so it does nothing.
package us.zoom.proguard;

import androidx.fragment.app.FragmentManager;

public class TabletRouteHelper {
    public static void sendAction(String key, String action, FragmentManager fragmentManager, String route) {
    }
}
