// Stand-in for the video-meeting client's message action button, named by the message listener
// only.
package us.zoom.proguard;

public class MessageActionItem {
}
