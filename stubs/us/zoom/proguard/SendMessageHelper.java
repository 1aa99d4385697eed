// Stand-in for the video-meeting client's SMS composer; the stand-in sends no SMS, so it does
// nothing.
package us.zoom.proguard;

import android.app.Activity;
import androidx.fragment.app.FragmentManager;

public class SendMessageHelper {
    public static void show(Activity activity, FragmentManager fragmentManager, String subject, String[] numbers, String body, String filePath, String mimeType, String messageId, String sessionId, int requestCode) {
    }
}
