// Stand-in for the video-meeting client's message file checks; the stand-in keeps no files, so none
// is available and saving or opening does nothing.
package us.zoom.proguard;

import androidx.fragment.app.Fragment;
import com.belrozo.videobox.view.mm.MMMessageItem;
import java.io.File;
import us.zoom.uicommon.activity.ZMActivity;

public class MessageFileUtils {
    public static boolean isValidMessageId(String messageId) {
        return !ZmStringUtils.isEmptyOrNull(messageId);
    }

    public static void saveImageFile(Fragment fragment, File file) {
    }

    public static boolean checkDownloadedFileAvailable(ZMActivity activity, MMMessageItem message) {
        return false;
    }

    public static boolean checkFileAvailable(ZMActivity activity, MMMessageItem message) {
        return false;
    }

    public static void openLocalFile(String path) {
    }
}
