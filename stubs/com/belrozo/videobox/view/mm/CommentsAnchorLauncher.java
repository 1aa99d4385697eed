// Stand-in for the video-meeting client's jump to a thread comment; the stand-in has no thread
// screen, so it does nothing.
package com.belrozo.videobox.view.mm;

import androidx.fragment.app.Fragment;

public class CommentsAnchorLauncher {
    public static void show(Fragment fragment, MMContentMessageAnchorInfo anchorInfo) {
    }
}
