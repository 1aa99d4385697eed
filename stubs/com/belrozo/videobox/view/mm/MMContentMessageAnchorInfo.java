// Stand-in for the video-meeting client's pointer to a chat message to jump to.
package com.belrozo.videobox.view.mm;

public class MMContentMessageAnchorInfo {
    private String msgGuid;
    private long sendTime;
    private String sessionId;
    private boolean comment;
    private String thrId;
    private long thrSvr;

    public void setMsgGuid(String msgGuid) {
        this.msgGuid = msgGuid;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public void setThrId(String thrId) {
        this.thrId = thrId;
    }

    public void setThrSvr(long thrSvr) {
        this.thrSvr = thrSvr;
    }
}
