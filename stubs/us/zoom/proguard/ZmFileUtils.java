// Stand-in for the video-meeting client's file helper.
package us.zoom.proguard;

import java.io.File;

public class ZmFileUtils {
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
