// Stand-in for the Zoom Meeting SDK (not served by a registry): joining and leaving a meeting.
// Status changes reach the added listeners on the main thread, as the SDK's callbacks do. The
// joined meeting's screen is a plain dialog over the app, naming the meeting, with a Leave button.
package us.zoom.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MeetingService {

    private final List<MeetingServiceListener> listeners = new ArrayList<>();
    private MeetingStatus status; // null until the first join
    private String title = "", text = ""; // what the meeting's screen shows
    private AlertDialog screen;

    public MeetingStatus getMeetingStatus() {
        return status;
    }

    public void addListener(MeetingServiceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MeetingServiceListener listener) {
        listeners.remove(listener);
    }

    public void joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        title = options.custom_meeting_id == null || options.custom_meeting_id.isEmpty() ? "Meeting " + params.meetingNo : options.custom_meeting_id;
        text = "Meeting ID " + params.meetingNo + "\nYou are in the meeting as " + params.displayName + ".";
        show(context);
        changeStatus(MeetingStatus.MEETING_STATUS_INMEETING);
    }

    public void leaveCurrentMeeting(boolean endMeeting) {
        if (screen != null) {
            screen.dismiss();
        }
        changeStatus(MeetingStatus.MEETING_STATUS_DISCONNECTING);
    }

    // Shows the running meeting's screen again, over this context's screen.
    public void returnToMeeting(Context context) {
        if (status == MeetingStatus.MEETING_STATUS_INMEETING) {
            show(context);
        }
    }

    // Needs a signed-in host, which this stand-in never has.
    public void startInstantMeeting(Context context, StartMeetingOptions options) {
    }

    private void show(Context context) {
        screen = new AlertDialog.Builder(context).setTitle(title).setMessage(text).setCancelable(false)
                .setPositiveButton("Leave", (dialog, which) -> leaveCurrentMeeting(false)).show();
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
