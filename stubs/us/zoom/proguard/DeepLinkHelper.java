// Stand-in for the video-meeting client's deep-link observer; the stand-in opens no deep links, so
// there is nothing to observe.
package us.zoom.proguard;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.belrozo.videobox.deeplink.DeepLinkViewModel;

public class DeepLinkHelper {
    public static void observe(Context context, DeepLinkViewModel viewModel, LifecycleOwner owner,
            FragmentManager fragmentManager, String sessionId, Runnable onClose) {
    }
}
