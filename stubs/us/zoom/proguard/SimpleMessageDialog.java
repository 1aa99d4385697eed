// Stand-in for the video-meeting client's message dialog: the message and an OK button. The flag
// says whether a tap outside or Back may also close it.
package us.zoom.proguard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class SimpleMessageDialog extends DialogFragment {
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_MESSAGE_ID = "message_id";

    public static SimpleMessageDialog newInstance(String message, boolean cancelable) {
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        return create(args, cancelable);
    }

    public static SimpleMessageDialog newInstanceWithResId(int messageId, boolean cancelable) {
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE_ID, messageId);
        return create(args, cancelable);
    }

    private static SimpleMessageDialog create(Bundle args, boolean cancelable) {
        SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setArguments(args);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        String message = args.containsKey(ARG_MESSAGE_ID) ? getString(args.getInt(ARG_MESSAGE_ID))
                : args.getString(ARG_MESSAGE);
        return new AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
