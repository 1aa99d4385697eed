// Stand-in for the video-meeting client's preference store: nothing is stored, so every read gives
// its default.
package us.zoom.libtools.storage;

public class PreferenceUtil {
    public static boolean readBooleanValue(String key, boolean defaultValue) {
        return defaultValue;
    }
}
