/*
 * Lists the subjects that have assignments and opens the assignment screen for the one tapped. On
 * each load the activity either constructs Async_SubjectAssignment when a network is available, or
 * falls back to the JSON response cached in the local subjectassignment table. display_data parses
 * the response held in Y_SystemInfo.v_responseSubjectAssignment into the shared parallel lists
 * v_arr_SUBASSIGNMENTID and v_arr_SUBASSIGNMENTNM. populate_listview then builds rows from those
 * lists, with optional base64 ad images as list header and footer. Almost all state, including the
 * context, database, list view, progress dialog and selection, lives in static fields of
 * Y_SystemInfo rather than in this activity.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_SubjectAssignment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class M0_SubjectAssignment extends AppCompatActivity {

    Spinner ddlMonth;
    TextView txtSubNM;
    /**
     * Starts at 0, so the first row tap always passes the double-tap check because the current
     * epoch time is far larger than any timeout.
     */
    private long mLastClickTime = 0;  // Not to open multiple click on listview at same time

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Y_SystemInfo.context = this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        Y_SystemInfo.v_sname = (Y_SystemInfo.sharedPreferences.getString("username", ""));

        // Runs before setContentView, so the stored theme is in place when the layout is inflated;
        // a missing ThemeType key gives an empty string.
        Y_SystemInfo.constant_data_file.setTheme((Y_SystemInfo.sharedPreferences.getString("ThemeType", "")));
        setContentView(R.layout.m0_layout_subjectassignment);

        Y_SystemInfo.context = this;

        Y_SystemInfo.v_ActiveAssignmentBtn = null;
        Y_SystemInfo.actionBar = getSupportActionBar();
        // The course name is compared with the literal text "null", which means no course; the
        // title then drops the course suffix.
        if (!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null")) {
            Y_SystemInfo.constant_data_file.set_ActionBar("Assignments: " + Y_SystemInfo.v_SCOURSENM, "");
        } else {
            Y_SystemInfo.constant_data_file.set_ActionBar("Assignments", "");
        }

        Y_SystemInfo.M0SubjectAssignmentLstView = (ListView) findViewById(R.id.M0SubjectAssignmentListView);

        // Defaults are 0 for cid and empty strings for mid and pin when the keys were never saved.
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");

        txtSubNM = (TextView) findViewById(R.id.txtSubNM);

        // The table is created if absent so that show_data's query still works on a first start
        // with no network; only response_data is read in this screen.
        Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectassignment(subid VARCHAR, subnm VARCHAR, response_data VARCHAR);");

        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        // Swiping down reruns the same online-or-cache decision as the first load.
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                call_api();
            }
        });

        // Ad data is requested before the first load; populate_listview only shows ad images when
        // v_HEADER_ADS_BASE64 or v_FOOTER_ADS_BASE64 is non-empty at that time.
        new Y_SystemInfo().FillAdsData("Assignment");
        call_api();

//      To Show Member details
        TextView txtTitle = (TextView) findViewById(R.id.txtMemberInfo);
        new Y_SystemInfo().MemberInfo(txtTitle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            new Y_Constant_Data_File().getCount(Y_SystemInfo.v_HOMESECTION);
        }

        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "AssignmentSubject");
        return super.onOptionsItemSelected(item);
    }

    /**
     * Online, a progress dialog is created but not shown here; CustomAdapter's constructor is what
     * dismisses it. Offline, cached data is shown, the swipe spinner is stopped and a
     * no-fresh-data toast appears. Any exception is only printed.
     */
    void call_api() {
        try {
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                // Sets a shared flag before the request object is constructed.
                Y_SystemInfo.v_CallSubjectApiSwip = "CallSubjectApiSwip";
                new Async_SubjectAssignment();
            } else {
                show_data();
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the cached response from SQLite and hands it to display_data, or clears the list when
     * the table is empty.
     */
    void show_data() {
        try {
            Cursor cursorSubject;
            // Rows are sorted by subnm and the loop overwrites the response each time, so the row
            // sorting last wins; with rows "Art" and "Math", Math's response_data is the one kept.
            cursorSubject = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from subjectassignment order by subnm", null);
            if (cursorSubject.getCount() > 0) {
                while (cursorSubject.moveToNext()) {
                    Y_SystemInfo.v_responseSubjectAssignment = cursorSubject.getString(cursorSubject.getColumnIndex("response_data"));
                }
                display_data();
            } else {
                //No Data in Table
                cursorSubject.close();
                Y_SystemInfo.M0SubjectAssignmentLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                return;
            }
            cursorSubject.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the stored JSON into the two shared lists and then the list view; on a parse failure
     * it stops the spinner and shows a no-record toast.
     */
    public void display_data() {
        try {
            // Both lists are cleared first, so a refresh replaces the old entries instead of
            // appending duplicates after them.
            Y_SystemInfo.v_arr_SUBASSIGNMENTID.clear();
            Y_SystemInfo.v_arr_SUBASSIGNMENTNM.clear();
            String v_MSG = "";
            if (Y_SystemInfo.v_responseSubjectAssignment.equalsIgnoreCase("")) {
                Y_SystemInfo.M0SubjectAssignmentLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            } else {
                JSONObject jsonObj = new JSONObject(Y_SystemInfo.v_responseSubjectAssignment);
                // A missing key, an empty array (getJSONObject(0) fails) or a missing MSG throws,
                // and control goes to the catch below.
                JSONArray array = jsonObj.getJSONArray("GETSUBJECTS_20719");
                JSONObject jb0 = array.getJSONObject(0);
                v_MSG = jb0.getString("MSG");
                // Only the first element's MSG decides success, compared without case; every
                // element, the first included, then adds its SUBID and SUBNM at matching indexes.
                if (v_MSG.equalsIgnoreCase("true")) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        Y_SystemInfo.v_arr_SUBASSIGNMENTID.add(obj.getString("SUBID"));
                        Y_SystemInfo.v_arr_SUBASSIGNMENTNM.add(obj.getString("SUBNM"));
                    }
                    populate_listview();
                } else {
                    // On failure the MSG text itself is shown, and LOGERR is kept in v_log_err
                    // whenever it is anything other than "true".
                    Toast.makeText(Y_SystemInfo.context, jb0.getString("MSG"), Toast.LENGTH_LONG).show();
                    if (!jb0.getString("LOGERR").equalsIgnoreCase("true")) {
                        //Log Error
                        Y_SystemInfo.v_log_err = jb0.getString("LOGERR");
                    }
                }
            }
        } catch (Exception e) {
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            Y_SystemInfo.constant_data_file.no_record_toast(Y_SystemInfo.context);
            e.printStackTrace();
        }
    }

    /**
     * Copies the shared lists into the adapter's own lists, adds ad header and footer views and
     * sets the adapter.
     */
    void populate_listview() {
        try {
            ArrayList<String> result = new ArrayList<>();
            ArrayList<String> exID = new ArrayList<String>();

            // With no subjects, one placeholder row with ID "0" is added so the list still shows a
            // single message row.
            if (Y_SystemInfo.v_arr_SUBASSIGNMENTID.size() == 0) {
                result.add("No Items to show in this List!");
                exID.add("0");
            }
            for (int i = 0; i < Y_SystemInfo.v_arr_SUBASSIGNMENTID.size(); i++) {
                result.add(Y_SystemInfo.v_arr_SUBASSIGNMENTNM.get(i));
                exID.add(Y_SystemInfo.v_arr_SUBASSIGNMENTID.get(i));
            }

            // Header Footer View
            try {
                // The ad views are built only when at least one of the two base64 images is
                // non-empty.
                if ((Y_SystemInfo.v_HEADER_ADS_BASE64 != null && (!Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase("")))
                        || (Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && (!Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase("")))) {

                    //Page Header, Footer Ads
                    LayoutInflater inflater = LayoutInflater.from(Y_SystemInfo.context);
                    // Add a header
                    View header = inflater.inflate(R.layout.lib_headerimg, null, false);
                    //  Add A footer
                    View footer = inflater.inflate(R.layout.lib_footerimg, null, false);
                    ImageButton TopheaderImg = (ImageButton) header.findViewById(R.id.adsHeaderImg);
                    ImageButton BottomFooterImg = (ImageButton) footer.findViewById(R.id.adsFooterImg);

                    // Both images start hidden and each is shown only if its own string is
                    // present; with only a footer image, the header is inflated but stays GONE.
                    TopheaderImg.setVisibility(View.GONE);
                    BottomFooterImg.setVisibility(View.GONE);

                    if (Y_SystemInfo.v_HEADER_ADS_BASE64 != null && (!Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase(""))) {
                        //Set header image
                        byte[] imageAsBytes = Base64.decode(Y_SystemInfo.v_HEADER_ADS_BASE64, Base64.DEFAULT);
                        TopheaderImg.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
                        TopheaderImg.setVisibility(View.VISIBLE);
                    }

                    if (Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && (!Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase(""))) {
                        //Set footer image
                        byte[] imageAsBytes = Base64.decode(Y_SystemInfo.v_FOOTER_ADS_BASE64, Base64.DEFAULT);
                        BottomFooterImg.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
                        BottomFooterImg.setVisibility(View.VISIBLE);
                    }

                    header.setClickable(true);
                    footer.setClickable(true);
                    // addHeaderView with isSelectable false keeps the ad row from acting as a list
                    // item; it is added only when the list has no header yet, so repeated
                    // refreshes do not stack headers.
                    if (Y_SystemInfo.M0SubjectAssignmentLstView.getHeaderViewsCount() == 0) {
                        Y_SystemInfo.M0SubjectAssignmentLstView.addHeaderView(header, null, false);
                    } else {
                        Y_SystemInfo.M0SubjectAssignmentLstView.removeHeaderView(header);
                    }

                    // The same single-footer rule as for the header applies here.
                    if (Y_SystemInfo.M0SubjectAssignmentLstView.getFooterViewsCount() == 0) {
                        Y_SystemInfo.M0SubjectAssignmentLstView.addFooterView(footer, null, false);
                    } else {
                        Y_SystemInfo.M0SubjectAssignmentLstView.removeFooterView(footer);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // result has at least one entry here unless the copy loop threw, for example if the
            // name list is shorter than the ID list.
            if (result.size() > 0) {
                Y_SystemInfo.M0SubjectAssignmentLstView.setAdapter(new CustomAdapter(result, exID));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // To Open Header Image URL as Ads
    public void HeaderClick(View view) {
        // Header ADS click
        try {
            // Does nothing when the header ad URL is null or empty; otherwise it fills the shared
            // web view URL, title and return page and opens Y_WebView.
            if ((Y_SystemInfo.v_HEADER_ADS_URL != null && (!Y_SystemInfo.v_HEADER_ADS_URL.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_URL.equalsIgnoreCase("")))) {
                Y_SystemInfo.v_landHome = "SUBJECTASSIGNMENTS";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_HEADER_ADS_URL;
                Y_SystemInfo.WebViewSub = "Ads: Assignments";
                Intent iWebview = new Intent(Y_SystemInfo.context, Y_WebView.class);
                startActivity(iWebview);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // To Open Footer Image URL as Ads
    public void FooterClick(View view) {
        // Footer ADS click
        try {
            // Mirrors HeaderClick using the footer URL, with the same landing value and title.
            if ((Y_SystemInfo.v_FOOTER_ADS_URL != null && (!Y_SystemInfo.v_FOOTER_ADS_URL.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_URL.equalsIgnoreCase("")))) {
                Y_SystemInfo.v_landHome = "SUBJECTASSIGNMENTS";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_FOOTER_ADS_URL;
                Y_SystemInfo.WebViewSub = "Ads: Assignments";
                Intent iWebview = new Intent(Y_SystemInfo.context, Y_WebView.class);
                startActivity(iWebview);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // getCount runs before super.onBackPressed, and go_back runs after it.
        new Y_Constant_Data_File().getCount(Y_SystemInfo.v_HOMESECTION);
        super.onBackPressed();
        Y_SystemInfo.constant_data_file.go_back();
    }

    /**
     * Adapter over the title and ID lists built in populate_listview; row clicks read the shared
     * v_arr_SUBASSIGNMENTID for the selected ID.
     */
    public class CustomAdapter extends BaseAdapter {
        ArrayList<String> result;
        ArrayList<String> exID;

        private LayoutInflater inflater = null;

        public CustomAdapter(ArrayList<String> result, ArrayList<String> Id) {
            this.result = result;
            this.exID = Id;
            inflater = (LayoutInflater) Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
                // The dismiss is wrapped because on the offline path no dialog may have been
                // created yet, and a failure there must not stop the adapter from being built.
                Y_SystemInfo.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            return result.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row text; the click handler reads result
            // directly instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class Holder {
            TextView title;
            TextView txtNoDataMsg;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            View rowView;
            // A new row is inflated on every call and convertView is not reused, so a fresh Holder
            // is made each time.
            rowView = inflater.inflate(R.layout.m0_row_subjectassignment, null);
            try {

                holder.title = (TextView) rowView.findViewById(R.id.title);
                holder.txtNoDataMsg = (TextView) rowView.findViewById(R.id.txtNoDataMsg);
                holder.txtNoDataMsg.setVisibility(View.GONE);

                // Placeholder mode depends on the shared ID list being empty, not on result; it
                // shows the no-data message and hides the title.
                if (Y_SystemInfo.v_arr_SUBASSIGNMENTID.size() == 0) {
                    holder.txtNoDataMsg.setVisibility(View.VISIBLE);
                    holder.title.setVisibility(View.GONE);
                } else {
                    holder.title.setVisibility(View.VISIBLE);
                    String title = result.get(position);
                    String subjectId = exID.get(position);
                    // Only the text before the first colon is displayed; "Physics:Lab" shows
                    // "Physics".
                    String titleParts[] = title.split(":");
                    subjectId.split(":");
                    holder.title.setText(titleParts[0]);
                }

                try {
                    // if list is not empty
                    if (Y_SystemInfo.v_arr_SUBASSIGNMENTID.size() != 0) {
                        // The row id is set to the adapter position so the click handler can
                        // recover it; header views are not counted, because this adapter sees only
                        // its own rows.
                        rowView.setId(position);
                        rowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int id = v.getId();
                                String data = result.get(id);

                                // Preventing multiple clicks, using the double-tap timeout as threshold
                                long currentClickTime = System.currentTimeMillis();
                                // Taps arriving within the system double-tap timeout of the last
                                // accepted tap are dropped; with a 300 ms timeout, a second tap
                                // 200 ms later returns early. The timestamp is held on the
                                // activity, so this applies across all rows.
                                long elapsedTime = currentClickTime - mLastClickTime;
                                if (elapsedTime < ViewConfiguration.getDoubleTapTimeout()) {
                                    return;
                                }
                                mLastClickTime = currentClickTime;

                                if (Y_SystemInfo.v_arr_SUBASSIGNMENTID.isEmpty()) {
                                    Y_SystemInfo.v_SelSubAssignmentID = "";
                                    Toast.makeText(Y_SystemInfo.context, "Subject not found!", Toast.LENGTH_LONG).show();
                                } else {
                                    // The ID is taken at the tapped position, so two subjects that
                                    // share a name each keep their own. An empty ID at this
                                    // position stores an empty selection and does not navigate.
                                    Y_SystemInfo.v_SelSubAssignmentID = Y_SystemInfo.v_arr_SUBASSIGNMENTID.get(id);
                                    // The full title is stored as the name, not the part shown
                                    // before the colon.
                                    Y_SystemInfo.v_SelSubAssignmentNM = data;
                                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                                    editor.putString("selsubassignmentid", Y_SystemInfo.v_SelSubAssignmentID);
                                    editor.putString("selsubassignmentnm", Y_SystemInfo.v_SelSubAssignmentNM);
                                    // commit writes synchronously, so both values are saved before
                                    // the next activity starts.
                                    editor.commit();

                                    if (!Y_SystemInfo.v_SelSubAssignmentID.equalsIgnoreCase("")) {

                                        Intent intent = new Intent(Y_SystemInfo.context, M1_Assignment.class);
                                        Y_SystemInfo.context.startActivity(intent);
                                        // finish removes this list from the back stack once
                                        // M1_Assignment has been started.
                                        finish();
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }
    }

}
