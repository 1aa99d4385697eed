/*
 * Shows attendance records and lets a member list be marked present or absent, keeping its views
 * and data in static fields of Y_SystemInfo that the API classes also use. On creation it opens a
 * local SQLite table holding the last raw JSON response and renders it through display_data. It
 * fetches fresh data at start only when the "student_attendance_call" preference is "0", and again
 * on each swipe refresh. display_data picks one of two layouts by module id: an expandable list of
 * dated records, or a multiple-choice member list whose check marks save_attendance turns into
 * statuses. The views are looked up in onCreate before any other method runs, because every other
 * method reads them from shared state.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_Get_Attendance;
import quavadex.ApiFile.Async_Save_Attendance;
import quavadex.listViewAdapter.ExpandableListAdapter;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class K_act_Save_Attendance extends AppCompatActivity {

    /**
     * Written while display_data pre-checks member rows, so it ends up holding the check state of
     * the last row processed.
     */
    boolean is_selected;
    CheckBox chk;

    /**
     * Counts checked rows by probing every position from 0 to the list's row count in the sparse
     * array, where a missing key reads as false. For example, rows 0 and 2 checked out of 3 gives
     * 2. save_attendance refuses to submit when this returns 0.
     */
    private int getCheckedItemCount() {
        SparseBooleanArray  checked = Y_SystemInfo.listView.getCheckedItemPositions();
        int count = Y_SystemInfo.listView.getCount();
        int checkedItemCount= 0;
        for(int i = 0; i < count; i++)
            if(checked.get(i))
                checkedItemCount++;
        return checkedItemCount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Y_SystemInfo.context = K_act_Save_Attendance.this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        // The theme is applied before setContentView, which inflates the layout.
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.k_act_save_attendance);
        Y_SystemInfo.btn_1=(Button) findViewById(R.id.submit_btn);
        Y_SystemInfo.expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        Y_SystemInfo.linearLayout1=(LinearLayout) findViewById(R.id.linearLayout1);
        Y_SystemInfo.scrollView=(ScrollView) findViewById(R.id.scrollView1);
        Y_SystemInfo.txtAttHdr = (TextView) findViewById(R.id.txtAttHdr);
        Y_SystemInfo.listView = (ListView) findViewById(R.id.listView);
        // The submit button only acts on the member list, through save_attendance.
        Y_SystemInfo.btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_attendance();
            }
        });
        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        // Missing preferences fall back to empty strings, and to 0 for cid, so the
        // equalsIgnoreCase checks below never see null from these reads.
        Y_SystemInfo.v_mod_id = Y_SystemInfo.sharedPreferences.getString("modid", "");
        Y_SystemInfo.v_st_name = Y_SystemInfo.sharedPreferences.getString("username", "");
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_call_api = Y_SystemInfo.sharedPreferences.getString("student_attendance_call", "");
        Y_SystemInfo.context = K_act_Save_Attendance.this;
        Y_SystemInfo.v_text_1 = "Get_Student_List";
        Y_SystemInfo.actionBar = getSupportActionBar();
        // The course name is compared with the literal text "null", which is how an absent name is
        // stored in shared state.
        if (!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null")) {
            Y_SystemInfo.constant_data_file.set_ActionBar("My Attendance: " + Y_SystemInfo.v_SCOURSENM, "");
        } else {
            Y_SystemInfo.constant_data_file.set_ActionBar("My Attendance", "");
        }
        Y_SystemInfo.mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        Y_SystemInfo.expandableListView.setIndicatorBounds(Y_SystemInfo.expandableListView.getWidth() - 100, Y_SystemInfo.expandableListView.getWidth() - 10);
        try {
            // The table has one column and holds raw response JSON. A failure here is only
            // printed, which leaves sqLiteDatabase as it was before show_data runs.
            Y_SystemInfo.sqLiteDatabase = this.openOrCreateDatabase("eduapp_database", android.content.Context.MODE_PRIVATE, null);
            Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS student_attendance(responseData varchar);");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cached data is drawn first so the screen has content before, or without, any network
        // call.
        show_data();
        // Only the exact value "0" triggers a fetch on open. A missing key reads as "", and
        // display_data writes "1" after a successful record load, so in both cases only the cache
        // is shown until a swipe.
        if(Y_SystemInfo.v_call_api.equalsIgnoreCase("0")) {
            get_attendance_api_call();
        }
        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                get_attendance_api_call();
                // Marks the refresh as swipe-triggered in shared state once the request object has
                // been created.
                Y_SystemInfo.v_CallSwipeQuery = "SWIPE";
            }
        });
        Y_SystemInfo.expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                // Keeps at most one group open: expanding group 3 while group 1 is open collapses
                // group 1. The value -1 means nothing has been expanded yet.
                if (Y_SystemInfo.lastExpandedPosition != -1
                        && i != Y_SystemInfo.lastExpandedPosition) {
                    Y_SystemInfo.expandableListView.collapseGroup(Y_SystemInfo.lastExpandedPosition);
                }
                Y_SystemInfo.lastExpandedPosition = i;
            }
        });
        Y_SystemInfo.expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                if (Y_SystemInfo.lastExpandedPosition != -1
                        && i != Y_SystemInfo.lastExpandedPosition) {
                    Y_SystemInfo.expandableListView.collapseGroup(Y_SystemInfo.lastExpandedPosition);
                }
                Y_SystemInfo.lastExpandedPosition = i;
            }
        });
        TextView txt = (TextView) findViewById(R.id.txtMemberInfo);
        // Fills the member-info text view through a fresh Y_SystemInfo instance.
        new Y_SystemInfo().MemberInfo( txt);
    }

    /**
     * Online, this prepares a "Please Wait..." dialog in shared state before constructing the
     * fetch object. Offline, it redraws whatever response is already held, stops the swipe spinner
     * and reports no network. Exceptions are only printed.
     */
    public void get_attendance_api_call() {
        try {
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context) == true) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                new Async_Get_Attendance();
            } else {
                // Offline fallback: v_response_str may still hold the cached or previously fetched
                // JSON.
                display_data();
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
            }
        }catch ( Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads the cached response into v_response_str and renders it. If the table is empty, nothing
     * is drawn and v_response_str keeps its previous value.
     */
    void show_data(){
        try {
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from student_attendance", null);
            if (cursor.getCount() > 0) {
                // Every row overwrites the string, so the last row read is the one displayed.
                while (cursor.moveToNext()) {
                    Y_SystemInfo.v_response_str = cursor.getString(cursor.getColumnIndex("responseData"));
                }
                display_data();
            }
            cursor.close();
        }catch ( Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Parses v_response_str and builds one of two views. For module ids "1" and "2", or "3" inside
     * the facility-management package, it builds per-date records from "MYATTENDANCE". For any
     * other module id it builds the member list from "ATTENDANCE DETAILS". Any parse error is only
     * printed.
     */
    public void display_data() {
        try {
            // A null response means nothing was ever loaded, so it is reported as a network
            // problem.
            if(Y_SystemInfo.v_response_str !=null) {
                if (Y_SystemInfo.v_mod_id.equalsIgnoreCase("2") || Y_SystemInfo.v_mod_id.equalsIgnoreCase("1") ||
                        (Y_SystemInfo.v_package_name.equalsIgnoreCase("quavadex.facilitymanagement") && Y_SystemInfo.v_mod_id.equalsIgnoreCase("3")) ) {
                    JSONObject jObj2 = new JSONObject(Y_SystemInfo.v_response_str);
                    JSONArray arr2 = jObj2.getJSONArray("MYATTENDANCE");
                    // The first element's MSG decides success for the whole array. The loop below
                    // then restarts from index 0.
                    JSONObject jStudent = arr2.getJSONObject(0);
                    Y_SystemInfo.list_1 = new ArrayList<>();
                    Y_SystemInfo.listDataChild = new HashMap<String, List<String>>();
                    if (jStudent.getString("MSG").equalsIgnoreCase("true")) {
                        for (int iValue = 0; iValue < arr2.length(); iValue++) {
                            jStudent = arr2.getJSONObject(iValue);
                            Y_SystemInfo.v_arr_1.add(jStudent.getString("ATTDT"));
                            Y_SystemInfo.v_arr_2.add(jStudent.getString("STATUS"));
                            // The group label joins date and status with "¡  ¡", for example "D¡
                            // ¡PRESENT". The adapter's rows take these labels from list_1.
                            Y_SystemInfo.list_1.add(jStudent.getString("ATTDT") + "¡  ¡" + jStudent.getString("STATUS"));
                            // Adding child data
                            List<String> details = new ArrayList<String>();
                            // A field becomes a child line only if it is non-empty and not the
                            // text "null". A record with all three fields missing gets an empty
                            // child list.
                            if(jStudent.getString("FACNM").length()>0 && !jStudent.getString("FACNM").equalsIgnoreCase("null")) {
                                details.add("¡" + jStudent.getString("FACNM"));
                            }
                            if(jStudent.getString("TOPICNM").length()>0 && !jStudent.getString("TOPICNM").equalsIgnoreCase("null")) {
                                details.add("¡" + jStudent.getString("TOPICNM"));
                            }
                            if(jStudent.getString("NOTES").length()>0 && !jStudent.getString("NOTES").equalsIgnoreCase("null")) {
                                details.add("¡" + jStudent.getString("NOTES"));
                            }
                            // Children are keyed by the label, so two records with the same date
                            // and status share one key, and the later record's details replace the
                            // earlier one's.
                            Y_SystemInfo.listDataChild.put(Y_SystemInfo.list_1.get(iValue), details);
                        }
                        // The form marker is set before the adapter is constructed.
                        Y_SystemInfo.v_text_1 = "frm_attendance";
                        Y_SystemInfo.expandableListView.setAdapter(new ExpandableListAdapter());
                        if (Y_SystemInfo.v_arr_1.size() > 0) {
                            Y_SystemInfo.linearLayout1.setVisibility(View.VISIBLE);
                        }
                        // Stores "1" after a successful load, so later openings skip the automatic
                        // fetch and rely on the cache.
                        SharedPreferences.Editor editors = Y_SystemInfo.sharedPreferences.edit();
                        editors.putString("student_attendance_call", "1");
                        editors.commit();
                    } else {
                        Toast.makeText(Y_SystemInfo.context, jStudent.getString("MSG"), Toast.LENGTH_LONG).show();
                        // A LOGERR of "true" is not stored. Any other value is kept in v_log_err.
                        if (!jStudent.getString("LOGERR").equalsIgnoreCase("true")) {
                            Y_SystemInfo.v_log_err = jStudent.getString("LOGERR");
                        }
                    }
                } else {
                    // All five parallel lists are emptied so that index i refers to the same
                    // member in each of them.
                    Y_SystemInfo.v_arr_1.clear();
                    Y_SystemInfo.v_arr_2.clear();
                    Y_SystemInfo.v_arr_3.clear();
                    Y_SystemInfo.v_arr_4.clear();
                    Y_SystemInfo.v_arr_5.clear();
                    JSONObject jObj2 = new JSONObject(Y_SystemInfo.v_response_str);
                    JSONArray arr2 = jObj2.getJSONArray("ATTENDANCE DETAILS");
                    JSONObject jStudent = arr2.getJSONObject(0);
                    if (jStudent.getString("MSG").equalsIgnoreCase("true")) {
                        for (int iValue = 0; iValue < arr2.length(); iValue++) {
                            jStudent = arr2.getJSONObject(iValue);
                            Y_SystemInfo.v_arr_1.add(jStudent.getString("MID"));
                            Y_SystemInfo.v_arr_2.add(jStudent.getString("MNAME"));
                            Y_SystemInfo.v_arr_3.add(jStudent.getString("FACULTY"));
                            Y_SystemInfo.v_arr_4.add(jStudent.getString("STATUS"));
                            Y_SystemInfo.v_arr_5.add(jStudent.getString("TIME"));
                        }
                        // Rows show the names in v_arr_2, so list position i matches index i of
                        // v_arr_1 to v_arr_5. save_attendance relies on this match.
                        Y_SystemInfo.listView.setAdapter(new ArrayAdapter<String>(Y_SystemInfo.context, android.R.layout.simple_list_item_multiple_choice, Y_SystemInfo.v_arr_2));
                        // the submit button belongs to the member list only
                        Y_SystemInfo.scrollView.setVisibility(View.VISIBLE);
                        if (Y_SystemInfo.v_arr_2.size() > 0) {
                            // The count comes from the list view, which equals the number of names
                            // just added.
                            Y_SystemInfo.txtAttHdr.setText("MEMBER LIST [ " + Y_SystemInfo.listView.getCount() + " ]");
                        } else {
                            Y_SystemInfo.txtAttHdr.setText("MEMBER LIST");
                        }
                        // Decides whether the stored statuses should drive the check marks at all.
                        boolean presentExists = false;

                        for (int iValue = 0; iValue < arr2.length(); iValue++) {
                            if (Y_SystemInfo.v_arr_4.get(iValue).equalsIgnoreCase("PRESENT")) {
                                presentExists = true;
                                break;
                            }
                        }
                        //Item Checked
                        for (int iValue = 0; iValue < arr2.length(); iValue++) {
                            // Every row starts checked. Rows are unchecked only when at least one
                            // member is PRESENT and this row is ABSENT. So statuses [ABSENT,
                            // ABSENT] give both rows checked, while [PRESENT, ABSENT] give checked
                            // and unchecked. Any other status stays checked.
                            is_selected=true;
                            Y_SystemInfo.listView.setItemChecked(iValue, true);
                            if (presentExists == true) {
                                if (Y_SystemInfo.v_arr_4.get(iValue).equalsIgnoreCase("ABSENT")) {
                                    is_selected=false;
                                    Y_SystemInfo.listView.setItemChecked(iValue, false);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(Y_SystemInfo.context, jStudent.getString("MSG"), Toast.LENGTH_LONG).show();
                        if (!jStudent.getString("LOGERR").equalsIgnoreCase("true")) {
                            Y_SystemInfo.v_log_err = jStudent.getString("LOGERR");
                        }
                    }
                }
            }else{
                // This fires when no response has ever been loaded, whether from the cache or the
                // network.
                Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submit of the member list: checked members are saved PRESENT, the others ABSENT (v_arr_4),
     * and the list is fetched again once the server has them.
     */
    void save_attendance() {
        // The guard runs before v_arr_4 is touched, so an empty selection leaves the stored
        // statuses unchanged.
        if (getCheckedItemCount() == 0) {
            Toast.makeText(Y_SystemInfo.context, "Select the members present.", Toast.LENGTH_LONG).show();
            return;
        }
        SparseBooleanArray checked = Y_SystemInfo.listView.getCheckedItemPositions();
        // Rewrites each status from its row's check, for example checks on rows 0 and 2 of 3 give
        // [PRESENT, ABSENT, PRESENT]. Only as many rows as v_arr_4 has entries are read.
        for (int i = 0; i < Y_SystemInfo.v_arr_4.size(); i++) {
            Y_SystemInfo.v_arr_4.set(i, checked.get(i) ? "PRESENT" : "ABSENT");
        }
        // The statuses are already rewritten at this point, so they stay changed in memory even
        // when there is no network and nothing is sent.
        if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
            Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
            Y_SystemInfo.progressDialog.setMessage("Please Wait...");
            new Async_Save_Attendance();
        } else {
            Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu selection is passed on with the "OFFLINEATTENDANCE" help key and the chosen
        // item id.
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "OFFLINEATTENDANCE");
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Shared back-navigation handling runs after the default back behaviour.
        Y_SystemInfo.constant_data_file.go_back();
    }
}
