/*
 * Runs the test-list screen: it reads tests from the local SQLite table testlist, filters them by
 * the selected tab and any locked test, and shows them as cards in a ListView. onCreate loads
 * settings into the static fields of Y_SystemInfo, creates the table, starts a server refresh
 * through call_api and selects a tab through BTNCLICK. BTNCLICK leads to getLocalTest, which
 * rebuilds the parallel v_arr_All* lists, and then to populate_listview and CustomAdapter, which
 * reads those lists by test id. Taps on a card either upload saved answers
 * (PrepareArraysforUpload, then UploadTest) or ask the server about the test (CheckServerTest).
 * The reply handlers ServerContentRecieved and OnSwipeDataRecieved write rows back through
 * UpdateLocalData, rebuild the lists with RefillLocalVariables and redraw with populate_listview.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_CheckServerContent;
import quavadex.ApiFile.Async_CheckSubjectiveRecord;
import quavadex.ApiFile.Async_GetServerCourse;
import quavadex.ApiFile.Async_GetServerSwipe;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that owns the test list. Nearly all of its state lives in static Y_SystemInfo fields,
 * so other screens and the async classes see the same values this screen reads and writes.
 */
public class S1_Test  extends AppCompatActivity {
    /**
     * Request code passed to requestPermissions when asking for storage write access in onCreate.
     */
    private final int REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS = 3;
    /**
     * Divider under the subject label. In home-screen mode it is hidden together with txtSubNM1
     * when no subject name is stored.
     */
    View subLine;
    TextView txtSubNM1;
    /**
     * Set by the first back press in home-screen mode and cleared by a delayed runnable 3000 ms
     * later. A second press inside that window exits the app.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Steps run in a fixed order: global context and settings first, then the layout and views,
     * then the database table, the refresh listener and the first server call, and finally the tab
     * selection that fills the list. BTNCLICK needs btnPassed, btnActive, btnComing, btnViewResult
     * and lstView, so it must run after the findViewById calls.
     */
    @Override
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // The context is set before CallMainMethod and the Y_SystemInfo helpers run, because they
        // use Y_SystemInfo.context rather than this activity directly.
        Y_SystemInfo.context=this;
        // Cleared so that the first BTNCLICK below does not start call_SwipeApi. Only a
        // pull-to-refresh sets this field to "SWIPE".
        Y_SystemInfo.v_CallSwipeQuery="";

        Y_SystemInfo obj = new  Y_SystemInfo();
        // In home-screen mode, CallMainMethod reloads the wider set of login and session values
        // from preferences and resets the selected-button fields before the rest of onCreate reads
        // them.
        if(obj.GetClientHomeTestScreen()){CallMainMethod();}

        // All later preference reads and writes in this class go through this shared instance of
        // the "user_data" file.
        Y_SystemInfo.sharedPreferences =  getSharedPreferences("user_data", MODE_PRIVATE);
        Y_SystemInfo.v_callAllApi = Y_SystemInfo.sharedPreferences.getString("callallapi", "");
        Y_SystemInfo.v_SelSubTestID  = Y_SystemInfo.sharedPreferences.getString("selsubtestid", "");
        Y_SystemInfo.v_SelSubTestNM  = Y_SystemInfo.sharedPreferences.getString("selsubtestnm", "");
        Y_SystemInfo.LockedEXID =  Y_SystemInfo.sharedPreferences.getString("lockedexid", "");

        // "MAP" is the default when the keys "gtest" and "gcontent" have never been saved.
        Y_SystemInfo.v_GTEST = Y_SystemInfo.sharedPreferences.getString("gtest", "MAP");
        Y_SystemInfo.v_GCONTENT = Y_SystemInfo.sharedPreferences.getString("gcontent", "MAP");
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");

        //--GET THEME CATEGORY AND SET REQUIRED THEME
       Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        //------------------------------------------

        setContentView(R.layout.s1_layout_test);
        // Set again after setContentView so that the rest of onCreate and the helpers it calls use
        // this activity as the context.
        Y_SystemInfo.context = this;
        Y_SystemInfo.v_text_1 ="frm_act_All";
        Y_SystemInfo.actionBar = getSupportActionBar();

        // The check compares against the text "null", which is what a stored course name holds
        // when none was chosen. With a name the title reads "Tests: <name>"; otherwise it is just
        // "Tests".
        if(!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null"))
        {
            Y_SystemInfo.constant_data_file.set_ActionBar("Tests: "+Y_SystemInfo.v_SCOURSENM,"");

        }
        else
        {
            Y_SystemInfo.constant_data_file.set_ActionBar("Tests","");

        }

        // The three tab buttons and the result button are kept in static fields so that BTNCLICK
        // and getLocalTest can restyle them.
        Y_SystemInfo.btnPassed = (Button) findViewById((R.id.btnPassed));
        Y_SystemInfo.btnActive = (Button) findViewById((R.id.btnActive));
        Y_SystemInfo.btnComing = (Button) findViewById((R.id.btnComing));

        Y_SystemInfo.btnViewResult = (Button) findViewById((R.id.btnViewResult));
        Y_SystemInfo.btnViewResultLayout =(LinearLayout)findViewById(R.id.btnViewResultLayout);

        //Set subject name
        txtSubNM1 = (TextView)findViewById(R.id.txtSubNM1);
        // Shows the subject chosen on the earlier screen, read above from the "selsubtestnm"
        // preference.
        txtSubNM1.setText(Y_SystemInfo.v_SelSubTestNM);
        subLine=findViewById(R.id.subLine);

        // The label and divider are hidden only in home-screen mode. Outside that mode they stay
        // visible even when the name is empty.
        if(obj.GetClientHomeTestScreen()) {
            //Subject Name Visibility
            if (Y_SystemInfo.v_SelSubTestNM == null || Y_SystemInfo.v_SelSubTestNM.isEmpty() || Y_SystemInfo.v_SelSubTestNM.equalsIgnoreCase(""))
            {
                txtSubNM1.setVisibility(View.GONE);
                subLine.setVisibility(View.GONE);
            }
        }

        // The list that populate_listview fills and that receives the ad header and footer.
        Y_SystemInfo.lstView =(ListView)findViewById(R.id.DataListView);

        // Member identifiers are reloaded here because PrepareArraysforUpload copies v_cid and
        // v_mid into the upload map.
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");


        // Opens, or creates on first run, the private database that every query in this class uses
        // through Y_SystemInfo.sqLiteDatabase.
        Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE,null);

        // The table has 29 columns, all text except maxsupid, maxidm and maxida. IF NOT EXISTS
        // keeps any rows already stored. UpdateLocalData writes 27 of these columns by exid and
        // does not touch ord.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS testlist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR, response_data VARCHAR, maxsupid INTEGER, maxidm INTEGER, maxida INTEGER, escore VARCHAR, urlescore VARCHAR, singlepdf VARCHAR);");

        // Runtime permission checks apply only from API 23. On older versions the permission is
        // granted at install, so StoragePerm is set to true directly.
        if(Build.VERSION.SDK_INT >= 23) {
            int res = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (res != PackageManager.PERMISSION_GRANTED) {

                // Only asks for the permission. StoragePerm is not set to true on this path.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS);

            } else {
                Y_SystemInfo.StoragePerm = true;

            }
        }  else {
            Y_SystemInfo.StoragePerm = true;

        }

        Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);
        //Set Locked Exid
        Y_SystemInfo obj5 = new Y_SystemInfo();
        // The locked test id is read before the refresh listener is installed, because that
        // listener refuses to refresh while a test is locked.
        Y_SystemInfo.LockedEXID = obj5.GetLockedExid();

        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);

        // Pull-to-refresh is allowed only when no test is locked. With a lock the spinner is
        // stopped at once and nothing is fetched.
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if(Y_SystemInfo.LockedEXID.equalsIgnoreCase("")) {

                    // Local maxima are recomputed first, so v_MAXEXIDM and v_MAXEXIDA match the
                    // current table when call_api creates its request object.
                    getMaxExid();
                    call_api();
                    // Set after call_api, so the next BTNCLICK also runs call_SwipeApi and then
                    // clears the flag. If call_api goes down its offline path, the BTNCLICK it
                    // makes happens before this flag is set.
                    Y_SystemInfo.v_CallSwipeQuery = "SWIPE";
                }else {Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);}
            }
        });

        // Loads the header and footer ad data that populate_listview later reads from the
        // v_HEADER_ADS_* and v_FOOTER_ADS_* fields.
        Y_SystemInfo obj6 = new Y_SystemInfo();
        obj6.FillAdsData("Test");

        // Same order as the swipe handler: maxima first, then the server call.
        getMaxExid();

        call_api();

        // Only a non-empty lock is persisted here. An empty value does not clear an id already
        // saved in preferences.
        if(!Y_SystemInfo.LockedEXID.equalsIgnoreCase("")){
            SharedPreferences.Editor prefEditor_3 = Y_SystemInfo.sharedPreferences.edit();
            prefEditor_3.putString("lockedexid", Y_SystemInfo.LockedEXID);
            prefEditor_3.commit();
        }

        // CallMainMethod sets this field to null in home-screen mode, so a fresh start there opens
        // on the ACTIVE tab. Otherwise the tab last chosen is kept.
        if(Y_SystemInfo.v_ActiveTestBtn==null)
        {Y_SystemInfo.v_ActiveTestBtn="ACTIVE";}

        // Highlights the tab and fills the list from the local table right away, without waiting
        // for the server reply.
        BTNCLICK(Y_SystemInfo.v_ActiveTestBtn);
        // Runs when the screen is reached back from the web view. It asks the server whether a
        // subjective score has been recorded, so the cards can show "Subjective Uploaded".
        if (Y_SystemInfo.v_WEBVIEWBACK != null && !Y_SystemInfo.v_WEBVIEWBACK.isEmpty() && Y_SystemInfo.v_WEBVIEWBACK.equalsIgnoreCase("WEBVIEWBACK")) {
            try {
                if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context))
                {
                    // The dialog is kept in the shared field so that whoever finishes the request
                    // can dismiss it. CustomAdapter's constructor is one such place.
                    Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                    Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                    Y_SystemInfo.progressDialog.show();

                    Y_SystemInfo.v_WEBVIEWBACK = "WEBVIEWBACK";
                    Y_SystemInfo.v_SUBJECTIVEUPLOADED="";
                    Y_SystemInfo.v_HOMESECTION="TEST";
                    Async_CheckSubjectiveRecord obj1 = new Async_CheckSubjectiveRecord();
                } else {
                    // Offline: stops any refresh spinner and shows the no-connection toast instead
                    // of checking the record.
                    Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                   Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Each tab stores its name in the shared field before calling BTNCLICK, so the choice
        // survives the screen being recreated.
        Y_SystemInfo.btnPassed.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                Y_SystemInfo.v_ActiveTestBtn="PASSED";
                BTNCLICK(Y_SystemInfo.v_ActiveTestBtn);
            }
        });

        Y_SystemInfo.btnActive.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                Y_SystemInfo.v_ActiveTestBtn="ACTIVE";
                BTNCLICK(Y_SystemInfo.v_ActiveTestBtn);
            }
        });

        Y_SystemInfo.btnComing.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                Y_SystemInfo.v_ActiveTestBtn="COMING";
                BTNCLICK(Y_SystemInfo.v_ActiveTestBtn);
            }
        });

        TextView txtMemberInfo=(TextView)findViewById(R.id.txtMemberInfo);
        Y_SystemInfo obj8 = new Y_SystemInfo();
        // Fills the member label through Y_SystemInfo.MemberInfo.
        obj8.MemberInfo(txtMemberInfo);

    }

    /**
     * Used only when this screen serves as the home screen. It reloads session values from
     * preferences, resets the selected-button fields, may schedule the one-time flag reset, and
     * refreshes the locked test id. Any exception is caught and ignored, so the fields set before
     * the failure keep their new values.
     */
    private void CallMainMethod() {

        try {
            Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
            Y_SystemInfo.v_GTEST = Y_SystemInfo.sharedPreferences.getString("gtest", "MAP");
            Y_SystemInfo.v_GCONTENT = Y_SystemInfo.sharedPreferences.getString("gcontent", "MAP");

            // Clearing these markers means a home start never runs the web-view-return check in
            // onCreate, and the cards fall back to the ESCOREUPLD preference.
            Y_SystemInfo.v_WEBVIEWBACK="";
            Y_SystemInfo.v_SUBJECTIVEUPLOADED="";
            Y_SystemInfo.v_ActiveBtn =null;
            Y_SystemInfo.v_ActiveCourseBtn =null;
            Y_SystemInfo.v_ActivePackageBtn =null;
            // Null here makes onCreate default the test tab to ACTIVE.
            Y_SystemInfo.v_ActiveTestBtn =null;

            Y_SystemInfo.v_call_api = Y_SystemInfo.sharedPreferences.getString("home_call", "");
            Y_SystemInfo.v_CNAME  = Y_SystemInfo.sharedPreferences.getString("cname", "");
            Y_SystemInfo.v_SCOURSENM  = Y_SystemInfo.sharedPreferences.getString("SCOURSENM", "");
            Y_SystemInfo.v_SPACKAGENM = Y_SystemInfo.sharedPreferences.getString("SPACKAGENM", "");
            Y_SystemInfo.v_st_name = Y_SystemInfo.sharedPreferences.getString("username", "");
            Y_SystemInfo.v_appVersion =Y_SystemInfo.constant_data_file.get_AppVersion(Y_SystemInfo.context);
            Y_SystemInfo.v_mob_no = Y_SystemInfo.sharedPreferences.getString("mob", "");
            Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
            Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");
            Y_SystemInfo.v_pass = Y_SystemInfo.sharedPreferences.getString("password", "");
            Y_SystemInfo.v_REFID = Y_SystemInfo.sharedPreferences.getString("refid", "");
            Y_SystemInfo.applogo = Y_SystemInfo.sharedPreferences.getString("applogo", "");
            Y_SystemInfo.v_SHOWSERVICE = Y_SystemInfo.sharedPreferences.getString("services", "");
            Y_SystemInfo.v_ACTSERVICE = Y_SystemInfo.sharedPreferences.getString("actservices", "");
            Y_SystemInfo.v_mod_id = Y_SystemInfo.sharedPreferences.getString("modid", "");
            Y_SystemInfo.v_sname = Y_SystemInfo.v_st_name;
            Y_SystemInfo.profilePayUrl = Y_SystemInfo.sharedPreferences.getString("payurl", "");
            Y_SystemInfo.profileUpdateUrl = Y_SystemInfo.sharedPreferences.getString("profileupdateurl", "");
            Y_SystemInfo.v_devID = Y_SystemInfo.constant_data_file.get_WIFIMacAddress(Y_SystemInfo.context);
            // The database is opened here as well because this method runs before onCreate opens
            // it.
            Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);

            // Variable Initialization
            Y_SystemInfo.v_callNotify = 1;
            // v_callNotify is set to 1 above and to 0 again further down. Only the later value
            // remains when this method ends.
            Y_SystemInfo.v_callNotServ = 0;
            Y_SystemInfo.v_HOMESECTION="";

            // home_call "0" triggers the reset of all per-screen call flags. reset_val_mdl writes
            // home_call "1", so the reset runs once and not again until home_call is "0" once
            // more.
            if (Y_SystemInfo.v_call_api.equalsIgnoreCase("0")) {
                try {
                    if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                        // Starts the delayed flag reset, then creates a second dialog that is not
                        // shown here, and clears v_SHOWSERVICE.
                        reset_val_mdl(Y_SystemInfo.context);
                        Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                        Y_SystemInfo.progressDialog.setMessage("Please wait...");
                        Y_SystemInfo.v_SHOWSERVICE = null;
                    }
                }catch (Exception ex){ex.printStackTrace();}

            }

            // Cleared first so that GetLockedExid below decides the value. The result is then
            // saved even when empty, which is how this path clears a stale lock in preferences.
            Y_SystemInfo.LockedEXID ="";
            // These fields say the app entered through the tests screen in lab mode, with TESTS as
            // its home section.
            Y_SystemInfo.v_LABMODE ="TRUE";
            Y_SystemInfo.v_callNotify = 0;
            Y_SystemInfo.v_landHome="TESTS";
            Y_SystemInfo.v_HOMESECTION="TEST";
            //Set Locked Exid
            Y_SystemInfo obj12 = new Y_SystemInfo();
            Y_SystemInfo.LockedEXID = obj12.GetLockedExid();
            SharedPreferences.Editor prefEditor1 = Y_SystemInfo.sharedPreferences.edit();
            prefEditor1.putString("lockedexid", Y_SystemInfo.LockedEXID);
            prefEditor1.commit();

        }catch (Exception ex){ }

    }

    /**
     * Shows "Refreshing..." for 2000 ms. After that it dismisses the dialog and writes a fixed set
     * of preference flags on the main thread, using the handler created on the calling thread.
     */
    public void reset_val_mdl( final Context ctx)
    {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(Y_SystemInfo.context);
            progressDialog.setMessage("Refreshing...");
            progressDialog.show();

            // The write happens after the delay, so code that runs right after this call still
            // sees the old flag values.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    // Preferences are fetched again from ctx inside the runnable, so the write
                    // does not depend on the shared field still pointing at the same file.
                    Y_SystemInfo.sharedPreferences = ctx.getSharedPreferences("user_data", MODE_PRIVATE);
                    SharedPreferences.Editor prefEditor = Y_SystemInfo.sharedPreferences.edit();
                    prefEditor.putString("opportunity_call", "0");
                    prefEditor.putString("notification_call", "0");
                    prefEditor.putString("profile_call", "0");
                    prefEditor.putString("feedback_call", "0");
                    prefEditor.putString("quizpad_call", "0");
                    prefEditor.putString("scorebooard_call", "0");
                    prefEditor.putString("feedback_call", "0");
                    prefEditor.putString("quizpad_call", "0");

                    prefEditor.putString("ticket_call", "0");
                    prefEditor.putString("attendance_call", "0");
                    prefEditor.putString("download_call", "0");
                    prefEditor.putString("usefull_link_call", "0");

                    // Every other "_call" flag is reset to "0", while home_call becomes "1". This
                    // is what stops CallMainMethod from repeating the reset.
                    prefEditor.putString("home_call", "1");
                    prefEditor.putString("ads_call", "0");

                    prefEditor.putString("discussion_call", "0");
                    prefEditor.putString("elearning_call", "0");

                    prefEditor.putString("account_call", "0");

                    prefEditor.putString("student_attendance_call", "0");

                    // Marks the services as not fetched, so code that checks "services_fetched"
                    // loads them again.
                    prefEditor.putString("services_fetched", "false");

                    prefEditor.commit();
                }
            }, 2000);

        }catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Selects a tab by name ("ACTIVE", "PASSED" or "COMING") and refills the list. Any other value
     * leaves all three tabs plain but still becomes the filter value, and a value that matches no
     * filter lists tests of every status.
     */
    public void BTNCLICK(String v_selDate)
    {
        // All three tabs are first reset to the plain colors, so exactly one ends up highlighted
        // for a known name.
        Y_SystemInfo.btnPassed.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnPassed.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));

        Y_SystemInfo.btnActive.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnActive.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));

        Y_SystemInfo.btnComing.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnComing.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));

        // Hidden on every call. getLocalTest shows it again only under its own conditions.
        Y_SystemInfo.btnViewResult.setVisibility(View.GONE);

        // A switch on a String throws NullPointerException for null. That is why onCreate replaces
        // a null tab with "ACTIVE" before calling this.
        switch (v_selDate){
            case "ACTIVE":
                Y_SystemInfo.btnActive.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnActive.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;

            case "PASSED":
                Y_SystemInfo.btnPassed.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnPassed.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));

                break;

            case "COMING":
                Y_SystemInfo.btnComing.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnComing.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));

                break;

        }

        // v_selAction is the value RefillLocalVariables and getLocalTest use to pick the status
        // filter, and the adapter uses to decide whether rows are clickable.
        Y_SystemInfo.v_selDate=v_selDate;
        Y_SystemInfo.v_selAction=v_selDate;
        //Check if Server Called

        if(Y_SystemInfo.v_CallSwipeQuery.equalsIgnoreCase("SWIPE"))
        {Y_SystemInfo.v_CallSwipeQuery="";call_SwipeApi();}

        // Always runs after any swipe request, so the list first shows local rows and is redrawn
        // later when the swipe reply is handled.
        getLocalTest();
    }

    /**
     * Adds the help icon menu to the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Every menu tap opens the help dialog. In home-screen mode the up/home button uses the "Home"
     * topic, and every other item uses "Tests".
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        Y_SystemInfo obj = new  Y_SystemInfo();
        if(obj.GetClientHomeTestScreen()) {
            if (item.getItemId() == android.R.id.home)
            { Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "Home");} else
            { Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "Tests"); }
        } else {
            Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "Tests");
    }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Online, it shows a blocking "Downloading" dialog and creates the course request object with
     * the home section set to TEST. Offline, it re-queries the local table through BTNCLICK, stops
     * the swipe spinner and shows the no-connection toast. Any exception is only printed.
     */
    void call_api()
    {
        try
        {
            if(Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context))
            {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");
                Y_SystemInfo.progressDialog.show();
                // v_HOMESECTION tells shared code which screen the request belongs to.
                // CheckServerTest and the web-view-return path set the same value.
                Y_SystemInfo.v_HOMESECTION="TEST";

                //Call Server
                Async_GetServerCourse obj1 = new Async_GetServerCourse();
            }
            else
            {
                // Offline, the list is still rebuilt from local data, so the user sees the stored
                // tests.
                BTNCLICK(Y_SystemInfo.v_ActiveTestBtn);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Fetches changes after a pull-to-refresh. It runs only from BTNCLICK once v_CallSwipeQuery
     * was "SWIPE". It creates the dialog without showing it, so the swipe spinner stays the
     * visible progress.
     */
    void call_SwipeApi()
    {

    try
    {
        if(Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context))
        {
            // A new dialog is assigned before the request object is created, so later dismiss
            // calls act on this one.
            Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
            Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");
            Y_SystemInfo.v_HOMESECTION="TEST";

            //Call Server
            Async_GetServerSwipe obj1 = new Async_GetServerSwipe();
        }
        else
        {
            // Dismisses whichever dialog was last stored in the shared field, such as the one
            // call_api showed for the same swipe.
            Y_SystemInfo.progressDialog.dismiss();
            BTNCLICK(Y_SystemInfo.v_ActiveTestBtn);
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
        }

    }
    catch (Exception ex)
    {
        Y_SystemInfo.progressDialog.dismiss();
        ex.printStackTrace();
    }
    }

    /**
     * Copies the v_get* fields, filled by a reply handler, into the testlist row whose exid equals
     * v_getEXID. If no row has that id, nothing is inserted. Errors are only printed.
     */
    public void UpdateLocalData(String v_getEXID)
    {
        try {
            // Text values are joined to "" so a null field is stored as the text "null". The sts
            // column takes G_STSTXT, not v_getSTS. The three max ids are bound as numbers, and the
            // exid is the last bound argument, matching the final "?".
            Y_SystemInfo.sqLiteDatabase.execSQL("Update testlist set exnm=?,exstdt=?, exendt=?, pgtype=?, category=?, sdt=?, edt=?, section=?, sectionid=?, qtime=?, "
                    + "edetails=?, url=?,qcnt=?, sts=?, exsettings=?, flnm=?, setno=?, finishbeforetime=?, uploadbeforetime=?, exdur=?, response_data=?, "
                    + "maxsupid=?, maxidm=?, maxida=?, escore=?, urlescore=?, singlepdf=? where exid=? ",
                    new Object[]{"" + Y_SystemInfo.v_getEXNM, "" + Y_SystemInfo.v_getEXSTDT, "" + Y_SystemInfo.v_getEXENDT, "" + Y_SystemInfo.v_getPGTYPE,
                            "" + Y_SystemInfo.v_getCATEGORY, "" + Y_SystemInfo.v_getSDT, "" + Y_SystemInfo.v_getEDT, "" + Y_SystemInfo.v_getSECTION,
                            "" + Y_SystemInfo.v_getSECTIONID, "" + Y_SystemInfo.v_getQTIME, "" + Y_SystemInfo.v_getEDETAILS, "" + Y_SystemInfo.v_getURL,
                            "" + Y_SystemInfo.v_getQCNT, "" + Y_SystemInfo.G_STSTXT, "" + Y_SystemInfo.v_EXSETTINGS, "" + Y_SystemInfo.v_getFLNM,
                            "" + Y_SystemInfo.v_test_setNO, "" + Y_SystemInfo.v_getFINBEFORETIME, "" + Y_SystemInfo.v_getUPLDBEFORETIME,
                            "" + Y_SystemInfo.v_getDUR, "" + Y_SystemInfo.v_responseValidContent,
                            Y_SystemInfo.v_getMAXSUPID, Y_SystemInfo.v_getMAXIDM, Y_SystemInfo.v_getMAXIDA,
                            "" + Y_SystemInfo.v_getESCORETST, "" + Y_SystemInfo.v_getURLESCORE, "" + Y_SystemInfo.v_getSINGLEPDF,
                            v_getEXID});
        }
        catch (Exception ex)
        {ex.printStackTrace();}
    }

    /**
     * Copies v_getFINBEFORETIME into the finishbefore column of the testparam row for exId. If
     * that table does not exist, the SQL error is caught and printed.
     */
    public void UpdateTestParamFinishBeforeTime(String exId)
    {
        try
        {
            Y_SystemInfo.sqLiteDatabase.execSQL("Update testparam set finishbefore=? where testid=? ",
                    new Object[]{"" + Y_SystemInfo.v_getFINBEFORETIME, exId});
        }
        catch (Exception ex)
        {ex.printStackTrace();}
    }

    /**
     * Scans every testlist row and keeps the largest maxidm and maxida in v_MAXEXIDM and
     * v_MAXEXIDA. For example, maxidm values "5", "12" and "9" give v_MAXEXIDM 12. v_MAXEXID is
     * set to 0 and not changed after that.
     */
    public void getMaxExid()
    {
        try {
            String query_sel_obj_count = "";
            // All three are reset before the scan, so an empty table leaves them at 0 and not at
            // values from an earlier call.
            Y_SystemInfo.v_MAXEXID=0;
            Y_SystemInfo.v_MAXEXIDM=0;
            Y_SystemInfo.v_MAXEXIDA=0;

            List<Integer> lstMaxIda = new ArrayList<>();
            List<Integer> lstMaxIdm = new ArrayList<>();

            // Both columns are read as text and parsed, so each stored value has to be a whole
            // number in int range.
            query_sel_obj_count = "select maxidm, maxida from testlist order by exid";

            // A null or non-numeric value throws, so both stay 0, as set above, and the cursor
            // is left open.
            Cursor result_get_obj = Y_SystemInfo.sqLiteDatabase.rawQuery(query_sel_obj_count, null);
            if (result_get_obj.moveToFirst()) {
                while (!result_get_obj.isAfterLast()) {
                    lstMaxIdm.add(Integer.parseInt(result_get_obj.getString(result_get_obj.getColumnIndex("maxidm"))));
                    lstMaxIda.add(Integer.parseInt(result_get_obj.getString(result_get_obj.getColumnIndex("maxida"))));
                    result_get_obj.moveToNext();
                }
            }

            // Collections.max throws on an empty list, so it is called only after at least one row
            // was read.
            if(!lstMaxIda.isEmpty() && lstMaxIda.size()>0)
            {Y_SystemInfo.v_MAXEXIDA = Collections.max(lstMaxIda);}

            if(!lstMaxIdm.isEmpty() && lstMaxIdm.size()>0)
            {Y_SystemInfo.v_MAXEXIDM = Collections.max(lstMaxIdm);}

            result_get_obj.close();

        }catch (Exception e) {e.printStackTrace();} }

    /**
     * Same query as getLocalTest, but it also fills v_arr_EXID, v_arr_SubIDs, v_arr_subNM and
     * arr_SetNo. It does not redraw unless no row matches. Callers must call populate_listview
     * after it, as UploadTest and both reply handlers do.
     */
    public void RefillLocalVariables()
    {
        try
        {
            // Every list is cleared first, so index i refers to the same test in all of them once
            // the loop below has appended one entry per row.
            Y_SystemInfo.v_arr_AllEXID.clear();
            Y_SystemInfo.v_arr_AllEXNO.clear();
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
            Y_SystemInfo.v_arr_AllFINBEFORETIME.clear();
            Y_SystemInfo.v_arr_AllUPLDBEFORETIME.clear();

            Y_SystemInfo.v_arr_EXID.clear();
            Y_SystemInfo.v_arr_SubIDs.clear();
            Y_SystemInfo.v_arr_subNM.clear();
            Y_SystemInfo.v_arr_ExSettings.clear();
            Y_SystemInfo.arr_SetNo.clear();
            Y_SystemInfo.v_arr_AllEXDUR.clear();
            Y_SystemInfo.v_arr_AllESCORETST.clear();
            Y_SystemInfo.v_arr_URLESCORE.clear();
            Y_SystemInfo.v_arr_AllSINGLEPDF.clear();

            String query_sel_obj = "";
            List<String> query_args = new ArrayList<>();

            // With no selected subject, all tests are listed. Otherwise only rows whose sectionid
            // is one of the comma-separated ids are listed.
            if(Y_SystemInfo.v_SelSubTestID == null || Y_SystemInfo.v_SelSubTestID.isEmpty() ||
                    Y_SystemInfo.v_SelSubTestID.equalsIgnoreCase(""))
            {query_sel_obj="Select * from testlist where exid!='0' ";}
            else
            {
                String[] secIds = Y_SystemInfo.v_SelSubTestID.split(",");
                // One placeholder per id keeps the values out of the SQL text. For "4, 9" the
                // split gives ["4", " 9"], the clause becomes "sectionid in(?,?)", and the trimmed
                // arguments are "4" and "9".
                query_sel_obj="Select * from testlist where exid!='0' and sectionid in("+sqlPlaceholders(secIds.length)+") ";
                for (String secId : secIds) {query_args.add(secId.trim());}
            }

            // Keeps only rows whose pgtype begins with "TEST".
            query_sel_obj += "and substr(pgtype,1,4) in ('TEST')  ";


            Date c = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String currentDateServer = df.format(c);

            // Looked up again each time, so a test locked since the last query is picked up. The
            // id is saved to preferences only when non-empty.
            Y_SystemInfo.LockedEXID = new Y_SystemInfo().GetLockedExid();
            if(!Y_SystemInfo.LockedEXID.equalsIgnoreCase("")){
                SharedPreferences.Editor prefEditor_1 = Y_SystemInfo.sharedPreferences.edit();
                prefEditor_1.putString("lockedexid", Y_SystemInfo.LockedEXID);
                prefEditor_1.commit();
            }


            // A locked test replaces the tab filter. Only that exid is listed, whatever tab is
            // selected.
            if(!Y_SystemInfo.LockedEXID.equalsIgnoreCase(""))
            {
                query_sel_obj +="and exid=? ";
                query_args.add(Y_SystemInfo.LockedEXID);

            }else if(Y_SystemInfo.v_selAction.equalsIgnoreCase("PASSED"))
            {
                //ABSENT, UPLOADED, INCOMPLETE
                query_sel_obj += " and sts in('ABSENT', 'UPLOADED', 'INCOMPLETE') ";
            }
            else if(Y_SystemInfo.v_selAction.equalsIgnoreCase("ACTIVE"))
            {
                //PENDING, LOCKED, SUBMITTED, ESCOREUPLOADED
                query_sel_obj += " and sts in('PENDING', 'LOCKED', 'SUBMITTED', 'ESCOREUPLOADED') ";

            }else if(Y_SystemInfo.v_selAction.equalsIgnoreCase("COMING"))
            {
                // Any v_selAction other than the three tab names adds no status condition.
                query_sel_obj += " and sts in('COMING') ";

            }

            // exstdt is a text column, so "desc" compares the strings. Newer starts come first
            // only if every row stores the date in the same sortable format. ord and then exid
            // break ties.
            query_sel_obj += "order by exstdt desc, ord, exid";

            // Placeholder arguments are bound in the order they were added: section ids first,
            // then the locked exid if there is one.
            Cursor c_get_data = Y_SystemInfo.sqLiteDatabase.rawQuery(query_sel_obj, query_args.toArray(new String[0]));
            // With no rows the cleared lists stay empty, and populate_listview shows the single
            // "No Items" row.
            if (c_get_data.getCount() <= 0) {c_get_data.close(); populate_listview(); return;}
            c_get_data.moveToFirst();

            while (!c_get_data.isAfterLast()) {
                // exid goes into both v_arr_AllEXID and v_arr_EXID, and category into both
                // v_arr_AllCATEGORY and v_arr_AllEXNO, so each pair holds the same values.
                Y_SystemInfo.v_arr_AllEXID.add(c_get_data.getString(c_get_data.getColumnIndex("exid")));
                Y_SystemInfo.v_arr_EXID.add(c_get_data.getString(c_get_data.getColumnIndex("exid")));
                Y_SystemInfo.v_arr_AllEXNM.add(c_get_data.getString(c_get_data.getColumnIndex("exnm")));
                Y_SystemInfo.v_arr_AllEXSTDT.add(c_get_data.getString(c_get_data.getColumnIndex("exstdt")));
                Y_SystemInfo.v_arr_AllEXENDT.add(c_get_data.getString(c_get_data.getColumnIndex("exendt")));
                Y_SystemInfo.v_arr_AllPGTYPE.add(c_get_data.getString(c_get_data.getColumnIndex("pgtype")));
                Y_SystemInfo.v_arr_AllCATEGORY.add(c_get_data.getString(c_get_data.getColumnIndex("category")));
                Y_SystemInfo.v_arr_AllEXNO.add(c_get_data.getString(c_get_data.getColumnIndex("category")));
                Y_SystemInfo.v_arr_AllSDT.add(c_get_data.getString(c_get_data.getColumnIndex("sdt")));
                Y_SystemInfo.v_arr_AllEDT.add(c_get_data.getString(c_get_data.getColumnIndex("edt")));
                Y_SystemInfo.v_arr_AllSECTIONS.add(c_get_data.getString(c_get_data.getColumnIndex("section")));
                Y_SystemInfo.v_arr_subNM.add(c_get_data.getString(c_get_data.getColumnIndex("section")));
                Y_SystemInfo.v_arr_AllSECTIONID.add(c_get_data.getString(c_get_data.getColumnIndex("sectionid")));
                Y_SystemInfo.v_arr_SubIDs.add(c_get_data.getString(c_get_data.getColumnIndex("sectionid")));
                Y_SystemInfo.v_arr_AllQTIME.add(c_get_data.getString(c_get_data.getColumnIndex("qtime")));
                Y_SystemInfo.v_arr_AllEDETAILS.add(c_get_data.getString(c_get_data.getColumnIndex("edetails")));
                Y_SystemInfo.v_arr_AllURL.add(c_get_data.getString(c_get_data.getColumnIndex("url")));
                Y_SystemInfo.v_arr_AllQCNT.add(c_get_data.getString(c_get_data.getColumnIndex("qcnt")));
                Y_SystemInfo.v_arr_AllSTS.add(c_get_data.getString(c_get_data.getColumnIndex("sts")));
                Y_SystemInfo.v_arr_AllEXSETTINGS.add(c_get_data.getString(c_get_data.getColumnIndex("exsettings")));
                Y_SystemInfo.v_arr_ExSettings.add(c_get_data.getString(c_get_data.getColumnIndex("exsettings")));
                Y_SystemInfo.v_arr_AllDOCFLNM.add(c_get_data.getString(c_get_data.getColumnIndex("flnm")));
                Y_SystemInfo.v_arr_AllFINBEFORETIME.add(c_get_data.getString(c_get_data.getColumnIndex("finishbeforetime")));
                Y_SystemInfo.v_arr_AllUPLDBEFORETIME.add(c_get_data.getString(c_get_data.getColumnIndex("uploadbeforetime")));
                Y_SystemInfo.v_arr_AllEXDUR.add(c_get_data.getString(c_get_data.getColumnIndex("exdur")));
                Y_SystemInfo.arr_SetNo.add(c_get_data.getString(c_get_data.getColumnIndex("setno")));
                Y_SystemInfo.v_arr_AllESCORETST.add(c_get_data.getString(c_get_data.getColumnIndex("escore")));
                Y_SystemInfo.v_arr_URLESCORE.add(c_get_data.getString(c_get_data.getColumnIndex("urlescore")));
                Y_SystemInfo.v_arr_AllSINGLEPDF.add(c_get_data.getString(c_get_data.getColumnIndex("singlepdf")));
                c_get_data.moveToNext(); }

            c_get_data.close();

        }catch (Exception ex) {Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);ex.printStackTrace();}
    }

    /**
     * Rebuilds the v_arr_All* lists from testlist for the current tab, subject selection and lock,
     * then redraws the list. BTNCLICK calls it on every tab change. The filter is the same as in
     * RefillLocalVariables, but set numbers go to v_arr_setNO instead of arr_SetNo.
     */
    public void getLocalTest()
    {
        try
        {
            // The lists are cleared before the query, so a failed query leaves an empty list
            // rather than rows from the previous tab.
            Y_SystemInfo.v_arr_AllEXID.clear();
            Y_SystemInfo.v_arr_AllEXNO.clear();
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
            Y_SystemInfo.v_arr_setNO.clear();
            Y_SystemInfo.v_arr_ExSettings.clear();
            Y_SystemInfo.v_arr_AllFINBEFORETIME.clear();
            Y_SystemInfo.v_arr_AllUPLDBEFORETIME.clear();
            Y_SystemInfo.v_arr_AllEXDUR.clear();
            Y_SystemInfo.v_arr_AllESCORETST.clear();
            Y_SystemInfo.v_arr_URLESCORE.clear();
            Y_SystemInfo.v_arr_AllSINGLEPDF.clear();

            String query_sel_obj = "";
            List<String> query_args = new ArrayList<>();


            if(Y_SystemInfo.v_SelSubTestID == null || Y_SystemInfo.v_SelSubTestID.isEmpty() ||
                    Y_SystemInfo.v_SelSubTestID.equalsIgnoreCase(""))
            {query_sel_obj="Select * from testlist where exid!='0' ";}
            else
            {
                // A subject selection holding several ids is turned into one bound placeholder per
                // id. Spaces around the commas are trimmed from each argument.
                String[] secIds = Y_SystemInfo.v_SelSubTestID.split(",");
                query_sel_obj="Select * from testlist where exid!='0' and sectionid in("+sqlPlaceholders(secIds.length)+") ";
                for (String secId : secIds) {query_args.add(secId.trim());}
            }

            // Only rows whose pgtype starts with "TEST" reach the list.
            query_sel_obj += "and substr(pgtype,1,4) in ('TEST') ";

            Date c = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String currentDateServer = df.format(c);

            //Set Locked Exid
            Y_SystemInfo.LockedEXID = new Y_SystemInfo().GetLockedExid();
            if(!Y_SystemInfo.LockedEXID.equalsIgnoreCase(""))
            {
                SharedPreferences.Editor prefEditor_1 = Y_SystemInfo.sharedPreferences.edit();
                prefEditor_1.putString("lockedexid", Y_SystemInfo.LockedEXID);
                prefEditor_1.commit();
            }

            // While a test is locked it is the only row shown, so the user is kept on that test.
            if(!Y_SystemInfo.LockedEXID.equalsIgnoreCase(""))
            {
                    query_sel_obj +="and exid=? ";
                    query_args.add(Y_SystemInfo.LockedEXID);

            }else if(Y_SystemInfo.v_selAction.equalsIgnoreCase("PASSED"))
            {
                //ABSENT, UPLOADED, INCOMPLETE
                query_sel_obj += " and sts in('ABSENT', 'UPLOADED','INCOMPLETE') ";
            }
            else if(Y_SystemInfo.v_selAction.equalsIgnoreCase("ACTIVE"))
            {
                //PENDING, LOCKED, SUBMITTED, ESCOREUPLOADED
                query_sel_obj += " and sts in('PENDING', 'LOCKED', 'SUBMITTED', 'ESCOREUPLOADED') ";
            }
            else if(Y_SystemInfo.v_selAction.equalsIgnoreCase("COMING"))
            {
                query_sel_obj += " and sts in('COMING') ";
            }

            // Rows are ordered by start text descending, then by ord and exid. CustomAdapter shows
            // them in this order.
            query_sel_obj += "order by exstdt desc, ord, exid";

            Cursor c_get_data = Y_SystemInfo.sqLiteDatabase.rawQuery(query_sel_obj, query_args.toArray(new String[0]));
            // No match: the cursor is closed and the empty list is drawn with its placeholder row
            // before returning.
            if (c_get_data.getCount() <= 0) {c_get_data.close(); populate_listview(); return; }
            c_get_data.moveToFirst();

            while (!c_get_data.isAfterLast()) {
                Y_SystemInfo.v_arr_AllEXID.add(c_get_data.getString(c_get_data.getColumnIndex("exid")));
                Y_SystemInfo.v_arr_AllEXNM.add(c_get_data.getString(c_get_data.getColumnIndex("exnm")));
                Y_SystemInfo.v_arr_AllEXSTDT.add(c_get_data.getString(c_get_data.getColumnIndex("exstdt")));
                Y_SystemInfo.v_arr_AllEXENDT.add(c_get_data.getString(c_get_data.getColumnIndex("exendt")));
                Y_SystemInfo.v_arr_AllPGTYPE.add(c_get_data.getString(c_get_data.getColumnIndex("pgtype")));
                Y_SystemInfo.v_arr_AllCATEGORY.add(c_get_data.getString(c_get_data.getColumnIndex("category")));
                // v_arr_AllEXNO takes the category column, the same value as v_arr_AllCATEGORY.
                Y_SystemInfo.v_arr_AllEXNO.add(c_get_data.getString(c_get_data.getColumnIndex("category")));
                Y_SystemInfo.v_arr_AllSDT.add(c_get_data.getString(c_get_data.getColumnIndex("sdt")));
                Y_SystemInfo.v_arr_AllEDT.add(c_get_data.getString(c_get_data.getColumnIndex("edt")));
                Y_SystemInfo.v_arr_AllSECTIONS.add(c_get_data.getString(c_get_data.getColumnIndex("section")));
                Y_SystemInfo.v_arr_AllSECTIONID.add(c_get_data.getString(c_get_data.getColumnIndex("sectionid")));
                Y_SystemInfo.v_arr_AllQTIME.add(c_get_data.getString(c_get_data.getColumnIndex("qtime")));
                Y_SystemInfo.v_arr_AllEDETAILS.add(c_get_data.getString(c_get_data.getColumnIndex("edetails")));
                Y_SystemInfo.v_arr_AllURL.add(c_get_data.getString(c_get_data.getColumnIndex("url")));
                Y_SystemInfo.v_arr_AllQCNT.add(c_get_data.getString(c_get_data.getColumnIndex("qcnt")));
                Y_SystemInfo.v_arr_AllSTS.add(c_get_data.getString(c_get_data.getColumnIndex("sts")));
                Y_SystemInfo.v_arr_AllEXSETTINGS.add(c_get_data.getString(c_get_data.getColumnIndex("exsettings")));
                Y_SystemInfo.v_arr_ExSettings.add(c_get_data.getString(c_get_data.getColumnIndex("exsettings")));
                Y_SystemInfo.v_arr_AllDOCFLNM.add(c_get_data.getString(c_get_data.getColumnIndex("flnm")));
                Y_SystemInfo.v_arr_setNO.add(c_get_data.getString(c_get_data.getColumnIndex("setno")));
                Y_SystemInfo.v_arr_AllFINBEFORETIME.add(c_get_data.getString(c_get_data.getColumnIndex("finishbeforetime")));
                Y_SystemInfo.v_arr_AllUPLDBEFORETIME.add(c_get_data.getString(c_get_data.getColumnIndex("uploadbeforetime")));
                Y_SystemInfo.v_arr_AllEXDUR.add(c_get_data.getString(c_get_data.getColumnIndex("exdur")));
                Y_SystemInfo.v_arr_AllESCORETST.add(c_get_data.getString(c_get_data.getColumnIndex("escore")));
                Y_SystemInfo.v_arr_URLESCORE.add(c_get_data.getString(c_get_data.getColumnIndex("urlescore")));
                Y_SystemInfo.v_arr_AllSINGLEPDF.add(c_get_data.getString(c_get_data.getColumnIndex("singlepdf")));
                c_get_data.moveToNext(); }

            // The result button is shown only for one specific package name, on the PASSED tab,
            // and when no test is locked. BTNCLICK hid it just before this query.
            if(Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.bdsexam")
                    && Y_SystemInfo.v_selAction.equalsIgnoreCase("PASSED") && Y_SystemInfo.LockedEXID.equalsIgnoreCase(""))
            {Y_SystemInfo.btnViewResult.setVisibility(View.VISIBLE);}

            // The list is drawn from the lists filled above, so it must come after the loop.
            populate_listview();

            c_get_data.close();

        }
        catch (Exception ex) {Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);ex.printStackTrace();}
    }


    /**
     * Turns the v_arr_AllEXNM and v_arr_AllEXID lists into the adapter's input and attaches ad
     * header and footer views when either ad image is present. Exceptions are printed and the list
     * keeps its previous adapter.
     */
    void populate_listview()
    {
        try {

            ArrayList<String> lst = new ArrayList<String>();
            ArrayList<String> lst1 = new ArrayList<String>();

            // With no tests, one placeholder name and id "0" are added. This is why lst is never
            // empty below and the adapter is always set on this path.
            if (Y_SystemInfo.v_arr_AllEXNM.size() == 0)
            {
                lst.add("No Items to show in this List!");
                lst1.add("0");
            }

            // lst and lst1 stay parallel: position i holds the name and the exid of the same test.
            for (int i = 0; i < Y_SystemInfo.v_arr_AllEXNM.size(); i++)
            {
                lst.add(Y_SystemInfo.v_arr_AllEXNM.get(i));
                lst1.add(Y_SystemInfo.v_arr_AllEXID.get(i));
            }

            try
            {
                //Header Footer Image
                if (Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase("") ||
                        Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase(""))
                {
                    // New header and footer views are inflated on every call. Each image button
                    // stays hidden unless its own Base64 data is present.
                    LayoutInflater inflater = LayoutInflater.from(Y_SystemInfo.context);
                    final View v = inflater.inflate(R.layout.lib_headerimg, null, false);
                    final View f = inflater.inflate(R.layout.lib_footerimg, null,false);

                    ImageButton adsHeaderImg = (ImageButton)v.findViewById(R.id.adsHeaderImg) ;
                    ImageButton adsFooterImg = (ImageButton)f.findViewById(R.id.adsFooterImg) ;

                    adsHeaderImg.setVisibility(View.GONE);
                    adsFooterImg.setVisibility(View.GONE);

                    if (Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase("")) {
                        // A string that is not valid Base64 throws here, and the inner catch skips
                        // the ad views without stopping the list.
                        byte[] v_RetByt = Base64.decode(Y_SystemInfo.v_HEADER_ADS_BASE64, Base64.DEFAULT);
                        adsHeaderImg.setImageBitmap(BitmapFactory.decodeByteArray(v_RetByt, 0, v_RetByt.length));
                        adsHeaderImg.setVisibility(View.VISIBLE);
                    }

                    if (Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase("")) {
                        byte[] v_RetByt = Base64.decode(Y_SystemInfo.v_FOOTER_ADS_BASE64, Base64.DEFAULT);
                        adsFooterImg.setImageBitmap(BitmapFactory.decodeByteArray(v_RetByt, 0, v_RetByt.length));
                        adsFooterImg.setVisibility(View.VISIBLE);
                    }

                    v.setClickable(true);
                    f.setClickable(true);

                    // A header or footer is added only while the list has none, so repeated
                    // redraws do not stack more of them.
                    if (Y_SystemInfo.lstView.getHeaderViewsCount() == 0) {
                        Y_SystemInfo.lstView.addHeaderView(v, null, false);
                    }else{Y_SystemInfo.lstView.removeHeaderView(v);}

                    if (Y_SystemInfo.lstView.getFooterViewsCount() == 0) {
                        Y_SystemInfo.lstView.addFooterView(f, null, false);
                    }else{Y_SystemInfo.lstView.removeFooterView(f);}
                }

            }catch (Exception e){e.printStackTrace();}

            // A new adapter is set each time, and its constructor dismisses the shared progress
            // dialog.
            if (lst.size() > 0)
            {
                Y_SystemInfo.lstView.setAdapter(new CustomAdapter(lst,lst1));

            }


        } catch (Exception e) { e.printStackTrace(); }

    }

    /**
     * Builds one card per test. Each card is filled by looking up the card's exid in the shared
     * v_arr_All* lists and using that index in the other lists. The card's buttons and the card
     * itself lead to uploading, opening the score page, or asking the server.
     */
    public class CustomAdapter extends BaseAdapter
    {
        /**
         * Test names shown on the cards, or the single placeholder text when there are no tests.
         */
        ArrayList<String> result;
        ArrayList<String> imageId;
        /**
         * Exids at the same positions as result. The click handlers read this list by position to
         * find the tapped test.
         */
        ArrayList<String> exID;
        private LayoutInflater inflater=null;
        /**
         * Dismissing the shared dialog here ends the "Downloading" or "Please Wait" dialog once
         * the list is about to be redrawn. A null dialog only prints the exception.
         */
        public CustomAdapter(ArrayList<String> ResultString, ArrayList<String> ExId)
        {
            result=ResultString;
            exID=ExId;
            inflater = ( LayoutInflater )Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {Y_SystemInfo.progressDialog.dismiss();}catch (Exception ex){ex.printStackTrace();}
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
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning false keeps the ListView from treating rows as selectable items. Taps are
         * handled by the listeners set on each row and its buttons instead.
         */
        @Override
        public boolean isEnabled(int position) {
                return false;
                }

        /**
         * Inflates a new row and a new Holder for every position. convertView is not reused, so
         * each row gets fresh listeners that capture its own position and exid.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
                    //Checks for Subjective Upload
                    if(Y_SystemInfo.v_SUBJECTIVEUPLOADED.isEmpty() || Y_SystemInfo.v_SUBJECTIVEUPLOADED==null || Y_SystemInfo.v_SUBJECTIVEUPLOADED.equalsIgnoreCase(""))
                    {Y_SystemInfo.v_SUBJECTIVEUPLOADED=Y_SystemInfo.sharedPreferences.getString("ESCOREUPLD", "");}

                    // The Holder only groups the row's views for this call. It is not stored on
                    // the row as a tag.
                    Holder holder=new Holder();
                    View rowView;
                    rowView = inflater.inflate(R.layout.s1_row_test, null);

                    try {
                        final String exName = result.get(position);
                        // The exid at this position is the key for every lookup below. indexOf
                        // returns the first match, so with duplicate exids all such rows show the
                        // first test's data.
                        final String title_Exid = exID.get(position);

                        holder.txtNoDataMsg=(TextView) rowView.findViewById(R.id.txtNoDataMsg);
                        holder.txtNoDataMsg.setVisibility(View.GONE);

                        holder.lgndLeft = (TextView) rowView.findViewById(R.id.lgndLeft);
                        holder.ttlStartBefore =(TextView) rowView.findViewById(R.id.ttlStartBefore);
                        holder.ttlStartAfter =(TextView) rowView.findViewById(R.id.ttlStartAfter);
                        holder.ttlFinishBefore =(TextView) rowView.findViewById(R.id.ttlFinishBefore);
                        holder.ttlUploadBefore =(TextView) rowView.findViewById(R.id.ttlUploadBefore);
                        holder.title =(TextView) rowView.findViewById(R.id.title);
                        holder.Category =(TextView) rowView.findViewById(R.id.Category);
                        holder.AttDate =(TextView)rowView.findViewById(R.id.attDate);
                        holder.lgndRight =(TextView) rowView.findViewById(R.id.lgndRight);
                        holder.txtTestStatus =(TextView) rowView.findViewById(R.id.txtTestStatus);
                        holder.Subjects =(TextView) rowView.findViewById(R.id.Subjects);
                        holder.Duration =(TextView) rowView.findViewById(R.id.Duration);
                        holder.btnUploadObj =(Button) rowView.findViewById(R.id.btnUploadObj);
                        holder.btnUploadSub =(Button) rowView.findViewById(R.id.btnUploadSub);

                        // An empty v_arr_AllEXID means this is the placeholder row: only the "no
                        // data" text stays visible.
                        if (Y_SystemInfo.v_arr_AllEXID.size() == 0) {
                            holder.txtNoDataMsg.setVisibility(View.VISIBLE);
                            holder.txtTestStatus.setVisibility(View.GONE);
                            holder.lgndLeft.setVisibility(View.GONE);
                            holder.Category.setVisibility(View.GONE);
                            holder.title.setVisibility(View.GONE);
                            holder.Subjects.setVisibility(View.GONE);
                            holder.Duration.setVisibility(View.GONE);
                            holder.ttlStartAfter.setVisibility(View.GONE);
                            holder.ttlStartBefore.setVisibility(View.GONE);
                            holder.ttlFinishBefore.setVisibility(View.GONE);
                            holder.ttlUploadBefore.setVisibility(View.GONE);
                            holder.lgndRight.setVisibility(View.GONE);
                            holder.AttDate.setVisibility(View.GONE);
                    }
                    else {

                        //SHOW LEFT Legend becomes visible
                            holder.lgndLeft.setVisibility(View.VISIBLE);
                            // Every card starts with both upload buttons hidden and the status
                            // line hidden. The status switch below then turns on only what that
                            // status needs.
                            holder.Category.setVisibility(View.VISIBLE);
                            holder.title.setVisibility(View.VISIBLE);
                            holder.Subjects.setVisibility(View.VISIBLE);
                            holder.Duration.setVisibility(View.VISIBLE);
                            holder.ttlStartAfter.setVisibility(View.VISIBLE);
                            holder.ttlStartBefore.setVisibility(View.VISIBLE);
                            holder.ttlFinishBefore.setVisibility(View.VISIBLE);
                            holder.ttlUploadBefore.setVisibility(View.VISIBLE);
                            holder.lgndRight.setVisibility(View.VISIBLE);
                            holder.txtTestStatus.setVisibility(View.GONE);
                            // Default labels. A test with a subjective part later renames the
                            // first button to "Upload Objective".
                            holder.btnUploadObj.setText("Upload Test");
                            holder.btnUploadSub.setText("Upload Subjective");
                            holder.btnUploadObj.setVisibility(View.GONE);
                            holder.btnUploadSub.setVisibility(View.GONE);
                            holder.btnUploadSub.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_TEST_ACTIVE));

                            // Only the text before the first colon is shown as the title. "Mock 1:
                            // Physics" shows "Mock 1".
                            String[] ttl_text=exName.split(":");
                            holder.title.setText(ttl_text[0]);

                            holder.txtTestStatus.setVisibility(View.GONE);


                            // Any non-empty page type gets the same left legend color.
                            if (!Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("")) {
                                holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_TEST_CBT));
                            }

                            if (!Y_SystemInfo.v_arr_AllSECTIONS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("")) {
                                holder.Subjects.setText(Y_SystemInfo.v_arr_AllSECTIONS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)));
                            }

                            // Shown as "Length : <exdur> Min. | <qcnt> Questions", and only when a
                            // duration is stored.
                            if (!Y_SystemInfo.v_arr_AllEXDUR.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("")) {
                                holder.Duration.setText("Length : "+Y_SystemInfo.v_arr_AllEXDUR.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid))+" Min. | "+Y_SystemInfo.v_arr_AllQCNT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid))+" Questions");
                            }

                            // The status text sets the right legend color and which deadline label
                            // is enlarged to size 20 in the highlight color. Cases are matched
                            // after upper-casing, so "pending" behaves like "PENDING".
                            if (!Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase(""))
                            {
                                switch (Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).toUpperCase())
                                {
                                    case "COMING":
                                        holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_COMING));
                                        break;

                                    // PENDING highlights the "Start Before" deadline, the one that
                                    // matters before the test starts.
                                    case "PENDING":
                                        holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_PENDING));
                                        holder.ttlStartBefore.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_TEST_ACTIVE));
                                        holder.ttlStartBefore.setTextSize(20);
                                        break;

                                    // LOCKED marks a test already started. It shows the attention
                                    // line and highlights "Finish Before".
                                    case "LOCKED":
                                        holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_TEST_ACTIVE));
                                        holder.txtTestStatus.setText("Open Test needs Attention!");
                                        holder.txtTestStatus.setVisibility(View.VISIBLE);
                                        holder.ttlFinishBefore.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_TEST_ACTIVE));
                                        holder.ttlFinishBefore.setTextSize(20);
                                        break;

                                    // SUBMITTED shows the upload button and highlights "Upload
                                    // Before". Tests flagged ESCORE or SINGLEPDF also get the
                                    // subjective button and an "Upload Objective" label.
                                    case "SUBMITTED":
                                        holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_TEST_ACTIVE));
                                        holder.txtTestStatus.setText("Open Test needs Attention!");
                                        holder.txtTestStatus.setVisibility(View.VISIBLE);
                                        holder.ttlUploadBefore.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_TEST_ACTIVE));
                                        holder.ttlUploadBefore.setTextSize(20);
                                        holder.btnUploadObj.setVisibility(View.VISIBLE);
                                        // The lists are filled together, so they are non-empty
                                        // whenever a real row is drawn. The size checks mainly
                                        // guard the get calls that follow.
                                        if(!Y_SystemInfo.v_arr_AllESCORETST.isEmpty() && Y_SystemInfo.v_arr_AllESCORETST.size()>0
                                        ||!Y_SystemInfo.v_arr_AllSINGLEPDF.isEmpty() && Y_SystemInfo.v_arr_AllSINGLEPDF.size()>0)
                                        {
                                            if(Y_SystemInfo.v_arr_AllESCORETST.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+title_Exid)).equalsIgnoreCase("ESCORE")
                                                    || Y_SystemInfo.v_arr_AllSINGLEPDF.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+title_Exid)).equalsIgnoreCase("SINGLEPDF"))
                                            {holder.btnUploadSub.setVisibility(View.VISIBLE);holder.btnUploadObj.setText("Upload Objective");}
                                        }
                                        break;

                                    case "UPLOADED":
                                        holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_OPEN));
                                        break;

                                    case "INCOMPLETE":
                                        holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_PASSED));
                                        break;

                                    case "ABSENT":
                                        holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_MISS));
                                        break;

                                    case "INVALID":
                                        holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_INVALID));
                                        break;

                                }

                                //Validates upload
                                if(!Y_SystemInfo.v_arr_AllESCORETST.isEmpty() && Y_SystemInfo.v_arr_AllESCORETST.size()>0
                                        ||!Y_SystemInfo.v_arr_AllSINGLEPDF.isEmpty() && Y_SystemInfo.v_arr_AllSINGLEPDF.size()>0)
                                {
                                    // This block repeats the SUBMITTED styling for flagged tests
                                    // when v_SUBJECTIVEUPLOADED is "true". It also marks the
                                    // subjective button as done, with the open-content color and
                                    // the text "Subjective Uploaded".
                                    if(Y_SystemInfo.v_arr_AllESCORETST.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+title_Exid)).equalsIgnoreCase("ESCORE")
                                            || Y_SystemInfo.v_arr_AllSINGLEPDF.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+title_Exid)).equalsIgnoreCase("SINGLEPDF"))
                                    {
                                        if (!Y_SystemInfo.v_SUBJECTIVEUPLOADED.isEmpty()
                                                && Y_SystemInfo.v_SUBJECTIVEUPLOADED != null
                                                && Y_SystemInfo.v_SUBJECTIVEUPLOADED.equalsIgnoreCase("true")
                                                && Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("SUBMITTED"))
                                        {
                                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_TEST_ACTIVE));
                                            holder.txtTestStatus.setText("Open Test needs Attention!");
                                            holder.txtTestStatus.setVisibility(View.VISIBLE);
                                            holder.ttlUploadBefore.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_TEST_ACTIVE));
                                            holder.ttlUploadBefore.setTextSize(20);
                                            holder.btnUploadObj.setVisibility(View.VISIBLE);
                                            if(!Y_SystemInfo.v_arr_AllESCORETST.isEmpty() && Y_SystemInfo.v_arr_AllESCORETST.size()>0
                                                    ||!Y_SystemInfo.v_arr_AllSINGLEPDF.isEmpty() && Y_SystemInfo.v_arr_AllSINGLEPDF.size()>0)
                                            {
                                                if(Y_SystemInfo.v_arr_AllESCORETST.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("ESCORE")
                                                        || Y_SystemInfo.v_arr_AllSINGLEPDF.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("SINGLEPDF"))
                                                {
                                                    holder.btnUploadSub.setVisibility(View.VISIBLE);holder.btnUploadObj.setText("Upload Objective");
                                                    // v_SUBJECTIVEUPLOADED comes from the server check
                                                    // after returning from the web view, or from the
                                                    // ESCOREUPLD preference read at the top of getView.
                                                    if(Y_SystemInfo.v_SUBJECTIVEUPLOADED.equalsIgnoreCase("true"))
                                                    {holder.btnUploadSub.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_OPEN));holder.btnUploadSub.setText("Subjective Uploaded");}
                                                }
                                            }
                                        }
                                    }
                                }


                            }

                            // The check uses the exid index, but the shown category is looked up
                            // by test name. Two tests with the same name both show the category of
                            // the first one.
                            if (!Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("")) {
                                holder.Category.setText("#"+Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXNM.indexOf("" + exName)));
                            }

                            // The four deadline labels are filled only when both the start and end
                            // text are non-empty. Otherwise they keep the layout's text.
                            if (!Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("")) {
                                //Start After, Start Before, Finish Before, Upload Before

                                if (!Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("")) {
                                    // Each stored time is passed through
                                    // Y_SystemInfo.ConvertDateTimeFormat before it is shown.
                                    String v_StartAfter = new Y_SystemInfo().ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)));
                                    String v_StartBefore = new Y_SystemInfo().ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)));
                                    String v_FnshBefore = new Y_SystemInfo().ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllFINBEFORETIME.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)));
                                    String v_UploadBefore = new Y_SystemInfo().ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllUPLDBEFORETIME.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)));

                                    holder.ttlStartAfter.setText("Start After : "+v_StartAfter);
                                    holder.ttlStartBefore.setText("Start Before : "+v_StartBefore);
                                    holder.ttlFinishBefore.setText("Finish Before : "+v_FnshBefore);
                                    holder.ttlUploadBefore.setText("Upload Before : "+v_UploadBefore);
                                }

                            }

                            //BACKGROUND AND LEFT LEGEND
                            String v_PGTYPE =Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid));

                            // The left legend always reads "TEST".
                            holder.lgndLeft.setText("Test".toUpperCase());

                            holder.AttDate.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.H5_COLOR));
                            // The start line appears only when the row has a non-empty sdt value.
                            if (!Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("") &&
                                    !Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).isEmpty() &&
                                    Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)) !=null)
                            {
                                holder.AttDate.setVisibility(View.VISIBLE);
                                holder.AttDate.setText("Test started on " + Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)));
                            }

                        }

                        // On the COMING and BROWSER tabs, and for the placeholder row, the card
                        // gets no click handlers and is display only.
                        if (Y_SystemInfo.v_selAction.equalsIgnoreCase("COMING") || Y_SystemInfo.v_selAction.equalsIgnoreCase("BROWSER") || Y_SystemInfo.v_arr_AllEXID.size() == 0)
                        {return rowView;}


                            // The row id is set to its position. The row click handler reads it
                            // back with getId to find the exid.
                            rowView.setId(position);

                            // The tag carries the position so the shared click code can find the
                            // tapped test through exID.
                            holder.btnUploadObj.setTag(position);
                            holder.btnUploadObj.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The global context is pointed back at this activity if
                                    // another screen changed it, because the upload and server
                                    // calls use it for dialogs and toasts.
                                    if (!(Y_SystemInfo.context instanceof S1_Test)) {Y_SystemInfo.context = S1_Test.this;}
                                    int getPosition = (Integer) v.getTag();  // getting the position of the view, that was clicked

                                    // The exid is read again from the tag's position rather than
                                    // taken from the surrounding variable.
                                    String title_Exid = exID.get(getPosition);
                                    Date c = Calendar.getInstance().getTime();
                                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                    String currentDate = df.format(c);
                                    // The end date is reformatted to yyyy-MM-dd so it can be
                                    // compared as text with today's date in the same format.
                                    String v_ExpiryDate = new Y_SystemInfo().ConvertSpecificDateFormat(Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)), "yyyy-MM-dd", "yyyy-MM-dd");

                                    // An empty page type makes the tap do nothing.
                                    if (!Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("")) {

                                        Y_SystemInfo.v_selContentID = title_Exid;
                                        String v_PGType = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid));
                                        Y_SystemInfo.v_selTyp = v_PGType;

                                        //SUBMITTED, INCOMPLETE
                                        if (Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("SUBMITTED")
                                        || Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("INCOMPLETE"))
                                        {
                                            // PrepareArraysforUpload must run first, because it
                                            // builds data_arr_uploadTest and the test id that
                                            // UploadTest sends.
                                            PrepareArraysforUpload();
                                            UploadTest();
                                        }
                                        else if (Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("UPLOADED")) {
                                            // For UPLOADED and ABSENT tests the server is asked
                                            // only on the end date itself. On any other day,
                                            // earlier or later, the "Test Over" toast is shown and
                                            // nothing is sent.
                                            if (!currentDate.equalsIgnoreCase(v_ExpiryDate)) {
                                                Toast.makeText(Y_SystemInfo.context, "Test Over. Nothing to do now.", Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                            CheckServerTest();
                                        } else if (Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("ABSENT")) {
                                            if (!currentDate.equalsIgnoreCase(v_ExpiryDate)) {
                                                Toast.makeText(Y_SystemInfo.context, "Test Over. Nothing to do now.", Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                            CheckServerTest();
                                        } else {
                                            // Every other status, such as PENDING or LOCKED, goes
                                            // straight to the server check.
                                            CheckServerTest();
                                        }
                                    }
                                }
                            });

                            // The subjective button also finds its test through the position
                            // stored in its tag.
                            holder.btnUploadSub.setTag(position);
                            holder.btnUploadSub.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The tapped test becomes v_selContentID and its page type
                                    // becomes v_selTyp before any checks run.
                                    int getPosition = (Integer) v.getTag();  // getting the position of the view, that was clicked

                                    String title_Exid = exID.get(getPosition);

                                    Y_SystemInfo.v_selContentID = title_Exid;
                                    String v_PGType = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid));
                                    Y_SystemInfo.v_selTyp = v_PGType;

                                    // The score page opens only for tests flagged ESCORE or
                                    // SINGLEPDF whose status is SUBMITTED or ESCOREUPLOADED. Other
                                    // taps do nothing.
                                    if(!Y_SystemInfo.v_arr_AllESCORETST.isEmpty() && Y_SystemInfo.v_arr_AllESCORETST.size()>0
                                            ||!Y_SystemInfo.v_arr_AllSINGLEPDF.isEmpty() && Y_SystemInfo.v_arr_AllSINGLEPDF.size()>0)
                                    {
                                    if(Y_SystemInfo.v_arr_AllESCORETST.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+title_Exid)).equalsIgnoreCase("ESCORE")
                                            || Y_SystemInfo.v_arr_AllSINGLEPDF.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+title_Exid)).equalsIgnoreCase("SINGLEPDF")) {
                                        if (Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("SUBMITTED") || Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("ESCOREUPLOADED")) {
                                            try {
                                                if (!(Y_SystemInfo.context instanceof S1_Test)) {Y_SystemInfo.context = S1_Test.this;}
                                                // The web view reads its URL and subtitle from these
                                                // shared fields. returnPageContext records this
                                                // screen as the one to go back to.
                                                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_arr_URLESCORE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid));
                                                Y_SystemInfo.WebViewSub = "E-Score: " + Y_SystemInfo.v_arr_AllEXNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid));
                                                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;

                                                Intent intent = new Intent(Y_SystemInfo.context, Y_WebView.class);
                                                Y_SystemInfo.context.startActivity(intent);

                                            } catch (Exception ex) {ex.printStackTrace();Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);}
                                        }
                                    }
                                    }
                                }
                            });

                            // A tap on the card body, apart from its buttons, follows the same
                            // date and status rules as the upload button, except that it never
                            // uploads.
                            rowView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                        // Submitted tests are handled only through their buttons,
                                        // so a tap on the card does nothing.
                                        if (Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("SUBMITTED"))
                                        {return;}

                                        if (!(Y_SystemInfo.context instanceof S1_Test)) {Y_SystemInfo.context = S1_Test.this;}

                                        //Reset all Subjective Score Entry Upload
                                        Y_SystemInfo.v_SUBJECTIVEUPLOADED="";
                                        // The stored subjective-upload marker is cleared before a
                                        // new server check, so an earlier test's marker is not
                                        // shown on this one.
                                        SharedPreferences.Editor prefEditor = Y_SystemInfo.sharedPreferences.edit();
                                        prefEditor.remove("ESCOREUPLD");
                                        prefEditor.putString("ESCOREUPLD", "");
                                        prefEditor.commit();

                                        // The id set to the position at creation is mapped back to
                                        // the exid here.
                                        int id = v.getId();
                                        String title_Exid = exID.get(id);

                                        Date c = Calendar.getInstance().getTime();
                                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                        String currentDate = df.format(c);
                                        // Same date rule as the upload button: UPLOADED and ABSENT
                                        // tests continue only on the end date.
                                        String v_ExpiryDate = new Y_SystemInfo().ConvertSpecificDateFormat(Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)), "yyyy-MM-dd", "yyyy-MM-dd");

                                        if (!Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("")) {

                                            Y_SystemInfo.v_selContentID = title_Exid;
                                            String v_PGType = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid));
                                            Y_SystemInfo.v_selTyp = v_PGType;

                                            if (Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("UPLOADED")) {
                                                if (!currentDate.equalsIgnoreCase(v_ExpiryDate)) {
                                                    Toast.makeText(Y_SystemInfo.context, "Test Over. Nothing to do now.", Toast.LENGTH_LONG).show();
                                                    return;
                                                }
                                                CheckServerTest();
                                            } else if (Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("ABSENT")) {
                                                if (!currentDate.equalsIgnoreCase(v_ExpiryDate)) {
                                                    Toast.makeText(Y_SystemInfo.context, "Test Over. Nothing to do now.", Toast.LENGTH_LONG).show();
                                                    return;
                                                }
                                                CheckServerTest();
                                            } else {
                                                // INCOMPLETE and the active statuses reach the
                                                // server check from here.
                                                CheckServerTest();
                                            }
                                        }

                                }
                            });

                    } catch (Exception e) {e.printStackTrace(); }

                    return rowView;
                }


        /**
         * Groups the views of one card while getView fills it.
         */
        public class Holder
        {
            TextView lgndLeft;
            TextView lgndRight;
            TextView ttlStartAfter;
            TextView ttlStartBefore;
            TextView ttlFinishBefore;
            TextView ttlUploadBefore;
            TextView title;
            TextView Category;
            TextView QCNT;
            TextView Subjects;
            TextView Duration;
            TextView txtNoDataMsg;
            Button btnUploadObj;
            Button btnUploadSub;
            TextView txtTestStatus;
            TextView AttDate;


        }

        /**
         * Loads name, question count, duration, category and the stored response text for exId
         * into the v_get* fields. It sets v_getEXID even when no row matches, and in that case the
         * other fields keep their earlier values.
         */
        public void fillTestData(String exId) {

            try
            {
                Y_SystemInfo.v_getEXID=exId;
                String query_sel_obj = "";

                query_sel_obj="Select * from testlist where exid=? ";

                // If several rows share the exid, the loop leaves the values of the last row in
                // this order.
                query_sel_obj += "order by exstdt, ord, exid";
                Cursor c_get_data = Y_SystemInfo.sqLiteDatabase.rawQuery(query_sel_obj, new String[]{Y_SystemInfo.v_getEXID});
                if (c_get_data.getCount() <= 0) {c_get_data.close(); return; }
                c_get_data.moveToFirst();

                while (!c_get_data.isAfterLast()) {
                    Y_SystemInfo.v_getEXNM = c_get_data.getString(c_get_data.getColumnIndex("exnm"));
                    Y_SystemInfo.v_getQCNT = c_get_data.getString(c_get_data.getColumnIndex("qcnt"));
                    Y_SystemInfo.v_getDUR = c_get_data.getString(c_get_data.getColumnIndex("exdur"));
                    Y_SystemInfo.v_getEXNO = c_get_data.getString(c_get_data.getColumnIndex("category"));
                    Y_SystemInfo.v_responseValidContent = c_get_data.getString(c_get_data.getColumnIndex("response_data"));
                    c_get_data.moveToNext(); }

                c_get_data.close();

            }
            catch (Exception ex) {Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);ex.printStackTrace();}
        }

        /**
         * Returns true only when the number of testQuestion rows for ex_id equals qcnt. For
         * example, 25 stored questions and qcnt "25" give true, while "30" gives false. A
         * non-numeric qcnt or a query error is caught and gives false.
         */
        public Boolean CheckQuestionsAvailable(String ex_id, String qcnt)
        {
            Boolean CheckAvailable = false;
            Integer v_total_available = 0;

            try
            {
                String query_sel_obj = "";

                // count() always returns one row, so v_total_available holds the count, which is 0
                // when no questions are stored.
                query_sel_obj ="select count(qid) from testQuestion where testid=?";

                Cursor c_get_data = Y_SystemInfo.sqLiteDatabase.rawQuery(query_sel_obj, new String[]{ex_id});
                if (c_get_data.getCount() > 0) {
                    c_get_data.moveToFirst();
                    v_total_available= c_get_data.getInt(0);
                }

                c_get_data.close();

                if (v_total_available == Integer.parseInt(qcnt)) {CheckAvailable=true;}

            }catch (Exception e) {e.printStackTrace();}

            return CheckAvailable;
        }

    }

    /**
     * Parses "KEY:VALUE|KEY:VALUE" settings into shared fields. For example,
     * "VIDEOPLAYER:x|TESTID:42" sets set_VIDEOPLAYER to "x" and set_TESTID to "42". Keys other
     * than VIDEOPLAYER, SHOWCHAT, TESTID and ADMINID are ignored.
     */
    public void getExamSetting_2054(String G_VDOTYPE)
    {
        String sepGROUP = "";
        String sepDATA = "";
        String sepVALUE = "";
        String v_key = "";

        // Empty input leaves all four fields unchanged.
        if (G_VDOTYPE.equalsIgnoreCase("")) {return;}

        sepGROUP = "|";
        if (sepGROUP.equalsIgnoreCase("")) {return;}

        sepDATA = ":";
        if (sepDATA.equalsIgnoreCase("")) {return;}

        // The group separator is quoted because "|" is a regex metacharacter. Unquoted, split
        // would cut between every character.
        String[] y = G_VDOTYPE.split(Pattern.quote(sepGROUP));
        if (y.length > 0)
        {
            for (int u = 0; u < y.length; u++)
            {
                if (y[u].equalsIgnoreCase("")) {continue;}

                // Groups without a colon, or with an empty key or no value, are skipped.
                if (!y[u].contains(sepDATA)) {continue; }

                // Only the text between the first and second colon is used. "ADMINID:a:b" stores
                // "a".
                String[] z = y[u].split(sepDATA);
                if (z.length < 2 || z[0].equalsIgnoreCase("")) {continue;}

                // Keys are upper-cased, so "testid" and "TestID" both match the TESTID case.
                v_key = z[0].toUpperCase();

                sepVALUE = "";
                if (sepVALUE.equalsIgnoreCase("")) {sepVALUE = sepDATA;}

                switch (v_key)
                {
                    case "VIDEOPLAYER":
                        Y_SystemInfo.set_VIDEOPLAYER = z[1];
                        break;
                    case "SHOWCHAT":
                        Y_SystemInfo.G_VDOCHATSET = z[1];
                        break;
                    case "TESTID":
                        Y_SystemInfo.set_TESTID = z[1];
                        break;
                    case "ADMINID":
                        Y_SystemInfo.set_ADMINID = z[1];
                        break;

                }

            }

        }
        else
        {
            sepVALUE = sepDATA;
        }

    }

    /**
     * Builds data_arr_uploadTest from the saved answers of the tapped test (v_selContentID). Runs
     * before UploadTest.
     */
    public void PrepareArraysforUpload()
    {
        try {
            // The test id and test number are set from the tapped test and the "TestNo" preference
            // before the saved answers are read.
            Y_SystemInfo.v_test_id = Y_SystemInfo.v_selContentID;
            Y_SystemInfo.v_test_no = Y_SystemInfo.sharedPreferences.getString("TestNo", "");

            String saved_query = "Select * from testquestion where testid = ?";

            Cursor result = Y_SystemInfo.sqLiteDatabase.rawQuery(saved_query, new String[]{Y_SystemInfo.v_test_id});
            // The saved lists are cleared before reading, so a test with no saved questions
            // sends no per-question values from an earlier call.
            Y_SystemInfo.arr_saved_qid.clear();
            Y_SystemInfo.arr_saved_ans.clear();
            Y_SystemInfo.arr_test_id.clear();
            Y_SystemInfo.ans_txt.clear();
            Y_SystemInfo.qstatus.clear();
            Y_SystemInfo.qtime.clear();
            // One entry is added to each list per saved question, in the order the rows are
            // returned, so index k refers to the same question in all of them.
            if (result.getCount() > 0) {

                while (result.moveToNext()) {
                    Y_SystemInfo.arr_saved_qid.add(result.getString(result.getColumnIndex("qid")));
                    Y_SystemInfo.arr_test_id.add(result.getString(result.getColumnIndex("testid")));
                    Y_SystemInfo.arr_saved_ans.add(result.getString(result.getColumnIndex("ans_txt")));

                    // In ans_txt, a null or empty answer is replaced by two spaces. The upload map
                    // below is built from arr_saved_ans instead, which keeps the raw values.
                    if (result.getString(result.getColumnIndex("ans_txt")) != null) {
                        if (result.getString(result.getColumnIndex("ans_txt")).length() > 0) {
                            Y_SystemInfo.ans_txt.add(result.getString(result.getColumnIndex("ans_txt")));
                        } else {
                            Y_SystemInfo.ans_txt.add("  ");
                        }
                    } else {
                        Y_SystemInfo.ans_txt.add("  ");
                    }


                    // The "1" fallback is used only when the qtime column is at index 0 and its
                    // text is empty. Every other row copies the stored qtime text.
                    if (result.getColumnIndex("qtime") == 0 &&
                            result.getString(result.getColumnIndex("qtime")).length() <= 0) {
                        Y_SystemInfo.qtime.add("1");
                    } else {
                        Y_SystemInfo.qtime.add(result.getString(result.getColumnIndex("qtime")));
                    }

                    // A missing or empty status is recorded as "UNANSWER", which becomes code "0"
                    // below.
                    if (result.getString(result.getColumnIndex("qstatus")) != null &&
                            result.getString(result.getColumnIndex("qstatus")).length() > 0) {
                        Y_SystemInfo.qstatus.add(result.getString(result.getColumnIndex("qstatus")));
                    } else {
                        Y_SystemInfo.qstatus.add("UNANSWER");
                    }
                }
            }

            // is_submitted is read from testparam. If no row exists, v_DTStatus keeps its earlier
            // value before the check below.
            String saved_is_testpar = "select is_submitted from testparam where testid=?";

            Cursor result_is_tp = Y_SystemInfo.sqLiteDatabase.rawQuery(saved_is_testpar, new String[]{Y_SystemInfo.v_test_id});
            if(result_is_tp.getCount() > 0)
            {
                result_is_tp.moveToFirst();
                Y_SystemInfo.v_DTStatus = result_is_tp.getString(result_is_tp.getColumnIndex("is_submitted"));
            }

            //validate is_submitted values
            if(Y_SystemInfo.v_DTStatus!=null)
            {
                // Only the six listed codes are kept. null or any other value becomes "1041".
                if(!Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1000") && !Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1001")
                        && !Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1011") && !Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1021")
                        && !Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1031") && !Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1041"))
                {
                    Y_SystemInfo.v_DTStatus="1041";
                }
            } else {Y_SystemInfo.v_DTStatus="1041";}

            result_is_tp.close();

            // FillEXDATES sets the shared start and end times read below for this test.
            Y_SystemInfo.constant_data_file.FillEXDATES(Y_SystemInfo.v_test_id);

            String v_ExStTime = "";
            String v_ExEndTime = "";
            // The stored start and end times are used only when v_start_data is non-empty and
            // v_ExEndTime is set. Otherwise both become the current time as "yyyy-MM-dd HH:mm:ss".
            // A null v_start_data throws here and leaves both times empty.
            try {if (Y_SystemInfo.v_start_data.length() > 0) {
                if (Y_SystemInfo.v_ExEndTime != null) {
                    v_ExStTime = Y_SystemInfo.v_ExStTime;
                    v_ExEndTime = Y_SystemInfo.v_ExEndTime;
                } else {
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    v_ExStTime = df1.format(c.getTime());
                    v_ExEndTime = df1.format(c.getTime());
                }
            } else {
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                v_ExStTime = df1.format(c.getTime());
                v_ExEndTime = df1.format(c.getTime());
            }
            } catch (Exception e) {e.printStackTrace();}

            //Binding Data to Local Variables
            Y_SystemInfo.v_test_type="OLT";
            // A new LinkedHashMap is created for every call, so entries are sent in the order they
            // are put and no entries remain from an earlier test.
            Y_SystemInfo.data_arr_uploadTest = new LinkedHashMap<>();
            Y_SystemInfo.data_arr_uploadTest.put("SaveType", Y_SystemInfo.v_test_type);
            Y_SystemInfo.data_arr_uploadTest.put("cid", "" + Y_SystemInfo.v_cid);
            Y_SystemInfo.data_arr_uploadTest.put("mid", "" + Y_SystemInfo.v_mid);
            Y_SystemInfo.data_arr_uploadTest.put("exId", "" + Y_SystemInfo.v_test_id);
            Y_SystemInfo.data_arr_uploadTest.put("loginCnt", "" + Y_SystemInfo.v_test_attempted);
            Y_SystemInfo.data_arr_uploadTest.put("exStatus", "0");
            Y_SystemInfo.data_arr_uploadTest.put("exStartTime", "" + v_ExStTime);
            Y_SystemInfo.data_arr_uploadTest.put("exFinTime", "" + v_ExEndTime);
            Y_SystemInfo.data_arr_uploadTest.put("fdqid", "0");
            Y_SystemInfo.data_arr_uploadTest.put("fdOpID", "0");

        //Validate if not empty
            for (int k = 0; k < Y_SystemInfo.arr_saved_qid.size(); k++) {
                // Question keys use the row position, not a running count. For qids "12", "0" and
                // "15" the map gets QNo-0=12 and QNo-2=15, so QNo, OpTxt, Qstatus and QTime stay
                // aligned by k.
                if (Y_SystemInfo.arr_saved_qid.get(k).length() > 0) {
                    if (!Y_SystemInfo.arr_saved_qid.get(k).equalsIgnoreCase("0")) {
                        Y_SystemInfo.data_arr_uploadTest.put("QNo-" + k, Y_SystemInfo.arr_saved_qid.get(k));
                    }
                }
            }

            // Null answers are left out, so that question has a QNo entry but no OpTxt entry.
            for (int k = 0; k < Y_SystemInfo.arr_saved_ans.size(); k++) {
                if (Y_SystemInfo.arr_saved_ans.get(k) != null) {
                    Y_SystemInfo.data_arr_uploadTest.put("OpTxt-" + k, Y_SystemInfo.arr_saved_ans.get(k));
                }
            }

            for (int k = 0; k < Y_SystemInfo.qstatus.size(); k++) {

                // Status names are sent as codes: UNANSWER 0, ANSWERED 1, REVIEWANS 4, REVIEWBLANK
                // 5, DUMP 6. Any other name also becomes 0.
                if (Y_SystemInfo.qstatus.get(k).equalsIgnoreCase("UNANSWER")) {
                    Y_SystemInfo.data_arr_uploadTest.put("Qstatus-" + k, "0");
                } else if (Y_SystemInfo.qstatus.get(k).equalsIgnoreCase("ANSWERED")) {
                    Y_SystemInfo.data_arr_uploadTest.put("Qstatus-" + k, "1");
                } else if (Y_SystemInfo.qstatus.get(k).equalsIgnoreCase("REVIEWANS")) {
                    Y_SystemInfo.data_arr_uploadTest.put("Qstatus-" + k, "4");
                } else if (Y_SystemInfo.qstatus.get(k).equalsIgnoreCase("REVIEWBLANK")) {
                    Y_SystemInfo.data_arr_uploadTest.put("Qstatus-" + k, "5");
                } else if (Y_SystemInfo.qstatus.get(k).equalsIgnoreCase("DUMP")) {
                    Y_SystemInfo.data_arr_uploadTest.put("Qstatus-" + k, "6");
                } else{Y_SystemInfo.data_arr_uploadTest.put("Qstatus-" + k, "0");}


            }

            // Every saved question gets a QTime entry, including those whose QNo was skipped.
            for (int k = 0; k < Y_SystemInfo.qtime.size(); k++) {
                Y_SystemInfo.data_arr_uploadTest.put("QTime-" + k, "" + Y_SystemInfo.qtime.get(k));
            }

            //validate is_submitted values
            if(Y_SystemInfo.v_DTStatus!=null)
            {
                if(!Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1000") && !Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1001")
                        && !Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1011") && !Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1021")
                        && !Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1031") && !Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1041"))
                {
                    Y_SystemInfo.v_DTStatus="1041";
                }
            } else {Y_SystemInfo.v_DTStatus="1041";}

        Y_SystemInfo.data_arr_uploadTest.put("DTStatus", "" + Y_SystemInfo.v_DTStatus);

        }catch (Exception e) {e.printStackTrace();}

    }

    /**
     * Uploads the prepared answers for the tapped test (v_selContentID) as an OLT save and
     * refreshes the list from the local table when the server replies "true".
     */
    public void UploadTest()
    {
        // The upload request is made through Y_Save_OLT_OMR_FDBK.call_api, which returns the reply
        // text in this method, so everything after it acts on that reply. Offline, or if anything
        // throws, the user gets a toast naming the button to press to upload by hand.
        try
            {
                //Context should be reinitiated
                if (!(Y_SystemInfo.context instanceof S1_Test)) {Y_SystemInfo.context = this;}

                if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {

                    //Show Test Uploading
                    Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                    Y_SystemInfo.progressDialog.setMessage("Test Uploading. Please Wait...");
                    // The dialog cannot be cancelled by back or by an outside touch, so it stays
                    // up until the reply has been handled.
                    Y_SystemInfo.progressDialog.setCancelable(false);
                    Y_SystemInfo.progressDialog.setCanceledOnTouchOutside(false);
                    Y_SystemInfo.progressDialog.show();

                    Y_SystemInfo.v_test_id = Y_SystemInfo.v_selContentID;

                    //Online Test Uploading
                    Y_SystemInfo.v_test_no = Y_SystemInfo.sharedPreferences.getString("TestNo", "");
                    // FillEXDATES and the "OLT" type are set after the request object is created
                    // but before call_api runs.
                    Y_Save_OLT_OMR_FDBK async_task_obj = new Y_Save_OLT_OMR_FDBK();
                    Y_SystemInfo.constant_data_file.FillEXDATES(Y_SystemInfo.v_test_id);

                    Y_SystemInfo.v_test_type="OLT";
                    String server_response = async_task_obj.call_api();

                    try {
                        // The reply is expected as {"UploadAns2061":[{"MSG":..., "RESULT":...}]}.
                        // Any other shape throws and is handled by the "Test not Uploaded" toast
                        // below.
                        JSONObject jsonMain = new JSONObject(server_response);
                        JSONArray categoryArray = jsonMain.getJSONArray("UploadAns2061");
                        JSONObject c = categoryArray.getJSONObject(0);
                        String uploadAns = c.getString("MSG");

                        // Only an exact "true", in any letter case, counts as success. Any other
                        // MSG is shown to the user as is.
                        if(uploadAns.equalsIgnoreCase("true"))
                        {

                            // TestSubmit "1" records the submit, and scorebooard_call "0" clears
                            // that flag.
                            SharedPreferences.Editor prefEditor2 = Y_SystemInfo.sharedPreferences.edit();
                            prefEditor2.putString("scorebooard_call", "0");
                            prefEditor2.putString("TestSubmit", "1");
                            prefEditor2.commit();

                            //RESET LOCKED EXID
                            Y_SystemInfo.sharedPreferences = Y_SystemInfo.context.getSharedPreferences("user_data", MODE_PRIVATE);
                            // The saved lock is cleared so that later screens no longer treat this
                            // test as in progress.
                            SharedPreferences.Editor prefEditor = Y_SystemInfo.sharedPreferences.edit();
                            prefEditor.putString("lockedexid", "");
                            prefEditor.commit();

                            Y_SystemInfo.progressDialog.dismiss();
                            Toast.makeText(Y_SystemInfo.context , ""+c.getString("RESULT"), Toast.LENGTH_LONG).show();
                            try{

                                // Marks the row UPLOADED, then clears the in-memory lock before
                                // the refill. Without that, the refilled list would still be
                                // filtered to the locked test.
                                Y_Constant_Data_File obj = new Y_Constant_Data_File();
                                obj.UpdateLocalStatus("testlist", "UPLOADED", Y_SystemInfo.v_test_id);

                                Y_SystemInfo.LockedEXID = "";
                                Y_SystemInfo.v_WEBVIEWBACK = "";
                                // RefillLocalVariables does not redraw when rows exist, so
                                // populate_listview is called right after it.
                                RefillLocalVariables();
                                populate_listview(); // Refilling List

                            }catch (Exception ex){Y_SystemInfo.progressDialog.dismiss();ex.printStackTrace();}
                        }
                        else {
                            // A non-true MSG is the server's own message. The shown list does not
                            // change.
                            Y_SystemInfo.progressDialog.dismiss();
                            Toast.makeText(Y_SystemInfo.context , ""+uploadAns, Toast.LENGTH_LONG).show();
                        }
                    }
                    catch (Exception e){
                        // v_getESCORETST decides the advice: tests with a subjective part are told
                        // to press "Upload Objective", other tests "Upload Test".
                        Y_SystemInfo.progressDialog.dismiss();
                        String v_showMsg = "";
                        if(Y_SystemInfo.v_getESCORETST !=null && !Y_SystemInfo.v_getESCORETST.isEmpty() && !Y_SystemInfo.v_getESCORETST.equalsIgnoreCase("")
                                && Y_SystemInfo.v_getESCORETST.equalsIgnoreCase("ESCORE")){v_showMsg="Test not Uploaded, click on the Upload Objective button to Upload Manually.";}
                        else {v_showMsg="Test not Uploaded, click on the Upload Test button to Upload Manually.";}

                        Toast.makeText(Y_SystemInfo.context, "" + v_showMsg, Toast.LENGTH_LONG).show();

                        e.printStackTrace();
                    }

                } else {

                    // Offline: no request is made, and the dialog shown earlier by whatever last
                    // set the shared field is dismissed.
                    Y_SystemInfo.progressDialog.dismiss();
                    String v_showMsg = "";
                    if(Y_SystemInfo.v_getESCORETST !=null && !Y_SystemInfo.v_getESCORETST.isEmpty() && !Y_SystemInfo.v_getESCORETST.equalsIgnoreCase("")
                                        && Y_SystemInfo.v_getESCORETST.equalsIgnoreCase("ESCORE")){v_showMsg="Inconsistent Internet, click on the Upload Objective button to Upload Manually.";}
                    else {v_showMsg="Inconsistent Internet, click on the Upload Test button to Upload Manually.";}

                    Toast.makeText(Y_SystemInfo.context, "" + v_showMsg, Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception e)
            {
                Y_SystemInfo.progressDialog.dismiss();
                String v_showMsg = "";
                if(Y_SystemInfo.v_getESCORETST !=null && !Y_SystemInfo.v_getESCORETST.isEmpty() && !Y_SystemInfo.v_getESCORETST.equalsIgnoreCase("")
                        && Y_SystemInfo.v_getESCORETST.equalsIgnoreCase("ESCORE")){v_showMsg="Test not Uploaded, click on the Upload Objective button to Upload Manually.";}
                else {v_showMsg="Test not Uploaded, click on the Upload Test button to Upload Manually.";}

                Toast.makeText(Y_SystemInfo.context, "" + v_showMsg, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
    }

    /**
     * Asks the server about the selected test (v_selContentID) before it is opened. It shows a
     * "Please Wait" dialog and creates the content request. ServerContentRecieved parses the same
     * v_responseValidContent field. Offline, it stops the spinner and shows the no-connection
     * toast.
     */
    public void CheckServerTest()
    {
        try
        {
            /*
            Set Context
             */
            if (!(Y_SystemInfo.context instanceof S1_Test)) {Y_SystemInfo.context = this;}

            // The global context is reset first, because the dialog and the toasts must attach to
            // this screen.
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {

                //Show Latest Test Downloading
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                Y_SystemInfo.progressDialog.show();

                Y_SystemInfo.v_HOMESECTION="TEST";
                // the reply goes to the screen v_landHome names; an ad opened from S0 changed it
                Y_SystemInfo.v_landHome="TESTS";
                Async_CheckServerContent obj = new Async_CheckServerContent();

            } else {
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Shows v_Msg in an alert titled "System Alert" through Y_SystemInfo.SHOWALERT. Failures are
     * only printed.
     */
    public void ShowInvalidTimeMsg(String v_Msg)
   {
       try
       {
           Y_SystemInfo obj = new Y_SystemInfo();
           obj.SHOWALERT("System Alert", v_Msg);
       }
       catch (Exception ex)
       {ex.printStackTrace();}
   }

    /**
     * Handles the subjective-record reply. The v_Response argument is not read; the reply is taken
     * from Y_SystemInfo.v_responseSubjectiveRecord.
     */
    public void ServerSubjectiveContentRecieved(String v_Response)
    {
        try {

            // Cleared first, so a reply that is not "true" leaves the marker empty. In that case
            // the list is not redrawn.
            Y_SystemInfo.v_SUBJECTIVEUPLOADED="";
            String v_CNAME =  Y_SystemInfo.v_CNAME;
            String v_st_name =  Y_SystemInfo.v_st_name;

            // The reply is expected as
            // {"CheckSubjectiveRecordFound2078":[{"MSG":"true","ESCOREUPLD":...}, ...]}.
            JSONObject jObject = new JSONObject(Y_SystemInfo.v_responseSubjectiveRecord);
            JSONArray jArray = jObject.getJSONArray("CheckSubjectiveRecordFound2078");
            String v_returnValue = jArray.getJSONObject(0).getString("MSG");
            if (v_returnValue.equalsIgnoreCase("true")) {

                // Each item overwrites the marker, so the ESCOREUPLD value of the last item is the
                // one stored.
                for (int i=0; i < jArray.length(); i++)
                {
                    JSONObject jItem = jArray.getJSONObject(i);
                    Y_SystemInfo.v_SUBJECTIVEUPLOADED = jItem.getString("ESCOREUPLD");
                }

                // Saved as ESCOREUPLD, which getView falls back to whenever the in-memory marker
                // is empty.
                SharedPreferences.Editor prefEditor = Y_SystemInfo.sharedPreferences.edit();
                prefEditor.putString("ESCOREUPLD", Y_SystemInfo.v_SUBJECTIVEUPLOADED);
                prefEditor.commit();

                // Redrawn so that SUBMITTED cards can switch to "Subjective Uploaded".
                populate_listview();

            }

        } catch (Exception ex)
        {ex.printStackTrace();}
    }

    /**
     * Handles the reply for a tapped test. It parses v_responseValidContent into the v_get*,
     * v_test_* and G_* fields, writes them to the tapped test's row, refills the lists, opens the
     * test if its status allows, and redraws. Parse errors show "Invalid Content. Swipe down to
     * Refresh."
     */
    public void ServerContentRecieved()
    {
        try {

            // Every field is reset first. Optional keys such as MAXIDM or ESCORETST that are
            // missing from the reply then leave 0 or "" instead of a value from an earlier test.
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

            Y_SystemInfo.v_test_id = "";
            Y_SystemInfo.v_test_no = "";
            Y_SystemInfo.v_test_name = "";
            Y_SystemInfo.v_test_Qqnt = 0;
            Y_SystemInfo.v_test_duration = "";
            Y_SystemInfo.v_test_setNO = "";
            Y_SystemInfo.v_test_ques_no = "";
            Y_SystemInfo.v_getMAXSUPID=0;
            Y_SystemInfo.v_getMAXIDM=0;
            Y_SystemInfo.v_getMAXIDA=0;
            Y_SystemInfo.v_getESCORETST ="";
            Y_SystemInfo.v_getSINGLEPDF ="";

            String v_CNAME =  Y_SystemInfo.v_CNAME;
            String v_st_name =  Y_SystemInfo.v_st_name;

            // The reply is expected as {"CheckServerAllocatedContent20719":[{...}, ...]}, and the
            // first item carries MSG.
            JSONObject jObject = new JSONObject(Y_SystemInfo.v_responseValidContent);
            JSONArray jArray = jObject.getJSONArray("CheckServerAllocatedContent20719");
            JSONObject jObt = jArray.getJSONObject(0);

            if (jObt.getString("MSG").equalsIgnoreCase("true")) {
                // Each item overwrites the same fields, so with several items the last one is
                // written to the row and used to open the test.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jItem = jArray.getJSONObject(i);

                    Y_SystemInfo.v_getEXID = jItem.getString("EXID");
                    Y_SystemInfo.v_test_id = jItem.getString("EXID");
                    Y_SystemInfo.v_getEXNO = jItem.getString("CATEGORY");
                    Y_SystemInfo.v_test_no = jItem.getString("CATEGORY");
                    Y_SystemInfo.v_getEXNM = jItem.getString("EXNM");
                    Y_SystemInfo.v_test_name = jItem.getString("EXNM");
                    Y_SystemInfo.v_getEXSTDT = jItem.getString("EXSTDT");
                    Y_SystemInfo.v_getEXENDT = jItem.getString("EXENDT");
                    Y_SystemInfo.v_getCATEGORY = jItem.getString("CATEGORY");
                    Y_SystemInfo.v_getSECTION = jItem.getString("SECTIONS");
                    // A comma-separated SECTIONID is stored as "0". For example, "3,7" becomes
                    // "0", so the subject filter in getLocalTest then lists that test only when
                    // the selected ids include "0".
                    String SecIds = jItem.getString("SECTIONID");
                    if(jItem.getString("SECTIONID").contains(","))
                        {SecIds="0";}
                    Y_SystemInfo.v_getSECTIONID = SecIds;
                    Y_SystemInfo.v_getPGTYPE = jItem.getString("PGTYPE");
                    Y_SystemInfo.v_getSDT = jItem.getString("SDT");
                    Y_SystemInfo.v_getEDT = jItem.getString("EDT");
                    Y_SystemInfo.v_getQTIME = jItem.getString("QTIME");
                    Y_SystemInfo.v_getEDETAILS = jItem.getString("EDETAILS");
                    Y_SystemInfo.v_getURL = jItem.getString("URL");
                    Y_SystemInfo.v_getQCNT = jItem.getString("QCNT");
                    Y_SystemInfo.v_test_ques_no = jItem.getString("QCNT");
                    // QCNT must be a whole number. Otherwise parseInt throws and the catch shows
                    // the invalid-content toast.
                    Y_SystemInfo.v_test_Qqnt = Integer.parseInt(jItem.getString("QCNT"));
                    Y_SystemInfo.v_getDUR = jItem.getString("EXDUR");
                    Y_SystemInfo.v_test_duration = jItem.getString("EXDUR");
                    Y_SystemInfo.v_getSERVERDATE = jItem.getString("GETSERVERDATE");
                    Y_SystemInfo.v_EXSETTINGS = jItem.getString("EXSETTINGS");
                    Y_SystemInfo.v_getFLNM = jItem.getString("FLNM");
                    Y_SystemInfo.v_test_setNO = jItem.getString("SETNO");
                    Y_SystemInfo.v_getFINBEFORETIME = jItem.getString("FINBEFORETIME");
                    Y_SystemInfo.v_getUPLDBEFORETIME = jItem.getString("UPLDBEFORETIME");

                    Y_SystemInfo.G_CAT = jItem.getString("CATEGORY");
                    Y_SystemInfo.G_VID = jItem.getString("EXID");
                    Y_SystemInfo.G_VNAME = jItem.getString("EXNM");
                    Y_SystemInfo.G_VDESCR = jItem.getString("DESCR");
                    Y_SystemInfo.G_VKEY = jItem.getString("URL");
                    Y_SystemInfo.G_STS = jItem.getString("STS");
                    Y_SystemInfo.G_VSDT = jItem.getString("EXSTDT");
                    // STSTXT is stored in G_STSTXT, which UpdateLocalData writes to the sts column
                    // and StatusAction checks.
                    Y_SystemInfo.G_STSTXT = jItem.getString("STSTXT");
                    Y_SystemInfo.G_VDOCHATSET = jItem.getString("CHATSETTING");
                    Y_SystemInfo.G_VDOPLAYERSET = jItem.getString("PLAYERSETTING");
                    Y_SystemInfo.G_PLAYERURL = jItem.getString("PLAYERURL");

                    Y_SystemInfo.v_RECVD_API_LABMODE = jItem.getString("LABMODE");
                    // The three max ids are parsed only when their keys exist, so an absent key
                    // leaves the 0 set above.
                    if (jItem.has("MAXSUPID")) {Y_SystemInfo.v_getMAXSUPID = Integer.parseInt(jItem.getString("MAXSUPID"));}
                    if (jItem.has("MAXIDM")) {Y_SystemInfo.v_getMAXIDM = Integer.parseInt(jItem.getString("MAXIDM"));}
                    if (jItem.has("MAXIDA")) {Y_SystemInfo.v_getMAXIDA = Integer.parseInt(jItem.getString("MAXIDA"));}
                    if (jItem.has("ESCORETST")) {Y_SystemInfo.v_getESCORETST = jItem.getString("ESCORETST");}
                    if (jItem.has("URLESCORE")) {Y_SystemInfo.v_getURLESCORE = jItem.getString("URLESCORE");}
                    if (jItem.has("SINGLEPDF")) {Y_SystemInfo.v_getSINGLEPDF = jItem.getString("SINGLEPDF");}
                }

                // The lab-mode value and the ESCORETST flag from the last item are saved to
                // preferences, with "" when no ESCORETST was received.
                SharedPreferences.Editor prefEditor = Y_SystemInfo.sharedPreferences.edit();
                prefEditor.putString("apiLABMODE", Y_SystemInfo.v_RECVD_API_LABMODE);
                if(Y_SystemInfo.v_getESCORETST !=null && !Y_SystemInfo.v_getESCORETST.isEmpty()&& !Y_SystemInfo.v_getESCORETST.equalsIgnoreCase("")){prefEditor.putString("ESCORETST", Y_SystemInfo.v_getESCORETST);}else{prefEditor.putString("ESCORETST", "");}
                prefEditor.putString("apiLABMODE", Y_SystemInfo.v_RECVD_API_LABMODE);
                prefEditor.commit();

                // The row updated is the tapped test (v_selContentID), not the EXID read from the
                // reply. The finish-before time is then copied to testparam.
                UpdateLocalData(Y_SystemInfo.v_selContentID);
                UpdateTestParamFinishBeforeTime(Y_SystemInfo.v_selContentID);
                RefillLocalVariables();

                // The test opens only for PENDING or LOCKED. Any other status shows its message
                // through StatusAction.
                if(StatusAction()){OpenTest(Y_SystemInfo.v_selContentID);}

                populate_listview();

            } else {
                // This exact server message is shown as is. Any other non-true MSG gets the
                // generic refresh hint.
                if (jObt.getString("MSG").equalsIgnoreCase("Another test in process. Can not start new.")) {
                    Toast.makeText(Y_SystemInfo.context, "Another test in process. Can not start new.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception ex) {
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }

    }


    /**
     * Handles the pull-to-refresh reply in v_responseSwipeQuery under the key
     * "GetSwipAllocatedQuery_20719". Unlike ServerContentRecieved, it writes every returned item
     * to its own row and never opens a test.
     */
    public void OnSwipeDataRecieved()
    {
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
            Y_SystemInfo.v_EXSETTINGS="";
            Y_SystemInfo.v_getFINBEFORETIME="";
            Y_SystemInfo.v_getUPLDBEFORETIME="";
            Y_SystemInfo.v_RECVD_API_LABMODE = "FALSE";

            Y_SystemInfo.v_test_id = "";
            Y_SystemInfo.v_test_no = "";
            Y_SystemInfo.v_test_name = "";
            Y_SystemInfo.v_test_Qqnt = 0;
            Y_SystemInfo.v_test_duration = "";
            Y_SystemInfo.v_test_setNO="";
            Y_SystemInfo.v_test_ques_no="";
            Y_SystemInfo.v_getMAXSUPID=0;
            Y_SystemInfo.v_getMAXIDM=0;
            Y_SystemInfo.v_getMAXIDA=0;
            Y_SystemInfo.v_getSINGLEPDF ="";
            Y_SystemInfo.v_getESCORETST ="";
            Y_SystemInfo.v_getURLESCORE ="";

            String v_CNAME =  Y_SystemInfo.v_CNAME;
            String v_st_name =  Y_SystemInfo.v_st_name;

            // The fields are reset just above before parsing, so optional keys missing from the
            // reply give 0 or "".
            JSONObject jObject = new JSONObject(Y_SystemInfo.v_responseSwipeQuery);
            JSONArray jArray = jObject.getJSONArray("GetSwipAllocatedQuery_20719");
            JSONObject jObt = jArray.getJSONObject(0);

            if (jObt.getString("MSG").equalsIgnoreCase("true")) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jItem = jArray.getJSONObject(i);

                    Y_SystemInfo.v_getEXID = jItem.getString("EXID");
                    Y_SystemInfo.v_test_id = jItem.getString("EXID");
                    Y_SystemInfo.v_getEXNO = jItem.getString("CATEGORY");
                    Y_SystemInfo.v_test_no = jItem.getString("CATEGORY");
                    Y_SystemInfo.v_getEXNM = jItem.getString("EXNM");
                    Y_SystemInfo.v_test_name = jItem.getString("EXNM");
                    Y_SystemInfo.v_getEXSTDT = jItem.getString("EXSTDT");
                    Y_SystemInfo.v_getEXENDT = jItem.getString("EXENDT");
                    Y_SystemInfo.v_getCATEGORY = jItem.getString("CATEGORY");
                    Y_SystemInfo.v_getSECTION = jItem.getString("SECTIONS");
                    String SecIds = jItem.getString("SECTIONID");
                    if(jItem.getString("SECTIONID").contains(","))
                    {SecIds="0";}
                    Y_SystemInfo.v_getSECTIONID = SecIds;
                    Y_SystemInfo.v_getPGTYPE = jItem.getString("PGTYPE");
                    Y_SystemInfo.v_getSDT = jItem.getString("SDT");
                    Y_SystemInfo.v_getEDT = jItem.getString("EDT");
                    Y_SystemInfo.v_getQTIME = jItem.getString("QTIME");
                    Y_SystemInfo.v_getEDETAILS = jItem.getString("EDETAILS");
                    Y_SystemInfo.v_getURL = jItem.getString("URL");
                    Y_SystemInfo.v_getQCNT = jItem.getString("QCNT");
                    Y_SystemInfo.v_test_ques_no = jItem.getString("QCNT");
                    Y_SystemInfo.v_test_Qqnt = Integer.parseInt(jItem.getString("QCNT"));
                    Y_SystemInfo.v_getDUR = jItem.getString("EXDUR");
                    Y_SystemInfo.v_test_duration = jItem.getString("EXDUR");
                    Y_SystemInfo.v_EXSETTINGS = jItem.getString("EXSETTINGS");
                    Y_SystemInfo.v_getFLNM = jItem.getString("FLNM");
                    Y_SystemInfo.v_test_setNO = jItem.getString("SETNO");
                    Y_SystemInfo.v_getFINBEFORETIME = jItem.getString("FINBEFORETIME");
                    Y_SystemInfo.v_getUPLDBEFORETIME = jItem.getString("UPLDBEFORETIME");

                    Y_SystemInfo.G_CAT = jItem.getString("CATEGORY");
                    Y_SystemInfo.G_VID = jItem.getString("EXID");
                    Y_SystemInfo.G_VNAME = jItem.getString("EXNM");
                    Y_SystemInfo.G_VKEY = jItem.getString("URL");
                    Y_SystemInfo.G_STS = jItem.getString("STS");
                    Y_SystemInfo.G_VSDT = jItem.getString("EXSTDT");
                    // Here G_STSTXT takes the STS value, and UpdateLocalData stores that value in
                    // the sts column.
                    Y_SystemInfo.G_STSTXT = jItem.getString("STS");
                    Y_SystemInfo.G_VDOCHATSET = jItem.getString("CHATSETTING");
                    Y_SystemInfo.G_VDOPLAYERSET = jItem.getString("PLAYERSETTING");
                    Y_SystemInfo.G_PLAYERURL = jItem.getString("PLAYERURL");

                    if (jItem.has("MAXSUPID")) {Y_SystemInfo.v_getMAXSUPID = Integer.parseInt(jItem.getString("MAXSUPID"));}
                    if (jItem.has("MAXIDM")) {Y_SystemInfo.v_getMAXIDM = Integer.parseInt(jItem.getString("MAXIDM"));}
                    if (jItem.has("MAXIDA")) {Y_SystemInfo.v_getMAXIDA = Integer.parseInt(jItem.getString("MAXIDA"));}
                    if (jItem.has("ESCORETST")) {Y_SystemInfo.v_getESCORETST = jItem.getString("ESCORETST");}
                    if (jItem.has("URLESCORE")) {Y_SystemInfo.v_getURLESCORE = jItem.getString("URLESCORE");}
                    // SINGLEPDF is reset for each item, so an item without the key stores ""
                    // rather than the previous item's value. The other optional keys keep the
                    // previous item's value when absent.
                    Y_SystemInfo.v_getSINGLEPDF = jItem.has("SINGLEPDF") ? jItem.getString("SINGLEPDF") : "";

                    // Each item updates the row with its own EXID. Items whose EXID has no row in
                    // testlist change nothing.
                    UpdateLocalData(jItem.getString("EXID"));
                }

                // RefillLocalVariables does not redraw when rows exist, so the redraw follows it.
                RefillLocalVariables();
                populate_listview();

            } else {
                Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            }

        } catch (Exception ex) {
            // A malformed reply or a non-numeric QCNT or max id ends here. Rows written before the
            // failure keep their new values.
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }

    }

    /**
     * Returns true only when G_STSTXT is PENDING or LOCKED, in any letter case. Any other status
     * shows its message as a toast and returns false. A null G_STSTXT throws, keeps the default
     * message and also returns false.
     */
    public boolean StatusAction()
    {
        String v_RetMsg="Invalid Content. Swipe down to Refresh.";
        try
        {
            if(Y_SystemInfo.G_STSTXT.equalsIgnoreCase("COMING"))
            {v_RetMsg="Upcoming Content";}else if(Y_SystemInfo.G_STSTXT.equalsIgnoreCase("ABSENT")){v_RetMsg="You Missed this Content";}
            else if(Y_SystemInfo.G_STSTXT.equalsIgnoreCase("INCOMPLETE"))
            {v_RetMsg="Test has passed, You did not upload";}
            else if(Y_SystemInfo.G_STSTXT.equalsIgnoreCase("UPLOADED"))
            {v_RetMsg="Visit Result Section";}
            else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PENDING") || Y_SystemInfo.G_STSTXT.equalsIgnoreCase("LOCKED"))
            {v_RetMsg="";}else{v_RetMsg="Invalid Content. Swipe down to Refresh.";}

        } catch (Exception ex) {ex.printStackTrace();}

        // An empty message marks a test that may be opened.
        if(!v_RetMsg.equalsIgnoreCase(""))
        {
            Toast.makeText(Y_SystemInfo.context, ""+v_RetMsg, Toast.LENGTH_LONG).show();
            return false;
        }
        else {return true;}
    }

    /**
     * Returns true when sqlite_master lists a table with exactly this name, and false otherwise.
     */
    public boolean checkForTableExists(String tableName) {
        String query = "SELECT name FROM sqlite_master WHERE type='table' AND name=?" ;

        Cursor mCursor = Y_SystemInfo.sqLiteDatabase.rawQuery(query, new String[]{tableName});
        if (mCursor.getCount() > 0) {//if result has something then it must have that table
            return true;
        }
        mCursor.close();
        return false;
    }

    /**
     * Builds the comma-separated "?" list for an SQL IN clause. A count of 3 gives "?,?,?", and a
     * count of 0 gives "".
     */
    private static String sqlPlaceholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {sb.append(",");}
            sb.append("?");
        }
        return sb.toString();
    }


    /**
     * Saves the chosen test's details to preferences and picks the next screen. A locked test that
     * already has stored questions goes to S2A_CheckNetwork. Every other case goes to
     * S1A_OpInstruction.
     */
    public void OpenTest(String v_WhichID)
    {
        try {

            Intent intent;
            Boolean checkData = false;

            // These values come from the v_get* fields set by ServerContentRecieved, except the
            // two id keys, which use v_WhichID.
            SharedPreferences.Editor prefEditor = Y_SystemInfo.sharedPreferences.edit();
            prefEditor.putString("test_name", Y_SystemInfo.v_getEXNM);
            prefEditor.putString("test_ques_no", Y_SystemInfo.v_getQCNT);
            prefEditor.putString("test_duration", Y_SystemInfo.v_getDUR);
            prefEditor.putString("test_id", v_WhichID);
            prefEditor.putString("TestID", v_WhichID);
            prefEditor.putString("TestNo", Y_SystemInfo.v_getEXNO);

            //Set Locked Exid
            Y_SystemInfo obj5 = new Y_SystemInfo();
            // The lock is read after the server reply, so a test the server just locked is seen
            // here.
            Y_SystemInfo.LockedEXID = obj5.GetLockedExid();

            if(!Y_SystemInfo.LockedEXID.equalsIgnoreCase(""))
            {
                checkData = false;
                prefEditor.putString("lockedexid", Y_SystemInfo.LockedEXID);

                //Recheck Locked Exid
                Boolean checkIfTableExists = checkForTableExists("testquestion");
                // Checking that the table exists first keeps the question query from failing on a
                // device where testquestion was never created.
                if(checkIfTableExists){
                    Cursor c_get_question = Y_SystemInfo.sqLiteDatabase.rawQuery("Select qno,qsub,qset,BLKTYP,ANSKEY,MATROW,MATCOL from testquestion where testid = ? ",
                            new String[]{Y_SystemInfo.v_getEXID});
                    if (c_get_question.getCount() > 0)
                    {
                        // Any returned row sets checkData. The loop only moves the cursor to the
                        // end.
                        while (c_get_question.moveToNext()) {checkData = true; }
                        c_get_question.close();
                    } else{c_get_question.close();}
                }

                if(checkData)
                {intent = new Intent(Y_SystemInfo.context, S2A_CheckNetwork.class);}
                else
                {intent = new Intent(Y_SystemInfo.context, S1A_OpInstruction.class);}

            }
            else
            {
                // With no lock, the test always starts from S1A_OpInstruction.
                intent = new Intent(Y_SystemInfo.context, S1A_OpInstruction.class);
            }

            prefEditor.putString("test_type", "image_open");

            // getTestData matches reply items against v_test_id, so it has to be set before that
            // call.
            Y_SystemInfo.v_test_id = Y_SystemInfo.v_getEXID;
            Y_SystemInfo.v_test_no = Y_SystemInfo.v_getEXNO;

            // Fills the set and section lists from the reply before the next screen starts.
            getTestData();

            // The preferences are committed before startActivity, so the next screen reads the new
            // test values.
            prefEditor.commit();

            Y_SystemInfo.context.startActivity(intent);

        } catch (Exception ex) {
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }

    }

    /**
     * Re-reads v_responseValidContent and, for the item whose EXID equals v_test_id, fills the
     * set-number and section lists the next screen uses. A null response leaves the lists
     * untouched, and parse errors are only printed.
     */
    void getTestData()
    {
        if (Y_SystemInfo.v_responseValidContent != null)
        {
            try {

                JSONObject jObject1 = new JSONObject(Y_SystemInfo.v_responseValidContent);
                JSONArray jArray = jObject1.getJSONArray("CheckServerAllocatedContent20719");

                // These lists are cleared for every call. arrls_2 then always starts with "All
                // Sections".
                Y_SystemInfo.arr_SetNo.clear();
                Y_SystemInfo.arrls_2.clear();
                Y_SystemInfo.arrls_2.add("All Sections");
                Y_SystemInfo.arr_SelExSubNM.clear();
                Y_SystemInfo.arr_SelExSubID.clear();

                for (int i = 0; i < jArray.length(); i++)
                {

                    JSONObject jItem = jArray.getJSONObject(i);
                    if(Y_SystemInfo.v_test_id.equalsIgnoreCase(jItem.getString("EXID"))) {

                        // The three fields are comma-separated lists. Only section names and
                        // section ids are trimmed.
                        String[] setIds = jItem.getString("SETNO").split(",");
                        String[] sectionName = jItem.getString("SECTIONS").split(",");
                        String[] sectionID = jItem.getString("SECTIONID").split(",");

                        // "All Subjects" is added only when the test has more than one section.
                        // "Maths, Physics" gives ["All Subjects", "Maths", "Physics"].
                        if(sectionName.length>1)
                        {
                            Y_SystemInfo.arr_SelExSubNM.add("All Subjects");
                        }

                        // arr_SetNo gets each set id once: "1,2,1" gives [1, 2]. v_arr_13 gets
                        // every id, repeats included, appended to whatever it already holds.
                        for (int iSet = 0; iSet < setIds.length; iSet++) {
                            Y_SystemInfo.v_arr_13.add(setIds[iSet]);
                            if (Y_SystemInfo.arr_SetNo.size() > 0) {
                                for (int a = 0; a < Y_SystemInfo.arr_SetNo.size(); a++) {
                                    if (Y_SystemInfo.arr_SetNo.indexOf(setIds[iSet]) == -1) {
                                        Y_SystemInfo.arr_SetNo.add(setIds[iSet]);
                                    }
                                }
                            } else {Y_SystemInfo.arr_SetNo.add(setIds[iSet]);}
                        }

                        // arrls_2 gets the same trimmed section names after its "All Sections"
                        // entry.
                        for (int i3 = 0; i3 < sectionName.length; i3++)
                        {
                            Y_SystemInfo.arrls_2.add(sectionName[i3].trim());
                            Y_SystemInfo.arr_SelExSubNM.add(sectionName[i3].trim());
                        }

                        //Section IDs
                        for (int i4 = 0; i4 < sectionID.length; i4++) {Y_SystemInfo.arr_SelExSubID.add(sectionID[i4].trim()); }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * In home-screen mode, back needs two presses within 3000 ms and then closes every activity of
     * the app. In the other mode, back opens either X_Home or S0_SubjectTest and then finishes
     * this screen.
     */
    @Override
    public void onBackPressed() {

        if(new Y_SystemInfo().GetClientHomeTestScreen()) {

            try {

                // On the second press, services_fetched is set to "false" so they are loaded again
                // at the next start, and finishAffinity closes the whole task.
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed();
                    SharedPreferences.Editor prefEditor45 = Y_SystemInfo.sharedPreferences.edit();
                    prefEditor45.putString("services_fetched", "false");
                    prefEditor45.commit();
                    finishAffinity();
                    return;
                }

                // The first press only arms the flag and shows "Press again to close" with the app
                // name from preferences.
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(Y_SystemInfo.context, "Press again to close " + Y_SystemInfo.sharedPreferences.getString("appNM", ""), Toast.LENGTH_SHORT).show();

                // The delayed reset closes the 3000 ms window, so a later single press starts
                // over.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 3000);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        else {

            // For three specific package names, back always goes to X_Home.
            if(Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.mkclearning") || Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.mkcclassroom")
                    || Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.mkctestprep")) {
                Intent intent = new Intent(Y_SystemInfo.context, X_Home.class);
                Y_SystemInfo.context.startActivity(intent);
            }
            else{

                //Go to Selected Test List
                if(!Y_SystemInfo.LockedEXID.equalsIgnoreCase("")) {
                    // A locked test goes back to X_Home, not to the subject list.
                    Intent intent = new Intent(Y_SystemInfo.context, X_Home.class);
                    Y_SystemInfo.context.startActivity(intent);

                }else{
                    //Go to Test List
                    Intent intent = new Intent(Y_SystemInfo.context, S0_SubjectTest.class);
                    Y_SystemInfo.context.startActivity(intent); }
            }

            // This screen is finished in every non-home case, so it is not left under the screen
            // just opened.
            finish();
        }

    }

    /**
     * Takes a View, the signature Android uses for android:onClick handlers. It marks RESULTS as
     * the landing section, opens F0_Result and closes this screen.
     */
    public void ShowResult(View v)
    {
        Y_SystemInfo.v_landHome="RESULTS";
        Intent intent = new Intent(Y_SystemInfo.context, F0_Result.class);
        Y_SystemInfo.context.startActivity(intent);
        finish();
    }

    /**
     * Opens the header ad's URL in Y_WebView with the subtitle "Ads: Tests". Nothing happens when
     * no URL is stored. v_landHome is set to TESTS so that returning leads back to this list.
     */
    public void HeaderClick(View view)
    {
        try
        {
            if (Y_SystemInfo.v_HEADER_ADS_URL != null && !Y_SystemInfo.v_HEADER_ADS_URL.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_URL.equalsIgnoreCase("")) {

                Y_SystemInfo.v_landHome = "TESTS";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address=Y_SystemInfo.v_HEADER_ADS_URL;
                Y_SystemInfo.WebViewSub="Ads: Tests";
                Intent intent = new Intent(Y_SystemInfo.context, Y_WebView.class);
                startActivity(intent);
            }
        }catch (Exception ex) {ex.printStackTrace();}

    }

    /**
     * Same as HeaderClick but for the footer ad's URL. It also opens nothing when the URL is
     * empty.
     */
    public void FooterClick(View view)
    {
        try
        {
            if (Y_SystemInfo.v_FOOTER_ADS_URL != null && !Y_SystemInfo.v_FOOTER_ADS_URL.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_URL.equalsIgnoreCase("")) {

                Y_SystemInfo.v_landHome = "TESTS";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address=Y_SystemInfo.v_FOOTER_ADS_URL;
                Y_SystemInfo.WebViewSub="Ads: Tests";
                Intent intent = new Intent(Y_SystemInfo.context, Y_WebView.class);
                startActivity(intent);
            }
        }catch (Exception ex) {ex.printStackTrace();}

    }

}
