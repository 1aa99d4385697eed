// Stand-in for the video-meeting client's link preview, named by the message listener only.
package us.zoom.proguard;

public class LinkPreviewUrl {
}
