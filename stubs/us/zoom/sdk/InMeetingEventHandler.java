// Stand-in for the Zoom Meeting SDK (not served by a registry): a callback parameter type (nothing
// of it is used).
package us.zoom.sdk;

public class InMeetingEventHandler {
}
