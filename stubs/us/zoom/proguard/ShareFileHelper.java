// Stand-in for the video-meeting client's file sharing to chats; the stand-in has no other chats,
// so it does nothing.
package us.zoom.proguard;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import java.util.ArrayList;

public class ShareFileHelper {
    public static void share(FragmentManager fragmentManager, ArrayList<String> sessionIds, String text, String filePath, String messageId, String sessionId, Fragment target, int requestCode) {
    }
}
