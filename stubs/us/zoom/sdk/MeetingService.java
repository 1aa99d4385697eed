// Stand-in for the Zoom Meeting SDK (not served by a registry): joining and leaving a meeting.
// Status changes reach the added listeners on the main thread, as the SDK's callbacks do.
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MeetingService {

    private final List<MeetingServiceListener> listeners = new ArrayList<>();
    private MeetingStatus status; // null until the first join

    public MeetingStatus getMeetingStatus() {
        return status;
    }

    public void addListener(MeetingServiceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        changeStatus(MeetingStatus.MEETING_STATUS_INMEETING);
    }

    public void leaveCurrentMeeting(boolean endMeeting) {
        changeStatus(MeetingStatus.MEETING_STATUS_DISCONNECTING);
    }

    // There is no meeting screen to bring back.
    public void returnToMeeting(Context context) {
    }

    // Needs a signed-in host, which this stand-in never has.
    public void startInstantMeeting(Context context, StartMeetingOptions options) {
    }

    private void changeStatus(final MeetingStatus newStatus) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                status = newStatus;
                for (MeetingServiceListener listener : new ArrayList<>(listeners)) {
                    listener.onMeetingStatusChanged(newStatus, 0, 0);
                }
            }
        });
    }
}
