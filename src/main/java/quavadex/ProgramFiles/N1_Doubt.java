package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_CheckServerContent;
import quavadex.ApiFile.Async_DoubtChatFatch;
import quavadex.ApiFile.Async_GetServerCourse;
import quavadex.ApiFile.Async_GetServerSwipe;

import android.Manifest;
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

public class N1_Doubt extends AppCompatActivity {
    /**
     * Shows the selected subject name, set once in onCreate from the selsubdoubtid/selsubdoubtnm
     * preferences.
     */
    TextView txtSubNM1;
    Spinner ddlMonth;

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only accepts a result
     * that carries this same value.
     */
    private final int REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every shared helper below reads Y_SystemInfo.context, so it has to point at this
        // activity before the preferences are opened through it on the next lines.
        Y_SystemInfo.context = this;
        // BTNCLICK calls the swipe API whenever this flag reads SWIPE, so it is cleared here;
        // otherwise a flag left by an earlier screen would trigger a swipe request on the first
        // tab redraw.
        Y_SystemInfo.v_CallSwipeQuery = "";

        Y_SystemInfo.sharedPreferences = Y_SystemInfo.context.getSharedPreferences("user_data", MODE_PRIVATE);
        // Each read falls back to an empty string when the key is missing, so later string
        // comparisons on these fields do not meet null from this source.
        Y_SystemInfo.v_callAllApi = Y_SystemInfo.sharedPreferences.getString("callallapi", "");
        Y_SystemInfo.v_SelSubDoubtID = Y_SystemInfo.sharedPreferences.getString("selsubdoubtid", "");
        Y_SystemInfo.v_SelSubDoubtNM = Y_SystemInfo.sharedPreferences.getString("selsubdoubtnm", "");
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");
        // Runs before setContentView so that any theme it applies is in place when the layout is
        // inflated.
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));

        setContentView(R.layout.n1_layout_doubt);

        // Cleared here and recomputed only by getMaxExid, which scans the exid column.
        Y_SystemInfo.v_MAXEXID = 0;
        Y_SystemInfo.context = this;
        Y_SystemInfo.v_text_1 = "frm_act_All";

        //***************************************************Action Bar ****************************************************************************************
        Y_SystemInfo.actionBar = getSupportActionBar();

        String frmMainTitle = "Doubts";
        if (Y_SystemInfo.v_package_name.equalsIgnoreCase("sampleapp.hostelchat")) {
            frmMainTitle = "Chat";
        }

        // The course name is compared with the literal text null, which counts as having no course
        // name; only a real name is added to the title, for example Doubts: Physics.
        if (!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null")) {
            Y_SystemInfo.constant_data_file.set_ActionBar(frmMainTitle + ": " + Y_SystemInfo.v_SCOURSENM, "");
        } else {
            Y_SystemInfo.constant_data_file.set_ActionBar(frmMainTitle, "");
        }

        // The buttons act as tabs by their click handlers, not their ids: btnToday selects NEW,
        // btnPrevWk selects PENDING and btnNxtWk selects NEXT.
        Y_SystemInfo.btnToday = (Button) findViewById(R.id.btnToday);
        Y_SystemInfo.btnNxtWk = (Button) findViewById(R.id.btnNxtWeek);
        Y_SystemInfo.btnPrevWk = (Button) findViewById(R.id.btnPrevWeek);

        txtSubNM1 = (TextView) findViewById(R.id.txtSubNM1);
        txtSubNM1.setText(Y_SystemInfo.v_SelSubDoubtNM);

        // The spinner with id ddlCategory is kept in the shared ddlMonth field and holds chapter
        // or category names, filled by fillCategoryDDL.
        Y_SystemInfo.ddlMonth = (Spinner) findViewById(R.id.ddlCategory);
        Y_SystemInfo.lstView = (ListView) findViewById(R.id.DataListView);

        // cid is stored as an int and defaults to 0; mid and pin default to empty strings.
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");

        //**************************************************   SQLITE    ************************************************************************************
        Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", MODE_PRIVATE, null);
        // All 22 columns are text, so ORDER BY on exid or exstdt compares strings. Nothing in this
        // class inserts rows; it only reads rows and updates rows whose exid already exists.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS doubtlist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, "
                + "pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, "
                + "section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, "
                + "edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, "
                + "exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, "
                + "uploadbeforetime VARCHAR, exdur VARCHAR);");
        //***************************************************************************************************************************************

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When the prompt is shown, StoragePerm is set by onRequestPermissionsResult once the
            // user grants it, and the file methods below refuse to work until then. Below API 23
            // the permission is granted at install, so it is set directly.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS);
            } else {
                Y_SystemInfo.StoragePerm = true;
            }
        } else {
            Y_SystemInfo.StoragePerm = true;
        }


        // The result is not used here; call_api and the other server calls check connectivity
        // again themselves.
        Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);

        //**********************************************   SWIPE    ************************************************************************************
        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        // call_api runs before the SWIPE flag is set, so when offline its synchronous BTNCLICK
        // still sees an empty flag and does not call the swipe API; the flag then stays set until
        // a later BTNCLICK consumes it.
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                call_api();
                Y_SystemInfo.v_CallSwipeQuery = "SWIPE";
            }
        });
        //*********************************************************************************************************************************************
        //Get Ads Data****************************************************************************
        new Y_SystemInfo().FillAdsData("Doubt");
        //****************************************************************************************

        // before call_api, whose offline branch draws this tab
        if (Y_SystemInfo.v_ActiveDoubtBtn == null) {
            // The tab is static, so a value from an earlier visit is kept and the screen reopens
            // on the tab last used.
            Y_SystemInfo.v_ActiveDoubtBtn = "NEW";
        }

//        *************************************************************************************************************************************
//        Start Execution
        call_api();
//        *************************************************************************************************************************************

        Y_SystemInfo.btnToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab stores its name before calling BTNCLICK, because the offline branches
                // of call_api and call_SwipeApi redraw whatever v_ActiveDoubtBtn holds.
                Y_SystemInfo.v_ActiveDoubtBtn = "NEW";
                BTNCLICK("NEW");
            }
        });

        Y_SystemInfo.btnPrevWk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Y_SystemInfo.v_ActiveDoubtBtn = "PENDING";
                BTNCLICK("PENDING");
            }
        });

        Y_SystemInfo.btnNxtWk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Y_SystemInfo.v_ActiveDoubtBtn = "NEXT";
                BTNCLICK("NEXT");
            }
        });

        //*********************************************Category DDL*****************************************************************************
        Y_SystemInfo.ddlMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Position 0 is the placeholder entry. BTNCLICK resets the spinner to 0 when a tab
                // is pressed; that selection fires this listener again but is ignored here, so tab
                // clicks and the spinner do not call each other in a loop.
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) {
                    Y_SystemInfo.v_ActiveDoubtBtn = "CATEGORY";
                    // The position indexes v_arr_DistinctCategory directly, which only matches
                    // while that list is the spinner's adapter data, as set by fillCategoryDDL.
                    Y_SystemInfo.v_selDate = Y_SystemInfo.v_arr_DistinctCategory.get(arg2);
                    Y_SystemInfo.v_selAction = "CATEGORY";
                    BTNCLICK("CATEGORY");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        //*********************************************Category DDL END*************************************************************************
        //***********************************  Member Info ******************************************************************************************
        TextView txtMemberInfo = (TextView) findViewById(R.id.txtMemberInfo);
        new Y_SystemInfo().MemberInfo(txtMemberInfo);
        //******************************************************************************************************************************************
    }

    /**
     * Restyles the tabs and records the chosen view, then reloads the list. All three buttons are
     * first reset to the default colours, so only the button for the chosen case ends up
     * highlighted; CATEGORY matches no case and leaves every button plain. Aliases share a branch:
     * NEW and TODAY light btnToday, PASSED, PREV and PENDING light btnPrevWk, NEXT lights
     * btnNxtWk.
     */
    public void BTNCLICK(String p_selDate) {
        Y_SystemInfo.btnToday.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnPrevWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnNxtWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));

        Y_SystemInfo.btnToday.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        Y_SystemInfo.btnPrevWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        Y_SystemInfo.btnNxtWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));

        switch (p_selDate) {
            case "NEW":
            case "TODAY":
                // Choosing a tab drops any category filter by moving the spinner back to its
                // placeholder; the check avoids a needless selection when it is already at 0.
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


        // For CATEGORY the spinner listener has already put the category name in v_selDate, so it
        // is kept rather than overwritten with the word CATEGORY.
        if (!p_selDate.equalsIgnoreCase("CATEGORY")) {
            Y_SystemInfo.v_selDate = p_selDate;
        }
        Y_SystemInfo.v_selAction = p_selDate;

        //--------------------------------Api call swipe function----------------------------------------------------
        if (Y_SystemInfo.v_CallSwipeQuery.equalsIgnoreCase("SWIPE")) {
            Y_SystemInfo.v_CallSwipeQuery = "";
            call_SwipeApi();
        }
        //-----------------------------------------------------------------------------------------------------------

        getLocalCourse();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Passes the tapped menu item id and the screen key Doubt to the shared help dialog, then
        // lets the superclass complete normal menu handling.
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "Doubt");
        return super.onOptionsItemSelected(item);
    }

    //------------------------------------------------Call Server-----------------------------------------------------------------------------//
    void call_api() {
        // Online, this only prepares a progress dialog and starts Async_GetServerCourse. Offline,
        // it redraws the saved tab from local rows, stops the swipe spinner and shows the
        // no-refresh toast. Exceptions are only printed.
        try {
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");
                new Async_GetServerCourse();
            } else {
                BTNCLICK(Y_SystemInfo.v_ActiveDoubtBtn);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //------------------------------------------------Call Swipe Server-----------------------------------------------------------------------------//
    void call_SwipeApi() {
        // Same pattern as call_api but starts Async_GetServerSwipe; the offline branch also
        // dismisses the shared progress dialog, which assumes an earlier call created it.
        try {
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");
                new Async_GetServerSwipe();
            } else {
                Y_SystemInfo.progressDialog.dismiss();
                BTNCLICK(Y_SystemInfo.v_ActiveDoubtBtn);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            Y_SystemInfo.progressDialog.dismiss();
            e.printStackTrace();
        }
    }
    //------------------------------------------------------------------------------------------------

    public void OnSwipeDataRecieved() {
        // Handles the swipe response: the scratch fields are blanked, then each JSON element is
        // copied into them and written to its row by EXID. Afterwards the parallel lists are
        // reloaded and the list is redrawn. A missing key, bad JSON or an empty array throws into
        // the catch, which shows the refresh toast.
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

            String CNAME = Y_SystemInfo.v_CNAME;
            String sname = Y_SystemInfo.v_st_name;

            JSONObject jsonRootObject = new JSONObject(Y_SystemInfo.v_responseSwipeQuery);

            // Success is read from the MSG field of the first element only; if it is not true,
            // none of the elements are applied.
            JSONArray jsonArray1 = jsonRootObject.getJSONArray("GetSwipAllocatedQuery_20719");
            String msg = jsonArray1.getJSONObject(0).getString("MSG");

            if (msg.equalsIgnoreCase("true")) {
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(i);

                    Y_SystemInfo.v_getEXNM = jsonObject.getString("EXNM");
                    Y_SystemInfo.v_getEXSTDT = jsonObject.getString("EXSTDT");
                    Y_SystemInfo.v_getEXENDT = jsonObject.getString("EXENDT");
                    Y_SystemInfo.v_getCATEGORY = jsonObject.getString("CATEGORY");
                    Y_SystemInfo.v_getSECTION = jsonObject.getString("SECTIONS");
                    Y_SystemInfo.v_getSECTIONID = jsonObject.getString("SECTIONID");
                    Y_SystemInfo.v_getPGTYPE = jsonObject.getString("PGTYPE");
                    Y_SystemInfo.v_getSDT = jsonObject.getString("SDT");
                    Y_SystemInfo.v_getEDT = jsonObject.getString("EDT");
                    Y_SystemInfo.v_getQTIME = jsonObject.getString("QTIME");
                    Y_SystemInfo.v_getEDETAILS = jsonObject.getString("EDETAILS");
                    Y_SystemInfo.v_getURL = jsonObject.getString("URL");
                    Y_SystemInfo.v_getQCNT = jsonObject.getString("QCNT");
                    Y_SystemInfo.v_getSERVERDATE = jsonObject.getString("GETSERVERDATE");
                    Y_SystemInfo.v_getFLNM = jsonObject.getString("FLNM");

                    Y_SystemInfo.G_CAT = jsonObject.getString("CATEGORY");
                    // G_VID comes from the item last tapped, not from the response, so every
                    // element in the loop sets the same value.
                    Y_SystemInfo.G_VID = Y_SystemInfo.v_selContentID;
                    Y_SystemInfo.G_VNAME = jsonObject.getString("EXNM");
                    Y_SystemInfo.G_VDESCR = jsonObject.getString("DESCR");
                    Y_SystemInfo.G_VKEY = jsonObject.getString("URL");
                    // Only an exact LVID page type, in any letter case, gives G_STS 1; every other
                    // type gives 0.
                    if (jsonObject.getString("PGTYPE").equalsIgnoreCase("LVID")) {
                        Y_SystemInfo.G_STS = "1";
                    } else {
                        Y_SystemInfo.G_STS = "0";
                    }
                    Y_SystemInfo.G_VSDT = jsonObject.getString("EXSTDT");
                    Y_SystemInfo.G_STSTXT = jsonObject.getString("STSTXT");
                    Y_SystemInfo.G_VDOCHATSET = jsonObject.getString("CHATSETTING");
                    Y_SystemInfo.G_VDOPLAYERSET = jsonObject.getString("PLAYERSETTING");
                    Y_SystemInfo.G_PLAYERURL = jsonObject.getString("PLAYERURL");

                    // UpdateLocalData reads the v_get* and G_STSTXT fields just set above, so
                    // these assignments must come before this call; an EXID with no local row
                    // changes nothing.
                    UpdateLocalData(jsonObject.getString("EXID"));
                }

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
     * Overwrites 14 columns of the row whose exid equals EXID, using the shared scratch fields as
     * bound parameters; the values go through binding, not string concatenation. The sts column
     * receives G_STSTXT, the status text from the latest parsed element. If no row matches, the
     * update changes nothing, and SQL errors are only printed.
     */
    public void UpdateLocalData(String EXID) {
        try {
            String sql = "Update doubtlist set exnm=?,exstdt=?, "
                    + "exendt=?, pgtype=?, "
                    + "category=?, sdt=?, "
                    + "edt=?, section=?, "
                    + "sectionid=?, qtime=?, "
                    + "edetails=?, url=?,"
                    + "qcnt=?, sts=? "
                    + " where exid=? ";
            Y_SystemInfo.sqLiteDatabase.execSQL(sql, new Object[]{
                    Y_SystemInfo.v_getEXNM, Y_SystemInfo.v_getEXSTDT,
                    Y_SystemInfo.v_getEXENDT, Y_SystemInfo.v_getPGTYPE,
                    Y_SystemInfo.v_getCATEGORY, Y_SystemInfo.v_getSDT,
                    Y_SystemInfo.v_getEDT, Y_SystemInfo.v_getSECTION,
                    Y_SystemInfo.v_getSECTIONID, Y_SystemInfo.v_getQTIME,
                    Y_SystemInfo.v_getEDETAILS, Y_SystemInfo.v_getURL,
                    Y_SystemInfo.v_getQCNT, Y_SystemInfo.G_STSTXT,
                    EXID});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects every exid, parses each as an int and keeps the largest in v_MAXEXID. The text
     * ORDER BY does not affect the result: for stored ids 10 and 9, text order gives 10 then 9,
     * and Collections.max still returns 10. A non-numeric exid makes parseInt throw, leaving
     * v_MAXEXID at 0.
     */
    public void getMaxExid() {
        try {
            Y_SystemInfo.v_MAXEXID = 0;
            List<Integer> list = new ArrayList<Integer>();
            String query = "select exid from doubtlist order by exid";
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    list.add(Integer.parseInt(cursor.getString(cursor.getColumnIndex("exid"))));
                    cursor.moveToNext();
                }
            }
            if (!list.isEmpty() && list.size() > 0) {
                Y_SystemInfo.v_MAXEXID = Collections.max(list);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the 17 parallel lists from doubtlist for the selected subject without redrawing when
     * rows exist; callers such as OnSwipeDataRecieved and ServerContentRecieved call
     * populate_listview themselves afterwards. When nothing matches, the lists stay empty and this
     * method draws the empty list itself.
     */
    public void RefillLocalVariables() {
        try {
            String strEXID = "";
            String strEXNM = "";
            String strEXSTDT = "";
            String strEXENDT = "";
            String strPGTYPE = "";
            String strCATEGORY = "";
            String strSDT = "";
            String strEDT = "";
            String strSECTIONS = "";
            String strSECTIONID = "";
            String strQTIME = "";
            String strEDETAILS = "";
            String strQCNT = "";
            String strURL = "";
            String strSTS = "";
            String strEXSETTINGS = "";
            String strFLNM = "";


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

            // The subject id string is pasted into the IN list as written, so a value of 3,7 gives
            // sectionid in(3,7).
            String q1 = "Select * from doubtlist where sectionid in(" + Y_SystemInfo.v_SelSubDoubtID + ") ";
            // Only the first four characters of pgtype are compared, so a type such as LIVE2 is
            // kept alongside exact LIVE rows.
            String q2 = q1 + "and substr(pgtype,1,4) in('CHAT','LIVE', 'LVID','RVID','ENOT','EDOC')";


            // Rows come out with the latest exstdt text first, then by ord and exid, which is the
            // order the list shows them in.
            final Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(q2 + "order by exstdt desc, ord, exid", null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    strEXID = cursor.getString(cursor.getColumnIndex("exid"));
                    strEXNM = cursor.getString(cursor.getColumnIndex("exnm"));
                    strEXSTDT = cursor.getString(cursor.getColumnIndex("exstdt"));
                    strEXENDT = cursor.getString(cursor.getColumnIndex("exendt"));
                    strPGTYPE = cursor.getString(cursor.getColumnIndex("pgtype"));
                    strCATEGORY = cursor.getString(cursor.getColumnIndex("category"));
                    strSDT = cursor.getString(cursor.getColumnIndex("sdt"));
                    strEDT = cursor.getString(cursor.getColumnIndex("edt"));
                    strSECTIONS = cursor.getString(cursor.getColumnIndex("section"));
                    strSECTIONID = cursor.getString(cursor.getColumnIndex("sectionid"));
                    strQTIME = cursor.getString(cursor.getColumnIndex("qtime"));
                    strEDETAILS = cursor.getString(cursor.getColumnIndex("edetails"));
                    strURL = cursor.getString(cursor.getColumnIndex("url"));
                    strQCNT = cursor.getString(cursor.getColumnIndex("qcnt"));
                    strSTS = cursor.getString(cursor.getColumnIndex("sts"));
                    strEXSETTINGS = cursor.getString(cursor.getColumnIndex("exsettings"));
                    strFLNM = cursor.getString(cursor.getColumnIndex("flnm"));


                    // Each row adds exactly one entry to every list, so index i refers to the same
                    // row in all 17; the adapter depends on this when it finds a row with
                    // v_arr_AllEXID.indexOf and reads the other lists at that index.
                    Y_SystemInfo.v_arr_AllEXID.add(strEXID);
                    Y_SystemInfo.v_arr_AllEXNM.add(strEXNM);
                    Y_SystemInfo.v_arr_AllEXSTDT.add(strEXSTDT);
                    Y_SystemInfo.v_arr_AllEXENDT.add(strEXENDT);
                    Y_SystemInfo.v_arr_AllPGTYPE.add(strPGTYPE);
                    Y_SystemInfo.v_arr_AllCATEGORY.add(strCATEGORY);
                    Y_SystemInfo.v_arr_AllSDT.add(strSDT);
                    Y_SystemInfo.v_arr_AllEDT.add(strEDT);
                    Y_SystemInfo.v_arr_AllSECTIONS.add(strSECTIONS);
                    Y_SystemInfo.v_arr_AllSECTIONID.add(strSECTIONID);
                    Y_SystemInfo.v_arr_AllQTIME.add(strQTIME);
                    Y_SystemInfo.v_arr_AllEDETAILS.add(strEDETAILS);
                    Y_SystemInfo.v_arr_AllURL.add(strURL);
                    Y_SystemInfo.v_arr_AllQCNT.add(strQCNT);
                    Y_SystemInfo.v_arr_AllSTS.add(strSTS);
                    Y_SystemInfo.v_arr_AllEXSETTINGS.add(strEXSETTINGS);
                    Y_SystemInfo.v_arr_AllDOCFLNM.add(strFLNM);

                    cursor.moveToNext();
                }
                cursor.close();
            } else {
                cursor.close();
                populate_listview();
            }
        } catch (Exception e) {
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }

    /**
     * Does the same reload as RefillLocalVariables and always redraws the list afterwards. The
     * query filters by subject and page type only; the tab or category kept in v_selDate and
     * v_selAction does not change which rows it reads.
     */
    public void getLocalCourse() {
        try {
            String strEXID = "";
            String strEXNM = "";
            String strEXSTDT = "";
            String strEXENDT = "";
            String strPGTYPE = "";
            String strCATEGORY = "";
            String strSDT = "";
            String strEDT = "";
            String strSECTIONS = "";
            String strSECTIONID = "";
            String strQTIME = "";
            String strEDETAILS = "";
            String strQCNT = "";
            String strURL = "";
            String strSTS = "";
            String strEXSETTINGS = "";
            String strFLNM = "";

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

            String q1 = "Select * from doubtlist where sectionid in(" + Y_SystemInfo.v_SelSubDoubtID + ") ";
            String q2 = q1 + "and substr(pgtype,1,4) in('CHAT','LIVE','LVID','RVID','ENOT','EDOC')";
            final Date currentTime = Calendar.getInstance().getTime();
            final String DATE_FORMAT_NOW = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
            final String formattedDate = sdf.format(currentTime);
            String q3 = q2 + "order by exstdt desc, ord, exid";

            final Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(q3, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    strEXID = cursor.getString(cursor.getColumnIndex("exid"));
                    strEXNM = cursor.getString(cursor.getColumnIndex("exnm"));
                    strEXSTDT = cursor.getString(cursor.getColumnIndex("exstdt"));
                    strEXENDT = cursor.getString(cursor.getColumnIndex("exendt"));
                    strPGTYPE = cursor.getString(cursor.getColumnIndex("pgtype"));
                    strCATEGORY = cursor.getString(cursor.getColumnIndex("category"));
                    strSDT = cursor.getString(cursor.getColumnIndex("sdt"));
                    strEDT = cursor.getString(cursor.getColumnIndex("edt"));
                    strSECTIONS = cursor.getString(cursor.getColumnIndex("section"));
                    strSECTIONID = cursor.getString(cursor.getColumnIndex("sectionid"));
                    strQTIME = cursor.getString(cursor.getColumnIndex("qtime"));
                    strEDETAILS = cursor.getString(cursor.getColumnIndex("edetails"));
                    strURL = cursor.getString(cursor.getColumnIndex("url"));
                    strQCNT = cursor.getString(cursor.getColumnIndex("qcnt"));
                    strSTS = cursor.getString(cursor.getColumnIndex("sts"));
                    strEXSETTINGS = cursor.getString(cursor.getColumnIndex("exsettings"));
                    strFLNM = cursor.getString(cursor.getColumnIndex("flnm"));

                    Y_SystemInfo.v_arr_AllEXID.add(strEXID);
                    Y_SystemInfo.v_arr_AllEXNM.add(strEXNM);
                    Y_SystemInfo.v_arr_AllEXSTDT.add(strEXSTDT);
                    Y_SystemInfo.v_arr_AllEXENDT.add(strEXENDT);
                    Y_SystemInfo.v_arr_AllPGTYPE.add(strPGTYPE);
                    Y_SystemInfo.v_arr_AllCATEGORY.add(strCATEGORY);
                    Y_SystemInfo.v_arr_AllSDT.add(strSDT);
                    Y_SystemInfo.v_arr_AllEDT.add(strEDT);
                    Y_SystemInfo.v_arr_AllSECTIONS.add(strSECTIONS);
                    Y_SystemInfo.v_arr_AllSECTIONID.add(strSECTIONID);
                    Y_SystemInfo.v_arr_AllQTIME.add(strQTIME);
                    Y_SystemInfo.v_arr_AllEDETAILS.add(strEDETAILS);
                    Y_SystemInfo.v_arr_AllURL.add(strURL);
                    Y_SystemInfo.v_arr_AllQCNT.add(strQCNT);
                    Y_SystemInfo.v_arr_AllSTS.add(strSTS);
                    Y_SystemInfo.v_arr_AllEXSETTINGS.add(strEXSETTINGS);
                    Y_SystemInfo.v_arr_AllDOCFLNM.add(strFLNM);

                    cursor.moveToNext();
                }

                // The list is drawn before the cursor is closed; the adapter reads only the lists,
                // not the cursor.
                populate_listview();
                cursor.close();
            } else {
                cursor.close();
                populate_listview();
            }
        } catch (Exception e) {
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }

    /**
     * Fills the category spinner with the distinct trimmed categories of the subject's listable
     * rows, plus a placeholder. A NULL category makes trim throw, and the catch then leaves the
     * spinner's current adapter in place.
     */
    public void fillCategoryDDL() {
        try {
            Y_SystemInfo.v_arr_DistinctCategory.clear();
            Y_SystemInfo.v_arr_TempArray.clear();

            String q1 = "Select distinct category from doubtlist where sectionid in(" + Y_SystemInfo.v_SelSubDoubtID + ") ";
            String q2 = q1 + "and substr(pgtype,1,4) in('CHAT','LIVE','LVID','RVID','ENOT','EDOC') ";
            String q3 = q2 + "order by category";

            final Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(q3, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Y_SystemInfo.v_arr_TempArray.add(cursor.getString(cursor.getColumnIndex("category")).trim());
                    cursor.moveToNext();
                }

                cursor.close();
            } else {
                cursor.close();
            }

            if (Y_SystemInfo.v_arr_TempArray.size() != 0) {
                // Both branches insert the same placeholder, so the spinner always has at least
                // one entry, even with no rows.
                Y_SystemInfo.v_arr_TempArray.add(0, "-Chapter /Category-");
            } else {
                Y_SystemInfo.v_arr_TempArray.add(0, "-Chapter /Category-");
            }

            // SQL DISTINCT runs before trimming, so Algebra and Algebra with a trailing space both
            // arrive here as Algebra; the LinkedHashSet collapses them to one entry and keeps
            // first-seen order.
            Set<String> uniqueCategory = new LinkedHashSet<>(Y_SystemInfo.v_arr_TempArray);
            for (String str : uniqueCategory) {
                Y_SystemInfo.v_arr_DistinctCategory.add(str);
            }

            if (Y_SystemInfo.v_arr_DistinctCategory.size() != 0) {
                // The sort also moves the placeholder. Its leading hyphen sorts before letters and
                // digits, so it stays at index 0 for names like Algebra or 1 Motion, but a
                // category starting with a character such as an opening parenthesis would sort
                // ahead of it and take position 0, which the spinner listener ignores.
                Collections.sort(Y_SystemInfo.v_arr_DistinctCategory);
            }

            ArrayAdapter<String> spcategory = new ArrayAdapter<String>(Y_SystemInfo.context, android.R.layout.simple_spinner_dropdown_item, Y_SystemInfo.v_arr_DistinctCategory);
            Y_SystemInfo.ddlMonth.setAdapter(spcategory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the titles and ids from the loaded lists, adds the ad header and footer when present,
     * then sets a fresh CustomAdapter. A failure while building the titles returns before anything
     * changes.
     */
    void populate_listview() {
        final ArrayList<String> title_array = new ArrayList<String>();
        final ArrayList<String> id_array = new ArrayList<String>();

        try {
            // An empty load still produces one row, with id 0, so the adapter is always set;
            // getView shows the no-data message for it because v_arr_AllEXID is empty.
            if (Y_SystemInfo.v_arr_AllEXNM.size() == 0) {
                title_array.add("No Items to show in this List!");
                id_array.add("0");
            }

            for (int x = 0; x < Y_SystemInfo.v_arr_AllEXNM.size(); x++) {
                title_array.add(Y_SystemInfo.v_arr_AllEXNM.get(x));
                id_array.add(Y_SystemInfo.v_arr_AllEXID.get(x));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }


        //----------------------------------------Ads--------------------------------------------------------------------------------
        try {
            // Ads are shown when at least one of the header or footer images is a non-empty base64
            // string; each image view stays hidden unless its own string is present.
            if ((Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase(""))
                    || (Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase(""))) {
                final LayoutInflater inflater = LayoutInflater.from(Y_SystemInfo.context);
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

                // Only the first call adds a header or footer, so later calls keep the views from
                // the first call. Adding them before setAdapter also matches older Android
                // versions, which reject header and footer views added after an adapter is set.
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
        //-----------------------------------------End Ads---------------------------------------------------------------------------------

        try {
            if (title_array.size() > 0) {

                Y_SystemInfo.lstView.setAdapter(new CustomAdapter(title_array, id_array));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // ----------------------------[ ADS ]-------------------------------
    public void HeaderClick(View view) {
        // Opens the header ad link in Y_WebView when a header URL is set; it records DOUBT in
        // v_landHome and this context in returnPageContext before starting. An empty URL does
        // nothing.
        try {
            if (Y_SystemInfo.v_HEADER_ADS_URL != null && !Y_SystemInfo.v_HEADER_ADS_URL.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_URL.equalsIgnoreCase("")) {
                Y_SystemInfo.v_landHome = "DOUBT";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_HEADER_ADS_URL;
                Y_SystemInfo.WebViewSub = "Ads: Doubts";
                Intent intent = new Intent(Y_SystemInfo.context, Y_WebView.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as HeaderClick, using the footer ad URL.
     */
    public void FooterClick(View view) {
        try {
            if (Y_SystemInfo.v_FOOTER_ADS_URL != null && !Y_SystemInfo.v_FOOTER_ADS_URL.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_URL.equalsIgnoreCase("")) {
                Y_SystemInfo.v_landHome = "DOUBT";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_FOOTER_ADS_URL;
                Y_SystemInfo.WebViewSub = "Ads: Doubts";
                Intent intent = new Intent(Y_SystemInfo.context, Y_WebView.class);
                startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------------[ CHAT ]------------------------------
    public void getChatSetting(String exid) {
        // Looks up the exsettings text of one row; with several matches the last row read wins.
        // The result is kept only in a local variable, and any exception is swallowed silently.
        try {
            String strAllexsettings = "";
            String q1 = "Select * from doubtlist where actn='" + Y_SystemInfo.v_selAction + "' and sectionid in(" + Y_SystemInfo.v_SelSubDoubtID + ") ";
            // An empty v_TOKEN drops the page-type filter; otherwise its text is pasted inside
            // in(...) as it stands.
            String q2 = q1 + ((Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") ||
                    Y_SystemInfo.v_TOKEN.isEmpty() ||
                    Y_SystemInfo.v_TOKEN == null)
                    ? ""
                    : "and substr(pgtype,1,4) in(" + Y_SystemInfo.v_TOKEN + ") ");
            // The exid is concatenated into the SQL rather than bound, so it has to be a literal
            // SQLite can parse, such as 42.
            String q3 = q2 + "and exid=" + exid + " ";

            Cursor cur = Y_SystemInfo.sqLiteDatabase.rawQuery(q3, null);
            if (cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    strAllexsettings = cur.getString(cur.getColumnIndex("exsettings"));
                }
            }
            cur.close();
        } catch (Exception d) {
        }
    }

    /**
     * Parses a settings string of KEY:VALUE pairs separated by pipes into shared fields; keys are
     * matched case-insensitively and unknown keys are skipped. For TESTID:7|showchat:1 it sets
     * set_TESTID to 7 and G_VDOCHATSET to 1. Empty pieces and pieces without a colon are skipped.
     */
    public void getExamSetting_2054(String strAllexsettings) {
        if (!strAllexsettings.equalsIgnoreCase("")) {
            String[] arrAllQuesSettings = strAllexsettings.split("\\|");
            if (arrAllQuesSettings.length > 0) {
                for (int i = 0; i < arrAllQuesSettings.length; i++) {
                    if (!arrAllQuesSettings[i].equalsIgnoreCase("")) {
                        if (arrAllQuesSettings[i].contains(":")) {
                            String[] arr = null;
                            // Only the text between the first and second colon is kept, so
                            // ADMINID:a:b stores a; each recognised key needs text after its
                            // colon, since arr[1] is read unchecked.
                            arr = arrAllQuesSettings[i].split(":");
                            if (!arr[0].equalsIgnoreCase("")) {
                                switch (arr[0].toUpperCase()) {
                                    case "TESTID":
                                        Y_SystemInfo.set_TESTID = arr[1];
                                        break;

                                    case "ADMINID":
                                        Y_SystemInfo.set_ADMINID = arr[1];
                                        break;

                                    case "VIDEOPLAYER":
                                        Y_SystemInfo.set_VIDEOPLAYER = arr[1];
                                        break;

                                    case "SHOWCHAT":
                                        Y_SystemInfo.G_VDOCHATSET = arr[1];
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    //------------------------------Call Server-----------------------------------------------------------------------------//
    public void CheckServerCourse() {
        // Re-validates the tapped item with the server: it clears the previous attendance
        // response, shows a progress dialog and starts Async_CheckServerContent. Offline, it stops
        // the swipe spinner and shows the no-refresh toast.
        try {
            Y_SystemInfo.v_responseMarkAttendance = "";

            // The async task works through the shared context, so it is pointed back at this
            // activity if another screen replaced it.
            if (!(Y_SystemInfo.context instanceof N1_Doubt)) {
                Y_SystemInfo.context = this;
            }

            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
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
    //------------------------------End Call Server-----------------------------------------------------------------------------

    public void UpdateLocalStatus(String exID, String text) {
        // Writes a new status text for one row by bound parameters; an unknown exID changes
        // nothing.
        try {
            String sql = "Update doubtlist set sts=? where exid=? ";
            Y_SystemInfo.sqLiteDatabase.execSQL(sql, new Object[]{text, exID});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows MSGTEXT in the shared alert under the title System Alert.
     */
    public void ShowInvalidTimeMsg(String MSGTEXT) {
        try {
            String strTitle = "System Alert";
            new Y_SystemInfo().SHOWALERT(strTitle, MSGTEXT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the server check for the tapped item. The response elements are copied into the
     * scratch fields, the selected row is updated and the lists reloaded; if StatusAction allows
     * it, a LIVE item opens the meeting and any other item opens the chat, and the list is redrawn
     * either way. A false MSG, a missing key or bad JSON shows a refresh toast.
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

            String CNAME = Y_SystemInfo.v_CNAME;
            String sname = Y_SystemInfo.v_st_name;

            JSONObject jsonRootObject = new JSONObject(Y_SystemInfo.v_responseValidContent);
            JSONArray jsonArray1 = jsonRootObject.getJSONArray("CheckServerAllocatedContent20719");
            String msg = jsonArray1.getJSONObject(0).getString("MSG");
            if (msg.equalsIgnoreCase("true")) {
                // Each element overwrites the same fields, so with several elements only the last
                // one reaches UpdateLocalData and StatusAction.
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(i);

                    Y_SystemInfo.v_getEXNM = jsonObject.getString("EXNM");
                    Y_SystemInfo.v_getEXSTDT = jsonObject.getString("EXSTDT");
                    Y_SystemInfo.v_getEXENDT = jsonObject.getString("EXENDT");
                    Y_SystemInfo.v_getCATEGORY = jsonObject.getString("CATEGORY");
                    Y_SystemInfo.v_getSECTION = jsonObject.getString("SECTIONS");
                    Y_SystemInfo.v_getSECTIONID = jsonObject.getString("SECTIONID");
                    Y_SystemInfo.v_getPGTYPE = jsonObject.getString("PGTYPE");
                    Y_SystemInfo.v_getSDT = jsonObject.getString("SDT");
                    Y_SystemInfo.v_getEDT = jsonObject.getString("EDT");
                    Y_SystemInfo.v_getQTIME = jsonObject.getString("QTIME");
                    Y_SystemInfo.v_getEDETAILS = jsonObject.getString("EDETAILS");
                    Y_SystemInfo.v_getURL = jsonObject.getString("URL");
                    Y_SystemInfo.v_getQCNT = jsonObject.getString("QCNT");
                    Y_SystemInfo.v_getSERVERDATE = jsonObject.getString("GETSERVERDATE");
                    Y_SystemInfo.v_getFLNM = jsonObject.getString("FLNM");

                    Y_SystemInfo.G_CAT = jsonObject.getString("CATEGORY");
                    Y_SystemInfo.G_VID = Y_SystemInfo.v_selContentID;
                    Y_SystemInfo.G_VNAME = jsonObject.getString("EXNM");
                    Y_SystemInfo.G_VDESCR = jsonObject.getString("DESCR");
                    Y_SystemInfo.G_VKEY = jsonObject.getString("URL");
                    if (jsonObject.getString("PGTYPE").equalsIgnoreCase("LVID")) {
                        Y_SystemInfo.G_STS = "1";
                    } else {
                        Y_SystemInfo.G_STS = "0";
                    }
                    Y_SystemInfo.G_VSDT = jsonObject.getString("EXSTDT");
                    Y_SystemInfo.G_STSTXT = jsonObject.getString("STSTXT");

                    Y_SystemInfo.G_VDOCHATSET = jsonObject.getString("CHATSETTING");
                    Y_SystemInfo.G_VDOPLAYERSET = jsonObject.getString("PLAYERSETTING");
                    Y_SystemInfo.G_PLAYERURL = jsonObject.getString("PLAYERURL");
                }

                // The row is chosen by the tapped id in v_selContentID, not by any EXID in the
                // response.
                UpdateLocalData(Y_SystemInfo.v_selContentID);
                RefillLocalVariables();
                // OpenZoom and OpenChat call finish, but finish does not stop this method, so
                // populate_listview still runs afterwards.
                if (StatusAction()) {
                    if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("LIVE")) {
                        OpenZoom();
                    } else {
                        OpenChat();
                    }
                }
                populate_listview();
            } else {
                Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swip down to Refresh.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Saves the test details to preferences and starts S2_TestInstr with them. The stored values
     * come from the scratch fields, so they must be filled for the chosen test before this call.
     * Any exception shows the refresh toast.
     */
    public void OpenSelectedTest(final String selTxt) {
        try {
            SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
            editor.putString("test_name", Y_SystemInfo.v_getEXID);
            editor.putString("test_ques_no", Y_SystemInfo.v_getQCNT);
            editor.putString("test_duration", Y_SystemInfo.v_getDUR);
            editor.putString("test_id", selTxt);
            editor.putString("TestID", selTxt);
            editor.putString("TestNo", Y_SystemInfo.v_getEXNO);
            Intent intent = null;
            intent = new Intent(Y_SystemInfo.context, S2_TestInstr.class); //for test attend

            // APP OMR is tested first because it also contains APP and would otherwise be treated
            // as image_open. A page type matching neither branch writes no test_type, so any
            // earlier value stays.
            if (Y_SystemInfo.v_getPGTYPE.contains("APP OMR")) {
                editor.putString("test_type", "omr_open");
            } else if (Y_SystemInfo.v_getPGTYPE.contains("OMR+CBT+APP") || Y_SystemInfo.v_getPGTYPE.contains("CBT") || Y_SystemInfo.v_getPGTYPE.contains("APP")) {
                editor.putString("test_type", "image_open");
                Y_SystemInfo.v_test_id = Y_SystemInfo.v_getEXID;
                Y_SystemInfo.v_test_no = Y_SystemInfo.v_getEXNO;
            }
            // commit writes synchronously, so the saved values exist before the next screen starts
            // and reads them.
            editor.commit();
            Y_SystemInfo.context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe to Refresh.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Decides from G_STSTXT whether the item may open. PENDING and OPENED clear the message and
     * return true; COMING, ABSENT and PASSED each get their own toast, and any other text,
     * including INVALID or an empty string, gets the default refresh toast. Every false result
     * also redraws the visible rows.
     */
    public boolean StatusAction() {
        boolean status = true;
        String sts = "Invalid Content. Swipe to Refresh.";
        try {
            //---------------------------------Status------------------------------------------------------------------------------------
            if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("COMING")) {
                sts = "Upcoming Content";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("ABSENT")) {
                sts = "You Missed this Content";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PASSED")) {
                sts = "Viewing Time Over";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PENDING") || Y_SystemInfo.G_STSTXT.equalsIgnoreCase("OPENED")) {
                sts = "";
            }
            //---------------------------------Status------------------------------------------------------------------------------------
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!sts.equalsIgnoreCase("")) {
            status = false;
            Toast.makeText(Y_SystemInfo.context, sts, Toast.LENGTH_LONG).show();
            Y_SystemInfo.lstView.invalidateViews();
        }

        return status;
    }

    /**
     * Opens the chat screen for the item in G_VKEY. An empty key shows a toast and redraws.
     * Otherwise the chat setting is forced to 1 and, when v_LABMODE is OFF, the chat fields are
     * reset and Async_DoubtChatFatch starts; then N2_DoubtChat opens and this activity finishes.
     */
    public void OpenChat() {
        String sts = "";
        try {
            if (Y_SystemInfo.G_VKEY.equalsIgnoreCase("")) {
                sts = "Invalid Content. Swipe down to Refresh.";
            } else {
                // Setting the value to 1 here makes the following check pass on every call, so
                // only v_LABMODE decides whether the chat fetch starts.
                Y_SystemInfo.G_VDOCHATSET = "1";

                if (Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("1") || Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("2")) {
                    if (Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF")) {
                        Y_SystemInfo.v_GVDOLSTID = "";
                        Y_SystemInfo.v_doubtChatFatchCall = "";
                        Y_SystemInfo.vCallDoubtIntervalMethod = "1";
                        new Async_DoubtChatFatch();
                    }
                }
            }
        } catch (Exception e) {
            // Clearing the message means an exception still leads to opening the chat screen
            // below.
            e.printStackTrace();
            sts = "";
        }

        if (!sts.equalsIgnoreCase("")) {
            Toast.makeText(Y_SystemInfo.context, sts, Toast.LENGTH_LONG).show();
            Y_SystemInfo.lstView.invalidateViews();
        } else {
            Intent i = new Intent(Y_SystemInfo.context, N2_DoubtChat.class);
            Y_SystemInfo.context.startActivity(i);
            finish();
        }
    }

    //----------------------------------------------------------Open Docx---------------------------------------------------------
    boolean checkFileExist(String fileName, String URL) {
        // Returns true only when the storage flag is set, the app folder named by the appNM
        // preference exists and the file is in its Downloads subfolder. Without permission it
        // shows a centred toast. A name without a dot makes substring(-1) throw, and the empty
        // catch turns that into false.
        boolean fileExists = false;
        try {
            if (!Y_SystemInfo.StoragePerm) {
                Toast t = Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                return false;
            }

            File folder = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
            if (folder.exists()) {
                String extension = fileName.substring(fileName.lastIndexOf("."));
                File downloadedFile = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", fileName);
                if (downloadedFile.exists())
                    fileExists = true;
                else
                    fileExists = false;
            }
        } catch (Exception ex) {
        }
        return fileExists;
    }

    /**
     * Queues the file at URL with the system DownloadManager into the app's Downloads folder and
     * shows a notification when done. Both folders are created first, parent before child, because
     * mkdir creates only one level. The row list is redrawn so its file-exists checks run again.
     */
    void DownloadFile(String fileName, String URL) {
        try {
            if (!Y_SystemInfo.StoragePerm) {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(Y_SystemInfo.context, "File Downloading...", Toast.LENGTH_LONG).show();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(URL));
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            File folder = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
            if (!folder.exists()) {
                folder.mkdir();
            }

            File Subfolder = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads");
            if (!Subfolder.exists()) {
                Subfolder.mkdir();
            }
            request.setDestinationInExternalPublicDir("/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", fileName);
            request.setTitle(fileName);
            request.setDescription(fileName);
            DownloadManager dm = (DownloadManager) Y_SystemInfo.context.getSystemService(DOWNLOAD_SERVICE);
            dm.enqueue(request);
            Y_SystemInfo.lstView.invalidateViews();
        } catch (Exception textEx) {
            textEx.printStackTrace();
        }
    }

    public void OpenLocalFile(String fName, String URL) {
        try {
            if (!Y_SystemInfo.StoragePerm) {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
                return;
            }

            File folder = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
            if (!folder.exists()) {
                DownloadFile(fName, URL);
                return;
            }

            File fileCheck = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", fName);
            if (!fileCheck.exists()) {
                DownloadFile(fName, URL);
                return;
            }

            File file = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", fName);
            final MimeTypeMap mime = MimeTypeMap.getSingleton();
            String extension = fName.substring(fName.lastIndexOf("."));
            String mimetype = mime.getMimeTypeFromExtension(extension.substring(1));
            if (mimetype == null) {
                if (extension.equalsIgnoreCase(".pdf")) {
                    mimetype = "application/pdf";
                } else {
                    mimetype = "*/*";
                }
            }

            Intent intent = null;
            Uri uri = null;
            intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                uri = FileProvider.getUriForFile(Y_SystemInfo.context, Y_SystemInfo.v_package_name + ".provider", file);
                intent.setDataAndType(uri, mimetype);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", fName));
                intent.setDataAndType(uri, mimetype);
            }
            Y_SystemInfo.lstView.invalidateViews();
            Y_SystemInfo.context.startActivity(intent);
        } catch (Exception textEx) {
            textEx.printStackTrace();
        }
    }

    /**
     * Same steps as OpenLocalFile, except it does not redraw the list before starting the viewer.
     */
    void OpenDownloadedFile(String fName, String URL) {
        try {
            if (!Y_SystemInfo.StoragePerm) {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
                return;
            }

            File folder = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
            if (!folder.exists()) {
                DownloadFile(fName, URL);
                return;
            }

            File fileCheck = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", fName);
            if (!fileCheck.exists()) {
                DownloadFile(fName, URL);
                return;
            }

            File file = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", fName);
            final MimeTypeMap mime = MimeTypeMap.getSingleton();
            String extension = fName.substring(fName.lastIndexOf("."));
            String mimetype = mime.getMimeTypeFromExtension(extension.substring(1));
            if (mimetype == null) {
                if (extension.equalsIgnoreCase(".pdf")) {
                    mimetype = "application/pdf";
                } else {
                    mimetype = "*/*";
                }
            }

            Intent intent = null;
            Uri uri = null;
            intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                uri = FileProvider.getUriForFile(Y_SystemInfo.context, Y_SystemInfo.v_package_name + ".provider", file);
                intent.setDataAndType(uri, mimetype);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", fName));
                intent.setDataAndType(uri, mimetype);
            }

            Y_SystemInfo.context.startActivity(intent);
        } catch (Exception textEx) {
            textEx.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for this request code sets the flag; a denial leaves StoragePerm as it was,
        // so the file methods keep refusing.
        if (requestCode == REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Y_SystemInfo.StoragePerm = true;
        }
    }

    //----------------------------------------------------------Open Docx---------------------------------------------------------
    @Override
    public void onBackPressed() {
        // Back always returns to N0_SubjectDoubt and closes this screen rather than popping to
        // whatever screen came before.
        Intent intent = new Intent(Y_SystemInfo.context, N0_SubjectDoubt.class);
        Y_SystemInfo.context.startActivity(intent);
        finish();
    }

    /**
     * Opens D2_ZoomMeeting when G_VKEY is not empty, after setting lab mode off and clearing the
     * chat setting, then finishes this activity. An empty key does nothing and shows no message.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws each list row from the shared parallel lists, looking up a row's data by its exid.
     * Rows are disabled for ListView selection; taps go through the click listener each row gets
     * in getView.
     */
    public class CustomAdapter extends BaseAdapter {
        ArrayList<String> result;
        ArrayList<String> exID;
        ArrayList<String> imageId;
        private LayoutInflater inflater = null;

        public CustomAdapter(ArrayList<String> prgmNameList, ArrayList<String> prgmID) {
            result = prgmNameList;
            exID = prgmID;

            inflater = (LayoutInflater) Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
                // The adapter is built when the list is redrawn, so this closes any progress
                // dialog left by the server calls; the try covers a dialog that was never created.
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

        @Override
        public boolean isEnabled(int position) {
            // Returning false for every position turns off ListView item selection and item
            // clicks, so only each row's own click listener reacts.
            return false;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class Holder {
            TextView ttlDate;
            TextView title;
            TextView Category;
            TextView AttDate;
            TextView lgndLeft;
            TextView lgndRight;
            TextView txtNoDataMsg;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            View rowView;
            // A new row is inflated on every call and convertView is never reused.
            rowView = inflater.inflate(R.layout.n1_row_doubt, null);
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

                // No loaded rows means the single placeholder row from populate_listview is shown
                // as the no-data message, with every other field hidden.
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

                    String result_ex = result.get(position);
                    String exID_ex = exID.get(position);
                    // Only the text before the first colon is shown, so a title of Physics Q:
                    // Motion displays as Physics Q.
                    String name = result_ex.split(":")[0];
                    holder.title.setText(name);

                    //---------------------------legend start---------------------------------------------------------------------------------------------------------------
                    try {
                        // indexOf returns the first matching exid, so if two rows share an exid
                        // both show the first row's type, status and dates.
                        if (!Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_ex)).equalsIgnoreCase("")) {
                            switch (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_ex)).toUpperCase()) {
                                case "MDOC":
                                    holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_MDOC));
                                    break;
                                case "EDOC":
                                    holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_DOC));
                                    break;
                                case "LINK":
                                    holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_LINK));
                                    break;
                                case "LVID":
                                case "RVID":
                                    holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_RECORD));
                                    break;
                                case "LIVE":
                                    holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_LIVE));
                                    break;
                                case "ENOT":
                                    holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_NOTES));
                                    break;
                                case "CHAT":
                                case "DOUB":
                                    holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_DOUBT));
                                    break;
                                case "INTR":
                                    holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_INTERACTIVE));
                                    break;
                                default:
                                    holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_TEST_CBT));
                                    break;
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Any failure here returns the row as built so far, without the click
                        // listener attached further down.
                        return rowView;
                    }
                    //-----------------------------------------------------------------------------------------------------------------------
                    try {
                        // The right legend colour follows the stored status text; an unlisted
                        // status leaves the layout's colour unchanged.
                        if (!Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_ex)).equalsIgnoreCase("")) {
                            switch (Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_ex)).toUpperCase()) {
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
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return rowView;
                    }
                    //-----------------------------------------------------------------------------------------------------------------------

                    String date = "";

                    try {
                        Y_SystemInfo SystemInfo = new Y_SystemInfo();

                        // Both dates are formatted before the empty checks, but the date range is
                        // shown only when both raw values are non-empty, joined by a spaced bar.
                        String EXSTDT = SystemInfo.ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_ex)));
                        String EXENDT = SystemInfo.ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_ex)));

                        if (!Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_ex)).equalsIgnoreCase("")) {
                            holder.Category.setText(Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_ex)));
                        }

                        if (!Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_ex)).equalsIgnoreCase("")) {
                            if (!Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_ex)).equalsIgnoreCase("")) {
                                date = EXSTDT + "   |   " + EXENDT;
                                holder.ttlDate.setText(date);
                            }
                        }
                        //-------------------------------------------------------------------------------------------------------------------------------------
                        // Types without a label keep their raw page type as legend text
                        String ReqTxt = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_ex));
                        // Types without a label, such as MDOC or INTR, keep their raw page type as
                        // legend text; TEST shows as Chat.
                        String LeftTxt = ReqTxt;

                        switch (ReqTxt.toUpperCase()) {
                            case "EDOC":
                                LeftTxt = "Docs";
                                break;
                            case "ENOT":
                                LeftTxt = "Notes";
                                break;
                            case "LINK":
                                LeftTxt = "Links";
                                break;

                            case "LVID":
                            case "RVID":
                                LeftTxt = "Video";
                                break;

                            case "TEST":
                            case "DOUB":
                            case "CHAT":
                                LeftTxt = "Chat";
                                break;

                            case "LIVE":
                                LeftTxt = "Meet";
                                break;

                        }

                        holder.lgndLeft.setText(LeftTxt);

                        holder.AttDate.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.H5_COLOR));

                        // When the row has an SDT value, the wording depends on the page type, for
                        // example Viewed on for RVID and Attended on for LVID or LIVE; DOUB and
                        // CHAT hide the line, and other types keep the layout's default.
                        if (!Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_ex)).equalsIgnoreCase("")) {
                            if (!Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_ex)).isEmpty()) {
                                if (Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_ex)) != null) {
                                    String SENTDATE = new Y_SystemInfo().ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_ex)));

                                    if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_ex)).equalsIgnoreCase("RVID")) {
                                        holder.AttDate.setVisibility(View.VISIBLE);
                                        holder.AttDate.setText("Viewed on " + SENTDATE);
                                    } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_ex)).equalsIgnoreCase("LVID") || Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_ex)).equalsIgnoreCase("LIVE")) {
                                        holder.AttDate.setVisibility(View.VISIBLE);
                                        holder.AttDate.setText("Attended on " + SENTDATE);
                                    } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_ex)).equalsIgnoreCase("ENOT")) {
                                        holder.AttDate.setVisibility(View.VISIBLE);
                                        holder.AttDate.setText("Read on " + SENTDATE);
                                    } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_ex)).equalsIgnoreCase("EDOC")) {
                                        holder.AttDate.setVisibility(View.VISIBLE);
                                        holder.AttDate.setText("Downloaded on " + SENTDATE);
                                    } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_ex)).equalsIgnoreCase("LINK")) {
                                        holder.AttDate.setVisibility(View.VISIBLE);
                                        holder.AttDate.setText("Opened on " + SENTDATE);
                                    } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_ex)).contains("TEST")) {
                                        holder.AttDate.setVisibility(View.VISIBLE);
                                        holder.AttDate.setText("Started on " + SENTDATE);
                                    } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_ex)).contains("DOUB") || Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_ex)).contains("CHAT")) {
                                        holder.AttDate.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                        //---------------------------Doc name to legend------------------------
                        if (!Y_SystemInfo.v_arr_AllPGTYPE.isEmpty() && Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_ex)).equalsIgnoreCase("eDoc")) {
                            boolean fileExists = false;
                            if (!Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_ex)).equalsIgnoreCase("")) {
                                String docFlNM = Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exID_ex));
                                fileExists = checkFileExist(docFlNM, "");
                            }

                            if (fileExists) {
                                holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_OPEN));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return rowView;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return rowView;
            }

            try {
                if (Y_SystemInfo.v_arr_AllEXID.size() != 0) {
                    // The row's view id is set to its position so the click handler can turn
                    // v.getId() back into an index into exID.
                    rowView.setId(position);
                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final int ids = v.getId();
                            final String selTxt = exID.get(ids);

                            if (!Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + selTxt)).equalsIgnoreCase("")) {
                                Y_SystemInfo.v_selContentID = selTxt;
                                int selCID = Y_SystemInfo.v_cid;
                                Y_SystemInfo.v_selTyp = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + selTxt));

                                // Document, note, video, doubt and chat types open the chat screen
                                // straight away; LIVE first asks the server through
                                // CheckServerCourse, whose response decides whether the meeting
                                // opens. Any other type shows a refresh toast.
                                if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("EDOC") ||
                                        Y_SystemInfo.v_selTyp.equalsIgnoreCase("ENOT") ||
                                        Y_SystemInfo.v_selTyp.equalsIgnoreCase("LVID") ||
                                        Y_SystemInfo.v_selTyp.equalsIgnoreCase("RVID") ||
                                        Y_SystemInfo.v_selTyp.equalsIgnoreCase("DOUB") ||
                                        Y_SystemInfo.v_selTyp.equalsIgnoreCase("CHAT")
                                ) {

                                    Y_SystemInfo.v_getEXNM = Y_SystemInfo.v_arr_AllEXNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + selTxt));
                                    Y_SystemInfo.G_VKEY = Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + selTxt));
                                    OpenChat();
                                } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("LIVE")) {
                                    Y_SystemInfo.v_getEXNM = Y_SystemInfo.v_arr_AllEXNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + selTxt));
                                    Y_SystemInfo.G_VKEY = Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + selTxt));
                                    // G_VKEY and v_getEXNM are filled before the server check, so
                                    // OpenZoom still has the item's URL if the response allows it.
                                    CheckServerCourse();
                                } else {
                                    Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }
    }

}
