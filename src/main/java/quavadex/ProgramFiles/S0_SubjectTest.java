/*
 * Shows the list of test subjects for the signed-in user, taken either from a JSON response cached
 * in a local SQLite table or from a network refresh. onCreate copies preferences into the static
 * fields of Y_SystemInfo, opens the database and then calls call_api or show_data. show_data takes
 * a stored response and passes it to display_data, which parses it into parallel ID and name
 * lists. populate_listview then builds a CustomAdapter and optional ad header and footer views.
 * Nearly all state (context, list view, lists, progress dialog, database) lives in Y_SystemInfo
 * statics, so every method here depends on onCreate having assigned them first.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_SubjectTest;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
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

public class S0_SubjectTest extends AppCompatActivity {
    TextView txtSubNM;
    Spinner ddlMonth;
    /**
     * Time of the last accepted row tap. Every row's click listener shares this one activity
     * field, so the double-tap guard applies across rows, not per row.
     */
    private long mLastClickTime = 0;

    /**
     * Loads user and session values from the "user_data" preferences, builds the screen and
     * chooses between a network load and the local cache.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static context is set before reading preferences and again after setContentView, so
        // helpers such as setTheme and set_ActionBar see this activity.
        Y_SystemInfo.context = this;
        // Missing keys fall back to empty strings, or 0 for "cid".
        Y_SystemInfo.sharedPreferences = this.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));

        setContentView(R.layout.u0_layout_subjecttest);
        Y_SystemInfo.context = this;
        // Clears any active test button left over from an earlier screen.
        Y_SystemInfo.v_ActiveTestBtn = null;
        Y_SystemInfo.actionBar = getSupportActionBar();
        // A course name stored as the text "null" gives the title "Tests", while a name such as
        // "Physics" gives "Tests: Physics".
        if (Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null")) {
            Y_SystemInfo.constant_data_file.set_ActionBar("Tests", "");
        } else {
            Y_SystemInfo.constant_data_file.set_ActionBar("Tests: " + Y_SystemInfo.v_SCOURSENM, "");
        }
        // Stored statically so that show_data, display_data and populate_listview can reach the
        // list without an activity reference.
        Y_SystemInfo.S0SubTestLstView = (ListView) findViewById(R.id.S0SubjectTestListView);
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");
        txtSubNM = (TextView) findViewById(R.id.txtSubNM);

        Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        // Each cached row keeps a whole server response in response_data, next to a subject ID and
        // name; show_data reads only response_data and subnm.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjecttest(subid VARCHAR, subnm VARCHAR, response_data VARCHAR);");

        // SwipeRefresh
        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        // A pull-to-refresh always goes through call_api, which falls back to the cache when
        // offline.
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        call_api();
                    }
                }
        );

        // START: Ads
        new Y_SystemInfo().FillAdsData("Test");

        // START: API
        if (Y_SystemInfo.v_HOMESECTION != null) {
            // A non-null v_HOMESECTION forces a fresh network load on entry; otherwise the list
            // comes only from the local cache.
            call_api();
        } else {
            show_data();
        }
        // Fills the member info line after the list load has started; it does not wait for any
        // data.
        TextView txtMemberInfo = (TextView) findViewById(R.id.txtMemberInfo);
        new Y_SystemInfo().MemberInfo(txtMemberInfo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the help icon menu defined in menu_help_icon.
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button runs the same getCount("TEST") call as onBackPressed before
        // the default handling.
        if (item.getItemId() == android.R.id.home) {
            new Y_Constant_Data_File().getCount("TEST");
        }
        // Every selected item id is passed on, not only the help icon, so open_help_dialog
        // receives the home id as well.
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "TestSubject");
        return super.onOptionsItemSelected(item);
    }


    /**
     * Online, this prepares a "Please Wait..." dialog, sets the swipe flag and constructs
     * Async_SubjectTest. Offline, it shows cached data, stops the swipe spinner and shows the
     * no-fresh-data toast. Any exception is only printed.
     */
    void call_api() {
        try {

            if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
                // The dialog is stored statically so the CustomAdapter constructor can dismiss it
                // once a list is built.
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                // set flag for Async_SubjectTest
                Y_SystemInfo.v_CallSubjectApiSwip = "CallSubjectApiSwip";
                Async_SubjectTest run = new Async_SubjectTest();
            } else {
                // The cache is shown first so the list is still filled when the network is
                // unavailable.
                show_data();
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the cached responses and hands one to display_data. With an empty table it clears the
     * list and asks the user to swipe to refresh.
     */
    void show_data() {
        try {
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from subjecttest order by subnm", null);
            if (cursor.getCount() > 0) {
                // Each row overwrites v_responseSubjectTest, so only the row with the last subnm
                // in sort order is kept: rows "Biology" and "Physics" leave the Physics row's
                // response.
                while (cursor.moveToNext()) {
                    Y_SystemInfo.v_responseSubjectTest = cursor.getString(cursor.getColumnIndex("response_data"));
                }
                // The cursor is closed after display_data returns; display_data catches its own
                // exceptions, so the close still runs.
                display_data();
                cursor.close();
            } else {
                cursor.close();
                // Removing the adapter clears any list left from an earlier load.
                Y_SystemInfo.S0SubTestLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses v_responseSubjectTest into v_arr_SUBTESTID and v_arr_SUBTESTNM and, when the server
     * reports success, rebuilds the list view.
     */
    public void display_data() {
        try {
            // Both lists are cleared first, so a failed or empty response never leaves stale
            // subjects behind for the adapter's click handler.
            Y_SystemInfo.v_arr_SUBTESTID.clear();
            Y_SystemInfo.v_arr_SUBTESTNM.clear();

            // A null response makes this call throw, which lands in the catch below and shows the
            // no-record toast instead.
            if (Y_SystemInfo.v_responseSubjectTest.equalsIgnoreCase("")) {

                Y_SystemInfo.S0SubTestLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                return;
            }

            JSONObject jobj = new JSONObject(Y_SystemInfo.v_responseSubjectTest);
            // A missing array key, an empty array or a non-JSON string throws here or on the next
            // line. The catch then stops the swipe spinner and shows the no-record toast.
            JSONArray jarr = jobj.getJSONArray("GETSUBJECTS_20719");
            // Only the first element's MSG decides success, yet all elements, including the first,
            // are then read as subjects.
            JSONObject jp = jarr.getJSONObject(0);

            // Validate user
            if (jp.getString("MSG").equalsIgnoreCase("true")) {
                // Each element must carry both SUBID and SUBNM. If one lacks either, getString
                // throws, the subjects already added stay in the lists, and populate_listview is
                // skipped.
                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject c = jarr.getJSONObject(i);
                    // insert sub id in array
                    Y_SystemInfo.v_arr_SUBTESTID.add(c.getString("SUBID"));
                    // insert sub name in array
                    Y_SystemInfo.v_arr_SUBTESTNM.add(c.getString("SUBNM"));
                }
                // On this success path the swipe spinner is not stopped here; only the catch below
                // and call_api's offline branch call setRefreshing(false).
                populate_listview();

            } else {
                // Display response as toast
                Toast.makeText(Y_SystemInfo.context, jp.getString("MSG").toString(), Toast.LENGTH_LONG).show();
                // A LOGERR such as "Session expired" is stored in v_log_err, while the value
                // "true" leaves v_log_err unchanged.
                if (!jp.getString("LOGERR").equalsIgnoreCase("true")) {
                    Y_SystemInfo.v_log_err = jp.getString("LOGERR");
                }
            }
        } catch (Exception e) {
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            Y_SystemInfo.constant_data_file.no_record_toast(Y_SystemInfo.context);
            e.printStackTrace();
        }

    }

    /**
     * Copies the global subject lists into local lists for the adapter, attaches optional ad
     * header and footer views, then sets the adapter.
     */
    void populate_listview() {
        try {
            ArrayList<String> result = new ArrayList<String>();
            ArrayList<String> exID = new ArrayList<String>();

            try {
                // With no subjects, one placeholder row with ID "0" is added, so the adapter still
                // has a row in which to show txtNoDataMsg.
                if (Y_SystemInfo.v_arr_SUBTESTID.size() == 0) {
                    result.add("No Items to show in this List!");
                    exID.add("0");
                }
                // The names are indexed by the ID list's size. If v_arr_SUBTESTNM is shorter, get
                // throws, the outer catch prints it, and no new adapter is set.
                for (int counter = 0; counter < Y_SystemInfo.v_arr_SUBTESTID.size(); counter++) {
                    result.add(Y_SystemInfo.v_arr_SUBTESTNM.get(counter));
                    exID.add(Y_SystemInfo.v_arr_SUBTESTID.get(counter));
                }


                // Add Header Footer View START
                try{
                    // Both views are inflated when either ad image is present, and each image
                    // starts hidden, so only the ads that exist become visible.
                    if((Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase(""))
                            ||
                            (Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase(""))

                    ){
                        LayoutInflater inflater = LayoutInflater.from(Y_SystemInfo.context);
                        View headerView = inflater.inflate(R.layout.lib_headerimg,null,false);
                        View footerView = inflater.inflate(R.layout.lib_footerimg,null,false);

                        ImageButton imgHeaderAds = (ImageButton)headerView.findViewById(R.id.adsHeaderImg);
                        ImageButton imgFooterAds = (ImageButton)footerView.findViewById(R.id.adsFooterImg);

                        imgHeaderAds.setVisibility(View.GONE);
                        imgFooterAds.setVisibility(View.GONE);

                        if(Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase("") ){
                            // Bad Base64 throws, and the catch below then skips both ad views.
                            byte[] decodedHeaderbyte = Base64.decode(Y_SystemInfo.v_HEADER_ADS_BASE64,Base64.DEFAULT);
                            Bitmap headerBmp = BitmapFactory.decodeByteArray(decodedHeaderbyte,0,decodedHeaderbyte.length);
                            imgHeaderAds.setImageBitmap(headerBmp);
                            imgHeaderAds.setVisibility(View.VISIBLE);
                        }

                        if(Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase("") ){
                            byte[] decodedFooterbyte = Base64.decode(Y_SystemInfo.v_FOOTER_ADS_BASE64,Base64.DEFAULT);
                            Bitmap footerBmp = BitmapFactory.decodeByteArray(decodedFooterbyte,0,decodedFooterbyte.length);
                            imgFooterAds.setImageBitmap(footerBmp);
                            imgFooterAds.setVisibility(View.VISIBLE);
                        }

                        // Clickable header and footer views take taps themselves. They were added
                        // as non-selectable list items, so the list's item handling ignores them.
                        headerView.setClickable(true);
                        footerView.setClickable(true);



                        // A header is added only when the list has none, so repeated refreshes on
                        // the same ListView do not stack ad headers.
                        if (Y_SystemInfo.S0SubTestLstView.getHeaderViewsCount() == 0) {
                            Y_SystemInfo.S0SubTestLstView.addHeaderView(headerView, null, false);
                        } else {
                            Y_SystemInfo.S0SubTestLstView.removeHeaderView(headerView);
                        }
                        // footer
                        if (Y_SystemInfo.S0SubTestLstView.getFooterViewsCount() == 0) {
                            // The footer follows the same rule: it is added only while the list
                            // has no footer.
                            Y_SystemInfo.S0SubTestLstView.addFooterView(footerView, null, false);
                        } else {
                            Y_SystemInfo.S0SubTestLstView.removeFooterView(footerView);
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Add Header Footer View END

                if(result.size()>0) {
                    // The adapter constructor also dismisses the progress dialog, so the list
                    // becoming visible is what ends the "Please Wait..." state.
                    CustomAdapter adapter = new CustomAdapter(result, exID);
                    Y_SystemInfo.S0SubTestLstView.setAdapter(adapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Adapter over the subject names and IDs passed in. Its rows also read the global
     * v_arr_SUBTESTID to tell the placeholder row apart from real rows.
     */
    public class CustomAdapter extends BaseAdapter {
        ArrayList<String> result;
        ArrayList<String> exID;

        private LayoutInflater inflater = null;

        public CustomAdapter(ArrayList<String> prgmNameList,ArrayList<String> exIdList) {
            result = prgmNameList;
            exID = exIdList;
            // Uses the static context, so it inflates with whichever activity last assigned
            // Y_SystemInfo.context.
            inflater = (LayoutInflater) Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            try {
                // On the offline and cache paths progressDialog may never have been created in
                // this session; the try keeps a failed dismiss from stopping adapter setup.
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
            // Returns the position instead of the name; callers get row data through result and
            // exID.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class Holder {
            TextView title;
            TextView txtNoDataMsg;
        }

        /**
         * A new row is inflated on every call and convertView is never reused, so each row's
         * visibility and listener are set from scratch.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Holder holder = new Holder();
            View rowView;

            rowView = inflater.inflate(R.layout.u0_row_subjecttest, null);
            try {
                holder.txtNoDataMsg = (TextView) rowView.findViewById(R.id.txtNoDataMsg);
                holder.txtNoDataMsg.setVisibility(View.GONE);
                // An empty global ID list means this is the placeholder row: the no-data message
                // is shown and the title hidden.
                if (Y_SystemInfo.v_arr_SUBTESTID.size() == 0) {
                    holder.txtNoDataMsg.setVisibility(View.VISIBLE);
                    holder.title = (TextView) rowView.findViewById(R.id.title);
                    holder.title.setVisibility(View.GONE);
                } else {
                    holder.title = (TextView) rowView.findViewById(R.id.title);
                    holder.title.setVisibility(View.VISIBLE);
                    String textSplit = result.get(position);
                    String exIDText = exID.get(position);
                    textSplit.split(":");
                    exIDText.split(":");
                    holder.title.setText(textSplit);
                }


                try {
                    // Only real subject rows get a click listener, so tapping the placeholder row
                    // does nothing.
                    if (Y_SystemInfo.v_arr_SUBTESTID.size() != 0) {
                        // The position is stored as the view id because onClick reads it back
                        // through v.getId() to index result and v_arr_SUBTESTID.
                        rowView.setId(position);
                        rowView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                // These two globals are reset on every tap, including taps that
                                // the double-tap guard below then ignores.
                                Y_SystemInfo.v_WEBVIEWBACK = "";
                                Y_SystemInfo.v_SUBJECTIVEUPLOADED = "";
                                int id = v.getId();
                                String selText = result.get(id);
                                // Suppose the double-tap timeout is 300 ms: a tap 200 ms after an
                                // accepted tap returns early and leaves mLastClickTime unchanged.
                                long currentClickTime = System.currentTimeMillis();
                                // ignore double taps
                                if (currentClickTime - mLastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                                    return;
                                }
                                mLastClickTime = currentClickTime;



                                if (!Y_SystemInfo.v_arr_SUBTESTID.isEmpty()) {
                                    // The ID is taken at the tapped row, so with names
                                    // ["Math","Math"] and IDs ["1","2"] the second row selects
                                    // "2". If the tapped row's ID is empty, the selection is empty.
                                    Y_SystemInfo.v_SelSubTestID = Y_SystemInfo.v_arr_SUBTESTID.get(id);
                                    Y_SystemInfo.v_SelSubTestNM = selText;

                                    // The selection is saved in preferences as well as in the
                                    // statics, so later screens can read it from either.
                                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                                    editor.putString("selsubtestid", Y_SystemInfo.v_SelSubTestID);
                                    editor.putString("selsubtestnm", Y_SystemInfo.v_SelSubTestNM);
                                    // commit writes synchronously, so the values are stored before
                                    // S1_Test starts.
                                    editor.commit();

                                    // A subject with an empty ID is saved but does not open
                                    // S1_Test.
                                    if (!Y_SystemInfo.v_SelSubTestID.equalsIgnoreCase("")) {
                                        Intent in = new Intent(Y_SystemInfo.context, S1_Test.class);
                                        Y_SystemInfo.context.startActivity(in);
                                        // Finishing removes this list from the back stack once a
                                        // test subject is opened.
                                        finish();
                                    }
                                } else {
                                    // This branch runs only when the global ID list has been
                                    // emptied after this row was bound.
                                    Y_SystemInfo.v_SelSubTestID = "";
                                    Toast.makeText(Y_SystemInfo.context, "Subject not found!", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return rowView;
        }

    }


    /**
     * If a header ad URL is set, opens it in Y_WebView. Before that it records SUBJECTTEST as the
     * landing page and this context as the return context. With a null or empty URL nothing
     * happens.
     */
    public void HeaderClick(View V) {
        try {
            if((Y_SystemInfo.v_HEADER_ADS_URL != null && !Y_SystemInfo.v_HEADER_ADS_URL.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_URL.equalsIgnoreCase("") )){
                Y_SystemInfo.v_landHome="SUBJECTTEST";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_HEADER_ADS_URL;
                Y_SystemInfo.WebViewSub = "Ads: Tests";
                Intent i = new Intent(Y_SystemInfo.context, Y_WebView.class);
                startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Same as HeaderClick but for the footer ad URL, with the same landing page, return context
     * and web view title.
     */
    public void FooterClick(View V) {
        try {
            if((Y_SystemInfo.v_FOOTER_ADS_URL != null && !Y_SystemInfo.v_FOOTER_ADS_URL.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_URL.equalsIgnoreCase("") )){
                Y_SystemInfo.v_landHome="SUBJECTTEST";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_FOOTER_ADS_URL;
                Y_SystemInfo.WebViewSub = "Ads: Tests";
                Intent i = new Intent(Y_SystemInfo.context, Y_WebView.class);
                startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onBackPressed()
    {
        // getCount("TEST") runs before the default back handling, the same as for the action bar's
        // up button; go_back runs after super.onBackPressed.
        new Y_Constant_Data_File().getCount("TEST");
        super.onBackPressed();
        Y_SystemInfo.constant_data_file.go_back();
    }
}
