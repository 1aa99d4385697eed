// Stand-in for the video-meeting client's image viewer screen, which the stand-in does not have:
// showing images does nothing.
package com.belrozo.videobox;

import android.app.Activity;
import android.content.Context;

import com.belrozo.videobox.view.mm.MMMessageItem;

import java.util.List;

public class MMImageListActivity {
    public static void show(Activity activity, String sessionId, String messageId, List<MMMessageItem> images) {
    }

    public static void showAtIndex(Context context, String sessionId, String messageId, int index,
            List<MMMessageItem> images) {
    }
}
