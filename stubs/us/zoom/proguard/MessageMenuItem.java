// Stand-in for the video-meeting client's message menu item.
package us.zoom.proguard;

import us.zoom.uicommon.model.ZMSimpleMenuItem;

public class MessageMenuItem extends ZMSimpleMenuItem {
    public MessageMenuItem(String label, int action) {
        super(label, action);
    }

    public MessageMenuItem(String label, int action, int textColor) {
        super(label, action, textColor);
    }
}
