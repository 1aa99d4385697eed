// Stand-in for the video-meeting client's application: holds the application context, which every
// ZMActivity hands over when it is created.
package com.belrozo.videobox;

import android.content.Context;

public class VideoBoxApplication {
    private static Context sInstance;

    public static void init(Context context) {
        sInstance = context.getApplicationContext();
    }

    public static Context getNonNullInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("no ZMActivity has been created yet");
        }
        return sInstance;
    }
}
