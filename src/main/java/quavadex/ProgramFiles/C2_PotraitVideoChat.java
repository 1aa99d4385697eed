/*
 * Overrides only the two hooks that C2_WebYoutubePlayVideoChat reads in onCreate, so v_PAGE
 * becomes "C2_PotraitVideoChat", the screen locks to portrait, and SCREENLANDSCAPE is false.
 */
package quavadex.ProgramFiles;

import android.content.pm.ActivityInfo;

/**
 * The portrait twin of C2_WebYoutubePlayVideoChat: the same player with the chat below it.
 */
public class C2_PotraitVideoChat extends C2_WebYoutubePlayVideoChat {

    @Override
    String page() {
        return "C2_PotraitVideoChat";
    }

    @Override
    int orientation() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
