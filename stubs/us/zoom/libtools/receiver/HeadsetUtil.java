// Stand-in for the video-meeting client's headset watcher: no headset is plugged in.
package us.zoom.libtools.receiver;

public class HeadsetUtil {
    private static final HeadsetUtil sInstance = new HeadsetUtil();

    public static HeadsetUtil getInstance() {
        return sInstance;
    }

    public boolean isBluetoothHeadsetOn() {
        return false;
    }

    public boolean isWiredHeadsetOn() {
        return false;
    }
}
