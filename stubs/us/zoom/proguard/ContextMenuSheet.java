// Stand-in for the video-meeting client's menu sheet: a dialog listing the adapter's items; a tap
// reports the item's position and closes the sheet.
package us.zoom.proguard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import us.zoom.uicommon.adapter.ZMMenuAdapter;

public class ContextMenuSheet extends DialogFragment {

    public interface OnMenuClickListener {
        void onMenuClick(View view, int position);
    }

    private ZMMenuAdapter<?> mAdapter;
    private OnMenuClickListener mListener;

    public static Builder builder(Activity activity) {
        return new Builder(activity);
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, ContextMenuSheet.class.getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The listener always gets null for the view and never the tapped row, so callers can rely
        // only on the position.
        return new AlertDialog.Builder(requireContext())
                .setAdapter(mAdapter, (dialog, which) -> mListener.onMenuClick(null, which))
                .create();
    }

    public static class Builder {
        private final ContextMenuSheet mSheet = new ContextMenuSheet();

        /**
         * The sheet finds its screen when shown, so the activity is not kept.
         */
        public Builder(Activity activity) {
        }

        public Builder setMenu(ZMMenuAdapter<?> adapter, OnMenuClickListener listener) {
            mSheet.mAdapter = adapter;
            mSheet.mListener = listener;
            return this;
        }

        public ContextMenuSheet build() {
            return mSheet;
        }
    }
}
