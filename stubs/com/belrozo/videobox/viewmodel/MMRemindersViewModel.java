// Stand-in for the video-meeting client's reminders screen state: the reminders of the current
// filter, loaded from the repository on each refresh.
package com.belrozo.videobox.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.belrozo.videobox.livedata.RemindersLivedata.Companion.ReminderFilterType;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.view.mm.MMMessageItem;

import java.util.List;

import us.zoom.proguard.ReminderMessageItem;
import us.zoom.proguard.RemindersRepository;
import us.zoom.proguard.Result;

public class MMRemindersViewModel extends AndroidViewModel {
    private final RemindersRepository mRepository;
    private final MutableLiveData<Result<List<ReminderMessageItem>>> mReminders = new MutableLiveData<>();
    private ReminderFilterType mFilter = ReminderFilterType.All;

    /**
     * Set when a reminder was asked to be shown; the screen scrolls once and clears it.
     */
    public boolean scrollPending;

    public MMRemindersViewModel(RemindersRepository repository, Application application) {
        super(application);
        mRepository = repository;
        refresh();
    }

    public LiveData<Result<List<ReminderMessageItem>>> getReminders() {
        return mReminders;
    }

    @SuppressWarnings("unchecked")
    public void refresh() {
        // Loading is a Result<Nothing>, which Java sees as Result<Void>.
        mReminders.setValue((Result<List<ReminderMessageItem>>) (Result<?>) Result.Loading.INSTANCE);
        mReminders.setValue(new Result.Success<>(mRepository.getReminders(mFilter)));
    }

    public void setFilter(ReminderFilterType filter) {
        mFilter = filter;
        refresh();
    }

    /**
     * The stand-in keeps no reminder time options, so the sheet opens at its first option.
     */
    public Integer getReminderTimeOption(IMProtos.ReminderInfo reminderInfo) {
        return null;
    }

    public boolean removeReminder(IMProtos.ReminderInfo reminderInfo) {
        boolean removed = mRepository.removeReminder(reminderInfo);
        if (removed) {
            refresh();
        }
        return removed;
    }

    public boolean isRemindersEnabled() {
        return mRepository.isRemindersEnabled();
    }

    public void highlightReminder(String sessionId, long serverTime) {
        scrollPending = true;
    }

    /**
     * Posts the current list again, so the rows redraw.
     */
    public void updateMessage() {
        mReminders.setValue(mReminders.getValue());
    }

    public void updateMessage(MMMessageItem messageItem) {
        updateMessage();
    }

    public void updatePlayingMessage(MMMessageItem messageItem) {
        updateMessage();
    }

    public void setBookmark(MMMessageItem messageItem, boolean bookmarked) {
        messageItem.isBookmarked = bookmarked;
        updateMessage();
    }
}
