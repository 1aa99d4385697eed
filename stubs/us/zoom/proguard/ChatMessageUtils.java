// Stand-in for the video-meeting client's chat helpers. Numbers: a meeting ID has 9 to 11 digits, a
// special (service) number 3 or 4 digits; message ids are all synced and the stand-in keeps no
// downloads or stickers.
package us.zoom.proguard;

import java.io.File;

public class ChatMessageUtils {
    public static boolean isMeetingNumber(String text) {
        return text.matches("\\d{9,11}");
    }

    public static boolean isSpecialNumber(String text) {
        return text.matches("\\d{3,4}");
    }

    public static boolean isNumberString(String text) {
        return text.matches("\\+?\\d+");
    }

    public static boolean isLocalMessage(String messageId) {
        return false;
    }

    public static boolean isMessageSynced(String messageId) {
        return true;
    }

    public static String getDownloadPath(String sessionId, String messageId, long fileIndex) {
        return null;
    }

    public static boolean isDeepLink(String link) {
        return false;
    }

    public static File getStickerFile(String stickerFileId) {
        return null;
    }
}
