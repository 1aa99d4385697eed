// Stand-in for the video-meeting client's toast: a framework Toast (duration 0 short, 1 long).
package us.zoom.proguard;

import android.widget.Toast;
import com.belrozo.videobox.VideoBoxApplication;

public class ZmToast {
    public static void show(String text, int duration) {
        Toast.makeText(VideoBoxApplication.getNonNullInstance(), text, duration).show();
    }

    public static void showRes(int textId, int duration) {
        Toast.makeText(VideoBoxApplication.getNonNullInstance(), textId, duration).show();
    }
}
