// Stand-in for the Zoom Meeting SDK (not served by a registry): the SDK entry point. initialize()
// reports success on the main thread; there is no sign-in (isLoggedIn() is false).
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ZoomSDK {

    private static ZoomSDK instance;

    private final MeetingService meetingService = new MeetingService();

    public static synchronized ZoomSDK getInstance() {
        if (instance == null) {
            instance = new ZoomSDK();
        }
        return instance;
    }

    /**
     * The context and params are ignored in this stub, unlike the SDK, which checks the settings
     * and can report an error code.
     */
    public void initialize(Context context, final ZoomSDKInitializeListener listener, ZoomSDKInitParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onZoomSDKInitializeResult(0, 0);
            }
        });
    }

    public MeetingService getMeetingService() {
        return meetingService;
    }

    public boolean isLoggedIn() {
        return false;
    }
}
