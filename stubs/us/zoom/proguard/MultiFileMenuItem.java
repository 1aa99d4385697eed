// Stand-in for the video-meeting client's menu item for one file of a message.
package us.zoom.proguard;

import us.zoom.uicommon.model.ZMSimpleMenuItem;

public class MultiFileMenuItem extends ZMSimpleMenuItem {
    public MultiFileMenuItem(String label, int action) {
        super(label, action);
    }

    public MultiFileMenuItem(String label, int action, int textColor) {
        super(label, action, textColor);
    }
}
