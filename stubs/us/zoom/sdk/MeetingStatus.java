// Stand-in for the Zoom Meeting SDK (not served by a registry): a meeting's state.
package us.zoom.sdk;

public enum MeetingStatus {
    MEETING_STATUS_INMEETING,
    MEETING_STATUS_DISCONNECTING,
    MEETING_STATUS_FAILED
}
