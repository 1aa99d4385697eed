// Stand-in for the video-meeting client's UI event queue of one screen: an event runs against the
// screen on the main thread, after the current work.
package us.zoom.proguard;

import android.os.Handler;
import android.os.Looper;

import us.zoom.uicommon.model.EventAction;
import us.zoom.uicommon.model.IUIElement;

public class EventTaskManager {
    private final IUIElement mElement;

    public EventTaskManager(IUIElement element) {
        mElement = element;
    }

    public void pushLater(String tag, EventAction action) {
        new Handler(Looper.getMainLooper()).post(() -> action.run(mElement));
    }
}
