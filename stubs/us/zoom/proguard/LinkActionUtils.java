// Stand-in for the video-meeting client's link actions: dial a number, open a link in a viewer app.
package us.zoom.proguard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import us.zoom.libtools.utils.ZmMimeTypeUtils;
import us.zoom.uicommon.activity.ZMActivity;

public class LinkActionUtils {
    public static void dial(ZMActivity activity, String number) {
        ZmMimeTypeUtils.dialNumber(activity, number);
    }

    public static void openLinkSafely(Context context, String link) {
        openLink(context, link);
    }

    public static void openLink(Context context, String link) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
