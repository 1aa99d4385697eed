// Stand-in for the video-meeting client's meeting-number menu item.
package com.belrozo.videobox.fragment.menu;

import us.zoom.uicommon.model.ZMSimpleMenuItem;

public class MeetingNoMenuItem extends ZMSimpleMenuItem {
    public MeetingNoMenuItem(String label, int action) {
        super(label, action);
    }
}
