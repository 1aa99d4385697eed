// Stand-in for the video-meeting client's chat message row data. messageType, messageState and the
// flags carry the client's codes as the reminders screen reads them.
package com.belrozo.videobox.view.mm;

import java.util.ArrayList;
import java.util.List;

public class MMMessageItem {
    public String messageId;
    public String sessionId;
    public String messageXMPPGuid;
    public String localFilePath;
    public String picturePreviewPath;
    public String webFileId;
    public String stickerFileId;
    public String fileName;
    public String fromJid;
    public String threadId;
    public CharSequence message;
    public int messageType;
    public int messageState;
    public int audioLength;
    public int fileIntegrationType;
    public long serverSideTime;
    public long threadServerTime;
    public boolean isPlaying;
    public boolean isPlayed;
    public boolean autoDownloadPending;
    public boolean isE2EMessage;
    public boolean isBookmarked;
    public boolean isGroupMessage;
    public boolean isComment;
    public boolean isIntegrationShared;
    public List<MMZoomFile> fileList = new ArrayList<>();

    public boolean canSaveAsEmoji() {
        return true;
    }

    public boolean isDeletable() {
        return true;
    }

    public boolean isFileIntegrationMessage() {
        return fileIntegrationType != 0;
    }

    public boolean isIntegrationAccessGranted() {
        return false;
    }
}
