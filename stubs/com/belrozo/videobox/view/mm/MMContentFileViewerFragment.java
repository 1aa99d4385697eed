// Stand-in for the video-meeting client's file viewer screen, which the stand-in does not have:
// showing a file does nothing.
package com.belrozo.videobox.view.mm;

import us.zoom.uicommon.activity.ZMActivity;

public class MMContentFileViewerFragment {
    public static void show(ZMActivity activity, String sessionId, String messageId, String messageXmppId,
            long fileIndex, String webFileId, int requestCode) {
    }

    public static void showWithAutoSave(ZMActivity activity, String sessionId, String messageId,
            String messageXmppId, long fileIndex, String webFileId, int requestCode, boolean autoSave) {
    }
}
