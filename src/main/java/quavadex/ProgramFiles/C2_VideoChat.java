/*
 * Takes over the shared statics while it is open. onCreate first saves the player's context, chat
 * ListView and page, then points Y_SystemInfo.context, messages_view and v_PAGE at itself, so the
 * player's static drawing and polling fill this screen's list. onBackPressed puts the saved values
 * back before closing. The saving must come before context is overwritten. Sending and reactions
 * are run by fresh C2_WebYoutubePlayVideo instances working on the same statics.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_VideoChatResp;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The chat of the playing video on its own (the player's Live Chat button): the same rows as the
 * player's chat, sending text and reactions. The player's poll keeps fetching while this screen
 * is open and refreshes it through display_data(), which uses statics only.
 */
public class C2_VideoChat extends AppCompatActivity {

    private EditText editTextMsg;
    // the player screen's chat list and page, given back on leaving
    private ListView playerMessages;
    private String playerPage;
    private Context playerContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation such as a rotation, the static context is already the old instance of
        // this screen. Copying the statics then would save this screen instead of the player, so
        // the old instance's saved values are taken over.
        if (Y_SystemInfo.context instanceof C2_VideoChat) {
            // recreated: keep the player screen's chat list and page held by the previous instance
            C2_VideoChat previous = (C2_VideoChat) Y_SystemInfo.context;
            playerContext = previous.playerContext;
            playerMessages = previous.playerMessages;
            playerPage = previous.playerPage;
        } else {
            playerContext = Y_SystemInfo.context;
            playerMessages = Y_SystemInfo.messages_view;
            playerPage = Y_SystemInfo.v_PAGE;
        }
        // From here on, the shared display code and dialogs use this screen as their context.
        Y_SystemInfo.context = this;
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.c2_videochat);
        Y_SystemInfo.actionBar = getSupportActionBar();
        Y_SystemInfo.constant_data_file.set_ActionBar("Live Chat", Y_SystemInfo.v_VideoNm);
        // Marks this screen as the open page, in place of the player page saved above.
        Y_SystemInfo.v_PAGE = "C2_VIDEOCHAT";
        Y_SystemInfo.messages_view = findViewById(R.id.messages_view);
        // Keeps the list scrolled to its last row whenever the shared display refreshes it.
        Y_SystemInfo.messages_view.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        editTextMsg = findViewById(R.id.editTextMsg);
        display_data();
    }

    public void display_data() {
        new C2_WebYoutubePlayVideo().display_data();
    }

    public void sendMessage(View view) {
        String msg = editTextMsg.getText().toString().trim();
        // trim() makes a message of only spaces count as empty, so it shows the toast and nothing
        // is sent.
        if (msg.isEmpty()) {
            Toast.makeText(Y_SystemInfo.context, ("Type a message!"), Toast.LENGTH_LONG).show();
        } else if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
            // The message travels in statics: the type is cleared and VdoChatResp holds the text
            // before Async_VideoChatResp is constructed.
            Y_SystemInfo.v_ChatRespTyp = "";
            Y_SystemInfo.VdoChatResp = msg;
            new Async_VideoChatResp();
            // The box is cleared only after the text has been copied into VdoChatResp.
            editTextMsg.getText().clear();
            // fetches right after sending so the new message shows up
            new C2_WebYoutubePlayVideo().callOnceApi("1");
        } else {
            // Offline, the typed text stays in the box so it can be sent again.
            Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
        }
    }

    // The player's reactions use statics only.
    public void sendHand(View view) {
        new C2_WebYoutubePlayVideo().sendHand(view);
    }

    public void sendThumbsUp(View view) {
        new C2_WebYoutubePlayVideo().sendThumbsUp(view);
    }

    public void sendThumbsDown(View view) {
        new C2_WebYoutubePlayVideo().sendThumbsDown(view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Restores the player's context, list and page before the activity finishes. Without this,
        // the player's poll would keep drawing into this closed screen's list.
        Y_SystemInfo.context = playerContext;
        Y_SystemInfo.messages_view = playerMessages;
        Y_SystemInfo.v_PAGE = playerPage;
        super.onBackPressed();
    }
}
