// Stand-in for the video-meeting client's phone SMS screen, which the stand-in does not have:
// showing it does nothing.
package com.belrozo.videobox;

import java.util.ArrayList;

import us.zoom.uicommon.activity.ZMActivity;

public class PBXSMSActivity {
    public static void show(ZMActivity activity, ArrayList<String> numbers) {
    }
}
