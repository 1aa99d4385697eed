// Stand-in for the video-meeting client's phone-call manager: phone calling is off and no call is
// active.
package com.belrozo.videobox.sip.server;

public class CmmSIPCallManager {
    private static final CmmSIPCallManager sInstance = new CmmSIPCallManager();

    public static CmmSIPCallManager getInstance() {
        return sInstance;
    }

    public boolean isPbxCallEnabled() {
        return false;
    }

    public boolean hasActiveCall() {
        return false;
    }

    public boolean isSipCallEnabled() {
        return false;
    }
}
