/*
 * Lists one sub-course's items (videos, notes, documents, links, tests) from the local SQLite
 * table courselist, filtered by home section and by a tab or category spinner, and opens the
 * tapped item. Static fields from the Y_SystemInfo import carry the state: the query methods fill
 * the parallel v_arr_All* lists, and CustomAdapter reads them by each row's exid. A tap stores
 * v_selContentID and v_selTyp and usually calls CheckServerCourse; ServerContentRecieved then
 * writes the row back, reloads, checks StatusAction and opens a file, web page or player. onCreate
 * must run first, since it sets context, sharedPreferences and sqLiteDatabase for every other
 * method.
 */
package quavadex.ProgramFiles;

import static quavadex.ProgramFiles.Y_SystemInfo.*;

import quavadex.ApiFile.Async_CheckServerContent;
import quavadex.ApiFile.Async_GetServerCourse;
import quavadex.ApiFile.Async_GetServerSwipe;
import quavadex.ApiFile.Async_VidoChatFatch;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class U1_Course extends AppCompatActivity {
    /**
     * Shows the selected sub-course name, read from the selsubcoursenm preference in onCreate.
     */
    TextView txtSubNM1;
    Spinner ddlMonth;
    /**
     * Request code passed to requestPermissions in onCreate and matched again in
     * onRequestPermissionsResult; the value only has to be the same in both places.
     */
    private final int REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS = 3;

    /**
     * Registered at the end of onCreate for finished DownloadManager downloads. It looks up the
     * finished entry by its id and, on success below API 30, moves the file named by its title
     * from the public Downloads folder into appNM/Downloads, where checkFileExist and
     * OpenLocalFile look for it on those versions.
     */
    BroadcastReceiver onComplete =new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            try{
                if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    // The id carried by the broadcast limits the query to the one download that
                    // just finished.
                    query.setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
                    // Uses the shared context field, not the ctxt argument, to reach the download
                    // service.
                    DownloadManager manager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
                    Cursor c = manager.query(query);
                    if (c.moveToFirst()) {
                        if(c.getCount()>0){
                            // Only STATUS_SUCCESSFUL leads to a move; any other status takes the
                            // else branch and nothing is copied.
                            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                // DownloadFile sets the request title to the bare file name, so
                                // COLUMN_TITLE gives the name to look for on disk.
                                String fileName =  c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
                                // On API 29 DownloadFile saves into public Downloads, so this
                                // branch moves the file to appNM/Downloads. Below API 29 the file
                                // is already saved there, the source in public Downloads does not
                                // exist, and copyFile returns without doing anything.
                                if(fileName!=null && !fileName.isEmpty()&& !fileName.equalsIgnoreCase("") && Build.VERSION.SDK_INT<30){ // copy only below API 30
                                    File dlFolder = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS);
                                    File dwFolder = new File(Environment.getExternalStorageDirectory() + "/" + sharedPreferences.getString("appNM", "") + "/Downloads");
                                    File dlFile = new File(dlFolder, fileName);
                                    File dwFile = new File(dwFolder, fileName);
                                    // Both resolved paths must stay inside their folders, so a
                                    // title such as '../x.pdf', which resolves outside, leaves the
                                    // file where it is.
                                    if (isInsideFolder(dlFolder, dlFile) && isInsideFolder(dwFolder, dwFile)) {
                                        copyFile(dlFile, dwFile);
                                    }
                                }
                            }else{
                                int Dstatus = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                            }
                        }
                    }
                }
            }
            catch (Exception ex){
                // Any failure, including an IOException from copyFile, is printed and dropped so
                // the receiver itself does not throw.
                ex.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is a shared static field; it is set before anything else because the receiver,
        // the adapter and the query helpers all go through it.
        context = this;
        // Cleared so the first BTNCLICK below does not call call_SwipeApi; only the refresh
        // listener sets it to SWIPE.
        v_CallSwipeQuery="";
        // All later preference reads, and the editor in OpenSelectedTest, use this private
        // user_data file.
        sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        v_callAllApi= sharedPreferences.getString("callallapi", "");
        v_SelSubCourseID=sharedPreferences.getString("selsubcourseid", "");
        v_SelSubCourseNM=sharedPreferences.getString("selsubcoursenm", "");
        // gtest and gcontent fall back to the literal MAP when their keys are absent.
        v_GTEST=sharedPreferences.getString("gtest", "MAP");
        v_GCONTENT=sharedPreferences.getString("gcontent", "MAP");
        v_sname=sharedPreferences.getString("username", "");
        // Themes Color----
        constant_data_file.setTheme(sharedPreferences.getString("ThemeType", ""));

        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.u1_layout_course);
        context=this;
        v_text_1="frm_act_All";
        // the item checks of this list report back here (Async_CheckServerContent routes on it)
        v_landHome="COURSE";

        actionBar = getSupportActionBar();
        String sectionName;
        // The section title is picked case-insensitively from v_HOMESECTION; for example 'video'
        // gives 'Videos', and COURSE or any unknown value gives 'Course'.
        if(v_HOMESECTION.toUpperCase().equals("EDOC")) {
            sectionName = "Document";
        }
        else if(v_HOMESECTION.toUpperCase().equals("ENOT")) {
            sectionName = "Notes";
        }
        else if(v_HOMESECTION.toUpperCase().equals("LINK")) {
            sectionName = "Links";
        }
        else if(v_HOMESECTION.toUpperCase().equals("VIDEO")) {
            sectionName = "Videos";
        }
        else{
            sectionName = "Course";
        }
        // The course name is appended unless it holds the text 'null', so a named course gives a
        // title like 'Notes: Physics' and otherwise just 'Notes'.
        if (!v_SCOURSENM.equalsIgnoreCase("null")) {
            constant_data_file.set_ActionBar(sectionName + ": " + v_SCOURSENM, "");
        } else {
            constant_data_file.set_ActionBar(sectionName, "");
        }

        // The view ids speak of weeks, but the listeners below bind btnToday to NEW, btnPrevWk to
        // PENDING and btnNxtWk to NEXT.
        btnToday=(Button)findViewById(R.id.btnToday);
        btnNxtWk=(Button)findViewById(R.id.btnNxtWeek);
        btnPrevWk=(Button)findViewById(R.id.btnPrevWeek);
        txtSubNM1 = (TextView)findViewById(R.id.txtSubNM1);
        txtSubNM1.setText(v_SelSubCourseNM);
        // The category spinner is kept in the shared Y_SystemInfo.ddlMonth field, which BTNCLICK,
        // fillCategoryDDL and the listener below all use.
        Y_SystemInfo.ddlMonth=(Spinner)findViewById(R.id.ddlCategory);
        lstView = (ListView) findViewById(R.id.DataListView);
        // cid is stored as an int, unlike mid and pin, so it is read with getInt and defaults to
        // 0.
        v_cid = sharedPreferences.getInt("cid", 0);
        v_mid= sharedPreferences.getString("mid", "");
        v_pin= sharedPreferences.getString("pin", "");
        // init DB
        sqLiteDatabase =  context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        // Every column is text except the three max-id columns. Date columns are compared through
        // SQLite date(), so they must hold a form date() can parse, such as YYYY-MM-DD with an
        // optional time; other text makes date() return NULL and the row drops out of every date
        // filter.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS courselist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR, maxsupid INTEGER, maxidm INTEGER, maxida INTEGER);");

        // Below Android M the permission is granted at install. When the request dialog is shown,
        // StoragePerm is left as it was until the user grants it (onRequestPermissionsResult).
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS);
            }else{
                StoragePerm=true;
            }
        }else{
            StoragePerm=true;
        }

        // **********check Internet Start*****************
        check_internet_connectivity.isNetworkAvailable(context);
        //  *********check Internet End******************

        //-----Refresh Section ---------
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        // A swipe recomputes the local max ids, requests fresh data, then flags SWIPE so the next
        // BTNCLICK also calls call_SwipeApi. The flag is set after call_api: offline, call_api
        // calls BTNCLICK before the flag exists, so no swipe request is attempted on that pass.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMaxExid();
                call_api();
                v_CallSwipeQuery="SWIPE";
            }
        });

        // ---Call this method to check update in Header Footer Ads in related section--------
        Y_SystemInfo systemInfo=new Y_SystemInfo();
        systemInfo.FillAdsData("Course");
        // Startup runs the same steps as a swipe refresh, without the SWIPE flag: max ids first,
        // then the server request.
        getMaxExid();
        call_api();
        // The spinner is filled before BTNCLICK runs, since BTNCLICK reads and resets its selected
        // position.
        fillCategoryDDL();
        // v_ActiveCourseBtn is a shared static, so it keeps the last chosen tab when this screen
        // is opened again; when it is null, the NEW tab is used.
        if (v_ActiveCourseBtn==null){
            v_ActiveCourseBtn="NEW";
        }
        BTNCLICK(v_ActiveCourseBtn);

        btnToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button stores its filter in v_ActiveCourseBtn before calling BTNCLICK, so a
                // reopened screen or an offline call_api redraws the same tab.
                v_ActiveCourseBtn = "NEW";
                BTNCLICK(v_ActiveCourseBtn);
            }
        });
        btnPrevWk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v_ActiveCourseBtn = "PENDING";
                BTNCLICK(v_ActiveCourseBtn);
            }
        });
        btnNxtWk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v_ActiveCourseBtn = "NEXT";
                BTNCLICK(v_ActiveCourseBtn);
            }
        });
        Y_SystemInfo.ddlMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder heading. Ignoring it means BTNCLICK's
                // setSelection(0), which fires this listener again, does not start a category
                // filter.
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) {
                    v_ActiveCourseBtn="CATEGORY";
                    // The adapter is built on v_arr_DistinctCategory itself, so index i is the
                    // chosen category text; it becomes v_selDate, the value matched with LIKE in
                    // the list queries.
                    v_selDate = v_arr_DistinctCategory.get(i);
                    v_selAction = "CATEGORY";
                    BTNCLICK(v_ActiveCourseBtn);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        // Get Member Info and Fill, user Menu Press it
        TextView mi_txtMemberInfo=(TextView)findViewById(R.id.txtMemberInfo);
        Y_SystemInfo mi=new Y_SystemInfo();
        mi.MemberInfo(mi_txtMemberInfo);

        // Registers onComplete so the downloads that DownloadFile enqueues are handled when they
        // finish.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public void BTNCLICK(String _SelWeeK){
        // All three buttons are reset to default colours first, then the case below highlights at
        // most one; CATEGORY matches no case, so all stay plain while a category filter is active.
        btnToday.setTextColor(context.getResources().getColor(R.color.SYS_TXTBLACK));
        btnPrevWk.setTextColor(context.getResources().getColor(R.color.SYS_TXTBLACK));
        btnNxtWk.setTextColor(context.getResources().getColor(R.color.SYS_TXTBLACK));
        btnToday.setBackgroundColor(context.getResources().getColor(R.color.TAB_COLOR));
        btnPrevWk.setBackgroundColor(context.getResources().getColor(R.color.TAB_COLOR));
        btnNxtWk.setBackgroundColor(context.getResources().getColor(R.color.TAB_COLOR));
        switch (_SelWeeK) {
            // NEW and TODAY share the first button, and PASSED, PREV and PENDING share the second,
            // so callers can pass either name for the same highlight.
            case "NEW":
            case "TODAY":
                // Choosing a tab clears the category spinner to its placeholder; the spinner
                // listener ignores position 0, so this does not loop back here.
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition()!=0){Y_SystemInfo.ddlMonth.setSelection(0);}
                btnToday.setTextColor(context.getResources().getColor(R.color.BTN_TXTCOLOR));
                btnToday.setBackgroundColor(context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;
            case "PASSED":
            case "PREV":
            case "PENDING":
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition()!=0){Y_SystemInfo.ddlMonth.setSelection(0);}
                btnPrevWk.setTextColor(context.getResources().getColor(R.color.BTN_TXTCOLOR));
                btnPrevWk.setBackgroundColor(context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;
            case "NEXT":
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition()!=0){ Y_SystemInfo.ddlMonth.setSelection(0);}
                btnNxtWk.setTextColor(context.getResources().getColor(R.color.BTN_TXTCOLOR));
                btnNxtWk.setBackgroundColor(context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;
        }
        // For CATEGORY, v_selDate already holds the category text set by the spinner listener and
        // must not be overwritten with the word CATEGORY.
        if(!_SelWeeK.equalsIgnoreCase("CATEGORY")){ v_selDate =_SelWeeK;}
        // v_selAction picks the date or category clause in getLocalCourse and
        // RefillLocalVariables, and NEXT also makes rows unclickable in CustomAdapter.
        v_selAction       =_SelWeeK;
        // The SWIPE flag is one-shot: it is cleared before the call, so only the first BTNCLICK
        // after a refresh sends the swipe request.
        if(v_CallSwipeQuery.equalsIgnoreCase("SWIPE")){
            v_CallSwipeQuery="";
            call_SwipeApi();
        }
        // The list is redrawn from local data straight away; the swipe reply is parsed separately
        // by OnSwipeDataRecieved from v_responseSwipeQuery.
        getLocalCourse();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so only grantResults[0] is checked; a denial or an
        // empty result leaves StoragePerm unchanged, and the file actions then show 'Storage
        // Permission is Denied.'
        if (requestCode == REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            StoragePerm = true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the help icon menu for this screen.
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Passes the tapped item id and the 'Course' key to open_help_dialog, then lets the
        // superclass handle the item too.
        constant_data_file.open_help_dialog(item.getItemId(),"Course");
        return super.onOptionsItemSelected(item);
    }

    // --------------Function List Show Start--------------------------------------------------------------------------------------------------------------------------------------------
    // Fill Data
    void call_api(){
        // When online, prepares a progress dialog and an Async_GetServerCourse request; the dialog
        // is not shown here, and CustomAdapter's constructor dismisses whichever dialog
        // progressDialog holds. When offline, it redraws the current tab from local data, stops
        // the swipe spinner and shows the no-refresh toast.
        try {
            if (check_internet_connectivity.isNetworkAvailable(context)) {
                progressDialog=new ProgressDialog(context);
                progressDialog.setMessage("Downloading. Please Wait...");
                Async_GetServerCourse asyncTask = new Async_GetServerCourse();
            } else {
                BTNCLICK(v_ActiveCourseBtn);
                mSwipeRefreshLayout.setRefreshing(false);
                constant_data_file.no_fresh_toast(context);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Fill Data
    void call_SwipeApi(){
        // Same shape as call_api but with Async_GetServerSwipe; OnSwipeDataRecieved parses the
        // swipe reply from v_responseSwipeQuery.
        try {
            if (check_internet_connectivity.isNetworkAvailable(context)) {
                progressDialog=new ProgressDialog(context);
                progressDialog.setMessage("Downloading. Please Wait...");
                Async_GetServerSwipe asyncTask = new Async_GetServerSwipe();
            } else {
                // This branch creates no dialog, so it dismisses the one left from an earlier
                // call.
                progressDialog.dismiss();
                BTNCLICK(v_ActiveCourseBtn);
                mSwipeRefreshLayout.setRefreshing(false);
                constant_data_file.no_fresh_toast(context);
            }
        } catch (Exception ex) {
            progressDialog.dismiss();
            ex.printStackTrace();
        }
    }

    /**
     * Writes the shared v_get* fields, G_STSTXT and v_EXSETTINGS onto the courselist row whose
     * exid equals ID, so it must run after a parser has filled them. flnm, setno, the before-time
     * columns, exdur and ord are not touched. If no row has that exid the update changes nothing,
     * and any SQL error is printed and dropped.
     */
    public void UpdateLocalData(final String ID){
        try{
            sqLiteDatabase.execSQL("Update courselist set exnm=?,exstdt=?, exendt=?, pgtype=?, category=?, sdt=?, edt=?, section=?, sectionid=?, qtime=?, edetails=?, url=?,qcnt=?, sts=?, exsettings=?, maxsupid=?, maxidm=?, maxida=? where exid=? ",
                    new Object[]{v_getEXNM, v_getEXSTDT, v_getEXENDT, v_getPGTYPE, v_getCATEGORY, v_getSDT, v_getEDT, v_getSECTION, v_getSECTIONID, v_getQTIME, v_getEDETAILS, v_getURL, v_getQCNT, G_STSTXT, v_EXSETTINGS, v_getMAXSUPID, v_getMAXIDM, v_getMAXIDA, ID});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // --Find Max ID--
    public void getMaxExid(){
        // Computes the largest maxidm and maxida over every stored row into v_MAXEXIDM and
        // v_MAXEXIDA; rows (maxidm, maxida) of (5, 12) and (9, 3) give 9 and 12. v_MAXEXID is only
        // reset here. Cells are read as text and parsed, so a NULL or non-numeric cell throws and
        // the catch leaves both results at 0.
        try {
            v_MAXEXID = 0;
            v_MAXEXIDM = 0;
            v_MAXEXIDA = 0;
            List<Integer> lstMaxExidA = new ArrayList<Integer>();
            List<Integer> lstMaxExidM = new ArrayList<Integer>();
            String chatquery = "select maxidm, maxida from courselist order by exid";
            Cursor cursor = sqLiteDatabase.rawQuery(chatquery, null);
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    lstMaxExidM.add(Integer.parseInt(cursor.getString(cursor.getColumnIndex("maxidm"))));
                    lstMaxExidA.add(Integer.parseInt(cursor.getString(cursor.getColumnIndex("maxida"))));
                    cursor.moveToNext();
                }
            }
            // An empty table skips Collections.max, which throws on an empty list, and the results
            // stay 0.
            if(!lstMaxExidA.isEmpty() && lstMaxExidA.size()>0) {
                v_MAXEXIDA = Collections.max(lstMaxExidA);
            }
            if(!lstMaxExidM.isEmpty() && lstMaxExidM.size()>0) {
                v_MAXEXIDM = Collections.max(lstMaxExidM);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the parallel v_arr_All* lists with the same section, tab and category filters as
     * getLocalCourse. When rows are found it only refills the lists, and its callers redraw
     * afterwards (ServerContentRecieved only when StatusAction passes); when none are found it
     * draws the empty list itself.
     */
    public void RefillLocalVariables()
    {
        try{
            // All lists are cleared together so that index i refers to the same row in each one.
            v_arr_AllEXID.clear();
            v_arr_AllEXNM.clear();
            v_arr_AllEXSTDT.clear();
            v_arr_AllEXENDT.clear();
            v_arr_AllPGTYPE.clear();
            v_arr_AllCATEGORY.clear();
            v_arr_AllSDT.clear();
            v_arr_AllEDT.clear();
            v_arr_AllSECTIONS.clear();
            v_arr_AllSECTIONID.clear();
            v_arr_AllQTIME.clear();
            v_arr_AllEDETAILS.clear();
            v_arr_AllQCNT.clear();
            v_arr_AllURL.clear();
            v_arr_AllSTS.clear();
            v_arr_AllEXSETTINGS.clear();
            v_arr_AllDOCFLNM.clear();
            ////----local data table---------
            String chatquery = "Select * from courselist where sectionid in("+ v_SelSubCourseID + ") ";
            String[] queryArgs = null;

            // Conditional Query for main section (Content)---
            if (!v_HOMESECTION.equalsIgnoreCase("")) { // check blank home section
                if (v_HOMESECTION.equalsIgnoreCase("COURSE")) { // Checkhome-section on Course
                    if (v_TOKEN.equalsIgnoreCase("") || v_TOKEN.isEmpty() || v_TOKEN == null) {
                        v_TOKEN = ""; // set blank
                    } else {
                        // v_TOKEN is pasted inside IN(...), so it must already be a quoted list
                        // such as 'RVID','EDOC'; TEST types are dropped even when listed.
                        chatquery += "and substr(pgtype,1,4) in(" + v_TOKEN + ") and substr(pgtype,1,4) not in ('TEST') "; // Test Is Blocked
                    }
                } else if (v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                    chatquery += "and substr(pgtype,1,4) in('LVID','RVID')";
                } else if (v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                    chatquery += "and substr(pgtype,1,4) in('ENOT')";
                } else if (v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                    chatquery += "and substr(pgtype,1,4) in('EDOC')";
                } else if (v_HOMESECTION.equalsIgnoreCase("LINK")) {
                    chatquery += "and substr(pgtype,1,4) in('LINK')";
                }
            }
            // -----------Set Current date------------
            Calendar c = Calendar.getInstance();
            Date currentDate = c.getTime();
            // Conditional Query on Current Date----
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate = df.format(currentDate);

            // With today as D: NEW keeps items starting on D or later, PENDING those started
            // before D and ending on D or later, PASSED those ended before D, TODAY those starting
            // on D.
            if (v_selAction.equalsIgnoreCase("NEW")) {
                chatquery += " and date(exstdt) >= date('" + formattedDate + "') ";
            } else if (v_selAction.equalsIgnoreCase("PENDING")) {
                chatquery += " and date(exstdt) < date('" + formattedDate + "') and date(exendt) >= date('" + formattedDate + "') ";
            } else if (v_selAction.equalsIgnoreCase("PASSED")) { // Passed
                chatquery += " and date(exendt) < date('" + formattedDate + "') ";
            } else if (v_selAction.equalsIgnoreCase("TODAY")) { // TODAY
                chatquery += " and date(exstdt) = date('" + formattedDate + "') ";
            } else if (v_selAction.equalsIgnoreCase("PREV")) { // Prev
                // PREV and NEXT are eight-day ranges with both ends included: D-8 to D-1 and D+1
                // to D+8.
                chatquery += "and date(exstdt) between date('" + formattedDate + "','-8 day') and  date('" + formattedDate + "','-1 day') ";
            } else if (v_selAction.equalsIgnoreCase("NEXT")) { // Next
                chatquery += "and date(exstdt) between date('" + formattedDate + "','+1 day') and  date('" + formattedDate + "','+8 day') ";
            } else if (v_selAction.equalsIgnoreCase("CATEGORY")) {
                // The category is bound as a parameter and wrapped in %, so it matches anywhere in
                // the stored text: 'Unit 2' matches 'Part A#Unit 2' and also 'Unit 21'.
                chatquery += "and category like ? ";
                queryArgs = new String[]{"%" + v_selDate + "%"};
            }
            // ord is stored as text, so ties on start date sort textually, with '10' before '9';
            // exid breaks the remaining ties the same way.
            chatquery += "order by exstdt, ord, exid";
            final Cursor cursor = sqLiteDatabase.rawQuery(chatquery, queryArgs);
            // Each cursor row adds one entry to every list in the same order, keeping them
            // index-aligned for CustomAdapter's lookups.
            if ((cursor.getCount() > 0)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    v_arr_AllEXID.add(cursor.getString(cursor.getColumnIndex("exid")));
                    v_arr_AllEXNM.add(cursor.getString(cursor.getColumnIndex("exnm")));
                    v_arr_AllEXSTDT.add(cursor.getString(cursor.getColumnIndex("exstdt")));
                    v_arr_AllEXENDT.add(cursor.getString(cursor.getColumnIndex("exendt")));
                    v_arr_AllPGTYPE.add(cursor.getString(cursor.getColumnIndex("pgtype")));
                    v_arr_AllCATEGORY.add(cursor.getString(cursor.getColumnIndex("category")));
                    v_arr_AllSDT.add(cursor.getString(cursor.getColumnIndex("sdt")));
                    v_arr_AllEDT.add(cursor.getString(cursor.getColumnIndex("edt")));
                    v_arr_AllSECTIONS.add(cursor.getString(cursor.getColumnIndex("section")));
                    v_arr_AllSECTIONID.add(cursor.getString(cursor.getColumnIndex("sectionid")));
                    v_arr_AllQTIME.add(cursor.getString(cursor.getColumnIndex("qtime")));
                    v_arr_AllEDETAILS.add(cursor.getString(cursor.getColumnIndex("edetails")));
                    v_arr_AllURL.add(cursor.getString(cursor.getColumnIndex("url")));
                    v_arr_AllQCNT.add(cursor.getString(cursor.getColumnIndex("qcnt")));
                    v_arr_AllSTS.add(cursor.getString(cursor.getColumnIndex("sts")));
                    v_arr_AllEXSETTINGS.add(cursor.getString(cursor.getColumnIndex("exsettings")));
                    v_arr_AllDOCFLNM.add(cursor.getString(cursor.getColumnIndex("flnm")));
                    cursor.moveToNext();
                }
                // With rows found the view is left as it is; with none, the empty state is drawn
                // right here.
                cursor.close();
            }else{
                cursor.close();
                populate_listview();
            }
        }catch (Exception ex){
            // A failed query stops the pull-to-refresh spinner so it does not keep spinning.
            mSwipeRefreshLayout.setRefreshing(false);
            ex.printStackTrace();
        }
    }

    // Load local content list and show it
    public void getLocalCourse() {
        // Loads the rows for the current v_selAction and v_selDate and redraws the list in both
        // outcomes; BTNCLICK calls it after every tab or category change.
        try {
            v_arr_AllEXID.clear();
            v_arr_AllEXNM.clear();
            v_arr_AllEXSTDT.clear();
            v_arr_AllEXENDT.clear();
            v_arr_AllPGTYPE.clear();
            v_arr_AllCATEGORY.clear();
            v_arr_AllSDT.clear();
            v_arr_AllEDT.clear();
            v_arr_AllSECTIONS.clear();
            v_arr_AllSECTIONID.clear();
            v_arr_AllQTIME.clear();
            v_arr_AllEDETAILS.clear();
            v_arr_AllQCNT.clear();
            v_arr_AllURL.clear();
            v_arr_AllSTS.clear();
            v_arr_AllEXSETTINGS.clear();
            v_arr_AllDOCFLNM.clear();
            // Same clause building as RefillLocalVariables; a change to the filters has to be made
            // in both methods and, for the section part, in fillCategoryDDL too.
            String chatquery = "Select * from courselist where sectionid in("+ v_SelSubCourseID + ") ";
            String[] queryArgs = null;

            // Conditional Query for main section (Content)---
            if (!v_HOMESECTION.equalsIgnoreCase("")) { // check blank home section
                if (v_HOMESECTION.equalsIgnoreCase("COURSE")) { // Checkhome-section on Course
                    if (v_TOKEN.equalsIgnoreCase("") || v_TOKEN.isEmpty() || v_TOKEN == null) {
                        v_TOKEN = ""; // set blank
                    } else {
                        chatquery += "and substr(pgtype,1,4) in(" + v_TOKEN + ") and substr(pgtype,1,4) not in ('TEST') "; // Test Is Blocked
                    }
                } else if (v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                    chatquery += "and substr(pgtype,1,4) in('LVID','RVID')";
                } else if (v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                    chatquery += "and substr(pgtype,1,4) in('ENOT')";
                } else if (v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                    chatquery += "and substr(pgtype,1,4) in('EDOC')";
                } else if (v_HOMESECTION.equalsIgnoreCase("LINK")) {
                    chatquery += "and substr(pgtype,1,4) in('LINK')";
                }
            }
            // -----------Set Current date------------
            Calendar c = Calendar.getInstance();
            Date currentDate = c.getTime();
            // Conditional Query on Current Date----
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate = df.format(currentDate);

            if (v_selAction.equalsIgnoreCase("NEW")) {
                chatquery += " and date(exstdt) >= date('" + formattedDate + "') ";
            } else if (v_selAction.equalsIgnoreCase("PENDING")) {
                chatquery += " and date(exstdt) < date('" + formattedDate + "') and date(exendt) >= date('" + formattedDate + "') ";
            } else if (v_selAction.equalsIgnoreCase("PASSED")) { // Passed
                chatquery += " and date(exendt) < date('" + formattedDate + "') ";
            } else if (v_selAction.equalsIgnoreCase("TODAY")) { // TODAY
                chatquery += " and date(exstdt) = date('" + formattedDate + "') ";
            } else if (v_selAction.equalsIgnoreCase("PREV")) { // Prev
                chatquery += "and date(exstdt) between date('" + formattedDate + "','-8 day') and  date('" + formattedDate + "','-1 day') ";
            } else if (v_selAction.equalsIgnoreCase("NEXT")) { // Next
                chatquery += "and date(exstdt) between date('" + formattedDate + "','+1 day') and  date('" + formattedDate + "','+8 day') ";
            } else if (v_selAction.equalsIgnoreCase("CATEGORY")) {
                chatquery += "and category like ? ";
                queryArgs = new String[]{"%" + v_selDate + "%"};
            }
            chatquery += "order by exstdt, ord, exid";
            final Cursor cursor = sqLiteDatabase.rawQuery(chatquery, queryArgs);
            if ((cursor.getCount() > 0)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    v_arr_AllEXID.add(cursor.getString(cursor.getColumnIndex("exid")));
                    v_arr_AllEXNM.add(cursor.getString(cursor.getColumnIndex("exnm")));
                    v_arr_AllEXSTDT.add(cursor.getString(cursor.getColumnIndex("exstdt")));
                    v_arr_AllEXENDT.add(cursor.getString(cursor.getColumnIndex("exendt")));
                    v_arr_AllPGTYPE.add(cursor.getString(cursor.getColumnIndex("pgtype")));
                    v_arr_AllCATEGORY.add(cursor.getString(cursor.getColumnIndex("category")));
                    v_arr_AllSDT.add(cursor.getString(cursor.getColumnIndex("sdt")));
                    v_arr_AllEDT.add(cursor.getString(cursor.getColumnIndex("edt")));
                    v_arr_AllSECTIONS.add(cursor.getString(cursor.getColumnIndex("section")));
                    v_arr_AllSECTIONID.add(cursor.getString(cursor.getColumnIndex("sectionid")));
                    v_arr_AllQTIME.add(cursor.getString(cursor.getColumnIndex("qtime")));
                    v_arr_AllEDETAILS.add(cursor.getString(cursor.getColumnIndex("edetails")));
                    v_arr_AllURL.add(cursor.getString(cursor.getColumnIndex("url")));
                    v_arr_AllQCNT.add(cursor.getString(cursor.getColumnIndex("qcnt")));
                    v_arr_AllSTS.add(cursor.getString(cursor.getColumnIndex("sts")));
                    v_arr_AllEXSETTINGS.add(cursor.getString(cursor.getColumnIndex("exsettings")));
                    v_arr_AllDOCFLNM.add(cursor.getString(cursor.getColumnIndex("flnm")));
                    cursor.moveToNext();
                }
                // The rows are already copied into the lists, so drawing before closing the cursor
                // does not depend on it.
                populate_listview();
                cursor.close();
            }else{
                cursor.close();
                // No rows leaves every list empty, and populate_listview turns that into the
                // single no-data row.
                populate_listview();
            }
        }catch (Exception ex){
            mSwipeRefreshLayout.setRefreshing(false);
            ex.printStackTrace();
        }
    }

    // Fill spinner Category
    public void fillCategoryDDL() {
        // Builds the spinner entries from the distinct categories under the current sub-course and
        // home section, with no date filter, then sets a new adapter on the shared spinner.
        try {
            v_arr_DistinctCategory.clear();
            v_arr_TempArray.clear();
            String chatquery1 = "Select distinct category from courselist where sectionid in("+ v_SelSubCourseID + ") ";

            // Conditional Query for main section (Content)---
            if (!v_HOMESECTION.equalsIgnoreCase("")) { // check blank home section
                if (v_HOMESECTION.equalsIgnoreCase("COURSE")) { // Checkhome-section on Course
                    if (v_TOKEN.equalsIgnoreCase("") || v_TOKEN.isEmpty() || v_TOKEN == null) {
                        v_TOKEN = ""; // set blank
                    } else {
                        chatquery1 += "and substr(pgtype,1,4) in(" + v_TOKEN + ") and substr(pgtype,1,4) not in ('TEST') "; // Test Is Blocked
                    }
                } else if (v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                    chatquery1 += "and substr(pgtype,1,4) in('LVID','RVID') ";
                } else if (v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                    chatquery1 += "and substr(pgtype,1,4) in('ENOT') ";
                } else if (v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                    chatquery1 += "and substr(pgtype,1,4) in('EDOC') ";
                } else if (v_HOMESECTION.equalsIgnoreCase("LINK")) {
                    chatquery1 += "and substr(pgtype,1,4) in('LINK') ";
                }
            }
            chatquery1 += "order by category";
            final Cursor cursor = sqLiteDatabase.rawQuery(chatquery1, null);
            if ((cursor.getCount() > 0)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // For a value containing '#', only the part after the first '#' up to any next
                    // one is listed: 'Part A#Unit 2' lists 'Unit 2', 'a#b#c' lists 'b'. Values
                    // without '#' are listed whole, trimmed.
                    if (cursor.getString(cursor.getColumnIndex("category")).contains("#")) { // Addition Condtion
                        v_arr_TempArray.add(cursor.getString(cursor.getColumnIndex("category")).split("#")[1].trim());
                    }else{
                        v_arr_TempArray.add(cursor.getString(cursor.getColumnIndex("category")).trim());
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
            else{
                cursor.close();
            }
            // The heading goes in at index 0 in both branches, so the spinner always has a
            // position 0 meaning no category, even for an empty table.
            if(v_arr_TempArray.size()!=0){
                v_arr_TempArray.add(0, "-Chapter /Category-");
            }
            else{
                v_arr_TempArray.add(0, "-Chapter /Category-");
            }
            // SQL DISTINCT ran on the raw values; after splitting, 'Part A#Unit 2' and 'Part
            // B#Unit 2' both give 'Unit 2', and this set keeps one copy in first-seen order.
            LinkedHashSet<String> hashSet = new LinkedHashSet<>(v_arr_TempArray);
            for (String element : hashSet) {
                v_arr_DistinctCategory.add(element);
            }
            if(v_arr_DistinctCategory.size()!=0) {
                // Sorting keeps the heading first as long as every category starts with a
                // character that sorts after '-', such as a letter or digit, which the listener's
                // position-0 check relies on.
                Collections.sort(v_arr_DistinctCategory);
            }
            // The list itself backs the adapter, so spinner position i is index i in
            // v_arr_DistinctCategory.
            Y_SystemInfo.ddlMonth.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, v_arr_DistinctCategory));
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Turns v_arr_AllEXNM and v_arr_AllEXID into the title and id lists for a new CustomAdapter,
     * adding ad header and footer views when either ad image is present. An empty list becomes one
     * 'No Items...' row with id '0', so the adapter has a row on which to show its no-data
     * message.
     */
    void populate_listview() {
        try {
            ArrayList<String> items = new ArrayList<String>();
            ArrayList<String> chatIds = new ArrayList<String>();
            if (v_arr_AllEXNM.size() == 0) {
                items.add("No Items to show in this List!");
                chatIds.add("0");
            }
            for (int i = 0; i < v_arr_AllEXNM.size(); i++) {
                items.add(v_arr_AllEXNM.get(i));
                chatIds.add(v_arr_AllEXID.get(i));
            }
            try {
                //-----------------Adsense View Start----------------------------------------------
                if ((v_HEADER_ADS_BASE64!=null && !v_HEADER_ADS_BASE64.isEmpty() && !v_HEADER_ADS_BASE64.equalsIgnoreCase(""))
                        || (v_FOOTER_ADS_BASE64!=null && !v_FOOTER_ADS_BASE64.isEmpty() && !v_FOOTER_ADS_BASE64.equalsIgnoreCase(""))) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View HeaderLayout   = inflater.inflate(R.layout.lib_headerimg, null, false);
                    View FooterLayout   = inflater.inflate(R.layout.lib_footerimg, null, false);
                    //-------Add Image Set Cross sign---------------
                    ImageButton imageButtonH    = (ImageButton) HeaderLayout.findViewById(R.id.adsHeaderImg);
                    ImageButton imageButtonF    = (ImageButton) FooterLayout.findViewById(R.id.adsFooterImg);
                    imageButtonH.setVisibility(View.GONE);
                    imageButtonF.setVisibility(View.GONE);

                    if (v_HEADER_ADS_BASE64!=null && !v_HEADER_ADS_BASE64.isEmpty() && !v_HEADER_ADS_BASE64.equalsIgnoreCase("")){
                        // Bad Base64 makes decode throw, and the inner catch skips the rest of the
                        // ad setup while the adapter is still set below.
                        byte[] b = Base64.decode(v_HEADER_ADS_BASE64, Base64.DEFAULT);
                        imageButtonH.setImageBitmap(BitmapFactory.decodeByteArray(b, 0, b.length));
                        imageButtonH.setVisibility(View.VISIBLE);
                    }
                    if (v_FOOTER_ADS_BASE64!=null && !v_FOOTER_ADS_BASE64.isEmpty() && !v_FOOTER_ADS_BASE64.equalsIgnoreCase("")){
                        byte[] b = Base64.decode(v_FOOTER_ADS_BASE64, Base64.DEFAULT);
                        imageButtonF.setImageBitmap(BitmapFactory.decodeByteArray(b, 0, b.length));
                        imageButtonF.setVisibility(View.VISIBLE);
                    }

                    HeaderLayout.setClickable(true);
                    FooterLayout.setClickable(true);
                    // A header or footer is added, non-selectable, only when the list has none, so
                    // repeated redraws keep the first ones and do not stack new copies.
                    if (lstView.getHeaderViewsCount() == 0) {
                        lstView.addHeaderView(HeaderLayout, null, false);
                    } else {
                        lstView.removeHeaderView(HeaderLayout);
                    }
                    if (lstView.getFooterViewsCount() == 0) {
                        lstView.addFooterView(FooterLayout, null, false);
                    } else {
                        lstView.removeFooterView(FooterLayout);
                    }
                }//-----------------Adsense View End ----------------------------------------------
            }catch (Exception ex){ex.printStackTrace();}
            if (items.size() > 0) {
                lstView.setAdapter(new CustomAdapter(items, chatIds));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // ---Header Click Event
    public void HeaderClick(final View v){
        // Opens the header ad's URL in Y_WebView when one is set; the intent carries no extras, so
        // the URL, title and return context travel in the shared fields set just before
        // startActivity.
        try{
            if (v_HEADER_ADS_URL != null && !v_HEADER_ADS_URL.isEmpty() && !v_HEADER_ADS_URL.equalsIgnoreCase("")){
                v_landHome="COURSE";
                returnPageContext=context;
                WebViewUrl_address=v_HEADER_ADS_URL;
                WebViewSub="Ads: Course";
                startActivity(new Intent(context, Y_WebView.class));
            }
        }catch (Exception ex){ex.printStackTrace();}
    }

    // ---Footer Click Event
    public void FooterClick(final View v){
        // Same as HeaderClick but driven by v_FOOTER_ADS_URL.
        try{
            if (v_FOOTER_ADS_URL != null && !v_FOOTER_ADS_URL.isEmpty() && !v_FOOTER_ADS_URL.equalsIgnoreCase("")){
                v_landHome="COURSE";
                returnPageContext=context;
                WebViewUrl_address=v_FOOTER_ADS_URL;
                WebViewSub="Ads: Course";
                startActivity(new Intent(context, Y_WebView.class));
            }
        }catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Builds a courselist query with two ? marks bound to v_selAction and sid in that order, plus
     * the same v_TOKEN type filter as the list queries; any exception is swallowed without a
     * trace.
     */
    public void getChatSetting(final String sid) {
        try {
            String chatquery = "Select * from courselist where actn=? and sectionid in("+v_SelSubCourseID+") " ;
            //----Chat Filter Start for power/Sub user:
            if(v_TOKEN.equalsIgnoreCase("")|| v_TOKEN.isEmpty() || v_TOKEN==null){v_TOKEN="";} else{ chatquery +=  "and substr(pgtype,1,4) in("+v_TOKEN+") ";} //----Chat Filter End:---------------
            chatquery += "and exid=? ";
            final Cursor cursor = sqLiteDatabase.rawQuery(chatquery, new String[]{v_selAction, sid});
            if(cursor.getCount()>0){
                while (cursor.moveToNext()) {
                    cursor.getString(cursor.getColumnIndex("exsettings"));
                }
            }
            cursor.close();
        }catch (Exception ex) {
        }
    }

    //---------- Get ExamSetting
    public void getExamSetting_2054(String exsetting) {
        // Parses KEY:VALUE pairs separated by '|', keys matched case-insensitively.
        // 'testid:55|VideoPlayer:1|showchat:' sets set_TESTID to '55' and set_VIDEOPLAYER to '1',
        // and leaves G_VDOCHATSET alone because its value is blank. Only text between the first
        // and second colon is kept, so 'ADMINID:a:b' stores 'a'; unknown keys and pairs without a
        // colon are ignored.
        if (!exsetting.equalsIgnoreCase("")) { //check for blank exsetting
            String[] settingEntries = exsetting.split("\\|");
            if (settingEntries.length > 0) {
                for (int i = 0; i < settingEntries.length; i++) {
                    if (!settingEntries[i].equalsIgnoreCase("")) {
                        if (settingEntries[i].contains(":")) {
                            String[] keyValue = settingEntries[i].split(":");
                            if (keyValue.length > 1 && !keyValue[1].equalsIgnoreCase("")) {
                                //if only settings value not blank
                                switch (keyValue[0].toUpperCase()) { // Keyword is Uppercase
                                    case "TESTID":
                                        set_TESTID = keyValue[1];
                                        break;
                                    case "ADMINID":
                                        set_ADMINID = keyValue[1];
                                        break;
                                    case "VIDEOPLAYER":
                                        set_VIDEOPLAYER = keyValue[1];
                                        break;
                                    case "SHOWCHAT":
                                        //check The show chat setting value
                                        G_VDOCHATSET = keyValue[1]; // for show chatsetting to all video
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    //--------------Server Side------------------------------------
    public void CheckServerCourse() {
        // Starts the server check for the tapped item behind a 'Please Wait...' dialog, which
        // CustomAdapter's constructor dismisses when the list is rebuilt. The shared context may
        // point at another screen, so it is reset to this activity first; ServerContentRecieved
        // reads the reply from v_responseValidContent. Offline, it only stops the spinner and
        // shows the toast, and nothing opens.
        try {
            if(!(context instanceof U1_Course)){
                context= this;
            }
            if(check_internet_connectivity.isNetworkAvailable(context)) {
                progressDialog=new ProgressDialog(context);
                progressDialog.setMessage("Please Wait...");
                progressDialog.show();
                Async_CheckServerContent Async_CheckServerContent = new Async_CheckServerContent();
            }
            else{
                mSwipeRefreshLayout.setRefreshing(false);
                constant_data_file.no_fresh_toast(context);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Update Local Status
    public void UpdateLocalStatus(String testID, String sts) {
        try {
            // Sets only the sts column of the row with exid testID; CustomAdapter colours the
            // right legend from sts, so OPENED shows the open colour once v_arr_AllSTS is reloaded
            // from the table.
            String sql = "Update courselist set sts=? where exid=? ";
            sqLiteDatabase.execSQL(sql, new Object[]{sts, testID});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Time widget Alert
    public void ShowInvalidTimeMsg(String invalidMsg) {
        try {
            // Shows invalidMsg through SHOWALERT under the fixed title 'System Alert'.
            Y_SystemInfo sInfo = new Y_SystemInfo();
            sInfo.SHOWALERT("System Alert", invalidMsg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void ServerContentRecieved() {
        // Parses the check-content reply for the tapped item. The shared fields are cleared first
        // so the optional MAX* keys work: a reply without MAXIDM writes 0 to the row rather than
        // the previous item's value.
        try {
            v_getEXNO ="";
            v_getEXNM = "";
            v_getEXSTDT = "";
            v_getEXENDT = "";
            v_getCATEGORY = "";
            v_getSECTION = "";
            v_getSECTIONID = "";
            v_getPGTYPE = "";
            v_getSDT= "";
            v_getEDT = "";
            v_getQTIME = "";
            v_getEDETAILS = "";
            v_getURL = "";
            v_getQCNT = "";
            v_getSERVERDATE = "";
            v_getFLNM		="";
            v_getSTS		="";
            v_EXSETTINGS	="";
            v_getMAXSUPID=0;
            v_getMAXIDA=0;
            v_getMAXIDM=0;
            G_PLAYERURL   = "";
            String xcid = v_CNAME;
            String xmid = v_st_name;
            JSONObject json 	= new JSONObject(v_responseValidContent);
            JSONArray  getDs 	= json.getJSONArray("CheckServerAllocatedContent20719");
            // Everything depends on the first object's MSG being 'true' in any case; an empty
            // array makes getJSONObject(0) throw and lands in the catch with the error toast.
            if(getDs.getJSONObject(0).getString("MSG").equalsIgnoreCase("true")){
                // Every object overwrites the same shared fields, so with several objects the last
                // one's values are the ones written and acted on.
                for(int i=0; i<getDs.length(); i++) {
                    JSONObject j_obj = getDs.getJSONObject(i);
                    v_getEXNM = j_obj.getString("EXNM");
                    v_getEXSTDT = j_obj.getString("EXSTDT");
                    v_getEXENDT = j_obj.getString("EXENDT");
                    v_getCATEGORY = j_obj.getString("CATEGORY");
                    v_getSECTION = j_obj.getString("SECTIONS");
                    v_getSECTIONID = j_obj.getString("SECTIONID").contains(",") ? "0" : j_obj.getString("SECTIONID"); // several sections are stored as section 0
                    v_getPGTYPE = j_obj.getString("PGTYPE");
                    v_getSDT= j_obj.getString("SDT");
                    v_getEDT = j_obj.getString("EDT");
                    v_getQTIME = j_obj.getString("QTIME");
                    v_getEDETAILS = j_obj.getString("EDETAILS");
                    v_getURL = j_obj.getString("URL");
                    v_getQCNT = j_obj.getString("QCNT");
                    v_getSERVERDATE = j_obj.getString("GETSERVERDATE");
                    v_getFLNM		=j_obj.getString("FLNM");
                    G_CAT			= j_obj.getString("CATEGORY");
                    // G_VID is the tapped row's id, not a field of the reply.
                    G_VID 			= v_selContentID;
                    G_VNAME 		= j_obj.getString("EXNM");
                    G_VDESCR		= j_obj.getString("DESCR");
                    G_VKEY 			= j_obj.getString("URL");
                    // G_STS is '1' only for LVID, the same rule display_VdoStsdata applies from
                    // local data.
                    if(j_obj.getString("PGTYPE").equalsIgnoreCase("LVID")){ G_STS="1";  }else{ G_STS="0";  }
                    G_VSDT 			= j_obj.getString("EXSTDT");
                    G_STSTXT 		= j_obj.getString("STSTXT");
                    G_VDOCHATSET 	= j_obj.getString("CHATSETTING");
                    G_VDOPLAYERSET  = j_obj.getString("PLAYERSETTING");
                    G_PLAYERURL     = j_obj.getString("PLAYERURL");
                    v_EXSETTINGS	=j_obj.getString("EXSETTINGS");
                    // The MAX* keys are optional; when present they must be integer strings, or
                    // parseInt throws and the catch shows the error toast without updating the
                    // row.
                    if(j_obj.has("MAXSUPID")) {
                        v_getMAXSUPID = Integer.parseInt(j_obj.getString("MAXSUPID"));
                    }
                    if(j_obj.has("MAXIDM")) {
                        v_getMAXIDM = Integer.parseInt(j_obj.getString("MAXIDM"));
                    }
                    if(j_obj.has("MAXIDA")) {
                        v_getMAXIDA = Integer.parseInt(j_obj.getString("MAXIDA"));
                    }
                }
                // to update Local Values-----------
                UpdateLocalData(v_selContentID);
                RefillLocalVariables();

                // set Action listner
                if(StatusAction()){
                    // Dispatches on the tapped row's type: EDOC opens or downloads the file, ENOT
                    // and LINK open the URL in Y_WebView, and LVID, RVID and INTR go to OpenVideo.
                    // Other types, TEST included, open nothing here and only redraw.
                    if (v_selTyp.equalsIgnoreCase("EDOC")) {
                        OpenLocalFile(v_getFLNM, v_getURL);
                    } else if (v_selTyp.equalsIgnoreCase("ENOT") || v_selTyp.equalsIgnoreCase("LINK")) { // both LINK & NOTES open in webview
                        // As with the ad clicks, the URL and title reach Y_WebView through shared
                        // fields, not intent extras.
                        WebViewUrl_address = v_getURL;
                        WebViewSub = v_getEXNM;
                        returnPageContext = context;
                        context.startActivity(new Intent(context, Y_WebView.class));
                    }
                    else if (v_selTyp.equalsIgnoreCase("LVID") || v_selTyp.equalsIgnoreCase("RVID") || v_selTyp.equalsIgnoreCase("INTR")) {
                        OpenVideo();
                    }
                    populate_listview();
                }
            }
            else{
                Toast.makeText(context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Toast.makeText(context, "Invalid Content. Swip down to Refresh.", Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }

    //-------------Swip data View --------------------------
    public void OnSwipeDataRecieved() {
        // Applies a refresh reply that may cover many items: unlike ServerContentRecieved, each
        // object is written to the row named by its own EXID, and the v_test_* fields are filled
        // too. Clearing first makes missing optional MAX* keys write 0.
        try {
            v_getEXNO			= "";
            v_getEXNM			= "";
            v_getEXSTDT		= "";
            v_getEXENDT		= "";
            v_getCATEGORY 		= "";
            v_getSECTION		= "";
            v_getSECTIONID 	= "";
            v_getPGTYPE		= "";
            v_getSDT			= "";
            v_getEDT			= "";
            v_getQTIME			= "";
            v_getEDETAILS		= "";
            v_getURL			= "";
            v_getQCNT			= "";
            v_getSERVERDATE	= "";
            v_getFLNM			="";
            v_getSTS			="";
            v_EXSETTINGS		="";
            v_getFINBEFORETIME="";
            v_getUPLDBEFORETIME="";
            v_RECVD_API_LABMODE="FALSE";
            G_PLAYERURL   = "";
            v_test_id			= "";
            v_test_no			= "";
            v_test_name		= "";
            v_test_Qqnt		= 0;
            v_test_duration	= "";
            v_test_setNO		= "";
            v_test_ques_no		= "";
            v_getMAXSUPID=0;
            v_getMAXIDA=0;
            v_getMAXIDM=0;
            String xcid 		= v_CNAME;
            String xmid 		= v_st_name;
            JSONObject json 	= new JSONObject(v_responseSwipeQuery);
            JSONArray  getDs 	= json.getJSONArray("GetSwipAllocatedQuery_20719");
            // As in ServerContentRecieved, only the first object's MSG decides whether any object
            // is applied.
            if(getDs.getJSONObject(0).getString("MSG").equalsIgnoreCase("true")){
                for(int i=0; i<getDs.length(); i++) {
                    JSONObject j_obj = getDs.getJSONObject(i);
                    v_getEXID		= j_obj.getString("EXID");
                    v_test_id		= j_obj.getString("EXID");
                    // v_getEXNO and v_test_no take the CATEGORY value; OpenSelectedTest later
                    // saves v_getEXNO under TestNo.
                    v_getEXNO		= j_obj.getString("CATEGORY");
                    v_test_no		= j_obj.getString("CATEGORY");
                    v_getEXNM		= j_obj.getString("EXNM");
                    v_test_name		= j_obj.getString("EXNM");
                    v_getEXSTDT	= j_obj.getString("EXSTDT");
                    v_getEXENDT	= j_obj.getString("EXENDT");
                    v_getCATEGORY 	= j_obj.getString("CATEGORY");
                    v_getSECTION	= j_obj.getString("SECTIONS");
                    v_getSECTIONID	= j_obj.getString("SECTIONID");
                    if(v_getSECTIONID.contains(",")){ v_getSECTIONID="0"; } // several sections are stored as 0
                    v_getPGTYPE	= j_obj.getString("PGTYPE");
                    v_getSDT		= j_obj.getString("SDT");
                    v_getEDT		= j_obj.getString("EDT");
                    v_getQTIME		= j_obj.getString("QTIME");
                    v_getEDETAILS	= j_obj.getString("EDETAILS");
                    v_getURL		= j_obj.getString("URL");
                    v_getQCNT		= j_obj.getString("QCNT");
                    v_test_ques_no		= j_obj.getString("QCNT");
                    // QCNT must be an integer string; otherwise parseInt throws mid-loop, rows
                    // already written stay updated, and the rest of the reply is skipped with the
                    // error toast.
                    v_test_Qqnt =  Integer.parseInt(j_obj.getString("QCNT"));
                    v_getDUR		= j_obj.getString("EXDUR");
                    v_test_duration		= j_obj.getString("EXDUR");
                    v_EXSETTINGS	=j_obj.getString("EXSETTINGS");
                    v_getFLNM		=j_obj.getString("FLNM");
                    v_test_setNO		= j_obj.getString("SETNO");
                    v_getFINBEFORETIME=j_obj.getString("FINBEFORETIME");
                    v_getUPLDBEFORETIME=j_obj.getString("UPLDBEFORETIME");
                    G_CAT			= j_obj.getString("CATEGORY");
                    G_VID 			= j_obj.getString("EXID");
                    G_VNAME 		= j_obj.getString("EXNM");
                    G_VKEY 			= j_obj.getString("URL");
                    G_STS 			= j_obj.getString("STS");
                    G_VSDT 			= j_obj.getString("EXSTDT");
                    G_STSTXT 		= j_obj.getString("STS");
                    G_VDOCHATSET 	= j_obj.getString("CHATSETTING");
                    G_VDOPLAYERSET  = j_obj.getString("PLAYERSETTING");
                    G_PLAYERURL     = j_obj.getString("PLAYERURL");
                    if(j_obj.has("MAXSUPID")) {
                        v_getMAXSUPID = Integer.parseInt(j_obj.getString("MAXSUPID"));
                    }
                    if(j_obj.has("MAXIDM")) {
                        v_getMAXIDM = Integer.parseInt(j_obj.getString("MAXIDM"));
                    }
                    if(j_obj.has("MAXIDA")) {
                        v_getMAXIDA = Integer.parseInt(j_obj.getString("MAXIDA"));
                    }
                    // to update Local Values-----------
                    UpdateLocalData(j_obj.getString("EXID"));

                } // for loop conditon
                // After all rows are written, the lists are rebuilt from the table and drawn once.
                RefillLocalVariables();
                populate_listview();
            }
            else{
                Toast.makeText(context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Toast.makeText(context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }

    /**
     * Saves the current test's details to preferences and opens S2_TestInstr. tstID goes to both
     * test_id and TestID, while the other values come from the shared v_get* fields, so a parser
     * must have filled them first. commit() writes synchronously before the activity starts.
     */
    public void OpenSelectedTest(final String tstID){
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("test_name", v_getEXID);
            editor.putString("test_ques_no", v_getQCNT);
            editor.putString("test_duration", v_getDUR);
            editor.putString("test_id", tstID);
            editor.putString("TestID", tstID);
            editor.putString("TestNo", v_getEXNO);
            Intent intent = new Intent(context, S2_TestInstr.class);
            // 'APP OMR' is tested first, so a type containing it gets omr_open even though it also
            // contains 'APP'; 'CBT' alone gives image_open. A type matching neither keeps whatever
            // test_type was stored earlier.
            if (v_getPGTYPE.contains("APP OMR")) {
                editor.putString("test_type", "omr_open");
            } else if (v_getPGTYPE.contains("OMR+CBT+APP") || (v_getPGTYPE.contains("CBT") || (v_getPGTYPE.contains("APP")))) {
                editor.putString("test_type", "image_open");
                // Only the image branch copies the id and number into v_test_id and v_test_no.
                v_test_id   = v_getEXID;
                v_test_no   = v_getEXNO;
            }
            editor.commit();
            context.startActivity(intent);
        }catch (Exception ex){
            Toast.makeText(context, "Invalid Content. Swipe to Refresh.", Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }

    //----- Local Video View--------------------start
    public void display_VdoStsdata(final String ID) {
        // Opens a video from the local lists, finding the row by the index of ID in v_arr_AllEXID.
        // An empty URL or a COMING or ABSENT status shows a toast and redraws instead; any other
        // status opens the player with the row's URL.
        String GetMsg="";
        try{
            if(v_arr_AllURL.get(v_arr_AllEXID.indexOf(ID)).equalsIgnoreCase("")){
                GetMsg="Invalid Content. Swipe to Refresh.";
            }
            else{
                G_VKEY 	= v_arr_AllURL.get(v_arr_AllEXID.indexOf(ID));
                G_STSTXT= v_arr_AllSTS.get(v_arr_AllEXID.indexOf(ID));
                G_VNAME	= v_arr_AllEXNM.get(v_arr_AllEXID.indexOf(ID));
                G_VDESCR= v_arr_AllEDETAILS.get(v_arr_AllEXID.indexOf(ID));
                if(v_arr_AllPGTYPE.get(v_arr_AllEXID.indexOf(ID)).equalsIgnoreCase("LVID")){ G_STS="1";  }else{ G_STS="0";  }
                // G_VDOCHATSET is fixed to '1' here, so the chat fetch setup below depends only on
                // a PENDING or OPENED status and v_LABMODE being OFF.
                G_VDOCHATSET 	= "1";
                if (G_STSTXT.equalsIgnoreCase("COMING")){ GetMsg = "Upcoming Video";}
                else if(G_STSTXT.equalsIgnoreCase("ABSENT")){ GetMsg = "Missed Video";}
                else if((G_STSTXT.equalsIgnoreCase("PENDING") || G_STSTXT.equalsIgnoreCase("OPENED"))) {
                    if((G_VDOCHATSET.equalsIgnoreCase("1") || G_VDOCHATSET.equalsIgnoreCase("2")) && v_LABMODE.equalsIgnoreCase("OFF")){
                        // Chat state is cleared before a new Async_VidoChatFatch is created, so
                        // the previous video's list id, newest chat id and call flag are not
                        // reused.
                        v_GVDOLSTID	="";
                        v_MAXCHATID = 0;
                        v_vdochatFatchCall="";
                        vCallIntervalMethod="1";
                        Async_VidoChatFatch obj = new Async_VidoChatFatch();
                    }
                }
            }
        } catch(Exception ex){
            ex.printStackTrace();
        }
        if(!GetMsg.equalsIgnoreCase("")){
            Toast.makeText(context, GetMsg, Toast.LENGTH_LONG).show();
            lstView.invalidateViews();
        }else {
            openPlayer(G_VKEY);
        }
    }

    //----Status Action---------
    public boolean StatusAction() {
        // Returns true only when G_STSTXT is PENDING or OPENED, compared case-insensitively.
        // COMING, ABSENT and PASSED get their own messages, and any other value, blank included,
        // keeps the default 'Invalid Content' message; each false case toasts its message and
        // redraws the rows.
        String GetMsg="Invalid Content. Swipe to Refresh.";
        boolean StatusAciton=true;
        try{
            if (G_STSTXT.equalsIgnoreCase("COMING")){ GetMsg = "Upcoming Content";}
            else if(G_STSTXT.equalsIgnoreCase("ABSENT")){ GetMsg = "You Missed this Content";}
            else if(G_STSTXT.equalsIgnoreCase("PASSED")){ GetMsg = "Viewing Time Over"; }
            else if(G_STSTXT.equalsIgnoreCase("PENDING") || G_STSTXT.equalsIgnoreCase("OPENED")){  GetMsg = "";  }
        } catch(Exception ex){ ex.printStackTrace(); }
        if(!GetMsg.equalsIgnoreCase("")){
            Toast.makeText(context, GetMsg, Toast.LENGTH_LONG).show();
            lstView.invalidateViews();
            StatusAciton=false;
        }
        return StatusAciton;
    }

    //----- Local Video View--------------------start
    public void OpenVideo() {
        // Opens the player for the item just parsed into G_VKEY. v_LABMODE is forced OFF, so chat
        // fetching is prepared exactly when the selected type is LVID; RVID and INTR open the
        // player without it. An empty G_VKEY toasts and redraws instead.
        String GetMsg="";
        try{
            if(G_VKEY.equalsIgnoreCase("")){
                GetMsg="Invalid Content. Swipe down to Refresh.";
            }
            else{
                v_LABMODE="OFF";
                G_VDOCHATSET = "";
                if (v_selTyp.equalsIgnoreCase("LVID")){ G_VDOCHATSET = "1";}
                if((G_VDOCHATSET.equalsIgnoreCase("1") || G_VDOCHATSET.equalsIgnoreCase("2")) && v_LABMODE.equalsIgnoreCase("OFF")){
                    v_GVDOLSTID	="";
                    // the previous video's newest chat id would hide this one's older rows
                    v_MAXCHATID = 0;
                    v_vdochatFatchCall="";
                    vCallIntervalMethod="1";
                    Async_VidoChatFatch obj = new Async_VidoChatFatch();
                }
            }
        } catch(Exception ex){
            ex.printStackTrace();
        }
        if(!GetMsg.equalsIgnoreCase("")){
            Toast.makeText(context, GetMsg, Toast.LENGTH_LONG).show();
            lstView.invalidateViews();
        }else {
            openPlayer(G_VKEY);
        }
    }

    /**
     * Picks the player tag from the VIDEOPLAYER entry in v_EXSETTINGS, where both '|' and '#'
     * separate entries. Value 0, 1 or 2 selects one of three tags, any other value leaves the
     * current one, and a later entry overrides an earlier one: 'SHOWCHAT:1#videoplayer:1' returns
     * the tag for 1. Empty or null settings, or no VIDEOPLAYER entry, give YOUTUBE.
     */
    public String GetPlayer(){
        String SPlayer="YOUTUBE";
        try{
            if(v_EXSETTINGS==null || v_EXSETTINGS.isEmpty() || v_EXSETTINGS.equalsIgnoreCase("")){
                return "YOUTUBE";
            }
            else{
                String [] settingEntries = v_EXSETTINGS.replace("|","#").split("#");
                if(settingEntries.length>0) {
                    SPlayer="YOUTUBE";
                    for (int k = 0; k < settingEntries.length; k++) {
                        if(settingEntries[k].contains(":")){
                            String [] keyValue = settingEntries[k].split(":");
                            if(keyValue.length > 1 && !keyValue[1].equalsIgnoreCase("")){
                                switch (keyValue[0].toUpperCase()) { // Keyword is Uppercase
                                    case "VIDEOPLAYER": if (keyValue[1].equalsIgnoreCase("0")){SPlayer="YOUTUBE";} else if (keyValue[1].equalsIgnoreCase("1")){SPlayer="VIMEO";} else if (keyValue[1].equalsIgnoreCase("2")){SPlayer="JW";} break;
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception ex){ex.printStackTrace(); }
        return SPlayer;
    }

    //----- Open Player------------------------------------
    void openPlayer(final String strVideoId) {
        // Hands the video to C2_WebYoutubePlayVideo through shared fields: v_videoId, name,
        // description, API key and G_PLAYER from GetPlayer. Name and description are trimmed and
        // are replaced only when the new values are non-empty, so a blank G_VNAME keeps the
        // previous v_VideoNm. finish() then takes this screen off the back stack.
        try {
            v_videoId=strVideoId;
            if (!G_VNAME.equalsIgnoreCase("")) {
                v_VideoNm = G_VNAME.trim();
            }
            if (!G_VDESCR.equalsIgnoreCase("")){
                v_VideoDesc = G_VDESCR.trim();
            }
            v_API_KEY=context.getResources().getString(R.string.youtube_api_key);
            Intent intent = new Intent(context, C2_WebYoutubePlayVideo.class);
            G_PLAYER=GetPlayer();


            if (!G_PLAYERURL.equalsIgnoreCase("") && G_PLAYERURL!=null && !G_PLAYERURL.isEmpty()) {
                intent = new Intent(context, C2_WebYoutubePlayVideo.class);
            }
            context.startActivity(intent);

            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //---- Check File
    boolean checkFileExist(String FlNM, String FLURL){
        // Reports whether a document is already on disk where this app's downloads end up. Without
        // storage permission it shows a centred toast and returns false; a missing folder, a
        // missing file or any exception also gives false. CustomAdapter calls it for each EDOC row
        // it draws.
        boolean FileExist=false;
        try{
            if (!StoragePerm){
                Toast toast = Toast.makeText(context, "Storage Permission is Denied.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return false;
            }
            // On API 30 and up it looks in public Downloads; below that in appNM/Downloads, which
            // on API 29 is where onComplete moves the file that DownloadFile saved to public
            // Downloads.
            if(android.os.Build.VERSION.SDK_INT >= 30) {
                File FolderRoot= new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS);
                if (FolderRoot.exists()) {}else{return false;}
                String extension = FlNM.substring(FlNM.lastIndexOf("."));
                File file = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS, FlNM);
                if (file.exists()) {
                    FileExist = true;
                }else{
                    FileExist = false;
                }
            }
            else {
                File FolderRoot= new File(Environment.getExternalStorageDirectory() + "/" + sharedPreferences.getString("appNM","") );
                if (FolderRoot.exists()) {}else{return false;}
                String extension = FlNM.substring(FlNM.lastIndexOf("."));
                File file = new File(Environment.getExternalStorageDirectory() + "/" + sharedPreferences.getString("appNM", "") +  "/Downloads", FlNM);
                if (file.exists()) {
                    FileExist = true;
                }else{
                    FileExist = false;
                }
            }
        }
        catch (Exception ex){
            FileExist = false;
        }
        return FileExist;
    }

    //----- Download File---------------------
    void DownloadFile(String FlNM, String FLURL) {
        // Queues FlNM for download from FLURL after a permission check. The target folder is
        // appNM/Downloads below API 29 and public Downloads from API 29 up; a name resolving
        // outside it throws, the catch prints it, and nothing is queued. The list is redrawn in
        // every case.
        try{
            if (!StoragePerm){
                Toast.makeText(context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
                return;
            }
            String FileName = FlNM;
            File targetFolder = (Build.VERSION.SDK_INT < 29)
                    ? new File(Environment.getExternalStorageDirectory() + "/" + sharedPreferences.getString("appNM", "") + "/Downloads")
                    : new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS);
            if (!isInsideFolder(targetFolder, new File(targetFolder, FileName))) {
                throw new IOException("Invalid file name: " + FileName);
            }
            // The toast appears only after the permission and name checks have passed.
            Toast.makeText(context, "File Downloading...", Toast.LENGTH_LONG).show();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(FLURL));
            request.allowScanningByMediaScanner();
            // The notification stays after completion, and completion also fires onComplete.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            if(android.os.Build.VERSION.SDK_INT >= 30) {
                File FolderRoot= new File(context.getExternalFilesDir( sharedPreferences.getString("appNM","") ),  "");
                if (FolderRoot.exists()) {}else{ FolderRoot.mkdir();}
                File FolderFile= new File(context.getExternalFilesDir( sharedPreferences.getString("appNM","")  + "/Downloads"),  "");
                if (FolderFile.exists()) {}else{ FolderFile.mkdir();}
            }
            else{
                // appNM is created before appNM/Downloads because mkdir makes only the last folder
                // and fails when its parent is missing.
                File FolderRoot= new File(Environment.getExternalStorageDirectory() + "/" + sharedPreferences.getString("appNM","") );
                if (FolderRoot.exists()) {}else{ FolderRoot.mkdir();}
                File FolderFile= new File(Environment.getExternalStorageDirectory() + "/" + sharedPreferences.getString("appNM","")  + "/Downloads");
                if (FolderFile.exists()) {}else{
                    FolderFile.mkdir();
                }
            }

            // The condition holds exactly below API 29, matching targetFolder above; API 29 saves
            // into public Downloads and relies on onComplete to move the file.
            if(Build.VERSION.SDK_INT < 30 && Build.VERSION.SDK_INT < 29) {
                request.setDestinationInExternalPublicDir("/" + sharedPreferences.getString("appNM", "") + "/Downloads", FileName);
                // The title is the bare file name so onComplete can rebuild the path from
                // COLUMN_TITLE.
                request.setTitle(FileName);
                request.setDescription(FileName);
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                manager.enqueue(request);
            }
            else{
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, FileName);
                request.setTitle(FileName);
                request.setDescription(FileName);
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                manager.enqueue(request);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        lstView.invalidateViews();
    }

    //create custom adapter for listview
    public class CustomAdapter extends BaseAdapter {
        /**
         * CustomAdapter draws one row per title in result, paired by position with the exid in
         * exID; every other attribute is looked up in the shared v_arr_All* lists by that exid, so
         * those lists must match the rows passed in.
         */
        ArrayList<String> result;
        ArrayList<String> imageId;
        ArrayList<String> exID;
        private LayoutInflater inflater=null;

        public CustomAdapter(ArrayList<String> title, ArrayList<String> exidVal){
            result=title;
            exID=exidVal;
            // Creating the adapter dismisses whatever dialog progressDialog currently holds; a
            // null one throws and is only printed.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
                progressDialog.dismiss();
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public int getCount() {
            return result.size();
        }
        public boolean isEnabled(int position) {
            // Returning false disables the ListView's own item clicks and selection; taps reach
            // rows only through the OnClickListener each row view gets in getView.
            return false;
        }
        public Object getItem(int position) {
            return position;
        }
        public long getItemId(int position) {
            return position;
        }
        public class Holder{
            TextView lgndLeft;
            TextView title;
            TextView AttDate;
            TextView Category;
            TextView ttlDate;
            TextView lgndRight;
            TextView txtNoDataMsg;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated and bound on every call, without reusing convertView, so no
            // view state carries over between rows.
            final Holder holder = new Holder();
            View rowView;
            rowView = inflater.inflate(R.layout.u1_row_course, null);
            try {
                holder.lgndLeft  =(TextView) rowView.findViewById(R.id.lgndLeft);
                holder.lgndLeft.setTextColor(context.getResources().getColor(R.color.SYS_TXTWHITE));
                holder.ttlDate   =(TextView) rowView.findViewById(R.id.ttlDate);
                holder.title 	 =(TextView) rowView.findViewById(R.id.title);
                holder.Category  =(TextView) rowView.findViewById(R.id.Category);
                holder.AttDate 	 =(TextView) rowView.findViewById(R.id.attDate);
                holder.lgndRight =(TextView) rowView.findViewById(R.id.lgndRight);
                holder.txtNoDataMsg 	 =(TextView) rowView.findViewById(R.id.txtNoDataMsg);
                holder.txtNoDataMsg.setVisibility(View.GONE);

                // An empty exid list means the adapter holds only the placeholder row from
                // populate_listview, which shows the no-data message instead of item fields.
                if (v_arr_AllEXID.size() == 0) {
                    holder.txtNoDataMsg.setVisibility(View.VISIBLE);
                    holder.lgndLeft.setVisibility(View.GONE);
                    holder.ttlDate.setVisibility(View.GONE);
                    holder.title.setVisibility(View.GONE);
                    holder.Category.setVisibility(View.GONE);
                    holder.AttDate.setVisibility(View.GONE);
                    holder.lgndRight.setVisibility(View.GONE);
                }
                else{
                    holder.lgndLeft.setVisibility(View.VISIBLE);
                    holder.ttlDate.setVisibility(View.VISIBLE);
                    holder.title.setVisibility(View.VISIBLE);
                    holder.Category.setVisibility(View.VISIBLE);
                    holder.lgndRight.setVisibility(View.VISIBLE);
                    String title=result.get(position);
                    String ID 			=exID.get(position);
                    // Only the text before the first colon is shown: 'Algebra: Part 1' displays
                    // 'Algebra'.
                    String[] titleParts 	= title.split("\\:");
                    holder.title.setText(titleParts[0]);

                    //---for set list Background
                    if(!(v_arr_AllPGTYPE.get(v_arr_AllEXID.indexOf(ID+"")).equalsIgnoreCase(""))) {
                        switch (v_arr_AllPGTYPE.get(v_arr_AllEXID.indexOf(ID + "")).toUpperCase()) {
                            case "LVID":
                                holder.lgndLeft.setBackgroundColor(context.getResources().getColor(R.color.LF_CONTENT_LIVE));
                                break;
                            case "RVID":
                                holder.lgndLeft.setBackgroundColor(context.getResources().getColor(R.color.LF_CONTENT_RECORD));
                                break;
                            case "INTR":
                                holder.lgndLeft.setBackgroundColor(context.getResources().getColor(R.color.LF_CONTENT_INTERACTIVE));
                                break;
                            case "ENOT":
                                holder.lgndLeft.setBackgroundColor(context.getResources().getColor(R.color.LF_CONTENT_NOTES));
                                break;
                            case "EDOC":
                                holder.lgndLeft.setBackgroundColor(context.getResources().getColor(R.color.LF_CONTENT_DOC));
                                break;
                            case "MDOC":
                                holder.lgndLeft.setBackgroundColor(context.getResources().getColor(R.color.LF_CONTENT_MDOC));
                                break;
                            case "LINK":
                                holder.lgndLeft.setBackgroundColor(context.getResources().getColor(R.color.LF_CONTENT_LINK));
                                break;
                            // Any other type, such as a test type, gets the CBT test colour.
                            default:
                                holder.lgndLeft.setBackgroundColor(context.getResources().getColor(R.color.LF_TEST_CBT));
                                break;
                        }
                    }
                    // ---right corner status colour----------
                    if(!(v_arr_AllSTS.get(v_arr_AllEXID.indexOf(ID+"")).equalsIgnoreCase(""))) {
                        switch (v_arr_AllSTS.get(v_arr_AllEXID.indexOf(ID + "")).toUpperCase()) {
                            case "COMING":
                                holder.lgndRight.setBackgroundColor(context.getResources().getColor(R.color.RF_CONTENT_COMING));
                                break;
                            case "ABSENT":
                                holder.lgndRight.setBackgroundColor(context.getResources().getColor(R.color.RF_CONTENT_MISS));
                                break;
                            case "PASSED":
                                holder.lgndRight.setBackgroundColor(context.getResources().getColor(R.color.RF_CONTENT_PASSED));
                                break;
                            case "PENDING":
                                holder.lgndRight.setBackgroundColor(context.getResources().getColor(R.color.RF_CONTENT_PENDING));
                                break;
                            case "OPENED":
                                holder.lgndRight.setBackgroundColor(context.getResources().getColor(R.color.RF_CONTENT_OPEN));
                                break;
                            case "INVALID":
                                holder.lgndRight.setBackgroundColor(context.getResources().getColor(R.color.RF_CONTENT_INVALID));
                                break;
                        }
                    }

                    Y_SystemInfo xDate=new Y_SystemInfo();
                    String displayStrDateStart1     =xDate.ConvertDateTimeFormat(v_arr_AllEXSTDT.get(v_arr_AllEXID.indexOf(ID+"")));
                    String displayStrDateEnd1       =xDate.ConvertDateTimeFormat(v_arr_AllEXENDT.get(v_arr_AllEXID.indexOf(ID+"")));

                    if(!(v_arr_AllCATEGORY.get(v_arr_AllEXID.indexOf(ID+""))).equalsIgnoreCase("")) {
                        // '#' is shown as '-', so 'Part A#Unit 2' reads 'Part A-Unit 2'.
                        holder.Category.setText(v_arr_AllCATEGORY.get(v_arr_AllEXID.indexOf(ID+"")).replace("#", "-"));
                    }
                    // The start and end range is shown only when both dates are present.
                    if(!(v_arr_AllEXSTDT.get(v_arr_AllEXID.indexOf(ID+""))).equalsIgnoreCase("") && !(v_arr_AllEXENDT.get(v_arr_AllEXID.indexOf(ID+""))).equalsIgnoreCase("")) {
                        holder.ttlDate.setText(displayStrDateStart1 + "   |   " +displayStrDateEnd1);
                    }
                    String Ptyp=v_arr_AllPGTYPE.get(v_arr_AllEXID.indexOf(ID+""));


                    // Known types get a readable label; others such as INTR or MDOC are shown
                    // exactly as stored.
                    switch (Ptyp.toUpperCase()) {
                        case "RVID":
                            Ptyp = "Video";
                            break;
                        case "LVID":
                            Ptyp = "Live";
                            break;
                        case "ENOT":
                            Ptyp = "Notes";
                            break;
                        case "EDOC":
                            Ptyp = "Docs";
                            break;
                        case "LINK":
                            Ptyp = "Links";
                            break;
                        case "TEST":
                            Ptyp = "Test";
                            break;
                    }
                    holder.lgndLeft.setText(Ptyp);
                    // Display Already Att Date
                    holder.AttDate.setTextColor(context.getResources().getColor(R.color.H5_COLOR));
                    // The past-action date appears only when sdt is set, worded by type: viewed,
                    // attended, read, downloaded, opened, or started for any type containing TEST.
                    if(!(v_arr_AllSDT.get(v_arr_AllEXID.indexOf(ID+""))).equalsIgnoreCase("") && !(v_arr_AllSDT.get(v_arr_AllEXID.indexOf(ID+""))).isEmpty() && v_arr_AllSDT.get(v_arr_AllEXID.indexOf(ID+""))!=null){
                        String AttDt=new Y_SystemInfo().ConvertDateTimeFormat(v_arr_AllSDT.get(v_arr_AllEXID.indexOf(ID+"")));
                        if(v_arr_AllPGTYPE.get(v_arr_AllEXID.indexOf(ID+"")).equalsIgnoreCase("RVID")) {
                            holder.AttDate.setVisibility(View.VISIBLE);
                            holder.AttDate.setText("Viewed on "+ AttDt);
                        }else if(v_arr_AllPGTYPE.get(v_arr_AllEXID.indexOf(ID+"")).equalsIgnoreCase("LVID")) {
                            holder.AttDate.setVisibility(View.VISIBLE);
                            holder.AttDate.setText("Attended on "+ AttDt);
                        }else if(v_arr_AllPGTYPE.get(v_arr_AllEXID.indexOf(ID+"")).equalsIgnoreCase("ENOT")) {
                            holder.AttDate.setVisibility(View.VISIBLE);
                            holder.AttDate.setText("Read on "+ AttDt);
                        }else if(v_arr_AllPGTYPE.get(v_arr_AllEXID.indexOf(ID+"")).equalsIgnoreCase("EDOC")) {
                            holder.AttDate.setVisibility(View.VISIBLE);
                            holder.AttDate.setText("Downloaded on "+AttDt);
                        }else if(v_arr_AllPGTYPE.get(v_arr_AllEXID.indexOf(ID+"")).equalsIgnoreCase("LINK")) {
                            holder.AttDate.setVisibility(View.VISIBLE);
                            holder.AttDate.setText("Opened on "+AttDt);
                        }else if(v_arr_AllPGTYPE.get(v_arr_AllEXID.indexOf(ID+"")).contains("TEST")) {
                            holder.AttDate.setVisibility(View.VISIBLE);
                            holder.AttDate.setText("Started on "+AttDt);
                        }
                    }

                    // Check File Download and Open File----
                    if(!v_arr_AllPGTYPE.isEmpty() && (v_arr_AllPGTYPE.get(v_arr_AllEXID.indexOf(ID+""))).equalsIgnoreCase("eDoc")) {
                        boolean fileExists=false;
                        if(!v_arr_AllDOCFLNM.get(v_arr_AllEXID.indexOf(ID+"")).equalsIgnoreCase("")){
                            String docFileName =v_arr_AllDOCFLNM.get(v_arr_AllEXID.indexOf(ID+""));
                            fileExists = checkFileExist(docFileName, "");
                        }
                        if(fileExists==true){
                            holder.lgndRight.setBackgroundColor(context.getResources().getColor(R.color.RF_CONTENT_OPEN));
                        }
                    }
                }
            }catch (Exception ex) {
                ex.printStackTrace();
                return rowView;
            }

            try{
                // Rows on the NEXT tab and the placeholder row get no click handler, so they
                // cannot be opened.
                if (v_selAction.equalsIgnoreCase("NEXT") || v_arr_AllEXID.size() == 0){ return rowView;}
                else{
                    // The row's position is stored as its view id so the listener can recover the
                    // exid from exID.
                    rowView.setId(position);
                    rowView.setOnClickListener(new View.OnClickListener() { // open action listener
                        @Override
                        public void onClick(final View v) {
                            final int id 		= v.getId();
                            final String VID 	= exID.get(id);
                            if (!(v_arr_AllPGTYPE.get(v_arr_AllEXID.indexOf(VID+"")).equalsIgnoreCase(""))){ //--Set global ID---
                                // The tapped id and type go into shared fields that
                                // ServerContentRecieved and the open helpers read after the server
                                // reply.
                                v_selContentID	= VID;  v_selTyp=v_arr_AllPGTYPE.get(v_arr_AllEXID.indexOf(VID+""));
                                boolean fileExists=false;

                                // A document already on disk is marked OPENED in the table and
                                // opened at once without a server call; a missing one goes through
                                // CheckServerCourse, whose reply handling opens or downloads it.
                                if(v_selTyp.equalsIgnoreCase("EDOC")) {
                                    if(!v_arr_AllDOCFLNM.get(v_arr_AllEXID.indexOf(VID+"")).equalsIgnoreCase("")){
                                        String docFileName =v_arr_AllDOCFLNM.get(v_arr_AllEXID.indexOf(VID+""));
                                        fileExists = checkFileExist(docFileName, "");
                                    }
                                    if(fileExists==true){
                                        //If File Exist open it from local
                                        String flNM =v_arr_AllDOCFLNM.get(v_arr_AllEXID.indexOf(VID+""));
                                        String URL  =v_arr_AllURL.get(v_arr_AllEXID.indexOf(VID+""));
                                        UpdateLocalStatus(v_selContentID, "OPENED");// To update status = Opened
                                        OpenLocalFile(flNM, URL);
                                    }else{
                                        // If not exist fetch the content from server
                                        CheckServerCourse();
                                    }
                                }
                                else if (v_selTyp.equalsIgnoreCase("ENOT") || v_selTyp.equalsIgnoreCase("LINK")) {
                                    // Notes, links, videos and tests all go through the server
                                    // check before opening; any other type, INTR included, only
                                    // gets the error toast.
                                    CheckServerCourse();
                                }
                                else if ((v_selTyp.equalsIgnoreCase("RVID") || (v_selTyp.equalsIgnoreCase("LVID")))) {
                                    CheckServerCourse();
                                }
                                else if ((v_selTyp.equalsIgnoreCase("TEST"))) {
                                    CheckServerCourse();
                                }
                                else {
                                    Toast.makeText(context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                    return rowView;
                }
            }
            catch (Exception ex){ex.printStackTrace();}
            return rowView;
        } // end of Get View Function
    } // End Of Custom Adapter

    //------Open downloaded file from local storage, download it when missing
    public void OpenLocalFile(String FlNM, String FLURL) {
        // Opens a downloaded document in an external viewer, or queues its download when missing.
        // On API 30 and up it needs the app-specific folder to exist and reads from public
        // Downloads; below 30 it reads from appNM/Downloads. A missing folder or file calls
        // DownloadFile and returns, so the file is opened by a later tap.
        try{
            if (!StoragePerm){
                Toast.makeText(context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
                return;
            }
            if(android.os.Build.VERSION.SDK_INT >= 30) {
                File FolderRoot= new File(context.getExternalFilesDir(sharedPreferences.getString("appNM","")), "");
                if (FolderRoot.exists()) {}else{DownloadFile(FlNM,FLURL); return;}
                File file = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS, FlNM);
                // The name must resolve inside the Downloads folder; a name like '../x.pdf'
                // throws, the catch prints it, and nothing opens.
                if (!isInsideFolder(new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS), file)) {
                    throw new IOException("Invalid file name: " + FlNM);
                }
                if (file.exists()) {}else{DownloadFile(FlNM,FLURL); return;}
                String extension = FlNM.substring(FlNM.lastIndexOf("."));
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (mimeType == null) {	if(extension.equalsIgnoreCase(".pdf")){ mimeType="application/pdf"; }else{ mimeType="*/*"; }}
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setDataAndType(FileProvider.getUriForFile(context, "" + v_package_name + ".provider", file), mimeType);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS, FlNM)), mimeType);
                }
                // Redrawing first lets the row pick up the open colour while the viewer starts.
                lstView.invalidateViews();
                context.startActivity(intent);
            }
            else {
                File FolderRoot= new File(Environment.getExternalStorageDirectory() + "/" + sharedPreferences.getString("appNM","") );
                if (FolderRoot.exists()) {}else{DownloadFile(FlNM,FLURL); return;}
                File FolderFile= new File(Environment.getExternalStorageDirectory() + "/" + sharedPreferences.getString("appNM","") + "/Downloads");
                if (FolderFile.exists()) {}else{DownloadFile(FlNM,FLURL); return;}
                File file = new File(Environment.getExternalStorageDirectory() + "/" + sharedPreferences.getString("appNM", "") +  "/Downloads", FlNM);
                if (!isInsideFolder(FolderFile, file)) {
                    throw new IOException("Invalid file name: " + FlNM);
                }
                if (file.exists()) {}else{DownloadFile(FlNM,FLURL); return;}
                String extension = FlNM.substring(FlNM.lastIndexOf("."));
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (mimeType == null) {	if(extension.equalsIgnoreCase(".pdf")){ mimeType="application/pdf"; }else{ mimeType="*/*"; }}
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setDataAndType(FileProvider.getUriForFile(context, "" + v_package_name + ".provider", file), mimeType);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + sharedPreferences.getString("appNM", "") + "/Downloads", FlNM)), mimeType);
                }
                lstView.invalidateViews();
                context.startActivity(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Whether the file lies within the given folder
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        // Canonical paths resolve '..' and symbolic links, so 'Downloads/../x' is judged by where
        // it really points.
        String folderPath = folder.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // A separator is appended before the prefix test so a sibling such as 'Downloads2/x' does
        // not pass for 'Downloads'; the folder itself does not count as inside.
        return filePath.startsWith(folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator);
    }

    // Move a file to the target, deleting the source
    public void copyFile(File source, File target) throws IOException {
        // A missing source returns quietly; below API 29 this is the normal case in onComplete,
        // since the download was saved straight to the target folder.
        if(!source.exists()){
            return;
        }
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        inChannel = new FileInputStream(source).getChannel();
        // FileOutputStream truncates an existing target, so a file with the same name is replaced.
        outChannel = new FileOutputStream(target).getChannel();
        if( outChannel != null &&inChannel!=null) {
            // transferFrom copies inChannel.size() bytes into the target starting at position 0.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        }
        if(inChannel!=null){
            // The source is deleted once copied, which makes this a move.
            source.delete();
            inChannel.close();
        }
        if(outChannel!=null) {
            outChannel.close();
        }
    }

    /**
     * Opens or downloads a document like the below-API-30 branch of OpenLocalFile, but always
     * using appNM/Downloads whatever the API level.
     */
    void OpenDownloadedFile(String FlNM, String FLURL) {
        try{
            if (!StoragePerm){
                Toast.makeText(context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
                return;
            }
            File FolderRoot= new File(Environment.getExternalStorageDirectory() + "/" + sharedPreferences.getString("appNM","") );
            if (FolderRoot.exists()) {}else{DownloadFile(FlNM,FLURL); return;}
            File FolderFile= new File(Environment.getExternalStorageDirectory() + "/" + sharedPreferences.getString("appNM","") + "/Downloads");
            if (FolderFile.exists()) {}else{DownloadFile(FlNM,FLURL); return;}
            File file = new File(Environment.getExternalStorageDirectory() + "/" + sharedPreferences.getString("appNM", "") +  "/Downloads", FlNM);
            if (!isInsideFolder(FolderFile, file)) {
                throw new IOException("Invalid file name: " + FlNM);
            }
            if (file.exists()) {}else{DownloadFile(FlNM,FLURL); return;}
            String extension = FlNM.substring(FlNM.lastIndexOf("."));
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType == null) {	if(extension.equalsIgnoreCase(".pdf")){ mimeType="application/pdf"; }else{ mimeType="*/*"; }}
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setDataAndType(FileProvider.getUriForFile(context, "" + v_package_name + ".provider", file), mimeType);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + sharedPreferences.getString("appNM", "") + "/Downloads", FlNM)), mimeType);
            }
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Back always starts U0_SubjectCourse and finishes this screen instead of returning to
     * whatever is below it on the stack.
     */
    @Override
    public void onBackPressed() {
        context.startActivity(new Intent(context,U0_SubjectCourse.class));
        finish();
    }
    // --------------Function List Show End--------------------------------------------------------------------------------------------------------------------------------------------
}
