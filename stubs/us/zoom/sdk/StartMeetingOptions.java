// Stand-in for the Zoom Meeting SDK (not served by a registry): options for starting a meeting
// (none used).
package us.zoom.sdk;

public class StartMeetingOptions {
}
