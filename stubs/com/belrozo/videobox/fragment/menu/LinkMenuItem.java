// Stand-in for the video-meeting client's link menu item.
package com.belrozo.videobox.fragment.menu;

import us.zoom.uicommon.model.ZMSimpleMenuItem;

public class LinkMenuItem extends ZMSimpleMenuItem {
    public LinkMenuItem(String label, int action) {
        super(label, action);
    }
}
