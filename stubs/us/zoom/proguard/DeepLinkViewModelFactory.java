// Stand-in for the video-meeting client's factory of the deep-link state; the stand-in state needs
// nothing from the repository.
package us.zoom.proguard;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.belrozo.videobox.deeplink.DeepLinkViewModel;

public class DeepLinkViewModelFactory implements ViewModelProvider.Factory {
    public DeepLinkViewModelFactory(DeepLinkRepository repository) {
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return modelClass.cast(new DeepLinkViewModel());
    }
}
