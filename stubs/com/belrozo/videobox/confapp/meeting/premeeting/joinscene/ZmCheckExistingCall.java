// Stand-in for the video-meeting client's join step that checks for a call in progress; the stand-
// in has no meetings to join, so it does nothing.
package com.belrozo.videobox.confapp.meeting.premeeting.joinscene;

import us.zoom.uicommon.activity.ZMActivity;

public class ZmCheckExistingCall {
    public ZmCheckExistingCall(ZMActivity activity, long meetingNumber) {
    }
}
