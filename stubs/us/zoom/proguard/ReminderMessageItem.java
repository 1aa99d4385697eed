// Stand-in for the video-meeting client's reminder row: a reminder and the message it is on.
package us.zoom.proguard;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.view.mm.MMMessageItem;

public class ReminderMessageItem {
    public final IMProtos.ReminderInfo reminderInfo;
    public final MMMessageItem messageItem;

    public ReminderMessageItem(IMProtos.ReminderInfo reminderInfo, MMMessageItem messageItem) {
        this.reminderInfo = reminderInfo;
        this.messageItem = messageItem;
    }
}
