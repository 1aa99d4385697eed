// Stand-in for the video-meeting client's phone calling; calls need no permissions here and go
// nowhere.
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

public class SipCallHelper {
    public static String[] checkPermissionsForMakeCall(Fragment fragment) {
        return new String[0];
    }

    public static void callNumber(String number, String displayName) {
    }
}
