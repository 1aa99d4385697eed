// Stand-in for the video-meeting client's reminders data: only its filter kinds are used.
package com.belrozo.videobox.livedata;

public class RemindersLivedata {
    public static class Companion {
        public enum ReminderFilterType {
            All,
            Upcoming,
            Past
        }
    }
}
