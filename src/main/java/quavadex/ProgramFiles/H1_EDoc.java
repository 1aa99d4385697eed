/*
 * Lists a subject's learning items (documents, notes, videos, links, tests) from the local SQLite
 * table edoclist, filtered by a tab button or a category spinner, and opens the item tapped.
 * Nearly all state sits in static fields of Y_SystemInfo: the query methods fill its parallel
 * v_arr_All* lists, populate_listview and CustomAdapter render from them, and the response
 * handlers parse JSON left in its response fields. A tap goes through CheckServerCourse;
 * ServerContentRecieved parses the content-check reply, updates the row, gates on StatusAction and
 * opens a file or web page. Documents come through DownloadManager, and below Android 11 the
 * completion receiver moves finished files into the app's Downloads folder.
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
import android.content.SharedPreferences;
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
import android.widget.ListView;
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

public class H1_EDoc extends AppCompatActivity {

    /**
     * Shows the selected subject name, read from the selsubedocnm preference in onCreate.
     */
    TextView txtSubNM1;
    Spinner ddlMonth;

    /**
     * Request code passed to requestPermissions in onCreate; onRequestPermissionsResult only acts
     * on results carrying this value.
     */
    private final int REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Y_SystemInfo.context = this;
        // Cleared so the first BTNCLICK of this screen does not start the swipe query; only the
        // pull-to-refresh handler sets it to SWIPE.
        Y_SystemInfo.v_CallSwipeQuery = "";

        // All persisted user and selection values come from the private user_data preferences;
        // missing keys fall back to empty strings, except gtest and gcontent, which default to
        // MAP, and cid, which defaults to 0.
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        Y_SystemInfo.v_callAllApi = Y_SystemInfo.sharedPreferences.getString("callallapi", "");
        // v_SelSubEDocID is pasted unquoted into every "sectionid in(...)" clause below, so it
        // must hold a comma-separated id list such as 4,7; an empty value gives "in()", which
        // SQLite accepts and which matches no row.
        Y_SystemInfo.v_SelSubEDocID = Y_SystemInfo.sharedPreferences.getString("selsubedocid", "");
        Y_SystemInfo.v_SelSubEDocNM = Y_SystemInfo.sharedPreferences.getString("selsubedocnm", "");
        Y_SystemInfo.v_GTEST = Y_SystemInfo.sharedPreferences.getString("gtest", "MAP");
        Y_SystemInfo.v_GCONTENT = Y_SystemInfo.sharedPreferences.getString("gcontent", "MAP");
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");

        // The theme has to be applied before setContentView inflates the layout, otherwise the
        // views are built with the previous theme.
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.h1_layout_edoc);

        Y_SystemInfo.context = this;
        Y_SystemInfo.v_text_1 = "frm_act_All";
        // the item checks of this list report back here (Async_CheckServerContent routes on it)
        Y_SystemInfo.v_landHome = "EDOC";

        Y_SystemInfo.actionBar = getSupportActionBar();

        // Default title word; the switch replaces it for the four known sections, so COURSE or any
        // other section value keeps "Course".
        String v_subject = "Course";

        switch (Y_SystemInfo.v_HOMESECTION.toUpperCase()) {
            case "EDOC":
                v_subject = "Document";
                break;
            case "ENOT":
                v_subject = "Notes";
                break;
            case "VIDEO":
                v_subject = "Videos";
                break;
            case "LINK":
                v_subject = "Links";
                break;
        }

        // v_SCOURSENM can hold the literal text "null" for no course; any other value is appended,
        // so section ENOT with course Physics gives the title "Notes: Physics".
        if (!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null")) {
            Y_SystemInfo.constant_data_file.set_ActionBar(v_subject + ": " + Y_SystemInfo.v_SCOURSENM, "");
        }

        // Package-specific action bar title
        if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.mkclearning")) {
            // For this package the title set just above is replaced whatever the section; for any
            // other package a "null" course name falls back to the bare section word.
            Y_SystemInfo.constant_data_file.set_ActionBar("Exercise: " + Y_SystemInfo.v_SCOURSENM, "");
        } else if (Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null")) {
            Y_SystemInfo.constant_data_file.set_ActionBar(v_subject, "");
        }

        // The three tab buttons are kept in shared fields so BTNCLICK can recolour them; the
        // listeners below map Today to NEW, PrevWeek to PENDING and NextWeek to NEXT.
        Y_SystemInfo.btnToday = (Button) findViewById(R.id.btnToday);
        Y_SystemInfo.btnNxtWk = (Button) findViewById(R.id.btnNxtWeek);
        Y_SystemInfo.btnPrevWk = (Button) findViewById(R.id.btnPrevWeek);

        txtSubNM1 = (TextView) findViewById(R.id.txtSubNM1);
        txtSubNM1.setText(Y_SystemInfo.v_SelSubEDocNM);

        // The spinner is filled by fillCategoryDDL and the list view by populate_listview; both
        // are reached through Y_SystemInfo.
        Y_SystemInfo.ddlMonth = (Spinner) findViewById(R.id.ddlCategory);
        Y_SystemInfo.lstView = (ListView) findViewById(R.id.DataListView);

        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");

        // CREATE TABLE IF NOT EXISTS does nothing when the table already exists, so changing the
        // column list here does not alter the table on an installed device.
        Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", MODE_PRIVATE, null);

        // Every column is text except the three integer max-id columns; the queries below read all
        // of them with getString, which returns an integer as its decimal text.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS edoclist"
                + "(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, "
                + "pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, "
                + "section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, "
                + "edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, "
                + "exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, "
                + "uploadbeforetime VARCHAR, exdur VARCHAR, "
                + "maxsupid INTEGER, maxidm INTEGER, maxida INTEGER" +
                ");");

        // From Android 6 storage access is granted at run time: when missing, the answer arrives
        // in onRequestPermissionsResult and StoragePerm stays as it was until then; older releases
        // grant it at install, so it is set directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS);
            } else {
                Y_SystemInfo.StoragePerm = true;
            }
        } else {
            Y_SystemInfo.StoragePerm = true;
        }

        // The availability result is discarded here; call_api checks again before choosing the
        // online or offline path.
        Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);

        Y_SystemInfo.mSwipeRefreshLayout = findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);

        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Max ids are recomputed from the local table before the server fetch, in the same
                // order as at start-up.
                getMaxExid();
                call_api();
                // The flag is set after call_api returns, so it is consumed by the next BTNCLICK,
                // which then also starts call_SwipeApi; in call_api's offline branch its own
                // BTNCLICK runs before the flag exists.
                Y_SystemInfo.v_CallSwipeQuery = "SWIPE";
            }
        });

        // Loads the ad data for the Docs page; populate_listview later reads the header and footer
        // ads from Y_SystemInfo.
        new Y_SystemInfo().FillAdsData("Docs");

        // Start-up order: max ids from the local table, then the server fetch, then the spinner
        // from whatever rows the table holds at this moment, then the first list draw through
        // BTNCLICK.
        getMaxExid();
        call_api();
        fillCategoryDDL();

        // v_ActiveEDocBtn is static, so a later visit within the same process reopens on the last
        // chosen tab; only the first visit starts on NEW.
        if (Y_SystemInfo.v_ActiveEDocBtn == null) {
            Y_SystemInfo.v_ActiveEDocBtn = "NEW";
        }

        // Runs before the click and spinner listeners are attached; it highlights the stored tab
        // and queries the local table for it.
        BTNCLICK(Y_SystemInfo.v_ActiveEDocBtn);

        Y_SystemInfo.btnToday.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Each tab stores its action in v_ActiveEDocBtn first, so an offline refresh
                // through call_api redraws the same tab.
                Y_SystemInfo.v_ActiveEDocBtn = "NEW";
                BTNCLICK("NEW");
            }
        });

        Y_SystemInfo.btnPrevWk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The PrevWeek button selects PENDING, meaning items already started and not yet
                // ended, not the PREV week range.
                Y_SystemInfo.v_ActiveEDocBtn = "PENDING";
                BTNCLICK("PENDING");
            }
        });

        Y_SystemInfo.btnNxtWk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Rows drawn under NEXT get no click handler in CustomAdapter, so upcoming items
                // can be seen but not opened.
                Y_SystemInfo.v_ActiveEDocBtn = "NEXT";
                BTNCLICK("NEXT");
            }
        });

        Y_SystemInfo.ddlMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Position 0 is the "-Chapter /Category-" placeholder; selecting it, including the
                // resets done by BTNCLICK, does nothing. Any other position stores its label in
                // v_selDate, which the query matches with LIKE %label%.
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) {
                    Y_SystemInfo.v_ActiveEDocBtn = "CATEGORY";
                    Y_SystemInfo.v_selDate = Y_SystemInfo.v_arr_DistinctCategory.get(pos);
                    Y_SystemInfo.v_selAction = "CATEGORY";
                    BTNCLICK("CATEGORY");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        TextView member_info = (TextView) findViewById(R.id.txtMemberInfo);
        new Y_SystemInfo().MemberInfo(member_info);

        //------------DOWNLOAD RECEIVER-------------//
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Switches the list to one tab or category: all tabs get the plain colours, the chosen one is
     * highlighted, the action is stored in v_selAction and getLocalCourse redraws. NEW and TODAY
     * light Today; PASSED, PREV and PENDING light PrevWeek; NEXT lights NextWeek; CATEGORY lights
     * none.
     */
    public void BTNCLICK(String v_action) {
        Y_SystemInfo.btnToday.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnPrevWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnNxtWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));

        Y_SystemInfo.btnToday.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        Y_SystemInfo.btnPrevWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        Y_SystemInfo.btnNxtWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));

        switch (v_action) {
            case "NEW":
            case "TODAY":

                // Putting the spinner back on its placeholder keeps a tab and a category from
                // appearing selected together; the listener ignores position 0, so this does not
                // loop back into BTNCLICK.
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) {
                    Y_SystemInfo.ddlMonth.setSelection(0);
                }

                Y_SystemInfo.btnToday.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnToday.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));

                break;

            case "PASSED":
            case "PREV":

                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) {
                    Y_SystemInfo.ddlMonth.setSelection(0);
                }

                Y_SystemInfo.btnPrevWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnPrevWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));

                break;

            case "PENDING":

                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) {
                    Y_SystemInfo.ddlMonth.setSelection(0);
                }

                Y_SystemInfo.btnPrevWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnPrevWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));

                break;

            case "NEXT":

                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) {
                    Y_SystemInfo.ddlMonth.setSelection(0);
                }

                Y_SystemInfo.btnNxtWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnNxtWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));

                break;

        }

        // For CATEGORY, v_selDate already holds the spinner label set by the listener and must not
        // be overwritten; for tabs it just mirrors the action.
        if (!v_action.equalsIgnoreCase("CATEGORY")) {
            Y_SystemInfo.v_selDate = v_action;
        }

        Y_SystemInfo.v_selAction = v_action;

        //CALL SWIPE QUERY
        if (Y_SystemInfo.v_CallSwipeQuery.equalsIgnoreCase("SWIPE")) {
            // The flag is cleared before the swipe fetch so the redraw that follows, and any
            // BTNCLICK it causes, does not fetch again.
            Y_SystemInfo.v_CallSwipeQuery = "";
            call_SwipeApi();
        }

        // Redraws from the local table with the new v_selAction; this runs even right after a
        // swipe fetch was started, so the list first shows the rows already stored.
        getLocalCourse();
    }

    //----------FOR GETTING HELP ICON--------------//
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every selected menu item's id is passed to open_help_dialog with the EDoc page key, then
        // the default handling runs.
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "EDoc");

        return super.onOptionsItemSelected(item);
    }

    //Non Swipe for Refreshing--->FRESH CONTENTS
    void call_api() {
        // Online, a progress dialog is created, though show() is not called here, and the course
        // fetch object is created; offline, the current tab is redrawn from local rows, the
        // refresh spinner stops and the no-connection toast appears.
        try {
            boolean net_dtls = Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);
            if (net_dtls) {

                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");
                //Fresh-EDOC
                new Async_GetServerCourse();

            } else {
                // This BTNCLICK would also consume a pending SWIPE flag, but the refresh handler
                // sets that flag only after call_api has returned.
                BTNCLICK(Y_SystemInfo.v_ActiveEDocBtn);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);

                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //SWIPE API
    void call_SwipeApi() {
        // Same online/offline split as call_api, for the swipe query; the offline branch and the
        // catch dismiss whatever dialog Y_SystemInfo.progressDialog holds at that moment.
        try {
            boolean net_dtls = Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);
            if (net_dtls) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");
                //SWIPE-EDOC
                new Async_GetServerSwipe();

            } else {
                Y_SystemInfo.progressDialog.dismiss();
                // BTNCLICK runs with the SWIPE flag already cleared, so this offline redraw does
                // not come back into call_SwipeApi.
                BTNCLICK(Y_SystemInfo.v_ActiveEDocBtn);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            Y_SystemInfo.progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Parses the swipe reply kept in Y_SystemInfo.v_responseSwipeQuery, writes each returned item
     * back into edoclist, then reloads the lists and redraws. The per-item fields are cleared
     * first so values from an earlier reply cannot leak into this one.
     */
    public void OnSwipeDataRecieved() {

        try {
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
            Y_SystemInfo.v_getQCNT = "";
            Y_SystemInfo.v_getSERVERDATE = "";
            Y_SystemInfo.v_getFLNM = "";
            Y_SystemInfo.v_getSTS = "";
            Y_SystemInfo.v_EXSETTINGS = "";
            Y_SystemInfo.v_getFINBEFORETIME = "";
            Y_SystemInfo.v_getUPLDBEFORETIME = "";
            Y_SystemInfo.v_RECVD_API_LABMODE = "FALSE";

            ///============= TEST VARIABLE ==============//
            Y_SystemInfo.v_test_id = "";
            Y_SystemInfo.v_test_no = "";
            Y_SystemInfo.v_test_name = "";
            Y_SystemInfo.v_test_Qqnt = 0;
            Y_SystemInfo.v_test_duration = "";
            Y_SystemInfo.v_test_setNO = "";
            Y_SystemInfo.v_test_ques_no = "";

            // The max-id values are reset once before the loop, not per row, so a row lacking
            // MAXSUPID, MAXIDM or MAXIDA keeps the previous row's value; before the first row they
            // are 0.
            Y_SystemInfo.v_getMAXSUPID = 0;
            Y_SystemInfo.v_getMAXIDM = 0;
            Y_SystemInfo.v_getMAXIDA = 0;

            JSONObject obj = new JSONObject(Y_SystemInfo.v_responseSwipeQuery);
            JSONArray jsonArray = obj.getJSONArray("GetSwipAllocatedQuery_20719");

            // The first element's MSG decides for the whole reply: anything but "true" shows the
            // refresh toast and leaves the table unchanged. An empty array throws from
            // getJSONObject(0) and ends in the catch's toast.
            if (jsonArray.getJSONObject(0).getString("MSG").equalsIgnoreCase("true")) {

                // Each element is copied into Y_SystemInfo fields before UpdateLocalData runs,
                // because that method takes its values from those fields, not from arguments.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    //====EDOC EXAM VARIABLE========//
                    Y_SystemInfo.v_getEXID = jsonObject.getString("EXID");
                    Y_SystemInfo.v_getEXNO = jsonObject.getString("CATEGORY");
                    Y_SystemInfo.v_getEXNM = jsonObject.getString("EXNM");
                    Y_SystemInfo.v_getEXSTDT = jsonObject.getString("EXSTDT");
                    Y_SystemInfo.v_getEXENDT = jsonObject.getString("EXENDT");
                    Y_SystemInfo.v_getCATEGORY = jsonObject.getString("CATEGORY");
                    Y_SystemInfo.v_getSECTION = jsonObject.getString("SECTIONS");
                    // E.g. "12,15" is stored as "0" while "12" stays "12"; a row stored as 0 only
                    // shows in lists whose v_SelSubEDocID includes 0.
                    String v_sid = jsonObject.getString("SECTIONID");

                    // Multiple sections are stored as section 0
                    if (v_sid.contains(","))
                        Y_SystemInfo.v_getSECTIONID = "0";
                    else
                        Y_SystemInfo.v_getSECTIONID = v_sid;

                    Y_SystemInfo.v_getPGTYPE = jsonObject.getString("PGTYPE");
                    Y_SystemInfo.v_getSDT = jsonObject.getString("SDT");
                    Y_SystemInfo.v_getEDT = jsonObject.getString("EDT");
                    Y_SystemInfo.v_getQTIME = jsonObject.getString("QTIME");
                    Y_SystemInfo.v_getEDETAILS = jsonObject.getString("EDETAILS");
                    Y_SystemInfo.v_getURL = jsonObject.getString("URL");
                    Y_SystemInfo.v_getQCNT = jsonObject.getString("QCNT");

                    //====TEST EXAM VARIABLE======//
                    Y_SystemInfo.v_test_id = jsonObject.getString("EXID");
                    Y_SystemInfo.v_test_no = jsonObject.getString("CATEGORY");
                    Y_SystemInfo.v_test_name = jsonObject.getString("EXNM");

                    Y_SystemInfo.v_test_ques_no = jsonObject.getString("QCNT");
                    // QCNT must be an integer string; a value such as "" makes parseInt throw, the
                    // loop stops and the catch toast appears, while the rows of this reply already
                    // written stay written.
                    Y_SystemInfo.v_test_Qqnt = Integer.parseInt(jsonObject.getString("QCNT"));
                    Y_SystemInfo.v_test_duration = jsonObject.getString("EXDUR");

                    Y_SystemInfo.v_getDUR = jsonObject.getString("EXDUR");

                    Y_SystemInfo.v_EXSETTINGS = jsonObject.getString("EXSETTINGS");

                    Y_SystemInfo.v_getFLNM = jsonObject.getString("FLNM");

                    Y_SystemInfo.v_test_setNO = jsonObject.getString("SETNO");
                    Y_SystemInfo.v_getFINBEFORETIME = jsonObject.getString("FINBEFORETIME");
                    Y_SystemInfo.v_getUPLDBEFORETIME = jsonObject.getString("UPLDBEFORETIME");

                    Y_SystemInfo.G_CAT = jsonObject.getString("CATEGORY");
                    Y_SystemInfo.G_VID = jsonObject.getString("EXID");
                    Y_SystemInfo.G_VNAME = jsonObject.getString("EXNM");
                    Y_SystemInfo.G_VKEY = jsonObject.getString("URL");
                    // STS also goes into G_STSTXT, which is the value UpdateLocalData writes to
                    // the sts column.
                    Y_SystemInfo.G_STS = jsonObject.getString("STS");
                    Y_SystemInfo.G_VSDT = jsonObject.getString("EXSTDT");
                    Y_SystemInfo.G_STSTXT = jsonObject.getString("STS");

                    Y_SystemInfo.G_VDOCHATSET = jsonObject.getString("CHATSETTING");
                    Y_SystemInfo.G_VDOPLAYERSET = jsonObject.getString("PLAYERSETTING");
                    Y_SystemInfo.G_PLAYERURL = jsonObject.getString("PLAYERURL");

                    // These keys are optional, but a present value must parse as an int or the
                    // whole reply ends in the catch.
                    if (jsonObject.has("MAXSUPID")) {
                        Y_SystemInfo.v_getMAXSUPID = Integer.parseInt(jsonObject.getString("MAXSUPID"));
                    }
                    if (jsonObject.has("MAXIDM")) {
                        Y_SystemInfo.v_getMAXIDM = Integer.parseInt(jsonObject.getString("MAXIDM"));
                    }
                    if (jsonObject.has("MAXIDA")) {
                        Y_SystemInfo.v_getMAXIDA = Integer.parseInt(jsonObject.getString("MAXIDA"));
                    }

                    // Only a row already in edoclist with this EXID changes; an UPDATE that
                    // matches nothing inserts nothing, so items new to the server are not added
                    // here.
                    UpdateLocalData(jsonObject.getString("EXID"));
                }

                // Reloads the arrays for the current filter; when it finds rows it does not
                // redraw, so populate_listview follows. With no rows it redraws itself and this
                // call draws once more.
                RefillLocalVariables();
                populate_listview();

            } else {
                Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                return;
            }
        } catch (Exception e) {
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    //SWIPE-Update Table
    public void UpdateLocalData(String v_test_id) {

        try {
            // Overwrites the display and timing columns of one item from the Y_SystemInfo v_get*
            // fields, with G_STSTXT as its status; exsettings, flnm, setno, ord and the time-limit
            // columns keep their values. All values are bound, so quotes in names are stored as
            // written.
            String v_sqlQuery = "Update edoclist set exnm=?,exstdt=?"
                    + ", exendt=?, pgtype=?"
                    + ", category=?, sdt=?, edt=?"
                    + ", section=?, sectionid=?"
                    + ", qtime=?, edetails=?"
                    + ", url=?,qcnt=?, sts=?"
                    + ", maxsupid=?, maxidm=?"
                    + ", maxida=?"
                    + " where exid=? ";

            Y_SystemInfo.sqLiteDatabase.execSQL(v_sqlQuery, new Object[]{
                    Y_SystemInfo.v_getEXNM, Y_SystemInfo.v_getEXSTDT,
                    Y_SystemInfo.v_getEXENDT, Y_SystemInfo.v_getPGTYPE,
                    Y_SystemInfo.v_getCATEGORY, Y_SystemInfo.v_getSDT, Y_SystemInfo.v_getEDT,
                    Y_SystemInfo.v_getSECTION, Y_SystemInfo.v_getSECTIONID,
                    Y_SystemInfo.v_getQTIME, Y_SystemInfo.v_getEDETAILS,
                    Y_SystemInfo.v_getURL, Y_SystemInfo.v_getQCNT, Y_SystemInfo.G_STSTXT,
                    Y_SystemInfo.v_getMAXSUPID, Y_SystemInfo.v_getMAXIDM,
                    Y_SystemInfo.v_getMAXIDA,
                    v_test_id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans all rows and keeps the largest maxidm in v_MAXEXIDM and the largest maxida in
     * v_MAXEXIDA; rows (5,7) and (9,2) give 9 and 7. An empty table leaves both at 0, and
     * v_MAXEXID is left at 0 in every case.
     */
    public void getMaxExid() {
        try {
            Y_SystemInfo.v_MAXEXID = 0;
            Y_SystemInfo.v_MAXEXIDM = 0;
            Y_SystemInfo.v_MAXEXIDA = 0;

            List<Integer> idarr1 = new ArrayList<>();
            List<Integer> idarr2 = new ArrayList<>();

            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery("select maxidm, maxida from edoclist order by exid", null);

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    // A NULL in either column comes back as null, parseInt throws, and the catch
                    // leaves the maxima as they were at that point, 0 unless already assigned.
                    idarr1.add(Integer.parseInt(cursor.getString(cursor.getColumnIndex("maxidm"))));
                    idarr2.add(Integer.parseInt(cursor.getString(cursor.getColumnIndex("maxida"))));
                    cursor.moveToNext();
                }
            }

            if (!idarr2.isEmpty()) {
                if (idarr2.size() > 0)
                    Y_SystemInfo.v_MAXEXIDA = Collections.max(idarr2);
            }

            if (!idarr1.isEmpty()) {
                if (idarr1.size() > 0)
                    Y_SystemInfo.v_MAXEXIDM = Collections.max(idarr1);
            }

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same query and array filling as getLocalCourse, except that it redraws only when the result
     * is empty; the server-reply handlers call it and redraw afterwards. The arrays are cleared
     * first, so a failure partway leaves them empty or partly filled.
     */
    public void RefillLocalVariables() {
        try {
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
            Y_SystemInfo.v_arr_AllSTS.clear();
            Y_SystemInfo.v_arr_AllEXSETTINGS.clear();
            Y_SystemInfo.v_arr_AllDOCFLNM.clear();

            // STEP 1 get Exam Details

            String v_sqlQuery = "Select * from edoclist"
                    + " where sectionid in(" + Y_SystemInfo.v_SelSubEDocID + ") ";
            // Only the CATEGORY filter uses a bound argument; the subject ids, the token and
            // today's date are pasted into the SQL text.
            String[] v_sqlArgs = null;
            //            AND ITEM PERMISSIONS TOKEN
            if (!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")) {

                // Type filter on the first four letters of pgtype: COURSE uses the v_TOKEN list
                // minus TEST when a token exists and no type filter otherwise; VIDEO, ENOT, EDOC
                // and LINK keep their own codes. v_TOKEN is inserted as raw SQL, so it must read
                // like 'EDOC','ENOT'.
                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("COURSE")) {

                    if (Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") || Y_SystemInfo.v_TOKEN.isEmpty() || Y_SystemInfo.v_TOKEN == null) {

                        v_sqlQuery = v_sqlQuery;

                    } else {

                        v_sqlQuery = v_sqlQuery + "and substr(pgtype,1,4) in(" + Y_SystemInfo.v_TOKEN + ") "
                                + "and substr(pgtype,1,4) not in ('TEST')  ";

                    }
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {

                    v_sqlQuery = v_sqlQuery + "and substr(pgtype,1,4) in('LVID','RVID')";

                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {

                    v_sqlQuery = v_sqlQuery + "and substr(pgtype,1,4) in('ENOT')";

                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {

                    v_sqlQuery = v_sqlQuery + "and substr(pgtype,1,4) in('EDOC')";

                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {

                    v_sqlQuery = v_sqlQuery + "and substr(pgtype,1,4) in('LINK')";

                }
            }

            // Today's date in the device's default time zone, as yyyy-MM-dd, is the pivot for
            // every tab filter; exstdt and exendt must begin with a date SQLite's date() can read,
            // or date() returns NULL and the row drops out.
            Date cDate = Calendar.getInstance().getTime();
            String fDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);

            //---------------NEW--------------------------------//
            if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEW")) {

                // With D as today: NEW keeps a start on or after D; PENDING a start before D and
                // an end on or after D; PASSED an end before D; TODAY a start on D; PREV a start
                // from D-8 to D-1; NEXT a start from D+1 to D+8, both ranges inclusive, eight days
                // each.
                v_sqlQuery += " and date(exstdt) >= date('" + fDate + "') ";

                //---------------PENDING--------------------------------//
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PENDING")) {

                v_sqlQuery += " and date(exstdt) < date('" + fDate + "') and "
                        + "date(exendt) >= date('" + fDate + "') ";

                //---------------PASSED--------------------------------//
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PASSED")) {

                v_sqlQuery += " and date(exendt) < date('" + fDate + "') ";

                //---------------TODAY--------------------------------//
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("TODAY")) {

                v_sqlQuery += " and date(exstdt) = date('" + fDate + "') ";

                //---------------PREV--------------------------------//
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PREV")) {

                v_sqlQuery += "and date(exstdt) between date('" + fDate + "','-8 day') and "
                        + " date('" + fDate + "','-1 day') ";

                //---------------NEXT--------------------------------//
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT")) {

                v_sqlQuery += "and date(exstdt) between date('" + fDate + "','+1 day') and "
                        + " date('" + fDate + "','+8 day') ";

                //---------------CATEGORY--------------------------------//
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("CATEGORY")) {

                // The match is anywhere in the stored category, so the spinner label "Algebra"
                // matches "3#Algebra", and also any other category that contains that text.
                v_sqlQuery += "and category like ? ";
                v_sqlArgs = new String[]{"%" + Y_SystemInfo.v_selDate + "%"};
            }

            // Newest start first, with ord and then exid breaking ties; these columns are text, so
            // they compare as text.
            v_sqlQuery += "order by exstdt desc, ord, exid";

            Cursor c = Y_SystemInfo.sqLiteDatabase.rawQuery(v_sqlQuery, v_sqlArgs);
            if (c.getCount() > 0) // Result Found
            {
                c.moveToFirst();
                while (!c.isAfterLast()) // Get all the Result
                {
                    Y_SystemInfo.v_arr_AllEXID.add(c.getString(c.getColumnIndex("exid")));
                    Y_SystemInfo.v_arr_AllEXNM.add(c.getString(c.getColumnIndex("exnm")));
                    Y_SystemInfo.v_arr_AllEXSTDT.add(c.getString(c.getColumnIndex("exstdt")));
                    Y_SystemInfo.v_arr_AllEXENDT.add(c.getString(c.getColumnIndex("exendt")));
                    Y_SystemInfo.v_arr_AllPGTYPE.add(c.getString(c.getColumnIndex("pgtype")));
                    Y_SystemInfo.v_arr_AllCATEGORY.add(c.getString(c.getColumnIndex("category")));
                    Y_SystemInfo.v_arr_AllSDT.add(c.getString(c.getColumnIndex("sdt")));
                    Y_SystemInfo.v_arr_AllEDT.add(c.getString(c.getColumnIndex("edt")));
                    Y_SystemInfo.v_arr_AllSECTIONS.add(c.getString(c.getColumnIndex("section")));
                    Y_SystemInfo.v_arr_AllSECTIONID.add(c.getString(c.getColumnIndex("sectionid")));
                    Y_SystemInfo.v_arr_AllQTIME.add(c.getString(c.getColumnIndex("qtime")));
                    Y_SystemInfo.v_arr_AllEDETAILS.add(c.getString(c.getColumnIndex("edetails")));
                    Y_SystemInfo.v_arr_AllURL.add(c.getString(c.getColumnIndex("url")));
                    Y_SystemInfo.v_arr_AllQCNT.add(c.getString(c.getColumnIndex("qcnt")));
                    Y_SystemInfo.v_arr_AllSTS.add(c.getString(c.getColumnIndex("sts")));
                    Y_SystemInfo.v_arr_AllEXSETTINGS.add(c.getString(c.getColumnIndex("exsettings")));
                    Y_SystemInfo.v_arr_AllDOCFLNM.add(c.getString(c.getColumnIndex("flnm")));

                    c.moveToNext();
                }
            } else {

                // With no rows the arrays are already cleared, so populate_listview shows the
                // empty-list message.
                c.close();

                populate_listview();
                return;
            }

            c.close();

        } catch (Exception e) {
            // On failure only the refresh spinner is stopped; the list keeps what its adapter
            // showed before.
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }

    //Non Swipe LocalVariable
    public void getLocalCourse() {
        // Rebuilds the parallel v_arr_All* lists for the current v_HOMESECTION, v_selAction and
        // v_selDate from edoclist, then redraws. The lists must stay index-aligned, one entry per
        // row, because CustomAdapter finds every field by the position of the exid in
        // v_arr_AllEXID.
        try {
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
            Y_SystemInfo.v_arr_AllSTS.clear();
            Y_SystemInfo.v_arr_AllEXSETTINGS.clear();
            Y_SystemInfo.v_arr_AllDOCFLNM.clear();

            Cursor c;

            //--------STEP 1 Get Exam Details----------------//
            String v_sqlQuery = "Select * from edoclist where sectionid in(" + Y_SystemInfo.v_SelSubEDocID + ") ";
            // These filters repeat those in RefillLocalVariables and fillCategoryDDL; a change to
            // one has to be made in all three to keep the spinner and the lists in step.
            String[] v_sqlArgs = null;


            //            AND ITEM PERMISSIONS TOKEN
            if (!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")) {

                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("COURSE")) {

                    if (Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") || Y_SystemInfo.v_TOKEN.isEmpty() || Y_SystemInfo.v_TOKEN == null) {

                        v_sqlQuery = v_sqlQuery;

                    } else {

                        v_sqlQuery = v_sqlQuery + "and substr(pgtype,1,4) in(" + Y_SystemInfo.v_TOKEN + ") "
                                + "and substr(pgtype,1,4) not in ('TEST')  ";

                    }
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {

                    v_sqlQuery = v_sqlQuery + "and substr(pgtype,1,4) in('LVID','RVID')";

                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {

                    v_sqlQuery = v_sqlQuery + "and substr(pgtype,1,4) in('ENOT')";

                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {

                    v_sqlQuery = v_sqlQuery + "and substr(pgtype,1,4) in('EDOC')";

                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {

                    v_sqlQuery = v_sqlQuery + "and substr(pgtype,1,4) in('LINK')";

                }
            }


            Date cDate = Calendar.getInstance().getTime();
            String fDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);

            //---------------NEW--------------------------------//
            if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEW"))
                v_sqlQuery += " and date(exstdt) >= date('" + fDate + "') ";

                //---------------PENDING--------------------------------//
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PENDING"))
                v_sqlQuery += " and date(exstdt) < date('" + fDate + "') and "
                        + "date(exendt) >= date('" + fDate + "') ";

                //---------------PASSED--------------------------------//
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PASSED"))
                v_sqlQuery += " and date(exendt) < date('" + fDate + "') ";

                //---------------TODAY--------------------------------//
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("TODAY"))
                v_sqlQuery += " and date(exstdt) = date('" + fDate + "') ";

                //---------------PREV--------------------------------//
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PREV"))
                v_sqlQuery += "and date(exstdt) between date('" + fDate + "','-8 day') and "
                        + " date('" + fDate + "','-1 day') ";

                //---------------NEXT--------------------------------//
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT"))
                v_sqlQuery += "and date(exstdt) between date('" + fDate + "','+1 day') and "
                        + " date('" + fDate + "','+8 day') ";

                //---------------CATEGORY--------------------------------//
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("CATEGORY")) {
                v_sqlQuery += "and category like ? ";
                v_sqlArgs = new String[]{"%" + Y_SystemInfo.v_selDate + "%"};
            }

            v_sqlQuery += "order by exstdt desc, ord, exid";

            c = Y_SystemInfo.sqLiteDatabase.rawQuery(v_sqlQuery, v_sqlArgs);

            // An empty result still redraws, so the list shows its single "No Items" row instead
            // of keeping the previous items.
            if (c.getCount() <= 0) {
                c.close();
                populate_listview();
                return;
            }

            c.moveToFirst();

            while (!c.isAfterLast()) // Get all the Result
            {

                Y_SystemInfo.v_arr_AllEXID.add(c.getString(c.getColumnIndex("exid")));
                Y_SystemInfo.v_arr_AllEXNM.add(c.getString(c.getColumnIndex("exnm")));
                Y_SystemInfo.v_arr_AllEXSTDT.add(c.getString(c.getColumnIndex("exstdt")));
                Y_SystemInfo.v_arr_AllEXENDT.add(c.getString(c.getColumnIndex("exendt")));
                Y_SystemInfo.v_arr_AllPGTYPE.add(c.getString(c.getColumnIndex("pgtype")));
                Y_SystemInfo.v_arr_AllCATEGORY.add(c.getString(c.getColumnIndex("category")));
                Y_SystemInfo.v_arr_AllSDT.add(c.getString(c.getColumnIndex("sdt")));
                Y_SystemInfo.v_arr_AllEDT.add(c.getString(c.getColumnIndex("edt")));
                Y_SystemInfo.v_arr_AllSECTIONS.add(c.getString(c.getColumnIndex("section")));
                Y_SystemInfo.v_arr_AllSECTIONID.add(c.getString(c.getColumnIndex("sectionid")));
                Y_SystemInfo.v_arr_AllQTIME.add(c.getString(c.getColumnIndex("qtime")));
                Y_SystemInfo.v_arr_AllEDETAILS.add(c.getString(c.getColumnIndex("edetails")));
                Y_SystemInfo.v_arr_AllURL.add(c.getString(c.getColumnIndex("url")));
                Y_SystemInfo.v_arr_AllQCNT.add(c.getString(c.getColumnIndex("qcnt")));
                Y_SystemInfo.v_arr_AllSTS.add(c.getString(c.getColumnIndex("sts")));
                Y_SystemInfo.v_arr_AllEXSETTINGS.add(c.getString(c.getColumnIndex("exsettings")));
                Y_SystemInfo.v_arr_AllDOCFLNM.add(c.getString(c.getColumnIndex("flnm")));

                c.moveToNext();
            }

            populate_listview();

            c.close();

        } catch (Exception e) {
            // On failure only the refresh spinner is stopped; the list keeps whatever the adapter
            // showed before.
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }

    //-----Fill Category------//
    public void fillCategoryDDL() {
        // Builds the spinner from the distinct categories under the same subject and type filter,
        // with no date filter, so it offers categories from every tab.
        try {

            Y_SystemInfo.v_arr_DistinctCategory.clear();
            Y_SystemInfo.v_arr_TempArray.clear();

            String v_sqlQuery = "Select distinct category from edoclist where sectionid in(" + Y_SystemInfo.v_SelSubEDocID + ") ";

            //            AND ITEM PERMISSIONS TOKEN
            if (!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")) {
                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("COURSE")) {
                    if (!Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") && !Y_SystemInfo.v_TOKEN.isEmpty() && Y_SystemInfo.v_TOKEN != null) {
                        v_sqlQuery = v_sqlQuery + "and substr(pgtype,1,4) in(" + Y_SystemInfo.v_TOKEN + ") "
                                + "and substr(pgtype,1,4) not in ('TEST')  ";
                    }
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                    v_sqlQuery += "and substr(pgtype,1,4) in('LVID','RVID') ";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                    v_sqlQuery += "and substr(pgtype,1,4) in('ENOT') ";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                    v_sqlQuery += "and substr(pgtype,1,4) in('EDOC') ";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                    v_sqlQuery += "and substr(pgtype,1,4) in('LINK') ";
                }
            }

            v_sqlQuery += "order by category";

            //Result
            Cursor c = Y_SystemInfo.sqLiteDatabase.rawQuery(v_sqlQuery, null);
            if (c.getCount() > 0) // Result Found
            {
                c.moveToFirst();

                while (!c.isAfterLast()) {

                    // A category of the form prefix#label contributes only the part after the
                    // first '#', trimmed: "3#Algebra" gives "Algebra". A value ending in '#' has
                    // no second part, the lookup throws, and the spinner keeps its previous
                    // adapter.
                    if (c.getString(c.getColumnIndex("category")).contains("#")) {
                        Y_SystemInfo.v_arr_TempArray.add(c.getString(c.getColumnIndex("category")).split("#")[1].trim());
                    } else {
                        Y_SystemInfo.v_arr_TempArray.add(c.getString(c.getColumnIndex("category")).trim());
                    }

                    c.moveToNext();
                }

                c.close();
            } else {
                c.close();
            }

            // Both branches insert the same placeholder, so the spinner always has at least one
            // entry.
            if (Y_SystemInfo.v_arr_TempArray.size() != 0) {
                Y_SystemInfo.v_arr_TempArray.add(0, "-Chapter /Category-");
            } else {
                Y_SystemInfo.v_arr_TempArray.add(0, "-Chapter /Category-");
            }

            // LinkedHashSet drops repeated labels, e.g. "3#Algebra" and "4#Algebra" become one
            // "Algebra", while keeping first-seen order.
            Set<String> set = new LinkedHashSet<String>(Y_SystemInfo.v_arr_TempArray);
            for (String str : set) {
                Y_SystemInfo.v_arr_DistinctCategory.add(str);
            }

            // Sorting uses String.compareTo; '-' orders before digits and letters, so the
            // placeholder stays at index 0, which the spinner listener relies on, unless a label
            // begins with a character ordered before '-', such as '(' or '+'.
            if (Y_SystemInfo.v_arr_DistinctCategory.size() != 0) {
                Collections.sort(Y_SystemInfo.v_arr_DistinctCategory);
            }

            ArrayAdapter dataAdapter1 = new ArrayAdapter(Y_SystemInfo.context, android.R.layout.simple_spinner_dropdown_item, Y_SystemInfo.v_arr_DistinctCategory);
            Y_SystemInfo.ddlMonth.setAdapter(dataAdapter1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //POPULATE LISTVIEW
    void populate_listview() {
        // Builds the row labels and matching exids from the global arrays, attaches the ad header
        // and footer, and installs a new CustomAdapter. An empty list becomes one placeholder row
        // with id "0", so the adapter always has at least one row.
        try {

            ArrayList<String> result = new ArrayList<String>();

            ArrayList<String> contentIds = new ArrayList<String>();

            if (Y_SystemInfo.v_arr_AllEXNM.size() == 0) {
                result.add("No Items to show in this List!");
                contentIds.add("0");
            }

            //result
            for (int k = 0; k < Y_SystemInfo.v_arr_AllEXNM.size(); k++) {
                result.add(Y_SystemInfo.v_arr_AllEXNM.get(k));
                contentIds.add(Y_SystemInfo.v_arr_AllEXID.get(k));
            }

            //Fill Header & Footer Image
            try {

                // Ads are attached only when at least one of the two Base64 images is non-empty;
                // each image view stays hidden unless its own string is set.
                if ((Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase(""))
                        || (Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase(""))) {

                    LayoutInflater inflater = LayoutInflater.from(Y_SystemInfo.context);
                    View headerView = inflater.inflate(R.layout.lib_headerimg, null, false);
                    View footerView = inflater.inflate(R.layout.lib_footerimg, null, false);

                    ImageButton HeaderImg = headerView.findViewById(R.id.adsHeaderImg);
                    ImageButton FooterImg = footerView.findViewById(R.id.adsFooterImg);

                    HeaderImg.setVisibility(View.GONE);
                    FooterImg.setVisibility(View.GONE);

                    // Invalid Base64 throws IllegalArgumentException into the inner catch, which
                    // skips the attaching steps; bytes that are not an image give a null bitmap
                    // and an empty image.
                    if (Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase("")) {
                        // Decode Base64 to byte array
                        byte[] decodedBytes = Base64.decode(Y_SystemInfo.v_HEADER_ADS_BASE64, Base64.DEFAULT);
                        // Convert byte array to Bitmap
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                        //Banner_Image
                        HeaderImg.setImageBitmap(bitmap);
                        HeaderImg.setVisibility(View.VISIBLE);
                    }

                    if (Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase("")) {
                        // Decode Base64 to byte array
                        byte[] decodedBytes = Base64.decode(Y_SystemInfo.v_FOOTER_ADS_BASE64, Base64.DEFAULT);
                        // Convert byte array to Bitmap
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                        //Banner_Image
                        FooterImg.setImageBitmap(bitmap);
                        FooterImg.setVisibility(View.VISIBLE);
                    }

                    headerView.setClickable(true);
                    footerView.setClickable(true);

                    // Only the first call attaches a header and footer; later calls inflate new
                    // views and pass those to the remove methods, so the views attached first stay
                    // in place with their first images.
                    if (Y_SystemInfo.lstView.getHeaderViewsCount() == 0) {
                        Y_SystemInfo.lstView.addHeaderView(headerView, null, false);
                    } else {
                        Y_SystemInfo.lstView.removeHeaderView(headerView);
                    }

                    if (Y_SystemInfo.lstView.getFooterViewsCount() == 0) {
                        Y_SystemInfo.lstView.addFooterView(footerView, null, false);
                    } else {
                        Y_SystemInfo.lstView.removeFooterView(footerView);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Always true here because of the placeholder row.
            if (result.size() > 0) {
                CustomAdapter customAdapter = new CustomAdapter(result, contentIds);
                Y_SystemInfo.lstView.setAdapter(customAdapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Renders one row per label from populate_listview, reading every other field from the global
     * v_arr_All* lists at the index of the row's exid. Rows are inflated fresh on every getView
     * call and carry their own click handlers.
     */
    public class CustomAdapter extends BaseAdapter {

        ArrayList<String> result, exID;
        ArrayList<String> imageId;
        private LayoutInflater inflater = null;

        /**
         * Building the adapter is where the progress dialog from the last fetch is dismissed; a
         * null dialog only prints a stack trace.
         */
        public CustomAdapter(ArrayList<String> prgmNameList, ArrayList<String> contentIds) {
            result = prgmNameList;
            exID = contentIds;

            inflater = (LayoutInflater) Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            try {
                Y_SystemInfo.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returning false turns off the ListView's own item selection and click handling; taps
         * reach the OnClickListener set on each row view instead.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        /**
         * Groups one row's views within a single getView call; it is not stored as the row's tag,
         * so nothing is reused between calls.
         */
        public class Holder {
            TextView lgndLeft;
            TextView lgndRight;

            TextView title;
            TextView Category;
            TextView AttDate;
            TextView ttlDate;

            TextView txtNoDataMsg;
        }

        @Override
        public int getCount() {
            return result.size();
        }

        /**
         * Item and id are both the position; the exid is held in exID.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // convertView is ignored and a new row is inflated each call, so every row's colours
            // and visibilities start from the layout defaults.
            Holder holder = new Holder();
            View rowView;

            rowView = inflater.inflate(R.layout.h1_row_edoc, null);

            try {

                holder.lgndLeft = rowView.findViewById(R.id.lgndLeft);

                holder.lgndLeft.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTWHITE));

                holder.ttlDate = rowView.findViewById(R.id.ttlDate);
                holder.title = rowView.findViewById(R.id.title);
                holder.Category = rowView.findViewById(R.id.Category);
                holder.AttDate = rowView.findViewById(R.id.attDate);
                holder.lgndRight = rowView.findViewById(R.id.lgndRight);

                holder.txtNoDataMsg = rowView.findViewById(R.id.txtNoDataMsg);
                holder.txtNoDataMsg.setVisibility(View.GONE);

                // NO DATA
                if (Y_SystemInfo.v_arr_AllEXID.size() == 0) { // no data

                    // The test uses the global exid list, not this adapter's data, so the
                    // placeholder row shows the message only while the global list is still empty.
                    holder.txtNoDataMsg.setVisibility(View.VISIBLE);

                    holder.lgndLeft.setVisibility(View.GONE);

                    holder.ttlDate.setVisibility(View.GONE);
                    holder.title.setVisibility(View.GONE);
                    holder.Category.setVisibility(View.GONE);
                    holder.AttDate.setVisibility(View.GONE);
                    holder.lgndRight.setVisibility(View.GONE);

                    return rowView;

                } else { // data exists

                    holder.lgndLeft.setVisibility(View.VISIBLE);

                    holder.ttlDate.setVisibility(View.VISIBLE);
                    holder.title.setVisibility(View.VISIBLE);
                    holder.Category.setVisibility(View.VISIBLE);

                    holder.lgndRight.setVisibility(View.VISIBLE);
                }

                // position indexes this adapter's own lists; the global lookups below use indexOf,
                // which finds the first row with that exid and returns -1 when the global lists
                // changed after this adapter was built. -1 makes get throw, and the catch returns
                // the row without a click handler.
                String v_NM = result.get(position);
                String v_ID = exID.get(position);

                // SPLIT 0 - 1
                String[] v_rec = v_NM.split(":");
                // Only the text before the first ':' is shown, so "Unit 3: Forces" displays "Unit
                // 3"; a name without ':' shows whole.
                holder.title.setText(v_rec[0]);

                try {
                    // Left badge colour by page type; an empty type keeps the layout colour, and
                    // any unlisted type, TEST included, gets the test colour.
                    if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_ID)).equalsIgnoreCase("")) {

                    } else {
                        switch (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_ID)).toUpperCase()) {

                            case "RVID":
                                holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_RECORD));
                                break;
                            case "LVID":
                                holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_LIVE));
                                break;
                            case "ENOT":
                                holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_NOTES));
                                break;
                            case "EDOC":
                                holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_DOC));
                                break;
                            case "LINK":
                                holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_LINK));
                                break;
                            case "MDOC":
                                holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_MDOC));
                                break;
                            case "INTR":
                                holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_INTERACTIVE));
                                break;
                            default:
                                holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_TEST_CBT));
                                break;
                        }
                    }

                    //RIGHT INDICATOR
                    if (!Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_ID)).equalsIgnoreCase("")) {
                        // Right badge colour by stored status; an unlisted status keeps the layout
                        // colour. An eDoc found on disk is recoloured as opened further down.
                        switch (Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_ID)).toUpperCase()) {

                            case "COMING":
                                holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_COMING));
                                break;
                            case "ABSENT":
                                holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_MISS));
                                break;
                            case "PASSED":
                                holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_PASSED));
                                break;
                            case "PENDING":
                                holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_PENDING));
                                break;
                            case "OPENED":
                                holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_OPEN));
                                break;
                            case "INVALID":
                                holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_INVALID));
                                break;
                        }
                    }

                    Y_SystemInfo c1 = new Y_SystemInfo();

                    // Both dates go through Y_SystemInfo.ConvertDateTimeFormat and are shown only
                    // when neither raw value is empty, as "start   |   end".
                    String st = c1.ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_ID)));
                    String et = c1.ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_ID)));

                    //Category
                    if (!Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_ID)).equalsIgnoreCase("")) {
                        // '#' becomes '-' for display, so "3#Algebra" shows as "3-Algebra".
                        holder.Category.setText(Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_ID)).replace("#", "-"));
                    }

                    // DATE
                    if (!Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_ID)).equalsIgnoreCase("") && !Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_ID)).equalsIgnoreCase("")) {
                        holder.ttlDate.setText(st + "   |   " + et);
                    }

                    // Unknown types keep their raw page type as label
                    String v_ttlTXT = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_ID));

                    switch (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_ID)).toUpperCase()) {
                        case "RVID":
                            v_ttlTXT = "Video";
                            break;
                        case "LVID":
                            v_ttlTXT = "Live";
                            break;
                        case "ENOT":
                            v_ttlTXT = "Notes";
                            break;
                        case "EDOC":
                            v_ttlTXT = "Docs";
                            break;
                        case "LINK":
                            v_ttlTXT = "Links";
                            break;
                        case "TEST":
                            v_ttlTXT = "Test";
                            break;
                    }

                    holder.lgndLeft.setText(v_ttlTXT);

                    holder.AttDate.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.H5_COLOR));

                    // The second line appears only when sdt is set, with a verb by type: a LVID
                    // row reads "Attended on" plus the formatted sdt. Any pgtype containing TEST
                    // gets "Started on"; other types leave the line as the layout has it.
                    if (!Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_ID)).equalsIgnoreCase("")
                            && !Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_ID)).isEmpty()
                            && Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_ID)) != null) {

                        String attDate = new Y_SystemInfo().ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_ID)));

                        //RECORD
                        if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_ID)).equalsIgnoreCase("RVID")) {
                            holder.AttDate.setVisibility(View.VISIBLE);
                            holder.AttDate.setText("Viewed on " + attDate);
                        }
                        //LIVE
                        else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_ID)).equalsIgnoreCase("LVID")) {
                            holder.AttDate.setVisibility(View.VISIBLE);
                            holder.AttDate.setText("Attended on " + attDate);
                        }
                        //NOTES
                        else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_ID)).equalsIgnoreCase("ENOT")) {
                            holder.AttDate.setVisibility(View.VISIBLE);
                            holder.AttDate.setText("Read on " + attDate);
                        }
                        //DOC
                        else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_ID)).equalsIgnoreCase("EDOC")) {
                            holder.AttDate.setVisibility(View.VISIBLE);
                            holder.AttDate.setText("Downloaded on " + attDate);
                        }
                        //LINKS
                        else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_ID)).equalsIgnoreCase("LINK")) {
                            holder.AttDate.setVisibility(View.VISIBLE);
                            holder.AttDate.setText("Opened on " + attDate);
                        }
                        //TEST-EXAM
                        else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_ID)).contains("TEST")) {
                            holder.AttDate.setVisibility(View.VISIBLE);
                            holder.AttDate.setText("Started on " + attDate);
                        }
                    }

                    //EDOC
                    if (!Y_SystemInfo.v_arr_AllPGTYPE.isEmpty()) {
                        // For documents, finding the file on disk overrides the status colour with
                        // the opened colour. checkFileExist toasts when storage permission is
                        // missing, so that toast repeats for each eDoc row drawn.
                        if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_ID)).equalsIgnoreCase("eDoc")) {

                            boolean v_checkFileExist = false;

                            if (!Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_ID)).equalsIgnoreCase("")) {

                                String vFilePathWithNM = Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_ID));
                                v_checkFileExist = checkFileExist(vFilePathWithNM, "");

                            } else {
                                v_checkFileExist = false;
                            }

                            if (v_checkFileExist) {
                                holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_OPEN));
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return rowView;
                }

                // EVENT TO LIST ITEM
                if (!Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT") && Y_SystemInfo.v_arr_AllEXID.size() != 0) {
                    // Item Click Listener for the listview
                    rowView.setId(position);

                    // Rows are clickable except under NEXT and for the empty placeholder. The
                    // row's view id was set to its position just above, so the handler reads the
                    // position back with getId.
                    rowView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(final View v) {
                            int positionClicked = v.getId();

                            // The tapped exid is looked up in the global lists again;
                            // v_selContentID and v_selTyp set here are what CheckServerCourse and
                            // ServerContentRecieved work from.
                            final String v_id = exID.get(positionClicked);

                            if (!Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_id)).equalsIgnoreCase("")) {

                                Y_SystemInfo.v_selContentID = v_id;
                                int v_cid = Y_SystemInfo.v_cid;

                                Y_SystemInfo.v_selTyp = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_id));

                                // EDOC LOGIC
                                if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("EDOC")) {

                                    // A document already on disk opens at once and is marked
                                    // OPENED, without a server check; otherwise the server is
                                    // asked and ServerContentRecieved opens or downloads the file.
                                    boolean v_checkFileExist;

                                    if (!Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_id)).equalsIgnoreCase("")) {
                                        String vFilePathWithNM = Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_id));
                                        v_checkFileExist = checkFileExist(vFilePathWithNM, "");
                                    } else {
                                        v_checkFileExist = false;
                                    }

                                    //LOCAL FILE EXISTS
                                    if (v_checkFileExist) {
                                        String vFilePathWithNM = Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_id));
                                        String vURL = Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_id));

                                        // Only the table changes here; the in-memory status list
                                        // keeps its old value until the next query refills it.
                                        UpdateLocalStatus(Y_SystemInfo.v_selContentID, "OPENED");
                                        OpenLocalFile(vFilePathWithNM, vURL);

                                        //LOCAL FILE DOES NOT EXIST
                                    } else {
                                        CheckServerCourse();
                                    }

                                } else if (!Y_SystemInfo.v_selTyp.equalsIgnoreCase("ENOT") && !Y_SystemInfo.v_selTyp.equalsIgnoreCase("LINK")) {

                                    //RECORD
                                    if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("RVID")) {
                                        CheckServerCourse();
                                        //LIVE
                                    } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("LVID")) {
                                        CheckServerCourse();
                                    } else {
                                        //TEST
                                        if (!Y_SystemInfo.v_selTyp.equalsIgnoreCase("TEST")) {
                                            // Anything other than EDOC, ENOT, LINK, RVID, LVID or
                                            // TEST, in any letter case, is refused with the
                                            // refresh toast.
                                            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        CheckServerCourse();
                                    }

                                    //ENOT,LINKS
                                } else {
                                    CheckServerCourse();
                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            return rowView;
        }

    }

    /**
     * Has the public void (View) shape an android:onClick attribute needs; with a header ad URL
     * set, it hands the URL and an "Ads: Document" title to Y_WebView through Y_SystemInfo and
     * records EDOC as the page to return to.
     */
    public void HeaderClick(View view) {
        try {

            if (Y_SystemInfo.v_HEADER_ADS_URL != null && !Y_SystemInfo.v_HEADER_ADS_URL.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_URL.equalsIgnoreCase("")) {

                Y_SystemInfo.v_landHome = "EDOC";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_HEADER_ADS_URL;
                Y_SystemInfo.WebViewSub = "Ads: Document";

                Intent i = new Intent(Y_SystemInfo.context, Y_WebView.class);
                startActivity(i);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as HeaderClick, for the footer ad URL.
     */
    public void FooterClick(View view) {
        try {

            if (Y_SystemInfo.v_FOOTER_ADS_URL != null && !Y_SystemInfo.v_FOOTER_ADS_URL.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_URL.equalsIgnoreCase("")) {

                Y_SystemInfo.v_landHome = "EDOC";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_FOOTER_ADS_URL;
                Y_SystemInfo.WebViewSub = "Ads: Document";

                Intent i = new Intent(Y_SystemInfo.context, Y_WebView.class);
                startActivity(i);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // ------GETTING CHAT SETTING------//
    public void getChatSetting(String v_selContentID) {

        // Looks up the exsettings of one item, with the current action, the subject ids, the token
        // and the exid all pasted into the SQL; when several rows match, the last row's value
        // wins. Any failure is swallowed by the empty catch.
        try {

            //CALL LOCAL VARIABLE
            String v_exSettings = "";

            String v_sqlQuery3 = "Select * from edoclist where actn='" + Y_SystemInfo.v_selAction + "' and sectionid in(" + Y_SystemInfo.v_SelSubEDocID + ") ";

            if (!Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") && !Y_SystemInfo.v_TOKEN.isEmpty() && Y_SystemInfo.v_TOKEN != null) {
                v_sqlQuery3 = v_sqlQuery3 + "and substr(pgtype,1,4) in(" + Y_SystemInfo.v_TOKEN + ") ";
            }

            v_sqlQuery3 += "and exid=" + v_selContentID + " ";

            Cursor c2 = Y_SystemInfo.sqLiteDatabase.rawQuery(v_sqlQuery3, null);

            if (c2.getCount() > 0)  // Result Found
            {
                while (c2.moveToNext()) {
                    v_exSettings = c2.getString(c2.getColumnIndex("exsettings"));
                }
            }

            c2.close();

        } catch (Exception e) {
        }
    }

    //========FOR CORRECTING EXSETTINGS DATA========//
    public void getExamSetting_2054(String v_fetchData) {
        // Parses settings of the form KEY:VALUE|KEY:VALUE. "SHOWCHAT:1|TESTID:45" sets
        // G_VDOCHATSET to "1" and set_TESTID to "45"; keys match in any letter case, unknown keys
        // and parts without ':' are skipped, and only the text after the first ':' up to any next
        // ':' is kept, so "VIDEOPLAYER:a:b" stores "a".
        if (!v_fetchData.equalsIgnoreCase("")) {
            // [|] is a character class, so the pipe splits literally instead of acting as regex
            // alternation, which would split between every character.
            String[] v_getSetting = v_fetchData.split("[|]");
            if (v_getSetting.length > 0) {
                for (int i = 0; i < v_getSetting.length; i++) {
                    if (!v_getSetting[i].equalsIgnoreCase("") && v_getSetting[i].contains(":")) {
                        String[] v_SET = v_getSetting[i].split(":");

                        if (v_SET.length > 1 && !v_SET[0].equalsIgnoreCase("")) {

                            switch (v_SET[0].toUpperCase()) {

                                case "SHOWCHAT":
                                    Y_SystemInfo.G_VDOCHATSET = v_SET[1];
                                    break;
                                //EXAM RELATED
                                case "TESTID":
                                    Y_SystemInfo.set_TESTID = v_SET[1];
                                    break;
                                case "ADMINID":
                                    Y_SystemInfo.set_ADMINID = v_SET[1];
                                    break;
                                case "VIDEOPLAYER":
                                    Y_SystemInfo.set_VIDEOPLAYER = v_SET[1];
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    //Refill Exam-->Validate FROM AND TO DATE
    public void CheckServerCourse() {

        // Asks the server to validate the selected item, v_selContentID, before it opens. The
        // shared context is pointed back at this activity first if another screen replaced it, so
        // the dialog and toasts attach here. Unlike call_api, the dialog is shown; the next
        // adapter built by populate_listview dismisses it.
        try {

            if (!(Y_SystemInfo.context instanceof H1_EDoc)) {
                Y_SystemInfo.context = H1_EDoc.this;
            }

            boolean net_dtls = Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);

            if (net_dtls) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                Y_SystemInfo.progressDialog.show();

                new Async_CheckServerContent();
            } else {
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // CheckServerContent API CALL
    public void ServerContentRecieved() {
        // Handles the content check for the tapped item: the reply's fields are copied into
        // Y_SystemInfo, that row is rewritten, the lists are reloaded and, when StatusAction
        // allows it, a document opens or a note or link opens in Y_WebView. For other types only
        // the list is redrawn.
        try {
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
            Y_SystemInfo.v_getQCNT = "";
            Y_SystemInfo.v_getSERVERDATE = "";
            Y_SystemInfo.v_getFLNM = "";
            Y_SystemInfo.v_getSTS = "";

            Y_SystemInfo.v_getMAXSUPID = 0;
            Y_SystemInfo.v_getMAXIDM = 0;
            Y_SystemInfo.v_getMAXIDA = 0;

            JSONObject obj = new JSONObject(Y_SystemInfo.v_responseValidContent);
            JSONArray jsonArray = obj.getJSONArray("CheckServerAllocatedContent20719");

            // As with the swipe reply, the first element's MSG gates everything; an empty array
            // throws and ends in the catch toast.
            if (jsonArray.getJSONObject(0).getString("MSG").equalsIgnoreCase("true")) {

                // When several elements arrive, each overwrites the same fields, so the last one
                // is what gets written and opened.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    Y_SystemInfo.v_getEXNM = jsonObject.getString("EXNM");
                    Y_SystemInfo.v_getEXSTDT = jsonObject.getString("EXSTDT");
                    Y_SystemInfo.v_getEXENDT = jsonObject.getString("EXENDT");
                    Y_SystemInfo.v_getCATEGORY = jsonObject.getString("CATEGORY");
                    Y_SystemInfo.v_getSECTION = jsonObject.getString("SECTIONS");
                    Y_SystemInfo.v_getSECTIONID = jsonObject.getString("SECTIONID").contains(",") ? "0" : jsonObject.getString("SECTIONID"); // several sections are stored as section 0
                    Y_SystemInfo.v_getPGTYPE = jsonObject.getString("PGTYPE");
                    Y_SystemInfo.v_getSDT = jsonObject.getString("SDT");
                    Y_SystemInfo.v_getEDT = jsonObject.getString("EDT");
                    Y_SystemInfo.v_getQTIME = jsonObject.getString("QTIME");
                    Y_SystemInfo.v_getEDETAILS = jsonObject.getString("EDETAILS");
                    Y_SystemInfo.v_getURL = jsonObject.getString("URL");
                    Y_SystemInfo.v_getQCNT = jsonObject.getString("QCNT");
                    Y_SystemInfo.v_getSERVERDATE = jsonObject.getString("GETSERVERDATE");
                    Y_SystemInfo.v_getFLNM = jsonObject.getString("FLNM");

                    //VIDEO RECORD LIVE
                    Y_SystemInfo.G_CAT = jsonObject.getString("CATEGORY");
                    // G_VID is the tapped id, not a field of the reply.
                    Y_SystemInfo.G_VID = Y_SystemInfo.v_selContentID;
                    Y_SystemInfo.G_VNAME = jsonObject.getString("EXNM");
                    Y_SystemInfo.G_VDESCR = jsonObject.getString("DESCR");
                    Y_SystemInfo.G_VKEY = jsonObject.getString("URL");

                    //LIVE COURSE STATUS===//
                    if (jsonObject.getString("PGTYPE").equalsIgnoreCase("LVID")) {
                        // G_STS is "1" only for LVID items and "0" for every other type.
                        Y_SystemInfo.G_STS = "1";
                    } else {
                        Y_SystemInfo.G_STS = "0";
                    }

                    Y_SystemInfo.G_VSDT = jsonObject.getString("EXSTDT");
                    // Here STSTXT, not STS, feeds G_STSTXT, and that value both becomes the stored
                    // status and decides StatusAction.
                    Y_SystemInfo.G_STSTXT = jsonObject.getString("STSTXT");

                    Y_SystemInfo.G_VDOCHATSET = jsonObject.getString("CHATSETTING");
                    Y_SystemInfo.G_VDOPLAYERSET = jsonObject.getString("PLAYERSETTING");
                    Y_SystemInfo.G_PLAYERURL = jsonObject.getString("PLAYERURL");

                    if (jsonObject.has("MAXSUPID")) {
                        Y_SystemInfo.v_getMAXSUPID = Integer.parseInt(jsonObject.getString("MAXSUPID"));
                    }
                    if (jsonObject.has("MAXIDM")) {
                        Y_SystemInfo.v_getMAXIDM = Integer.parseInt(jsonObject.getString("MAXIDM"));
                    }
                    if (jsonObject.has("MAXIDA")) {
                        Y_SystemInfo.v_getMAXIDA = Integer.parseInt(jsonObject.getString("MAXIDA"));
                    }
                }

                // Writes the reply into the tapped id's row, then reloads the arrays so the redraw
                // below shows the new status.
                UpdateLocalData(Y_SystemInfo.v_selContentID);
                RefillLocalVariables();

                if (StatusAction()) {

                    if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("EDOC")) {

                        // Uses the file name and URL from the reply; OpenLocalFile starts a
                        // download when the file is not on disk yet.
                        OpenLocalFile(Y_SystemInfo.v_getFLNM, Y_SystemInfo.v_getURL);

                    } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("ENOT") || Y_SystemInfo.v_selTyp.equalsIgnoreCase("LINK")) {

                        Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_getURL;
                        Y_SystemInfo.WebViewSub = Y_SystemInfo.v_getEXNM;
                        // The URL, title and return context are handed to Y_WebView through these
                        // shared fields, so they are set before it starts.
                        Y_SystemInfo.returnPageContext = Y_SystemInfo.context;

                        Intent i = new Intent(Y_SystemInfo.context, Y_WebView.class);
                        Y_SystemInfo.context.startActivity(i);
                    }

                    populate_listview();
                }

            } else {
                Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                return;
            }
        } catch (Exception e) {
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swip down to Refresh.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Saves the chosen test's details to preferences and starts S2_TestInstr; the image_open path
     * also copies the ids into v_test_id and v_test_no.
     */
    public void OpenSelectedTest(String test_id) {
        try {
            SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();

            editor.putString("test_name", Y_SystemInfo.v_getEXID);
            editor.putString("test_ques_no", Y_SystemInfo.v_getQCNT);
            editor.putString("test_duration", Y_SystemInfo.v_getDUR);
            editor.putString("test_id", test_id);

            editor.putString("TestID", test_id);
            editor.putString("TestNo", Y_SystemInfo.v_getEXNO);

            Intent intent_main = new Intent(Y_SystemInfo.context, S2_TestInstr.class);

            // "APP OMR" is checked first because it also contains "APP": "APP OMR" gives omr_open,
            // while "CBT" or "APP" give image_open. Any other type writes no test_type, so a value
            // stored earlier stays.
            if (Y_SystemInfo.v_getPGTYPE.contains("APP OMR")) {

                editor.putString("test_type", "omr_open");

            }
            else if (Y_SystemInfo.v_getPGTYPE.contains("OMR+CBT+APP") || Y_SystemInfo.v_getPGTYPE.contains("CBT")
                    || Y_SystemInfo.v_getPGTYPE.contains("APP")) {

                editor.putString("test_type", "image_open");

                Y_SystemInfo.v_test_id = Y_SystemInfo.v_getEXID;
                Y_SystemInfo.v_test_no = Y_SystemInfo.v_getEXNO;
            }

            // commit writes synchronously, so the values are saved before the next screen starts.
            editor.commit();
            Y_SystemInfo.context.startActivity(intent_main);

        } catch (Exception ex) {
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe to Refresh.", Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }

    /**
     * Decides from G_STSTXT whether the item may open: PENDING and OPENED pass; COMING, ABSENT and
     * PASSED show their own message; any other value, empty or INVALID included, shows the default
     * refresh message. A refused item also redraws the visible rows; a null G_STSTXT throws into
     * the catch and is refused the same way.
     */
    public boolean StatusAction() {
        boolean v_valid = true;
        String v_INVALID_MSZ = "Invalid Content. Swipe to Refresh.";
        //V_STATUS CHECK
        try {
            //COMING,ABSENT,PENDING,OPENED
            if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("COMING")) {
                v_INVALID_MSZ = "Upcoming Content";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("ABSENT")) {
                v_INVALID_MSZ = "You Missed this Content";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PASSED")) {
                v_INVALID_MSZ = "Viewing Time Over";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PENDING") || Y_SystemInfo.G_STSTXT.equalsIgnoreCase("OPENED")) {
                v_INVALID_MSZ = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!v_INVALID_MSZ.equalsIgnoreCase("")) {
            Toast.makeText(Y_SystemInfo.context, v_INVALID_MSZ, Toast.LENGTH_LONG).show();
            Y_SystemInfo.lstView.invalidateViews();
            v_valid = false;
        }

        return v_valid;
    }

    /**
     * Reports whether the named file already sits in this release's download folder: public
     * Downloads from Android 11, otherwise <appNM>/Downloads on external storage. Missing
     * permission toasts and gives false, as do a missing folder, a name that leaves the folder, or
     * a missing file.
     */
    boolean checkFileExist(String vFilePathWithNM, String vURL) {
        boolean v_checkFileExist = false;
        try {
            if (!Y_SystemInfo.StoragePerm) {
                Toast t = Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                return v_checkFileExist;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                if (!new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS).exists()) {

                    return v_checkFileExist;

                } else {

                    // A name without '.' makes lastIndexOf return -1 and substring throw; the
                    // empty catch turns that into false, so such files always count as missing.
                    String vExtension = vFilePathWithNM.substring(vFilePathWithNM.lastIndexOf("."));

                    // "notes.pdf" passes this check, while "../notes.pdf" fails it.
                    if (!isInsideFolder(new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS), vFilePathWithNM)) {

                        return v_checkFileExist;

                    }

                    if (!new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS, vFilePathWithNM).exists()) {

                        return v_checkFileExist;

                    }
                }

            } else {

                //PARENT FOLDER
                if (!new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "")).exists()) {

                    return v_checkFileExist;

                } else {

                    String vExtension = vFilePathWithNM.substring(vFilePathWithNM.lastIndexOf("."));

                    if (!isInsideFolder(new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/" + "Downloads"), vFilePathWithNM)) {

                        return v_checkFileExist;

                    }

                    if (!new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/" + "Downloads", vFilePathWithNM).exists()) {

                        return v_checkFileExist;

                    }
                }
            }

            v_checkFileExist = true;

        } catch (Exception e) {
        }

        return v_checkFileExist;
    }

    /**
     * Queues vURL with DownloadManager under the name vFilePathWithNM and refreshes the list. The
     * name is checked against the folder the download lands in, public Downloads from Android 10
     * and <appNM>/Downloads below it; a name leaving that folder gets the refresh toast and no
     * download.
     */
    void DownloadFile(String vFilePathWithNM, String vURL) {
        try {
            if (!Y_SystemInfo.StoragePerm) {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
                return;
            }

            File vDownloadFolder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    ? new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS)
                    : new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/" + "Downloads");

            if (!isInsideFolder(vDownloadFolder, vFilePathWithNM)) {
                Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                return;
            }

            Toast.makeText(Y_SystemInfo.context, "File Downloading...", Toast.LENGTH_LONG).show();

            DownloadManager.Request request1 = new DownloadManager.Request(Uri.parse(vURL));
            request1.allowScanningByMediaScanner();
            request1.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            // From Android 11 the app-specific external directories are created, the parent being
            // the one OpenLocalFile checks first; below it <appNM> and its Downloads on shared
            // storage. mkdir creates one level only, so the parent is made before the child.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                //PARENT FOLDER
                File destinationdir = new File(Y_SystemInfo.context.getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM", "")), "");

                //PARENT FOLDER
                if (!destinationdir.exists()) {
                    destinationdir.mkdir();
                }

                File destinationdirDwn = new File(Y_SystemInfo.context.getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/" + "Downloads"), "");

                //CHILD FOLDER
                if (!destinationdirDwn.exists()) {
                    destinationdirDwn.mkdir();
                }

            } else {

                //PARENT FOLDER
                File destinationdir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));

                //PARENT FOLDER
                if (!destinationdir.exists()) {
                    destinationdir.mkdir();
                }

                File destinationdirDwn = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/" + "Downloads");

                //CHILD FOLDER
                if (!destinationdirDwn.exists()) {
                    destinationdirDwn.mkdir();
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                // The title is set to the file name because the completion receiver reads
                // COLUMN_TITLE as the name of the file to move; below Android 11 a different title
                // would leave the file unmoved.
                request1.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, vFilePathWithNM);

                request1.setTitle(vFilePathWithNM);
                request1.setDescription(vFilePathWithNM);

                DownloadManager manager1 = (DownloadManager) Y_SystemInfo.context.getSystemService(Context.DOWNLOAD_SERVICE);
                manager1.enqueue(request1);

            } else {

                request1.setDestinationInExternalPublicDir("/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/" + "Downloads", vFilePathWithNM);

                request1.setTitle(vFilePathWithNM);
                request1.setDescription(vFilePathWithNM);

                DownloadManager manager1 = (DownloadManager) Y_SystemInfo.context.getSystemService(Context.DOWNLOAD_SERVICE);
                manager1.enqueue(request1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Redraws after queuing or after a caught failure; the permission and folder early returns
        // skip it.
        Y_SystemInfo.lstView.invalidateViews();
    }

    /**
     * True only when baseDir/name resolves, after canonicalising '..' and symbolic links, to a
     * path strictly below baseDir: "a.pdf" is inside, while "../a.pdf" and "" (which resolves to
     * baseDir itself) are not. An IOException while resolving counts as outside.
     */
    private static boolean isInsideFolder(File baseDir, String vFilePathWithNM) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = new File(baseDir, vFilePathWithNM).getCanonicalPath();
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Moves src to dst: a missing src does nothing, dst is created or truncated, the full size of
     * src is transferred, and src is then deleted.
     */
    public void copyFile(File src, File dst) throws IOException {
        if (!src.exists()) {
            return;
        }
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = new FileOutputStream(dst).getChannel();
        if (outChannel != null && inChannel != null) {
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        }

        if (inChannel != null) {
            src.delete(); //delete source file after copying
            inChannel.close();
        }

        if (outChannel != null) {
            outChannel.close();
        }
    }

    /**
     * Opens the named document in an external viewer, or starts its download when it is not
     * present. From Android 11 a missing app-specific folder also leads to a download, since
     * DownloadFile creates it. The file must lie inside this release's download folder, else the
     * refresh toast is shown.
     */
    public void OpenLocalFile(String vFilePathWithNM, String vURL) {
        try {

            if (!Y_SystemInfo.StoragePerm) {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                //PARENT CHILD FOLDER
                File DIR_Child = new File(Y_SystemInfo.context.getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM", "")), "");

                if (!DIR_Child.exists()) {

                    DownloadFile(vFilePathWithNM, vURL);
                    return;

                } else {

                    if (!isInsideFolder(new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS), vFilePathWithNM)) {
                        Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    File dwndFile = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS, vFilePathWithNM);

                    if (!dwndFile.exists()) {

                        DownloadFile(vFilePathWithNM, vURL);
                        return;
                    }

                    File file = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS, vFilePathWithNM);

                    String vextension = vFilePathWithNM.substring(vFilePathWithNM.lastIndexOf("."));

                    MimeTypeMap myMime = MimeTypeMap.getSingleton();
                    String mimeType = myMime.getMimeTypeFromExtension(vextension);
                    if (mimeType == null) {
                        if (vextension.equalsIgnoreCase(".pdf")) {
                            mimeType = "application/pdf";
                        } else {
                            mimeType = "*/*";
                        }
                    }

                    Intent viewIntent = new Intent(android.content.Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        viewIntent.setDataAndType(FileProvider.getUriForFile(Y_SystemInfo.context, Y_SystemInfo.v_package_name + ".provider", file), mimeType);
                        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        viewIntent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS, vFilePathWithNM)), mimeType);
                    }

                    Y_SystemInfo.lstView.invalidateViews();
                    // When no app can view the file, startActivity throws and the outer catch only
                    // prints it.
                    Y_SystemInfo.context.startActivity(viewIntent);
                }

            } else {

                //PARENT CHILD FOLDER
                File DIRDWN_CHILD = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));

                if (!DIRDWN_CHILD.exists()) {

                    DownloadFile(vFilePathWithNM, vURL);
                    return;

                } else {

                    if (!isInsideFolder(new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/" + "Downloads"), vFilePathWithNM)) {
                        Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    File file = null;
                    file = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/" + "Downloads", vFilePathWithNM);

                    if (!file.exists()) {

                        DownloadFile(vFilePathWithNM, vURL);
                        return;
                    }

                    String vextension = vFilePathWithNM.substring(vFilePathWithNM.lastIndexOf("."));

                    MimeTypeMap myMime = MimeTypeMap.getSingleton();
                    String mimeType = myMime.getMimeTypeFromExtension(vextension);
                    if (mimeType == null) {

                        if (vextension.equalsIgnoreCase(".pdf")) {

                            mimeType = "application/pdf";

                        } else {

                            mimeType = "*/*";
                        }
                    }

                    Intent viewIntent = new Intent(android.content.Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        viewIntent.setDataAndType(FileProvider.getUriForFile(Y_SystemInfo.context, Y_SystemInfo.v_package_name + ".provider", file), mimeType);
                        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        viewIntent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/" + "Downloads", vFilePathWithNM)), mimeType);
                    }

                    Y_SystemInfo.lstView.invalidateViews();
                    Y_SystemInfo.context.startActivity(viewIntent);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // UPDATE LOCAL DATABASE STATUS
    public void UpdateLocalStatus(String v_id, String v_STS) {
        try {
            // Values are bound; an exid not in the table changes nothing.
            String sqlget = "Update edoclist set sts=? where exid=? ";
            Y_SystemInfo.sqLiteDatabase.execSQL(sqlget, new Object[]{v_STS, v_id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows v_MSZ in a "System Alert" dialog through Y_SystemInfo.SHOWALERT.
     */
    public void ShowInvalidTimeMsg(String v_MSZ) {
        try {
            new Y_SystemInfo().SHOWALERT("System Alert", v_MSZ);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A refusal or another request code leaves StoragePerm unchanged; being a static field, it
        // can still hold a value set on an earlier screen.
        if (requestCode == REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Y_SystemInfo.StoragePerm = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns to H0_SubjectEDoc and finishes this screen instead of running the
        // default back handling.
        Intent intent = new Intent(Y_SystemInfo.context, H0_SubjectEDoc.class);
        Y_SystemInfo.context.startActivity(intent);

        finish();
    }

    /**************** FILE DOWNLOAD RECEIVER *********************/
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {

            try {

                // Looks up the finished download by its id, 0 when the extra is missing, and on
                // success below Android 11 moves the file from public Downloads into
                // <appNM>/Downloads, where checkFileExist and OpenLocalFile look on those
                // releases; Android 10 downloads also land in public Downloads, so they are moved
                // the same way.
                String action = intent.getAction();
                if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
                    DownloadManager manager = (DownloadManager) Y_SystemInfo.context.getSystemService(DOWNLOAD_SERVICE);
                    Cursor cursor = manager.query(query);

                    if (cursor.moveToFirst()) {

                        if (cursor.getCount() > 0) {

                            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                            if (status == DownloadManager.STATUS_SUCCESSFUL) {

                                //File Name
                                String vFileNM = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));

                                // Move the file from the public Downloads folder into the app folder
                                if (vFileNM != null && !vFileNM.isEmpty() && !vFileNM.equalsIgnoreCase("") && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {

                                    File defaultDWNFolder = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS);
                                    File copyDWNFolder = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/" + "Downloads");

                                    // The title must resolve inside both folders: "notes.pdf"
                                    // does, while "../notes.pdf" does not and is left where it is.
                                    if (isInsideFolder(defaultDWNFolder, vFileNM) && isInsideFolder(copyDWNFolder, vFileNM)) {

                                        File defaultDWNFile = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS, vFileNM);

                                        File copyDWNFilePath = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/" + "Downloads", vFileNM);
                                        // copyFile deletes the public copy after copying, so the
                                        // file then exists only in the app folder.
                                        copyFile(defaultDWNFile, copyDWNFilePath);
                                    }
                                }

                            } else {

                                cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                            }
                        }
                    }

                }

            } catch (Exception ce) {
                ce.printStackTrace();
            }

        }
    };

}
