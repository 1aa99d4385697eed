// Stand-in for the video-meeting client's base screen fragment: shown as a dialog or hosted in a
// screen of its own, with permission and event-queue helpers.
package us.zoom.proguard;

import android.app.Activity;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import us.zoom.uicommon.model.IUIElement;

public class BaseDialogFragment extends DialogFragment implements IUIElement {

    /**
     * The stand-in has one fragment manager for every type: the one this fragment is in.
     */
    public FragmentManager getFragmentManagerByType(int type) {
        return isAdded() ? getParentFragmentManager() : null;
    }

    /**
     * Closes the dialog, or the hosting screen when the fragment is not shown as a dialog.
     */
    public void finishFragment(boolean animated) {
        // The animated flag is ignored, so closing never depends on it in this stub.
        if (getShowsDialog()) {
            dismissAllowingStateLoss();
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public void zm_requestPermissions(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    public int checkSelfPermission(String permission) {
        return ContextCompat.checkSelfPermission(requireContext(), permission);
    }

    public EventTaskManager getNonNullEventTaskManagerOrThrowException() {
        // This stub never throws; each call builds a fresh EventTaskManager around this fragment.
        return new EventTaskManager(this);
    }
}
