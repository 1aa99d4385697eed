// Stand-in for the video-meeting client's file of a chat message.
package com.belrozo.videobox.view.mm;

import us.zoom.proguard.MessengerProvider;

public class MMZoomFile {
    public String localPath;
    public boolean isImage;
    public long fileIndex;

    public static MMZoomFile initWithZoomFile(MessengerProvider.ZoomFile zoomFile,
            MessengerProvider.FileContentMgr fileContentMgr) {
        MMZoomFile file = new MMZoomFile();
        file.localPath = zoomFile.getLocalPath();
        return file;
    }
}
