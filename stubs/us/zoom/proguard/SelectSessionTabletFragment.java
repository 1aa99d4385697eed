// Stand-in for the video-meeting client's tablet chat picker; the stand-in has no other chats, so
// nothing is shown.
package us.zoom.proguard;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;

public class SelectSessionTabletFragment {
    public static void show(FragmentManager fragmentManager, String resultTarget, Bundle params, boolean canForward, boolean multiSelect, boolean closeOnPick, int requestCode, boolean showMeetings, boolean multipleFiles) {
    }
}
