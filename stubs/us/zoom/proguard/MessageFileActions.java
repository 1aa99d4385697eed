// Stand-in for the video-meeting client's file actions on a message; the stand-in keeps no files,
// so only the web file id is answered and the actions do nothing.
package us.zoom.proguard;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.Fragment;
import com.belrozo.videobox.view.mm.MMMessageItem;

public class MessageFileActions {
    public static void openIntegrationFile(MMMessageItem message, Context context) {
    }

    public static void openWithApp(Activity activity, MMMessageItem message) {
    }

    public static String getWebFileId(MMMessageItem message, long fileIndex) {
        return message.webFileId;
    }

    public static void shareFile(Fragment fragment, MMMessageItem message, int fileIndex) {
    }

    public static void saveImage(Fragment fragment, MMMessageItem message, long fileIndex) {
    }

    public static void openFileWithOtherApp(Activity activity, MMMessageItem message, int fileIndex) {
    }

    public static void deleteFile(Activity activity, MMMessageItem message, int fileIndex) {
    }
}
