/*
 * Builds the feedback screen around shared Y_SystemInfo statics rather than instance fields.
 * onCreate stores the views, the member's cid and mid and a progress dialog there, then starts
 * Async_Feedback_List. The fetched JSON is left in Y_SystemInfo.v_response_str, which display_data
 * parses into the visible form list and two position-aligned lists of form ids and statuses. A tap
 * reads those lists by position, records v_feedback_id and starts Async_Feedback_Question, whose
 * reply display_questions turns into question lists and option maps before swapping the plain list
 * for the sticky question list.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_Feedback_List;
import quavadex.ApiFile.Async_Feedback_Question;
import quavadex.listViewAdapter.Feedback_StickyListView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The feedback forms sent to the member, fetched on every open. A pending form opens its questions
 * in place of the list (Feedback_StickyListView), which submits them and starts this list again.
 */
public class I0_FeedbackList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A form just submitted (Feedback_StickyListView.go_back) gives way to this fresh list.
        if (Y_SystemInfo.context instanceof I0_FeedbackList) {
            ((Activity) Y_SystemInfo.context).finish();
        }
        // The instanceof check above has to run before this assignment; once context is this
        // screen, the earlier list could no longer be found and finished.
        Y_SystemInfo.context = this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.i0_layout_feedbacklist);
        Y_SystemInfo.lstView = findViewById(R.id.FeedbackListView);
        Y_SystemInfo.stickyListView = findViewById(R.id.feedback_sticky_listView);
        Y_SystemInfo.btn_1 = findViewById(R.id.submit_btn);
        // Missing preferences fall back to cid 0 and an empty mid; nothing here checks them before
        // the fetches start.
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.actionBar = getSupportActionBar();
        Y_SystemInfo.constant_data_file.set_ActionBar("Feedback", "");

        // Tap positions index v_arr_feedback_id and v_arr_feedback_sts, which display_data fills
        // in the same order as the adapter's rows, so the third row shown (position 2) reads entry
        // 2 of both lists.
        Y_SystemInfo.lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // a form is answered once only
                if (Y_SystemInfo.v_arr_feedback_sts.get(position).equalsIgnoreCase("SUBMITTED")) {
                    Toast.makeText(Y_SystemInfo.context, "Feedback already submitted.", Toast.LENGTH_LONG).show();
                } else if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
                    // The chosen id is left in the static v_feedback_id before the question task
                    // is created; a submitted form or a missing network leaves the previous value
                    // untouched.
                    Y_SystemInfo.v_feedback_id = Y_SystemInfo.v_arr_feedback_id.get(position);
                    Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                    Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                    new Async_Feedback_Question();
                } else {
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        });

        // Without a network no fetch runs and display_data is never reached, so the list gets no
        // adapter and has no rows to tap.
        if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
            Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
            Y_SystemInfo.progressDialog.setMessage("Please Wait...");
            new Async_Feedback_List();
        } else {
            Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
        }
        TextView txtMemberInfo = findViewById(R.id.txtMemberInfo);
        new Y_SystemInfo().MemberInfo(txtMemberInfo);
    }

    /** The forms; called on a new instance after the fetch, so it uses the Y_SystemInfo statics only. */
    public void display_data() {
        try {
            // The first row's MSG decides the outcome: "true" means every row is a form, anything
            // else is shown as the toast text. An empty array makes getJSONObject(0) throw, which
            // ends in the catch.
            JSONArray rows = new JSONObject(Y_SystemInfo.v_response_str).getJSONArray("GetFdBckList2061");
            // Both lists are cleared before the MSG check, so a failed reply leaves no ids from an
            // earlier fetch to be matched against taps.
            Y_SystemInfo.v_arr_feedback_id.clear();
            Y_SystemInfo.v_arr_feedback_sts.clear();
            if (rows.getJSONObject(0).getString("MSG").equalsIgnoreCase("true")) {
                ArrayList<String> forms = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    Y_SystemInfo.v_arr_feedback_id.add(row.getString("FDID"));
                    Y_SystemInfo.v_arr_feedback_sts.add(row.getString("STS"));
                    // Example: FDNM "Term 1", QCNT "5", STS "SUBMITTED" gives "Term 1" over
                    // "Questions: 5, submitted"; any other STS value shows "pending".
                    forms.add(row.getString("FDNM") + "\nQuestions: " + row.getString("QCNT") + ", "
                            + (row.getString("STS").equalsIgnoreCase("SUBMITTED") ? "submitted" : "pending"));
                }
                Y_SystemInfo.lstView.setAdapter(new ArrayAdapter<String>(Y_SystemInfo.context, android.R.layout.simple_list_item_1, forms));
            } else {
                // Removing the adapter empties the visible list, which keeps it in step with the
                // cleared id and status lists.
                Y_SystemInfo.lstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, rows.getJSONObject(0).getString("MSG"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The questions of the opened form, in the lists Feedback_StickyListView reads: v_arr_1 number,
     * v_arr_2 id, v_arr_3 text, v_arr_4 group, and per position the option ids and names (none
     * for a written answer). Statics only, as display_data.
     */
    public void display_questions() {
        try {
            JSONArray rows = new JSONObject(Y_SystemInfo.v_response_str).getJSONArray("GetFdBckQuestion2061");
            if (rows.getJSONObject(0).getString("MSG").equalsIgnoreCase("true")) {
                // All six containers are replaced by new objects rather than cleared, so questions
                // of a form opened earlier never mix into this one.
                Y_SystemInfo.v_arr_1 = new ArrayList<>();
                Y_SystemInfo.v_arr_2 = new ArrayList<>();
                Y_SystemInfo.v_arr_3 = new ArrayList<>();
                Y_SystemInfo.v_arr_4 = new ArrayList<>();
                Y_SystemInfo.option_id_list = new HashMap<>();
                Y_SystemInfo.option_name_list = new HashMap<>();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    Y_SystemInfo.v_arr_1.add(row.getString("QNO"));
                    Y_SystemInfo.v_arr_2.add(row.getString("QID"));
                    Y_SystemInfo.v_arr_3.add(row.getString("QUESTION"));
                    Y_SystemInfo.v_arr_4.add(row.getString("GRPNM"));
                    List<String> ids = new ArrayList<>(), names = new ArrayList<>();
                    JSONArray options = row.getJSONArray("QOPTN");
                    for (int j = 0; j < options.length(); j++) {
                        ids.add(options.getJSONObject(j).getString("OPID"));
                        names.add(options.getJSONObject(j).getString("OPNM"));
                    }
                    // Option maps are keyed by the row index i, matching the question's position
                    // in v_arr_1 to v_arr_4; a question whose QOPTN is empty still gets two empty
                    // lists rather than no entry.
                    Y_SystemInfo.option_id_list.put(i, ids);
                    Y_SystemInfo.option_name_list.put(i, names);
                }
                // The list is swapped for the questions only on success; a non-true MSG shows a
                // toast and keeps the form list on screen.
                Y_SystemInfo.lstView.setVisibility(View.GONE);
                Y_SystemInfo.stickyListView.setVisibility(View.VISIBLE);
                Y_SystemInfo.btn_1.setVisibility(View.VISIBLE);
                // the adapter wires btn_1 to submit the answers
                Y_SystemInfo.listViewAdapter = new Feedback_StickyListView();
                Y_SystemInfo.stickyListView.setAdapter(Y_SystemInfo.listViewAdapter);
            } else {
                Toast.makeText(Y_SystemInfo.context, rows.getJSONObject(0).getString("MSG"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "Feedback");
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Y_SystemInfo.constant_data_file.go_back();
    }
}
