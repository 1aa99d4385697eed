// Stand-in for the video-meeting client's file types: video by file name extension, else other.
package us.zoom.proguard;

import java.util.Locale;

public class ZmFileTypeUtils {
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_VIDEO = 1;

    public static int getFileType(String fileName) {
        String name = fileName == null ? "" : fileName.toLowerCase(Locale.ROOT);
        for (String ext : new String[] {".mp4", ".mov", ".3gp", ".mkv", ".webm"}) {
            if (name.endsWith(ext)) {
                return TYPE_VIDEO;
            }
        }
        return TYPE_OTHER;
    }

    public static boolean isVideoFileType(int type) {
        return type == TYPE_VIDEO;
    }
}
