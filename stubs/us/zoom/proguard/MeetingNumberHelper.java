// Stand-in for the video-meeting client's join by meeting number; the stand-in has no meetings to
// join, so it does nothing.
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

public class MeetingNumberHelper {
    public static void joinMeeting(Fragment fragment, long meetingNumber, int requestCode) {
    }
}
