/*
 * Shows the subjects of the current course, read from a locally cached JSON response and refreshed
 * from the network when the user swipes down. onCreate restores login values from the "user_data"
 * preferences, opens the local SQLite database and calls show_data. show_data loads the cached
 * response into Y_SystemInfo.v_responseSubjectCourse, display_data parses it into the shared ID
 * and name lists, and populate_listview copies those lists into a CustomAdapter, with optional ad
 * header and footer images. Views, lists, the database handle and the response are all kept in
 * static Y_SystemInfo fields, so they must be set before these methods read them. Tapping a row
 * saves the chosen subject to preferences and opens U1_Course.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_SubjectCourse;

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

public class U0_SubjectCourse extends AppCompatActivity {

    TextView txtSubNM;
    Spinner ddlMonth;
    /**
     * Time in milliseconds of the last accepted row tap. It starts at 0, so the first tap passes
     * the double-tap check. Every adapter and row built by this activity shares this one field.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The static context points at this activity before any of the helper calls that follow.
        Y_SystemInfo.context = U0_SubjectCourse.this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");

        // When no theme has been saved, an empty ThemeType string is passed.
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));

        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.u0_layout_subjectcourse);

        Y_SystemInfo.context = this;

        Y_SystemInfo.v_ActiveCourseBtn = null;

        Y_SystemInfo.actionBar = getSupportActionBar();

        // The course name is added to the title unless it holds the text "null" in any letter
        // case. A Java null here would throw before either branch runs.
        if (!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null")) {
            Y_SystemInfo.constant_data_file.set_ActionBar("Course: "+Y_SystemInfo.v_SCOURSENM,"");
        } else {
            Y_SystemInfo.constant_data_file.set_ActionBar("Course","");
        }

        Y_SystemInfo.U0SubjectCourseLstView = (ListView) findViewById(R.id.U0SubjectCourseListView);

        // Each login value falls back to 0 or an empty string when it is absent.
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");

        txtSubNM = (TextView) findViewById(R.id.txtSubNM);

        // The table is created if it is missing, so on first launch show_data gets zero rows from
        // its query instead of an error.
        Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectcourse(subid VARCHAR, subnm VARCHAR, response_data VARCHAR);");

        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);

        // A pull-down gesture runs call_api. call_api stops the spinner only on its offline path.
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                call_api();
            }
        });

        new Y_SystemInfo().FillAdsData("Course");

        // Cached data is shown at once, before any network call. With no cached rows, the list is
        // cleared and a hint to swipe is shown.
        show_data();

        TextView txtMemberInfo = (TextView) findViewById(R.id.txtMemberInfo);
        new Y_SystemInfo().MemberInfo(txtMemberInfo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up button runs the same home-section count as onBackPressed. open_help_dialog is
            // then given every selected item id, not only the help item's.
            new Y_Constant_Data_File().getCount(Y_SystemInfo.v_HOMESECTION);
        }

        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(),"CourseSubject");


        return super.onOptionsItemSelected(item);
    }

    void call_api() {
        try {

            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                // The dialog gets its message here but is not shown in this method.
                // CustomAdapter's constructor dismisses it once a list is built.
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");

                // Marks the fetch as coming from a swipe refresh, for any code that reads this
                // static flag.
                Y_SystemInfo.v_CallSubjectApiSwip = "CallSubjectApiSwip";

                new Async_SubjectCourse();

            } else {
                // When offline, the cached response is shown again and the refresh spinner is
                // stopped.
                show_data();
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every row of subjectcourse but keeps only the last response_data in subnm order. For
     * example, with rows named "Art" and "Math", the Math response is displayed.
     */
    void show_data() {
        try {
            String stored_query = "Select * from subjectcourse order by subnm";
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(stored_query, null);

            if (cursor.getCount() <= 0) {
                cursor.close();

                // Clearing the adapter removes any rows left from an earlier load.
                Y_SystemInfo.U0SubjectCourseLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                return;
            }
            // The last stored row holds the response to display
            while (cursor.moveToNext()) {

                Y_SystemInfo.v_responseSubjectCourse = cursor.getString(cursor.getColumnIndex("response_data"));
            }
            display_data();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the shared ID and name lists from v_responseSubjectCourse. The response must be a
     * JSON object with a GETSUBJECTS_20719 array whose first element carries MSG. All elements are
     * read for SUBID and SUBNM only when MSG equals "true" in any case. Any parse error, including
     * a missing key or an empty array, stops the refresh spinner and shows the no-record toast.
     */
    public void display_data() {
        String v_MSG = "";

        try {

            // The lists are cleared first, so a failed or non-true response leaves them empty.
            // Because CustomAdapter.getView checks these shared lists, any existing rows then show
            // the no-data message when redrawn.
            Y_SystemInfo.v_arr_SUBCOURSEID.clear();
            Y_SystemInfo.v_arr_SUBCOURSENM.clear();

            if (Y_SystemInfo.v_responseSubjectCourse.equalsIgnoreCase("")) {
                Y_SystemInfo.U0SubjectCourseLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                return;
            }
            JSONObject main = new JSONObject(Y_SystemInfo.v_responseSubjectCourse);
            JSONArray mnJson = main.getJSONArray("GETSUBJECTS_20719");
            // Element 0 serves as the status record and, on success, also as the first subject,
            // since the loop below starts at index 0.
            JSONObject chkResponse = mnJson.getJSONObject(0);
            v_MSG = chkResponse.getString("MSG");

            if (v_MSG.equalsIgnoreCase("true")) {

                for (int i = 0; i < mnJson.length(); i++) {
                    JSONObject childObj = mnJson.getJSONObject(i);

                    Y_SystemInfo.v_arr_SUBCOURSEID.add(childObj.getString("SUBID"));
                    Y_SystemInfo.v_arr_SUBCOURSENM.add(childObj.getString("SUBNM"));
                }
                populate_listview();
            } else {
                // On failure, the MSG text is shown as a toast. When LOGERR holds anything other
                // than "true", that value is saved into v_log_err.
                Toast.makeText(Y_SystemInfo.context, chkResponse.getString("MSG").toString(), Toast.LENGTH_LONG).show();
                if (!chkResponse.getString("LOGERR").equalsIgnoreCase("true")) {
                    Y_SystemInfo.v_log_err = chkResponse.getString("LOGERR");
                }
            }
        } catch (Exception e) {
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            Y_SystemInfo.constant_data_file.no_record_toast(Y_SystemInfo.context);

            e.printStackTrace();
        }
    }

    /**
     * Copies the shared lists into new lists for the adapter, so later clears of the shared lists
     * leave the adapter's names and IDs untouched. With no subjects, a single placeholder row with
     * ID "0" is added, and getView shows its no-data view instead of a title.
     */
    void populate_listview(){
        ArrayList<String> nameList = new ArrayList<String>();
        ArrayList<String> idList = new ArrayList<String>();

        try {


                if (Y_SystemInfo.v_arr_SUBCOURSEID.size() == 0) {
                    nameList.add("No Items to show in this List!");
                    idList.add("0");
                }


                for (int i = 0; i < Y_SystemInfo.v_arr_SUBCOURSEID.size(); i++) {

                    // Names and IDs are paired by index, so both shared lists must have the same
                    // length. display_data adds to both in the same loop step.
                    nameList.add(Y_SystemInfo.v_arr_SUBCOURSENM.get(i));
                    idList.add(Y_SystemInfo.v_arr_SUBCOURSEID.get(i));
                }

            try {
                // Header and footer views are built only when at least one ad image string is
                // non-empty. Both images start hidden, and each becomes visible only when its own
                // string is present.
                if ((Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() &&  !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase(""))
                        || (Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase(""))) {

                    LayoutInflater inflaterheader = LayoutInflater.from(Y_SystemInfo.context);

                    View headerView = inflaterheader.inflate(R.layout.lib_headerimg, null, false);
                    View footerView = inflaterheader.inflate(R.layout.lib_footerimg, null, false);

                    ImageButton adsHeaderImg = (ImageButton) headerView.findViewById(R.id.adsHeaderImg);
                    ImageButton adsFooterImg = (ImageButton) footerView.findViewById(R.id.adsFooterImg);

                    adsHeaderImg.setVisibility(View.GONE);
                    adsFooterImg.setVisibility(View.GONE);

                    if (Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase("")) {

                        // The string is decoded as Base64 image bytes. A malformed string throws
                        // and is caught below, which skips the rest of the header and footer
                        // setup. Bytes that are not an image give a null bitmap, leaving the
                        // button empty.
                        byte[] decodedString1 = Base64.decode(Y_SystemInfo.v_HEADER_ADS_BASE64, Base64.DEFAULT);
                        Bitmap decodedByte1 = BitmapFactory.decodeByteArray(decodedString1, 0, decodedString1.length);

                        adsHeaderImg.setImageBitmap(decodedByte1);

                        adsHeaderImg.setVisibility(View.VISIBLE);
                    }

                    if (Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase("")) {

                        byte[] decodedString2 = Base64.decode(Y_SystemInfo.v_FOOTER_ADS_BASE64, Base64.DEFAULT);
                        Bitmap decodedByte2 = BitmapFactory.decodeByteArray(decodedString2, 0, decodedString2.length);

                        adsFooterImg.setImageBitmap(decodedByte2);
                        adsFooterImg.setVisibility(View.VISIBLE);
                    }

                    headerView.setClickable(true);
                    footerView.setClickable(true);

                    if (Y_SystemInfo.U0SubjectCourseLstView.getHeaderViewsCount() == 0) {
                        // A header is added only when the list has none, so repeated loads don't
                        // stack headers. Passing false for isSelectable keeps the ad from acting
                        // as a selectable list item.
                        Y_SystemInfo.U0SubjectCourseLstView.addHeaderView(headerView, null, false);
                    } else {
                        Y_SystemInfo.U0SubjectCourseLstView.removeHeaderView(headerView);
                    }

                    if (Y_SystemInfo.U0SubjectCourseLstView.getFooterViewsCount() == 0) {
                        // The footer follows the same rule as the header: it is added only when
                        // none exists, and it is not selectable.
                        Y_SystemInfo.U0SubjectCourseLstView.addFooterView(footerView, null, false);
                    } else {
                        Y_SystemInfo.U0SubjectCourseLstView.removeFooterView(footerView);
                    }
                }
            } catch (Exception error) {
                error.printStackTrace();
            }
            if (nameList.size() > 0) {
                // Each call builds a new adapter that replaces the previous one. Its constructor
                // dismisses the shared progress dialog.
                Y_SystemInfo.U0SubjectCourseLstView.setAdapter(new CustomAdapter(nameList, idList));
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Takes a View parameter, the signature Android needs for an XML onClick handler. When the
     * header ad URL is non-empty, it saves this screen as the return page and "SUBJECTCOURSE" as
     * the landing name, then opens Y_WebView on that URL.
     */
    public void HeaderClick(View view) {
        try {
            if (Y_SystemInfo.v_HEADER_ADS_URL != null && !Y_SystemInfo.v_HEADER_ADS_URL.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_URL.equalsIgnoreCase("")) {
                Y_SystemInfo.v_landHome = "SUBJECTCOURSE";

                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;

                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_HEADER_ADS_URL;
                Y_SystemInfo.WebViewSub = "Ads: Course";

                startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Works like HeaderClick but uses the footer ad URL. Both handlers give the web view the same
     * subtitle.
     */
    public void FooterClick(View view) {
        try {
            if (Y_SystemInfo.v_FOOTER_ADS_URL != null && !Y_SystemInfo.v_FOOTER_ADS_URL.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_URL.equalsIgnoreCase("")) {
                Y_SystemInfo.v_landHome = "SUBJECTCOURSE";

                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;

                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_FOOTER_ADS_URL;
                Y_SystemInfo.WebViewSub = "Ads: Course";

                startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The home-section count runs before super.onBackPressed finishes the activity. go_back
        // then runs after this activity has started finishing.
        new Y_Constant_Data_File().getCount(Y_SystemInfo.v_HOMESECTION);

        super.onBackPressed();
        Y_SystemInfo.constant_data_file.go_back();
    }

    /**
     * Adapter over two parallel lists, names and IDs, indexed by row position. getItem and
     * getItemId both return the position itself.
     */
    public class CustomAdapter extends BaseAdapter {

        ArrayList<String> result,exID;
        private LayoutInflater inflater = null;

        public CustomAdapter(ArrayList<String> mnresult, ArrayList<String> mnexID) {
            result = mnresult;
            exID = mnexID;
            inflater = (LayoutInflater) Y_SystemInfo.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            try {
                // Dismisses the shared progress dialog. If no dialog has ever been created, as
                // when the data came only from the cache, the call fails and the exception is
                // caught here.
                Y_SystemInfo.progressDialog.dismiss();
            } catch (Exception ed) {
                ed.printStackTrace();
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
        public long getItemId(int position) {
            return position;
        }

        public class Holder {
            TextView title;
            TextView txtNoDataMsg;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated for every position and convertView is ignored, so no row
            // view is reused.
            Holder holder = new Holder();
            View rowView;

            rowView = inflater.inflate(R.layout.u0_row_subjectcourse, null);

            try {

                String mainText = "", p1 = "", exID1 = "";

                holder.title = (TextView) rowView.findViewById(R.id.title);
                holder.txtNoDataMsg = (TextView)rowView.findViewById(R.id.txtNoDataMsg);
                holder.txtNoDataMsg.setVisibility(View.GONE);

                // The placeholder case is chosen from the shared ID list, not from this adapter's
                // lists. The no-data message therefore appears whenever that shared list is empty.
                if (Y_SystemInfo.v_arr_SUBCOURSEID.size() == 0) {
                    holder.txtNoDataMsg.setVisibility(View.VISIBLE);
                    holder.title.setVisibility(View.GONE);
                }
                else{
                    holder.title.setVisibility(View.VISIBLE);

                    mainText = result.get(position);
                    exID1 = exID.get(position);

                    // Only the text before the first colon is shown, so "Maths: Part A" is
                    // displayed as "Maths".
                    String[] mainText_arr = mainText.split(":");

                    p1 = mainText_arr[0];

                    exID1.split(":");

                    holder.title.setText(p1);
                }



                try{
                    if (Y_SystemInfo.v_arr_SUBCOURSEID.size() != 0) {
                        // The row's view id is set to its position, so the click listener can read
                        // the position back from the clicked view.
                        rowView.setId(position);

                        rowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int clickPos = v.getId();
                                // The name comes from this adapter's own list, so it keeps any
                                // text after a colon, unlike the title shown on the row.
                                String selSubNM = result.get(clickPos);

                                // Ignore repeated taps within the double-tap timeout
                                long currentClickTime = System.currentTimeMillis();
                                if (currentClickTime - mLastClickTime < ViewConfiguration.getDoubleTapTimeout())
                                    return;

                                // Only accepted taps update the time. With a 300 ms timeout, taps
                                // at 1000, 1200 and 1400 ms are taken, dropped and taken in turn.
                                mLastClickTime = currentClickTime;

                                if (Y_SystemInfo.v_arr_SUBCOURSEID.isEmpty()) {
                                    Y_SystemInfo.v_SelSubCourseID = "";

                                    Toast.makeText(Y_SystemInfo.context, "Subject not found!", Toast.LENGTH_LONG).show();
                                } else {
                                    // The ID is taken from this adapter's own ID list at clickPos,
                                    // so each row opens its own subject. An empty ID at clickPos
                                    // leaves the selection empty.
                                    Y_SystemInfo.v_SelSubCourseID = exID.get(clickPos);

                                    Y_SystemInfo.v_SelSubCourseNM = selSubNM;

                                    // The choice is saved with commit, which writes synchronously,
                                    // before U1_Course is started.
                                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                                    editor.putString("selsubcourseid", Y_SystemInfo.v_SelSubCourseID);
                                    editor.putString("selsubcoursenm", Y_SystemInfo.v_SelSubCourseNM);
                                    editor.commit();

                                    // An empty ID keeps the user on this screen. Otherwise
                                    // U1_Course opens and this activity finishes, so pressing back
                                    // there doesn't return to this list.
                                    if (!Y_SystemInfo.v_SelSubCourseID.equalsIgnoreCase("")) {
                                        Intent intent = new Intent(Y_SystemInfo.context, U1_Course.class);
                                        Y_SystemInfo.context.startActivity(intent);

                                        U0_SubjectCourse.this.finish();
                                    }
                                }
                            }
                        });
                    }

                } catch (Exception e){
                    e.printStackTrace();}


            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return rowView;
        }
    }

}
