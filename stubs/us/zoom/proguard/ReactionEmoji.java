// Stand-in for the video-meeting client's reaction emoji, named by the message listener only.
package us.zoom.proguard;

public class ReactionEmoji {
}
