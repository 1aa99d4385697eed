// Stand-in for the video-meeting client's event of a tapped link, posted on EventBus.
package us.zoom.proguard;

public class LinkClickEvent {
    public final String link;
    public final String text;

    public LinkClickEvent(String link, String text) {
        this.link = link;
        this.text = text;
    }
}
