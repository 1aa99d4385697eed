/*
 * Shows the user's test scores as an expandable list, with one group per test, built from a JSON
 * response cached in a local SQLite table. On creation the screen places its views in static
 * fields of Y_SystemInfo and draws whatever response is cached. It constructs an Async_ScoreBoard
 * only while the stored "scorebooard_call" flag is "0", and a successful render sets that flag to
 * "1". Pull-to-refresh goes through call_api, which redraws the cached copy when offline. On API
 * 23 and above, expanding a group needs write-storage permission, and the outcome is kept in
 * Y_SystemInfo.StoragePerm.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_ScoreBoard;
import quavadex.listViewAdapter.ExpandableListAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Almost all state lives in static fields of Y_SystemInfo rather than in this activity, so its
 * methods pass data to each other by writing and reading those fields.
 */
public class F0_Result extends AppCompatActivity {
    /**
     * Passed to requestPermissions in the expand listener and matched in
     * onRequestPermissionsResult; any other request code goes to the superclass.
     */
    private final int REQUEST_CODE_EXTERNAL_PERMISSIONS = 2;
    Bundle bundle;
    RelativeLayout ads_layout;
    LinearLayout ads_scroll_linearLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Y_SystemInfo.context = this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        // Runs before setContentView, so this theme step happens before the layout is inflated.
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.f0_layout_result);
        // The views are kept in static fields because display_data and call_api reach them only
        // through Y_SystemInfo.
        Y_SystemInfo.expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        Y_SystemInfo.linearLayout = (LinearLayout) findViewById(R.id.linearLayout1);
        Y_SystemInfo.txtNoItemsMsg = (TextView) findViewById(R.id.txtNoItemsMsg);
        Y_SystemInfo.txtNoItemsMsg.setVisibility(View.GONE);
        Y_SystemInfo.context = this;
        Y_SystemInfo.v_text_1 = "ScoreBoard";
        Y_SystemInfo.actionBar = getSupportActionBar();
        Y_SystemInfo.constant_data_file.set_ActionBar("Scores", "");
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        Y_SystemInfo.v_mob_no = Y_SystemInfo.sharedPreferences.getString("mob", "");
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        // When the key is absent the default is "", which is not "0", so the automatic fetch
        // further down is skipped.
        Y_SystemInfo.v_call_api = Y_SystemInfo.sharedPreferences.getString("scorebooard_call", "");
        // Created if missing so that the first query in show_data does not fail on a new database;
        // each row holds one raw JSON response string.
        Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS scoreboard(response_data varchar);");
        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        // A swipe always goes through call_api, which stops the spinner itself in the offline
        // case.
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                call_api();
            }
        });

        final View adsHeaderLine = findViewById(R.id.adsLine1);
        // The divider starts hidden and becomes visible below only when a header ad image string
        // is present.
        adsHeaderLine.setVisibility(View.GONE);
        new Y_SystemInfo().FillAdsData("Result");

        ImageButton imgViewHeader = (ImageButton) findViewById(R.id.adsHeaderImg);
        // FillAdsData has already run at this point, so the ad fields read here hold whatever
        // values it left in Y_SystemInfo.
        new Y_SystemInfo().AdsHeaderFooterInfo(findViewById(R.id.adsHeader), imgViewHeader, "RESULT", Y_SystemInfo.v_HEADER_ADS_BASE64);
        if (Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase("")) {
            adsHeaderLine.setVisibility(View.VISIBLE);
        }

        ImageButton imgViewFooter = (ImageButton) findViewById(R.id.adsFooterImg);
        new Y_SystemInfo().AdsHeaderFooterInfo(findViewById(R.id.adsFooter), imgViewFooter, "RESULT", Y_SystemInfo.v_FOOTER_ADS_BASE64);

        // Cached data is drawn before any network step so the list fills at once; call_api runs
        // only while the stored flag equals "0", compared ignoring case.
        show_data();
        if (Y_SystemInfo.v_call_api.equalsIgnoreCase("0")) {
            call_api();
        }
        Y_SystemInfo.v_from_screen = "46";

        TextView txtFooterInfo = (TextView) findViewById(R.id.txtMemberInfo);
        new Y_SystemInfo().MemberInfo(txtFooterInfo);

        // Keeps at most one group open: when a different group expands, the previously recorded
        // group is collapsed, and a lastExpandedPosition of -1 skips that collapse. On API 23 and
        // above this happens only when write-storage permission is already held. Otherwise the
        // permission is requested and no position is recorded in this call.
        Y_SystemInfo.expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(F0_Result.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(F0_Result.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_EXTERNAL_PERMISSIONS);
                    } else {
                        if (Y_SystemInfo.lastExpandedPosition != -1 && groupPosition != Y_SystemInfo.lastExpandedPosition) {
                            Y_SystemInfo.expandableListView.collapseGroup(Y_SystemInfo.lastExpandedPosition);
                        }
                        Y_SystemInfo.lastExpandedPosition = groupPosition;
                        Y_SystemInfo.Score_groupPosition = groupPosition;
                        Y_SystemInfo.StoragePerm = true;
                    }
                } else {
                    // Below API 23 such permissions are granted at install time, so StoragePerm is
                    // set without a runtime check.
                    Y_SystemInfo.StoragePerm = true;
                    if (Y_SystemInfo.lastExpandedPosition != -1 && groupPosition != Y_SystemInfo.lastExpandedPosition) {
                        Y_SystemInfo.expandableListView.collapseGroup(Y_SystemInfo.lastExpandedPosition);
                    }
                    Y_SystemInfo.lastExpandedPosition = groupPosition;
                    Y_SystemInfo.Score_groupPosition = groupPosition;
                }
            }
        });
    }

    /**
     * Offline, the cached response is redrawn, a toast is shown and the swipe spinner is stopped.
     * Online, a progress dialog is created but not shown in this method, and an Async_ScoreBoard
     * is constructed. Exceptions are printed and swallowed.
     */
    void call_api() {
        try {
            if (!Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                show_data();
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            } else {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                new Async_ScoreBoard();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void show_data() {
        try {
            // Every row is read, but each one overwrites v_response_str, so the last row returned
            // is the one displayed. With an empty table nothing is drawn and the current list
            // stays as it is.
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from scoreboard", null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Y_SystemInfo.v_response_str = cursor.getString(cursor.getColumnIndex("response_data"));
                }
                display_data();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds all list data from v_response_str. The shared lists are cleared or replaced first
     * so that rows from an earlier render never mix into this one. Any parse failure, such as a
     * missing key, jumps to the catch, which stops the refresh spinner and skips both setting the
     * adapter and storing the flag.
     */
    public void display_data() {
        try {
            Y_SystemInfo.list_1 = new ArrayList<>();
            Y_SystemInfo.list_2 = new ArrayList<>();
            Y_SystemInfo.listDataChild = new HashMap<>();
            Y_SystemInfo.v_arr_1.clear();
            Y_SystemInfo.v_arr_2.clear();
            Y_SystemInfo.v_arr_3.clear();
            Y_SystemInfo.v_arr_4.clear();
            Y_SystemInfo.v_arr_5.clear();
            Y_SystemInfo.v_arr_6.clear();
            Y_SystemInfo.v_arr_7.clear();
            Y_SystemInfo.v_arr_8.clear();
            Y_SystemInfo.v_arr_9.clear();
            Y_SystemInfo.v_arr_revUrl.clear();
            Y_SystemInfo.v_arr_revTtl.clear();
            Y_SystemInfo.v_arr_ShowSolSet.clear();

            String str_percent = "";

            JSONObject response = new JSONObject(Y_SystemInfo.v_response_str);
            JSONArray ja_1 = response.getJSONArray("ONLINERESULT");
            // the first entry tells whether there are any results at all
            JSONObject firstObject = ja_1.getJSONObject(0);
            // Any MSG other than "true" means there are no result rows, so the empty message
            // replaces the list. LOGERR is kept in v_log_err only when it is not itself "true".
            if (!firstObject.getString("MSG").equalsIgnoreCase("true")) {
                Y_SystemInfo.txtNoItemsMsg.setVisibility(View.VISIBLE);
                Y_SystemInfo.linearLayout.setVisibility(View.GONE);
                if (!firstObject.getString("LOGERR").equalsIgnoreCase("true")) {
                    Y_SystemInfo.v_log_err = firstObject.getString("LOGERR");
                }
                return;
            }
            // Index 0 is both the status entry checked above and the first result row.
            for (int i = 0; i < ja_1.length(); i++) {
                JSONObject jsonObject = ja_1.getJSONObject(i);
                Y_SystemInfo.v_arr_1.add(jsonObject.getString("EXNO"));
                Y_SystemInfo.v_arr_2.add(jsonObject.getString("EXTYP"));
                Y_SystemInfo.v_arr_3.add(jsonObject.getString("SOLBTNSTS"));
                Y_SystemInfo.v_arr_4.add(jsonObject.getString("SOLBTNTTL"));
                Y_SystemInfo.v_arr_5.add(jsonObject.getString("MCODE"));
                Y_SystemInfo.v_arr_6.add(jsonObject.getString("REFID"));
                Y_SystemInfo.v_arr_7.add(jsonObject.getString("SHEETURL"));
                Y_SystemInfo.v_arr_8.add(jsonObject.getString("ANLYSURL"));
                Y_SystemInfo.v_arr_9.add(jsonObject.getString("SOLURL"));
                Y_SystemInfo.v_arr_revUrl.add(jsonObject.getString("REVURL"));
                Y_SystemInfo.v_arr_revTtl.add(jsonObject.getString("REVBTNTTL"));
                Y_SystemInfo.v_arr_ShowSolSet.add(jsonObject.getString("SHOWSOL"));

                try {
                    // MYSCORE must parse as an integer; zero or a negative value gives "(0.00%)".
                    // Otherwise score divided by max is shown to two decimals: MYSCORE "45" and
                    // MAX "60" give 45/60*100 = 75, shown as "(75.00%)". A non-integer MYSCORE
                    // such as "12.5" throws here, and the percentage is left blank.
                    if (Integer.parseInt(jsonObject.getString("MYSCORE")) <= 0) {
                        str_percent = "(0.00%)";
                    } else {
                        str_percent = "(" + String.format("%.2f", Float.parseFloat(jsonObject.getString("MYSCORE")) / Float.parseFloat(jsonObject.getString("MAX")) * 100) + "%)";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    str_percent = "";
                }

                // The group header joins its fields with "¡": exam number, the raw EXDT string,
                // then score/max and the percentage, for example "3¡<EXDT>¡45/60 (75.00%)". The
                // same string is this group's key in listDataChild.
                Y_SystemInfo.list_1.add(jsonObject.getString("EXNO") + "¡" + jsonObject.getString("EXDT") + "¡" + jsonObject.getString("MYSCORE") + "/" + jsonObject.getString("MAX") + " " + str_percent);

                // A new list is needed for each row because the map keeps this reference; reusing
                // one list would give every group the same children.
                Y_SystemInfo.list_2 = new ArrayList<>();

                Y_SystemInfo.list_2.add("Test Name ¡ " + jsonObject.getString("EXNM"));

                // A percentile of "0" is shown as NA.
                if (jsonObject.getString("PRTILE").equalsIgnoreCase("0"))
                    Y_SystemInfo.list_2.add("Percentile ¡ NA");
                else
                    Y_SystemInfo.list_2.add("Percentile ¡ " + jsonObject.getString("PRTILE") + "%");

                // A RANK of "0" shows NA. An empty EXSTCOUNT shows the bare rank, as in "Rank ¡
                // 7". Otherwise the rank is shown out of the count, as in "Rank ¡ 7/120".
                if (jsonObject.getString("RANK").equalsIgnoreCase("0"))
                    Y_SystemInfo.list_2.add("Rank ¡ NA");
                else if (jsonObject.getString("EXSTCOUNT") == null || jsonObject.getString("EXSTCOUNT").isEmpty() || jsonObject.getString("EXSTCOUNT").equalsIgnoreCase(""))
                    Y_SystemInfo.list_2.add("Rank ¡ " + jsonObject.getString("RANK"));
                else
                    Y_SystemInfo.list_2.add("Rank ¡ " + jsonObject.getString("RANK") + "/" + jsonObject.getString("EXSTCOUNT"));

                // Each RM entry adds one "SNM ¡ SMK" line. v_arr_10 and v_arr_11 are rebuilt for
                // every row and always grow together, so index k pairs a name with its mark. An
                // empty RM adds no lines.
                JSONArray RM = jsonObject.getJSONArray("RM");
                Y_SystemInfo.v_arr_10 = new ArrayList<>();
                Y_SystemInfo.v_arr_11 = new ArrayList<>();

                if (RM.length() > 0) {
                    for (int j = 0; j < RM.length(); j++) {
                        JSONObject jsonObject_1 = RM.getJSONObject(j);
                        Y_SystemInfo.v_arr_10.add(jsonObject_1.getString("SNM"));
                        Y_SystemInfo.v_arr_11.add(jsonObject_1.getString("SMK"));
                    }
                }

                for (int k = 0; k < Y_SystemInfo.v_arr_10.size(); k++) {
                    Y_SystemInfo.list_2.add(Y_SystemInfo.v_arr_10.get(k) + " ¡ " + Y_SystemInfo.v_arr_11.get(k));
                }

                // EXDT is parsed by the Date(String) constructor and reformatted as
                // day/month/two-digit year. A string that constructor cannot parse throws and ends
                // the whole render in the catch.
                Y_SystemInfo.list_2.add("Date ¡ " + new SimpleDateFormat("dd/MM/yy").format(new Date(jsonObject.getString("EXDT"))));

                // Because headers are map keys, two rows with identical header text leave only the
                // later row's children in the map.
                Y_SystemInfo.listDataChild.put(Y_SystemInfo.list_1.get(i), Y_SystemInfo.list_2);

            }

            // Reached only after every row has parsed, so a render that fails partway never sets a
            // new adapter.
            Y_SystemInfo.expandableListView.setAdapter(new ExpandableListAdapter());
            Y_SystemInfo.linearLayout.setVisibility(View.VISIBLE);
            Y_SystemInfo.txtNoItemsMsg.setVisibility(View.GONE);
            Y_SystemInfo.linearLayout.setBackgroundColor(Color.parseColor(Y_SystemInfo.context.getResources().getString(R.color.BGR_CONTENT)));

            // Setting the flag to "1" after a successful render stops onCreate from fetching
            // automatically the next time; commit writes synchronously.
            SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
            editor.putString("scorebooard_call", "1");
            editor.commit();
        } catch (Exception e) {
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case (REQUEST_CODE_EXTERNAL_PERMISSIONS):
                Map<String, Integer> perms = new HashMap<>();

                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Y_SystemInfo.StoragePerm = true;
                    if (Y_SystemInfo.lastExpandedPosition != -1 && Y_SystemInfo.Score_groupPosition != Y_SystemInfo.lastExpandedPosition) {
                        Y_SystemInfo.expandableListView.collapseGroup(Y_SystemInfo.lastExpandedPosition);
                    }
                    Y_SystemInfo.lastExpandedPosition = Y_SystemInfo.Score_groupPosition;
                } else {
                    // Permission Denied
                    Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied", Toast.LENGTH_SHORT).show();
                    Y_SystemInfo.StoragePerm = false;
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When GetClientHomeTestScreen is true, the home arrow restarts at S1_Test as the root of
        // a new task and finishes this screen, and every other item opens the "RESULT" help
        // dialog. When it is false, every item, home included, opens that dialog. The superclass
        // is called in all cases.
        if(new Y_SystemInfo().GetClientHomeTestScreen()){
            if (item.getItemId() == android.R.id.home) {
                Intent intent = new Intent(Y_SystemInfo.context, S1_Test.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Y_SystemInfo.context.startActivity(intent);
                ((AppCompatActivity) Y_SystemInfo.context).finish();
            } else {
                Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "RESULT");
            }
        }else{
            Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "RESULT");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The same split as the home arrow: either S1_Test becomes the root of a new task, or the
        // normal back action runs followed by go_back.
        if(new Y_SystemInfo().GetClientHomeTestScreen()){
            Intent intent = new Intent(Y_SystemInfo.context, S1_Test.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Y_SystemInfo.context.startActivity(intent);
            ((AppCompatActivity) Y_SystemInfo.context).finish();
        }else{
            super.onBackPressed();
            Y_SystemInfo.constant_data_file.go_back();
        }
    }

    // *** F0_OPEN_ADS_URL...*** //
    public void HeaderClick(View view) {
        // Opens the header ad in Y_WebView only when its URL is non-empty; the landing tag, return
        // context, URL and title fields are all filled before the activity starts. Exceptions are
        // printed and ignored.
        try{
            if (Y_SystemInfo.v_HEADER_ADS_URL != null && !Y_SystemInfo.v_HEADER_ADS_URL.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_URL.equalsIgnoreCase("")) {
                Y_SystemInfo.v_landHome = "RESULTS";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_HEADER_ADS_URL;
                Y_SystemInfo.WebViewSub = "Ads: Scores";
                startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    // *** F0_OPEN_ADS_URL...*** //
    public void FooterClick(View view) {
        // Mirrors the header handler, using the footer URL and the same "Ads: Scores" title.
        try{
            if (Y_SystemInfo.v_FOOTER_ADS_URL != null && !Y_SystemInfo.v_FOOTER_ADS_URL.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_URL.equalsIgnoreCase("")) {
                Y_SystemInfo.v_landHome = "RESULTS";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_FOOTER_ADS_URL;
                Y_SystemInfo.WebViewSub = "Ads: Scores";
                startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
