// Stand-in for the video-meeting client's factory of the reminders screen state.
package us.zoom.proguard;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.belrozo.videobox.viewmodel.MMRemindersViewModel;

public class RemindersViewModelFactory implements ViewModelProvider.Factory {
    private final RemindersRepository mRepository;
    private final Application mApplication;

    public RemindersViewModelFactory(RemindersRepository repository, Application application) {
        mRepository = repository;
        mApplication = application;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return modelClass.cast(new MMRemindersViewModel(mRepository, mApplication));
    }
}
