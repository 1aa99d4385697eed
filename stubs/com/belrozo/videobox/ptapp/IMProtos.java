// Stand-in for the video-meeting client's chat message types.
package com.belrozo.videobox.ptapp;

public class IMProtos {

    /**
     * A reminder on the message at svrTime in a session, due at remindTime (ms since the epoch).
     */
    public static class ReminderInfo {
        private final String session;
        private final long svrTime;
        private final long remindTime;

        public ReminderInfo(String session, long svrTime, long remindTime) {
            this.session = session;
            this.svrTime = svrTime;
            this.remindTime = remindTime;
        }

        public String getSession() {
            return session;
        }

        public long getSvrTime() {
            return svrTime;
        }

        public long getRemindTime() {
            return remindTime;
        }
    }

    public static class ScheduleMeetingInfo {
        private final long number;

        public ScheduleMeetingInfo(long number) {
            this.number = number;
        }

        public long getNumber() {
            return number;
        }
    }
}
