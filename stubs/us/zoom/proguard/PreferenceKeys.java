// Stand-in for the video-meeting client's per-user preference keys; the stand-in has one user, so a
// key is its own.
package us.zoom.proguard;

public class PreferenceKeys {
    public static String forCurrentUser(String key) {
        return key;
    }
}
