/*
 * Shows a quiz screen for the video chat and sends the user back to it on exit. onCreate binds the
 * shared context, preferences, list view and submit button in Y_SystemInfo, then starts
 * Async_Quiz_List if a network is available. display_data parses the reply text stored in
 * Y_SystemInfo.v_response_str: it either shows a message and leaves the screen, or rebuilds the
 * shared question and option collections and attaches a fresh Quiz_StickyListView adapter. Both
 * the Up button and Back set vCallIntervalMethod and restart the roll-number timer of whichever
 * chat page v_PAGE names.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_Quiz_List;
import quavadex.listViewAdapter.Quiz_StickyListView;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Most state lives in static Y_SystemInfo fields, so what is set here is also visible to the
 * adapter and to the async request.
 */
public class C3_QuizQuestions extends AppCompatActivity {
    private RelativeLayout RelC2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set first because later steps build dialogs, read resources and cast back to
        // AppCompatActivity through this shared context.
        Y_SystemInfo.context = C3_QuizQuestions.this;
        // To get shared preference
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);

        // To set the theme
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));

        // To open the layout
        setContentView(R.layout.c3_layout_quizquestion);

        Y_SystemInfo.QuizStickyListView =  findViewById(R.id.Quiz_sticky_listView);
        Y_SystemInfo.btn_1 = findViewById(R.id.submit_btn);
        // The submit button starts disabled and grey, so nothing can be sent until display_data
        // enables it for a valid question list.
        Y_SystemInfo.btn_1.setEnabled(false);
        Y_SystemInfo.btn_1.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btn_1.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));

        // Missing preference keys give empty strings here and 0 for cid.
        Y_SystemInfo.v_Quiz_ID = Y_SystemInfo.sharedPreferences.getString("quiz_id", "");
        Y_SystemInfo.v_Quiz_Qno = Y_SystemInfo.sharedPreferences.getString("quiz_qno", "");
        Y_SystemInfo.v_Quiz_RID = Y_SystemInfo.sharedPreferences.getString("quiz_rid", "");

        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid",0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");

        // To Create Action Bar
        Y_SystemInfo.actionBar = getSupportActionBar();
        // calling action bar method
        Y_SystemInfo.constant_data_file.set_ActionBar("Quiz", "");

        getIntent().getExtras();

        // check network connection
        if (!Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
            // Returning here skips the progress dialog and the request, so an offline start leaves
            // an empty list and a disabled button.
            Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context); return;
        }

        // To display progressdialog
        Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
        // The dialog is only created and given its message here; it is never shown in this class.
        Y_SystemInfo.progressDialog.setMessage("Please Wait...");

        // if network is available then get data from server
        new Async_Quiz_List();

    }

    /**
     * Precondition: v_response_str already holds the server reply. The first element of "QUIZ
     * QUESTION" chooses the branch, and MSG is tested before STATUS. A first element with MSG
     * "true" and STATUS "1" therefore gets the error alert, not the list. Any JSON error, such as
     * an empty array at index 0 or a missing STATUS key reached in the third test, falls to the
     * catch.
     */
    public void display_data(){
        try {

            // The button is hidden and disabled before parsing, so every branch except the
            // question list leaves it unusable.
            Y_SystemInfo.btn_1.setVisibility(View.GONE);
            Y_SystemInfo.btn_1.setEnabled(false);

            JSONObject obj = new JSONObject(Y_SystemInfo.v_response_str);
            JSONArray json_data = obj.getJSONArray("QUIZ QUESTION");
            JSONObject jsn_msg = json_data.getJSONObject(0);

            // if quiz is already submitted
            if(jsn_msg.getString("MSG").equalsIgnoreCase("Quiz Already submitted!")){

                // The button becomes visible but stays disabled from the step above.
                Y_SystemInfo.btn_1.setVisibility(View.VISIBLE);

                new AlertDialog.Builder(Y_SystemInfo.context)
                        .setTitle("Submitted")
                        .setMessage(jsn_msg.getString("MSG"))
                        .setNegativeButton(android.R.string.ok,new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface arg0,int arg1){
                                // leaves as Back does, so the video's chat polls again
                                ((AppCompatActivity) Y_SystemInfo.context).onBackPressed();
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();

            }

            else if(jsn_msg.getString("MSG").equalsIgnoreCase("Quiz Questions Not Found!")){

                Y_SystemInfo.btn_1.setEnabled(false);
                final Dialog dialog = new Dialog(Y_SystemInfo.context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.c3_layout_quizquestion);

                try {

                    AlertDialog.Builder ErrorAlertBuiler = new AlertDialog.Builder(Y_SystemInfo.context);
                    // Not cancelable, so the only way out is OK, which goes through onBackPressed
                    // and restarts the chat timer.
                    ErrorAlertBuiler.setTitle("Quiz").setMessage(jsn_msg.getString("MSG"))
                            .setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false)

                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ((AppCompatActivity) Y_SystemInfo.context).onBackPressed();
                                }
                            });
                    // Create the Alert dialog
                    AlertDialog ErrorAlertDialog = ErrorAlertBuiler.create();
                    // Show the Alert Dialog box
                    ErrorAlertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();

            }

            else if(jsn_msg.getString("STATUS").equalsIgnoreCase("1")){

                Y_SystemInfo.btn_1.setEnabled(false);
                final Dialog dialog = new Dialog(Y_SystemInfo.context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.c3_layout_quizquestion);

                try {

                    AlertDialog.Builder ErrorAlertBuiler = new AlertDialog.Builder(Y_SystemInfo.context);
                    // Same alert as for missing questions, used whenever the first element's
                    // STATUS is "1" (case-insensitive).
                    ErrorAlertBuiler.setTitle("Quiz").setMessage(jsn_msg.getString("MSG"))
                            .setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false)

                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ((AppCompatActivity) Y_SystemInfo.context).onBackPressed();
                                }
                            });
                    // Create the Alert dialog
                    AlertDialog ErrorAlertDialog = ErrorAlertBuiler.create();
                    // Show the Alert Dialog box
                    ErrorAlertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();

            }

            else if(jsn_msg.getString("MSG").equalsIgnoreCase("true")){

                Y_SystemInfo.btn_1.setEnabled(true);
                Y_SystemInfo.btn_1.setVisibility(View.VISIBLE);

                // The collections are recreated on each call, so a second reply replaces the
                // earlier questions rather than adding to them.
                Y_SystemInfo.v_arr_1 = new ArrayList<>();
                Y_SystemInfo.v_arr_2 = new ArrayList<>();
                Y_SystemInfo.v_arr_3 = new ArrayList<>();
                Y_SystemInfo.v_arr_4 = new ArrayList<>();
                Y_SystemInfo.option_name_list = new HashMap<>();
                Y_SystemInfo.option_id_list = new HashMap<>();
                Y_SystemInfo.v_arr_AQNO = new ArrayList<>();

                // Index 0, the element that carried MSG, is read as a question as well.
                for (int i=0; i<json_data.length(); i++){
                    JSONObject jsn = json_data.getJSONObject(i);

                    // An empty, missing-text or literal "null" BTNACTION leaves the button as it
                    // is. Once any question says DISABLED, nothing in the loop re-enables the
                    // button, so one such question disables submit for the whole quiz.
                    if(jsn.getString("BTNACTION") == null || jsn.getString("BTNACTION").isEmpty() || jsn.getString("BTNACTION").equalsIgnoreCase("") || jsn.getString("BTNACTION").equalsIgnoreCase("null")){
                    }
                    else if(jsn.getString("BTNACTION").equalsIgnoreCase("DISABLED")){
                        Y_SystemInfo.btn_1.setEnabled(false);
                    }

                    // v_arr_1 to v_arr_4 are parallel lists, so position i in each belongs to
                    // question i.
                    Y_SystemInfo.v_arr_1.add(jsn.getString("QNO"));

                    Y_SystemInfo.v_arr_2.add(jsn.getString("QID"));

                    Y_SystemInfo.v_arr_3.add(jsn.getString("QUESTION"));

                    Y_SystemInfo.v_arr_4.add(jsn.getString("GRPNM"));

                    // New lists for each question keep map entries from sharing one list; reusing
                    // a single list would give every question the last question's options.
                    Y_SystemInfo.v_arr_5 = new ArrayList<>();
                    Y_SystemInfo.v_arr_6 = new ArrayList<>();

                    JSONArray json_opt_data = jsn.getJSONArray("QOPTN");
                    if(json_opt_data.length() > 0) {
                        for (int c = 0; c < json_opt_data.length(); c++) {
                            JSONObject jsnOpt = json_opt_data.getJSONObject(c);
                            Y_SystemInfo.v_arr_5.add(jsnOpt.getString("OPNM"));
                            Y_SystemInfo.v_arr_6.add(jsnOpt.getString("OPID"));
                        }
                    }
                    // Keyed by question index; a question with an empty QOPTN still gets empty
                    // lists, so every index from 0 to length minus 1 is present.
                    Y_SystemInfo.option_name_list.put(i, Y_SystemInfo.v_arr_5);
                    Y_SystemInfo.option_id_list.put(i, Y_SystemInfo.v_arr_6);

                    // AQNO values from all questions go into one flat list with no question index.
                    // Entries without AQNO, or whose AQNO is empty or "null", are skipped, so its
                    // size can differ from the question count.
                    JSONArray json_AQNO_data = jsn.getJSONArray("ANSOPTN");
                    if(json_AQNO_data.length() > 0) {
                        for (int b = 0; b < json_AQNO_data.length(); b++) {
                            JSONObject jsnAqno = json_AQNO_data.getJSONObject(b);
                            if(jsnAqno.has("AQNO")) {
                                if (jsnAqno.getString("AQNO") == null || jsnAqno.getString("AQNO").isEmpty() || jsnAqno.getString("AQNO").equalsIgnoreCase("") || jsnAqno.getString("AQNO").equalsIgnoreCase("null")){
                                }
                                else{
                                    Y_SystemInfo.v_arr_AQNO.add(jsnAqno.getString("AQNO"));
                                }
                            }
                        }
                    }
                }

                // The colours follow the final enabled state after the loop, for example grey if
                // any question was DISABLED.
                if (Y_SystemInfo.btn_1.isEnabled()) {
                    Y_SystemInfo.btn_1.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                    Y_SystemInfo.btn_1.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                } else {
                    Y_SystemInfo.btn_1.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
                    Y_SystemInfo.btn_1.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
                }

                // Create the list adapter
                Y_SystemInfo.QuizListViewAdapter = new Quiz_StickyListView();

                // set to list view
                Y_SystemInfo.QuizStickyListView.setAdapter(Y_SystemInfo.QuizListViewAdapter);

            }
            else{
                // For an unrecognised MSG the text is shown as a toast. LOGERR is stored unless it
                // is "true". If LOGERR is missing, the exception sends control to the catch after
                // the toast has already appeared.
                Toast.makeText(Y_SystemInfo.context, jsn_msg.getString("MSG"), Toast.LENGTH_LONG).show();
                if (!jsn_msg.getString("LOGERR").equalsIgnoreCase("true")) {
                    Y_SystemInfo.v_log_err = jsn_msg.getString("LOGERR");
                }
            }
        }
        catch (Exception e) {
            // Every parse failure in this method ends here, whatever its cause.
            Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // v_PAGE must be non-null. Any value other than "C2_PotraitVideoChat"
                // (case-insensitive), including empty, picks the web YouTube page.
                Y_SystemInfo.vCallIntervalMethod="1";
                if (Y_SystemInfo.v_PAGE.equalsIgnoreCase("C2_PotraitVideoChat")) {
                    new C2_PotraitVideoChat().startShowRollNumberTimer();
                } else {
                    new C2_WebYoutubePlayVideoChat().startShowRollNumberTimer();
                }

                // Up ends the screen directly with finish, while Back goes through
                // super.onBackPressed. Both run the same timer steps first.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialogs in display_data also call this method, so leaving from an alert restarts the
     * timer the same way as the hardware Back key.
     */
    public void onBackPressed() {
        Y_SystemInfo.vCallIntervalMethod="1";
        if (Y_SystemInfo.v_PAGE.equalsIgnoreCase("C2_PotraitVideoChat")) {
            new C2_PotraitVideoChat().startShowRollNumberTimer();
        } else {
            new C2_WebYoutubePlayVideoChat().startShowRollNumberTimer();
        }

        // Runs after the timer step, so the chat page's timer is already restarted when this
        // screen closes.
        super.onBackPressed();
    }

    /**
     * Package-private helper that closes the screen without the timer steps. Any exception from
     * finish is printed, not passed on.
     */
    void go_back() {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
