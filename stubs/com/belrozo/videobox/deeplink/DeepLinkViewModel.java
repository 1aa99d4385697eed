// Stand-in for the video-meeting client's deep-link state; the stand-in opens no deep links.
package com.belrozo.videobox.deeplink;

import androidx.lifecycle.ViewModel;

public class DeepLinkViewModel extends ViewModel {
    public void handleLink(String link) {
    }

    public void pause() {
    }

    public void resume() {
    }
}
