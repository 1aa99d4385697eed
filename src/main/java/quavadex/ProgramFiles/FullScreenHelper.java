/*
 * Stores an activity and some views when constructed. exitFullScreen later clears the system UI
 * flags on the activity's decor view and makes each stored view visible.
 */
package quavadex.ProgramFiles;

import android.app.Activity;
import android.view.View;

/**
 * Leaves full screen for an activity. The constructor only stores its arguments, since it runs
 * as a field initializer before the activity has a window.
 */
public class FullScreenHelper {

    private Activity context;
    private View[] views;

    public FullScreenHelper(Activity context, View... views) {
        this.context = context;
        this.views = views;
    }

    // Shows the system bars and the given views again.
    public void exitFullScreen() {
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every system UI flag that was set, including
        // any hide or immersive flags.
        context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // If the constructor was given no views, only the system bars are restored.
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
