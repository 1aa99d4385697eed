// Stand-in for the video-meeting client's join screen: only its network error message is used.
package com.belrozo.videobox.view;

import us.zoom.proguard.SimpleMessageDialog;
import us.zoom.uicommon.activity.ZMActivity;

public class JoinConfView {
    public static void showNetworkErrorDialog(ZMActivity activity, String message) {
        SimpleMessageDialog.newInstance(message, false)
                .show(activity.getSupportFragmentManager(), SimpleMessageDialog.class.getName());
    }
}
