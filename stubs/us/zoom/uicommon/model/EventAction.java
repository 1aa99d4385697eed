// Stand-in for the video-meeting client's queued UI event: run() gets the screen it targets. The
// name only labels the event.
package us.zoom.uicommon.model;

public abstract class EventAction {
    public EventAction(String name) {
    }

    public abstract void run(IUIElement element);
}
