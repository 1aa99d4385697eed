// Stand-in for the video-meeting client's deep-link source; the stand-in has no deep links.
package us.zoom.proguard;

public class DeepLinkRepository {
    private static final DeepLinkRepository sInstance = new DeepLinkRepository();

    public static DeepLinkRepository getInstance() {
        return sInstance;
    }
}
