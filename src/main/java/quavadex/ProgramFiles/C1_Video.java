package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_CheckServerContent;
import quavadex.ApiFile.Async_GetServerCourse;
import quavadex.ApiFile.Async_GetServerSwipe;
import quavadex.ApiFile.Async_VidoChatFatch;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.io.IOException;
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

public class C1_Video extends AppCompatActivity {
    /**
     * Shows the selected subject name, read from the selsubvideonm preference in onCreate and not
     * changed afterwards in this class.
     */
    TextView txtSubNM1;
    /**
     * Request code passed to requestPermissions in onCreate; onRequestPermissionsResult compares
     * against it, so both places must keep using this same value.
     */
    private final int REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS = 3;
    Spinner ddlMonth;


    /**
     * Sets up the screen in a fixed order: restore shared state from the user_data preferences,
     * apply the theme, inflate the layout, bind views into Y_SystemInfo, make sure the cache table
     * exists, ask for storage permission, then load data and render the active tab. Views must be
     * bound before getMaxExid, call_api and BTNCLICK run, because those methods read
     * Y_SystemInfo.lstView, ddlMonth, mSwipeRefreshLayout and the tab buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Y_SystemInfo.context is read throughout this class and by the adapter for toasts,
        // resources and intents, so it is pointed at this activity before anything else uses it;
        // it is set again after setContentView.
        Y_SystemInfo.context = this;
        // Clearing the swipe flag means the first BTNCLICK on this screen only reads local data
        // and does not start call_SwipeApi.
        Y_SystemInfo.v_CallSwipeQuery = "";
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        Y_SystemInfo.v_callAllApi = Y_SystemInfo.sharedPreferences.getString("callallapi", "");
        Y_SystemInfo.v_SelSubVideoID = Y_SystemInfo.sharedPreferences.getString("selsubvideoid", "");
        Y_SystemInfo.v_SelSubVideoNM = Y_SystemInfo.sharedPreferences.getString("selsubvideonm", "");
        Y_SystemInfo.v_GTEST = Y_SystemInfo.sharedPreferences.getString("gtest", "MAP");
        Y_SystemInfo.v_GCONTENT = Y_SystemInfo.sharedPreferences.getString("gcontent", "MAP");
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");
        // The theme is applied before setContentView so the views inflated from the layout pick it
        // up; an Android theme set after inflation does not restyle views that already exist.
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.c1_layout_video);
        Y_SystemInfo.context = this;
        Y_SystemInfo.v_text_1 = "frm_act_All";
        Y_SystemInfo.actionBar = getSupportActionBar();
        if (Y_SystemInfo.v_Toast != null) {
            Y_SystemInfo.v_Toast.cancel();
        }
        if (Y_SystemInfo.v_Runnable != null) {
            Y_SystemInfo.v_handlerRoll = new Handler();
            Y_SystemInfo.v_handlerRoll.removeCallbacks(Y_SystemInfo.v_Runnable);
        }
        String v_ACTIONSUBJECT = "";
        // Chooses the action bar label from the home section, ignoring case; any value other than
        // the four listed, including COURSE, gives the label Course.
        switch (Y_SystemInfo.v_HOMESECTION.toUpperCase()) {
            case "VIDEO":
                v_ACTIONSUBJECT = "Videos";
                break;
            case "ENOT":
                v_ACTIONSUBJECT = "Notes";
                break;
            case "EDOC":
                v_ACTIONSUBJECT = "Document";
                break;
            case "LINK":
                v_ACTIONSUBJECT = "Links";
                break;
            default:
                v_ACTIONSUBJECT = "Course";
                break;
        }
        // The course name is appended unless it holds the literal text null; for example section
        // VIDEO with course name Physics gives the title "Videos: Physics".
        if (!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null")) {
            Y_SystemInfo.constant_data_file.set_ActionBar(v_ACTIONSUBJECT + ": " + Y_SystemInfo.v_SCOURSENM, "");
        } else {
            Y_SystemInfo.constant_data_file.set_ActionBar(v_ACTIONSUBJECT, "");
        }
        Y_SystemInfo.btnToday = (Button) findViewById(R.id.btnToday);
        Y_SystemInfo.btnNxtWk = (Button) findViewById(R.id.btnNxtWeek);
        Y_SystemInfo.btnPrevWk = (Button) findViewById(R.id.btnPrevWeek);
        txtSubNM1 = (TextView) findViewById(R.id.txtSubNM1);
        txtSubNM1.setText(Y_SystemInfo.v_SelSubVideoNM);
        Y_SystemInfo.ddlMonth = (Spinner) findViewById(R.id.ddlCategory);
        Y_SystemInfo.lstView = (ListView) findViewById(R.id.DataListView);
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");
        // openOrCreateDatabase creates eduapp_database on first use and opens the existing file on
        // later visits, so rows cached earlier are still there.
        Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);

        // CREATE TABLE IF NOT EXISTS leaves an existing videolist table and its rows in place. The
        // three max columns are INTEGER and every other column is VARCHAR, which is why the date
        // filters below wrap exstdt and exendt in date() rather than comparing them directly.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS videolist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR, maxsupid INTEGER, maxidm INTEGER, maxida INTEGER);");
        // From API 23, writing to external storage is a runtime permission: if it is not yet
        // granted, the request is made and StoragePerm keeps its current value until
        // onRequestPermissionsResult sees a grant. Below API 23 the manifest grant is enough, so
        // the flag is set at once. The download and file-opening methods check StoragePerm before
        // touching storage.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS);
            } else {
                Y_SystemInfo.StoragePerm = true;
            }
        } else {
            Y_SystemInfo.StoragePerm = true;
        }

        if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) ;

        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        // Pull-to-refresh reloads from the server: getMaxExid first records the highest cached
        // ids, then call_api starts the course download. The SWIPE flag is set only after call_api
        // returns, so a BTNCLICK made inside call_api's offline branch does not see it; the next
        // BTNCLICK consumes the flag and starts call_SwipeApi.
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(

                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        getMaxExid();
                        call_api();
                        Y_SystemInfo.v_CallSwipeQuery = "SWIPE";
                    }
                });
         /* Show Ads*/
        new Y_SystemInfo().FillAdsData("Video");

        // Initial load runs the same getMaxExid then call_api pair as a swipe, fills the category
        // spinner from cached rows, and re-renders whichever tab was active last, defaulting to
        // NEW on the first visit.
        getMaxExid();
        call_api();
        fillCategoryDDL();
        if (Y_SystemInfo.v_ActiveVideoBtn == null) {
            Y_SystemInfo.v_ActiveVideoBtn = "NEW";
        }
        BTNCLICK(Y_SystemInfo.v_ActiveVideoBtn);

        // The three tab buttons map to the actions NEW, PENDING and NEXT; the previous-week button
        // selects PENDING, so its list shows items that started before today and have not yet
        // ended. Storing the action in v_ActiveVideoBtn lets call_api's offline branch and later
        // visits re-render the same tab.
        Y_SystemInfo.btnToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Y_SystemInfo.v_ActiveVideoBtn = "NEW";
                BTNCLICK("NEW");
            }
        });

        Y_SystemInfo.btnPrevWk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Y_SystemInfo.v_ActiveVideoBtn = "PENDING";
                BTNCLICK("PENDING");
            }
        });

        Y_SystemInfo.btnNxtWk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Y_SystemInfo.v_ActiveVideoBtn = "NEXT";
                BTNCLICK("NEXT");
            }
        });

        Y_SystemInfo.ddlMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Position 0 is the -Chapter /Category- placeholder and is ignored, which also
                // keeps BTNCLICK's setSelection(0) from coming back here with a filter. Any other
                // position indexes v_arr_DistinctCategory, the list the spinner adapter was built
                // from, and its text becomes the CATEGORY filter in v_selDate.
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) {
                    Y_SystemInfo.v_ActiveVideoBtn = "CATEGORY";
                    Y_SystemInfo.v_selDate = Y_SystemInfo.v_arr_DistinctCategory.get(position);
                    Y_SystemInfo.v_selAction = "CATEGORY";
                    BTNCLICK("CATEGORY");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        TextView txtMemberInfo = (TextView) findViewById(R.id.txtMemberInfo);
        new Y_SystemInfo().MemberInfo(txtMemberInfo);

    }


    /**
     * Applies one filter action and redraws the list from local data. All three tab buttons are
     * first reset to the default colours, then the one matching the action is highlighted: NEW or
     * TODAY highlights today, PASSED, PREV or PENDING highlights previous, NEXT highlights next,
     * and CATEGORY highlights none. Every action except CATEGORY also puts the spinner back on its
     * placeholder.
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
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) {
                    Y_SystemInfo.ddlMonth.setSelection(0);
                }
                Y_SystemInfo.btnToday.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnToday.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;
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

        // Only a category choice keeps the category text that the spinner listener stored in
        // v_selDate; every other action overwrites it with the action name, so the LIKE filter
        // never sees a stale category.
        if (!v_action.equalsIgnoreCase("CATEGORY")) {
            Y_SystemInfo.v_selDate = v_action;
        }
        Y_SystemInfo.v_selAction = v_action;

        // A pending SWIPE flag is consumed here exactly once: it is cleared before call_SwipeApi
        // runs, so the BTNCLICK made by call_SwipeApi's offline branch does not call it again.
        if (Y_SystemInfo.v_CallSwipeQuery.equalsIgnoreCase("SWIPE")) {
            Y_SystemInfo.v_CallSwipeQuery = "";
            call_SwipeApi();

        }
        // getLocalCourse runs whether or not a swipe request started, so the list shows cached
        // rows under the new filter straight away.
        getLocalCourse();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Every menu item, including the help icon inflated in onCreateOptionsMenu, is forwarded with
     * the section name Video to open_help_dialog before the default handling runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "Video");
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the course download when the network is available; the Async_GetServerCourse instance
     * is not kept, so any work it does begins in its constructor, and a ProgressDialog with its
     * message is prepared in Y_SystemInfo but not shown here. Offline, the current tab is
     * re-rendered from the cached table, the swipe spinner is stopped and the no-refresh toast is
     * shown, so the screen stays usable with old data.
     */
    void call_api() {
        try {
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");

              try {
                    new Async_GetServerCourse();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                BTNCLICK(Y_SystemInfo.v_ActiveVideoBtn);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swipe variant of call_api: online it prepares the dialog and constructs
     * Async_GetServerSwipe; offline it dismisses the dialog, re-renders the active tab, stops the
     * spinner and shows the no-refresh toast. The offline and error paths expect
     * Y_SystemInfo.progressDialog to exist already, as call_api creates one on an earlier online
     * pass.
     */
    void call_SwipeApi() {
        try {
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");
                try {
                    new Async_GetServerSwipe();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Y_SystemInfo.progressDialog.dismiss();
                BTNCLICK(Y_SystemInfo.v_ActiveVideoBtn);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            Y_SystemInfo.progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Applies the swipe reply held in Y_SystemInfo.v_responseSwipeQuery to the cached table. The
     * global row fields are reset, the first array element's MSG must read true in any case, and
     * then each element is copied into the v_get*, v_test_* and G_* fields and written to its own
     * row by UpdateLocalData keyed on that element's EXID. After the loop the globals hold the
     * last element, the parallel lists are reloaded and the list is drawn.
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


            // The JSONObject constructor and getJSONArray throw if the text is not JSON or the key
            // is absent, and getJSONObject(0) throws on an empty array; each of these lands in the
            // catch below, which shows the invalid-content toast without touching the table.
            JSONObject json = new JSONObject(Y_SystemInfo.v_responseSwipeQuery);
            JSONArray j = json.getJSONArray("GetSwipAllocatedQuery_20719");
            JSONObject childJSONObject = j.getJSONObject(0);
            String local_msg = childJSONObject.getString("MSG");
            if (local_msg.equalsIgnoreCase("true")) {
                for (int i = 0; i < j.length(); i++) {
                    childJSONObject = j.getJSONObject(i);
                    Y_SystemInfo.v_getEXID = childJSONObject.getString("EXID");
                    Y_SystemInfo.v_test_id = childJSONObject.getString("EXID");

                    Y_SystemInfo.v_getEXNO = childJSONObject.getString("CATEGORY");
                    Y_SystemInfo.v_test_no = childJSONObject.getString("CATEGORY");

                    Y_SystemInfo.v_getEXNM = childJSONObject.getString("EXNM");
                    Y_SystemInfo.v_test_name = childJSONObject.getString("EXNM");

                    Y_SystemInfo.v_getEXSTDT = childJSONObject.getString("EXSTDT");
                    Y_SystemInfo.v_getEXENDT = childJSONObject.getString("EXENDT");

                    Y_SystemInfo.v_getCATEGORY = childJSONObject.getString("CATEGORY");
                    Y_SystemInfo.v_getSECTION = childJSONObject.getString("SECTIONS");
                    // a list of several sections is stored as section 0
                    String v_SectionID = childJSONObject.getString("SECTIONID");
                    // For example SECTIONID "3,5" is stored as "0", while "7" is stored as "7".
                    Y_SystemInfo.v_getSECTIONID = childJSONObject.getString("SECTIONID").contains(",") ? "0" : v_SectionID;
                    Y_SystemInfo.v_getPGTYPE = childJSONObject.getString("PGTYPE");
                    Y_SystemInfo.v_getSDT = childJSONObject.getString("SDT");
                    Y_SystemInfo.v_getEDT = childJSONObject.getString("EDT");

                    Y_SystemInfo.v_getQTIME = childJSONObject.getString("QTIME");
                    Y_SystemInfo.v_getEDETAILS = childJSONObject.getString("EDETAILS");
                    Y_SystemInfo.v_getURL = childJSONObject.getString("URL");

                    Y_SystemInfo.v_getQCNT = childJSONObject.getString("QCNT");

                    Y_SystemInfo.v_test_ques_no = childJSONObject.getString("QCNT");
                    // QCNT must be an integer string; any other text makes parseInt throw, which
                    // ends the loop in the outer catch, so rows already updated by earlier
                    // elements keep their new values and later elements are skipped.
                    Y_SystemInfo.v_test_Qqnt = Integer.parseInt(childJSONObject.getString("QCNT"));
                    Y_SystemInfo.v_getDUR = childJSONObject.getString("EXDUR");
                    Y_SystemInfo.v_test_duration = childJSONObject.getString("EXDUR");

                    Y_SystemInfo.v_EXSETTINGS = childJSONObject.getString("EXSETTINGS");
                    Y_SystemInfo.v_getFLNM = childJSONObject.getString("FLNM");
                    Y_SystemInfo.v_test_setNO = childJSONObject.getString("SETNO");
                    Y_SystemInfo.v_getFINBEFORETIME = childJSONObject.getString("FINBEFORETIME");
                    Y_SystemInfo.v_getUPLDBEFORETIME = childJSONObject.getString("UPLDBEFORETIME");
                    Y_SystemInfo.G_CAT = childJSONObject.getString("CATEGORY");
                    Y_SystemInfo.G_VID = childJSONObject.getString("EXID");

                    Y_SystemInfo.G_VNAME = childJSONObject.getString("EXNM");
                    Y_SystemInfo.G_VKEY = childJSONObject.getString("URL");
                    Y_SystemInfo.G_STS = childJSONObject.getString("STS");
                    Y_SystemInfo.G_VSDT = childJSONObject.getString("EXSTDT");
                    Y_SystemInfo.G_STSTXT = childJSONObject.getString("STS");

                    Y_SystemInfo.G_VDOCHATSET = childJSONObject.getString("CHATSETTING");
                    Y_SystemInfo.G_VDOPLAYERSET = childJSONObject.getString("PLAYERSETTING");
                    Y_SystemInfo.G_PLAYERURL = childJSONObject.getString("PLAYERURL");

                    // The three max ids are optional in each element and are parsed only when the
                    // key is present; when present they must be integer strings, for the same
                    // reason as QCNT.
                    if (childJSONObject.has("MAXSUPID")) {
                        Y_SystemInfo.v_getMAXSUPID = Integer.parseInt(childJSONObject.getString("MAXSUPID"));
                    }
                    if (childJSONObject.has("MAXIDM")) {
                        Y_SystemInfo.v_getMAXIDM = Integer.parseInt(childJSONObject.getString("MAXIDM"));
                    }
                    if (childJSONObject.has("MAXIDA")) {
                        Y_SystemInfo.v_getMAXIDA = Integer.parseInt(childJSONObject.getString("MAXIDA"));
                    }

                    // UpdateLocalData issues an UPDATE and never an insert, so an EXID that has no
                    // cached row leaves the table unchanged.
                    UpdateLocalData(childJSONObject.getString("EXID"));

                }
                // RefillLocalVariables draws the list only when its query is empty, so the
                // refreshed rows are drawn here for the normal case.
                RefillLocalVariables();
                populate_listview();
            } else {
                Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }


    /**
     * Writes the current global row fields into the cached row whose exid equals v_exID, using
     * bound parameters so quotes in names or URLs need no escaping. The first 18 array values must
     * follow the order of the SET list and the 19th is the exid; exid, ord, flnm, setno, exdur and
     * the two before-time columns are not changed. The sts column takes G_STSTXT, not v_getSTS. A
     * failure is printed and otherwise ignored.
     */
    public void UpdateLocalData(String v_exID) {
        try {
            /*Query*/
            String strSQL = "Update videolist set exnm=?,exstdt=?, exendt=?, pgtype=?, category=?, sdt=?, edt=?, section=?, sectionid=?, qtime=?, edetails=?, url=?,qcnt=?, sts=?, exsettings=?, maxsupid=?, maxidm=?, maxida=? where exid=? ";
            /*Save in Local database*/
            Y_SystemInfo.sqLiteDatabase.execSQL(strSQL, new Object[]{Y_SystemInfo.v_getEXNM, Y_SystemInfo.v_getEXSTDT, Y_SystemInfo.v_getEXENDT, Y_SystemInfo.v_getPGTYPE, Y_SystemInfo.v_getCATEGORY, Y_SystemInfo.v_getSDT, Y_SystemInfo.v_getEDT, Y_SystemInfo.v_getSECTION, Y_SystemInfo.v_getSECTIONID, Y_SystemInfo.v_getQTIME, Y_SystemInfo.v_getEDETAILS, Y_SystemInfo.v_getURL, Y_SystemInfo.v_getQCNT, Y_SystemInfo.G_STSTXT, Y_SystemInfo.v_EXSETTINGS, Y_SystemInfo.v_getMAXSUPID, Y_SystemInfo.v_getMAXIDM, Y_SystemInfo.v_getMAXIDA, v_exID});
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Scans the maxidm and maxida columns of every cached row and stores their largest values in
     * v_MAXEXIDM and v_MAXEXIDA; v_MAXEXID is only reset to 0. For rows (maxidm, maxida) of (5, 9)
     * and (12, 3) the results are 12 and 9. With no rows both stay 0.
     */
    public void getMaxExid() {
        try {
            Y_SystemInfo.v_MAXEXID = 0;
            Y_SystemInfo.v_MAXEXIDM = 0;
            Y_SystemInfo.v_MAXEXIDA = 0;
            List<Integer> IDs_ARRAY_M = new ArrayList<>();
            List<Integer> IDs_ARRAY_A = new ArrayList<>();

            String selectQuery = "select maxidm, maxida from videolist order by exid";
            Cursor c = Y_SystemInfo.sqLiteDatabase.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                while (c.isAfterLast() == false) {
                    // Values are read as strings and parsed; a row whose column is NULL or not a
                    // whole number makes parseInt throw, and the catch then leaves both maxima at
                    // the 0 set above.
                    IDs_ARRAY_M.add(Integer.parseInt(c.getString(c.getColumnIndex("maxidm"))));
                    IDs_ARRAY_A.add(Integer.parseInt(c.getString(c.getColumnIndex("maxida"))));
                    c.moveToNext();
                }
            }
            if (!IDs_ARRAY_A.isEmpty()) {
                if (IDs_ARRAY_A.size() > 0) {
                    Y_SystemInfo.v_MAXEXIDA = Collections.max(IDs_ARRAY_A);
                }
            }
            if (!IDs_ARRAY_M.isEmpty()) {
                if (IDs_ARRAY_M.size() > 0) {
                    Y_SystemInfo.v_MAXEXIDM = Collections.max(IDs_ARRAY_M);
                }
            }
            if (c.isClosed() == false && c != null) {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the parallel v_arr_All* lists from the cached table with the same filter as
     * getLocalCourse, but draws the list only when no row matches; callers that need a redraw
     * after a non-empty result, such as OnSwipeDataRecieved, call populate_listview themselves.
     * Every list is cleared and then appended once per row, so index i of each list describes the
     * same row and CustomAdapter can reach any field through the exid's index.
     */
    public void RefillLocalVariables() {
        try {
            /*exid,exnm,exstdt,exendt,pgtype,category,sdt,edt,section,sectionid,ord,qtime,edetails,url,qcnt,sts,exsettings,flnm,setno,finishbeforetime,uploadbeforetime,exdur*/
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

            // v_SelSubVideoID is placed inside IN (...) as written, so it must be a
            // comma-separated list SQLite accepts there, such as 4,7; an empty value makes the
            // statement invalid, and the catch stops the swipe spinner with the lists left empty.
            String selectQuery = "Select * from videolist where sectionid in(" + Y_SystemInfo.v_SelSubVideoID + ") ";
            if (!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")) {
                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("COURSE")) {
                    // substr(pgtype,1,4) compares only the first four characters of the type. In
                    // the COURSE section v_TOKEN is pasted in as an IN list of quoted codes and
                    // TEST types are excluded; with an empty token no type filter is added. The
                    // other sections fix the codes: VIDEO keeps LVID and RVID, while ENOT, EDOC
                    // and LINK keep only their own code.
                    selectQuery += (!Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") && !Y_SystemInfo.v_TOKEN.isEmpty() && Y_SystemInfo.v_TOKEN != null) ? "and substr(pgtype,1,4) in(" + Y_SystemInfo.v_TOKEN + ") and substr(pgtype,1,4) not in ('TEST')  " : "";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                    selectQuery += "and substr(pgtype,1,4) in('LVID','RVID')";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                    selectQuery += "and substr(pgtype,1,4) in('ENOT')";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                    selectQuery += "and substr(pgtype,1,4) in('EDOC')";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                    selectQuery += "and substr(pgtype,1,4) in('LINK')";
                }
            }

            // Today is formatted as yyyy-MM-dd in the device's default time zone and compared with
            // date() of the stored columns, so only the calendar day counts. With today as day D:
            // NEW keeps starts on D or later, PENDING keeps items started before D that end on D
            // or later, PASSED keeps items that ended before D, TODAY keeps starts on D, PREV
            // keeps starts from D-8 to D-1 and NEXT keeps starts from D+1 to D+8, both ends
            // included.
            Date currentTime = Calendar.getInstance().getTime();
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
            String f_currentDate = s.format(currentTime);
            if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEW")) {
                selectQuery += " and date(exstdt) >= date('" + f_currentDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PENDING")) {
                selectQuery += " and date(exstdt) < date('" + f_currentDate + "') and date(exendt) >= date('" + f_currentDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PASSED")) {
                selectQuery += " and date(exendt) < date('" + f_currentDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("TODAY")) {
                selectQuery += " and date(exstdt) = date('" + f_currentDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PREV")) {
                selectQuery += "and date(exstdt) between date('" + f_currentDate + "','-8 day') and  date('" + f_currentDate + "','-1 day') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT")) {
                selectQuery += "and date(exstdt) between date('" + f_currentDate + "','+1 day') and  date('" + f_currentDate + "','+8 day') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("CATEGORY")) {
                // The category match is a substring LIKE on the text chosen in the spinner, with
                // each single quote doubled so Teacher's Notes becomes Teacher''s Notes inside the
                // literal. Because the spinner shows only the part after '#', matching by
                // substring still finds a stored value such as 2#Algebra when Algebra is chosen.
                selectQuery += "and category like '%" + String.valueOf(Y_SystemInfo.v_selDate).replace("'", "''") + "%' ";
            }
            // Rows are ordered by exstdt descending, then ord, then exid; all three are VARCHAR,
            // so the ordering is text order, in which exid 10 sorts before 9.
            selectQuery += "order by exstdt desc, ord, exid";
            Cursor c = Y_SystemInfo.sqLiteDatabase.rawQuery(selectQuery, null);
            // With no match the cursor is closed and the list is drawn at once; the lists were
            // cleared above, so populate_listview shows the single no-items row.
            if (c.getCount() <= 0) {
                c.close();
                populate_listview();
                return;
            }
            c.moveToFirst();
            while (c.isAfterLast() == false) {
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
                Y_SystemInfo.v_arr_AllEXDUR.add(c.getString(c.getColumnIndex("exdur")));
                c.moveToNext();
            }
            c.close();

        } catch (Exception e) {
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }

    /**
     * Runs the same filtered query as RefillLocalVariables and refills the same parallel lists,
     * but always redraws, including after a non-empty result; BTNCLICK uses it so every tab change
     * shows immediately. A change to the filter rules has to be made in both methods, and the
     * section part also in fillCategoryDDL, to keep the spinner and the list in step.
     */
    public void getLocalCourse() {
        try {
            /*exid,exnm,exstdt,exendt,pgtype,category,sdt,edt,section,sectionid,ord,qtime,edetails,url,qcnt,sts,exsettings,flnm,setno,finishbeforetime,uploadbeforetime,exdur*/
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

            String selectQuery = "Select * from videolist where sectionid in(" + Y_SystemInfo.v_SelSubVideoID + ") ";
            if (!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")) {
                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("COURSE")) {
                    selectQuery += (!Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") && !Y_SystemInfo.v_TOKEN.isEmpty() && Y_SystemInfo.v_TOKEN != null) ? "and substr(pgtype,1,4) in(" + Y_SystemInfo.v_TOKEN + ") and substr(pgtype,1,4) not in ('TEST')  " : "";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                    selectQuery += "and substr(pgtype,1,4) in('LVID','RVID')";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                    selectQuery += "and substr(pgtype,1,4) in('ENOT')";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                    selectQuery += "and substr(pgtype,1,4) in('EDOC')";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                    selectQuery += "and substr(pgtype,1,4) in('LINK')";
                }
            }

            Date currentTime = Calendar.getInstance().getTime();
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
            String f_currentDate = s.format(currentTime);
            if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEW")) {
                selectQuery += " and date(exstdt) >= date('" + f_currentDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PENDING")) {
                selectQuery += " and date(exstdt) < date('" + f_currentDate + "') and date(exendt) >= date('" + f_currentDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PASSED")) {
                selectQuery += " and date(exendt) < date('" + f_currentDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("TODAY")) {
                selectQuery += " and date(exstdt) = date('" + f_currentDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PREV")) {
                selectQuery += "and date(exstdt) between date('" + f_currentDate + "','-8 day') and  date('" + f_currentDate + "','-1 day') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT")) {
                selectQuery += "and date(exstdt) between date('" + f_currentDate + "','+1 day') and  date('" + f_currentDate + "','+8 day') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("CATEGORY")) {
                selectQuery += "and category like '%" + String.valueOf(Y_SystemInfo.v_selDate).replace("'", "''") + "%' ";
            }
            selectQuery += "order by exstdt desc, ord, exid";
            Cursor c = Y_SystemInfo.sqLiteDatabase.rawQuery(selectQuery, null);
            if (c.getCount() <= 0) {
                c.close();
                populate_listview();
                return;
            }
            c.moveToFirst();
            while (c.isAfterLast() == false) {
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
                Y_SystemInfo.v_arr_AllEXDUR.add(c.getString(c.getColumnIndex("exdur")));
                c.moveToNext();
            }
            // The list is drawn before the cursor closes; the adapter reads only the filled lists,
            // never the cursor.
            populate_listview();
            c.close();

        } catch (Exception e) {
            // A failed query stops the swipe spinner so it does not keep turning; the lists may
            // then hold only the rows read before the failure.
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }

    /**
     * Fills the category spinner with the distinct categories of cached rows in the current
     * subject and section, using the same section and type filter as the list but no date filter.
     * The placeholder -Chapter /Category- is inserted at index 0, duplicates left after splitting
     * and trimming are dropped with a LinkedHashSet that keeps first-seen order, and the result is
     * sorted.
     */
    public void fillCategoryDDL() {
        try {
            Y_SystemInfo.v_arr_DistinctCategory.clear();
            Y_SystemInfo.v_arr_TempArray.clear();
            String strSQL1 = "Select distinct category from videolist where sectionid in(" + Y_SystemInfo.v_SelSubVideoID + ") ";
            if (!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")) {
                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("COURSE")) {
                    strSQL1 += (!Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") && !Y_SystemInfo.v_TOKEN.isEmpty() && Y_SystemInfo.v_TOKEN != null) ? "and substr(pgtype,1,4) in(" + Y_SystemInfo.v_TOKEN + ") and substr(pgtype,1,4) not in ('TEST')  " : "";
                } else {
                    if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                        strSQL1 += "and substr(pgtype,1,4) in('LVID','RVID') ";
                    } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                        strSQL1 += "and substr(pgtype,1,4) in('ENOT') ";
                    } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                        strSQL1 += "and substr(pgtype,1,4) in('EDOC') ";
                    } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                        strSQL1 += "and substr(pgtype,1,4) in('LINK') ";
                    }
                }
            }
            strSQL1 += "order by category";
            Cursor c = Y_SystemInfo.sqLiteDatabase.rawQuery(strSQL1, null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                while (c.isAfterLast() == false) {
                    if (c.getString(c.getColumnIndex("category")).contains("#")) {
                        // A category containing '#' shows only the text between its first '#' and
                        // any second one, trimmed, so "2#Algebra " appears as Algebra. A value
                        // ending in '#' has no second part, so index 1 throws and the catch leaves
                        // the spinner with its previous adapter.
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
            // Both branches insert the placeholder, so the spinner always has it, even when no
            // cached row matches.
            if (Y_SystemInfo.v_arr_TempArray.size() != 0) {
                Y_SystemInfo.v_arr_TempArray.add(0, "-Chapter /Category-");
            } else {
                Y_SystemInfo.v_arr_TempArray.add(0, "-Chapter /Category-");
            }
            Set<String> unique = new LinkedHashSet<String>(Y_SystemInfo.v_arr_TempArray);

            for (String str : unique) {
                Y_SystemInfo.v_arr_DistinctCategory.add(str);
            }
            if (Y_SystemInfo.v_arr_DistinctCategory.size() != 0) {
                // Natural String order puts '-' before digits and letters, so the placeholder
                // normally stays at index 0, which the spinner listener relies on when it ignores
                // position 0.
                Collections.sort(Y_SystemInfo.v_arr_DistinctCategory);
            }
            Y_SystemInfo.ddlMonth.setAdapter(new ArrayAdapter(Y_SystemInfo.context, android.R.layout.simple_spinner_dropdown_item, Y_SystemInfo.v_arr_DistinctCategory));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds row titles and ids from v_arr_AllEXNM and v_arr_AllEXID and sets a new CustomAdapter
     * on the shared list view. With no rows, a single placeholder title with id 0 is added so the
     * adapter still has one row, in which getView shows the no-data message. Header and footer
     * advert images are decoded from Base64 text held in Y_SystemInfo and attached here.
     */
    void populate_listview() {
        try {
            ArrayList<String> Q_ARRAY = new ArrayList<String>();
            ArrayList<String> Q_IDs = new ArrayList<String>();

            if (Y_SystemInfo.v_arr_AllEXNM.size() == 0) {
                Q_ARRAY.add("No Items to show in this List!");
                Q_IDs.add("0");
            }

            for (int i = 0; i < Y_SystemInfo.v_arr_AllEXNM.size(); i++) {
                Q_ARRAY.add(Y_SystemInfo.v_arr_AllEXNM.get(i));
                Q_IDs.add(Y_SystemInfo.v_arr_AllEXID.get(i));
            }

            /* Show Ads*/
            try {

                // The advert views are inflated only when at least one of the two Base64 strings
                // has text; each image stays hidden unless its own string is present, so a
                // footer-only advert shows no empty header image.
                if ((Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase(""))
                        || (Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase(""))) {
                    LayoutInflater inflater = LayoutInflater.from(this);
                    View vHeader = inflater.inflate(R.layout.lib_headerimg, null, false);
                    View vFooter = inflater.inflate(R.layout.lib_footerimg, null, false);
                    ImageButton AdsHeaderBtn = (ImageButton) vHeader.findViewById(R.id.adsHeaderImg);
                    ImageButton AdsFooterBtn = (ImageButton) vFooter.findViewById(R.id.adsFooterImg);
                    AdsHeaderBtn.setVisibility(View.GONE);
                    AdsFooterBtn.setVisibility(View.GONE);
                    if (Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase("")) {
                        // Base64.decode throws IllegalArgumentException on malformed text, and the
                        // inner catch then skips the rest of the advert setup while the list
                        // itself is still filled below.
                        byte[] data = Base64.decode(Y_SystemInfo.v_HEADER_ADS_BASE64, Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        AdsHeaderBtn.setImageBitmap(bitmap);
                        AdsHeaderBtn.setVisibility(View.VISIBLE);
                    }
                    if (Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase("")) {
                        byte[] data = Base64.decode(Y_SystemInfo.v_FOOTER_ADS_BASE64, Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        AdsFooterBtn.setImageBitmap(bitmap);
                        AdsFooterBtn.setVisibility(View.VISIBLE);
                    }
                    vHeader.setClickable(true);
                    vFooter.setClickable(true);

                    // This method adds a header and a footer only when the list has none, so
                    // repeated redraws do not stack adverts; passing isSelectable as false keeps
                    // the advert rows out of item selection.
                    if (Y_SystemInfo.lstView.getHeaderViewsCount() == 0) {
                        Y_SystemInfo.lstView.addHeaderView(vHeader, null, false);
                    } else {
                        Y_SystemInfo.lstView.removeHeaderView(vHeader);
                    }
                    if (Y_SystemInfo.lstView.getFooterViewsCount() == 0) {
                        Y_SystemInfo.lstView.addFooterView(vFooter, null, false);
                    } else {
                        Y_SystemInfo.lstView.removeFooterView(vFooter);
                    }

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Q_ARRAY always holds at least the placeholder by now, so a new adapter is always
            // installed, and its constructor dismisses the shared progress dialog.
            if (Q_ARRAY.size() > 0) {
                Y_SystemInfo.lstView.setAdapter(new CustomAdapter(Q_ARRAY, Q_IDs));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the header advert link in Y_WebView and does nothing when the link is null or empty.
     * The public void method taking a View is the form Android requires for a handler named in a
     * layout's onClick attribute.
     */
    public void HeaderClick(View v) {
        try {

            if (Y_SystemInfo.v_HEADER_ADS_URL != null && !Y_SystemInfo.v_HEADER_ADS_URL.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_URL.equalsIgnoreCase("")) {
                Y_SystemInfo.v_landHome = "VIDEO";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_HEADER_ADS_URL;
                Y_SystemInfo.WebViewSub = "Ads: Videos";
                startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as HeaderClick but for the footer advert link.
     */
    public void FooterClick(View v) {
        try {

            if (Y_SystemInfo.v_FOOTER_ADS_URL != null && !Y_SystemInfo.v_FOOTER_ADS_URL.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_URL.equalsIgnoreCase("")) {
                Y_SystemInfo.v_landHome = "VIDEO";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_FOOTER_ADS_URL;
                Y_SystemInfo.WebViewSub = "Ads: Videos";
                startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the exsettings of the cached row whose exid is v_vid, limited by the current action,
     * subject sections and token types. v_vid is appended without quotes, so it is compared as a
     * number.
     */
    public void getChatSetting(String v_vid) {
        try {
            String selectQuery = "Select * from videolist where actn='" + Y_SystemInfo.v_selAction + "' and sectionid in(" + Y_SystemInfo.v_SelSubVideoID + ") ";
            selectQuery += (!Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") && !Y_SystemInfo.v_TOKEN.isEmpty() && Y_SystemInfo.v_TOKEN != null) ? "and substr(pgtype,1,4) in(" + Y_SystemInfo.v_TOKEN + ") " : "";
            selectQuery += "and exid=" + v_vid + " ";
            Cursor c1 = Y_SystemInfo.sqLiteDatabase.rawQuery(selectQuery, null);
            if (c1.getCount() > 0) {
                while (c1.moveToNext()) {
                    String v_exsettings = c1.getString(c1.getColumnIndex("exsettings"));
                }
            }
            c1.close();
        } catch (Exception ex) {

        }

    }

    /**
     * Parses a settings string of key:value pairs separated by '|' into shared fields, matching
     * keys without regard to case and skipping unknown ones. For "TESTID:12|ShowChat:1",
     * set_TESTID becomes 12 and G_VDOCHATSET becomes 1. Pairs with no ':' or an empty value are
     * ignored, a value that itself contains ':' keeps only the text up to its next colon, and an
     * empty string leaves every field unchanged.
     */
    public void getExamSetting_2054(String v_exsettings) {
        /*Exam Settings parameter*/
        if (!v_exsettings.equalsIgnoreCase("")) {
            // The pipe is escaped because String.split takes a regular expression, in which a bare
            // | matches the empty string and would split between every character.
            String G_STU_SETTING[] = v_exsettings.split("\\|");
            if (G_STU_SETTING.length > 0) {
                for (int a = 0; a < G_STU_SETTING.length; a++) {
                    if (!G_STU_SETTING[a].equalsIgnoreCase("")) {
                        if (G_STU_SETTING[a].contains(":")) {
                            String SETTING[] = G_STU_SETTING[a].split(":");
                            if (SETTING.length > 1 && !SETTING[1].equalsIgnoreCase("")) {
                                switch (SETTING[0].toUpperCase()) {
                                    case "TESTID":
                                        Y_SystemInfo.set_TESTID = SETTING[1];
                                        break;
                                    case "ADMINID":
                                        Y_SystemInfo.set_ADMINID = SETTING[1];
                                        break;
                                    case "SHOWCHAT":
                                        Y_SystemInfo.G_VDOCHATSET = SETTING[1];
                                        break;
                                    case "VIDEOPLAYER":
                                        Y_SystemInfo.set_VIDEOPLAYER = SETTING[1];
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
     * Starts a server check of the tapped item before it is opened; the row click has already
     * stored the item's id and type in v_selContentID and v_selTyp, which ServerContentRecieved
     * uses after parsing. Y_SystemInfo.context is pointed back at this activity if another screen
     * replaced it, because the dialog is built on it. Unlike call_api, this method shows its
     * Please Wait dialog.
     */
    public void CheckServerCourse() {
        try {
            if (Y_SystemInfo.context instanceof C1_Video) {

            } else {
                Y_SystemInfo.context = this;
            }

            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                Y_SystemInfo.progressDialog.show();
                try {
                    new Async_CheckServerContent();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the sts column of one cached row. The status is quoted and the id is not, so ("15",
     * "OPENED") runs Update videolist set sts='OPENED' where exid=15; SQLite applies the VARCHAR
     * column's text affinity to the number before comparing, so the row whose exid is '15'
     * matches.
     */
    public void UpdateLocalStatus(String v_vID, String v_vSTS) {
        try {

            String strSQL = "Update videolist set sts='" + v_vSTS + "' where exid=" + v_vID + " ";
            Y_SystemInfo.sqLiteDatabase.execSQL(strSQL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ShowInvalidTimeMsg(String msg) {
        try {
            new Y_SystemInfo().SHOWALERT("System Alert", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the server check of the tapped item, read from Y_SystemInfo.v_responseValidContent.
     * If the first element's MSG is true, each element is copied into the global row fields, so
     * the last one wins; the row with id v_selContentID is updated and the lists are reloaded.
     * StatusAction then decides from the status text whether the item may be opened; if so, it is
     * opened by type and the list is drawn again. A false MSG or any parse error shows the
     * invalid-content toast.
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


            JSONObject json = new JSONObject(Y_SystemInfo.v_responseValidContent);
            JSONArray j = json.getJSONArray("CheckServerAllocatedContent20719");
            JSONObject childJSONObject = j.getJSONObject(0);
            String local_msg = childJSONObject.getString("MSG");
            if (local_msg.equalsIgnoreCase("true")) {
                for (int i = 0; i < j.length(); i++) {
                    childJSONObject = j.getJSONObject(i);

                    Y_SystemInfo.v_getEXNM = childJSONObject.getString("EXNM");
                    Y_SystemInfo.v_getEXSTDT = childJSONObject.getString("EXSTDT");
                    Y_SystemInfo.v_getEXENDT = childJSONObject.getString("EXENDT");
                    Y_SystemInfo.v_getCATEGORY = childJSONObject.getString("CATEGORY");
                    Y_SystemInfo.v_getSECTION = childJSONObject.getString("SECTIONS");
                    Y_SystemInfo.v_getSECTIONID = childJSONObject.getString("SECTIONID").contains(",") ? "0" : childJSONObject.getString("SECTIONID"); // several sections are stored as section 0
                    Y_SystemInfo.v_getPGTYPE = childJSONObject.getString("PGTYPE");
                    Y_SystemInfo.v_getSDT = childJSONObject.getString("SDT");
                    Y_SystemInfo.v_getEDT = childJSONObject.getString("EDT");
                    Y_SystemInfo.v_getQTIME = childJSONObject.getString("QTIME");
                    Y_SystemInfo.v_getEDETAILS = childJSONObject.getString("EDETAILS");
                    Y_SystemInfo.v_getURL = childJSONObject.getString("URL");
                    Y_SystemInfo.v_getQCNT = childJSONObject.getString("QCNT");
                    Y_SystemInfo.v_getSERVERDATE = childJSONObject.getString("GETSERVERDATE");
                    Y_SystemInfo.v_getFLNM = childJSONObject.getString("FLNM");

                    Y_SystemInfo.G_CAT = childJSONObject.getString("CATEGORY");
                    // G_VID comes from the tapped row's id rather than from the reply, and
                    // UpdateLocalData below uses the same id, so the values of the last element
                    // are written to the row the user tapped.
                    Y_SystemInfo.G_VID = Y_SystemInfo.v_selContentID;
                    Y_SystemInfo.G_VNAME = childJSONObject.getString("EXNM");
                    Y_SystemInfo.G_VDESCR = childJSONObject.getString("DESCR");
                    Y_SystemInfo.G_VKEY = childJSONObject.getString("URL");
                    // 1 = live video, 0 = recorded
                    if (childJSONObject.getString("PGTYPE").equalsIgnoreCase("LVID")) {
                        Y_SystemInfo.G_STS = "1";
                    } else {
                        Y_SystemInfo.G_STS = "0";
                    }

                    Y_SystemInfo.G_VSDT = childJSONObject.getString("EXSTDT");
                    // The status here comes from STSTXT, and UpdateLocalData stores G_STSTXT in
                    // the sts column, so the cached status follows the server's answer before
                    // StatusAction reads it.
                    Y_SystemInfo.G_STSTXT = childJSONObject.getString("STSTXT");

                    Y_SystemInfo.G_VDOCHATSET = childJSONObject.getString("CHATSETTING");
                    Y_SystemInfo.G_VDOPLAYERSET = childJSONObject.getString("PLAYERSETTING");
                    Y_SystemInfo.G_PLAYERURL = childJSONObject.getString("PLAYERURL");
                    Y_SystemInfo.v_EXSETTINGS = childJSONObject.getString("EXSETTINGS");

                    if (childJSONObject.has("MAXSUPID")) {
                        Y_SystemInfo.v_getMAXSUPID = Integer.parseInt(childJSONObject.getString("MAXSUPID"));
                    }
                    if (childJSONObject.has("MAXIDM")) {
                        Y_SystemInfo.v_getMAXIDM = Integer.parseInt(childJSONObject.getString("MAXIDM"));
                    }
                    if (childJSONObject.has("MAXIDA")) {
                        Y_SystemInfo.v_getMAXIDA = Integer.parseInt(childJSONObject.getString("MAXIDA"));
                    }
                }
                UpdateLocalData(Y_SystemInfo.v_selContentID);
                RefillLocalVariables();


                // Opening depends on v_selTyp from the row click: EDOC opens or downloads the
                // file, ENOT and LINK open the URL in Y_WebView, and LVID, RVID and INTR go
                // through OpenVideo. Any other type, such as TEST, opens nothing here but still
                // redraws the list.
                if (StatusAction()) {
                    if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("EDOC")) {
                        OpenLocalFile(Y_SystemInfo.v_getFLNM, Y_SystemInfo.v_getURL);
                    } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("ENOT") || Y_SystemInfo.v_selTyp.equalsIgnoreCase("LINK")) {
                        Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_getURL;
                        Y_SystemInfo.WebViewSub = Y_SystemInfo.v_getEXNM;
                        Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                        Y_SystemInfo.context.startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
                    } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("LVID") || Y_SystemInfo.v_selTyp.equalsIgnoreCase("RVID") || Y_SystemInfo.v_selTyp.equalsIgnoreCase("INTR")) {
                        OpenVideo();
                    }
                    populate_listview();
                }
            } else {
                Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();

            }
        } catch (Exception e) {
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swip down to Refresh.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Stores the current test's details in preferences and starts S2_TestInstr. commit() writes
     * synchronously, so the values are saved before startActivity runs. A page type matching none
     * of the checks below leaves the stored test_type as it was.
     */
    public void OpenSelectedTest(String exid) {
        try {
            SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
            editor.putString("test_name", Y_SystemInfo.v_getEXID);
            editor.putString("test_ques_no", Y_SystemInfo.v_getQCNT);
            editor.putString("test_duration", Y_SystemInfo.v_getDUR);
            editor.putString("test_id", exid);
            editor.putString("TestID", exid);
            editor.putString("TestNo", Y_SystemInfo.v_getEXNO);
            Intent exam_prep = new Intent(Y_SystemInfo.context, S2_TestInstr.class);
            // APP OMR is checked first because that text also contains APP: a type of APP OMR
            // gives omr_open, while CBT or APP alone gives image_open and also copies the id and
            // number into v_test_id and v_test_no.
            if (Y_SystemInfo.v_getPGTYPE.contains("APP OMR")) {
                editor.putString("test_type", "omr_open");
            } else if (Y_SystemInfo.v_getPGTYPE.contains("OMR+CBT+APP") || Y_SystemInfo.v_getPGTYPE.contains("CBT") || Y_SystemInfo.v_getPGTYPE.contains("APP")) {
                editor.putString("test_type", "image_open");
                Y_SystemInfo.v_test_id = Y_SystemInfo.v_getEXID;
                Y_SystemInfo.v_test_no = Y_SystemInfo.v_getEXNO;
            }
            editor.commit();
            Y_SystemInfo.context.startActivity(exam_prep);
        } catch (Exception e) {
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe to Refresh.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Opens the video of the cached row whose exid is v_ID. An empty URL or a COMING or ABSENT
     * status produces a toast and a row redraw instead of the player. PENDING or OPENED first
     * starts a fresh chat fetch, since chat is set on here and the fetch runs whenever lab mode is
     * OFF. Any status that sets no message, such as PASSED, also reaches openPlayer with the row's
     * URL as the key.
     */
    public void display_VdoStsdata(String v_ID) {
        String message = "";
        try {
            // All fields come from the same index in the parallel lists, found with indexOf on
            // v_arr_AllEXID, so the lists must still hold the query that produced this row.
            if (Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_ID)).equalsIgnoreCase("")) {
                message = "Invalid Content. Swipe to Refresh.";
            } else {
                Y_SystemInfo.G_VKEY = Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_ID));
                Y_SystemInfo.G_STSTXT = Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_ID));
                Y_SystemInfo.G_VNAME = Y_SystemInfo.v_arr_AllEXNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_ID));
                Y_SystemInfo.G_VDESCR = Y_SystemInfo.v_arr_AllEDETAILS.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_ID));
                if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_ID)).equalsIgnoreCase("LVID")) {
                    Y_SystemInfo.G_STS = "1";
                } else {
                    Y_SystemInfo.G_STS = "0";
                }
                Y_SystemInfo.G_VDOCHATSET = "1";
                if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("COMING")) {
                    message = "Upcoming Video";
                } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("ABSENT")) {
                    message = "Missed Video";
                } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PENDING") || Y_SystemInfo.G_STSTXT.equalsIgnoreCase("OPENED")) {
                    if (((Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("1") || Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("2")) && Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF"))) {

                        // Chat tracking is reset before Async_VidoChatFatch is constructed, so the
                        // fetch begins without the previous video's list id and chat position.
                        Y_SystemInfo.v_GVDOLSTID = "";
                        Y_SystemInfo.v_MAXCHATID = 0;
                        Y_SystemInfo.v_vdochatFatchCall = "";
                        Y_SystemInfo.vCallIntervalMethod = "1";
                        try {
                            new Async_VidoChatFatch();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        if (!message.equalsIgnoreCase("")) {
            Toast.makeText(Y_SystemInfo.context, message, Toast.LENGTH_LONG).show();
            Y_SystemInfo.lstView.invalidateViews();
        } else {
            openPlayer(Y_SystemInfo.G_VKEY);
        }
    }

    /**
     * Returns true only when G_STSTXT is PENDING or OPENED, ignoring case. COMING, ABSENT and
     * PASSED show their own toast, and any other value, including an empty one, shows the
     * invalid-content toast; every false result also redraws the list rows.
     */
    public boolean StatusAction() {
        String G_REPLY = "Invalid Content. Swipe to Refresh.";
        try {
            if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("COMING")) {
                G_REPLY = "Upcoming Content";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("ABSENT")) {
                G_REPLY = "You Missed this Content";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PASSED")) {
                G_REPLY = "Viewing Time Over";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PENDING") || Y_SystemInfo.G_STSTXT.equalsIgnoreCase("OPENED")) {
                G_REPLY = "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (G_REPLY.equalsIgnoreCase("")) {
            return true;
        } else {
            Toast.makeText(Y_SystemInfo.context, G_REPLY, Toast.LENGTH_LONG).show();
            Y_SystemInfo.lstView.invalidateViews();
            return false;
        }
    }

    /**
     * Opens the item described by the global fields that ServerContentRecieved set. Lab mode is
     * forced OFF and chat is turned on only for live videos, so only an LVID item resets chat
     * tracking and starts Async_VidoChatFatch before the player opens; RVID and INTR items go
     * straight to openPlayer. An empty G_VKEY shows a toast and redraws the rows instead.
     */
    public void OpenVideo() {
        String message = "";
        try {
            if (Y_SystemInfo.G_VKEY.equalsIgnoreCase("")) {
                message = "Invalid Content. Swipe down to Refresh.";
            } else {
                Y_SystemInfo.v_LABMODE = "OFF";
                Y_SystemInfo.G_VDOCHATSET = "";
                if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("LVID")) {
                    Y_SystemInfo.G_VDOCHATSET = "1";
                }
                if (((Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("1") || Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("2")) && Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF"))) {
                    Y_SystemInfo.v_GVDOLSTID = "";
                    // the previous video's newest chat id would hide this one's older rows
                    Y_SystemInfo.v_MAXCHATID = 0;
                    Y_SystemInfo.v_vdochatFatchCall = "";
                    Y_SystemInfo.vCallIntervalMethod = "1";
                    try {
                        new Async_VidoChatFatch();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (!message.equalsIgnoreCase("")) {
            Toast.makeText(Y_SystemInfo.context, message, Toast.LENGTH_LONG).show();
            Y_SystemInfo.lstView.invalidateViews();
        } else {
            openPlayer(Y_SystemInfo.G_VKEY);
        }
    }

    /**
     * Chooses the player from the VIDEOPLAYER entry in v_EXSETTINGS, defaulting to YOUTUBE when
     * the settings are null, empty or have no usable entry. 0 gives YOUTUBE, 1 gives VIMEO, 2
     * gives JW, and any other value keeps the previous choice; with several VIDEOPLAYER entries,
     * the last valid one wins.
     */
    public String GetPlayer() {
        String v_PLAYER = "YOUTUBE";
        try {
            if (Y_SystemInfo.v_EXSETTINGS == null || Y_SystemInfo.v_EXSETTINGS.isEmpty() || Y_SystemInfo.v_EXSETTINGS.equalsIgnoreCase("")) {
                v_PLAYER = "YOUTUBE";
                return v_PLAYER;
            }
            // '|' is turned into '#' with a literal replace, so both characters separate entries;
            // "SHOWCHAT:1|VIDEOPLAYER:2" splits into SHOWCHAT:1 and VIDEOPLAYER:2 and gives JW.
            String G_STU_SETTING[] = Y_SystemInfo.v_EXSETTINGS.replace("|", "#").split("#");
            if (G_STU_SETTING.length > 0) {
                for (int a = 0; a < G_STU_SETTING.length; a++) {
                    if (G_STU_SETTING[a].contains(":")) {
                        String SETTING[] = G_STU_SETTING[a].split(":");
                        if (SETTING.length > 1 && !SETTING[1].equalsIgnoreCase("")) {
                            switch (SETTING[0].toUpperCase()) {
                                case "VIDEOPLAYER":
                                    if (SETTING[1].equalsIgnoreCase("0")) {
                                        v_PLAYER = "YOUTUBE";
                                    } else if (SETTING[1].equalsIgnoreCase("1")) {
                                        v_PLAYER = "VIMEO";
                                    } else if (SETTING[1].equalsIgnoreCase("2")) {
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
     * Copies the key, name and description into the player fields, starts a player screen, then
     * finishes this activity so Back does not return to it. Name and description are copied only
     * when non-empty, so an empty value keeps whatever was set before. With no player URL
     * C2_WebYoutubePlayVideo is used; with one, two specific package names get C2_PotraitVideoChat
     * and every other build gets C2_WebYoutubePlayVideoChat.
     */
    void openPlayer(String v_KEY) {
        try {

            Y_SystemInfo.v_videoId = v_KEY;
            if (!Y_SystemInfo.G_VNAME.equalsIgnoreCase("")) {
                Y_SystemInfo.v_VideoNm = Y_SystemInfo.G_VNAME.trim();
            }
            if (!Y_SystemInfo.G_VDESCR.equalsIgnoreCase("")) {
                Y_SystemInfo.v_VideoDesc = Y_SystemInfo.G_VDESCR.trim();
            }

            // The API key is read from the youtube_api_key string resource on each call, and
            // G_PLAYER is recomputed from the current v_EXSETTINGS.
            Y_SystemInfo.v_API_KEY = Y_SystemInfo.context.getResources().getString(R.string.youtube_api_key);
            Y_SystemInfo.G_PLAYER = GetPlayer();
            Intent play_video = new Intent(Y_SystemInfo.context, C2_WebYoutubePlayVideo.class);
            if (!Y_SystemInfo.G_PLAYERURL.equalsIgnoreCase("") && Y_SystemInfo.G_PLAYERURL != null && !Y_SystemInfo.G_PLAYERURL.isEmpty()) {
                play_video = new Intent(Y_SystemInfo.context, C2_WebYoutubePlayVideo.class);
            }

            if (!Y_SystemInfo.G_PLAYERURL.equalsIgnoreCase("") && Y_SystemInfo.G_PLAYERURL != null && !Y_SystemInfo.G_PLAYERURL.isEmpty()) {
                if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.excellentvisionexam")) {

                    Y_SystemInfo.v_PAGE = "C2_PotraitVideoChat";
                    play_video = new Intent(Y_SystemInfo.context, C2_PotraitVideoChat.class);


                } else if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.centuriondefenceacademystudentsapp")) {
                    Y_SystemInfo.v_PAGE = "C2_PotraitVideoChat";
                    play_video = new Intent(Y_SystemInfo.context, C2_PotraitVideoChat.class);
                } else {
                    play_video = new Intent(Y_SystemInfo.context, C2_WebYoutubePlayVideoChat.class);
                }
            }

            Y_SystemInfo.context.startActivity(play_video);
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true when a file with this name exists in <external storage>/<appNM>/Downloads and
     * the name resolves inside that folder, where appNM comes from preferences. Without storage
     * permission it shows a centred toast and returns false. A name with no '.' makes
     * substring(-1) throw, and the catch returns false, so such a document counts as not
     * downloaded.
     */
    boolean checkFileExist(String v_Filename, String v_fileURL) {
        try {

            if (Y_SystemInfo.StoragePerm) {
                File f1 = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
                boolean isFileExist = false;
                if (f1.exists()) {
                    v_fileURL = v_Filename.substring(v_Filename.lastIndexOf("."));
                    File f = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", v_Filename);
                    if (isInDownloadsFolder(v_Filename) && f.exists())
                        isFileExist = true;
                    else
                        isFileExist = false;
                }
                return isFileExist;
            } else {

                Toast toast = Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Resolves folder plus name to a canonical path and accepts it only if it still starts with
     * the canonical Downloads path. For example a.pdf resolves inside and passes, while ../a.pdf
     * resolves to the app folder and fails; an I/O error while resolving also returns false. The
     * download and open methods call it before any file is written or opened.
     */
    private boolean isInDownloadsFolder(String v_Filename) {
        try {
            File folder = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads");
            // The trailing separator keeps a sibling folder such as Downloads2 from passing the
            // prefix test.
            String base = folder.getCanonicalPath() + File.separator;
            return new File(folder, v_Filename).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Queues a system download of v_fileURL to <appNM>/Downloads/v_Filename in public external
     * storage. The name is checked first, and without storage permission nothing is queued.
     * DownloadManager runs the transfer in the background, so the file is not present yet when
     * this returns; invalidateViews redraws the rows so later draws can see it once it arrives.
     */
    void DownloadFile(String v_Filename, String v_fileURL) {
        try {
            if (Y_SystemInfo.StoragePerm) {
                if (!isInDownloadsFolder(v_Filename)) {
                    Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(Y_SystemInfo.context, "File Downloading...", Toast.LENGTH_LONG).show();
                DownloadManager mManager;
                DownloadManager.Request mRequest;
                mRequest = new DownloadManager.Request(Uri.parse(v_fileURL));
                mRequest.allowScanningByMediaScanner();
                // VISIBLE_NOTIFY_COMPLETED shows a notification while the download runs and keeps
                // it after it finishes.
                mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                File f1 = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
                if (!f1.exists()) {
                    f1.mkdir();
                }
                f1 = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads");
                if (!f1.exists()) {
                    f1.mkdir();
                }

                // The destination directory is relative to the external storage root, so the
                // download lands in the same <appNM>/Downloads path that checkFileExist and
                // OpenLocalFile build from Environment.getExternalStorageDirectory(); the two
                // mkdir calls above create the app folder before its Downloads child.
                mRequest.setDestinationInExternalPublicDir("/" +Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", v_Filename);
                mRequest.setTitle(v_Filename);
                mRequest.setDescription(v_Filename);
                mManager = (DownloadManager) Y_SystemInfo.context.getSystemService(Context.DOWNLOAD_SERVICE);
                mManager.enqueue(mRequest);
                Y_SystemInfo.lstView.invalidateViews();
            } else {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void OpenLocalFile(String v_Filename, String v_fileURL) {
        try {
            if (!isInDownloadsFolder(v_Filename)) {
                Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                return;
            }

            if (Y_SystemInfo.StoragePerm) {
                File f1 = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
                if (!f1.exists()) {
                    DownloadFile(v_Filename, v_fileURL);
                } else {
                    String extension = "";
                    f1 = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", v_Filename);
                    if (!f1.exists()) {
                        DownloadFile(v_Filename, v_fileURL);
                        return;
                    }
                    f1 = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", v_Filename);
                    MimeTypeMap myMime = MimeTypeMap.getSingleton();
                    Intent newIntent = new Intent(Intent.ACTION_VIEW);
                    // The extension keeps its leading dot, for example .pdf for notes.pdf, and
                    // that dotted text is what the fallback compares with .pdf.
                    extension = v_Filename.substring(v_Filename.lastIndexOf("."));
                    String mimeType = myMime.getMimeTypeFromExtension(extension);
                    if (mimeType == null) {
                        if (extension.equalsIgnoreCase(".pdf")) {
                            mimeType = "application/pdf";
                        } else {
                            mimeType = "*/*";
                        }
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri mFile = FileProvider.getUriForFile(Y_SystemInfo.context, Y_SystemInfo.v_package_name + ".provider", f1);
                        newIntent.setDataAndType(mFile, mimeType);
                        newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        newIntent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", v_Filename)), mimeType);
                    }
                    Y_SystemInfo.lstView.invalidateViews();
                    Y_SystemInfo.context.startActivity(newIntent);
                }

            } else {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same steps as OpenLocalFile, except that the list rows are not redrawn before the viewer
     * starts.
     */
    void OpenDownloadedFile(String v_Filename, String v_fileURL) {
        try {
            if (!isInDownloadsFolder(v_Filename)) {
                Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                return;
            }
            if (Y_SystemInfo.StoragePerm) {
                File f1 = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
                if (!f1.exists()) {
                    DownloadFile(v_Filename, v_fileURL);
                } else {
                    String extension = "";
                    f1 = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", v_Filename);
                    if (!f1.exists()) {
                        DownloadFile(v_Filename, v_fileURL);
                        return;
                    }
                    f1 = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", v_Filename);
                    MimeTypeMap myMime = MimeTypeMap.getSingleton();
                    Intent newIntent = new Intent(Intent.ACTION_VIEW);
                    extension = v_Filename.substring(v_Filename.lastIndexOf("."));
                    String mimeType = myMime.getMimeTypeFromExtension(extension);
                    if (mimeType == null) {
                        if (extension.equalsIgnoreCase(".pdf")) {
                            mimeType = "application/pdf";
                        } else {
                            mimeType = "*/*";
                        }
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri mFile = FileProvider.getUriForFile(Y_SystemInfo.context, Y_SystemInfo.v_package_name + ".provider", f1);
                        newIntent.setDataAndType(mFile, mimeType);
                        newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        newIntent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", v_Filename)), mimeType);
                    }
                    Y_SystemInfo.context.startActivity(newIntent);
                }
            } else {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only a grant for request code 3 sets StoragePerm; a denial, or an empty result from a
     * cancelled request, leaves it unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Y_SystemInfo.StoragePerm = true;
        }
    }

    /**
     * Back always starts C0_SubjectVideo with a new intent and closes this screen, instead of
     * returning to whatever screen was below it.
     */
    @Override
    public void onBackPressed() {
        Intent subjectIntent = new Intent(Y_SystemInfo.context, C0_SubjectVideo.class);
        Y_SystemInfo.context.startActivity(subjectIntent);
        finish();
    }

    /**
     * Adapter over the titles and exids built by populate_listview; every other row field is read
     * from the parallel v_arr_All* lists through the index of the row's exid. Creating it
     * dismisses the shared progress dialog, so each list redraw closes that dialog.
     */
    public class CustomAdapter extends BaseAdapter {
        /**
         * Row titles, one per row; with no data it holds the single no-items text.
         */
        ArrayList<String> result;
        ArrayList<String> imageId;
        /**
         * Exid per row, parallel to result; the click listener reads it by the position stored as
         * the row view's id.
         */
        ArrayList<String> exID;
        private LayoutInflater inflater = null;

        public CustomAdapter(ArrayList<String> names, ArrayList<String> ids) {
            result = names;
            exID = ids;
            inflater = (LayoutInflater) Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        @Override
        public Object getItem(int position) {
            return position;
        }

        /**
         * Every row reports disabled, so the ListView neither handles item clicks nor shows
         * selection; taps are handled by the OnClickListener that getView sets on each row view.
         */
        @Override
        public boolean isEnabled(int position) {

            return false;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * References to one row's views; getView builds a new one on every call rather than
         * keeping it in the view's tag.
         */
        public class Holder {
            TextView title;
            TextView lgndLeft;
            TextView lgndRight;
            TextView ttlDate;
            TextView Category;
            TextView AttDate;
            TextView txtNoDataMsg;
        }

        /**
         * Inflates a fresh row for every position, ignoring convertView, and fills it from the
         * parallel lists using the index of this row's exid. With no data the row shows only
         * txtNoDataMsg. Otherwise the left legend takes a colour and label from the page type, the
         * right legend a colour from the status, and the text shows title, category, date range
         * with duration, and an activity date from sdt.
         */
        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            View rowView;
            rowView = inflater.inflate(R.layout.c1_row_video, null);
            try {
                holder.lgndLeft = (TextView) rowView.findViewById(R.id.lgndLeft);
                holder.lgndLeft.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTWHITE));

                holder.ttlDate = (TextView) rowView.findViewById(R.id.ttlDate);
                holder.title = (TextView) rowView.findViewById(R.id.title);
                holder.Category = (TextView) rowView.findViewById(R.id.Category);

                holder.AttDate = (TextView) rowView.findViewById(R.id.attDate);

                holder.lgndRight = (TextView) rowView.findViewById(R.id.lgndRight);

                holder.txtNoDataMsg = (TextView) rowView.findViewById(R.id.txtNoDataMsg);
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

                    String items = result.get(pos);
                    String exID_selected = exID.get(pos);
                    // Only the text before the first ':' is shown, so "Unit 3: Motion" displays as
                    // "Unit 3".
                    String[] titleParts = items.split(":");
                    holder.title.setText(titleParts[0]);

                    // The left legend colour follows the type code, ignoring case; an unlisted
                    // type, such as a TEST code, gets the LF_TEST_CBT colour, and an empty type
                    // keeps the layout's colour.
                    if (!Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected)).equalsIgnoreCase("")) {
                        switch (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected)).toUpperCase()) {
                            case "RVID":// Recorded Video
                                holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_RECORD));
                                break;
                            case "LVID":// Live Video
                                holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_LIVE));
                                break;
                            case "EDOC":// Document
                                holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_DOC));
                                break;
                            case "ENOT":// Notes
                                holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_NOTES));
                                break;
                            case "MDOC":// MDOC
                                holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_MDOC));
                                break;
                            case "LINK":// LINK
                                holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_LINK));
                                break;
                            case "INTR":// Interactive
                                holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_INTERACTIVE));
                                break;
                            default:
                                holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_TEST_CBT));
                                break;

                        }
                    }
                    // The right legend colour follows the status, ignoring case; an unlisted or
                    // empty status keeps the layout's colour.
                    if (!Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected)).equalsIgnoreCase("")) {
                        switch (Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected)).toUpperCase()) {
                            case "COMING":// Upcoming Video,Document,Notes,Links
                                holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_COMING));
                                break;
                            case "ABSENT":// Missed Video,Document,Notes,Links
                                holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_MISS));
                                break;
                            case "PASSED":// Expired Video,Document,Notes,Links
                                holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_PASSED));
                                break;
                            case "PENDING":// Running Video,Document,Notes,Links
                                holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_PENDING));
                                break;
                            case "OPENED":// open Video,Document,Notes,Links
                                holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_OPEN));
                                break;
                            case "INVALID":// Invalid Video,Document,Notes,Links
                                holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_INVALID));
                                break;
                        }
                    }

                    // Start and end are formatted through Y_SystemInfo.ConvertDateTimeFormat; the
                    // date line below is set only when both raw values are non-empty, so a row
                    // lacking either keeps the layout's text.
                    String v_startDt = new Y_SystemInfo().ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected)));
                    String v_endDt = new Y_SystemInfo().ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected)));
                    String v_exdur = "";
                    // The duration suffix is added unless EXDUR is "0": an EXDUR of 45 gives "  |
                    // 45 Min." after the end date.
                    v_exdur = (Y_SystemInfo.v_arr_AllEXDUR != null && !Y_SystemInfo.v_arr_AllEXDUR.isEmpty() && Y_SystemInfo.v_arr_AllEXDUR.size() > 0 && !Y_SystemInfo.v_arr_AllEXDUR.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected)).equalsIgnoreCase("0")) ? "  |  " + Y_SystemInfo.v_arr_AllEXDUR.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected)) + " Min." : "";
                    if (!Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected)).equalsIgnoreCase("")) {
                        // Each '#' in a category is shown as '-', so 2#Algebra appears as
                        // 2-Algebra here, while the spinner shows only the part after '#'.
                        String v_Category = Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected)).replace("#", "-");
                        holder.Category.setText(v_Category);
                    }

                    if (!Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected)).equalsIgnoreCase("")) {
                        if (!Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected)).equalsIgnoreCase("")) {
                            holder.ttlDate.setText(v_startDt + "  |  " + v_endDt + v_exdur);
                        }
                    }
                    // The legend label names the type: RVID gives Video, LVID Live, ENOT Notes,
                    // EDOC Docs, LINK Links, and any type containing TEST gives Test.
                    String vButtonStr = "";
                    String pageType;
                    pageType = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected));
                    if (pageType.equalsIgnoreCase("RVID")) {
                        vButtonStr = "Video";
                    } else if (pageType.equalsIgnoreCase("LVID")) {
                        vButtonStr = "Live";
                    } else if (pageType.equalsIgnoreCase("ENOT")) {
                        vButtonStr = "Notes";
                    } else if (pageType.equalsIgnoreCase("EDOC")) {
                        vButtonStr = "Docs";
                    } else if (pageType.equalsIgnoreCase("LINK")) {
                        vButtonStr = "Links";
                    } else if (pageType.contains("TEST")) {
                        vButtonStr = "Test";
                    } else {
                        // other page types are shown as they are
                        vButtonStr = pageType;
                    }


                    holder.lgndLeft.setText(vButtonStr);
                    holder.AttDate.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.H5_COLOR));
                    // A non-empty sdt adds an activity line whose verb depends on the type; for
                    // example an RVID row with sdt set shows "Viewed on" followed by the formatted
                    // date. Types outside the listed ones leave attDate as the layout has it.
                    if (!Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected)).equalsIgnoreCase("")) {
                        if (!Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected)).isEmpty()) {
                            if (Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected)) != null) {
                                v_startDt = new Y_SystemInfo().ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected)));
                                if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected)).equalsIgnoreCase("RVID")) {
                                    holder.AttDate.setVisibility(View.VISIBLE);
                                    holder.AttDate.setText("Viewed on " + v_startDt);
                                } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected)).equalsIgnoreCase("LVID")) {
                                    holder.AttDate.setVisibility(View.VISIBLE);
                                    holder.AttDate.setText("Attended on " + v_startDt);
                                } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected)).equalsIgnoreCase("ENOT")) {
                                    holder.AttDate.setVisibility(View.VISIBLE);
                                    holder.AttDate.setText("Read on " + v_startDt);
                                } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected)).equalsIgnoreCase("EDOC")) {
                                    holder.AttDate.setVisibility(View.VISIBLE);
                                    holder.AttDate.setText("Downloaded on " + v_startDt);
                                } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected)).equalsIgnoreCase("LINK")) {
                                    holder.AttDate.setVisibility(View.VISIBLE);
                                    holder.AttDate.setText("Opened on " + v_startDt);
                                } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected)).contains("TEST")) {
                                    holder.AttDate.setVisibility(View.VISIBLE);
                                    holder.AttDate.setText("Started on " + v_startDt);
                                }
                            }
                        }
                    }


                    // For documents, a file already present in the Downloads folder replaces the
                    // status colour with the opened colour; equalsIgnoreCase lets eDoc match the
                    // EDOC code. This runs checkFileExist, and so a file-system check, on every
                    // draw of a document row.
                    if (!Y_SystemInfo.v_arr_AllPGTYPE.isEmpty()) {
                        if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected)).equalsIgnoreCase("eDoc")) {
                            boolean isFileExist = (!Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected)).equalsIgnoreCase("")) ? checkFileExist(Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected)), "") : false;
                            if (isFileExist) {
                                holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_OPEN));
                            }
                        }
                    }

                }


                // Rows on the NEXT tab and the no-data row get no click listener, so items
                // starting in the coming days cannot be opened from the list.
                if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT") || Y_SystemInfo.v_arr_AllEXID.size() == 0) {

                } else {
                    // The row's id is set to its position so the shared listener can read it back
                    // with v.getId() and find the exid in exID.
                    rowView.setId(pos);

                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int ID_POS = v.getId();
                            String exID_selected = exID.get(ID_POS);
                            // A tap records the item id and type in v_selContentID and v_selTyp
                            // for ServerContentRecieved. A document already on the device is
                            // marked OPENED in the table and opened directly with no server call;
                            // the other handled types, and a document not yet downloaded, go
                            // through CheckServerCourse. The TEST check is an exact match, so a
                            // longer type that only contains TEST reaches the invalid-content
                            // toast.
                            if (!Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected)).equalsIgnoreCase("")) {
                                Y_SystemInfo.v_selContentID = exID_selected;
                                Y_SystemInfo.v_selTyp = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected));
                                if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("EDOC")) {
                                    boolean isFileExist = (!Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected)).equalsIgnoreCase("")) ? checkFileExist(Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected)), "") : false;
                                    if (isFileExist) {
                                        String flName = Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected));
                                        String fileUrl = Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_selected));
                                        UpdateLocalStatus(Y_SystemInfo.v_selContentID, "OPENED");
                                        OpenLocalFile(flName, fileUrl);
                                    } else {
                                        CheckServerCourse();
                                    }
                                } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("ENOT") || Y_SystemInfo.v_selTyp.equalsIgnoreCase("LINK")) {
                                    CheckServerCourse();
                                } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("RVID")) {
                                    CheckServerCourse();
                                } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("LVID")) {
                                    CheckServerCourse();
                                } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("TEST")) {
                                    CheckServerCourse();
                                } else {
                                    Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });

                }

            } catch (Exception ex) {
                ex.printStackTrace();

            }

            return rowView;
        }

    }

}
