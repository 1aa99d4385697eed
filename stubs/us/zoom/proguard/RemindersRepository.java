// Stand-in for the video-meeting client's reminders source: the messenger's reminders, filtered by
// whether they are still due.
package us.zoom.proguard;

import com.belrozo.videobox.livedata.RemindersLivedata.Companion.ReminderFilterType;
import com.belrozo.videobox.ptapp.IMProtos;

import java.util.ArrayList;
import java.util.List;

public class RemindersRepository {

    public List<ReminderMessageItem> getReminders(ReminderFilterType filter) {
        long now = System.currentTimeMillis();
        List<ReminderMessageItem> list = new ArrayList<>();
        for (ReminderMessageItem item : MessengerProvider.getMessenger().getReminders()) {
            boolean upcoming = item.reminderInfo.getRemindTime() > now;
            if (filter == ReminderFilterType.All || upcoming == (filter == ReminderFilterType.Upcoming)) {
                list.add(item);
            }
        }
        return list;
    }

    public boolean removeReminder(IMProtos.ReminderInfo reminderInfo) {
        return MessengerProvider.getMessenger().removeReminder(reminderInfo);
    }

    public boolean isRemindersEnabled() {
        return MessengerProvider.getMessenger().isRemindersEnabled();
    }
}
