package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_CheckServerPackage;
import quavadex.ApiFile.Async_GetServerPackage;
import quavadex.ApiFile.Async_GetServerSwipe;
import quavadex.ApiFile.Async_VidoChatFatch;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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

/**
 * The screen keeps almost no state of its own; views, lists and flags are stored in static
 * Y_SystemInfo fields, so the methods below read whatever the last caller left there and depend on
 * the order in which they run.
 */
public class P1_Package extends AppCompatActivity {
    /**
     * Shows the sub-package name that onCreate reads from the "selsubpackagenm" preference.
     */
    TextView txtSubNM1;
    Spinner ddlMonth;
    /**
     * The same code is matched in onRequestPermissionsResult, so a result that carries any other
     * code never sets StoragePerm.
     */
    private final int REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS = 3;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Y_SystemInfo.context is used by every helper in this class for resources, toasts,
        // dialogs and starting activities, so it must point at this activity before anything else
        // runs.
        Y_SystemInfo.context = this;
        // Clearing the swipe flag here means the first BTNCLICK from onCreate does not call
        // call_SwipeApi; only the refresh listener sets it to "SWIPE".
        Y_SystemInfo.v_CallSwipeQuery = "";
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);

        Y_SystemInfo.v_callAllApi = Y_SystemInfo.sharedPreferences.getString("callallapi", "");
        Y_SystemInfo.v_SelSubPackageID = Y_SystemInfo.sharedPreferences.getString("selsubpackageid", "");
        Y_SystemInfo.v_SelSubPackageNM = Y_SystemInfo.sharedPreferences.getString("selsubpackagenm", "");
        // Both settings fall back to "MAP" when the preference was never stored.
        Y_SystemInfo.v_GTEST = Y_SystemInfo.sharedPreferences.getString("gtest", "MAP");
        Y_SystemInfo.v_GCONTENT = Y_SystemInfo.sharedPreferences.getString("gcontent", "MAP");
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");

        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.p1_layout_package);

        Y_SystemInfo.context = this;
        Y_SystemInfo.v_text_1 = "frm_act_All";
        // the item checks of this list report back here (Async_CheckServerPackage routes on it)
        Y_SystemInfo.v_landHome = "PACKAGE";

        Y_SystemInfo.actionBar = getSupportActionBar();
        String v_ln = "";
        // toUpperCase makes the match case-insensitive; for example "edoc" gives "Document", while
        // "PACKAGE" or any unknown value falls to the default label "Package".
        switch (Y_SystemInfo.v_HOMESECTION.toUpperCase()) {
            case "ENOT":
                v_ln = "Notes";
                break;
            case "EDOC":
                v_ln = "Document";
                break;
            case "LINK":
                v_ln = "Links";
                break;
            case "VIDEO":
                v_ln = "Videos";
                break;
            default:
                v_ln = "Package";
                break;

        }
        // The package name is compared with the literal text "null" in any case; for "Videos" with
        // a package named Physics the bar reads "Videos: Physics", otherwise only "Videos".
        if (!Y_SystemInfo.v_SPACKAGENM.equalsIgnoreCase("null")) {
            Y_SystemInfo.constant_data_file.set_ActionBar(v_ln + ": " + Y_SystemInfo.v_SPACKAGENM, "");
        } else {
            Y_SystemInfo.constant_data_file.set_ActionBar(v_ln, "");
        }
        Y_SystemInfo.btnNxtWk = (Button) findViewById(R.id.btnNxtWeek);
        Y_SystemInfo.btnPrevWk = (Button) findViewById(R.id.btnPrevWeek);
        txtSubNM1 = (TextView) findViewById(R.id.txtSubNM1);
        txtSubNM1.setText(Y_SystemInfo.v_SelSubPackageNM);

        // This spinner holds the module filter, despite its id and field name; fillCategoryDDL
        // fills it and its listener switches the list to the CATEGORY action.
        Y_SystemInfo.ddlMonth = findViewById(R.id.ddlCategory);

        Y_SystemInfo.lstView = (ListView) findViewById(R.id.DataListView);

        // cid defaults to 0 and mid and pin to empty text when the preferences were never written.
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");
        // The table holds one row per content item keyed by exid; every column except the three
        // max-id columns is VARCHAR, so ord and exid are compared and sorted as text in the
        // queries below.
        Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS packagelist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR, maxsupid INTEGER, maxidm INTEGER, maxida INTEGER, dismodule VARCHAR);");
        // Below Android 6 storage permission is granted at install time, so StoragePerm is set
        // without asking; from Android 6 on it is true here only if already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(P1_Package.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // When the permission request is shown, StoragePerm keeps the value it already had
                // until the user grants it (onRequestPermissionsResult).
                ActivityCompat.requestPermissions((Activity) P1_Package.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS);
            } else {
                Y_SystemInfo.StoragePerm = true;
            }
        } else {
            Y_SystemInfo.StoragePerm = true;
        }

        // The result is not used here; call_api and CheckServerPackage check connectivity again
        // themselves.
        Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);
        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The local maxima are recomputed before call_api, so v_MAXEXIDM and v_MAXEXIDA
                // reflect the rows stored at the moment of the refresh.
                getMaxExid();
                call_api();
                // The flag is set after call_api has returned, so it is the next BTNCLICK (from a
                // tab, the spinner or an offline path) that consumes it and calls call_SwipeApi.
                Y_SystemInfo.v_CallSwipeQuery = "SWIPE";
            }
        });
        (new Y_SystemInfo()).FillAdsData("Package");
        // The first load runs the same two steps as a swipe, but without setting the swipe flag.
        getMaxExid();
        call_api();

        // The spinner is filled before BTNCLICK, so the setSelection(0) calls in BTNCLICK act on
        // the new adapter.
        fillCategoryDDL();
        // v_ActivePackageBtn is static, so a new instance of this screen reopens on the tab last
        // chosen in the same process, and on PENDING only the first time.
        if (Y_SystemInfo.v_ActivePackageBtn == null)
            Y_SystemInfo.v_ActivePackageBtn = "PENDING";

        BTNCLICK(Y_SystemInfo.v_ActivePackageBtn);

        Y_SystemInfo.btnPrevWk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording the tab in the static field lets later reloads, such as the offline
                // branch of call_api, redraw the same tab.
                Y_SystemInfo.v_ActivePackageBtn = "PENDING";
                BTNCLICK("PENDING");
            }
        });

        Y_SystemInfo.btnNxtWk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Y_SystemInfo.v_ActivePackageBtn = "NEXT";
                BTNCLICK("NEXT");
            }
        });

        Y_SystemInfo.ddlMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 holds the "-Modules-" placeholder, so selecting it, including the
                // selection the spinner reports when its adapter is set, changes nothing.
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) {
                    Y_SystemInfo.v_ActivePackageBtn = "CATEGORY";
                    // The chosen module name is kept in v_selDate, which getLocalPackage binds as
                    // the dismodule argument, and BTNCLICK leaves it alone for CATEGORY.
                    Y_SystemInfo.v_selDate = Y_SystemInfo.v_arr_DistinctCategory.get(position);

                    Y_SystemInfo.v_selAction = "CATEGORY";
                    BTNCLICK("CATEGORY");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        TextView memberDetails = (TextView) findViewById(R.id.txtMemberInfo);
        new Y_SystemInfo().MemberInfo(memberDetails);

        // onComplete receives every finished download; on Android 10 and later it moves the file
        // into the app folder, where checkFileExist and OpenLocalFile look for it.
        P1_Package.this.registerReceiver(onComplete,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }


    /**
     * Resets both tab buttons to plain colours, highlights one of them, records the action and
     * reloads the list. "PREV" and "PASSED" highlight the same button as "PENDING", and "CATEGORY"
     * highlights neither.
     */
    @SuppressLint("ResourceAsColor")
    public void BTNCLICK(String btnName) {
        Y_SystemInfo.btnPrevWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnNxtWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));

        Y_SystemInfo.btnPrevWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        Y_SystemInfo.btnNxtWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        switch (btnName) {
            case "PENDING":
            case "PREV":
            case "PASSED":
                // Resetting the spinner to position 0 fires its listener with the placeholder
                // position, which is ignored, so this cannot loop back into BTNCLICK.
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0)
                    Y_SystemInfo.ddlMonth.setSelection(0);

                Y_SystemInfo.btnPrevWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnPrevWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;
            case "NEXT":
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0)
                    Y_SystemInfo.ddlMonth.setSelection(0);

                Y_SystemInfo.btnNxtWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnNxtWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;
        }
        // For CATEGORY, v_selDate keeps the module name that the spinner listener stored; for
        // every other action it is overwritten with the action name.
        if (!btnName.equalsIgnoreCase("CATEGORY"))
            Y_SystemInfo.v_selDate = btnName;

        // v_selAction decides the extra filter in getLocalPackage and RefillLocalVariables, and
        // getView reads it to block taps on the NEXT tab.
        Y_SystemInfo.v_selAction = btnName;

        // The flag is cleared before call_SwipeApi runs, so the BTNCLICK that call_SwipeApi makes
        // when offline does not start a second swipe call.
        if (Y_SystemInfo.v_CallSwipeQuery.equalsIgnoreCase("SWIPE")) {
            Y_SystemInfo.v_CallSwipeQuery = "";
            call_SwipeApi();
        }
        // The list is redrawn at once from the local table, whether or not a server request has
        // been started above.
        getLocalPackage();
    }

    /**
     * Menu on Action Bar
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /*
     * Open Selected Menu item
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item id is passed to the shared help dialog helper together with the
        // "Package" screen key.
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "Package");
        return super.onOptionsItemSelected(item);
    }

    /**
     * When online, a new ProgressDialog with a download message is stored in the shared field and
     * an Async_GetServerPackage is created; CustomAdapter's constructor dismisses that dialog once
     * a list is built. When offline, the list is redrawn from local data, the swipe spinner is
     * stopped and a toast is shown. Any exception is only printed.
     */
    void call_api() {
        try {
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");
                new Async_GetServerPackage();
            } else {
                BTNCLICK(Y_SystemInfo.v_ActivePackageBtn);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as call_api, but it creates an Async_GetServerSwipe, and it dismisses the
     * shared progress dialog on both the offline and the exception paths.
     */
    void call_SwipeApi() {
        try {
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");
                new Async_GetServerSwipe();
            } else {
                Y_SystemInfo.progressDialog.dismiss();
                BTNCLICK(Y_SystemInfo.v_ActivePackageBtn);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            Y_SystemInfo.progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Writes the server values held in the v_get* fields, plus G_STSTXT as sts and v_EXSETTINGS,
     * into the row whose exid equals ln_ex_exid. Values are bound as arguments, so quotes in names
     * need no escaping. When no row has that exid nothing is written, because no row is inserted.
     * The columns flnm, ord, setno and dismodule are left untouched.
     */
    public void UpdateLocalData(String ln_ex_exid) {
        try {
            Y_SystemInfo.sqLiteDatabase.execSQL("Update packagelist set exnm=?,exstdt=?, exendt=?, " +
                    "pgtype=?, category=?, sdt=?, edt=?, " +
                    "section=?, sectionid=?, qtime=?, edetails=?, url=?,qcnt=?, " +
                    "sts=?, exsettings=?, maxsupid=?, maxidm=?, " +
                    "maxida=? where exid=?",
                    new Object[]{Y_SystemInfo.v_getEXNM, Y_SystemInfo.v_getEXSTDT, Y_SystemInfo.v_getEXENDT,
                            Y_SystemInfo.v_getPGTYPE, Y_SystemInfo.v_getCATEGORY, Y_SystemInfo.v_getSDT, Y_SystemInfo.v_getEDT,
                            Y_SystemInfo.v_getSECTION, Y_SystemInfo.v_getSECTIONID, Y_SystemInfo.v_getQTIME, Y_SystemInfo.v_getEDETAILS, Y_SystemInfo.v_getURL, Y_SystemInfo.v_getQCNT,
                            Y_SystemInfo.G_STSTXT, Y_SystemInfo.v_EXSETTINGS, Y_SystemInfo.v_getMAXSUPID, Y_SystemInfo.v_getMAXIDM,
                            Y_SystemInfo.v_getMAXIDA, ln_ex_exid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Scans all rows and stores the largest maxidm and maxida in v_MAXEXIDM and v_MAXEXIDA; for
     * example, rows with maxidm 5, 12 and 7 give 12. All three maxima are first set to 0, which
     * they keep on an empty table.
     */
    public void getMaxExid() {
        try {
            Y_SystemInfo.v_MAXEXID = 0;
            Y_SystemInfo.v_MAXEXIDM = 0;
            Y_SystemInfo.v_MAXEXIDA = 0;

            List<Integer> maxIdaList = new ArrayList<>();
            List<Integer> maxIdmList = new ArrayList<>();
            Cursor ll_cur_get = Y_SystemInfo.sqLiteDatabase.rawQuery("select maxidm, maxida from packagelist order by exid", null);
            if (ll_cur_get.moveToFirst()) {
                while (!ll_cur_get.isAfterLast()) {
                    // The INTEGER columns are read as text and parsed; a null or non-numeric value
                    // throws, and the catch then leaves both maxima at 0 because they are only
                    // assigned after the loop.
                    maxIdmList.add(Integer.parseInt(ll_cur_get.getString(ll_cur_get.getColumnIndex("maxidm"))));
                    maxIdaList.add(Integer.parseInt(ll_cur_get.getString(ll_cur_get.getColumnIndex("maxida"))));

                    ll_cur_get.moveToNext();
                }
            }
            // Collections.max throws on an empty list, so the maxima are only taken when at least
            // one row was read.
            if (maxIdaList != null && !maxIdaList.isEmpty() && maxIdaList.size() > 0) {
                Y_SystemInfo.v_MAXEXIDA = Collections.max(maxIdaList);
            }
            if (maxIdmList != null && !maxIdmList.isEmpty() && maxIdmList.size() > 0) {
                Y_SystemInfo.v_MAXEXIDM = Collections.max(maxIdmList);
            }
            ll_cur_get.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the eighteen parallel lists with the same filters as getLocalPackage, but does not
     * redraw the list when rows are found; ServerContentRecieved and OnSwipeDataRecieved call
     * populate_listview themselves afterwards. Index i of every list describes the same row.
     */
    public void RefillLocalVariables() {
        try {
            // Clear All Lists
            Y_SystemInfo.v_arr_AllEXID.clear();
            Y_SystemInfo.v_arr_AllEXNM.clear();
            Y_SystemInfo.v_arr_AllEXSTDT.clear();
            Y_SystemInfo.v_arr_AllEXENDT.clear();
            Y_SystemInfo.v_arr_AllPGTYPE.clear();
            Y_SystemInfo.v_arr_AllCATEGORY.clear();
            Y_SystemInfo.v_arr_AllMODULE.clear();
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

            // The section ids are pasted into the IN list as they stand, so v_SelSubPackageID must
            // already be a comma-separated list such as 12,15.
            String qry = "Select * from packagelist where sectionid in(" + Y_SystemInfo.v_SelSubPackageID + ") ";
            String[] args = null;

            //P-Package
            if (!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")) {
                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("PACKAGE")) {
                    // v_TOKEN is also pasted in as it stands, so it must hold quoted codes such as
                    // 'LVID','ENOT'. When it is empty, no type filter is added in the PACKAGE
                    // section.
                    qry += (Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") || Y_SystemInfo.v_TOKEN.isEmpty() || Y_SystemInfo.v_TOKEN == null) ? "" : "and substr(pgtype,1,4) in(" + Y_SystemInfo.v_TOKEN + ") and substr(pgtype,1,4) not in ('TEST')  ";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                    // Only the first four characters of pgtype are compared, so a type such as
                    // "LVID2" still counts as LVID.
                    qry += "and substr(pgtype,1,4) in('LVID','RVID')";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                    qry += "and substr(pgtype,1,4) in('ENOT')";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                    qry += "and substr(pgtype,1,4) in('EDOC')";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                    qry += "and substr(pgtype,1,4) in('LINK')";
                }
            }

            // Today is formatted as yyyy-MM-dd in the device's default time zone, the format
            // SQLite's date() compares.
            Date c = Calendar.getInstance().getTime();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate = df.format(c);

            // PENDING keeps items whose end date is today or later, so an item ending today still
            // shows. NEXT, PREV and PASSED add no clause and show every item that passes the
            // section filter.
            if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PENDING")) {
                qry += " and date(exendt) >= date('" + formattedDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("CATEGORY")) {
                // With a single bound argument, "in(?)" matches the same rows as the "= ?" used in
                // getLocalPackage.
                qry += "and dismodule in(?) ";
                args = new String[]{String.valueOf(Y_SystemInfo.v_selDate)};
            }

            // ord and exid are VARCHAR, so they sort as text; for example exid "10" sorts before
            // "9".
            qry += "order by exstdt, ord, exid";

            Cursor ll_cur_get = Y_SystemInfo.sqLiteDatabase.rawQuery(qry, args);
            // On an empty result, populate_listview draws the single "no items" row; when rows are
            // found, the caller redraws the list.
            if (ll_cur_get.getCount() > 0) {
                ll_cur_get.moveToFirst();
                while (!ll_cur_get.isAfterLast()) {
                    Y_SystemInfo.v_arr_AllEXID.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("exid")));
                    Y_SystemInfo.v_arr_AllEXNM.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("exnm")));
                    Y_SystemInfo.v_arr_AllEXSTDT.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("exstdt")));
                    Y_SystemInfo.v_arr_AllEXENDT.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("exendt")));
                    Y_SystemInfo.v_arr_AllPGTYPE.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("pgtype")));
                    Y_SystemInfo.v_arr_AllCATEGORY.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("category")));
                    Y_SystemInfo.v_arr_AllMODULE.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("dismodule")));
                    Y_SystemInfo.v_arr_AllSDT.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("sdt")));
                    Y_SystemInfo.v_arr_AllEDT.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("edt")));
                    Y_SystemInfo.v_arr_AllSECTIONS.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("section")));
                    Y_SystemInfo.v_arr_AllSECTIONID.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("sectionid")));
                    Y_SystemInfo.v_arr_AllQTIME.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("qtime")));
                    Y_SystemInfo.v_arr_AllEDETAILS.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("edetails")));
                    Y_SystemInfo.v_arr_AllURL.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("url")));
                    Y_SystemInfo.v_arr_AllQCNT.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("qcnt")));
                    Y_SystemInfo.v_arr_AllSTS.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("sts")));
                    Y_SystemInfo.v_arr_AllEXSETTINGS.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("exsettings")));
                    Y_SystemInfo.v_arr_AllDOCFLNM.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("flnm")));

                    ll_cur_get.moveToNext();
                }
                ll_cur_get.close();
            } else {
                ll_cur_get.close();
                populate_listview();
            }
        } catch (Exception e) {
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }


    /**
     * The reload used by BTNCLICK: it clears the parallel lists, queries packagelist with the
     * section, home-section and action filters, and always ends in populate_listview, with data or
     * with the empty-list row. An exception stops the swipe spinner and leaves the lists partly
     * filled.
     */
    public void getLocalPackage() {
        try {
            // Clear All Lists
            Y_SystemInfo.v_arr_AllEXID.clear();
            Y_SystemInfo.v_arr_AllEXNM.clear();
            Y_SystemInfo.v_arr_AllEXSTDT.clear();
            Y_SystemInfo.v_arr_AllEXENDT.clear();
            Y_SystemInfo.v_arr_AllPGTYPE.clear();
            Y_SystemInfo.v_arr_AllCATEGORY.clear();
            Y_SystemInfo.v_arr_AllMODULE.clear();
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

            String qry = "Select * from packagelist where sectionid in(" + Y_SystemInfo.v_SelSubPackageID + ") ";
            String[] args = null;

            //P-Package
            if (!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")) {
                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("PACKAGE")) {
                    // Same PACKAGE filter as in RefillLocalVariables: an empty v_TOKEN means no
                    // type filter, and TEST types are excluded otherwise.
                    qry += (Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") || Y_SystemInfo.v_TOKEN.isEmpty() || Y_SystemInfo.v_TOKEN == null) ? "" : "and substr(pgtype,1,4) in(" + Y_SystemInfo.v_TOKEN + ") and substr(pgtype,1,4) not in ('TEST')  ";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                    qry += "and substr(pgtype,1,4) in('LVID','RVID')";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                    qry += "and substr(pgtype,1,4) in('ENOT')";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                    qry += "and substr(pgtype,1,4) in('EDOC')";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                    qry += "and substr(pgtype,1,4) in('LINK')";
                }
            }

            Date c = Calendar.getInstance().getTime();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate = df.format(c);

            if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PENDING")) {
                // The date is built from the device clock here, not from the server date that
                // ServerContentRecieved reads.
                qry += " and date(exendt) >= date('" + formattedDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("CATEGORY")) {
                // The module name is bound as an argument and compared exactly, so it must equal
                // the stored dismodule, including case and spacing.
                qry += "and dismodule = ? ";
                args = new String[]{String.valueOf(Y_SystemInfo.v_selDate)};
            }

            // Row order here is the order of the lists, and so the order of rows on screen.
            qry += "order by exstdt, ord, exid";
            Cursor ll_cur_get = Y_SystemInfo.sqLiteDatabase.rawQuery(qry, args);
            if (ll_cur_get.getCount() > 0) {
                ll_cur_get.moveToFirst();
                while (!ll_cur_get.isAfterLast()) {
                    Y_SystemInfo.v_arr_AllEXID.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("exid")));
                    Y_SystemInfo.v_arr_AllEXNM.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("exnm")));
                    Y_SystemInfo.v_arr_AllEXSTDT.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("exstdt")));
                    Y_SystemInfo.v_arr_AllEXENDT.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("exendt")));
                    Y_SystemInfo.v_arr_AllPGTYPE.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("pgtype")));
                    Y_SystemInfo.v_arr_AllCATEGORY.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("category")));
                    Y_SystemInfo.v_arr_AllMODULE.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("dismodule")));
                    Y_SystemInfo.v_arr_AllSDT.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("sdt")));
                    Y_SystemInfo.v_arr_AllEDT.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("edt")));
                    Y_SystemInfo.v_arr_AllSECTIONS.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("section")));
                    Y_SystemInfo.v_arr_AllSECTIONID.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("sectionid")));
                    Y_SystemInfo.v_arr_AllQTIME.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("qtime")));
                    Y_SystemInfo.v_arr_AllEDETAILS.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("edetails")));
                    Y_SystemInfo.v_arr_AllURL.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("url")));
                    Y_SystemInfo.v_arr_AllQCNT.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("qcnt")));
                    Y_SystemInfo.v_arr_AllSTS.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("sts")));
                    Y_SystemInfo.v_arr_AllEXSETTINGS.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("exsettings")));
                    Y_SystemInfo.v_arr_AllDOCFLNM.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("flnm")));

                    ll_cur_get.moveToNext();
                }
                populate_listview();
                ll_cur_get.close();
            } else {
                ll_cur_get.close();
                populate_listview();
            }
        } catch (Exception e) {
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }

    /**
     * Fills the module spinner with the distinct dismodule values of the rows that pass the
     * section and home-section filters; the tab and date filters are not applied. The placeholder
     * "-Modules-" is added, duplicates are dropped and the list is sorted before the adapter is
     * set.
     */
    public void fillCategoryDDL() {
        try {
            Y_SystemInfo.v_arr_DistinctCategory.clear();
            Y_SystemInfo.v_arr_TempArray.clear();

            // The query does not depend on the action, so the spinner offers the same modules on
            // the PENDING and NEXT tabs.
            String qry = "Select distinct dismodule from packagelist where sectionid in(" + Y_SystemInfo.v_SelSubPackageID + ") ";
            //P-Package
            if (!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")) {
                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("PACKAGE")) {
                    qry += (Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") || Y_SystemInfo.v_TOKEN.isEmpty() || Y_SystemInfo.v_TOKEN == null) ? "" : "and substr(pgtype,1,4) in(" + Y_SystemInfo.v_TOKEN + ") and substr(pgtype,1,4) not in ('TEST')  ";

                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                    qry += "and substr(pgtype,1,4) in('LVID','RVID') ";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                    qry += "and substr(pgtype,1,4) in('ENOT') ";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                    qry += "and substr(pgtype,1,4) in('EDOC') ";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                    qry += "and substr(pgtype,1,4) in('LINK') ";
                }
            }

            qry += "order by dismodule";
            Cursor ll_cur_get = Y_SystemInfo.sqLiteDatabase.rawQuery(qry, null);
            if (ll_cur_get.getCount() > 0) {
                ll_cur_get.moveToFirst();
                while (!ll_cur_get.isAfterLast()) {
                    // Values are trimmed, so "Algebra" and "Algebra " become the same entry, which
                    // the LinkedHashSet below then merges. A null dismodule makes trim throw, and
                    // the catch leaves the spinner with its earlier adapter.
                    Y_SystemInfo.v_arr_TempArray.add(ll_cur_get.getString(ll_cur_get.getColumnIndex("dismodule")).trim());
                    ll_cur_get.moveToNext();
                }
                ll_cur_get.close();
            } else {
                ll_cur_get.close();
            }
            // Both branches add the placeholder, so the spinner has at least the "-Modules-" entry
            // even when no module exists.
            if (Y_SystemInfo.v_arr_TempArray.size() != 0) {
                Y_SystemInfo.v_arr_TempArray.add(0, "-Modules-");
            } else {
                Y_SystemInfo.v_arr_TempArray.add(0, "-Modules-");

            }
            LinkedHashSet<String> hashSet = new LinkedHashSet<>(Y_SystemInfo.v_arr_TempArray);
            for (String element : hashSet) {
                Y_SystemInfo.v_arr_DistinctCategory.add(element);
            }
            if (Y_SystemInfo.v_arr_DistinctCategory.size() != 0) {
                // The leading '-' sorts before digits and letters, so for such module names
                // "-Modules-" stays at position 0, where the listener expects it.
                Collections.sort(Y_SystemInfo.v_arr_DistinctCategory);
            }

            ArrayAdapter<String> adapterCategory = new ArrayAdapter<String>(Y_SystemInfo.context, android.R.layout.simple_spinner_dropdown_item, Y_SystemInfo.v_arr_DistinctCategory);
            Y_SystemInfo.ddlMonth.setAdapter(adapterCategory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the adapter input from v_arr_AllEXNM and v_arr_AllEXID; with no rows it uses one
     * placeholder entry with exID "0", which getView recognises by the empty v_arr_AllEXID. It
     * also attaches the header and footer ad images when either base64 value is set.
     */
    void populate_listview() {
        try {
            ArrayList<String> name = new ArrayList<>();
            ArrayList<String> exID = new ArrayList<>();

            if (Y_SystemInfo.v_arr_AllEXNM.size() == 0) {
                name.add("No Items to show in this List!");
                exID.add("0");
            }
            for (int i = 0; i < Y_SystemInfo.v_arr_AllEXNM.size(); i++) {
                name.add(Y_SystemInfo.v_arr_AllEXNM.get(i));
                exID.add(Y_SystemInfo.v_arr_AllEXID.get(i));
            }
            try {
                // The ad views are inflated only when at least one ad image is present; each image
                // stays hidden unless its own base64 text is set.
                if ((Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase("")) ||
                        (Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase(""))) {
                    LayoutInflater header_inflater = LayoutInflater.from(Y_SystemInfo.context);
                    View headerView = header_inflater.inflate(R.layout.lib_headerimg, null, false);
                    View footerView = header_inflater.inflate(R.layout.lib_footerimg, null, false);

                    ImageButton btnHeaderImg = (ImageButton) headerView.findViewById(R.id.adsHeaderImg);
                    ImageButton btnFooterImg = (ImageButton) footerView.findViewById(R.id.adsFooterImg);
                    btnHeaderImg.setVisibility(View.GONE);
                    btnFooterImg.setVisibility(View.GONE);

                    if (Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase("")) {
                        // Decode Base64 to ByteArray
                        byte[] decodedString = android.util.Base64.decode(Y_SystemInfo.v_HEADER_ADS_BASE64, android.util.Base64.DEFAULT);

                        // Set ByteArray into bitmap
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                        // Set bitmap on ImageView
                        btnHeaderImg.setImageBitmap(decodedByte);
                        btnHeaderImg.setVisibility(View.VISIBLE);
                    }
                    if (Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase("")) {
                        // Decode Base64 to ByteArray
                        byte[] decodedString = android.util.Base64.decode(Y_SystemInfo.v_FOOTER_ADS_BASE64, android.util.Base64.DEFAULT);

                        // Set ByteArray into bitmap
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                        // Set bitmap on ImageView
                        btnFooterImg.setImageBitmap(decodedByte);
                        btnFooterImg.setVisibility(View.VISIBLE);

                    }
                    headerView.setClickable(true);
                    footerView.setClickable(true);

                    // A header or footer is added only when the list has none yet, so repeated
                    // redraws do not stack ads; on later calls the freshly inflated views are not
                    // added.
                    if (Y_SystemInfo.lstView.getHeaderViewsCount() == 0)
                        Y_SystemInfo.lstView.addHeaderView(headerView, null, false);
                    else Y_SystemInfo.lstView.removeHeaderView(headerView);

                    if (Y_SystemInfo.lstView.getFooterViewsCount() == 0)
                        Y_SystemInfo.lstView.addFooterView(footerView, null, false);
                    else Y_SystemInfo.lstView.removeFooterView(footerView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // name has at least one entry, either the placeholder or the rows, so the adapter is
            // replaced on every call that gets this far.
            if (name.size() > 0) {
                Y_SystemInfo.lstView.setAdapter(new CustomAdapter(name, exID));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adapter over the names and ids passed in, with row details looked up in the shared
     * v_arr_All* lists by exid. Rows are not enabled for ListView selection, so taps are handled
     * only by the click listener that getView attaches to each row.
     */
    public class CustomAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        ArrayList<String> result;
        ArrayList<String> imageId;
        ArrayList<String> exID;

        public CustomAdapter(ArrayList<String> prgmNameList, ArrayList<String> prgmExID) {
            result = prgmNameList;
            exID = prgmExID;
            // Building an adapter marks the end of a load, so the shared progress dialog from
            // call_api or call_SwipeApi is dismissed here; a missing dialog only prints the
            // exception.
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
        public Object getItem(int i) {
            // Returns the position itself, not a row object; nothing here reads items through
            // getItem.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public boolean isEnabled(int i) {
            // Returning false for every position keeps the ListView from treating rows as
            // selectable items; the per-row OnClickListener set in getView still receives taps.
            return false;
        }

        public class Holder {
            TextView title, Category, ttlDate, AttDate, lgndLeft, lgndRight, txtNoDataMsg;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final View rowView;

            // A new Holder and a newly inflated row are made on every call and the recycled view
            // is ignored, so each scroll rebuilds rows, including the file check for EDOC rows.
            Holder holder = new Holder();
            rowView = inflater.inflate(R.layout.p1_row_package, null);
            final String txt_title = result.get(i);
            final String title_Exid = exID.get(i);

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

                // An empty v_arr_AllEXID means this is the placeholder row, so only the no-data
                // message is shown.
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

                    // Only the text before the first colon is shown; "Algebra: Part 1" shows
                    // "Algebra".
                    String[] str_mod = txt_title.split(":");
                    holder.title.setText(str_mod[0]);

                    // Row data is found by exid through indexOf, not by position; if two rows
                    // share an exid, both show the values of the first one.
                    if (!Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("")) {
                        // The full pgtype is compared here, not its first four characters, so any
                        // type not listed, TEST included, gets the LF_TEST_CBT colour.
                        switch (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).toUpperCase()) {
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
                                holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_TEST_CBT));
                                break;
                        }
                    }
                    // An sts value not listed below leaves the right legend with its layout
                    // background.
                    if (!Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("")) {
                        switch (Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).toUpperCase()) {
                            case "INVALID":
                                holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_INVALID));
                                break;
                            case "PASSED":
                                holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_PASSED));
                                break;
                            case "PENDING":
                                holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_PENDING));
                                break;
                            case "ABSENT":
                                holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_MISS));
                                break;
                            case "COMING":
                                holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_COMING));
                                break;
                            case "OPENED":
                                holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_OPEN));
                                break;
                        }
                    }

                    String c_date = "", f_date = "";

                    Y_SystemInfo inte_van_obj = new Y_SystemInfo();
                    // Both dates are converted by the shared ConvertDateTimeFormat helper before
                    // display.
                    c_date = inte_van_obj.ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)));
                    f_date = inte_van_obj.ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)));

                    if (!Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("")) {
                        holder.Category.setText(Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).replace("#", "-"));
                    }
                    // The date line is filled only when both start and end are non-empty, as
                    // "start   |   end".
                    if (!Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("") && !Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("")) {
                        holder.ttlDate.setText(c_date + "   |   " + f_date);
                    }
                    // Types not in this switch, such as "INTR" or "MDOC", are shown under their
                    // raw pgtype text.
                    String v_lgn = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid));
                    switch (v_lgn.toUpperCase()) {
                        case "LVID":
                            v_lgn = "Live";
                            break;
                        case "RVID":
                            v_lgn = "Video";
                            break;
                        case "ENOT":
                            v_lgn = "Notes";
                            break;
                        case "EDOC":
                            v_lgn = "Docs";
                            break;
                        case "LINK":
                            v_lgn = "Links";
                            break;
                        case "TEST":
                            v_lgn = "Test";
                            break;
                    }
                    holder.lgndLeft.setText(v_lgn);

                    holder.AttDate.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.H5_COLOR));
                    // A non-empty sdt adds a line whose verb depends on the type: "Viewed" for
                    // RVID, "Attended" for LVID, "Read" for ENOT, "Downloaded" for EDOC, "Opened"
                    // for LINK, and "Started" for any type containing "TEST"; other types keep the
                    // line hidden.
                    if (!Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("") && !Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).isEmpty() && Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)) != null) {

                        String c_date4 = (new Y_SystemInfo()).ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)));
                        if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("RVID")) {
                            holder.AttDate.setVisibility(View.VISIBLE);
                            holder.AttDate.setText("Viewed on " + c_date4);
                        } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("LVID")) {
                            holder.AttDate.setVisibility(View.VISIBLE);
                            holder.AttDate.setText("Attended on " + c_date4);
                        } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("ENOT")) {
                            holder.AttDate.setVisibility(View.VISIBLE);
                            holder.AttDate.setText("Read on " + c_date4);
                        } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("EDOC")) {
                            holder.AttDate.setVisibility(View.VISIBLE);
                            holder.AttDate.setText("Downloaded on " + c_date4);
                        } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("LINK")) {
                            holder.AttDate.setVisibility(View.VISIBLE);
                            holder.AttDate.setText("Opened on " + c_date4);
                        } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).contains("TEST")) {
                            holder.AttDate.setVisibility(View.VISIBLE);
                            holder.AttDate.setText("Started on " + c_date4);
                        }
                    }

                    //Check Document Existence
                    if (!Y_SystemInfo.v_arr_AllPGTYPE.isEmpty() && Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("eDoc")) {
                        boolean val = false;//default value of status;
                        if (!Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).equalsIgnoreCase("")) {
                            val = checkFileExist(Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)), "");
                        }
                        if (val) {
                            //Opened
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_OPEN));
                        }
                    }
                }
            } catch (Exception e) {
                // A row that fails while being filled is returned without a click listener, so it
                // cannot be tapped.
                e.printStackTrace();
                return rowView;
            }
            try {
                // Rows on the NEXT tab and the placeholder row get no click listener.
                if (!Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT") && Y_SystemInfo.v_arr_AllEXID.size() != 0) {
                    // The position is stored as the view id so the listener can read it back to
                    // find the row's exid in exID.
                    rowView.setId(i);
                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int row_Id = v.getId();

                            final String ln_ex_exid = exID.get(row_Id);
                            // Module and sequence are reset on every tap, so they only hold values
                            // parsed from this row's category.
                            Y_SystemInfo.v_selContentSeq = "0";
                            Y_SystemInfo.v_selContentModule = "";
                            if (!Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ln_ex_exid)).equalsIgnoreCase("")) {
                                Y_SystemInfo.v_selContentID = ln_ex_exid;

                                // Split Module Name and Sequence
                                if (Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).contains("#") && Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).contains("[")) {
                                    String[] str_f_module = Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + title_Exid)).split("#");
                                    String v_module = str_f_module[0].trim();
                                    String[] moduleSeq = v_module.split("\\[");
                                    if (!v_module.equalsIgnoreCase("") && v_module!=null && !v_module.isEmpty() && moduleSeq.length > 1) {
                                        Y_SystemInfo.v_selContentModule = moduleSeq[0].trim();
                                        Y_SystemInfo.v_selContentSeq = moduleSeq[1].replace("\\[", "").replace("]", "").trim();
                                    }
                                }

                                int v_cid = Y_SystemInfo.v_cid;
                                Y_SystemInfo.v_selTyp = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ln_ex_exid));
                                // A stored document opens at once; a missing one goes through the
                                // server check, which downloads it in OpenLocalFile. ENOT, LINK,
                                // RVID, LVID and TEST also go through CheckServerPackage, and any
                                // other type only shows a toast.
                                if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("EDOC")) {
                                    boolean val = false;//default value of status;
                                    if (!Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ln_ex_exid)).equalsIgnoreCase("")) {
                                        val = checkFileExist(Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ln_ex_exid)), "");
                                    }
                                    if (val) {
                                        String v_flName = Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ln_ex_exid));
                                        String v_url = Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ln_ex_exid));

                                        // The OPENED status is written to the table before the
                                        // file opens; the in-memory sts list keeps its old value
                                        // until the next reload.
                                        UpdateLocalStatus(Y_SystemInfo.v_selContentID, "OPENED");
                                        OpenLocalFile(v_flName, v_url);
                                    } else {
                                        CheckServerPackage();
                                    }
                                } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("ENOT") || Y_SystemInfo.v_selTyp.equalsIgnoreCase("LINK")) {
                                    CheckServerPackage();
                                } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("RVID")) {
                                    CheckServerPackage();
                                } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("LVID")) {
                                    CheckServerPackage();
                                } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("TEST")) {
                                    CheckServerPackage();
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

    /**
     * Only when a header ad URL is set: stores the URL, a fixed page title and this screen as the
     * return context in shared fields, then starts Y_WebView, so those fields must be set before
     * the start.
     */
    public void HeaderClick(View ad) {
        try {
            if ((Y_SystemInfo.v_HEADER_ADS_URL != null && !Y_SystemInfo.v_HEADER_ADS_URL.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_URL.equalsIgnoreCase(""))) {
                Y_SystemInfo.v_landHome = "PACKAGE";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_HEADER_ADS_URL;
                Y_SystemInfo.WebViewSub = "Ads: Package";
                startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The footer counterpart of HeaderClick, using the footer ad URL with the same title and
     * return fields.
     */
    public void FooterClick(View ad) {
        try {
            if ((Y_SystemInfo.v_FOOTER_ADS_URL != null && !Y_SystemInfo.v_FOOTER_ADS_URL.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_URL.equalsIgnoreCase(""))) {
                Y_SystemInfo.v_landHome = "PACKAGE";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_FOOTER_ADS_URL;
                Y_SystemInfo.WebViewSub = "Ads: Package";
                startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getChatSetting(String v_contentID) {
        try {
            // The action and section ids are pasted into the SQL as they stand, and any exception
            // is swallowed without a trace.
            String qry = "Select * from packagelist where actn='" + Y_SystemInfo.v_selAction + "' and sectionid in(" + Y_SystemInfo.v_SelSubPackageID + ") ";
            qry += (Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") || Y_SystemInfo.v_TOKEN.isEmpty() || Y_SystemInfo.v_TOKEN == null) ? "" : "and substr(pgtype,1,4) in(" + Y_SystemInfo.v_TOKEN + ") ";
            // exid is pasted without quotes, so v_contentID must be plain numeric text such as 42.
            qry += "and exid=" + v_contentID + " ";
            Cursor cur_get = Y_SystemInfo.sqLiteDatabase.rawQuery(qry, null);
            if (cur_get.getCount() > 0) {
                while (cur_get.moveToNext()) {
                    cur_get.getString(cur_get.getColumnIndex("exsettings"));
                }
            }
            cur_get.close();
        } catch (Exception e) {

        }

    }

    @SuppressLint("DefaultLocale")
    public void getExamSetting_2054(String TestSetting) {
        if (!TestSetting.equalsIgnoreCase("")) {
            String split_exsettings[] = TestSetting.split("\\|");
            if (split_exsettings.length > 0) {
                for (int i = 0; i < split_exsettings.length; i++) {
                    if (!split_exsettings[i].equalsIgnoreCase("")) {
                        if (split_exsettings[i].contains(":")) {
                            String settings[] = split_exsettings[i].split(":");
                            if (settings.length > 1 && !settings[1].equalsIgnoreCase("")) {
                                switch (settings[0].toUpperCase()) {
                                    case "TESTID":
                                        Y_SystemInfo.set_TESTID = settings[1];
                                        break;
                                    case "ADMINID":
                                        Y_SystemInfo.set_ADMINID = settings[1];
                                        break;
                                    case "VIDEOPLAYER":
                                        Y_SystemInfo.set_VIDEOPLAYER = settings[1];
                                        break;
                                    case "SHOWCHAT":
                                        Y_SystemInfo.G_VDOCHATSET = settings[1];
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
     * Validate the selected content with the server
     */
    public void CheckServerPackage() {
        // Confirms the tapped item with the server: when online it shows a wait dialog and creates
        // an Async_CheckServerPackage; when offline it stops the swipe spinner and shows a toast
        // without a dialog.
        try {
            // The shared context may have been switched by another screen; a ProgressDialog needs
            // an activity window, so it is pointed back at this activity first.
            if (!(Y_SystemInfo.context instanceof P1_Package)) {
                Y_SystemInfo.context = P1_Package.this;
            }
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                Y_SystemInfo.progressDialog.show();
                new Async_CheckServerPackage();
            } else {
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void UpdateLocalStatus(String exId, String status) {

        try {
            // status is quoted but exId is not; SQLite applies the text affinity of the exid
            // column to the number, so exid=42 still matches a stored '42'.
            String sql = "Update packagelist set sts='" + status + "' where exid=" + exId + " ";
            Y_SystemInfo.sqLiteDatabase.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows Smsg in the shared alert helper under the fixed title "System Alert".
     */
    public void ShowInvalidTimeMsg(String Smsg) {
        try {
            (new Y_SystemInfo()).SHOWALERT("System Alert", Smsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the server check of the tapped item, reading the JSON text from
     * v_responseValidContent. Only the first element's MSG decides success; each later element
     * overwrites the same fields, so the last one wins. On success it stores the row, reloads the
     * lists, asks StatusAction and opens the item by type; on failure it shows the server message
     * only when ERRNUM is "SHOWERROR".
     */
    public void ServerContentRecieved() {
        try {

            // Every field is reset first, so nothing from the previously checked item survives if
            // this response lacks a key.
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
            Y_SystemInfo.v_getMAXSUPID = 0;
            Y_SystemInfo.v_getMAXIDM = 0;
            Y_SystemInfo.v_getMAXIDA = 0;
            String ln_cname = Y_SystemInfo.v_CNAME;
            String stname = Y_SystemInfo.v_st_name;

            JSONObject jObj = new JSONObject(Y_SystemInfo.v_responseValidContent);
            // A missing key makes getJSONArray or getString throw, which the outer catch turns
            // into the "Invalid Content" toast with nothing saved.
            JSONArray jArray = jObj.getJSONArray("CheckServerAllocatedPackage20719");
            JSONObject jb = jArray.getJSONObject(0);
            if (jb.getString("MSG").equalsIgnoreCase("true")) {

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jb1 = jArray.getJSONObject(i);

                    Y_SystemInfo.v_getEXNM = jb1.getString("EXNM");
                    Y_SystemInfo.v_getEXSTDT = jb1.getString("EXSTDT");
                    Y_SystemInfo.v_getEXENDT = jb1.getString("EXENDT");
                    Y_SystemInfo.v_getCATEGORY = jb1.getString("CATEGORY");
                    Y_SystemInfo.v_getSECTION = jb1.getString("SECTIONS");
                    Y_SystemInfo.v_getSECTIONID = jb1.getString("SECTIONID").contains(",") ? "0" : jb1.getString("SECTIONID"); // several sections are stored as section 0
                    Y_SystemInfo.v_getPGTYPE = jb1.getString("PGTYPE");
                    Y_SystemInfo.v_getSDT = jb1.getString("SDT");
                    Y_SystemInfo.v_getEDT = jb1.getString("EDT");
                    Y_SystemInfo.v_getQTIME = jb1.getString("QTIME");
                    Y_SystemInfo.v_getEDETAILS = jb1.getString("EDETAILS");
                    Y_SystemInfo.v_getURL = jb1.getString("URL");
                    Y_SystemInfo.v_getQCNT = jb1.getString("QCNT");
                    Y_SystemInfo.v_getSERVERDATE = jb1.getString("GETSERVERDATE");
                    Y_SystemInfo.v_getFLNM = jb1.getString("FLNM");

                    Y_SystemInfo.G_CAT = jb1.getString("CATEGORY");
                    Y_SystemInfo.G_VID = Y_SystemInfo.v_selContentID;
                    Y_SystemInfo.G_VNAME = jb1.getString("EXNM");
                    Y_SystemInfo.G_VDESCR = jb1.getString("DESCR");
                    Y_SystemInfo.G_VKEY = jb1.getString("URL");
                    // G_STS is "1" only for live videos and "0" for every other type.
                    if (jb1.getString("PGTYPE").equalsIgnoreCase("LVID")) {
                        Y_SystemInfo.G_STS = "1";
                    } else {
                        Y_SystemInfo.G_STS = "0";
                    }
                    Y_SystemInfo.G_VSDT = jb1.getString("EXSTDT");
                    Y_SystemInfo.G_STSTXT = jb1.getString("STSTXT");
                    Y_SystemInfo.G_VDOCHATSET = jb1.getString("CHATSETTING");
                    Y_SystemInfo.G_VDOPLAYERSET = jb1.getString("PLAYERSETTING");
                    Y_SystemInfo.G_PLAYERURL = jb1.getString("PLAYERURL");

                    Y_SystemInfo.v_EXSETTINGS = jb1.getString("EXSETTINGS");
                    if (jb1.has("MAXSUPID")) {
                        if ((jb1.getString("MAXSUPID") != null)) {
                            // has() is checked first, but a present value that is not a number
                            // makes parseInt throw, and the whole response is then dropped by the
                            // outer catch.
                            Y_SystemInfo.v_getMAXSUPID = Integer.parseInt(jb1.getString("MAXSUPID"));
                        }
                    }
                    if (jb1.has("MAXIDM")) {
                        if ((jb1.getString("MAXIDM") != null)) {
                            Y_SystemInfo.v_getMAXIDM = Integer.parseInt(jb1.getString("MAXIDM"));
                        }
                    }
                    if (jb1.has("MAXIDA")) {
                        if ((jb1.getString("MAXIDA") != null)) {
                            Y_SystemInfo.v_getMAXIDA = Integer.parseInt(jb1.getString("MAXIDA"));
                        }
                    }
                }
                // The row is updated under v_selContentID, the exid stored by the tap handler, not
                // under an id read from the response.
                UpdateLocalData(Y_SystemInfo.v_selContentID);
                // The lists are reloaded before StatusAction so the list shows the new status even
                // when the item cannot be opened.
                RefillLocalVariables();
                // StatusAction shows its own toast and returns false for upcoming, missed, passed
                // or unknown statuses, so nothing opens then.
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
                    // Runs after the item has been opened, so the list behind it shows the
                    // reloaded rows.
                    populate_listview();
                }

            } else {
                String ERRNUM = jb.getString("ERRNUM");
                if (ERRNUM.equalsIgnoreCase("SHOWERROR")) {
                    Toast.makeText(Y_SystemInfo.context, jb.getString("MSG"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swip down to Refresh.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Handles the swipe refresh response from v_responseSwipeQuery. For each element it fills the
     * v_get*, v_test_* and G_* fields and at once writes that element into the row with the same
     * EXID, so several rows can change in one pass. The lists are then reloaded and redrawn; only
     * the first element's MSG is checked.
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
            // The lab-mode flag is reset to "FALSE" here and is not set again in this method.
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
            String ln_cname = Y_SystemInfo.v_CNAME;
            String stname = Y_SystemInfo.v_st_name;

            JSONObject jObj = new JSONObject(Y_SystemInfo.v_responseSwipeQuery);

            JSONArray jArray = jObj.getJSONArray("GetSwipAllocatedQuery_20719");
            JSONObject jb = jArray.getJSONObject(0);
            if (jb.getString("MSG").equalsIgnoreCase("true")) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jb1 = jArray.getJSONObject(i);
                    Y_SystemInfo.v_getEXID = jb1.getString("EXID");
                    Y_SystemInfo.v_test_id = jb1.getString("EXID");

                    // CATEGORY is stored as v_getEXNO and v_test_no, which OpenSelectedTest later
                    // writes as the test number.
                    Y_SystemInfo.v_getEXNO = jb1.getString("CATEGORY");
                    Y_SystemInfo.v_test_no = jb1.getString("CATEGORY");

                    Y_SystemInfo.v_getEXNM = jb1.getString("EXNM");
                    Y_SystemInfo.v_test_name = jb1.getString("EXNM");

                    Y_SystemInfo.v_getEXSTDT = jb1.getString("EXSTDT");
                    Y_SystemInfo.v_getEXENDT = jb1.getString("EXENDT");
                    Y_SystemInfo.v_getCATEGORY = jb1.getString("CATEGORY");
                    Y_SystemInfo.v_getSECTION = jb1.getString("SECTIONS");
                    String v_sectionid = jb1.getString("SECTIONID");
                    // Several section ids are stored as section 0, as in ServerContentRecieved.
                    Y_SystemInfo.v_getSECTIONID = jb1.getString("SECTIONID").contains(",") ? "0" : v_sectionid;
                    Y_SystemInfo.v_getPGTYPE = jb1.getString("PGTYPE");
                    Y_SystemInfo.v_getSDT = jb1.getString("SDT");
                    Y_SystemInfo.v_getEDT = jb1.getString("EDT");
                    Y_SystemInfo.v_getQTIME = jb1.getString("QTIME");
                    Y_SystemInfo.v_getEDETAILS = jb1.getString("EDETAILS");
                    Y_SystemInfo.v_getURL = jb1.getString("URL");

                    Y_SystemInfo.v_getQCNT = jb1.getString("QCNT");
                    Y_SystemInfo.v_test_ques_no = jb1.getString("QCNT");
                    // A non-numeric QCNT throws here; rows of earlier elements are already
                    // written, while this and later elements are skipped and the list is not
                    // reloaded.
                    Y_SystemInfo.v_test_Qqnt = Integer.parseInt(jb1.getString("QCNT"));

                    Y_SystemInfo.v_getDUR = jb1.getString("EXDUR");
                    Y_SystemInfo.v_test_duration = jb1.getString("EXDUR");

                    Y_SystemInfo.v_EXSETTINGS = jb1.getString("EXSETTINGS");

                    Y_SystemInfo.v_getFLNM = jb1.getString("FLNM");
                    Y_SystemInfo.v_test_setNO = jb1.getString("SETNO");

                    Y_SystemInfo.v_getFINBEFORETIME = jb1.getString("FINBEFORETIME");
                    Y_SystemInfo.v_getUPLDBEFORETIME = jb1.getString("UPLDBEFORETIME");

                    Y_SystemInfo.G_CAT = jb1.getString("CATEGORY");
                    Y_SystemInfo.G_VID = jb1.getString("EXID");
                    Y_SystemInfo.G_VNAME = jb1.getString("EXNM");
                    Y_SystemInfo.G_VKEY = jb1.getString("URL");
                    // Here G_STS is taken from the STS field, unlike the LVID-based value that
                    // ServerContentRecieved sets.
                    Y_SystemInfo.G_STS = jb1.getString("STS");
                    Y_SystemInfo.G_VSDT = jb1.getString("EXSTDT");
                    Y_SystemInfo.G_STSTXT = jb1.getString("STS");

                    Y_SystemInfo.G_VDOCHATSET = jb1.getString("CHATSETTING");
                    Y_SystemInfo.G_VDOPLAYERSET = jb1.getString("PLAYERSETTING");
                    Y_SystemInfo.G_PLAYERURL = jb1.getString("PLAYERURL");

                    if (jb1.has("MAXSUPID")) {
                        if ((jb1.getString("MAXSUPID") != null)) {
                            Y_SystemInfo.v_getMAXSUPID = Integer.parseInt(jb1.getString("MAXSUPID"));
                        }
                    }
                    if (jb1.has("MAXIDM")) {
                        if ((jb1.getString("MAXIDM") != null)) {
                            Y_SystemInfo.v_getMAXIDM = Integer.parseInt(jb1.getString("MAXIDM"));
                        }
                    }
                    if (jb1.has("MAXIDA")) {
                        if ((jb1.getString("MAXIDA") != null)) {
                            Y_SystemInfo.v_getMAXIDA = Integer.parseInt(jb1.getString("MAXIDA"));
                        }
                    }
                    // Each element is written as soon as it is parsed, so UpdateLocalData sees
                    // that element's values in the shared fields.
                    UpdateLocalData(jb1.getString("EXID"));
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
     * Saves the current test's fields in preferences and starts S2_TestInstr. The test_type entry
     * depends on pgtype: "APP OMR" is checked first and gives "omr_open", while types containing
     * "OMR+CBT+APP", "CBT" or "APP" give "image_open"; for any other type no test_type is written
     * and the stored value from an earlier test stays.
     */
    public void OpenSelectedTest(String TestID) {
        try {
            SharedPreferences.Editor Ed = Y_SystemInfo.sharedPreferences.edit();
            Ed.putString("test_name", Y_SystemInfo.v_getEXID);
            Ed.putString("test_ques_no", Y_SystemInfo.v_getQCNT);
            Ed.putString("test_duration", Y_SystemInfo.v_getDUR);
            Ed.putString("test_id", TestID);
            Ed.putString("TestID", TestID);
            Ed.putString("TestNo", Y_SystemInfo.v_getEXNO);

            Intent i;
            i = new Intent(Y_SystemInfo.context, S2_TestInstr.class);

            if (Y_SystemInfo.v_getPGTYPE.contains("APP OMR")) {
                Ed.putString("test_type", "omr_open");
            } else if (Y_SystemInfo.v_getPGTYPE.contains("OMR+CBT+APP") || Y_SystemInfo.v_getPGTYPE.contains("CBT") || Y_SystemInfo.v_getPGTYPE.contains("APP")) {
                Ed.putString("test_type", "image_open");
                Y_SystemInfo.v_test_id = Y_SystemInfo.v_getEXID;
                Y_SystemInfo.v_test_no = Y_SystemInfo.v_getEXNO;
            }
            // commit writes the preferences synchronously, so they are stored before the test
            // screen starts and reads them.
            Ed.commit();
            Y_SystemInfo.context.startActivity(i);
        } catch (Exception e) {
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe to Refresh.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Looks up the item by exID in the shared lists and fills G_VKEY, G_STSTXT, G_VNAME and
     * G_VDESCR from it. COMING and ABSENT show a toast and redraw the list; PENDING and OPENED
     * open the player after resetting the chat state; any other non-empty status leaves no error
     * and opens the player too.
     */
    public void display_VdoStsdata(String exID) {
        String v_error = "";
        try {
            if (Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf(exID)).equalsIgnoreCase("")) {
                v_error = "Invalid Content. Swipe to Refresh.";
            } else {
                Y_SystemInfo.G_VKEY = Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf(exID));
                Y_SystemInfo.G_STSTXT = Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf(exID));
                Y_SystemInfo.G_VNAME = Y_SystemInfo.v_arr_AllEXNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf(exID));
                Y_SystemInfo.G_VDESCR = Y_SystemInfo.v_arr_AllEDETAILS.get(Y_SystemInfo.v_arr_AllEXID.indexOf(exID));
                if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(exID)).equalsIgnoreCase("LVID")) {
                    Y_SystemInfo.G_STS = "1";
                } else {
                    Y_SystemInfo.G_STS = "0";
                }
                // The chat setting is forced to "1", so the chat branch below depends only on
                // v_LABMODE being "OFF".
                Y_SystemInfo.G_VDOCHATSET = "1";

                if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("COMING")) {
                    v_error = "Upcoming Video";
                } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("ABSENT")) {
                    v_error = "Missed Video";
                } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PENDING") || Y_SystemInfo.G_STSTXT.equalsIgnoreCase("OPENED")) {
                    v_error = "";

                    if ((Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("1") || Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("2")) && Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF")) {
                        Y_SystemInfo.v_GVDOLSTID = "";
                        Y_SystemInfo.v_MAXCHATID = 0;
                        Y_SystemInfo.v_vdochatFatchCall = "";
                        Y_SystemInfo.vCallIntervalMethod = "1";
                        new Async_VidoChatFatch();
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
            // On an exception the error is cleared, so the method still reaches openPlayer with
            // whatever G_VKEY holds.
            v_error = "";
        }
        if (!v_error.equalsIgnoreCase("")) {
            Toast.makeText(Y_SystemInfo.context, v_error, Toast.LENGTH_LONG).show();
            Y_SystemInfo.lstView.invalidateViews();
        } else {
            openPlayer(Y_SystemInfo.G_VKEY);
        }
    }


    /**
     * Maps the status in G_STSTXT to a toast: COMING gives "Upcoming Content", ABSENT "You Missed
     * this Content", PASSED "Viewing Time Over", and PENDING or OPENED allow opening. Any other or
     * empty status keeps the default "Invalid Content" message; a null status throws, and the
     * default is kept as well.
     */
    public boolean StatusAction() {
        String v_error = "Invalid Content. Swipe to Refresh.";
        try {
            if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("COMING")) {
                v_error = "Upcoming Content";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("ABSENT")) {
                v_error = "You Missed this Content";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PASSED")) {
                v_error = "Viewing Time Over";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PENDING") || Y_SystemInfo.G_STSTXT.equalsIgnoreCase("OPENED")) {
                v_error = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!v_error.equalsIgnoreCase("")) {
            Toast.makeText(Y_SystemInfo.context, v_error, Toast.LENGTH_LONG).show();
            // The list is redrawn on refusal so rows show the status reloaded just before.
            Y_SystemInfo.lstView.invalidateViews();
            return false;
        }
        return true;
    }

    /**
     * Opens the video whose key is in G_VKEY, or shows a toast when it is empty. v_LABMODE is set
     * to "OFF" just before the check, so only LVID items reset the chat state and create an
     * Async_VidoChatFatch; RVID and INTR go straight to the player.
     */
    public void OpenVideo() {
        String v_error = "";
        try {
            if (Y_SystemInfo.G_VKEY.equalsIgnoreCase("")) {
                v_error = "Invalid Content. Swipe down to Refresh.";
            } else {
                Y_SystemInfo.v_LABMODE = "OFF";
                Y_SystemInfo.G_VDOCHATSET = "";
                if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("LVID")) {
                    Y_SystemInfo.G_VDOCHATSET = "1";
                }

                if ((Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("1") || Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("2")) && Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF")) {
                    Y_SystemInfo.v_GVDOLSTID = "";
                    // the previous video's newest chat id would hide this one's older rows
                    Y_SystemInfo.v_MAXCHATID = 0;
                    Y_SystemInfo.v_vdochatFatchCall = "";
                    Y_SystemInfo.vCallIntervalMethod = "1";
                    new Async_VidoChatFatch();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            v_error = "";
        }
        // After an exception the error stays empty, so openPlayer still runs.
        if (!v_error.equalsIgnoreCase("")) {
            Toast.makeText(Y_SystemInfo.context, v_error, Toast.LENGTH_LONG).show();
            Y_SystemInfo.lstView.invalidateViews();
        } else {
            openPlayer(Y_SystemInfo.G_VKEY);
        }
    }

    /**
     * Picks the player name from v_EXSETTINGS, where entries may be separated by "|" or "#", since
     * "|" is replaced by "#" first. VIDEOPLAYER values 0, 1 and 2 give YOUTUBE, VIMEO and JW;
     * other values keep the current choice, and the last VIDEOPLAYER entry wins. For example
     * "SHOWCHAT:1|VIDEOPLAYER:2" gives JW, and empty settings give YOUTUBE.
     */
    public String GetPlayer() {
        String v_player = "YOUTUBE";
        try {
            if (Y_SystemInfo.v_EXSETTINGS == null || Y_SystemInfo.v_EXSETTINGS.isEmpty() || Y_SystemInfo.v_EXSETTINGS.equalsIgnoreCase("")) {
                return v_player;
            }
            String v_exsettings = Y_SystemInfo.v_EXSETTINGS.replace("|", "#");
            String split_exsettings[] = v_exsettings.split("#");

            if (split_exsettings.length > 0) {
                for (int i = 0; i < split_exsettings.length; i++) {
                    if (split_exsettings[i].contains(":")) {
                        String settings[] = split_exsettings[i].split(":");
                        // An entry like "KEY:" splits into one element because split drops
                        // trailing empty strings, and is skipped.
                        if (settings.length > 1 && !settings[1].equalsIgnoreCase("")) {
                            switch (settings[0].toUpperCase()) {
                                case "VIDEOPLAYER":
                                    if (settings[1].equalsIgnoreCase("0")) {
                                        v_player = "YOUTUBE";
                                    } else if (settings[1].equalsIgnoreCase("1")) {
                                        v_player = "VIMEO";
                                    } else if (settings[1].equalsIgnoreCase("2")) {
                                        v_player = "JW";
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return v_player;
    }

    /**
     * Stores the video id, name, description, API key and player choice in shared fields, starts
     * C2_WebYoutubePlayVideoChat and finishes this screen, so leaving the player does not return
     * to this list instance.
     */
    void openPlayer(String videoID) {
        try {
            Y_SystemInfo.v_videoId = videoID;
            // Name and description are only replaced when non-empty, so an item without them keeps
            // the previous video's values.
            if (!Y_SystemInfo.G_VNAME.equalsIgnoreCase("")) {
                Y_SystemInfo.v_VideoNm = Y_SystemInfo.G_VNAME.trim();
            }
            if (!Y_SystemInfo.G_VDESCR.equalsIgnoreCase("")) {
                Y_SystemInfo.v_VideoDesc = Y_SystemInfo.G_VDESCR.trim();
            }
            Y_SystemInfo.v_API_KEY = Y_SystemInfo.context.getResources().getString(R.string.youtube_api_key);
            Intent intent = new Intent(Y_SystemInfo.context, C2_WebYoutubePlayVideoChat.class);
            Y_SystemInfo.G_PLAYER = GetPlayer();
            // Both branches start the same activity class; the player URL changes nothing here.
            if (!Y_SystemInfo.G_PLAYERURL.equalsIgnoreCase("") && Y_SystemInfo.G_PLAYERURL != null && !Y_SystemInfo.G_PLAYERURL.isEmpty()) {

                intent = new Intent(Y_SystemInfo.context, C2_WebYoutubePlayVideoChat.class);
            }

            Y_SystemInfo.context.startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * fileName is a file name, looked up under external storage, then appNM, then Downloads. Returns
     * false when the app folder is missing, when storage permission is off (after a toast), or on
     * any exception. getView calls it for every EDOC row it draws, and the tap handler calls it
     * too.
     */
    boolean checkFileExist(String fileName, String fileUrl) {
        boolean val = false;
        try {
            if (Y_SystemInfo.StoragePerm) {
                File file = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
                if (file.exists()) {
                    // A file name without a dot gives index -1 and substring throws, so the result
                    // is false even if the file exists.
                    int lastIndex_of_dot = fileName.lastIndexOf(".");
                    String extension_val = fileName.substring(lastIndex_of_dot);
                    String RootPath_download = Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads";
                    File file1 = new File(RootPath_download, fileName);
                    val = file1.exists();
                }
            } else {
                Toast toast = Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return false;
            }
        } catch (Exception e) {}
        return val;
    }

    /**
     * flnm is the local file name and fileUrl is the download URL. Nothing is enqueued without
     * StoragePerm. The list is redrawn at the end in every case, including after an exception.
     */
    void DownloadFile(String flnm, String fileUrl) {
        try {
            if (Y_SystemInfo.StoragePerm) {
                Toast.makeText(Y_SystemInfo.context, "File Downloading...", Toast.LENGTH_LONG).show();
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

                // Create the app folder on external storage
                File appDirectory = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
                // mkdir creates one level only, so the app folder must exist before its Downloads
                // folder can be made.
                if (!appDirectory.exists()) {
                    appDirectory.mkdir();
                }

                // Create the Downloads folder inside the app folder
                File downloadsDirectory = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads");
                if (!downloadsDirectory.exists()) {
                    downloadsDirectory.mkdir();
                }
                // The name must resolve to a path inside the Downloads folder; a name such as
                // "../x.pdf" throws, nothing is enqueued, and the catch still leads to the redraw.
                if (!isInsideFolder(downloadsDirectory, flnm)) {
                    throw new IOException("Invalid file name: " + flnm);
                }

                // Check Android version and set destination directory accordingly
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Android 10 and above: download into the public Downloads directory; onComplete moves it afterwards
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, flnm);
                    // The title is set to the file name because onComplete reads it back from
                    // COLUMN_TITLE to find the file to move.
                    request.setTitle(flnm);
                    request.setDescription(flnm);
                    DownloadManager downloadManager = (DownloadManager) Y_SystemInfo.context.getSystemService(Context.DOWNLOAD_SERVICE);
                    downloadManager.enqueue(request);
                } else {
                    // Below Android 10: download straight into the app's Downloads folder
                    request.setDestinationInExternalPublicDir("/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", flnm);
                    request.setTitle(flnm);
                    request.setDescription(flnm);
                    DownloadManager downloadManager = (DownloadManager) Y_SystemInfo.context.getSystemService(Context.DOWNLOAD_SERVICE);
                    downloadManager.enqueue(request);
                }
            } else {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        Y_SystemInfo.lstView.invalidateViews();
    }

    /**
     * Handles completed downloads for the whole app. It looks the download up by the id in the
     * intent, with 0 when the extra is missing, and acts only on success from Android 10 on,
     * copying the file named by its title from the public Downloads folder into the app's
     * Downloads folder.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctx, Intent intent) {
            try {
                if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
                    // The DownloadManager is taken from the shared context, not from the ctx
                    // passed to onReceive.
                    DownloadManager manager = (DownloadManager) Y_SystemInfo.context.getSystemService(DOWNLOAD_SERVICE);
                    Cursor c = manager.query(query);
                    if (c.moveToFirst() && c.getCount() > 0) {
                        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        switch (status) {
                            case DownloadManager.STATUS_PAUSED:
                            case DownloadManager.STATUS_PENDING:
                                break;
                            case DownloadManager.STATUS_RUNNING:
                                break;
                            case DownloadManager.STATUS_SUCCESSFUL:
                                // Download finished: move it from the public Downloads directory into the app folder
                                String title = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));

                                if (title != null && !title.isEmpty() && !title.equalsIgnoreCase("") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                                    File sourceDir = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS);
                                    File targetDir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads");

                                    // Both directories must contain the resolved title, so a title
                                    // that climbs out of either folder is not copied.
                                    if (isInsideFolder(sourceDir, title) && isInsideFolder(targetDir, title)) {
                                        File sourceFile = new File(sourceDir, title);
                                        File targetFile = new File(targetDir, title);

                                        copyFile(sourceFile, targetFile);
                                    }
                                }
                                break;
                            case DownloadManager.STATUS_FAILED:
                                // there was an error, check the reason
                                int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The separator is appended
     * so a sibling such as ".../Downloads2" does not count as inside ".../Downloads", and an empty
     * name resolves to the base itself, which fails.
     */
    private static boolean isInsideFolder(File base, String name) throws IOException {
        String basePath = base.getCanonicalPath();
        String childPath = new File(base, name).getCanonicalPath();
        return childPath.startsWith(basePath + File.separator);
    }

    /**
     * Moves a file: it copies all bytes of src into dst, replacing any content dst had, then
     * deletes src. A missing src returns without creating dst.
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
            src.delete();
            inChannel.close();
        }
        if (outChannel != null) {
            outChannel.close();
        }
    }

    /**
     * Opens a stored document with an ACTION_VIEW intent, or downloads it when the app folder or
     * the file is missing. The name must resolve inside the Downloads folder; otherwise the
     * IOException is only printed and nothing opens.
     */
    public void OpenLocalFile(String flnm, String fileUrl) {
        try {
            if (Y_SystemInfo.StoragePerm) {
                File file = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
                if (!file.exists()) {
                    DownloadFile(flnm, fileUrl);
                } else {
                    File downloadsDirectory = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads");
                    if (!isInsideFolder(downloadsDirectory, flnm)) {
                        throw new IOException("Invalid file name: " + flnm);
                    }
                    File file1 = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", flnm);
                    if (!file1.exists()) {
                        DownloadFile(flnm, fileUrl);
                    } else {
                        File path = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", flnm);
                        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                        String extension = flnm.substring(flnm.lastIndexOf("."));
                        String mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
                        if (mimeType == null) {
                            if (extension.equalsIgnoreCase(".pdf")) {
                                mimeType = "application/pdf";
                            } else {
                                mimeType = "*/*";
                            }
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Uri fileUri = FileProvider.getUriForFile(
                                    Y_SystemInfo.context,
                                    Y_SystemInfo.v_package_name + ".provider",
                                    path);
                            intent.setDataAndType(fileUri, mimeType);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", flnm));
                            intent.setDataAndType(uri, mimeType);
                        }
                        // The list is redrawn before the viewer opens, so the EDOC row picks up
                        // the opened colour from the file check.
                        Y_SystemInfo.lstView.invalidateViews();
                        Y_SystemInfo.context.startActivity(intent);
                    }
                }
            } else {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Opens or downloads a document in the same way as OpenLocalFile, but does not redraw the list
     * before starting the viewer.
     */
    void OpenDownloadedFile(String flnm, String fileUrl) {
        try {
            if (Y_SystemInfo.StoragePerm) {
                File file = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
                if (!file.exists()) {
                    DownloadFile(flnm, fileUrl);
                } else {
                    File downloadsDirectory = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads");
                    if (!isInsideFolder(downloadsDirectory, flnm)) {
                        throw new IOException("Invalid file name: " + flnm);
                    }
                    File file1 = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", flnm);
                    if (!file1.exists()) {
                        DownloadFile(flnm, fileUrl);
                    } else {
                        File path = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", flnm);
                        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                        String extension = flnm.substring(flnm.lastIndexOf("."));
                        String mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
                        if (mimeType == null) {
                            if (extension.equalsIgnoreCase(".pdf")) {
                                mimeType = "application/pdf";
                            } else {
                                mimeType = "*/*";
                            }
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Uri fileUri = FileProvider.getUriForFile(
                                    Y_SystemInfo.context,
                                    Y_SystemInfo.v_package_name + ".provider",
                                    path);
                            intent.setDataAndType(fileUri, mimeType);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", flnm));
                            intent.setDataAndType(uri, mimeType);
                        }
                        Y_SystemInfo.context.startActivity(intent);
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
        // Only the first result is checked, since a single permission is requested; a denial
        // leaves StoragePerm with the value it had.
        if (requestCode == REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Y_SystemInfo.StoragePerm = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to P0_SubjectPackage through the shared context and closes this screen,
        // however this screen was reached.
        Intent intent = new Intent(Y_SystemInfo.context, P0_SubjectPackage.class);
        Y_SystemInfo.context.startActivity(intent);
        finish();
    }


}
