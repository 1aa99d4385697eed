/*
 * Extends the player and, after super.onCreate has built its screen, applies two overridable
 * hooks: page() goes to v_PAGE and orientation() sets SCREENLANDSCAPE and the requested
 * orientation, which C2_PotraitVideoChat changes. It then shows the chat panel and makes QUIZ rows
 * open C3_QuizQuestions. The chosen quiz is passed through shared preferences rather than intent
 * extras.
 */
package quavadex.ProgramFiles;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * The player of C2_WebYoutubePlayVideo in landscape, with the video's chat shown beside it. A
 * chat row of type QUIZ opens that quiz in C3_QuizQuestions. display_data() and
 * startShowRollNumberTimer() are C2's, which use statics only, so they run on fresh instances.
 */
public class C2_WebYoutubePlayVideoChat extends C2_WebYoutubePlayVideo {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // v_PAGE tells C3 and the chat fetch which player screen is open
        Y_SystemInfo.v_PAGE = page();
        // Derived from the hook, so SCREENLANDSCAPE is true here and false in the portrait
        // subclass.
        Y_SystemInfo.SCREENLANDSCAPE = orientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        setRequestedOrientation(orientation());
        // C2 keeps the chat hidden; here it shows whenever the video has chat
        if ((Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("1") || Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("2")) && Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF")) {
            findViewById(R.id.LiveVideo_chat).setVisibility(View.VISIBLE);
        }
        // Rows are in the order of the v_arr_G* lists, which every display_data rebuilds.
        Y_SystemInfo.messages_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int pos, long id) {
                // pos indexes every parallel v_arr_G list, so the row clicked and the values read
                // below stay aligned only while those lists match what the adapter shows.
                if (Y_SystemInfo.v_arr_GRESPTYP.get(pos).equalsIgnoreCase("QUIZ")) {
                    // the chat poll and the roll-number overlay pause; every way back from C3 restarts both
                    Y_SystemInfo.vCallIntervalMethod = "";
                    Y_SystemInfo.v_handlerRoll.removeCallbacks(Y_SystemInfo.v_Runnable);
                    // the quiz of this video, the question numbers the row releases, the row
                    Y_SystemInfo.sharedPreferences.edit()
                            .putString("quiz_id", Y_SystemInfo.v_arr_GVID.get(pos))
                            .putString("quiz_qno", Y_SystemInfo.v_arr_GQUIZQNO.get(pos))
                            .putString("quiz_rid", Y_SystemInfo.v_arr_GID.get(pos))
                            .commit();
                    startActivity(new Intent(C2_WebYoutubePlayVideoChat.this, C3_QuizQuestions.class));
                }
            }
        });
    }

    String page() {
        return "C2_WebYoutubePlayVideoChat";
    }

    int orientation() {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }
}
