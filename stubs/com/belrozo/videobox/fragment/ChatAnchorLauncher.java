// Stand-in for the video-meeting client's jump to a chat message; the stand-in has no chat screen,
// so it does nothing.
package com.belrozo.videobox.fragment;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.view.mm.MMContentMessageAnchorInfo;

public class ChatAnchorLauncher {
    public static void show(Fragment fragment, MMContentMessageAnchorInfo anchorInfo, boolean highlight,
            int requestCode) {
    }
}
