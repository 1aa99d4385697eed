// Stand-in for the video-meeting client's chat picker; the stand-in has no other chats, so nothing
// is shown.
package us.zoom.proguard;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

public class SelectSessionFragment {
    public static void show(Fragment fragment, Bundle params, boolean canForward, boolean multiSelect, int requestCode, boolean showMeetings, boolean multipleFiles) {
    }
}
