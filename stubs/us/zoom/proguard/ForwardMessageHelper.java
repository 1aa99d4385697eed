// Stand-in for the video-meeting client's message forwarding; the stand-in has no other chats to
// forward to, so it does nothing.
package us.zoom.proguard;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import java.util.ArrayList;

public class ForwardMessageHelper {
    public static void forward(FragmentManager fragmentManager, ArrayList<String> sessionIds, String messageId, String sessionId, Fragment target, int requestCode) {
    }
}
