// Stand-in for the Zoom Meeting SDK (not served by a registry): holds the panelist chat privilege
// type of a callback.
package us.zoom.sdk;

public class InMeetingChatController {

    public enum MobileRTCWebinarPanelistChatPrivilege {
    }
}
