// Stand-in for the video-meeting client's phone features: no meeting is running and SMS is off.
package us.zoom.proguard;

public class PhoneCapabilities {
    public static boolean hasOngoingMeeting() {
        return false;
    }

    public static boolean isSmsEnabled() {
        return false;
    }
}
