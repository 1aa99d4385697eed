// Stand-in for the video-meeting client's custom emoji store; the stand-in keeps no custom emoji.
package us.zoom.proguard;

import java.io.File;

public class EmojiFileUtils {
    public static boolean isSupportedEmojiFile(String path) {
        return false;
    }

    public static void saveToCustomEmoji(File file) {
    }
}
