// Stand-in for the video-meeting client's tablet message detail pane, which the stand-in does not
// have: showing it does nothing.
package us.zoom.proguard;

import androidx.fragment.app.FragmentManager;
import com.belrozo.videobox.view.mm.MMMessageItem;

public class MessageDetailTabletNavigator {
    public static void show(FragmentManager fragmentManager, MMMessageItem message) {
    }
}
