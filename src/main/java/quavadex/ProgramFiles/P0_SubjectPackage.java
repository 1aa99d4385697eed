/*
 * Shows the subject packages of the current package as a tappable list, built from a JSON response
 * cached in the local SQLite table subjectpackage. At startup, show_data reads the cache,
 * display_data parses it into the shared ID and name lists in Y_SystemInfo, and populate_listview
 * builds the ListView, adding base64 ad images as a header and footer. A swipe-to-refresh goes
 * through call_api, which starts Async_SubjectPackage when online or reloads the cache when
 * offline. Tapping a row stores the chosen ID and name in shared state and preferences, then opens
 * P1_Package. Nearly all state lives in static fields of Y_SystemInfo that other screens also
 * read.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_SubjectPackage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class P0_SubjectPackage extends AppCompatActivity {
    /**
     * Time of the last accepted row tap. It is shared by every row, so a fast tap on a different
     * row is also ignored.
     */
    private long mLastClickTime = 0;
    TextView txtSubNM;Spinner ddlMonth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The shared context is set before any Y_SystemInfo helper runs, because those helpers
        // read it instead of taking this activity as an argument.
        super.onCreate(savedInstanceState);Y_SystemInfo.context = this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.p0_layout_subjectpackage);
        Y_SystemInfo.context = this;Y_SystemInfo.v_ActivePackageBtn = null;
        Y_SystemInfo.actionBar = getSupportActionBar();
        // The literal text "null", in any case, counts as no package name. For example, "Maths"
        // gives the title "Package: Maths", while "NULL" gives just "Package".
        if (!Y_SystemInfo.v_SPACKAGENM.equalsIgnoreCase("null"))Y_SystemInfo.constant_data_file.set_ActionBar("Package: "+Y_SystemInfo.v_SPACKAGENM, ""); else Y_SystemInfo.constant_data_file.set_ActionBar("Package", "");
        Y_SystemInfo.P0SubjectPackageLstView = findViewById(R.id.P0SubjectPackageListView);
        // Find value which is store in preferences //
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");
        txtSubNM = findViewById(R.id.txtSubNM);
        // The table is created if it is absent before show_data queries it, so a first run gets an
        // empty result instead of an error.
        Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", MODE_PRIVATE, null);
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectpackage(subid VARCHAR, subnm VARCHAR, response_data VARCHAR);");
        Y_SystemInfo.mSwipeRefreshLayout = findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        // Pulling down the list always goes through call_api, which chooses between the network
        // and the cache.
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() { call_api();
        }
        });
        //// Fill Ads Data //////
        new Y_SystemInfo().FillAdsData("Package");
        // The first display uses only cached data; the network is contacted only on a swipe.
        show_data();
                // Display Username code //
                TextView txtMemberInfo = findViewById(R.id.txtMemberInfo);
        new Y_SystemInfo().MemberInfo(txtMemberInfo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) { MenuInflater menuInflater = getMenuInflater();menuInflater.inflate(R.menu.menu_help_icon, menu);
       return super.onCreateOptionsMenu(menu); }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       // The home button also calls getCount for the home section. The help dialog call then
       // receives every selected item id, not just the home id.
       if (item.getItemId() == android.R.id.home) { new Y_Constant_Data_File().getCount(Y_SystemInfo.v_HOMESECTION);
     } Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(),"PackageSubject");
        return super.onOptionsItemSelected(item); }

   /**
    * When online, this creates the shared progress dialog, which the CustomAdapter constructor
    * dismisses, sets the swipe flag and constructs Async_SubjectPackage. When offline, it
    * redisplays the cache, stops the refresh spinner and shows the no-refresh toast.
    */
   void call_api() {  try { if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
           Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
           Y_SystemInfo.progressDialog.setMessage("Please Wait...");
           Y_SystemInfo.v_CallSubjectApiSwip = "CallSubjectApiSwip";
          new Async_SubjectPackage();
         } else { show_data();
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
         } } catch (Exception e) { e.printStackTrace(); } }

// !----------------------------- Methods -----------------------------! //
    void show_data() { Cursor curAllRecord;
    // Each row overwrites v_responseSubjectPackage, so only the last row in subnm order is used.
    // With rows "Art" and "Maths", the response stored with "Maths" is displayed.
    try { curAllRecord = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from subjectpackage order by subnm", null);
            if (curAllRecord.getCount() > 0) { while (curAllRecord.moveToNext()) {
                Y_SystemInfo.v_responseSubjectPackage = curAllRecord.getString(curAllRecord.getColumnIndex("response_data")); }
                display_data(); curAllRecord.close();
            } else { curAllRecord.close(); Y_SystemInfo.P0SubjectPackageLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show(); }
               }
        catch (Exception e) { e.printStackTrace(); } }

     // Display Subject List //
    public void display_data() {
       try {
              // Both shared lists are cleared first, so each redisplay replaces the rows instead
              // of appending duplicates.
              Y_SystemInfo.v_arr_SUBPACKAGEID.clear();
              Y_SystemInfo.v_arr_SUBPACKAGENM.clear();
                // A null response throws here; the catch below stops the spinner and shows the
                // no-record toast.
                if (Y_SystemInfo.v_responseSubjectPackage.equalsIgnoreCase("")) { Y_SystemInfo.P0SubjectPackageLstView.setAdapter(null);
                    Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                    return; }
                JSONObject responseJSON = new JSONObject(Y_SystemInfo.v_responseSubjectPackage);
                JSONArray subjectArray = responseJSON.getJSONArray("GETSUBJECTS_20719");
                // Only the first element's MSG decides the outcome. An empty array makes
                // getJSONObject(0) throw, which goes to the catch.
                JSONObject jsonobjectOne = subjectArray.getJSONObject(0);
                // When MSG is "true", every element, including the first, adds its SUBID and SUBNM
                // at the same index. Otherwise MSG is shown as a toast, and LOGERR is stored in
                // v_log_err unless it is "true".
                if (jsonobjectOne.getString("MSG").equalsIgnoreCase("true")) {
            for (int i = 0; i < subjectArray.length(); i++) {
            JSONObject jsonobject = subjectArray.getJSONObject(i);
           Y_SystemInfo.v_arr_SUBPACKAGEID.add(jsonobject.getString("SUBID"));
           Y_SystemInfo.v_arr_SUBPACKAGENM.add(jsonobject.getString("SUBNM")); }
            populate_listview();
        } else { Toast.makeText(Y_SystemInfo.context, jsonobjectOne.getString("MSG").toString(), Toast.LENGTH_LONG).show(); if (!jsonobjectOne.getString("LOGERR").equalsIgnoreCase("true"))Y_SystemInfo.v_log_err=jsonobjectOne.getString("LOGERR"); }
          } catch (Exception e) { Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false); Y_SystemInfo.constant_data_file.no_record_toast(Y_SystemInfo.context); e.printStackTrace(); } }

    void populate_listview() { try { ArrayList<String> arrSubjectName; ArrayList<String> arrSubjectID;
        arrSubjectName = new ArrayList<>();arrSubjectID = new ArrayList<>();
        // With no subjects, one placeholder row with ID "0" is added, so the adapter still has a
        // row; getView then shows its no-data message instead.
        if (Y_SystemInfo.v_arr_SUBPACKAGEID.size() == 0) {
            // exID/value should not be empty //
            arrSubjectName.add("No Items to show in this List!");
            arrSubjectID.add("0"); }
        for (int i = 0; i < Y_SystemInfo.v_arr_SUBPACKAGEID.size(); i++) {
            arrSubjectName.add(Y_SystemInfo.v_arr_SUBPACKAGENM.get(i));
            arrSubjectID.add(Y_SystemInfo.v_arr_SUBPACKAGEID.get(i)); }
        // The ad views are built only when at least one ad image string is non-empty. Each image
        // stays hidden unless its own string decodes into it.
        try{ if ((Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase(""))
                || (Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase(""))) {
            // When ads data is not empty then display ads data
            View headerImgView = LayoutInflater.from(Y_SystemInfo.context).inflate(R.layout.lib_headerimg, null, false);
            View footerImgView = LayoutInflater.from(Y_SystemInfo.context).inflate(R.layout.lib_footerimg, null, false);
            ImageButton headerImg = headerImgView.findViewById(R.id.adsHeaderImg);
            ImageButton footerImg = footerImgView.findViewById(R.id.adsFooterImg);
            headerImg.setVisibility(View.GONE); footerImg.setVisibility(View.GONE);
            if ((Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase(""))) {
                byte[] decodedString = Base64.decode(Y_SystemInfo.v_HEADER_ADS_BASE64, Base64.DEFAULT);
                headerImg.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length)); headerImg.setVisibility(View.VISIBLE);
            } if ((Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase(""))) {
                byte[] decodedString = Base64.decode(Y_SystemInfo.v_FOOTER_ADS_BASE64, Base64.DEFAULT);
                footerImg.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length)); footerImg.setVisibility(View.VISIBLE); }
            // Both ad views are attached as non-selectable list rows; HeaderClick and FooterClick
            // handle taps on the images.
            headerImgView.setClickable(true); footerImgView.setClickable(true);
            // A header is added only when the list has none, and the same holds for the footer.
            // Repeated refreshes therefore keep the first ad views, and the newly inflated ones
            // are never shown.
            if (Y_SystemInfo.P0SubjectPackageLstView.getHeaderViewsCount() == 0) Y_SystemInfo.P0SubjectPackageLstView.addHeaderView(headerImgView, null, false); else Y_SystemInfo.P0SubjectPackageLstView.removeHeaderView(headerImgView);
            if (Y_SystemInfo.P0SubjectPackageLstView.getFooterViewsCount() == 0) Y_SystemInfo.P0SubjectPackageLstView.addFooterView(footerImgView, null, false); else Y_SystemInfo.P0SubjectPackageLstView.removeFooterView(footerImgView); } }
        catch (Exception e) { e.printStackTrace(); }
        // Now Prepare for listview
        if (arrSubjectName.size() > 0) Y_SystemInfo.P0SubjectPackageLstView.setAdapter(new CustomAdapter(arrSubjectName, arrSubjectID)); }
        catch (Exception e) { e.printStackTrace(); } }

       /**
        * Opens Y_WebView only when a header ad URL is set. It first records the return screen, the
        * return context, the URL and the title in shared state, which the web view screen reads
        * from there.
        */
       public void HeaderClick(View view) { try{
      if (Y_SystemInfo.v_HEADER_ADS_URL!=null&& !Y_SystemInfo.v_HEADER_ADS_URL.isEmpty()&& !Y_SystemInfo.v_HEADER_ADS_URL.equalsIgnoreCase("")) { Y_SystemInfo.v_landHome="SUBJECTPACKAGE"; Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
        Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_HEADER_ADS_URL;Y_SystemInfo.WebViewSub = "Ads: Package";
       Intent intent = new Intent(Y_SystemInfo.context, Y_WebView.class); startActivity(intent); } } catch (Exception e) { e.printStackTrace(); } }


     /**
      * Same as HeaderClick, but for the footer ad URL.
      */
     public void FooterClick(View view) { try{
      if (Y_SystemInfo.v_FOOTER_ADS_URL!=null&& !Y_SystemInfo.v_FOOTER_ADS_URL.isEmpty()&& !Y_SystemInfo.v_FOOTER_ADS_URL.equalsIgnoreCase("")) { Y_SystemInfo.v_landHome="SUBJECTPACKAGE"; Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
        Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_FOOTER_ADS_URL;Y_SystemInfo.WebViewSub = "Ads: Package";
       Intent intent = new Intent(Y_SystemInfo.context, Y_WebView.class); startActivity(intent); } } catch (Exception e) { e.printStackTrace(); } }

     /**
      * result holds the display names and exID holds the matching IDs, index by index; both are
      * copies made by populate_listview.
      */
     public class CustomAdapter extends BaseAdapter { ArrayList<String> result;ArrayList<String> exID;
   private LayoutInflater inflater = null;
      public CustomAdapter(ArrayList<String> result1, ArrayList<String> exID1) { result = result1;exID = exID1;
        inflater = ( LayoutInflater )Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Building the adapter ends the loading dialog. If call_api never created the dialog, the
        // exception is caught and ignored.
        try { Y_SystemInfo.progressDialog.dismiss(); } catch (Exception e) { e.printStackTrace(); }}
      @Override
      public int getCount() { return result.size(); }
      /**
       * Returns the position itself, not the name; clicks read data through the row id instead.
       */
      @Override
      public Object getItem(int position) { return position; }
      public class Holder { TextView title;TextView txtNoDataMsg; }
      @Override
      public long getItemId(int position) {return position; }
      @Override
      public View getView(final int position, View convertView, ViewGroup parent) { Holder holder = new Holder();
          View rowView = inflater.inflate(R.layout.p0_row_subjectpackage, null);
         try { holder.title = (TextView) rowView.findViewById(R.id.title);
             holder.txtNoDataMsg=rowView.findViewById(R.id.txtNoDataMsg);holder.txtNoDataMsg.setVisibility(View.GONE);
             // The placeholder check uses the shared ID list, not this adapter's lists, so an
             // empty fetch shows txtNoDataMsg and hides the title.
             if (Y_SystemInfo.v_arr_SUBPACKAGEID.size()==0){holder.txtNoDataMsg.setVisibility(View.VISIBLE);holder.title.setVisibility(View.GONE);}
             else {
             holder.title.setVisibility(View.VISIBLE);
            String ResultStr = result.get(position); String ExIDStr = exID.get(position);
            // Only the text before the first colon is shown. For example, "Physics:Part 1"
            // displays as "Physics".
            String[] parts = ResultStr.split(":"); String[] extParts = ExIDStr.split(":");
             holder.title.setText(parts[0]);}
                try {
                    if (Y_SystemInfo.v_arr_SUBPACKAGEID.size() == 0) {
                        } else {
                           // The position is stored as the view id so the click handler can read
                           // it back with getId.
                           rowView.setId(position);
                        rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View rowView) {final int id = rowView.getId();
                            final String rowCliked = result.get(id);
                            long clickTime;
                            clickTime = System.currentTimeMillis();
                    // Ignore repeated taps within the double-tap window
                    if (clickTime - mLastClickTime < ViewConfiguration.getDoubleTapTimeout()) { return; }
                    // The time is updated only for accepted taps. For example, with a 300 ms
                    // timeout, taps at 0, 200 and 400 ms are handled at 0 and 400.
                    mLastClickTime = clickTime;
                   if (Y_SystemInfo.v_arr_SUBPACKAGEID.isEmpty()) { Y_SystemInfo.v_SelSubPackageID="";
                  Toast.makeText(Y_SystemInfo.context, "Subject not found!", Toast.LENGTH_LONG).show();
                 } else {
            // The ID is taken at the tapped position, so with names ["A","B","A"] the third row
            // selects its own ID.
            Y_SystemInfo.v_SelSubPackageID = Y_SystemInfo.v_arr_SUBPACKAGEID.get(id); Y_SystemInfo.v_SelSubPackageNM = rowCliked;
                    // The choice is written to preferences with commit, which saves it
                    // synchronously, so it is stored before P1_Package starts.
                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                    editor.putString("selsubpackageid", Y_SystemInfo.v_SelSubPackageID);
                    editor.putString("selsubpackagenm", Y_SystemInfo.v_SelSubPackageNM);
                    editor.commit();
                    // Navigation happens only for a non-empty ID. finish removes this screen, so
                    // going back from P1_Package does not return here.
                    if (!Y_SystemInfo.v_SelSubPackageID.equalsIgnoreCase("")) { Intent intent = new Intent(Y_SystemInfo.context, P1_Package.class);
                    Y_SystemInfo.context.startActivity(intent); finish(); } }
            } }); }
                 } catch (Exception e) { e.printStackTrace(); } } catch (Exception e) { e.printStackTrace(); }
              return rowView; } }
    /**
     * Calls getCount for the home section, then the default back handling, then the shared go_back
     * helper, in that order.
     */
    @Override
    public void onBackPressed() { new Y_Constant_Data_File().getCount(Y_SystemInfo.v_HOMESECTION);;super.onBackPressed();Y_SystemInfo.constant_data_file.go_back(); } }
