/*
 * Checks whether a process named exactly as the given package is currently at foreground
 * importance in ActivityManager's running-process list.
 */
package quavadex.ApiFile;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class Helper {

    /**
     * True while the process of the given package runs in the foreground.
     */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // The list is null when no process is running.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Both tests must hold: a process at a lower importance (visible, service, cached)
                // returns false even if its name matches. On recent Android versions the list
                // holds only the caller's own processes.
                if (process.processName.equals(packageName) && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }
}
