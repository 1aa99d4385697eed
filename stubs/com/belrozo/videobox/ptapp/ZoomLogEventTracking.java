// Stand-in for the video-meeting client's usage tracking; nothing is tracked.
package com.belrozo.videobox.ptapp;

public class ZoomLogEventTracking {
    public static void eventTrackReminderTabs(int event) {
    }

    public static void eventTrackWhiteboardPreview(String source) {
    }
}
