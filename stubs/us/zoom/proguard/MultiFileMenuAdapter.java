// Stand-in for the video-meeting client's menu adapter for one file of a message.
package us.zoom.proguard;

import android.content.Context;

import us.zoom.uicommon.adapter.ZMMenuAdapter;
import us.zoom.uicommon.model.ZMSimpleMenuItem;

public class MultiFileMenuAdapter<T extends ZMSimpleMenuItem> extends ZMMenuAdapter<T> {
    public MultiFileMenuAdapter(Context context) {
        super(context, false);
    }
}
