// Stand-in for the video-meeting client's suspicious-link warning; the stand-in messenger finds no
// link suspicious, so nothing is shown.
package us.zoom.proguard;

import androidx.fragment.app.FragmentManager;

public class SuspiciousLinkDialog {
    public static void show(FragmentManager fragmentManager, String text, String link) {
    }
}
