/*
 * Draws the chat in two steps on open: show_data lists the last reply cached in the
 * DoubtChatResponse table, then call_api starts a live fetch whose reply display_data lists. A
 * Handler repeats the fetch on a 10 s chain, checking on each tick that polling is still wanted
 * and the screen is not finishing. State travels through Y_SystemInfo statics: the selected item
 * id filters rows, the member id marks the learner's own messages, and v_doubtChatFatchCall gates
 * redraws. onBackPressed clears those flags and the Handler's queue together.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_DoubtChatFatch;
import quavadex.ApiFile.Async_DoubtChatResp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The doubt chat of one item (v_selContentID, titled v_getEXNM): the messages fetched by
 * Async_DoubtChatFatch, again every 10 s while vCallDoubtIntervalMethod is "1", and the learner's
 * own doubts sent with Async_DoubtChatResp. Opened from N1_Doubt, which finishes, and from the
 * video and web screens, which stay below.
 */
public class N2_DoubtChat extends AppCompatActivity {
    /**
     * The message box, read and cleared by sendMessage.
     */
    EditText editTextMsg;
    /**
     * Created with the activity on the main thread, so the polling runnable runs there and can
     * touch views and start fetches directly.
     */
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Y_SystemInfo.context = this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.n2_layout_doubtchat);

        Y_SystemInfo.actionBar = getSupportActionBar();
        Y_SystemInfo.constant_data_file.set_ActionBar("Doubts", Y_SystemInfo.v_getEXNM);

        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");

        Y_SystemInfo.doubtMessages_view = findViewById(R.id.doubtMessages_view);
        editTextMsg = findViewById(R.id.editTextMsg);
        Y_SystemInfo.mSwipeRefreshLayout = findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        // A pull-to-refresh only reruns call_api; call_api itself stops the spinner just in the
        // no-network case.
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                call_api();
            }
        });

        // Async_DoubtChatFatch keeps its last reply here
        Y_SystemInfo.sqLiteDatabase = openOrCreateDatabase("eduapp_database", MODE_PRIVATE, null);
        // The table has a single text column and no key; show_data reads only the last row its
        // query returns.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS DoubtChatResponse(response_data VARCHAR);");

        // every fetch from now on redraws this screen, the list's prefetch included
        Y_SystemInfo.v_doubtChatFatchCall = "1";
        // On a first open the table is empty, so nothing is drawn until the fetch answers.
        show_data();
        call_api();
        // The first tick comes 10 s after opening. A tick without a network skips the fetch but
        // still re-posts; once vCallDoubtIntervalMethod is not "1" or the activity is finishing,
        // the runnable stops re-posting and the chain ends for good.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ("1".equals(Y_SystemInfo.vCallDoubtIntervalMethod) && !isFinishing()) {
                    if (Y_SystemInfo.isNetworkAvailable(N2_DoubtChat.this)) {
                        call_api();
                    }
                    handler.postDelayed(this, 10000);
                }
            }
        }, 10000);
    }

    void call_api() {
        try {
            if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
                // created but not shown; the fetch's watchdog and reply dismiss it
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                // Set on every call, not only in onCreate, so each fetch started from a refresh, a
                // poll or a send sees it as "1".
                Y_SystemInfo.v_doubtChatFatchCall = "1";
                new Async_DoubtChatFatch();
            } else {
                // No fetch runs on this path to end the refresh, so the spinner is stopped here.
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // the cached reply, drawn before the fetch comes back
    void show_data() {
        try {
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from DoubtChatResponse", null);
            // An empty table makes moveToLast false and leaves the list untouched; the cached text
            // goes into v_DoubtsChatResponses, the same field display_data reads after a live
            // fetch.
            if (cursor.moveToLast()) {
                Y_SystemInfo.v_DoubtsChatResponses = cursor.getString(cursor.getColumnIndex("response_data"));
                display_data();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the messages of the open item from v_DoubtsChatResponses, the learner's own as "Me".
     * Runs on a fresh instance after each fetch, so it uses the statics only.
     */
    public void display_data() {
        try {
            ArrayList<String> messages = new ArrayList<>();
            JSONArray rows = new JSONObject(Y_SystemInfo.v_DoubtsChatResponses).getJSONArray("GetAllDoubtsChat20719");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // the cache holds the last item fetched, which may be another one
                if (!row.getString("GVID").equals(Y_SystemInfo.v_selContentID)) {
                    continue;
                }
                if (!row.getString("MSG").equalsIgnoreCase("true")) {
                    messages.add(row.getString("MSG"));
                } else {
                    // The sender is matched against v_mid from preferences: SMID equal to it gives
                    // "Me: text", any other gives the sender's SNM, e.g. "Tutor: see page 4".
                    String from = row.getString("SMID").equals(Y_SystemInfo.v_mid) ? "Me" : row.getString("SNM");
                    messages.add(from + ": " + row.getString("RESPONSE"));
                }
            }
            Y_SystemInfo.doubtMessages_view.setAdapter(new ArrayAdapter<>(Y_SystemInfo.context, android.R.layout.simple_list_item_1, messages));
            // Selecting the last position scrolls the list to the newest message.
            Y_SystemInfo.doubtMessages_view.setSelection(messages.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendMessage(View view) {
        String msg = editTextMsg.getText().toString().trim();
        // Empty text only warns, and a missing network keeps the typed text in the box; nothing is
        // sent in either case.
        if (msg.isEmpty()) {
            Toast.makeText(Y_SystemInfo.context, "Type a message!", Toast.LENGTH_LONG).show();
        } else if (!Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
            Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
        } else {
            // text only; the submit clears both once the server has it
            Y_SystemInfo.DoubtChatResp = msg;
            Y_SystemInfo.v_DoubtChatRespTyp = "";
            new Async_DoubtChatResp();
            // The box is cleared as soon as the task is created, not after the server answers.
            editTextMsg.getText().clear();
            // AsyncTasks run one after another, so this fetch sees the message sent
            call_api();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "Doubt");
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // ends the polling and the redraws
        Y_SystemInfo.vCallDoubtIntervalMethod = "";
        Y_SystemInfo.v_doubtChatFatchCall = "";
        handler.removeCallbacksAndMessages(null);
        // N1_Doubt finished when it opened the chat
        if (Y_SystemInfo.v_HOMESECTION != null && Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("DOUBT")) {
            startActivity(new Intent(this, N1_Doubt.class));
        }
        // super.onBackPressed is not called; finish closes the chat in both cases, uncovering the
        // screen below when N1_Doubt is not restarted.
        finish();
    }
}
