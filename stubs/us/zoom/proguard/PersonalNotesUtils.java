// Stand-in for the video-meeting client's personal notes chat; the stand-in has none.
package us.zoom.proguard;

public class PersonalNotesUtils {
    public static boolean isPersonalNotesSession(String sessionId) {
        return false;
    }
}
