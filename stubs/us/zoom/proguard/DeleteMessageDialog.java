// Stand-in for the video-meeting client's delete confirmation; the stand-in messenger holds no chat
// messages to delete, so the dialog is empty.
package us.zoom.proguard;

import androidx.fragment.app.DialogFragment;

public class DeleteMessageDialog extends DialogFragment {
    public static DeleteMessageDialog newInstance(String messageId, String sessionId) {
        return new DeleteMessageDialog();
    }
}
