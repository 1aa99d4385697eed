/*
 * Lists a subject's assignments from a local SQLite table, refreshes that table from the server,
 * and lets the user download, open, upload or review each item. Almost all state is kept in static
 * Y_SystemInfo fields: the database handle, the active filter (v_selAction, v_selDate), parallel
 * per-column lists read from the table, and the response strings that the network callbacks parse.
 * A filter button or category choice goes through BTNCLICK into getLocalCourse, which rebuilds the
 * lists and hands them to CustomAdapter through populate_listview. Server responses are handled by
 * OnSwipeDataRecieved or ServerContentRecieved, which update existing rows and reload the lists.
 * For a single item, StatusAction gates OpenLocalFile, which opens the file or starts a
 * DownloadManager download whose completion broadcast may move the file and redraw the rows.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_CheckServerContent;
import quavadex.ApiFile.Async_GetServerCourse;
import quavadex.ApiFile.Async_GetServerSwipe;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Views, lists and the current context are read from Y_SystemInfo rather than from instance
 * fields, so the activity, its adapter and the button handlers all work on one shared copy.
 * Y_SystemInfo.context is reassigned to this activity in onCreate and again in CheckServerCourse
 * because other screens also write it.
 */
public class M1_Assignment extends AppCompatActivity {

    Spinner ddlMonth;
    TextView txtSubNM1;

    /**
     * Passed to requestPermissions in onCreate. onRequestPermissionsResult acts only on results
     * that carry this same value.
     */
    private final int REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Y_SystemInfo.context = this;
        // Clears any swipe flag left from an earlier visit, so the first BTNCLICK in onCreate
        // cannot start the swipe request.
        Y_SystemInfo.v_CallSwipeQuery = "";
        Y_SystemInfo.sharedPreferences = this.getSharedPreferences("user_data", Context.MODE_PRIVATE);

        Y_SystemInfo.v_callAllApi = Y_SystemInfo.sharedPreferences.getString("callallapi", "");

        // The id string is pasted unquoted into the IN(...) clause of every local query, so it
        // must already be a list that SQL can read, such as 12,15.
        Y_SystemInfo.v_SelSubAssignmentID = Y_SystemInfo.sharedPreferences.getString( "selsubassignmentid" , "");
        Y_SystemInfo.v_SelSubAssignmentNM = Y_SystemInfo.sharedPreferences.getString( "selsubassignmentnm" , "");

        Y_SystemInfo.v_GTEST = Y_SystemInfo.sharedPreferences.getString("gtest", "MAP");
        Y_SystemInfo.v_GCONTENT = Y_SystemInfo.sharedPreferences.getString("gcontent", "MAP");

        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType",""));

        setContentView(R.layout.m1_layout_assignment);

        Y_SystemInfo.context = this;
        Y_SystemInfo.v_text_1 = "frm_act_All";

        Y_SystemInfo.actionBar = getSupportActionBar();
        // The stored course name is compared with the literal text "null", so a name saved as that
        // word gives the plain title.
        if (! Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null")){
            Y_SystemInfo.constant_data_file.set_ActionBar("Assignments: " +  Y_SystemInfo.v_SCOURSENM , "");
        } else {
            Y_SystemInfo.constant_data_file.set_ActionBar("Assignments", "");
        }

        Y_SystemInfo.btnToday = findViewById(R.id.btnToday);
        Y_SystemInfo.btnNxtWk = findViewById(R.id.btnNxtWeek);
        Y_SystemInfo.btnPrevWk = findViewById(R.id.btnPrevWeek);

        txtSubNM1 = findViewById(R.id.txtSubNM1);
        txtSubNM1.setText(Y_SystemInfo.v_SelSubAssignmentNM);

        Y_SystemInfo.ddlMonth = findViewById(R.id.ddlCategory);
        Y_SystemInfo.lstView = findViewById(R.id.DataListView);

        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");

        // The table is created if it is missing, so the first queries on a fresh install return no
        // rows instead of failing. Every write in this class is an UPDATE keyed on exid, so a
        // server item whose exid has no row here changes nothing.
        Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS assignmentlist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR, urlassignment VARCHAR, maxsupid INTEGER, maxidm INTEGER, maxida INTEGER);");

        // Below API 23, permissions are granted at install, so the flag is set directly. On newer
        // devices, if permission is not yet held, StoragePerm stays as it is until
        // onRequestPermissionsResult reports a grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS);
            } else {
                Y_SystemInfo.StoragePerm = true;
            }
        } else {
            Y_SystemInfo.StoragePerm = true;
        }

        Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);

        Y_SystemInfo.mSwipeRefreshLayout = findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Recomputes the stored maxima first, so they match the current table when
                        // call_api runs.
                        getMaxExid();

                        call_api();

                        // The flag is set after call_api, so the offline branch of call_api, which
                        // calls BTNCLICK itself, does not see it. When online, the next BTNCLICK
                        // consumes the flag and calls call_SwipeApi.
                        Y_SystemInfo.v_CallSwipeQuery = "SWIPE";

                    }
                }
        );

        new Y_SystemInfo().FillAdsData("Assignment");

        // get MAX EXID FOR SWIPE REFRESH
        getMaxExid();

        // Starts the server fetch. The spinner and the list below are then built at once from
        // whatever the table holds now, and nothing here waits for the fetch.
        call_api();

        // Builds the category spinner from the local table. Giving the spinner its adapter selects
        // position 0, which the selection listener ignores.
        fillCategoryDDL();

        // v_ActiveAssignmentBtn is static, so the last chosen filter is restored when the screen
        // is opened again. NEW is the default on first entry.
        if (Y_SystemInfo.v_ActiveAssignmentBtn == null){
            Y_SystemInfo.v_ActiveAssignmentBtn = "NEW";
        }

        BTNCLICK(Y_SystemInfo.v_ActiveAssignmentBtn);


        // btnToday applies NEW, btnPrevWk applies PENDING and btnNxtWk applies NEXT. Each handler
        // stores its choice before calling BTNCLICK, so the same filter is reused by the offline
        // reload paths and on the next visit.
        Y_SystemInfo.btnToday.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Y_SystemInfo.v_ActiveAssignmentBtn = "NEW";
                BTNCLICK("NEW");
            }
        });

        Y_SystemInfo.btnPrevWk.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Y_SystemInfo.v_ActiveAssignmentBtn = "PENDING";
                BTNCLICK("PENDING");
            }
        });

        Y_SystemInfo.btnNxtWk.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Y_SystemInfo.v_ActiveAssignmentBtn = "NEXT";
                BTNCLICK("NEXT");
            }
        });


        Y_SystemInfo.ddlMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder entry, so choosing it keeps the current filter.
                // BTNCLICK's own setSelection(0) also ends up here, so resetting the spinner never
                // triggers a second reload.
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() == 0) {

                } else {
                    Y_SystemInfo.v_ActiveAssignmentBtn = "CATEGORY";

                    // For the CATEGORY filter, v_selDate holds category text rather than a date.
                    // position indexes v_arr_DistinctCategory, which is the same list object the
                    // spinner's adapter displays.
                    Y_SystemInfo.v_selDate = Y_SystemInfo.v_arr_DistinctCategory.get(position);
                    Y_SystemInfo.v_selAction = "CATEGORY";

                    BTNCLICK("CATEGORY");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        TextView memberInfo = findViewById(R.id.txtMemberInfo);
        new Y_SystemInfo().MemberInfo(memberInfo);

        // Listens for DownloadManager completion broadcasts, so files queued by DownloadFile can
        // be moved into place and the rows redrawn.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    } // onCreate finish

    /**
     * Applies a filter. It first resets all three buttons to the plain colours, then highlights
     * the button for v_action, records the action, runs the pending swipe request if one is
     * flagged, and reloads the list from the table. PASSED and PREV share the PENDING button,
     * TODAY shares the NEW button, and CATEGORY highlights none. Any other string highlights
     * nothing and adds no date or category condition to the local query.
     */
    public void BTNCLICK(String v_action) {

        Y_SystemInfo.btnToday.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnPrevWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnNxtWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));

        Y_SystemInfo.btnToday.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        Y_SystemInfo.btnPrevWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        Y_SystemInfo.btnNxtWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));

        switch (v_action){
            case "PASSED":
            case "PREV":
            case "PENDING":
                // Button filters and the category filter exclude each other, so the spinner
                // returns to its placeholder. The listener ignores position 0, so this causes no
                // extra reload.
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) {
                    Y_SystemInfo.ddlMonth.setSelection(0);
                }

                Y_SystemInfo.btnPrevWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnPrevWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));

                break;

            case "TODAY":
            case "NEW":
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) {
                    Y_SystemInfo.ddlMonth.setSelection(0);
                }

                Y_SystemInfo.btnToday.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnToday.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));

                break;

            case "NEXT":
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) {
                    Y_SystemInfo.ddlMonth.setSelection(0);
                }

                Y_SystemInfo.btnNxtWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnNxtWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));


                break;

        }

        // For CATEGORY, v_selDate already holds the category text set by the spinner listener and
        // must be kept. For every other action it simply mirrors the action name.
        if (!v_action.equalsIgnoreCase("CATEGORY")){
            Y_SystemInfo.v_selDate = v_action;
        }

        Y_SystemInfo.v_selAction = v_action;

        // The flag is cleared before call_SwipeApi because that method's offline branch calls
        // BTNCLICK again. If the flag were still set, that inner call would come straight back
        // here.
        if (Y_SystemInfo.v_CallSwipeQuery.equalsIgnoreCase("SWIPE")) {
            Y_SystemInfo.v_CallSwipeQuery ="";

            call_SwipeApi();
        }

        // The local reload runs even right after a swipe request starts, so the list shows the
        // stored rows at once and is redrawn again when the swipe response is parsed.
        getLocalCourse();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item goes to the same help dialog call with the Assignments topic. The item
        // id is passed along so the dialog code can tell items apart.
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(),"Assignments");

        return super.onOptionsItemSelected(item);
    }

    /**
     * When online, it creates a progress dialog with its message set (show is not called here) and
     * constructs Async_GetServerCourse. When offline, it reloads from the table with the saved
     * filter, stops the pull-to-refresh spinner and shows the no-refresh toast. Exceptions are
     * only logged.
     */
    void call_api() {
        try {

            //call Async task
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                //prepare progress dialog and call async task
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");

                new Async_GetServerCourse();

            } else {
                //load local database
                BTNCLICK(Y_SystemInfo.v_ActiveAssignmentBtn);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);

                //show toast : check inernet connection and try later
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same online/offline split as call_api but constructs Async_GetServerSwipe. It is
     * reached only through the flag that onRefresh sets after call_api, and call_api's online
     * branch is what creates the dialog that the offline branch and the catch dismiss.
     */
    void call_SwipeApi() {
        try{
            //call Async task
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                //prepare progress dialog and call async task
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");

                new Async_GetServerSwipe();
            } else {
                //load local database

                Y_SystemInfo.progressDialog.dismiss();
                BTNCLICK(Y_SystemInfo.v_ActiveAssignmentBtn);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                //show toast : check inernet connection and try later
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        }catch(Exception e){
            Y_SystemInfo.progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Parses Y_SystemInfo.v_responseSwipeQuery, which must be filled before this is called. Only
     * the first array element's MSG decides success; every element, the first included, is then
     * treated as an assignment and written to its row. After the loop the lists are reloaded with
     * the current filter and the list is redrawn. A missing key or a non-numeric number stops the
     * loop where it is, leaves earlier rows updated, and shows the invalid-content toast.
     */
    public void OnSwipeDataRecieved() {

        try {

            // reset variables
            Y_SystemInfo.v_getEXNO = "";
            Y_SystemInfo.v_getEXNM = "";
            Y_SystemInfo.v_getEXSTDT = "";
            Y_SystemInfo.v_getEXENDT = "";
            Y_SystemInfo.v_getCATEGORY = "";
            Y_SystemInfo.v_getSECTION = "";
            Y_SystemInfo.v_getSECTIONID = "";
            Y_SystemInfo.v_getPGTYPE = "";
            Y_SystemInfo.v_getSDT = "";
            Y_SystemInfo.v_getEDT = "";
            Y_SystemInfo.v_getQTIME = "";
            Y_SystemInfo.v_getEDETAILS = "";
            Y_SystemInfo.v_getURL = "";
            Y_SystemInfo.v_getURLASSIGNMENT = "";
            Y_SystemInfo.v_getQCNT = "";
            Y_SystemInfo.v_getSERVERDATE = "";
            Y_SystemInfo.v_getFLNM = "";
            Y_SystemInfo.v_getSTS = "";
            Y_SystemInfo.v_EXSETTINGS = "";
            Y_SystemInfo.v_getFINBEFORETIME = "";
            Y_SystemInfo.v_getUPLDBEFORETIME = "";

            Y_SystemInfo.v_RECVD_API_LABMODE = "FALSE";

            Y_SystemInfo.v_test_id = "";
            Y_SystemInfo.v_test_no = "";
            Y_SystemInfo.v_test_name = "";
            Y_SystemInfo.v_test_Qqnt = 0;
            Y_SystemInfo.v_test_duration = "";
            Y_SystemInfo.v_test_setNO = "";
            Y_SystemInfo.v_test_ques_no = "";

            // The max values are reset only here, once per response. Inside the loop, an item
            // without a MAX key keeps the previous item's value. For example, item A with MAXIDM 7
            // followed by item B without MAXIDM writes maxidm 7 into B's row.
            Y_SystemInfo.v_getMAXSUPID = 0;
            Y_SystemInfo.v_getMAXIDM = 0;
            Y_SystemInfo.v_getMAXIDA = 0;

            String api_name = "GetSwipAllocatedQuery_20719";

            String v_str_data1;

            JSONObject jsonobject;
            jsonobject = new JSONObject(Y_SystemInfo.v_responseSwipeQuery);
            JSONArray jsonArray = jsonobject.getJSONArray(api_name);

            // Success is read only from the first element, so a response whose first MSG is
            // anything other than true skips every item.
            v_str_data1 = jsonArray.getJSONObject(0).getString("MSG");
            if (v_str_data1.equalsIgnoreCase("true")){

                JSONObject items1;
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    items1 = jsonArray.getJSONObject(i);

                    Y_SystemInfo.v_getEXID = items1.getString("EXID");
                    Y_SystemInfo.v_test_id = items1.getString("EXID");

                    Y_SystemInfo.v_getEXNO = items1.getString("CATEGORY");
                    Y_SystemInfo.v_test_no = items1.getString("CATEGORY");

                    Y_SystemInfo.v_getEXNM = items1.getString("EXNM");
                    Y_SystemInfo.v_test_name = items1.getString("EXNM");

                    Y_SystemInfo.v_getEXSTDT = items1.getString("EXSTDT");
                    Y_SystemInfo.v_getEXENDT = items1.getString("EXENDT");
                    Y_SystemInfo.v_getCATEGORY = items1.getString("CATEGORY");
                    Y_SystemInfo.v_getSECTION = items1.getString("SECTIONS");

                    String r_sectionID = items1.getString("SECTIONID");
                    Y_SystemInfo.v_getSECTIONID  = r_sectionID;

                    Y_SystemInfo.v_getPGTYPE = items1.getString("PGTYPE");
                    Y_SystemInfo.v_getSDT = items1.getString("SDT");
                    Y_SystemInfo.v_getEDT = items1.getString("EDT");
                    Y_SystemInfo.v_getQTIME = items1.getString("QTIME");
                    Y_SystemInfo.v_getEDETAILS = items1.getString("EDETAILS");
                    Y_SystemInfo.v_getURL = items1.getString("URL");
                    Y_SystemInfo.v_getURLASSIGNMENT = items1.getString("URLASSIGNMENT");

                    Y_SystemInfo.v_getQCNT = items1.getString("QCNT");
                    Y_SystemInfo.v_test_ques_no = items1.getString("QCNT");
                    // parseInt throws on an empty or non-numeric QCNT, for example "" or "5a". The
                    // catch below then shows the invalid-content toast.
                    Y_SystemInfo.v_test_Qqnt = Integer.parseInt(items1.getString("QCNT"));

                    Y_SystemInfo.v_getDUR = items1.getString("EXDUR");
                    Y_SystemInfo.v_test_duration = items1.getString("EXDUR");

                    Y_SystemInfo.v_EXSETTINGS = items1.getString("EXSETTINGS");
                    Y_SystemInfo.v_getFLNM = items1.getString("FLNM");
                    Y_SystemInfo.v_test_setNO = items1.getString("SETNO");

                    Y_SystemInfo.v_getFINBEFORETIME = items1.getString("FINBEFORETIME");
                    Y_SystemInfo.v_getUPLDBEFORETIME = items1.getString("UPLDBEFORETIME");

                    Y_SystemInfo.G_CAT = items1.getString("CATEGORY");
                    Y_SystemInfo.G_VID = items1.getString("EXID"); //contentID

                    Y_SystemInfo.G_VNAME = items1.getString("EXNM");
                    Y_SystemInfo.G_VKEY = items1.getString("URL");

                    Y_SystemInfo.G_STS = items1.getString("STS");

                    Y_SystemInfo.G_VSDT = items1.getString("EXSTDT");
                    // G_STS and G_STSTXT both take the raw STS text here. UpdateLocalData writes
                    // G_STSTXT into the sts column, which drives the Upload and Review buttons.
                    Y_SystemInfo.G_STSTXT = items1.getString("STS");
                    Y_SystemInfo.G_VDOCHATSET = items1.getString("CHATSETTING");
                    Y_SystemInfo.G_VDOPLAYERSET = items1.getString("PLAYERSETTING");

                    Y_SystemInfo.G_PLAYERURL = items1.getString("PLAYERURL");


                    // check and get values

                    if ( items1.has("MAXSUPID") ) {

                        String MAXSUPID = items1.getString("MAXSUPID");
                        Y_SystemInfo.v_getMAXSUPID = Integer.parseInt(MAXSUPID );
                    }

                    if ( items1.has("MAXIDM") ) {

                        String MAXIDM = items1.getString("MAXIDM");
                        Y_SystemInfo.v_getMAXIDM = Integer.parseInt(MAXIDM );
                    }

                    if ( items1.has("MAXIDA") ) {

                        String MAXIDA = items1.getString("MAXIDA");
                        Y_SystemInfo.v_getMAXIDA = Integer.parseInt(MAXIDA );
                    }

                    //Update local database
                    UpdateLocalData( items1.getString("EXID") );

                }

                //Re-fill local arraylist
                RefillLocalVariables();

                //PopulateListView
                populate_listview();



            } else {
                Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh." , Toast.LENGTH_LONG).show();
            }

        }catch (Exception e){
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh." , Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    //Update local database
    public void UpdateLocalData(String exID){
        // Overwrites one row's server fields, matched by exid, from the v_get* globals and
        // G_STSTXT. The three max columns are concatenated into the SQL as integer literals, while
        // fifteen values plus exid are bound; the array must list them in the same order as the ?
        // marks, with exid last. Columns such as flnm, exsettings, setno, ord and exdur are left
        // untouched. If no row has that exid, nothing changes. Errors are only logged.
        try{
            String sql = "Update assignmentlist set " +
                    "exnm=?," +
                    "exstdt=?, " +
                    "exendt=?, " +

                    "pgtype=?, " +
                    "category=?, " +

                    "sdt=?, " +
                    "edt=?, " +

                    "section=?, " +
                    "sectionid=?, " +

                    "qtime=?, " +
                    "edetails=?, " +
                    "url=?," +

                    "qcnt=?, " +

                    "sts=?, " + // update status api's status

                    "urlassignment=?, " +
                    "maxsupid=" + Y_SystemInfo.v_getMAXSUPID + ", " +
                    "maxidm=" + Y_SystemInfo.v_getMAXIDM + ", " +
                    "maxida=" + Y_SystemInfo.v_getMAXIDA + " " +

                    "where exid=? " ;

            // sts is taken from G_STSTXT, so a status fetched from the server replaces a local
            // OPENED that UpdateLocalStatus wrote earlier.
            Y_SystemInfo.sqLiteDatabase.execSQL(sql, new Object[]{
                    Y_SystemInfo.v_getEXNM,
                    Y_SystemInfo.v_getEXSTDT,
                    Y_SystemInfo.v_getEXENDT,
                    Y_SystemInfo.v_getPGTYPE,
                    Y_SystemInfo.v_getCATEGORY,
                    Y_SystemInfo.v_getSDT,
                    Y_SystemInfo.v_getEDT,
                    Y_SystemInfo.v_getSECTION,
                    Y_SystemInfo.v_getSECTIONID,
                    Y_SystemInfo.v_getQTIME,
                    Y_SystemInfo.v_getEDETAILS,
                    Y_SystemInfo.v_getURL,
                    Y_SystemInfo.v_getQCNT,
                    Y_SystemInfo.G_STSTXT,
                    Y_SystemInfo.v_getURLASSIGNMENT,
                    exID });

        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Computes the largest maxidm and the largest maxida across all rows, independently of each
     * other. For example, rows (5,2) and (9,1) give v_MAXEXIDM 9 and v_MAXEXIDA 2. An empty table
     * leaves both at 0. Cells are read as strings and parsed, so a NULL or non-numeric cell
     * throws. The catch then logs it, and both values stay 0 because they are assigned only after
     * the loop finishes.
     */
    public void getMaxExid() {
        try{
            Y_SystemInfo.v_MAXEXID = 0;

            Y_SystemInfo.v_MAXEXIDM = 0;
            Y_SystemInfo.v_MAXEXIDA = 0;

            List<Integer> maxIDAArr = new ArrayList<>();
            List<Integer> maxIDMArr = new ArrayList<>();

            // The ordering has no effect on the result; only the maxima are kept.
            Cursor csMax = Y_SystemInfo.sqLiteDatabase.rawQuery("select maxidm, maxida from assignmentlist order by exid", null);

            if (csMax.moveToFirst())
            {
                do
                {
                    maxIDMArr.add( Integer.parseInt( csMax.getString( csMax.getColumnIndex("maxidm") ) ) );
                    maxIDAArr.add( Integer.parseInt( csMax.getString( csMax.getColumnIndex("maxida") ) ) );
                }
                while (csMax.moveToNext());
            }

            if (!maxIDAArr.isEmpty()){
                if (maxIDAArr.size() > 0){
                    Y_SystemInfo.v_MAXEXIDA = Collections.max(maxIDAArr);
                }
            }

            if (!maxIDMArr.isEmpty()){
                if (maxIDMArr.size() > 0){
                    Y_SystemInfo.v_MAXEXIDM = Collections.max(maxIDMArr);
                }
            }

            csMax.close();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Runs the same query and list fill as getLocalCourse, but redraws the list only when no row
     * matches. OnSwipeDataRecieved redraws afterwards itself, and ServerContentRecieved redraws at
     * its end. All eighteen lists are cleared first and appended together for each row, which
     * keeps them index-aligned: position i in every list describes the same row.
     */
    public void RefillLocalVariables(){
        try{
            Y_SystemInfo.v_arr_AllEXID.clear();
            Y_SystemInfo.v_arr_AllEXNM.clear();
            Y_SystemInfo.v_arr_AllEXSTDT.clear();
            Y_SystemInfo.v_arr_AllEXENDT.clear();
            Y_SystemInfo.v_arr_AllPGTYPE.clear();
            Y_SystemInfo.v_arr_AllCATEGORY.clear();
            Y_SystemInfo.v_arr_AllSDT.clear();
            Y_SystemInfo.v_arr_AllEDT.clear();
            Y_SystemInfo.v_arr_AllSECTIONS.clear();
            Y_SystemInfo.v_arr_AllSECTIONID.clear();
            Y_SystemInfo.v_arr_AllQTIME.clear();
            Y_SystemInfo.v_arr_AllEDETAILS.clear();
            Y_SystemInfo.v_arr_AllQCNT.clear();
            Y_SystemInfo.v_arr_AllURL.clear();
            Y_SystemInfo.v_arr_URLASSIGNMENT.clear();
            Y_SystemInfo.v_arr_AllSTS.clear();
            Y_SystemInfo.v_arr_AllEXSETTINGS.clear();
            Y_SystemInfo.v_arr_AllDOCFLNM.clear();

            Cursor csr;
            // Rows are limited to the selected subject ids. The trailing space lets the next
            // clause be appended directly.
            String query = "Select * from assignmentlist where sectionid in(" + Y_SystemInfo.v_SelSubAssignmentID + ") ";

            // Only the ASSIGNMENTS home section narrows the rows to page types whose first four
            // characters are ASGN. An empty or different value keeps every type.
            if (!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")){
                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS")){
                    query +=  "and substr(pgtype,1,4) in('ASGN')";
                }
            }

            // today is the device date in the default time zone, formatted yyyy-MM-dd. SQLite's
            // date() returns NULL for a stored value it cannot parse, so such rows never match any
            // date filter.
            final Calendar c = Calendar.getInstance();
            Date d = c.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String today = sdf.format(d);

            // With today written as D: NEW keeps items starting on or after D; PENDING keeps items
            // that started before D and end on or after D; PASSED keeps items that ended before D;
            // TODAY keeps items starting on D; PREV keeps starts from D-8 to D-1; NEXT keeps
            // starts from D+1 to D+8. BETWEEN includes both ends.
            if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEW")){
                query +=  " and date(exstdt) >= date('" + today + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PENDING")){
                query +=  " and date(exstdt) < date('" + today + "') and date(exendt) >= date('" + today + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PASSED")) {
                query +=  " and date(exendt) < date('" + today + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("TODAY")){
                query +=  " and date(exstdt) = date('" + today + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PREV")){
                query +=  "and date(exstdt) between date('" + today + "','-8 day') and  date('" + today + "','-1 day') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT")) {
                query +=  "and date(exstdt) between date('" + today + "','+1 day') and  date('" + today + "','+8 day') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("CATEGORY")) {
                // Single quotes are doubled so category text containing an apostrophe stays inside
                // the literal. The surrounding % makes this a substring match, so the spinner text
                // Algebra matches a stored 2#Algebra. SQLite's LIKE ignores ASCII case, and any %
                // or _ in the text act as wildcards.
                query +=  "and category like '%" + String.valueOf(Y_SystemInfo.v_selDate).replace("'", "''") + "%' ";
            }

            // exstdt is sorted as text, descending, so the newest items come first only while
            // every value uses the same fixed-width layout.
            query +=  "order by exstdt desc, ord, exid";

            csr = Y_SystemInfo.sqLiteDatabase.rawQuery(query, null);

            // With no match the lists stay empty, and populate_listview shows its single no-items
            // row.
            if (csr.getCount() <= 0) {

                csr.close();
                populate_listview();
            } else {
                //to fill local arraylist
                String singleParsed = "";
                csr.moveToFirst();
                while (!csr.isAfterLast()) {
                    singleParsed = csr.getString(csr.getColumnIndex("exid"));
                    Y_SystemInfo.v_arr_AllEXID.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("exnm"));
                    Y_SystemInfo.v_arr_AllEXNM.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("exstdt"));
                    Y_SystemInfo.v_arr_AllEXSTDT.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("exendt"));
                    Y_SystemInfo.v_arr_AllEXENDT.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("pgtype"));
                    Y_SystemInfo.v_arr_AllPGTYPE.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("category"));
                    Y_SystemInfo.v_arr_AllCATEGORY.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("sdt"));
                    Y_SystemInfo.v_arr_AllSDT.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("edt"));
                    Y_SystemInfo.v_arr_AllEDT.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("section"));
                    Y_SystemInfo.v_arr_AllSECTIONS.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("sectionid"));
                    Y_SystemInfo.v_arr_AllSECTIONID.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("qtime"));
                    Y_SystemInfo.v_arr_AllQTIME.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("edetails"));
                    Y_SystemInfo.v_arr_AllEDETAILS.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("url"));
                    Y_SystemInfo.v_arr_AllURL.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("urlassignment"));
                    Y_SystemInfo.v_arr_URLASSIGNMENT.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("qcnt"));
                    Y_SystemInfo.v_arr_AllQCNT.add(singleParsed);


                    singleParsed = csr.getString(csr.getColumnIndex("sts"));
                    Y_SystemInfo.v_arr_AllSTS.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("exsettings"));
                    Y_SystemInfo.v_arr_AllEXSETTINGS.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("flnm"));
                    Y_SystemInfo.v_arr_AllDOCFLNM.add(singleParsed);


                    csr.moveToNext();
                }

                csr.close();
            }

        }catch (final Exception e) {
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the eighteen index-aligned lists for the current v_selAction and v_selDate, then
     * redraws the list. With no match it redraws once with empty lists. The query must stay
     * identical to the one in RefillLocalVariables, so change both together. On an error it stops
     * the pull-to-refresh spinner, and the lists keep whatever was appended before the failure.
     */
    public void getLocalCourse() {
        try{

            Y_SystemInfo.v_arr_AllEXID.clear();
            Y_SystemInfo.v_arr_AllEXNM.clear();
            Y_SystemInfo.v_arr_AllEXSTDT.clear();
            Y_SystemInfo.v_arr_AllEXENDT.clear();
            Y_SystemInfo.v_arr_AllPGTYPE.clear();
            Y_SystemInfo.v_arr_AllCATEGORY.clear();
            Y_SystemInfo.v_arr_AllSDT.clear();
            Y_SystemInfo.v_arr_AllEDT.clear();
            Y_SystemInfo.v_arr_AllSECTIONS.clear();
            Y_SystemInfo.v_arr_AllSECTIONID.clear();
            Y_SystemInfo.v_arr_AllQTIME.clear();
            Y_SystemInfo.v_arr_AllEDETAILS.clear();
            Y_SystemInfo.v_arr_AllQCNT.clear();
            Y_SystemInfo.v_arr_AllURL.clear();
            Y_SystemInfo.v_arr_URLASSIGNMENT.clear();
            Y_SystemInfo.v_arr_AllSTS.clear();
            Y_SystemInfo.v_arr_AllEXSETTINGS.clear();
            Y_SystemInfo.v_arr_AllDOCFLNM.clear();


            Cursor csr;
            String query = "Select * from assignmentlist where sectionid in(" + Y_SystemInfo.v_SelSubAssignmentID + ") ";

            if (!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")){
                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS")){
                    query +=  "and substr(pgtype,1,4) in('ASGN')";
                }
            }

            final Calendar c = Calendar.getInstance();
            Date d = c.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String today = sdf.format(d);

            // The date windows are the same as those in RefillLocalVariables.
            if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEW")){
                query +=  " and date(exstdt) >= date('" + today + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PENDING")){
                query +=  " and date(exstdt) < date('" + today + "') and date(exendt) >= date('" + today + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PASSED")) {
                query +=  " and date(exendt) < date('" + today + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("TODAY")){
                query +=  " and date(exstdt) = date('" + today + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PREV")){
                query +=  "and date(exstdt) between date('" + today + "','-8 day') and  date('" + today + "','-1 day') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT")) {
                query +=  "and date(exstdt) between date('" + today + "','+1 day') and  date('" + today + "','+8 day') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("CATEGORY")) {
                query +=  "and category like '%" + String.valueOf(Y_SystemInfo.v_selDate).replace("'", "''") + "%' ";
            }

            query +=  "order by exstdt desc, ord, exid";

            csr = Y_SystemInfo.sqLiteDatabase.rawQuery(query, null);

            if (csr.getCount() <= 0) {

                csr.close();
                populate_listview();
            } else {
                //to fill local arraylist
                String singleParsed = "";
                csr.moveToFirst();
                while (!csr.isAfterLast()) {
                    singleParsed = csr.getString(csr.getColumnIndex("exid"));
                    Y_SystemInfo.v_arr_AllEXID.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("exnm"));
                    Y_SystemInfo.v_arr_AllEXNM.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("exstdt"));
                    Y_SystemInfo.v_arr_AllEXSTDT.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("exendt"));
                    Y_SystemInfo.v_arr_AllEXENDT.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("pgtype"));
                    Y_SystemInfo.v_arr_AllPGTYPE.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("category"));
                    Y_SystemInfo.v_arr_AllCATEGORY.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("sdt"));
                    Y_SystemInfo.v_arr_AllSDT.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("edt"));
                    Y_SystemInfo.v_arr_AllEDT.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("section"));
                    Y_SystemInfo.v_arr_AllSECTIONS.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("sectionid"));
                    Y_SystemInfo.v_arr_AllSECTIONID.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("qtime"));
                    Y_SystemInfo.v_arr_AllQTIME.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("edetails"));
                    Y_SystemInfo.v_arr_AllEDETAILS.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("url"));
                    Y_SystemInfo.v_arr_AllURL.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("urlassignment"));
                    Y_SystemInfo.v_arr_URLASSIGNMENT.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("qcnt"));
                    Y_SystemInfo.v_arr_AllQCNT.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("sts"));
                    Y_SystemInfo.v_arr_AllSTS.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("exsettings"));
                    Y_SystemInfo.v_arr_AllEXSETTINGS.add(singleParsed);

                    singleParsed = csr.getString(csr.getColumnIndex("flnm"));
                    Y_SystemInfo.v_arr_AllDOCFLNM.add(singleParsed);

                    csr.moveToNext();
                }

                // The lists are complete at this point, so drawing before the cursor is closed
                // shows every matched row.
                populate_listview();

                csr.close();
            }

        }catch (final Exception e) {
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }

    /**
     * Builds the spinner entries from the distinct category values for the subject, limited to
     * ASGN page types under the ASSIGNMENTS home section. A value containing # contributes only
     * the part after its first #, so 3#Algebra gives Algebra; other values are just trimmed. The
     * placeholder is added at index 0, duplicates produced by the split are removed in first-seen
     * order, and the result is sorted.
     */
    public void fillCategoryDDL() {
        try{
            Y_SystemInfo.v_arr_DistinctCategory.clear();
            Y_SystemInfo.v_arr_TempArray.clear();

            String query = "Select distinct category from assignmentlist where sectionid in(" + Y_SystemInfo.v_SelSubAssignmentID + ") ";

            if (! Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")){
                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS")){
                    query +=  "and substr(pgtype,1,4) in('ASGN') ";
                }
            }

            query +=  "order by category";

            Cursor csr = Y_SystemInfo.sqLiteDatabase.rawQuery(query, null);

            if (csr.getCount() > 0) {
                csr.moveToFirst();
                while (!csr.isAfterLast()) {

                    if( csr.getString(csr.getColumnIndex("category")).contains("#")) {
                        Y_SystemInfo.v_arr_TempArray.add(csr.getString(csr.getColumnIndex("category")).split("#")[1].trim());

                    } else {
                        Y_SystemInfo.v_arr_TempArray.add(csr.getString(csr.getColumnIndex("category")).trim());
                    }

                    csr.moveToNext();
                }
                csr.close();
            } else {
                csr.close();
            }

            // Both branches add the placeholder, so the spinner always has at least that one
            // entry.
            if( !(Y_SystemInfo.v_arr_TempArray.size() == 0)){
                Y_SystemInfo.v_arr_TempArray.add(0,"-Chapter /Category-");
            } else {
                Y_SystemInfo.v_arr_TempArray.add(0,"-Chapter /Category-");
            }

            // Two stored values such as 1#Algebra and 2#Algebra both reduce to Algebra, and the
            // set keeps it once.
            Set<String> unique = new LinkedHashSet<String>(Y_SystemInfo.v_arr_TempArray);
            for (String Category : unique) {
                Y_SystemInfo.v_arr_DistinctCategory.add(Category);
            }

            if (! (Y_SystemInfo.v_arr_DistinctCategory.size() == 0)) {
                // Sorting uses String.compareTo. The placeholder starts with '-', which sorts
                // before digits and letters, so it stays at index 0 as the listener expects,
                // unless some category begins with a lower character such as '!' or '#'.
                Collections.sort(Y_SystemInfo.v_arr_DistinctCategory);
            }

            // The adapter wraps the global list itself, so the position reported to onItemSelected
            // indexes v_arr_DistinctCategory directly.
            ArrayAdapter<String> adapter_DDLC = new ArrayAdapter<>(Y_SystemInfo.context, android.R.layout.simple_spinner_dropdown_item, Y_SystemInfo.v_arr_DistinctCategory);
            Y_SystemInfo.ddlMonth.setAdapter(adapter_DDLC);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Copies names and ids from the global lists into fresh lists and gives them to a new
     * CustomAdapter. When there are no rows, it adds one placeholder name with id "0", so the
     * adapter always has an item and getView shows the no-data message for it. Header and footer
     * ad banners are attached when either base64 string is present; each image is made visible
     * only if its own string is set.
     */
    void populate_listview() {

        try{

            ArrayList<String> arr_EXName = new ArrayList<>();
            ArrayList<String> arr_EXID = new ArrayList<>();

            if (Y_SystemInfo.v_arr_AllEXNM.size() == 0) {
                arr_EXName.add("No Items to show in this List!");
                arr_EXID.add("0");
            }

            for (int i = 0; i < Y_SystemInfo.v_arr_AllEXNM.size(); i++) {
                arr_EXName.add(Y_SystemInfo.v_arr_AllEXNM.get(i));
                arr_EXID.add(Y_SystemInfo.v_arr_AllEXID.get(i));
            }

            try {

                // Both banner views are inflated whenever either string is present. A banner
                // without data stays attached but hidden.
                if ((Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase("")) ||
                    (Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase("")) ) {

                    LayoutInflater layoutInflater = LayoutInflater.from(Y_SystemInfo.context);
                    View viewHeader = layoutInflater.inflate(R.layout.lib_headerimg, null, false);
                    View viewFooter = layoutInflater.inflate(R.layout.lib_footerimg, null, false);

                    ImageButton adsHeaderImg = viewHeader.findViewById(R.id.adsHeaderImg);
                    ImageButton adsFooterImg = viewFooter.findViewById(R.id.adsFooterImg);

                    adsHeaderImg.setVisibility(View.GONE);
                    adsFooterImg.setVisibility(View.GONE);

                    if (Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase("")) {
                        byte[] decodeStringLogo = Base64.decode(Y_SystemInfo.v_HEADER_ADS_BASE64, Base64.DEFAULT);
                        Bitmap viewHeaderAds = BitmapFactory.decodeByteArray(decodeStringLogo, 0, decodeStringLogo.length);

                        adsHeaderImg.setImageBitmap(viewHeaderAds);
                        adsHeaderImg.setVisibility(View.VISIBLE);
                    }

                    if (Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase("")) {
                        byte[] decodeStringLogo = Base64.decode(Y_SystemInfo.v_FOOTER_ADS_BASE64, Base64.DEFAULT);
                        Bitmap viewFooterAds = BitmapFactory.decodeByteArray(decodeStringLogo, 0, decodeStringLogo.length);

                        adsFooterImg.setImageBitmap(viewFooterAds);
                        adsFooterImg.setVisibility(View.VISIBLE);
                    }

                    viewHeader.setClickable(true);
                    viewFooter.setClickable(true);

                    // A header is added only when the list has none, so repeated redraws do not
                    // stack banners; the header attached first is the one that stays. The footer
                    // follows the same rule.
                    if ( Y_SystemInfo.lstView.getHeaderViewsCount() == 0 ) {
                        Y_SystemInfo.lstView.addHeaderView(viewHeader, null, false);
                    } else {
                        Y_SystemInfo.lstView.removeHeaderView(viewHeader);
                    }

                    if ( Y_SystemInfo.lstView.getFooterViewsCount() == 0 ) {
                        Y_SystemInfo.lstView.addFooterView(viewFooter, null, false);
                    } else {
                        Y_SystemInfo.lstView.removeFooterView(viewFooter);
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            // This is always true here, because the placeholder guarantees at least one entry.
            if (arr_EXName.size() > 0) {
                CustomAdapter adapter = new CustomAdapter(arr_EXName, arr_EXID);
                Y_SystemInfo.lstView.setAdapter(adapter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Acts only when a header ad URL is set. The globals are assigned before Y_WebView is started,
     * and the title is fixed to the Assignments ad label.
     */
    public void HeaderClick(View view) {
        try{
            if (Y_SystemInfo.v_HEADER_ADS_URL != null && !Y_SystemInfo.v_HEADER_ADS_URL.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_URL.equalsIgnoreCase("")) {

                Y_SystemInfo.v_landHome = "ASSIGNMENTS";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;

                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_HEADER_ADS_URL;
                Y_SystemInfo.WebViewSub = "Ads: Assignments";
                startActivity( new Intent(Y_SystemInfo.context, Y_WebView.class) );
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Works like HeaderClick, using the footer ad URL.
     */
    public void FooterClick(View view) {
        try{
            if (Y_SystemInfo.v_FOOTER_ADS_URL != null && !Y_SystemInfo.v_FOOTER_ADS_URL.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_URL.equalsIgnoreCase("")) {

                Y_SystemInfo.v_landHome = "ASSIGNMENTS";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;

                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_FOOTER_ADS_URL;
                Y_SystemInfo.WebViewSub = "Ads: Assignments";
                startActivity( new Intent(Y_SystemInfo.context, Y_WebView.class) );
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adapter over two parallel lists of names and exids. Each row's other fields are found by
     * looking the exid up in the global lists with indexOf, so rows with duplicate exids all show
     * the data of the first match. A new row view and Holder are inflated on every getView call,
     * so nothing carries over from a recycled view.
     */
    public class CustomAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;

        ArrayList<String> result;
        ArrayList<String> exID;

        public CustomAdapter(ArrayList<String> prgmNameList, ArrayList<String> exidlist) {
            result = prgmNameList;
            exID = exidlist;
            inflater = (LayoutInflater) Y_SystemInfo.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Building an adapter marks the end of a load, so any open progress dialog is closed
            // here. A failure, such as a dialog that was never created, is only logged.
            try {
                Y_SystemInfo.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            return result.size();
        }

        /**
         * Returns the position itself rather than a row object; callers use it only as an index.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows cannot be selected or clicked as a whole; only the buttons inside a row react.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        public class Holder {
            TextView ttlDate;
            TextView title;
            TextView Category;
            TextView AttDate;
            TextView lgndLeft;

            TextView txtNoDataMsg;

            Button btnUpload, btnDownload, btnReview;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Holder holder = new Holder();
            View rowView;
            rowView = inflater.inflate(R.layout.m1_row_assignment, null);
            try {
                holder.lgndLeft = rowView.findViewById(R.id.lgndLeft);
                holder.lgndLeft.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTWHITE));

                holder.ttlDate = rowView.findViewById(R.id.ttlDate);
                holder.title = rowView.findViewById(R.id.title);
                holder.Category = rowView.findViewById(R.id.Category);
                holder.AttDate = rowView.findViewById(R.id.attDate);

                holder.btnDownload = rowView.findViewById(R.id.btnDownload);
                holder.btnUpload = rowView.findViewById(R.id.btnUpload);
                holder.btnReview = rowView.findViewById(R.id.btnReview);

                holder.txtNoDataMsg = rowView.findViewById(R.id.txtNoDataMsg);
                holder.txtNoDataMsg.setVisibility(View.GONE);

                // An empty global exid list means the adapter holds only the placeholder row.
                // Every field and button is hidden, and only the no-data message is shown.
                if (Y_SystemInfo.v_arr_AllEXID.size() == 0){
                    holder.txtNoDataMsg.setVisibility(View.VISIBLE);

                    holder.lgndLeft.setVisibility(View.GONE);
                    holder.ttlDate.setVisibility(View.GONE);
                    holder.title.setVisibility(View.GONE);
                    holder.Category.setVisibility(View.GONE);
                    holder.AttDate.setVisibility(View.GONE);

                    holder.btnUpload.setVisibility(View.GONE);
                    holder.btnDownload.setVisibility(View.GONE);
                    holder.btnReview.setVisibility(View.GONE);
                } else {
                    holder.lgndLeft.setVisibility(View.VISIBLE);
                    holder.ttlDate.setVisibility(View.VISIBLE);
                    holder.title.setVisibility(View.VISIBLE);
                    holder.Category.setVisibility(View.VISIBLE);

                    String title = result.get(position);
                    // The exid comes from the adapter's own list. Prefixing "" keeps the indexOf
                    // lookups comparing Strings against the global lists.
                    final String _exid = exID.get(position);
                    title.split(":");

                    holder.title.setText(title);

                    // The legend colour is chosen by page type, ignoring case. Any type not
                    // listed, ASGN included, gets the LF_TEST_CBT colour, and an empty type keeps
                    // the layout's default.
                    if (!Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + _exid)).equalsIgnoreCase("")) {
                        switch (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + _exid)).toUpperCase() ){
                            case "LVID":
                                holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_LIVE));
                                break;
                            case "RVID":
                                holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_RECORD));
                                break;
                            case "INTR":
                                holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_INTERACTIVE));
                                break;
                            case "ENOT":
                                holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_NOTES));
                                break;
                            case "EDOC":
                                holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_DOC));
                                break;
                            case "MDOC":
                                holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_MDOC));
                                break;
                            case "LINK":
                                holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_LINK));
                                break;
                            default:
                                //set legend color based on page type
                                holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_TEST_CBT));
                                break;
                        }

                    }

                    // By default a row shows Upload and Download without Review. A status of
                    // UPLOADED, in any case, swaps Upload for Review; every other status keeps the
                    // default.
                    holder.btnUpload.setVisibility(View.VISIBLE);
                    holder.btnDownload.setVisibility(View.VISIBLE);
                    holder.btnReview.setVisibility(View.GONE);

                    if (!Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + _exid)).equalsIgnoreCase("")) {

                        String v_status = Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + _exid)).toUpperCase();

                        switch (v_status){
                            case "UPLOADED":

                                holder.btnReview.setVisibility(View.VISIBLE);
                                holder.btnUpload.setVisibility(View.GONE);

                                holder.btnDownload.setVisibility(View.VISIBLE);
                                break;

                            default:
                                break;
                        }
                    }

                    Y_SystemInfo systemInfo = new Y_SystemInfo();
                    String strStdtTime = systemInfo.ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + _exid)));
                    String strEndtTime = systemInfo.ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + _exid)));

                    if (!Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + _exid)).equalsIgnoreCase("")) {
                        holder.Category.setText(Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + _exid)).replace("#","-"));
                    }

                    // The date range is shown only when both the start and the end values are
                    // non-empty.
                    if (!Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + _exid)).equalsIgnoreCase("") && !Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + _exid)).equalsIgnoreCase("")) {
                        holder.ttlDate.setText(strStdtTime + "   |   " + strEndtTime);
                    }

                    String str_pagetypeID = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + _exid));

                    holder.lgndLeft.setText(str_pagetypeID);
                    holder.AttDate.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.H5_COLOR));

                    // The downloaded-on line appears only for ASGN rows with a non-empty sdt.
                    // Otherwise AttDate keeps its visibility from the layout.
                    if (!Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + _exid)).equalsIgnoreCase("") && !Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + _exid)).isEmpty() && Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + _exid)) != null) {

                        String str_AssignedDate = new Y_SystemInfo().ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + _exid)));
                        if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + _exid)).equalsIgnoreCase("ASGN")) {
                            holder.AttDate.setVisibility(View.VISIBLE);
                            holder.AttDate.setText("Downloaded on " + str_AssignedDate);
                        }
                    }

                    boolean IsDownloaded = false; // default variable

                    // For ASGN rows that have a file name, the Download button reads Open when
                    // checkFileExist finds the file on disk. Rows are inflated fresh each time, so
                    // the label reverts to the layout text once the file is gone.
                    if (!Y_SystemInfo.v_arr_AllPGTYPE.isEmpty() && Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + _exid)).equalsIgnoreCase("ASGN")) {

                        if (!Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + _exid)).equalsIgnoreCase("")) {
                            String v_docfile = Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + _exid));

                            IsDownloaded = checkFileExist(v_docfile, "");
                        }

                        if (IsDownloaded) {
                            holder.btnDownload.setText("Open");
                        }
                    }
                }
                // button click handlers (not for upcoming items)
                try {
                    // Handlers are attached only outside the NEXT filter and only when real rows
                    // exist, so upcoming items and the placeholder row show buttons that do
                    // nothing. Each button stores its position as a tag, and the handler maps that
                    // position back to an exid through exID.
                    if (!(Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT")) && !(Y_SystemInfo.v_arr_AllEXID.size() == 0) ) {

                        rowView.setId(position);

                        holder.btnDownload.setTag(position);
                        holder.btnDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int i = (int) view.getTag();
                                String clickedExid = exID.get(i);

                                if (!Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + clickedExid)).equalsIgnoreCase("")) {
                                    // The clicked exid is stored globally, so CheckServerCourse
                                    // and ServerContentRecieved know which row to update and open.
                                    Y_SystemInfo.v_selContentID = clickedExid;

                                    int v_cid = Y_SystemInfo.v_cid;
                                    Y_SystemInfo.v_selTyp = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + clickedExid));

                                    // Only ASGN items react to Download. Other page types ignore
                                    // the click.
                                    if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("ASGN")) {

                                        boolean IsDownloaded = false; // default variable
                                        if (!Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+ clickedExid)).equalsIgnoreCase("") ) {
                                            String v_docfile = Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + clickedExid));
                                            IsDownloaded = checkFileExist(v_docfile, "");
                                        }

                                        if (IsDownloaded) {
                                            String v_docfile = Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + clickedExid));
                                            String v_url = Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + clickedExid));
                                            // an uploaded assignment stays UPLOADED, so Review stays
                                            if (!Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + clickedExid)).equalsIgnoreCase("UPLOADED")) {
                                                UpdateLocalStatus(Y_SystemInfo.v_selContentID ,"OPENED");
                                            }
                                            OpenLocalFile(v_docfile, v_url);
                                        } else {
                                            // When the file is not on disk, the server is asked
                                            // about this item first. ServerContentRecieved then
                                            // updates the row and, if the status allows it, opens
                                            // the file or starts the download.
                                            CheckServerCourse();
                                        }
                                    }
                                }

                            }
                        });

                        // Upload and Review both open the item's URLASSIGNMENT in Y_WebView under
                        // a title built from its name. They differ only in which status makes each
                        // one visible.
                        holder.btnUpload.setTag(position);
                        holder.btnUpload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int i = (Integer) view.getTag();
                                String clickedExid = exID.get(i);

                                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_arr_URLASSIGNMENT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + clickedExid ));
                                Y_SystemInfo.WebViewSub = "Assignments: " + Y_SystemInfo.v_arr_AllEXNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + clickedExid ));
                                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;

                                //redirect to webview
                                Y_SystemInfo.context.startActivity( new Intent(Y_SystemInfo.context, Y_WebView.class) );
                            }
                        });

                        holder.btnReview.setTag(position);
                        holder.btnReview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int i = (Integer) view.getTag();
                                String clickedExid = exID.get(i);

                                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_arr_URLASSIGNMENT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + clickedExid ));
                                Y_SystemInfo.WebViewSub = "Assignments: " + Y_SystemInfo.v_arr_AllEXNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + clickedExid ));
                                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;

                                //redirect to webview
                                Y_SystemInfo.context.startActivity( new Intent(Y_SystemInfo.context, Y_WebView.class) );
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

    /**
     * Points the shared context back at this activity if another screen replaced it, because the
     * dialog and the request below use it. Online, it shows a progress dialog and constructs
     * Async_CheckServerContent. Offline, it stops the pull-to-refresh spinner and shows the
     * no-refresh toast.
     */
    public void CheckServerCourse(){
        try{
            if ( !(Y_SystemInfo.context instanceof M1_Assignment) ) {
                Y_SystemInfo.context = M1_Assignment.this;
            }

            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                //show progress bar and call async task
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                Y_SystemInfo.progressDialog.show();

                new Async_CheckServerContent();

            } else {
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);

                //show toast : check inernet connection and try later
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes a new status to one row through bound parameters. The screen shows the change only
     * after the lists are reloaded.
     */
    public void UpdateLocalStatus(String rcId ,String stsTxt){
        try{
            String sql = "Update assignmentlist set sts=? where exid=? " ;
            Y_SystemInfo.sqLiteDatabase.execSQL(sql, new Object[]{ stsTxt, rcId });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the given text in a System Alert dialog. Any failure while showing it is only logged.
     */
    public void ShowInvalidTimeMsg(String str_msg){
        try{
            new Y_SystemInfo().SHOWALERT("System Alert",str_msg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handles the response for one clicked item, read from v_responseValidContent. When the first
     * element's MSG is true, fields are copied from every element in turn, so the last element's
     * values win. The row updated is always v_selContentID, the exid that was clicked, whatever
     * the response contains. The lists are then reloaded, StatusAction decides whether the item
     * may open, and OpenLocalFile opens or downloads it. The list is redrawn at the end on every
     * path, including after a parse failure.
     */
    public void ServerContentRecieved(){
        //parse and proceed

        try{

            //Set local variables
            Y_SystemInfo.v_getEXNO = "";
            Y_SystemInfo.v_getEXNM = "";
            Y_SystemInfo.v_getEXSTDT = "";
            Y_SystemInfo.v_getEXENDT = "";
            Y_SystemInfo.v_getCATEGORY = "";
            Y_SystemInfo.v_getSECTION = "";
            Y_SystemInfo.v_getSECTIONID = "";
            Y_SystemInfo.v_getPGTYPE = "";
            Y_SystemInfo.v_getSDT = "";
            Y_SystemInfo.v_getEDT = "";
            Y_SystemInfo.v_getQTIME = "";
            Y_SystemInfo.v_getEDETAILS = "";
            Y_SystemInfo.v_getURL = "";
            Y_SystemInfo.v_getURLASSIGNMENT = "";
            Y_SystemInfo.v_getQCNT = "";
            Y_SystemInfo.v_getSERVERDATE = "";
            Y_SystemInfo.v_getFLNM = "";
            Y_SystemInfo.v_getSTS = "";

            // Resetting the max values here means a response without MAX keys writes 0 into those
            // columns.
            Y_SystemInfo.v_getMAXSUPID = 0;
            Y_SystemInfo.v_getMAXIDM = 0;
            Y_SystemInfo.v_getMAXIDA = 0;


            String api_name = "CheckServerAllocatedContent20719";
            String v_str_msg = "";

            JSONObject jsonobject;

            //check response
            jsonobject = new JSONObject(Y_SystemInfo.v_responseValidContent);
            JSONArray jsonArray = jsonobject.getJSONArray(api_name);
            v_str_msg = jsonArray.getJSONObject(0).getString("MSG");

            if (v_str_msg.equalsIgnoreCase("true")){

                JSONObject items1;
                for (int i = 0; i < jsonArray.length(); i++)
                {

                    items1 = jsonArray.getJSONObject(i);

                    Y_SystemInfo.v_getEXNM = items1.getString("EXNM");
                    Y_SystemInfo.v_getEXSTDT = items1.getString("EXSTDT");
                    Y_SystemInfo.v_getEXENDT = items1.getString("EXENDT");
                    Y_SystemInfo.v_getCATEGORY = items1.getString("CATEGORY");
                    Y_SystemInfo.v_getSECTION = items1.getString("SECTIONS");
                    Y_SystemInfo.v_getSECTIONID  = items1.getString("SECTIONID");
                    Y_SystemInfo.v_getPGTYPE = items1.getString("PGTYPE");
                    Y_SystemInfo.v_getSDT = items1.getString("SDT");
                    Y_SystemInfo.v_getEDT = items1.getString("EDT");
                    Y_SystemInfo.v_getQTIME = items1.getString("QTIME");
                    Y_SystemInfo.v_getEDETAILS = items1.getString("EDETAILS");
                    Y_SystemInfo.v_getURL = items1.getString("URL");
                    Y_SystemInfo.v_getURLASSIGNMENT = items1.getString("URLASSIGNMENT");
                    Y_SystemInfo.v_getQCNT = items1.getString("QCNT");
                    Y_SystemInfo.v_getSERVERDATE = items1.getString("GETSERVERDATE");
                    Y_SystemInfo.v_getFLNM = items1.getString("FLNM");

                    Y_SystemInfo.G_CAT = items1.getString("CATEGORY");

                    Y_SystemInfo.G_VID = Y_SystemInfo.v_selContentID; //contentID
                    Y_SystemInfo.G_VNAME = items1.getString("EXNM");
                    Y_SystemInfo.G_VDESCR = items1.getString("DESCR");
                    Y_SystemInfo.G_VKEY = items1.getString("URL");

                    String str_pgTyp = items1.getString("PGTYPE");

                    // G_STS becomes "1" only for LVID and "0" for everything else. This differs
                    // from the swipe path, which stores the STS text in G_STS.
                    if ( str_pgTyp.equalsIgnoreCase("LVID") ) {
                        Y_SystemInfo.G_STS = "1";
                    } else {
                        Y_SystemInfo.G_STS = "0";
                    }

                    Y_SystemInfo.G_VSDT = items1.getString("EXSTDT");

                    //Set status as RAW status from server
                    Y_SystemInfo.G_STSTXT = items1.getString("STSTXT");

                    Y_SystemInfo.G_VDOCHATSET = items1.getString("CHATSETTING");
                    Y_SystemInfo.G_VDOPLAYERSET = items1.getString("PLAYERSETTING");

                    Y_SystemInfo.G_PLAYERURL = items1.getString("PLAYERURL");

                    // check and get values

                    if ( items1.has("MAXSUPID") ) {

                        String MAXSUPID = items1.getString("MAXSUPID");
                        Y_SystemInfo.v_getMAXSUPID = Integer.parseInt(MAXSUPID );
                    }

                    if ( items1.has("MAXIDM") ) {

                        String MAXIDM = items1.getString("MAXIDM");
                        Y_SystemInfo.v_getMAXIDM = Integer.parseInt(MAXIDM );
                    }

                    if ( items1.has("MAXIDA") ) {

                        String MAXIDA = items1.getString("MAXIDA");
                        Y_SystemInfo.v_getMAXIDA = Integer.parseInt(MAXIDA );
                    }
                }

                //Update local database
                UpdateLocalData(Y_SystemInfo.v_selContentID );

                //Re-fill local arraylist
                RefillLocalVariables();

                //DO STATUS ACTION . validate status
                boolean canOpen = StatusAction();

                // The file name and URL come from the server response. UpdateLocalData does not
                // write flnm, so the stored column may still hold an older name.
                if (canOpen){
                    OpenLocalFile(Y_SystemInfo.v_getFLNM, Y_SystemInfo.v_getURL);
                }


            } else {
                Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh." , Toast.LENGTH_LONG).show();
            }


        }catch (Exception e){
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swip down to Refresh." , Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        populate_listview();

    }

    /**
     * Maps G_STSTXT, ignoring case. PENDING, OPENED and UPLOADED allow opening. COMING, ABSENT and
     * PASSED show their own toast and refuse. Any other value, or a null status whose comparison
     * throws, keeps the default invalid-content message and also refuses. On any refusal the list
     * views are redrawn too.
     */
    public boolean StatusAction(){
        boolean canNavigate = true;
        String showMsg = "Invalid Content. Swipe to Refresh.";

        //**IMPORTANT : USE RAW STATUS
        try{
            if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("COMING")){
                showMsg = "Upcoming Content";

            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("ABSENT")) {
                showMsg = "You Missed this Content";

            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PASSED")){
                showMsg = "Viewing Time Over";

            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PENDING")){
                showMsg = "";

            }else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("OPENED")){
                showMsg = "";

            }else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("UPLOADED")){
                showMsg = "";

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if (showMsg.equalsIgnoreCase("")){
            canNavigate = true;

        } else {
            Toast.makeText(Y_SystemInfo.context, showMsg, Toast.LENGTH_LONG).show();
            Y_SystemInfo.lstView.invalidateViews();
            canNavigate = false;
        }

        return canNavigate;
    }

    // check whether the file has already been downloaded
    boolean checkFileExist(String FileName, String FileURL){
        // Returns true only when storage permission is recorded and the named file exists. On API
        // R and above it looks in the shared Downloads folder under external storage; below R it
        // looks in <external storage>/<appNM>/Downloads, with appNM read from preferences. If the
        // parent folder is missing the result is false. Every exception is swallowed and gives
        // false.
        boolean isExist = false;

        try{
            if (Y_SystemInfo.StoragePerm) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    File myDirectory = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS);
                    if (!(myDirectory.exists())) {

                    } else {
                        // names without an extension are treated as missing
                        FileName.substring(FileName.lastIndexOf("."));
                        myDirectory = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS, FileName);
                        if (!(myDirectory.exists())) {
                        } else {
                            isExist = true;
                        }
                    }
                } else {
                    File myDirectory = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
                    if (!(myDirectory.exists())) {

                    } else {
                        // names without an extension are treated as missing
                        FileName.substring(FileName.lastIndexOf("."));
                        myDirectory = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", FileName);
                        if (!(myDirectory.exists())) {
                        } else {
                            isExist = true;
                        }
                    }
                }
            } else {
                // Without storage permission, a centred toast is shown and false is returned.
                // getView calls this for each ASGN row it draws.
                Toast toast = Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

        }catch (Exception e){
        }

        return isExist;
    }

    //download file
    void DownloadFile(String FileName, String FileURL) {
        // Queues a DownloadManager request whose title and description are both the file name; the
        // completion receiver later uses that title to find the file again. From API Q upward the
        // file goes to shared Downloads; below Q it goes to <appNM>/Downloads under external
        // storage. The list is redrawn afterwards even when permission is missing or queuing
        // fails.
        try {
            if (Y_SystemInfo.StoragePerm) {
                Toast.makeText(Y_SystemInfo.context, "File Downloading...", Toast.LENGTH_LONG).show();
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(FileURL));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDescription(FileName);
                request.setTitle(FileName);
                //------------------------- Create Directory ----------------------------//
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Android 11 and above

                    File mydir = new File(Y_SystemInfo.context.getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM", "")), "");
                    // On API R and above, OpenLocalFile looks in Downloads only after this folder
                    // exists. Creating it here is what lets a finished download be opened instead
                    // of being fetched again.
                    if (!mydir.exists()) {
                        mydir.mkdir();
                    }

                    mydir = new File(Y_SystemInfo.context.getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads"), "");
                    if (!mydir.exists()) {
                        mydir.mkdir();
                    }

                } else {
                    File mydir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));

                    // mkdir creates one level only, so the app folder must be created before its
                    // Downloads subfolder.
                    if (!mydir.exists()) {
                        mydir.mkdir();
                    }

                    mydir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads");
                    if (!mydir.exists()) {
                        mydir.mkdir();
                    }

                }
                //------------------------- File Download ----------------------------//

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, FileName);

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, FileName);

                } else {
                    // The path is resolved under the external storage root. That matches where
                    // checkFileExist and OpenLocalFile look below API R.
                    request.setDestinationInExternalPublicDir("/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") +  "/Downloads", FileName);
                }

                DownloadManager dm = (DownloadManager) Y_SystemInfo.context.getSystemService(DOWNLOAD_SERVICE);
                dm.enqueue(request);

            } else {
                Toast.makeText(Y_SystemInfo.context,  "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Y_SystemInfo.lstView.invalidateViews();
    }

    /**
     * Finds the finished download by its id. On success below API R, it moves <external
     * storage>/Download/<title> into <appNM>/Downloads/<title>, which is where the below-R checks
     * look. On API Q the file was saved to shared Downloads, so this move puts it in place; below
     * Q the source normally does not exist and copyFile returns at once. Rows are then redrawn so
     * the button can switch to Open.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{

                String action = intent.getAction();

                if(action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {

                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));

                    DownloadManager downloadManager = (DownloadManager) Y_SystemInfo.context.getSystemService(DOWNLOAD_SERVICE);
                    Cursor cursor = downloadManager.query(query);

                    if(cursor.moveToFirst() && cursor.getCount() > 0) {

                        if(cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {

                            String FLTITLE = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));

                            if (FLTITLE != null && !FLTITLE.isEmpty() && !FLTITLE.equalsIgnoreCase("")) {

                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                    File myDirectory = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS, FLTITLE);
                                    File MySharedDirectory = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", FLTITLE);
                                    copyFile(myDirectory, MySharedDirectory);
                                }
                            }

                            Y_SystemInfo.lstView.invalidateViews();

                        } else {
                            // For a failed download, the reason code is read but not acted on.
                            cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                        }
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Moves src to dst. It returns silently if src is missing; otherwise it copies the bytes with
     * one transferFrom and deletes src before closing the channels. FileOutputStream creates or
     * truncates dst, and dst's parent folder must already exist or the exception goes back to the
     * caller.
     */
    public void copyFile(File src, File dst) throws IOException {
        if (!src.exists()){
            return;
        }
        FileInputStream inStream = new FileInputStream(src);
        FileOutputStream outStream = new FileOutputStream(dst);
        FileChannel inChannel = null;

        if (inStream != null) {
            inChannel = inStream.getChannel();
        }
        FileChannel outChannel = null;

        if (outStream != null) {
            outChannel = outStream.getChannel();
        }
        if (outChannel != null && inChannel != null) {
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        }
        if (inChannel != null) {
            src.delete();
            inChannel.close();
        }
        if (outChannel != null) {
            outChannel.close();
        }
    }

    /**
     * Opens a local file with an ACTION_VIEW intent, or downloads it when it is missing. On API R
     * and above it checks the app folder under getExternalFilesDir, then Downloads/<name>; below R
     * it checks <appNM>, then <appNM>/Downloads/<name>. A missing step at either level calls
     * DownloadFile. Without storage permission it only shows a toast.
     */
    public void OpenLocalFile(String FileName, String FileURL) {
        try {
            if (Y_SystemInfo.StoragePerm) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    File myDirectory = new File(Y_SystemInfo.context.getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM", "")), "");
                    if (!(myDirectory.exists())) {
                        DownloadFile(FileName, FileURL);
                    } else {
                        myDirectory = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS, FileName);

                        if (!(myDirectory.exists())) {
                            DownloadFile(FileName, FileURL);
                        } else {
                            myDirectory = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS, FileName);

                            MimeTypeMap mime = MimeTypeMap.getSingleton();
                            String extension = FileName.substring(FileName.lastIndexOf("."));
                            String type = mime.getMimeTypeFromExtension(extension.substring(1));

                            if (type == null){
                                type = extension.equalsIgnoreCase(".pdf")? "application/pdf" : "*/*";
                            }

                            Intent newIntent = new Intent(Intent.ACTION_VIEW );

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                Uri contentUri = FileProvider.getUriForFile(
                                        Y_SystemInfo.context,
                                        Y_SystemInfo.v_package_name + ".provider", myDirectory);

                                newIntent.setDataAndType(contentUri, type);
                                newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            } else {
                                newIntent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS,FileName)), type);
                            }

                            // The list is redrawn before the viewer starts, so the row already
                            // shows its Open label and any status the caller changed.
                            populate_listview();
                            Y_SystemInfo.context.startActivity(newIntent);
                        }
                    }
                } else {
                    // Below API R the file is looked up under the app's own folder on external
                    // storage, where the completion receiver moves downloads.
                    File myDirectory = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
                    if (!(myDirectory.exists())) {
                        DownloadFile(FileName, FileURL);
                    } else {
                        myDirectory = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", FileName);
                        if (!(myDirectory.exists())) {
                            DownloadFile(FileName, FileURL);
                        } else {

                            myDirectory = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", FileName);

                            MimeTypeMap mime = MimeTypeMap.getSingleton();
                            String extension = FileName.substring(FileName.lastIndexOf("."));
                            String type = mime.getMimeTypeFromExtension(extension.substring(1));

                            if (type == null){
                                type = extension.equalsIgnoreCase(".pdf")? "application/pdf" : "*/*";
                            }

                            Intent newIntent = new Intent(Intent.ACTION_VIEW );
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                Uri contentUri = FileProvider.getUriForFile(
                                        Y_SystemInfo.context,
                                        Y_SystemInfo.v_package_name + ".provider", myDirectory);

                                newIntent.setDataAndType(contentUri, type);
                                newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            } else {
                                newIntent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads",FileName)), type);
                            }
                            populate_listview();
                            Y_SystemInfo.context.startActivity(newIntent);
                        }
                    }
                }

            } else {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for this request code sets the flag. A denial changes nothing, so
        // checkFileExist and OpenLocalFile keep showing the permission toast.
        if (requestCode == REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Y_SystemInfo.StoragePerm = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to M0_SubjectAssignment and closes this screen, whichever screen came
        // before.
        Intent mySubject = new Intent(Y_SystemInfo.context, M0_SubjectAssignment.class);
        Y_SystemInfo.context.startActivity(mySubject);
        finish();
    }
}
