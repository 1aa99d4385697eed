// Stand-in for the video-meeting client's "permission denied, open settings" dialog; nothing is
// shown.
package us.zoom.proguard;

import androidx.fragment.app.FragmentManager;

public class PermissionDeniedDialog {
    public static void showDialog(FragmentManager fragmentManager, String permission) {
    }
}
