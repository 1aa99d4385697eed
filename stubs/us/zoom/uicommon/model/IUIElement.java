// Stand-in for the video-meeting client's marker of a screen that queued events run against.
package us.zoom.uicommon.model;

public interface IUIElement {
}
