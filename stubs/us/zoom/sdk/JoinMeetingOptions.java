// Stand-in for the Zoom Meeting SDK (not served by a registry): how the joined meeting is shown.
package us.zoom.sdk;

public class JoinMeetingOptions {
    public String custom_meeting_id;
    public int meeting_views_options;
}
