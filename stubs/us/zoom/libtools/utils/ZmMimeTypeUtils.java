// Stand-in for the video-meeting client's intent helpers: copy to the clipboard, open the dialer;
// no other app is known to open files.
package us.zoom.libtools.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ZmMimeTypeUtils {
    public static void copyText(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static boolean hasAppToOpen(Context context, File file) {
        // Ignores the file and always gives false, unlike a helper that asks the system for an
        // installed app.
        return false;
    }

    public static void dialNumber(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
