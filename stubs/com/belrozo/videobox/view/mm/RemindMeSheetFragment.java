// Stand-in for the video-meeting client's sheet that sets a reminder's time; the stand-in has no
// reminder times to offer, so the sheet is empty.
package com.belrozo.videobox.view.mm;

import androidx.fragment.app.DialogFragment;

public class RemindMeSheetFragment extends DialogFragment {
    public static DialogFragment newInstance(String sessionId, long serverTime, int optionIndex) {
        return new RemindMeSheetFragment();
    }
}
