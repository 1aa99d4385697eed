// Stand-in for the video-meeting client's sign-in state: signed in.
package us.zoom.proguard;

public class WebSignOnState {
    public static boolean isSignedOn() {
        return true;
    }
}
