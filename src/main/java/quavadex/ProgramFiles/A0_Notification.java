/*
 * Shows the notifications cached in a local SQLite table, filtered as recent, archived or by
 * category, and lets the member answer any notification that carries an issue id. onCreate loads
 * shared preferences into static fields of Y_SystemInfo, which every method here reads and writes
 * as shared state, then calls BTNCLICK. BTNCLICK styles the filter buttons and records the filter,
 * getTableData turns that filter into a query and fills the static lists, and populate_listview
 * copies those lists into a CustomAdapter. A swipe, or a stored "notification_call" of "0", runs
 * call_api, which starts Async_Notification when a network is available. Tapping an issue row
 * opens a dialog that stores the typed resolution and starts Async_IssueResolution_Submit.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_IssueResolution_Submit;
import quavadex.ApiFile.Async_Notification;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * An activity whose filter state lives in Y_SystemInfo rather than in instance fields, so the
 * chosen filter outlives this object while the process runs.
 */
public class A0_Notification extends AppCompatActivity {
    /**
     * These two buttons are restyled together on every BTNCLICK, so the highlighted one always
     * matches the filter just applied.
     */
    Button btnRecent, btnArchive;
    Spinner  ddlCategory;

    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // assign all variables related to context & shared_preferences_file
        Y_SystemInfo.context=this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        // The theme is applied before setContentView so the layout inflated on the next line picks
        // it up. A missing "ThemeType" key passes an empty string.
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.a0_layout_notification);

        // assign all variables related to UI components
        Y_SystemInfo.NotifListView=findViewById(R.id.NotificationDataListView);
        btnRecent=findViewById(R.id.btnRecent);
        btnArchive=findViewById(R.id.btnArchive);
        ddlCategory=findViewById(R.id.ddlCategory);


        // assign all variables related to app_session_data
        Y_SystemInfo.v_appName = Y_SystemInfo.sharedPreferences.getString("appNM", "");

        // assign all variables related to shared preferences
        Y_SystemInfo.sharedPreferences = Y_SystemInfo.context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        // The same "user_data" file is read again here; the values below default to empty strings
        // when the keys are absent.
        Y_SystemInfo.v_CNAME = Y_SystemInfo.sharedPreferences.getString("cname", "");
        Y_SystemInfo.v_mid= Y_SystemInfo.sharedPreferences.getString("mid", "");
        // Both fields read "notification_call". Only the value "0" triggers the fetch in onCreate,
        // so an empty or "1" value shows only local data.
        Y_SystemInfo.v_call_api= Y_SystemInfo.sharedPreferences.getString("notification_call", "");
        Y_SystemInfo.v_call_notSer_api= Y_SystemInfo.sharedPreferences.getString("notification_call", "");

        // assign all variables related to app_SQLite data
        Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE,null);
        // IF NOT EXISTS keeps rows from earlier runs. In this class, c3 is the category, c2
        // chooses the legend colour, c1 holds an issue id and foldt is the date that the recent
        // and archive filters test.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS notification(notid INTEGER,  mid INTEGER, foldt varchar, remark varchar, c1 varchar, c2 varchar, c3 varchar, grpnm varchar, responseData varchar);");

        // assign current class context
        Y_SystemInfo.context=this;

        // assign custom action_bar
        Y_SystemInfo.actionBar = getSupportActionBar();
        // Sets the action bar title through the shared helper, using the actionBar field assigned
        // just above.
        Y_SystemInfo.constant_data_file.set_ActionBar("Notifications", "");

        // Fill Header & Footer Ads
        new Y_SystemInfo().FillAdsData("Notification");

        // Fill Category Drop-Down List
        fillCategoryDDL();

        // Default to {Recent}, then show the active filter
        if (Y_SystemInfo.v_ActiveBtn == null) {
            // v_ActiveBtn is static, so it is null only on the first open; after that, reopening
            // the screen restores the last filter.
            Y_SystemInfo.v_ActiveBtn = "RECENT";
        }

        // Draws the list from local rows before any network fetch, and before the listeners below
        // exist, so this first render does not depend on them.
        BTNCLICK(Y_SystemInfo.v_ActiveBtn);

        // On Click handler for {Recent}
        btnRecent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Y_SystemInfo.v_ActiveBtn = "RECENT";
                BTNCLICK("RECENT");
            }
         });

        // On Click handler for {Archive}
        btnArchive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Y_SystemInfo.v_ActiveBtn = "ARCHIVE";
                BTNCLICK("ARCHIVE");
            }
        });

        // On selectedItem handler for {Category}
        ddlCategory.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "-Category-" placeholder that fillCategoryDDL inserts.
                // Selecting it, including the reset made by BTNCLICK, leaves the current filter in
                // place.
                if (ddlCategory.getSelectedItemPosition()!=0)
                {
                    Y_SystemInfo.v_ActiveBtn = "CATEGORY";
                    // The spinner adapter is built on v_arr_Distinctc3 itself, so the spinner
                    // position indexes the same list, placeholder included.
                    Y_SystemInfo.v_Sel_Category= Y_SystemInfo.v_arr_Distinctc3.get(position);
                    BTNCLICK("CATEGORY");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //Swipe Refresh
        Y_SystemInfo.mSwipeRefreshLayout = findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);

        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The flag is raised before call_api, so it is already set when the
                        // swipe-started fetch begins.
                        Y_SystemInfo.v_swipNotSer = 1;
                        call_api();
                    }
                }
        );
        // As J0_Profile does with profile_call: "0" (set at login) fetches on open.
        if (Y_SystemInfo.v_call_api.equalsIgnoreCase("0")) {
            // A stored "0" means a fetch is pending. getTableData writes "1" once local rows load,
            // which stops a reopen from fetching again.
            call_api();
        }

        Y_SystemInfo.v_from_screen = "41";
        // Cleared on open and set to 1 again in onBackPressed.
        Y_SystemInfo.v_callNotify = 0;

        // Clear shown notifications, then MemberShip Info
        NotificationManagerCompat.from(getApplicationContext()).cancelAll();
        // Status-bar notifications for the app are cancelled here, and the member info text is
        // filled by the shared helper.
        TextView txtMemberInfo = findViewById(R.id.txtMemberInfo);
        new  Y_SystemInfo().MemberInfo(txtMemberInfo);
    }

    /**
     * Resets both buttons to the tab style, then highlights only the one named by v_action. For
     * "CATEGORY" neither button is highlighted, because that case has no branch.
     */
    public void BTNCLICK(String v_action){
        // Filters
        btnRecent.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        btnArchive.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        btnRecent.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        btnArchive.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));

        switch (v_action) {
            case "RECENT": {
                // For recent or archive, the spinner is moved back to its placeholder so it does
                // not show a stale category. The listener ignores position 0, so this does not
                // start a category reload.
                if (ddlCategory.getSelectedItemPosition()!= 0){
                    ddlCategory.setSelection(0);
                }
                btnRecent.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                btnRecent.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;
            }
            case "ARCHIVE": {
                if (ddlCategory.getSelectedItemPosition()!= 0){
                    ddlCategory.setSelection(0);
                }
                btnArchive.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                btnArchive.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;
            }
        }

        // getTableData reads v_selAction to pick its query, so it must be set before the call
        // below.
        Y_SystemInfo.v_selDate = v_action;
        Y_SystemInfo.v_selAction = v_action;
        getTableData();
    }

    /**
     * Needs network to fetch. Otherwise it falls back to the local recent list, stops the swipe
     * spinner and shows the no-refresh toast. Any exception is only printed.
     */
    void call_api(){
        try {
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                // The dialog is created here and dismissed in the CustomAdapter constructor once
                // the list is rebuilt.
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                // The fetch is started by constructing Async_Notification; no reference to it is
                // kept.
                new Async_Notification();
            } else {

                // The recent list is drawn but v_ActiveBtn is not changed, so the next open still
                // restores the stored filter.
                BTNCLICK("RECENT");
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the category list from the distinct c3 values, sorted, each trimmed after DISTINCT is
     * applied. So values that differ only by surrounding spaces appear twice. When the table is
     * empty the list stays cleared and no adapter is set.
     */
    public void fillCategoryDDL(){
        try {
            Y_SystemInfo.v_arr_Distinctc3.clear();
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery("Select distinct c3 from notification order by c3 ", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Y_SystemInfo.v_arr_Distinctc3.add(cursor.getString(cursor.getColumnIndex("c3")).trim());
                    cursor.moveToNext();
                }
                cursor.close();
                // Inserted after the loop so index 0 is the placeholder and real categories start
                // at 1, which matches the position check in the spinner listener.
                Y_SystemInfo.v_arr_Distinctc3.add(0, "-Category-");
                ddlCategory.setAdapter(new ArrayAdapter(Y_SystemInfo.context, android.R.layout.simple_spinner_dropdown_item, Y_SystemInfo.v_arr_Distinctc3));
            } else {
                cursor.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SimpleDateFormat")
    public void getTableData(){
        try {
            // Array Initialize
            Y_SystemInfo.v_arr_notid.clear();
            Y_SystemInfo.v_arr_foldt.clear();
            Y_SystemInfo.v_arr_remark.clear();
            Y_SystemInfo.v_arr_c1.clear();
            Y_SystemInfo.v_arr_c2.clear();
            Y_SystemInfo.v_arr_c3.clear();
            Y_SystemInfo.v_arLenCount=0;

            // This default, every row with a non-zero notid, is kept when v_selAction matches none
            // of the three filters.
            String query="Select * from notification where notid<>0 ",date;
            //Calendar used to get today's datetime
            Calendar c = Calendar.getInstance();
            Date date_ob = c.getTime();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            date = df.format(date_ob);

            if (Y_SystemInfo.v_selAction.equalsIgnoreCase("RECENT")) {
                // Inclusive on both ends, so "recent" spans eight calendar days: today and the
                // seven before it. Rows dated after today match neither this nor the archive
                // query.
                query= "Select * from notification where notid<>0 and date(foldt) between date('" + date + "','-7 day') and date('" + date + "') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("ARCHIVE")) {
                // Strictly before today minus seven days, so no row is both recent and archived. A
                // foldt that date() cannot parse yields NULL and matches neither filter.
                query = "Select * from notification where notid<>0 and date(foldt) < date('" + date + "','-7 day') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("CATEGORY")) {
                // quotes in the category are doubled so the SQL literal stays intact
                query= "Select * from notification where notid<>0 and c3 in('"+String.valueOf(Y_SystemInfo.v_Sel_Category).replace("'", "''")+"') ";
            }

            // Appended to every branch, so the highest notid is listed first.
            query=query + "order by notid desc";

            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(query, null);
            // Only a non-empty result rebuilds the adapter and marks local data as loaded. An
            // empty result clears the list and asks for a swipe refresh.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Fill Array List
                    Y_SystemInfo.v_arr_notid.add(cursor.getString(cursor.getColumnIndex("notid")));
                    Y_SystemInfo.v_arr_foldt.add(cursor.getString(cursor.getColumnIndex("foldt")));
                    Y_SystemInfo.v_arr_remark.add(cursor.getString(cursor.getColumnIndex("remark")));
                    Y_SystemInfo.v_arr_c1.add(cursor.getString(cursor.getColumnIndex("c1")));
                    Y_SystemInfo.v_arr_c2.add(cursor.getString(cursor.getColumnIndex("c2")));
                    Y_SystemInfo.v_arr_c3.add(cursor.getString(cursor.getColumnIndex("c3")));

                    cursor.moveToNext();
                }
                populate_listview();

                // Close Cursor
                cursor.close();


                // A stored "1" stops the next onCreate from fetching automatically.
                // reset_sh_value("1") below writes the same value again and does not fetch,
                // because it only calls the API for "0".
                SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                editor.putString("notification_call", "1");
                editor.commit();

                reset_sh_value("1");

            } else {
                // Close Cursor
                cursor.close();

                Y_SystemInfo.NotifListView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe to Refresh.", Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e) {
            // Stops the swipe spinner so a failed reload does not leave it running.
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }
    /**
     * Copies remarks, ids, dates and categories into new lists for the adapter, adds the header
     * and footer ad views, and sets the adapter. With no remarks it builds one placeholder row, so
     * the adapter still has a row to show the no-data message in.
     */
    void populate_listview() {
        try {
            // Arraylist to hold result
            ArrayList<String> result = new ArrayList<>();
            ArrayList<String> notID = new ArrayList<>();
            ArrayList<String> category = new ArrayList<>();
            ArrayList<String> foldt = new ArrayList<>();


            View headerView, footerView;
            ImageButton adsHeaderImg, adsFooterImg;
            LayoutInflater inflater;

            try {
                if (Y_SystemInfo.v_arr_remark.size() == 0) {
                    result.add("No Items to show in this List!");
                    notID.add("0");
                    category.add("0");
                    foldt.add("0");
                }


                for (int i = 0; i < Y_SystemInfo.v_arr_remark.size(); i++) {
                    result.add(Y_SystemInfo.v_arr_remark.get(i));
                    notID.add(Y_SystemInfo.v_arr_notid.get(i));
                    foldt.add(Y_SystemInfo.v_arr_foldt.get(i));
                    category.add(Y_SystemInfo.v_arr_c3.get(i));
                }

                try
                {
                    // Runs when at least one ad image string is non-empty. Both views are inflated
                    // afresh on each call and start hidden, and each is shown only when its own
                    // image decodes.
                    if ((Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase("")) || (Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase(""))) {
                        inflater = LayoutInflater.from(Y_SystemInfo.context);
                        headerView = inflater.inflate(R.layout.lib_headerimg, null, false);
                        footerView = inflater.inflate(R.layout.lib_footerimg, null, false);

                        adsHeaderImg = headerView.findViewById(R.id.adsHeaderImg);
                        adsFooterImg = footerView.findViewById(R.id.adsFooterImg);

                        adsHeaderImg.setVisibility(View.GONE);
                        adsFooterImg.setVisibility(View.GONE);

                        if (Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase("")) {
                            // Base64.DEFAULT decodes the stored text into the bytes that
                            // BitmapFactory turns into the ad image.
                            byte[] bytes = Base64.decode(Y_SystemInfo.v_HEADER_ADS_BASE64, Base64.DEFAULT);
                            adsHeaderImg.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                            adsHeaderImg.setVisibility(View.VISIBLE);
                        }


                        if (Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase("")) {
                            byte[] bytes = Base64.decode(Y_SystemInfo.v_FOOTER_ADS_BASE64, Base64.DEFAULT);
                            adsFooterImg.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                            adsFooterImg.setVisibility(View.VISIBLE);
                        }


                        headerView.setClickable(true);
                        footerView.setClickable(true);

                        // Adds a header only while the list has none, so repeated reloads do not
                        // stack headers. Passing false makes the header row unselectable.
                        if (Y_SystemInfo.NotifListView.getHeaderViewsCount() == 0) {
                            Y_SystemInfo.NotifListView.addHeaderView(headerView, null, false);
                        } else {
                            Y_SystemInfo.NotifListView.removeHeaderView(headerView);
                        }
                        if (Y_SystemInfo.NotifListView.getFooterViewsCount() == 0) {
                            Y_SystemInfo.NotifListView.addFooterView(footerView, null, false);
                        } else {
                            Y_SystemInfo.NotifListView.removeFooterView(footerView);
                        }
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
                //Pass the lists to the CustomAdapter Class
                if (result.size() > 0) {
                    Y_SystemInfo.NotifListView.setAdapter(new CustomAdapter(result, notID, category, foldt));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens the header ad link in Y_WebView when a URL is set. The page, return context and title
     * are placed in shared static fields before the activity starts, since the intent carries no
     * extras.
     */
    public void HeaderClick(View v)  {
        try {
            if (Y_SystemInfo.v_HEADER_ADS_URL != null && !Y_SystemInfo.v_HEADER_ADS_URL.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_URL.equalsIgnoreCase("")) {
                Y_SystemInfo.v_landHome = "NOTIFICATION";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_HEADER_ADS_URL;
                Y_SystemInfo.WebViewSub = "Ads: Notification";
                Intent y_webView = new Intent(Y_SystemInfo.context, Y_WebView.class);
                startActivity(y_webView);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same flow as HeaderClick, using the footer ad URL.
     */
    public void FooterClick(View v)  {
        try {
            if (Y_SystemInfo.v_FOOTER_ADS_URL != null && !Y_SystemInfo.v_FOOTER_ADS_URL.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_URL.equalsIgnoreCase("")) {
                Y_SystemInfo.v_landHome = "NOTIFICATION";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_FOOTER_ADS_URL;
                Y_SystemInfo.WebViewSub = "Ads: Notification";
                Intent y_webView = new Intent(Y_SystemInfo.context, Y_WebView.class);
                startActivity(y_webView);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }


    //Custom Adapter Class
    public class CustomAdapter extends BaseAdapter {
        /**
         * The four lists are index-aligned: position i in each describes the same notification
         * row.
         */
        ArrayList<String> result, notID, category, foldt;
        // Constructor
        public CustomAdapter(ArrayList<String> v_result, ArrayList<String> v_notID, ArrayList<String> v_category, ArrayList<String> v_foldt) {
            result = v_result;
            notID = v_notID;
            category = v_category;
            foldt = v_foldt;

            // The inflater field below is initialised to null first, because Java runs field
            // initialisers before the constructor body, so this assignment is the value getView
            // uses.
            inflater = (LayoutInflater) Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            try
            {
                // If no progress dialog was ever created, the exception is caught and printed, and
                // the adapter is still built.
                Y_SystemInfo.progressDialog.dismiss();
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            return result.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the row data; nothing here reads items back through the
            // adapter.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private LayoutInflater inflater = null;

        @Override
        public boolean isEnabled(int position) {
            // Every row is disabled as a list item, so the ListView draws no selection. Issue rows
            // respond through their own click listener set in getView.
            return false;
        }


        public class Holder {
            TextView lgnd, ttlDate, title, txtNoDataMsg;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so each call inflates a new row and a new holder.
            Holder holder = new Holder();
            View vi = inflater.inflate(R.layout.a0_row_notification, null);

            try
            {

                holder.lgnd = vi.findViewById(R.id.lgndColorTxt);
                holder.ttlDate = vi.findViewById(R.id.ttlDate);
                holder.title = vi.findViewById(R.id.title);

                holder.txtNoDataMsg = vi.findViewById(R.id.txtNoDataMsg);

                holder.txtNoDataMsg.setVisibility(View.GONE);

                // Tests the static remark list rather than this adapter's lists; it is empty
                // exactly when the placeholder row was built.
                if(Y_SystemInfo.v_arr_remark.size()==0){
                    holder.txtNoDataMsg.setVisibility(View.VISIBLE);
                    holder.lgnd.setVisibility(View.GONE);
                    holder.ttlDate.setVisibility(View.GONE);
                    holder.title.setVisibility(View.GONE);
                }
                else {
                    holder.lgnd.setVisibility(View.VISIBLE);
                    holder.ttlDate.setVisibility(View.VISIBLE);
                    holder.title.setVisibility(View.VISIBLE);

                    final String msg = result.get(position);
                    final String notID1 = notID.get(position);
                    final String categorys = category.get(position);
                    final String foldt1 = foldt.get(position);
                    String[] strTmp = notID1.split(":");
                    String dateTime =new Y_SystemInfo().ConvertDateTimeFormat(foldt1);

                    // TITLE
                    holder.title.setText(Html.fromHtml(msg));

                    // DATETIME & CATEGORY
                    holder.ttlDate.setText(dateTime + "  " + categorys);

                    // LGND COLOR
                    if (!Y_SystemInfo.v_arr_c2.get(position).equalsIgnoreCase("")) {
                        switch (Y_SystemInfo.v_arr_c2.get(position).toUpperCase()) {
                            case "GROUP": {
                                holder.lgnd.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_NOTIFICATION_COMMON));
                                break;
                            }
                            case "PARENT": {
                                holder.lgnd.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_NOTIFICATION_PARENT));
                                break;
                            }
                            case "SYSTEM": {
                                holder.lgnd.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_NOTIFICATION_SYSTEM));
                                break;
                            }
                            default: {
                                holder.lgnd.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_NOTIFICATION_INDIVIDUAL));
                                break;
                            }
                        }
                    }

                    // A notice about a help-desk issue (c1 = its id) takes the member's resolution.
                    final String issue = Y_SystemInfo.v_arr_c1.get(position);
                    // Only rows with a non-empty c1 get a click listener; the id is stored in
                    // shared state before the dialog opens.
                    if (issue != null && !issue.isEmpty()) {
                        vi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Y_SystemInfo.issueID = issue;
                                open_submit_dialog();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return vi;
        }
    }


    /**
     * Shows a titleless dialog for the resolution text. Tapping the field clears its error. Submit
     * stores the text in Y_SystemInfo.resolution, then either starts Async_IssueResolution_Submit
     * and closes the dialog, or, with no network, shows a message and leaves the dialog open.
     */
    void open_submit_dialog() {
        try {
            final Dialog dialog = new Dialog(Y_SystemInfo.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.k1_resolution_submit_dialog);
            final Button button = (Button) dialog.findViewById(R.id.submit_btn);
            final EditText issue_edittext = (EditText) dialog.findViewById(R.id.resol_edittext);
            issue_edittext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    issue_edittext.setError(null);

                }
            });
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Y_SystemInfo.resolution = issue_edittext.getText().toString();
                    // Only an empty string is rejected here; text made of spaces alone has a
                    // length above zero and is sent.
                    if (Y_SystemInfo.resolution.length() > 0) {
                        //Check Network connection
                        if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                            Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                            Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                            new Async_IssueResolution_Submit();
                            dialog.dismiss();
                        } else
                            Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                    } else
                        issue_edittext.setError("Field cannot be empty");

                }
            });
            dialog.show();

        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Stores the given value under "notification_call"; commit writes it synchronously. Only "0"
     * also starts a fetch, so callers can mark data as stale and reload in one step.
     */
    public  void reset_sh_value(String v_reset_value){
        try {

                SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                editor.putString("notification_call", v_reset_value);
                editor.commit();

                if(v_reset_value.equalsIgnoreCase("0")){
                    call_api();
                }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }


    // method for new menu to work
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if(item.getItemId()==android.R.id.home)
        {
            // Pressing home recounts notifications through the helper before help-dialog handling
            // runs.
            new Y_Constant_Data_File().getCount("NOTIFICATION");
        }
        // Called for every menu item, home included; the helper receives the item id and the
        // screen name.
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "Notification");
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // The flags are set before the count and the back navigation, so both run with the updated
        // values. v_callNotify is set to 1 here, the reverse of the 0 set in onCreate.
        Y_SystemInfo.v_callNotify = 1;
        Y_SystemInfo.v_callNotServ = 0;
        new Y_Constant_Data_File().getCount("NOTIFICATION");
        super.onBackPressed();
        // go_back runs after super.onBackPressed, once this activity has begun finishing.
        Y_SystemInfo.constant_data_file.go_back();
    }
}
