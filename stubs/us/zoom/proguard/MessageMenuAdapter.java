// Stand-in for the video-meeting client's message menu adapter.
package us.zoom.proguard;

import android.content.Context;

import us.zoom.uicommon.adapter.ZMMenuAdapter;
import us.zoom.uicommon.model.ZMSimpleMenuItem;

public class MessageMenuAdapter<T extends ZMSimpleMenuItem> extends ZMMenuAdapter<T> {
    public MessageMenuAdapter(Context context) {
        super(context, false);
    }
}
