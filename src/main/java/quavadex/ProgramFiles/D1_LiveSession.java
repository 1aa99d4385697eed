/*
 * Lists the live-session entries of the chosen sections from the local SQLite table livevideolist,
 * refreshes them from the server and opens a tapped entry in a player or meeting screen. onCreate
 * loads stored preferences into static fields of Y_SystemInfo, creates the table if needed and
 * wires three tab buttons and a category spinner. BTNCLICK records the chosen filter in
 * v_selAction, and getLocalCourse queries the table into parallel static lists that
 * populate_listview and CustomAdapter read back by matching exid. OnSwipeDataRecieved and
 * ServerContentRecieved parse JSON left in shared response fields, write it to the cached rows
 * through UpdateLocalData and rebuild those lists; ServerContentRecieved also asks StatusAction
 * before handing off to OpenVideo or OpenZoom. Nearly all state passes through Y_SystemInfo
 * statics, so the parallel lists have to be cleared and filled together to keep one index per row.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_CheckServerContent;
import quavadex.ApiFile.Async_GetServerLiveSession;
import quavadex.ApiFile.Async_GetServerSwipe;
import quavadex.ApiFile.Async_VidoChatFatch;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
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
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class D1_LiveSession extends AppCompatActivity {
    Spinner ddlMonth;
    /**
     * Shows the selected subject name that onCreate reads from the selsublivenm preference.
     */
    TextView txtSubNM1;
    /**
     * Request code sent with the storage permission request in onCreate;
     * onRequestPermissionsResult reacts only to results that carry this same value.
     */
    private final int REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Code in this class uses Y_SystemInfo.context rather than this for dialogs, resources,
        // toasts and starting activities, so the shared field is pointed at this activity before
        // anything else runs.
        Y_SystemInfo.context = D1_LiveSession.this;
        Y_SystemInfo.v_CallSwipeQuery = "";
        // Preferences come from the private 'user_data' file; missing keys fall back to empty
        // strings, except gtest and gcontent, which default to 'MAP', and cid, which defaults to 0
        // further down.
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        Y_SystemInfo.v_callAllApi = Y_SystemInfo.sharedPreferences.getString("callallapi", "");
        Y_SystemInfo.v_SelSubLiveID = Y_SystemInfo.sharedPreferences.getString("selsubliveid", "");
        Y_SystemInfo.v_SelSubLiveNM = Y_SystemInfo.sharedPreferences.getString("selsublivenm", "");
        Y_SystemInfo.v_GTEST = Y_SystemInfo.sharedPreferences.getString("gtest", "MAP");
        Y_SystemInfo.v_GCONTENT = Y_SystemInfo.sharedPreferences.getString("gcontent", "MAP");
        Y_SystemInfo.v_ZOOMCREDENTIALS = Y_SystemInfo.sharedPreferences.getString("ZOOMCREDENTIALS", "");
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");
        // The theme is applied before setContentView, which is when Android inflates the layout
        // with the current theme.
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.d1_layout_livesession);
        Y_SystemInfo.context = D1_LiveSession.this;
        Y_SystemInfo.v_text_1 = "frm_act_All";
        Y_SystemInfo.actionBar = getSupportActionBar();
        // Cancels a toast still held in the shared field so it does not stay on screen over this
        // one.
        if (Y_SystemInfo.v_Toast != null) {
            Y_SystemInfo.v_Toast.cancel();
        }
        if (Y_SystemInfo.v_Runnable != null) {
            Y_SystemInfo.v_handlerRoll = new Handler();
            Y_SystemInfo.v_handlerRoll.removeCallbacks(Y_SystemInfo.v_Runnable);
        }
        // The course name is appended to the title unless the shared value is the text 'null' in
        // any letter case; a course 'Physics' gives 'Live Sessions: Physics'.
        if (!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null")) {
            Y_SystemInfo.constant_data_file.set_ActionBar("Live Sessions: " + Y_SystemInfo.v_SCOURSENM, "");
        } else {
            Y_SystemInfo.constant_data_file.set_ActionBar("Live Sessions", "");
        }
        //Button
        Y_SystemInfo.btnToday = findViewById(R.id.btnToday);
        Y_SystemInfo.btnNxtWk = findViewById(R.id.btnNxtWeek);
        Y_SystemInfo.btnPrevWk = findViewById(R.id.btnPrevWeek);
        //Textview
        txtSubNM1 = findViewById(R.id.txtSubNM1);
        txtSubNM1.setText(Y_SystemInfo.v_SelSubLiveNM);
        //Spinner
        Y_SystemInfo.ddlMonth = findViewById(R.id.ddlCategory);
        Y_SystemInfo.lstView = findViewById(R.id.DataListView);

        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");

        // Opens eduapp_database, creating the file on first use; the handle stays in
        // Y_SystemInfo.sqLiteDatabase and every query in this class goes through it.
        Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        //INITIATED TABLE IF NOT EXISTS
        String create_Query = "CREATE TABLE IF NOT EXISTS livevideolist(" +
                "exid VARCHAR, " +
                "exnm VARCHAR, " +
                "exstdt VARCHAR, " +
                "exendt VARCHAR, " +
                "pgtype VARCHAR, " +
                "category VARCHAR, " +
                "sdt VARCHAR, " +
                "edt VARCHAR, " +
                "section VARCHAR, " +
                "sectionid VARCHAR, " +
                "ord VARCHAR, " +
                "qtime VARCHAR, " +
                "edetails VARCHAR, " +
                "url VARCHAR," +
                "qcnt VARCHAR, " +
                "sts VARCHAR, " +
                "exsettings VARCHAR, " +
                "flnm VARCHAR, " +
                "setno VARCHAR, " +
                "finishbeforetime VARCHAR, " +
                "uploadbeforetime VARCHAR, " +
                "exdur VARCHAR, " +
                "maxsupid INTEGER, " +
                "maxidm INTEGER, " +
                "maxida INTEGER" +
                ");";
        // IF NOT EXISTS leaves an existing table and its cached rows untouched, so the column list
        // here only matters when the table does not exist yet. Every column is text except
        // maxsupid, maxidm and maxida, which getMaxExid reads back and parses as integers.
        Y_SystemInfo.sqLiteDatabase.execSQL(create_Query);
        //STORAGE PERMISSION
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Until the user grants the permission, StoragePerm keeps whatever value it already
            // had. It is set to true when the permission is already granted, when the user grants
            // it (onRequestPermissionsResult), or below API 23.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(D1_LiveSession.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS);
            } else {
                Y_SystemInfo.StoragePerm = true;
            }
        } else {
            Y_SystemInfo.StoragePerm = true;
        }
        //check internet
        Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);
        // The swipe layout is shared so call_api, CheckServerCourse and the query methods can stop
        // its spinner.
        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        // A pull-to-refresh recomputes the local maxima, starts the server load and only then sets
        // v_CallSwipeQuery to 'SWIPE'. Because the flag is set after call_api, a BTNCLICK that
        // call_api runs at once when offline sees no flag and skips the swipe query; the next
        // BTNCLICK after the flag is set runs call_SwipeApi once and clears it.
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getMaxExid();
                        //check internet connectivity
                        call_api();
                        Y_SystemInfo.v_CallSwipeQuery = "SWIPE";
                    }
                }
        );

        new Y_SystemInfo().FillAdsData("Live");

        // Order matters here: getMaxExid fills the shared maxima before call_api starts the server
        // request, and fillCategoryDDL installs the spinner adapter before BTNCLICK reads the
        // spinner position.
        getMaxExid();
        call_api();
        fillCategoryDDL();

        //BTNCLICK BASED ON THE ACTIVE BUTTON
        if (Y_SystemInfo.v_ActiveVideoBtn == null) {
            // v_ActiveVideoBtn is static, so the last chosen tab carries over when this screen is
            // opened again; 'NEW' is used when nothing was chosen yet.
            Y_SystemInfo.v_ActiveVideoBtn = "NEW";
        }
        // Draws the cached rows for the active tab straight away from the local table, without
        // waiting for any server reply.
        BTNCLICK(Y_SystemInfo.v_ActiveVideoBtn);

        Y_SystemInfo.btnToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first button selects 'NEW', which getLocalCourse turns into sessions
                // starting today or later.
                Y_SystemInfo.v_ActiveVideoBtn = "NEW";
                BTNCLICK("NEW");
            }
        });

        //PREV button
        Y_SystemInfo.btnPrevWk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The previous-week button selects 'PENDING', not 'PREV': sessions that began
                // before today and end today or later, rather than a week window.
                Y_SystemInfo.v_ActiveVideoBtn = "PENDING";
                BTNCLICK("PENDING");
            }
        });
        //NEXT button
        Y_SystemInfo.btnNxtWk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 'NEXT' covers sessions starting from tomorrow through eight days ahead; rows
                // shown in this view get no click listener in getView.
                Y_SystemInfo.v_ActiveVideoBtn = "NEXT";
                BTNCLICK("NEXT");
            }
        });

        //MONTH SPINNER ON CLICK (CATEGORY)
        Y_SystemInfo.ddlMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // Position 0 is the '-Chapter /Category-' placeholder. Ignoring it also swallows
                // the selection event reported after setAdapter and the one caused when BTNCLICK
                // moves the spinner back to 0, so neither re-runs the category filter.
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) {
                    Y_SystemInfo.v_ActiveVideoBtn = "CATEGORY";
                    // The position i is used directly as an index into v_arr_DistinctCategory,
                    // which is the adapter's own backing list. v_selDate then holds the label,
                    // e.g. 'Algebra', which getLocalCourse wraps as '%Algebra%' for a LIKE match.
                    Y_SystemInfo.v_selDate = Y_SystemInfo.v_arr_DistinctCategory.get(i);
                    Y_SystemInfo.v_selAction = "CATEGORY";
                    BTNCLICK("CATEGORY");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        TextView txtMemberInfo = (TextView) findViewById(R.id.txtMemberInfo);
        new Y_SystemInfo().MemberInfo(txtMemberInfo);

    }

    /**
     * Switches the list to a filter action: restyles the three tabs, stores the action, runs the
     * pending swipe query if one is flagged and reloads the list from the local table. Accepted
     * actions are NEW or TODAY, PASSED, PREV or PENDING, NEXT and CATEGORY; 'CATEGORY' and unknown
     * values leave all three tabs in the plain style.
     */
    public void BTNCLICK(String BTNACTION) {
        // All three tabs are reset to the plain style first, so after the switch at most one of
        // them is highlighted.
        Y_SystemInfo.btnToday.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnPrevWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnNxtWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnToday.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        Y_SystemInfo.btnPrevWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        Y_SystemInfo.btnNxtWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        switch (BTNACTION) {
            case "NEW":
            case "TODAY":
                // Choosing a tab drops any category filter by moving the spinner back to the
                // placeholder; the spinner listener ignores position 0, so this does not loop back
                // into BTNCLICK.
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) {
                    Y_SystemInfo.ddlMonth.setSelection(0);
                }
                 Y_SystemInfo.btnToday.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnToday.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                
                break;

            // 'PASSED' and 'PREV' share the highlight of the middle tab with 'PENDING', though
            // getLocalCourse gives each of them its own date filter.
            case "PASSED":
            case "PREV":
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
        //CHECK SPINNER POSITION AS PER MONTHS
        if (!BTNACTION.equalsIgnoreCase("CATEGORY")) {
            // For tab actions v_selDate simply mirrors the action; for 'CATEGORY' it keeps the
            // label set by the spinner listener, which the LIKE filter needs.
            Y_SystemInfo.v_selDate = BTNACTION;
        }
        //ASSIGN SEL ACTION
        Y_SystemInfo.v_selAction = BTNACTION;

        // Consumes the one-shot flag from pull-to-refresh; it is cleared before call_SwipeApi so a
        // BTNCLICK made from inside that call does not start the swipe query a second time.
        if (Y_SystemInfo.v_CallSwipeQuery.equalsIgnoreCase("SWIPE")) {
            Y_SystemInfo.v_CallSwipeQuery = "";
            call_SwipeApi();
        }
        // Runs after v_selAction is assigned because getLocalCourse builds its filter from it.
        getLocalCourse();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the help icon; onOptionsItemSelected passes the tapped item id to the shared help
        // dialog under the 'LiveSession' key.
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "LiveSession");
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the full server load when a network is available. Offline, it redraws the cached rows
     * for the active tab, stops the refresh spinner and shows the no-fresh-data toast, so an
     * offline pull-to-refresh does not leave the spinner running.
     */
    void call_api() {
        // PREPARE ASYNC CALL FOR API
        try {
            //check internet connectivity
            boolean isConnected = Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);
            if (isConnected) {
                // The progress dialog is created here and kept in the shared field;
                // CustomAdapter's constructor dismisses it when the list is rebuilt.
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");
                new Async_GetServerLiveSession();
            } else {
                BTNCLICK(Y_SystemInfo.v_ActiveVideoBtn);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                //No fresh Toast
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //SWIPE QUERY !!!

    void call_SwipeApi() {
        // PREPARE ASYNC CALL FOR API
        try {
            //check internet connectivity
            boolean isConnected = Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);
            // Same online and offline split as call_api, but the online branch starts
            // Async_GetServerSwipe.
            if (isConnected) {

                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");
                //ASYNC CALL SWIPE API
                new Async_GetServerSwipe();
            } else {
                // BTNCLICK cleared the swipe flag before calling here, so this nested BTNCLICK
                // only reloads the local list and does not come back into call_SwipeApi.
                Y_SystemInfo.progressDialog.dismiss();
                BTNCLICK(Y_SystemInfo.v_ActiveVideoBtn);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                //No fresh Toast
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception ex) {
            Y_SystemInfo.progressDialog.dismiss();
            ex.printStackTrace();
        }
    }

    /**
     * Parses the swipe reply held in v_responseSwipeQuery under the key
     * GetSwipAllocatedQuery_20719, copies each element into shared fields, writes those to the
     * cached row with the same EXID and then rebuilds the list. The shared fields are blanked
     * first, so a rejected reply leaves them empty rather than holding the previous content.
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
            Y_SystemInfo.G_PLAYERURL = "";
            Y_SystemInfo.v_getQCNT = "";
            Y_SystemInfo.v_getSERVERDATE = "";
            Y_SystemInfo.v_getFLNM = "";
            Y_SystemInfo.v_getSTS = "";
            Y_SystemInfo.v_EXSETTINGS = "";

            Y_SystemInfo.v_getFINBEFORETIME = "";
            Y_SystemInfo.v_getUPLDBEFORETIME = "";
            //TEST NO
            Y_SystemInfo.v_RECVD_API_LABMODE = "FALSE";
            Y_SystemInfo.v_test_id = "";
            Y_SystemInfo.v_test_no = "";
            Y_SystemInfo.v_test_name = "";
            Y_SystemInfo.v_test_Qqnt = 0;
            Y_SystemInfo.v_test_duration = "";
            Y_SystemInfo.v_test_setNO = "";
            Y_SystemInfo.v_test_ques_no = "";
            Y_SystemInfo.v_getMAXSUPID = 0;
            Y_SystemInfo.v_getMAXIDM = 0;
            Y_SystemInfo.v_getMAXIDA = 0;
            JSONObject jsonObject = new JSONObject(Y_SystemInfo.v_responseSwipeQuery);
            JSONArray jsonArray = jsonObject.getJSONArray("GetSwipAllocatedQuery_20719");

            // Only the first element's MSG is checked; anything but 'true' (case ignored) rejects
            // the whole reply before any row is written. An empty array makes getJSONObject(0)
            // throw, which ends in the catch with the same toast.
            if (!jsonArray.getJSONObject(0).getString("MSG").equalsIgnoreCase("true")) {
                Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                return;
            }
            // Within each pass the shared fields are set from the element and then UpdateLocalData
            // reads them back, so that call has to stay after all of the element's assignments.
            // After the loop the shared fields hold the last element.
            for (int count_obj = 0; count_obj < jsonArray.length(); count_obj++) {
                JSONObject jo = jsonArray.getJSONObject(count_obj);
                Y_SystemInfo.v_getEXID = jo.getString("EXID");

                Y_SystemInfo.v_test_id = jo.getString("EXID");
                Y_SystemInfo.v_getEXNO = jo.getString("CATEGORY");

                Y_SystemInfo.v_test_no = jo.getString("CATEGORY");
                Y_SystemInfo.v_getEXNM = jo.getString("EXNM");
                Y_SystemInfo.v_test_name = jo.getString("EXNM");
                Y_SystemInfo.v_getEXSTDT = jo.getString("EXSTDT");
                Y_SystemInfo.v_getEXENDT = jo.getString("EXENDT");
                Y_SystemInfo.v_getCATEGORY = jo.getString("CATEGORY");
                Y_SystemInfo.v_getSECTION = jo.getString("SECTIONS");
                Y_SystemInfo.v_getSECTIONID = jo.getString("SECTIONID");
                // A SECTIONID listing several ids, such as '4,7', is stored as '0'; a single id
                // such as '4' is kept as it is.
                if (jo.getString("SECTIONID").contains(",")) {
                    Y_SystemInfo.v_getSECTIONID = "0";
                }
                Y_SystemInfo.v_getPGTYPE = jo.getString("PGTYPE");
                Y_SystemInfo.v_getSDT = jo.getString("SDT");
                Y_SystemInfo.v_getEDT = jo.getString("EDT");
                Y_SystemInfo.v_getQTIME = jo.getString("QTIME");
                Y_SystemInfo.v_getEDETAILS = jo.getString("EDETAILS");
                Y_SystemInfo.v_getURL = jo.getString("URL");
                Y_SystemInfo.v_getQCNT = jo.getString("QCNT");
                Y_SystemInfo.v_test_ques_no = jo.getString("QCNT");
                // QCNT has to be an integer string; a value like 'abc' throws
                // NumberFormatException, which ends the loop in the catch with the earlier
                // elements already written and the rest left unwritten.
                Y_SystemInfo.v_test_Qqnt = Integer.parseInt(jo.getString("QCNT"));
                Y_SystemInfo.v_getDUR = jo.getString("EXDUR");
                Y_SystemInfo.v_test_duration = jo.getString("EXDUR");
                //FOR VIDEO PLAYER
                Y_SystemInfo.v_EXSETTINGS = jo.getString("EXSETTINGS");

                Y_SystemInfo.v_getFLNM = jo.getString("FLNM");

                Y_SystemInfo.v_test_setNO = jo.getString("SETNO");

                Y_SystemInfo.v_getFINBEFORETIME = jo.getString("FINBEFORETIME");
                Y_SystemInfo.v_getUPLDBEFORETIME = jo.getString("UPLDBEFORETIME");
                Y_SystemInfo.G_CAT = jo.getString("CATEGORY");
                Y_SystemInfo.G_VID = jo.getString("EXID");
                Y_SystemInfo.G_VNAME = jo.getString("EXNM");
                Y_SystemInfo.G_VKEY = jo.getString("URL");
                Y_SystemInfo.G_STS = jo.getString("STS");
                Y_SystemInfo.G_VSDT = jo.getString("EXSTDT");
                Y_SystemInfo.G_STSTXT = jo.getString("STS");
                Y_SystemInfo.G_VDOCHATSET = jo.getString("CHATSETTING");
                Y_SystemInfo.G_VDOPLAYERSET = jo.getString("PLAYERSETTING");
                Y_SystemInfo.G_PLAYERURL = jo.getString("PLAYERURL");
                // MAXSUPID, MAXIDM and MAXIDA are optional keys; when present they must parse as
                // integers, and they end up in the maxsupid, maxidm and maxida columns that
                // getMaxExid scans.
                if (jo.has("MAXSUPID")) {
                    Y_SystemInfo.v_getMAXSUPID = Integer.parseInt(jo.getString("MAXSUPID"));
                }
                if (jo.has("MAXIDM")) {
                    Y_SystemInfo.v_getMAXIDM = Integer.parseInt(jo.getString("MAXIDM"));
                }
                if (jo.has("MAXIDA")) {
                    Y_SystemInfo.v_getMAXIDA = Integer.parseInt(jo.getString("MAXIDA"));
                }

                //UPDATE LOCAL DATABASE WITH THE SWIPED DATA
                UpdateLocalData(jo.getString("EXID"));
            }
            //REFILL ARRAY LIST BASED ON RECALL BUTTON EVENT FROM BTNCLICK
            RefillLocalVariables();
            // RefillLocalVariables redraws the list itself only when no rows match, so this call
            // is what redraws it when rows do exist.
            populate_listview();
        } catch (Exception ex) {
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }

    /**
     * Overwrites the cached row whose exid equals v_EXID with the values now in the shared v_get*
     * fields, G_STSTXT and v_EXSETTINGS. It is an UPDATE only: an EXID with no local row changes
     * nothing, and columns such as flnm, setno, ord and exdur keep their old values. The values
     * travel as bound parameters, so quotes inside names need no escaping.
     */
    public void UpdateLocalData(String v_EXID) {
        try {
            String update_data_default_query = "Update livevideolist" +
                    " set exnm=?," +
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
                    "sts=?, " +
                    "exsettings=?, " +
                    "maxsupid=?, " +
                    "maxidm=?, " +
                    "maxida=? " +
                    "where exid=? ";
            // Argument order has to follow the placeholders: eighteen SET values in column order,
            // then the exid for the WHERE clause.
            Y_SystemInfo.sqLiteDatabase.execSQL(update_data_default_query, new Object[]{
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
                    Y_SystemInfo.v_EXSETTINGS,
                    Y_SystemInfo.v_getMAXSUPID,
                    Y_SystemInfo.v_getMAXIDM,
                    Y_SystemInfo.v_getMAXIDA,
                    v_EXID});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //GET MAX EXID FROM LOCAL DATABASE
    @SuppressLint("Range")
    public void getMaxExid() {
        // Scans every cached row and stores the largest maxidm and maxida in v_MAXEXIDM and
        // v_MAXEXIDA; for rows with maxidm 5, 12 and 7 the result is 12. With an empty table both
        // stay at the 0 set just below.
        try {
            Y_SystemInfo.v_MAXEXID = 0;
            Y_SystemInfo.v_MAXEXIDM = 0;
            Y_SystemInfo.v_MAXEXIDA = 0;
            List<Integer> ar_getAllMAXIDM = new ArrayList<Integer>();
            List<Integer> ar_getAllMAXIDA = new ArrayList<Integer>();
            String ls_query = "select maxidm, maxida from livevideolist order by exid";
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(ls_query, null);
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Values are read as strings and parsed, so a row whose column is null or not
                    // numeric throws, and the catch ends the scan with both maxima still at 0.
                    ar_getAllMAXIDM.add(Integer.parseInt(cursor.getString(cursor.getColumnIndex("maxidm"))));
                    ar_getAllMAXIDA.add(Integer.parseInt(cursor.getString(cursor.getColumnIndex("maxida"))));
                    cursor.moveToNext();
                }
            }
            if (!ar_getAllMAXIDA.isEmpty() && ar_getAllMAXIDA.size() > 0) {
                Y_SystemInfo.v_MAXEXIDA = Collections.max(ar_getAllMAXIDA);
            }
            if (!ar_getAllMAXIDM.isEmpty() && ar_getAllMAXIDM.size() > 0) {
                Y_SystemInfo.v_MAXEXIDM = Collections.max(ar_getAllMAXIDM);
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("Range")
    public void RefillLocalVariables() {
        // Reloads the parallel v_arr_All* lists from the table with the same section, type and
        // date filters as getLocalCourse. Unlike getLocalCourse it redraws the list only when
        // nothing matches and leaves the redraw to its caller otherwise.
        try {
            // All eighteen lists are cleared together and each matching row appends one value to
            // every one of them, so index k in each list describes the same row; the adapter
            // relies on this.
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
            Y_SystemInfo.v_arr_AllEXDUR.clear();

            String ls_query = "";
            String[] queryArgs = null;
            // v_SelSubLiveID is placed into IN(...) as SQL text, so it has to be a comma-separated
            // id list such as '4,7'. The substr test keeps only types whose first four characters
            // are LVID or ZOOM.
            ls_query = "Select * from livevideolist where sectionid in(" + Y_SystemInfo.v_SelSubLiveID + ")" +
                    " and substr(pgtype,1,4) in('LVID','ZOOM') ";
            //GET CURRENT DATE
            Date currentTime = Calendar.getInstance().getTime();
            // Today's date comes from the device clock in the default time zone, formatted
            // yyyy-MM-dd to match what SQLite's date() returns; an exstdt that date() cannot read
            // gives NULL, and the row drops out of the date filters.
            String currentDate = (new SimpleDateFormat("yyyy-MM-dd")).format(currentTime);
            // With today as D: NEW keeps exstdt on or after D; PENDING keeps rows that started
            // before D and end on or after D; PASSED keeps rows that ended before D; TODAY keeps
            // exstdt on D; PREV keeps D-8 through D-1 and NEXT D+1 through D+8, each an inclusive
            // eight-day span. An unrecognized action adds no condition.
            if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEW")) {
                //TODAY AND LATER
                ls_query += " and date(exstdt) >= date('" + currentDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PENDING")) {
                //PENDING
                ls_query += " and date(exstdt) < date('" + currentDate + "') and date(exendt) >= date('" + currentDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PASSED")) {
                //PASSED
                ls_query += " and date(exendt) < date('" + currentDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("TODAY")) {
                //TODAY
                ls_query += " and date(exstdt) = date('" + currentDate + "') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PREV")) {
                //PAST
                ls_query += "and date(exstdt) between date('" + currentDate + "','-8 day') and  " +
                        " date('" + currentDate + "','-1 day') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT")) {
                //FUTURE
                ls_query += "and date(exstdt) between date('" + currentDate + "','+1 day') and  " +
                        " date('" + currentDate + "','+8 day') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("CATEGORY")) {
                //ON CATEGORY SPINNER SELECTION
                ls_query += "and category like ? ";
                // Only the category goes through a bound parameter; '%' on both sides matches it
                // anywhere in the stored text, so 'Algebra' matches '3#Algebra' and also 'Linear
                // Algebra'.
                queryArgs = new String[]{"%" + Y_SystemInfo.v_selDate + "%"};
            }

            //ORDER BY EXAM DATE & ORD
            ls_query += "order by exstdt desc, ord, exid";

            // Rows come newest exstdt first, then by ord and exid; all three are VARCHAR and
            // compare as text, so an ord of '10' sorts before '9'.
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(ls_query, queryArgs);
            // The count check keeps moveToFirst away from an empty result; the else branch closes
            // the cursor and redraws the list so it shows its no-data placeholder.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Y_SystemInfo.v_arr_AllEXID.add(cursor.getString(cursor.getColumnIndex("exid")));
                    Y_SystemInfo.v_arr_AllEXNM.add(cursor.getString(cursor.getColumnIndex("exnm")));
                    Y_SystemInfo.v_arr_AllEXSTDT.add(cursor.getString(cursor.getColumnIndex("exstdt")));
                    Y_SystemInfo.v_arr_AllEXENDT.add(cursor.getString(cursor.getColumnIndex("exendt")));
                    Y_SystemInfo.v_arr_AllPGTYPE.add(cursor.getString(cursor.getColumnIndex("pgtype")));
                    Y_SystemInfo.v_arr_AllCATEGORY.add(cursor.getString(cursor.getColumnIndex("category")));
                    Y_SystemInfo.v_arr_AllSDT.add(cursor.getString(cursor.getColumnIndex("sdt")));
                    Y_SystemInfo.v_arr_AllEDT.add(cursor.getString(cursor.getColumnIndex("edt")));
                    Y_SystemInfo.v_arr_AllSECTIONS.add(cursor.getString(cursor.getColumnIndex("section")));
                    Y_SystemInfo.v_arr_AllSECTIONID.add(cursor.getString(cursor.getColumnIndex("sectionid")));
                    Y_SystemInfo.v_arr_AllQTIME.add(cursor.getString(cursor.getColumnIndex("qtime")));
                    Y_SystemInfo.v_arr_AllEDETAILS.add(cursor.getString(cursor.getColumnIndex("edetails")));
                    Y_SystemInfo.v_arr_AllURL.add(cursor.getString(cursor.getColumnIndex("url")));
                    Y_SystemInfo.v_arr_AllQCNT.add(cursor.getString(cursor.getColumnIndex("qcnt")));
                    Y_SystemInfo.v_arr_AllSTS.add(cursor.getString(cursor.getColumnIndex("sts")));
                    Y_SystemInfo.v_arr_AllEXSETTINGS.add(cursor.getString(cursor.getColumnIndex("exsettings")));
                    Y_SystemInfo.v_arr_AllDOCFLNM.add(cursor.getString(cursor.getColumnIndex("flnm")));
                    Y_SystemInfo.v_arr_AllEXDUR.add(cursor.getString(cursor.getColumnIndex("exdur")));
                    cursor.moveToNext();
                }
                cursor.close();
            } else {
                cursor.close();
                populate_listview();
            }
        } catch (Exception ex) {
            //stop the animation
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            ex.printStackTrace();
        }
    }

    @SuppressLint("Range")
    public void getLocalCourse() {
        // Same query and list filling as RefillLocalVariables, but the list is redrawn in both
        // outcomes; BTNCLICK ends with a call to this method on every tab or category change.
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
            Y_SystemInfo.v_arr_AllEXDUR.clear();

            String ls_query = "";
            String[] queryArgs = null;
            ls_query = "Select * from livevideolist where sectionid in(" + Y_SystemInfo.v_SelSubLiveID + ")" +
                    " and substr(pgtype,1,4) in('LVID','ZOOM') ";
            //GET CURRENT DATE
            Date currentTime = Calendar.getInstance().getTime();
            String currentDate = (new SimpleDateFormat("yyyy-MM-dd")).format(currentTime);
            if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEW")) {
                //TODAY AND LATER
                ls_query += " and date(exstdt) >= date('" + currentDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PENDING")) {
                //PENDING
                ls_query += " and date(exstdt) < date('" + currentDate + "') and date(exendt) >= date('" + currentDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PASSED")) {
                //PASSED
                ls_query += " and date(exendt) < date('" + currentDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("TODAY")) {
                //TODAY
                ls_query += " and date(exstdt) = date('" + currentDate + "') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PREV")) {
                //PAST
                ls_query += "and date(exstdt) between date('" + currentDate + "','-8 day') and  " +
                        " date('" + currentDate + "','-1 day') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT")) {
                //FUTURE
                ls_query += "and date(exstdt) between date('" + currentDate + "','+1 day') and  " +
                        " date('" + currentDate + "','+8 day') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("CATEGORY")) {
                //ON CATEGORY SPINNER SELECTION
                ls_query += "and category like ? ";
                queryArgs = new String[]{"%" + Y_SystemInfo.v_selDate + "%"};
            }

            //ORDER BY EXAM DATE & ORD
            ls_query += "order by exstdt desc, ord, exid";

            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(ls_query, queryArgs);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Y_SystemInfo.v_arr_AllEXID.add(cursor.getString(cursor.getColumnIndex("exid")));
                    Y_SystemInfo.v_arr_AllEXNM.add(cursor.getString(cursor.getColumnIndex("exnm")));
                    Y_SystemInfo.v_arr_AllEXSTDT.add(cursor.getString(cursor.getColumnIndex("exstdt")));
                    Y_SystemInfo.v_arr_AllEXENDT.add(cursor.getString(cursor.getColumnIndex("exendt")));
                    Y_SystemInfo.v_arr_AllPGTYPE.add(cursor.getString(cursor.getColumnIndex("pgtype")));
                    Y_SystemInfo.v_arr_AllCATEGORY.add(cursor.getString(cursor.getColumnIndex("category")));
                    Y_SystemInfo.v_arr_AllSDT.add(cursor.getString(cursor.getColumnIndex("sdt")));
                    Y_SystemInfo.v_arr_AllEDT.add(cursor.getString(cursor.getColumnIndex("edt")));
                    Y_SystemInfo.v_arr_AllSECTIONS.add(cursor.getString(cursor.getColumnIndex("section")));
                    Y_SystemInfo.v_arr_AllSECTIONID.add(cursor.getString(cursor.getColumnIndex("sectionid")));
                    Y_SystemInfo.v_arr_AllQTIME.add(cursor.getString(cursor.getColumnIndex("qtime")));
                    Y_SystemInfo.v_arr_AllEDETAILS.add(cursor.getString(cursor.getColumnIndex("edetails")));
                    Y_SystemInfo.v_arr_AllURL.add(cursor.getString(cursor.getColumnIndex("url")));
                    Y_SystemInfo.v_arr_AllQCNT.add(cursor.getString(cursor.getColumnIndex("qcnt")));
                    Y_SystemInfo.v_arr_AllSTS.add(cursor.getString(cursor.getColumnIndex("sts")));
                    Y_SystemInfo.v_arr_AllEXSETTINGS.add(cursor.getString(cursor.getColumnIndex("exsettings")));
                    Y_SystemInfo.v_arr_AllDOCFLNM.add(cursor.getString(cursor.getColumnIndex("flnm")));
                    Y_SystemInfo.v_arr_AllEXDUR.add(cursor.getString(cursor.getColumnIndex("exdur")));
                    cursor.moveToNext();
                }
                // The list is drawn before the cursor is closed, which works because the adapter
                // reads the filled lists, not the cursor.
                populate_listview();
                cursor.close();
            } else {
                cursor.close();
                populate_listview();
            }
        } catch (Exception ex) {
            //stop the animation
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            ex.printStackTrace();
        }
    }

    @SuppressLint("Range")
    public void fillCategoryDDL() {
        // Builds the spinner entries from the distinct categories of the selected sections. The
        // text after a '#' becomes the label, so '3#Algebra' shows as 'Algebra' and 'a#b#c' shows
        // only 'b'; a value without '#' is just trimmed.
        try {
            Y_SystemInfo.v_arr_DistinctCategory.clear();
            Y_SystemInfo.v_arr_TempArray.clear();
            String ls_query1 = "Select distinct category from livevideolist where sectionid in(" + Y_SystemInfo.v_SelSubLiveID + ")" +
                    " and substr(pgtype,1,4) in('LVID','ZOOM') ";

            ls_query1 += "order by category";
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(ls_query1, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    if (cursor.getString(cursor.getColumnIndex("category")).contains("#"))
                        Y_SystemInfo.v_arr_TempArray.add(cursor.getString(cursor.getColumnIndex("category")).split("#")[1].trim());
                    else
                        Y_SystemInfo.v_arr_TempArray.add(cursor.getString(cursor.getColumnIndex("category")).trim());
                    cursor.moveToNext();
                }
                cursor.close();
            } else {
                cursor.close();
            }
            // Both branches add the placeholder, so the spinner has at least one entry even when
            // nothing is cached.
            if (Y_SystemInfo.v_arr_TempArray.size() != 0) {
                Y_SystemInfo.v_arr_TempArray.add(0, "-Chapter /Category-");
            } else {
                Y_SystemInfo.v_arr_TempArray.add(0, "-Chapter /Category-");
            }

            //LinkedHashset will remove the duplication keep sequence. normal hash will change sequence
            LinkedHashSet<String> list = new LinkedHashSet<>(Y_SystemInfo.v_arr_TempArray);
            // Different stored categories can reduce to the same label, e.g. '1#Intro' and
            // '2#Intro'; the set keeps a single 'Intro'.
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                Y_SystemInfo.v_arr_DistinctCategory.add(iter.next().toString());
            }
            //THEN SORT IN ASCENDING ORDER
            if (Y_SystemInfo.v_arr_DistinctCategory.size() != 0) {
                // Sorting replaces the insertion order. The placeholder starts with '-', which
                // sorts ahead of digits and letters, so it normally lands at position 0 where the
                // listener and BTNCLICK expect it; a label starting with a lower character such as
                // '(' would sort ahead of it.
                Collections.sort(Y_SystemInfo.v_arr_DistinctCategory);
            }
            // The adapter is backed by v_arr_DistinctCategory itself, so spinner position i and
            // list index i name the same label.
            ArrayAdapter<String> adapterCategory = new ArrayAdapter<String>(Y_SystemInfo.context, android.R.layout.simple_spinner_dropdown_item, Y_SystemInfo.v_arr_DistinctCategory);
            Y_SystemInfo.ddlMonth.setAdapter(adapterCategory);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    void populate_listview() {
        // Builds the display rows from v_arr_AllEXNM and v_arr_AllEXID, adds the ad header and
        // footer when ad images exist and installs a new CustomAdapter. With no rows, a single
        // placeholder title with id '0' keeps the list non-empty so the adapter can draw its
        // no-data message.
        try {

            final ArrayList<String> results = new ArrayList<String>();
            final ArrayList<String> exID = new ArrayList<String>();

            if (Y_SystemInfo.v_arr_AllEXNM.size() == 0) {
                results.add("No Items to show in this List!");
                exID.add("0");
            }
            for (int i = 0; i < Y_SystemInfo.v_arr_AllEXNM.size(); i++) {
                results.add(Y_SystemInfo.v_arr_AllEXNM.get(i));
                exID.add(Y_SystemInfo.v_arr_AllEXID.get(i));
            }

            //DISPLAY HEADER AND FOOTER
            try {
                // Runs when the header or the footer image string is non-empty; each image view
                // starts hidden and is shown only when its own Base64 string is set.
                if ((Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase("")) ||
                        (Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase(""))
                ) {
                    LayoutInflater inflater = LayoutInflater.from(Y_SystemInfo.context);
                    View headerView = inflater.inflate(R.layout.lib_headerimg, null, false);
                    View footerView = inflater.inflate(R.layout.lib_footerimg, null, false);
                    ImageButton adsHeaderImg = (ImageButton) headerView.findViewById(R.id.adsHeaderImg);
                    ImageButton adsFooterImg = (ImageButton) footerView.findViewById(R.id.adsFooterImg);
                    adsHeaderImg.setVisibility(View.GONE);
                    adsFooterImg.setVisibility(View.GONE);
                    if (Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase("")) {
                        byte[] decodedString = Base64.decode(Y_SystemInfo.v_HEADER_ADS_BASE64, Base64.DEFAULT);
                        adsHeaderImg.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
                        adsHeaderImg.setVisibility(View.VISIBLE);
                    }
                    if (Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase("")) {
                        byte[] decodedString = Base64.decode(Y_SystemInfo.v_FOOTER_ADS_BASE64, Base64.DEFAULT);
                        adsFooterImg.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
                        adsFooterImg.setVisibility(View.VISIBLE);
                    }
                    headerView.setClickable(true);
                    footerView.setClickable(true);
                    // A header or footer is added only while the list has none, so repeated
                    // redraws do not stack copies; passing false as the last argument keeps it
                    // from being selectable as an item.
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
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // results holds at least one entry by this point, either real titles or the
            // placeholder, so a fresh adapter is installed on each call.
            if (results.size() > 0) {
                Y_SystemInfo.lstView.setAdapter(new CustomAdapter(results, exID));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void HeaderClick(View v) {
        try {
            // Opens the header ad link in Y_WebView; v_landHome, returnPageContext and the page
            // subtitle are recorded first for that screen. Nothing happens when the URL is empty.
            if (Y_SystemInfo.v_HEADER_ADS_URL != null && !Y_SystemInfo.v_HEADER_ADS_URL.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_URL.equalsIgnoreCase("")) {
                //open web view of the url
                Y_SystemInfo.v_landHome = "LIVESESSION";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_HEADER_ADS_URL;
                Y_SystemInfo.WebViewSub = "Ads: Live Sessions";
                startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void FooterClick(View v) {
        try {
            // Same as HeaderClick, for the footer ad URL.
            if (Y_SystemInfo.v_FOOTER_ADS_URL != null && !Y_SystemInfo.v_FOOTER_ADS_URL.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_URL.equalsIgnoreCase("")) {
                //open web view of the url
                Y_SystemInfo.v_landHome = "LIVESESSION";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_FOOTER_ADS_URL;
                Y_SystemInfo.WebViewSub = "Ads: Live Sessions";
                startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //FOR LIVE VIDEO
    public class CustomAdapter extends BaseAdapter {
        /**
         * Titles to show, one per row and parallel to exID; the adapter looks up the other row
         * details in the shared v_arr_All* lists by exid.
         */
        ArrayList<String> result;
        ArrayList<String> exID;
        ArrayList<String> imageId;
        private LayoutInflater inflater = null;

        /**
         * Creating the adapter dismisses the shared progress dialog, so rebuilding the list also
         * closes a pending 'Downloading' or 'Please Wait' dialog; if that fails, the exception is
         * only printed.
         */
        public CustomAdapter(ArrayList<String> results, ArrayList<String> exID) {
            super();
            result = results;
            this.exID = exID;
            inflater = (LayoutInflater) Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
                Y_SystemInfo.progressDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            return result.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a row object.
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Every position reports disabled, so the ListView does not treat rows as selectable
            // items; taps are handled by the click listener getView sets on the row view.
            return false;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new Holder and a new row view are made on each call and convertView is ignored, so
            // no state carries over from a recycled row.
            final Holder holder = new Holder();
            View rowView;
            rowView = inflater.inflate(R.layout.d1_row_livesession, null);
            try {
                holder.lgndLeft = rowView.findViewById(R.id.lgndLeft);
                holder.lgndLeft.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTWHITE));
                holder.ttlDate = rowView.findViewById(R.id.ttlDate);
                holder.title = rowView.findViewById(R.id.title);
                holder.Category = rowView.findViewById(R.id.Category);
                holder.AttDate = rowView.findViewById(R.id.attDate);
                holder.lgndRight = rowView.findViewById(R.id.lgndRight);
                holder.txtNoDataMsg = rowView.findViewById(R.id.txtNoDataMsg);

                // When the shared exid list is empty, which is the case for populate_listview's
                // placeholder row, the row shows only the no-data message.
                holder.txtNoDataMsg.setVisibility(View.GONE);
                if (Y_SystemInfo.v_arr_AllEXID.size() == 0) {
                    holder.txtNoDataMsg.setVisibility(View.VISIBLE);
                    holder.lgndLeft.setVisibility(View.GONE);
                    holder.ttlDate.setVisibility(View.GONE);
                    holder.title.setVisibility(View.GONE);
                    holder.Category.setVisibility(View.GONE);
                    holder.AttDate.setVisibility(View.GONE);
                    holder.lgndRight.setVisibility(View.GONE);
                } else {
                    holder.lgndLeft.setVisibility(View.VISIBLE);
                    holder.ttlDate.setVisibility(View.VISIBLE);
                    holder.title.setVisibility(View.VISIBLE);
                    holder.Category.setVisibility(View.VISIBLE);
                    holder.lgndRight.setVisibility(View.VISIBLE);

                    // Row details are found by looking up this row's exid in v_arr_AllEXID and
                    // reading the other lists at that index; if an exid occurs twice, both rows
                    // show the first one's details.
                    final String item = result.get(position);
                    final String exId = exID.get(position);
                    // Only the text before the first ':' is shown as the title, so 'Physics:
                    // Lecture 3' shows 'Physics'.
                    String[] titleParts = item.split(":");
                    holder.title.setText(titleParts[0]);
                    try {
                        // Left badge color by content type, matched in upper case so 'lvid' also
                        // counts as 'LVID'; unlisted types get the LF_TEST_CBT color.
                        if (!Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId)).equalsIgnoreCase("")) {
                            switch (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId)).toUpperCase()) {
                                case "ZOOM":
                                    holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_LIVE));
                                    break;

                                case "LVID":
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
                                    holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_TEST_CBT));
                                    break;
                            }
                        }
                        // Right badge color by status; a status not listed here leaves the
                        // layout's background.
                        if (!Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId)).equalsIgnoreCase("")) {
                            switch (Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId)).toUpperCase()) {
                                case "ABSENT":
                                    holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_MISS));
                                    break;

                                case "PENDING":
                                    holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_PENDING));
                                    break;

                                case "COMING":
                                    holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_COMING));
                                    break;
                                case "PASSED":
                                    holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_PASSED));
                                    break;
                                case "INVALID":
                                    holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_INVALID));
                                    break;
                                case "OPENED":
                                    holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_OPEN));
                                    break;
                            }
                        }
                        Y_SystemInfo info = new Y_SystemInfo();
                        String rxstdt = info.ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId)));
                        String rxendt = info.ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId)));

                        //show below duration with start and end if not 0
                        String rxdur = "";
                        // The duration suffix is skipped when EXDUR is '0'; a value of 45 gives '
                        // |  45 Min.' after the end time.
                        if (Y_SystemInfo.v_arr_AllEXDUR != null && !Y_SystemInfo.v_arr_AllEXDUR.isEmpty() && Y_SystemInfo.v_arr_AllEXDUR.size() > 0 &&
                                !Y_SystemInfo.v_arr_AllEXDUR.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId)).equalsIgnoreCase("0")) {
                            rxdur = "  |  " + Y_SystemInfo.v_arr_AllEXDUR.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId)) + " Min.";
                        }

                        // '#' is shown as '-', so '3#Algebra' reads '3-Algebra'.
                        if (!Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId)).equalsIgnoreCase("")) {
                            holder.Category.setText(Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId)).replace("#", "-"));
                        }
                        // The date line is set only when both start and end are non-empty;
                        // otherwise the layout text stays.
                        if (!Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId)).equalsIgnoreCase("")) {
                            if (!Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId)).equalsIgnoreCase("")) {
                                holder.ttlDate.setText(rxstdt + "  |  " + rxendt + rxdur);
                            }
                        }
                        //PG TYPE
                        String pgType = "";
                        // Maps type codes to labels: RVID and LVID to 'Video', ZOOM to 'Meet',
                        // ENOT, EDOC and LINK to 'Notes', 'Docs' and 'Links', and anything
                        // containing TEST to 'Test'; other codes are shown unchanged.
                        pgType = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId));
                        if (pgType.equalsIgnoreCase("RVID") || pgType.equalsIgnoreCase("LVID")) {
                            pgType = "Video";
                        } else if (pgType.equalsIgnoreCase("ZOOM")) {
                            pgType = "Meet";
                        } else if (pgType.equalsIgnoreCase("ENOT")) {
                            pgType = "Notes";
                        } else if (pgType.equalsIgnoreCase("EDOC")) {
                            pgType = "Docs";
                        } else if (pgType.equalsIgnoreCase("LINK")) {
                            pgType = "Links";
                        } else if (pgType.contains("TEST")) {
                            pgType = "Test";
                        }
                        holder.lgndLeft.setText(pgType);
                        holder.AttDate.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.H5_COLOR));
                        // The attendance line is filled only when SDT holds a value. Its verb
                        // follows the type: RVID 'Viewed', LVID and ZOOM 'Attended', ENOT 'Read',
                        // EDOC 'Downloaded', LINK 'Opened', TEST types 'Started'; for other types
                        // it keeps its layout state.
                        if (!Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId)).equalsIgnoreCase("")) {
                            if (!Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId)).isEmpty()) {
                                if (Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId)) != null) {
                                    String rsdt = new Y_SystemInfo().ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId)));
                                    if ((Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId)).equalsIgnoreCase("RVID"))) {
                                        holder.AttDate.setVisibility(View.VISIBLE);
                                        holder.AttDate.setText("Viewed on " + rsdt);
                                    } else if (!(Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId)).equalsIgnoreCase("LVID")) &&
                                            !(Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId)).equalsIgnoreCase("ZOOM"))) {
                                        if ((Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId)).equalsIgnoreCase("ENOT"))) {
                                            holder.AttDate.setVisibility(View.VISIBLE);
                                            holder.AttDate.setText("Read on " + rsdt);
                                        } else if ((Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId)).equalsIgnoreCase("EDOC"))) {
                                            holder.AttDate.setVisibility(View.VISIBLE);
                                            holder.AttDate.setText("Downloaded on " + rsdt);
                                        } else if ((Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId)).equalsIgnoreCase("LINK"))) {
                                            holder.AttDate.setVisibility(View.VISIBLE);
                                            holder.AttDate.setText("Opened on " + rsdt);

                                        } else if ((Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId)).contains("TEST"))) {
                                            holder.AttDate.setVisibility(View.VISIBLE);
                                            holder.AttDate.setText("Started on " + rsdt);
                                        }
                                    } else {
                                        holder.AttDate.setVisibility(View.VISIBLE);
                                        holder.AttDate.setText("Attended on " + rsdt);
                                    }
                                }
                            }
                        }
                        //MARK ALREADY DOWNLOADED DOCUMENTS AS OPENED
                        if (!Y_SystemInfo.v_arr_AllPGTYPE.isEmpty() && Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId)).equalsIgnoreCase("eDoc")) {
                            // For eDoc rows (case ignored) with a file name, a file already in the
                            // app's Downloads folder switches the right badge to the opened color,
                            // overriding the status color. Without storage permission,
                            // checkFileExist shows its toast for each such row drawn.
                            boolean fileExist = false;
                            if (!Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId)).equalsIgnoreCase("")) {
                                String flnm = Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId));
                                fileExist = checkFileExist(flnm, "");
                            }
                            if (fileExist) {
                                holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_OPEN));
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // If any lookup fails, the row is returned as drawn so far and gets no
                        // click listener.
                        return rowView;
                    }
                    // Rows in the NEXT view and the placeholder row get no click listener, so they
                    // cannot be opened.
                    if (!Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT") && Y_SystemInfo.v_arr_AllEXID.size() != 0) {
                        // The row position is stored as the view id so the listener can recover
                        // the exid from the clicked view.
                        rowView.setId(position);
                        rowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final int i1 = view.getId();
                                final String exId = exID.get(i1);
                                if (!Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId)).equalsIgnoreCase("")) {
                                    Y_SystemInfo.v_selContentID = exId;
                                    int v_cid = Y_SystemInfo.v_cid;
                                    Y_SystemInfo.v_selTyp = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exId));
                                    // The listener sets v_selContentID and v_selTyp before this
                                    // check, and ServerContentRecieved reads them later. Only LVID
                                    // and ZOOM continue to the server check; other types show the
                                    // invalid-content toast, and a row with an empty type ignores
                                    // the tap.
                                    if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("LVID") || Y_SystemInfo.v_selTyp.equalsIgnoreCase("ZOOM")) {
                                        CheckServerCourse();
                                    } else {
                                        Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();

                                    }
                                }
                            }
                        });
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return rowView;
        }

        /**
         * Plain view holder; getView makes a new one per call and does not store it on the row.
         */
        public class Holder {
            TextView ttlDate;
            TextView AttDate;
            TextView lgndRight;
            TextView lgndLeft;
            TextView title;
            TextView Category;
            TextView txtNoDataMsg;
        }
    }

    @SuppressLint("Range")
    public void getChatSetting(String v_exid) {
        try {
            String ls_query = "Select * from livevideolist where actn='" + Y_SystemInfo.v_selAction + "' and substr(pgtype,1,4) in('LVID') ";
            ls_query += "and exid=" + v_exid + " ";
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(ls_query, null);
            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    String exsettings = cursor.getString(cursor.getColumnIndex("exsettings"));
                }
            }
            cursor.close();
        } catch (Exception ex) {
        }
    }

    /**
     * Parses '|'-separated KEY:value pairs into shared settings for ADMINID, TESTID, VIDEOPLAYER
     * and SHOWCHAT, keys matched without case. 'ADMINID:7|SHOWCHAT:2' sets set_ADMINID to '7' and
     * G_VDOCHATSET to '2'. Empty values and unknown keys are skipped, and only the text between
     * the first and second ':' is used. There is no catch here, so a null argument throws to the
     * caller.
     */
    public void getExamSetting_2054(String exsettings) {
        if (!exsettings.equalsIgnoreCase("")) {
            String[] settingArr = exsettings.split("\\|");
            if (settingArr.length > 0) {
                for (int i = 0; i < settingArr.length; i++) {
                    if (!settingArr[i].equalsIgnoreCase("")) {
                        if (settingArr[i].contains(":")) {
                            String[] splitexsetting = settingArr[i].split(":");
                            if (splitexsetting.length > 1 && !splitexsetting[1].equalsIgnoreCase("")) {
                                switch (splitexsetting[0].toUpperCase()) {
                                    case "ADMINID":
                                        Y_SystemInfo.set_ADMINID = splitexsetting[1];
                                        break;
                                    case "TESTID":
                                        Y_SystemInfo.set_TESTID = splitexsetting[1];
                                        break;
                                    case "VIDEOPLAYER":
                                        Y_SystemInfo.set_VIDEOPLAYER = splitexsetting[1];
                                        break;
                                    case "SHOWCHAT":
                                        Y_SystemInfo.G_VDOCHATSET = splitexsetting[1];
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts the server check of the tapped content: clears v_responseMarkAttendance, shows a
     * 'Please Wait' dialog and starts Async_CheckServerContent. Offline it stops the refresh
     * spinner and shows the no-fresh-data toast instead.
     */
    public void CheckServerCourse() {
        try {
            Y_SystemInfo.v_responseMarkAttendance = "";

            // If the shared context points anywhere else, it is reset so the dialog below is
            // created on this activity.
            if (!(Y_SystemInfo.context instanceof D1_LiveSession)) {
                Y_SystemInfo.context = D1_LiveSession.this;
            }
            boolean isConnected = Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);
            if (isConnected) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                Y_SystemInfo.progressDialog.show();
                new Async_CheckServerContent();
            } else {
                //stop the animation
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                //No fresh Toast
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the sts column of the cached row with that exid; nothing is added when the exid is not
     * cached, and the list is not redrawn here.
     */
    public void UpdateLocalStatus(String v_exid, String v_status) {
        try {
            String ls_query = "Update livevideolist set sts=? where exid=? ";
            Y_SystemInfo.sqLiteDatabase.execSQL(ls_query, new Object[]{v_status, v_exid});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void ShowInvalidTimeMsg(String ls_msg) {
        try {
            // Shows ls_msg in an alert titled 'System Alert'; a failure is only printed.
            new Y_SystemInfo().SHOWALERT("System Alert", ls_msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles the content-check reply in v_responseValidContent under the key
     * CheckServerAllocatedContent20719: stores it in shared fields, writes it to the cached row
     * v_selContentID, reloads the lists and, when StatusAction accepts the status, opens the
     * player or meeting. The list is redrawn at the end whatever StatusAction returned.
     */
    public void ServerContentRecieved() {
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
            Y_SystemInfo.G_PLAYERURL = "";
            Y_SystemInfo.v_getQCNT = "";
            Y_SystemInfo.v_getSERVERDATE = "";
            Y_SystemInfo.v_getFLNM = "";
            Y_SystemInfo.v_getSTS = "";
            Y_SystemInfo.v_EXSETTINGS = "";
            Y_SystemInfo.v_getMAXSUPID = 0;
            Y_SystemInfo.v_getMAXIDM = 0;
            Y_SystemInfo.v_getMAXIDA = 0;
            JSONObject jsonObject = new JSONObject(Y_SystemInfo.v_responseValidContent);
            JSONArray jsonArray = jsonObject.getJSONArray("CheckServerAllocatedContent20719");

            // Only the first element's MSG is checked; an empty array throws here and ends in the
            // catch with the invalid-content toast.
            if (!jsonArray.getJSONObject(0).getString("MSG").equalsIgnoreCase("true")) {
                Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                return;
            }
            // With several elements, the values of the last one are the ones kept.
            for (int count_obj = 0; count_obj < jsonArray.length(); count_obj++) {
                JSONObject jo = jsonArray.getJSONObject(count_obj);
                Y_SystemInfo.v_getEXNM = jo.getString("EXNM");
                Y_SystemInfo.v_getEXSTDT = jo.getString("EXSTDT");
                Y_SystemInfo.v_getEXENDT = jo.getString("EXENDT");
                Y_SystemInfo.v_getCATEGORY = jo.getString("CATEGORY");
                Y_SystemInfo.v_getSECTION = jo.getString("SECTIONS");
                Y_SystemInfo.v_getSECTIONID = jo.getString("SECTIONID").contains(",") ? "0" : jo.getString("SECTIONID"); // several sections are stored as section 0
                Y_SystemInfo.v_getPGTYPE = jo.getString("PGTYPE");
                Y_SystemInfo.v_getSDT = jo.getString("SDT");
                Y_SystemInfo.v_getEDT = jo.getString("EDT");
                Y_SystemInfo.v_getQTIME = jo.getString("QTIME");
                Y_SystemInfo.v_getEDETAILS = jo.getString("EDETAILS");
                Y_SystemInfo.v_getURL = jo.getString("URL");
                Y_SystemInfo.v_getQCNT = jo.getString("QCNT");
                Y_SystemInfo.v_getSERVERDATE = jo.getString("GETSERVERDATE");
                Y_SystemInfo.v_getFLNM = jo.getString("FLNM");
                Y_SystemInfo.G_CAT = jo.getString("CATEGORY");
                // G_VID comes from the tapped row's id, not from the reply.
                Y_SystemInfo.G_VID = Y_SystemInfo.v_selContentID;
                Y_SystemInfo.G_VNAME = jo.getString("EXNM");
                Y_SystemInfo.G_VDESCR = jo.getString("DESCR");
                Y_SystemInfo.G_VKEY = jo.getString("URL");
                // G_STS is '1' for LVID content and '0' otherwise, e.g. '0' for ZOOM.
                if (jo.getString("PGTYPE").equalsIgnoreCase("LVID")) {
                    Y_SystemInfo.G_STS = "1";
                } else {
                    Y_SystemInfo.G_STS = "0";
                }
                Y_SystemInfo.G_VSDT = jo.getString("EXSTDT");
                // The status here comes from STSTXT; UpdateLocalData writes it into sts and
                // StatusAction decides on it.
                Y_SystemInfo.G_STSTXT = jo.getString("STSTXT");
                Y_SystemInfo.G_VDOCHATSET = jo.getString("CHATSETTING");
                Y_SystemInfo.G_VDOPLAYERSET = jo.getString("PLAYERSETTING");
                Y_SystemInfo.G_PLAYERURL = jo.getString("PLAYERURL");

                Y_SystemInfo.v_EXSETTINGS = jo.getString("EXSETTINGS");

                if (jo.has("MAXSUPID")) {
                    Y_SystemInfo.v_getMAXSUPID = Integer.parseInt(jo.getString("MAXSUPID"));
                }
                if (jo.has("MAXIDM")) {
                    Y_SystemInfo.v_getMAXIDM = Integer.parseInt(jo.getString("MAXIDM"));
                }
                if (jo.has("MAXIDA")) {
                    Y_SystemInfo.v_getMAXIDA = Integer.parseInt(jo.getString("MAXIDA"));
                }
            }
            // The row is updated before RefillLocalVariables so the reloaded lists already carry
            // the new status.
            UpdateLocalData(Y_SystemInfo.v_selContentID);
            RefillLocalVariables();
            // The open target follows v_selTyp from the tapped row, not the reply's PGTYPE; RVID
            // and INTR would also go to OpenVideo, though the row listener lets only LVID and ZOOM
            // reach this method.
            if (StatusAction()) {
                //OPEN Video
                if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("LVID") || Y_SystemInfo.v_selTyp.equalsIgnoreCase("RVID") || Y_SystemInfo.v_selTyp.equalsIgnoreCase("INTR")) {
                    OpenVideo();
                } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("ZOOM")) {
                    OpenZoom();
                }
            }
            // OpenVideo and OpenZoom may call finish(), which does not stop this method, so the
            // redraw still runs before the activity closes.
            populate_listview();
        } catch (Exception ex) {
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swip down to Refresh.", Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }
    //OPEN SELECTED TEST

    public void OpenSelectedTest(String v_selectedTest) {
        // Saves the current test fields to preferences and opens S2_TestInstr; test_id and TestID
        // both receive v_selectedTest.
        try {
            SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
            editor.putString("test_name", Y_SystemInfo.v_getEXID);
            editor.putString("test_ques_no", Y_SystemInfo.v_getQCNT);
            editor.putString("test_duration", Y_SystemInfo.v_getDUR);
            editor.putString("test_id", v_selectedTest);
            editor.putString("TestID", v_selectedTest);
            editor.putString("TestNo", Y_SystemInfo.v_getEXNO);
            Intent intent = new Intent(Y_SystemInfo.context, S2_TestInstr.class);
            // 'APP OMR' is tested first because it also contains 'APP'. 'APP OMR' gives
            // 'omr_open'; 'CBT' or 'APP' give 'image_open' and copy EXID and EXNO into v_test_id
            // and v_test_no. A type matching neither writes no test_type, so a value saved earlier
            // stays.
            if (Y_SystemInfo.v_getPGTYPE.contains("APP OMR")) {
                //check its omr type (omr_open) apart from cbt (image_open)
                editor.putString("test_type", "omr_open");
            } else if (Y_SystemInfo.v_getPGTYPE.contains("OMR+CBT+APP") || Y_SystemInfo.v_getPGTYPE.contains("CBT") || Y_SystemInfo.v_getPGTYPE.contains("APP")) {
                //image_open = CBT/APP
                editor.putString("test_type", "image_open");
                Y_SystemInfo.v_test_id = Y_SystemInfo.v_getEXID;
                Y_SystemInfo.v_test_no = Y_SystemInfo.v_getEXNO;
            }
            // commit() writes synchronously, so the preferences are stored before the next
            // activity is started.
            editor.commit();
            Y_SystemInfo.context.startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe to Refresh.", Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }

    //DISPLAY VIDEO STATUS
    public void display_VdoStsdata(String v_exid) {
        // Opens the video with the given exid from the cached lists rather than from a server
        // reply. An empty URL shows the invalid-content toast; COMING and ABSENT show their own
        // toasts and refresh the rows; every other status, PENDING and OPENED included, ends in
        // openPlayer.
        String ls_sts = "";
        try {
            if (Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_exid)).equalsIgnoreCase("")) {
                ls_sts = "Invalid Content. Swipe to Refresh.";
            } else {
                Y_SystemInfo.G_VKEY = Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_exid));
                Y_SystemInfo.G_STSTXT = Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_exid));
                Y_SystemInfo.G_VNAME = Y_SystemInfo.v_arr_AllEXNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_exid));
                Y_SystemInfo.G_VDESCR = Y_SystemInfo.v_arr_AllEDETAILS.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_exid));

                // Same rule as ServerContentRecieved: '1' for LVID, '0' for anything else.
                if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_exid)).equalsIgnoreCase("LVID")) {
                    Y_SystemInfo.G_STS = "1";
                } else {
                    Y_SystemInfo.G_STS = "0";
                }
                // Chat is forced to '1' here, so whether the chat fetch starts depends only on
                // v_LABMODE being 'OFF'.
                Y_SystemInfo.G_VDOCHATSET = "1";

                if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("COMING")) {
                    ls_sts = "Upcoming Video";
                } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("ABSENT")) {
                    ls_sts = "Missed Video";
                } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PENDING") || Y_SystemInfo.G_STSTXT.equalsIgnoreCase("OPENED")) {
                    ls_sts = "";
                    // Chat state is reset before the fetch so it starts from an empty list id and
                    // chat id 0.
                    if ((Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("1") || Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("2")) && Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF")) {
                        Y_SystemInfo.v_GVDOLSTID = "";
                        Y_SystemInfo.v_MAXCHATID = 0;
                        Y_SystemInfo.v_vdochatFatchCall = "";
                        Y_SystemInfo.vCallIntervalMethod = "1";
                        new Async_VidoChatFatch();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (!ls_sts.equalsIgnoreCase("")) {
            Toast.makeText(Y_SystemInfo.context, ls_sts, Toast.LENGTH_LONG).show();
            Y_SystemInfo.lstView.invalidateViews();
        } else {
            openPlayer(Y_SystemInfo.G_VKEY);
        }
    }

    /**
     * Decides from G_STSTXT whether the content may be opened. PENDING and OPENED return true;
     * COMING, ABSENT and PASSED show their message and return false. Any other status, empty
     * included, keeps the invalid-content default and also returns false; 'PASSED', for example,
     * shows 'Viewing Time Over' and returns false.
     */
    public boolean StatusAction() {
        boolean actionDone = false;
        String ls_sts = "Invalid Content. Swipe to Refresh.";
        try {
            if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("COMING")) {
                ls_sts = "Upcoming Content";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("ABSENT")) {
                ls_sts = "You Missed this Content";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PASSED")) {
                ls_sts = "Viewing Time Over";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PENDING") || Y_SystemInfo.G_STSTXT.equalsIgnoreCase("OPENED")) {
                ls_sts = "";
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (!ls_sts.equalsIgnoreCase("")) {
            Toast.makeText(Y_SystemInfo.context, ls_sts, Toast.LENGTH_LONG).show();
            Y_SystemInfo.lstView.invalidateViews();
            actionDone = false;
        } else {
            actionDone = true;
        }
        return actionDone;
    }

    /**
     * Opens D2_ZoomMeeting when G_VKEY is non-empty; with an empty key nothing happens and no
     * message is shown. Lab mode is set off and the chat setting cleared first, and finish() takes
     * this list off the back stack.
     */
    public void OpenZoom() {
        try {
            if (!Y_SystemInfo.G_VKEY.equalsIgnoreCase("")) {
                Y_SystemInfo.v_LABMODE = "OFF";
                Y_SystemInfo.G_VDOCHATSET = "";

                Intent intent = new Intent(Y_SystemInfo.context, D2_ZoomMeeting.class);
                Y_SystemInfo.context.startActivity(intent);
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Turns lab mode off, clears the chat setting, switches chat on only for LVID and then opens
     * the player with G_VKEY. For RVID and INTR the chat setting stays empty, so no chat fetch
     * starts; an empty key shows the invalid-content toast instead.
     */
    public void OpenVideo() {
        String ls_sts = "";
        try {
            if (Y_SystemInfo.G_VKEY.equalsIgnoreCase("")) {
                ls_sts = "Invalid Content. Swipe down to Refresh.";
            } else {
                Y_SystemInfo.v_LABMODE = "OFF";
                Y_SystemInfo.G_VDOCHATSET = "";
                if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("LVID")) {
                    Y_SystemInfo.G_VDOCHATSET = "1";
                }
                // v_LABMODE was set to 'OFF' just above, so for LVID this condition holds and the
                // chat fetch starts.
                if ((Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("1") || Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("2")) && Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF")) {
                    Y_SystemInfo.v_GVDOLSTID = "";
                    // the previous video's newest chat id would hide this one's older rows
                    Y_SystemInfo.v_MAXCHATID = 0;
                    Y_SystemInfo.v_vdochatFatchCall = "";
                    Y_SystemInfo.vCallIntervalMethod = "1";
                    new Async_VidoChatFatch();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (!ls_sts.equalsIgnoreCase("")) {
            Toast.makeText(Y_SystemInfo.context, ls_sts, Toast.LENGTH_LONG).show();
            Y_SystemInfo.lstView.invalidateViews();
        } else {
            openPlayer(Y_SystemInfo.G_VKEY);
        }
    }

    /**
     * Returns the player name chosen by the VIDEOPLAYER pair in v_EXSETTINGS; '|' is turned into
     * '#' before splitting, so either character separates pairs. 'SHOWCHAT:1|VIDEOPLAYER:2' yields
     * the name for code 2. Empty settings, no VIDEOPLAYER pair or a code other than 0, 1 or 2 keep
     * the default set at the start, and a later VIDEOPLAYER pair overrides an earlier one.
     */
    public String GetPlayer() {
        String v_PLAYER = "YOUTUBE";
        try {
            if (Y_SystemInfo.v_EXSETTINGS == null || Y_SystemInfo.v_EXSETTINGS.isEmpty() || Y_SystemInfo.v_EXSETTINGS.equalsIgnoreCase("")) {
                return v_PLAYER;
            }
            //0: YOUTUBE, 1: VIMEO, 2: JW
            String[] ls_arrSetting = Y_SystemInfo.v_EXSETTINGS.replace("|", "#").split("#");
            if (ls_arrSetting.length > 0) {
                for (int i = 0; i < ls_arrSetting.length; i++) {
                    if (ls_arrSetting[i].contains(":")) {
                        String[] lsSplitArr = ls_arrSetting[i].split(":");
                        // A pair with nothing after the colon ("VIDEOPLAYER:") has no second part
                        // and is skipped.
                        if (lsSplitArr.length > 1 && !lsSplitArr[1].equalsIgnoreCase("")) {
                            switch (lsSplitArr[0].toUpperCase()) {
                                case "VIDEOPLAYER":
                                    if (lsSplitArr[1].equalsIgnoreCase("0")) {
                                        v_PLAYER = "YOUTUBE";
                                    } else if (lsSplitArr[1].equalsIgnoreCase("1")) {
                                        v_PLAYER = "VIMEO";
                                    } else if (lsSplitArr[1].equalsIgnoreCase("2")) {
                                        v_PLAYER = "JW";
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return v_PLAYER;
    }

    /**
     * Publishes the video key, name, description, API key and player choice in shared fields,
     * starts the player screen and closes this one.
     */
    void openPlayer(String videoKey) {
        try {
            Y_SystemInfo.v_videoId = videoKey;
            // Name and description are replaced only when non-empty, so an empty G_VNAME leaves
            // the previous video's name in v_VideoNm.
            if (!Y_SystemInfo.G_VNAME.equalsIgnoreCase("")) {
                Y_SystemInfo.v_VideoNm = Y_SystemInfo.G_VNAME.trim();
            }
            if (!Y_SystemInfo.G_VDESCR.equalsIgnoreCase("")) {
                Y_SystemInfo.v_VideoDesc = Y_SystemInfo.G_VDESCR.trim();
            }
            Y_SystemInfo.v_API_KEY = Y_SystemInfo.context.getResources().getString(R.string.youtube_api_key);

            // GetPlayer reads v_EXSETTINGS, which OnSwipeDataRecieved or ServerContentRecieved set
            // from the reply.
            Y_SystemInfo.G_PLAYER = GetPlayer();

            Intent intent = new Intent(Y_SystemInfo.context, C2_WebYoutubePlayVideo.class);
            // A non-empty G_PLAYERURL switches to the chat-enabled player; for two specific
            // package names the portrait chat screen is used instead and v_PAGE is set to match.
            if (!Y_SystemInfo.G_PLAYERURL.equalsIgnoreCase("") && Y_SystemInfo.G_PLAYERURL != null && !Y_SystemInfo.G_PLAYERURL.isEmpty()) {
                //OPEN NEW INTERFACE - specialcase
                if (Y_SystemInfo.v_package_name.equalsIgnoreCase("com.example.clientapp1")
                        || Y_SystemInfo.v_package_name.equalsIgnoreCase("com.example.clientapp2")) {
                    Y_SystemInfo.v_PAGE = "C2_PotraitVideoChat";
                    intent = new Intent(Y_SystemInfo.context, C2_PotraitVideoChat.class);
                } else {
                    intent = new Intent(Y_SystemInfo.context, C2_WebYoutubePlayVideoChat.class);
                }
            }

            Y_SystemInfo.context.startActivity(intent);
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reports whether v_FileName exists under external storage in <appNM>/Downloads, where appNM
     * is the stored folder name; appNM 'MyApp' with 'notes.pdf' checks MyApp/Downloads/notes.pdf.
     * Without storage permission it shows a centered toast and returns false, and a missing app
     * folder also gives false.
     */
    boolean checkFileExist(String v_FileName, String DwnLink) {
        boolean file_status = false;
        try {
            if (!Y_SystemInfo.StoragePerm) {
                //Message
                Toast toast = Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return false;
            }
            File fPath = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
            if (fPath.exists()) {
                // A file name without '.' makes this substring throw, and the catch turns that
                // into false.
                String tempFile = v_FileName.substring(v_FileName.lastIndexOf("."));
                File actual_file = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/" + "Downloads", v_FileName);
                if (actual_file.exists()) {
                    file_status = true;
                } else {
                    file_status = false;
                }
            }
        } catch (Exception ex) {
            file_status = false;
        }
        return file_status;
    }

    /**
     * Queues v_DwnLink with the system DownloadManager into <appNM>/Downloads under public
     * external storage, with a notification shown while it runs and after it completes. Without
     * storage permission it only shows a toast.
     */
    void DownloadFile(String v_FileName, String v_DwnLink) {
        try {
            if (!Y_SystemInfo.StoragePerm) {
                //Message
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(Y_SystemInfo.context, "File Downloading...", Toast.LENGTH_LONG).show();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(v_DwnLink));
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The folders are made one level at a time, parent first, because mkdir does not
            // create missing parent folders.
            File fPath = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
            if (!fPath.exists()) {
                fPath.mkdir();
            }
            File fPath2 = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads");
            if (!fPath2.exists()) {
                fPath2.mkdir();
            }
            //download the file into the Downloads folder of this app
            request.setDestinationInExternalPublicDir("/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", v_FileName);
            request.setTitle(v_FileName);
            request.setDescription(v_FileName);
            DownloadManager manager = (DownloadManager) Y_SystemInfo.context.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
            // The download runs in the background, so this redraw usually happens before the file
            // exists; the row shows as opened on a later redraw.
            Y_SystemInfo.lstView.invalidateViews();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens a downloaded document in an outside viewer, or starts the download instead when the
     * app folder or the file is absent; a single call either downloads or opens, never both.
     */
    public void OpenLocalFile(String v_FileName, String v_DwnLink) {
        try {
            if (!Y_SystemInfo.StoragePerm) {
                //Message
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
                return;
            }
            
            File fPath = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
            if (!fPath.exists()) {
                //if file not exist then download it
                DownloadFile(v_FileName, v_DwnLink);
                return;
            }
            File actual_file = null;
            actual_file = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/" + "Downloads", v_FileName);
            if (!actual_file.exists()) {
                //if file not exist then download it
                DownloadFile(v_FileName, v_DwnLink);
                return;
            }
            //file exist then open it, will not download
            //first check its external then use external file path
            actual_file = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/" + "Downloads", v_FileName);
            MimeTypeMap myMime = MimeTypeMap.getSingleton();
            String ext_type = v_FileName.substring(v_FileName.lastIndexOf("."));
            String mimeType = myMime.getMimeTypeFromExtension(ext_type);
            if (mimeType == null) {
                //force pdf to pdf file open
                if (ext_type.equalsIgnoreCase(".pdf")) {
                    mimeType = "application/pdf";
                } else {
                    mimeType = "*/*";
                }
            }
            Intent newIntent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                newIntent.setDataAndType(FileProvider.getUriForFile(Y_SystemInfo.context, Y_SystemInfo.v_package_name + ".provider", actual_file), mimeType);
                newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // Below API 24 the plain file Uri is passed to the viewer.
                newIntent.setDataAndType(android.net.Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/" + "Downloads", v_FileName)), mimeType);
            }
            // Rows are redrawn before the viewer starts so the document's badge can switch to the
            // opened color.
            Y_SystemInfo.lstView.invalidateViews();
            Y_SystemInfo.context.startActivity(newIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same flow as OpenLocalFile, except that it does not redraw the list before starting the
     * viewer.
     */
    void OpenDownloadedFile(String v_FileName, String v_DwnLink) {
        try {
            if (!Y_SystemInfo.StoragePerm) {
                //Message
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
                return;
            }
            
            File fPath = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
            if (!fPath.exists()) {
                //if file not exist then download it
                DownloadFile(v_FileName, v_DwnLink);
                return;
            }
            File actual_file = null;
            actual_file = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/" + "Downloads", v_FileName);
            if (!actual_file.exists()) {
                //if file not exist then download it
                DownloadFile(v_FileName, v_DwnLink);
                return;
            }
            //file exist then open it, will not download
            //first check its external then use external file path
            actual_file = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/" + "Downloads", v_FileName);
            MimeTypeMap myMime = MimeTypeMap.getSingleton();
            String ext_type = v_FileName.substring(v_FileName.lastIndexOf("."));
            String mimeType = myMime.getMimeTypeFromExtension(ext_type);
            if (mimeType == null) {
                //force pdf to pdf file open
                if (ext_type.equalsIgnoreCase(".pdf")) {
                    mimeType = "application/pdf";
                } else {
                    mimeType = "*/*";
                }
            }
            Intent newIntent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                newIntent.setDataAndType(FileProvider.getUriForFile(Y_SystemInfo.context, Y_SystemInfo.v_package_name + ".provider", actual_file), mimeType);
                newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                newIntent.setDataAndType(android.net.Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/" + "Downloads", v_FileName)), mimeType);
            }
            Y_SystemInfo.context.startActivity(newIntent);
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for this screen's request code sets StoragePerm; a denial leaves the flag
        // as it was, and the file methods keep showing 'Storage Permission is Denied'.
        if (requestCode == REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Y_SystemInfo.StoragePerm = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes explicitly to D0_SubjectLiveSession and closes this screen, instead of
        // returning to whatever screen opened it.
        Intent intent = new Intent(Y_SystemInfo.context, D0_SubjectLiveSession.class);
        Y_SystemInfo.context.startActivity(intent);
        finish();
    }
}
