// Stand-in for the video-meeting client's menu item: a label, an action id and an optional text
// colour (0 for the default).
package us.zoom.uicommon.model;

public class ZMSimpleMenuItem {
    private final String mLabel;
    private final int mAction;
    private final int mTextColor;

    public ZMSimpleMenuItem(String label, int action) {
        this(label, action, 0);
    }

    public ZMSimpleMenuItem(String label, int action, int textColor) {
        mLabel = label;
        mAction = action;
        mTextColor = textColor;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getAction() {
        return mAction;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
