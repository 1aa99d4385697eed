/*
 * Lists the subjects that have live classes and opens D1_LiveSession for the one tapped. The list
 * is built from a JSON response stored in the local SQLite table subjectlive. onCreate loads user
 * data from the "user_data" preferences into static fields of Y_SystemInfo, then runs either
 * call_api (home section "LIVESESSION", or a swipe to refresh) or show_data. show_data copies the
 * stored response into v_responseSubjectLive, display_data parses it into the parallel lists
 * v_arr_SUBLIVEID and v_arr_SUBLIVENM, and populate_listview feeds those to a CustomAdapter with
 * optional ad header and footer rows. All of this state lives in Y_SystemInfo statics rather than
 * in the activity, so Y_SystemInfo.context has to point at this activity before any of these
 * methods run.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_SubjectLive;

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

public class D0_SubjectLiveSession extends AppCompatActivity {

    Spinner ddlMonth;
    TextView txtSubNM;

    /**
     * Time in milliseconds of the last row tap that was accepted. It starts at 0, so the first tap
     * always passes the double-tap check, since the current time minus 0 is far larger than the
     * timeout.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preferences are loaded first because the reads on the next lines depend on them; a
        // missing "username" or "ThemeType" comes back as an empty string. The theme is applied
        // before setContentView inflates the layout.
        Y_SystemInfo.context = this; Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data",MODE_PRIVATE);
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", ""); //get sname
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", "")); //set the color theme

        setContentView(R.layout.d0_layout_subjectlivesession);
        Y_SystemInfo.context = this;
        Y_SystemInfo.v_ActiveVideoBtn = null;

        Y_SystemInfo.actionBar = getSupportActionBar();

        // A course name equal to the text "null", in any letter case, gets the plain "Live Class"
        // title instead of a course suffix.
        if (!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null")) {
            // Hook up the action bar
            Y_SystemInfo.constant_data_file.set_ActionBar("Live Class: " + Y_SystemInfo.v_SCOURSENM, "");
        }
        else
            Y_SystemInfo.constant_data_file.set_ActionBar("Live Class", "");

        //...........................Call listview value........
        Y_SystemInfo.D0SubjectLiveLstView = (ListView) findViewById(R.id.D0SubjectLiveListView);

        //............................Get user data..............
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        // These fall back to 0 and empty strings when the user data was never saved.
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");

        txtSubNM = (TextView)findViewById(R.id.txtSubNM);

        //..............if the subjectlive data already exsits, just disply it....
        ///..........else make call to the server and get data........
        Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", MODE_PRIVATE, null);
        // Creating the table when it is absent keeps the Select in show_data from failing on a
        // first run, where it then finds no rows.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectlive(subid VARCHAR, subnm VARCHAR, response_data VARCHAR);");

        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);

        //...............................swipe to refresh section............................
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh goes through call_api, which stops the spinner itself and falls back
                // to cached data when there is no network.
                call_api();
            }
        });
        //--------------show ads value-----------------
        new Y_SystemInfo().FillAdsData("Live");
        //.........................call api...........................
        if(Y_SystemInfo.v_HOMESECTION!=null) {
            // Only a home section of "LIVESESSION" fetches from the server on open; any other
            // value, or null, shows the cached data.
            if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LIVESESSION"))
                call_api();
            else
                show_data();
        }
        else
            show_data();

        //-----------------show member follow up date----
        TextView txtMemberInfo = (TextView)findViewById(R.id.txtMemberInfo);
        new Y_SystemInfo().MemberInfo(txtMemberInfo);
    }

    //-----------------------------show menu help----
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home) {
            // The up button runs the same getCount call as onBackPressed before the item id is
            // passed on.
            new Y_Constant_Data_File().getCount(Y_SystemInfo.v_HOMESECTION);
        }
        // Every item id is passed here, including home, together with the "LiveSubject" help key.
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "LiveSubject");
        return super.onOptionsItemSelected(item);
    }
    //---------------------

    void call_api(){
        try {
            // Online, this prepares the shared progressDialog that CustomAdapter's constructor
            // later dismisses, and starts the fetch by constructing Async_SubjectLive. Offline, it
            // shows the cache instead.
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");

                // The flag is set before Async_SubjectLive is constructed, so it is already in
                // place when the fetch begins.
                Y_SystemInfo.v_CallSubjectApiSwip = "CallSubjectApiSwip";
                new Async_SubjectLive();
            }
            else {
                show_data(); //show data
                // The spinner has to be stopped here, because on this path nothing else ends a
                // swipe refresh.
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }

        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    //......................show data............
    //.............................................
    void show_data(){
        try {
            //..................fetch the data..............
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from subjectlive order by subnm", null);

            // Each pass overwrites v_responseSubjectLive, so with several rows the one with the
            // greatest subnm wins. For example, with rows "Maths" and "Physics", the Physics row's
            // response_data is the one shown.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    //.................................
                    Y_SystemInfo.v_responseSubjectLive = cursor.getString(cursor.getColumnIndex("response_data"));
                }
                // display_data uses only the copied string, so calling it before the cursor closes
                // is fine.
                display_data();
                cursor.close();
            }
            else{
                cursor.close();

                // Clearing the adapter removes rows left over from an earlier display when the
                // table is empty.
                Y_SystemInfo.D0SubjectLiveLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context,"No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void display_data() {
        try {
            // Both lists are cleared first, so a refresh replaces the entries instead of appending
            // to the old ones.
            Y_SystemInfo.v_arr_SUBLIVEID.clear();
            Y_SystemInfo.v_arr_SUBLIVENM.clear();

            // An empty stored response gets the same treatment as an empty table in show_data.
            if(Y_SystemInfo.v_responseSubjectLive.equalsIgnoreCase("")){
                Y_SystemInfo.D0SubjectLiveLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            }
            else {
                JSONObject jsonObj = new JSONObject(Y_SystemInfo.v_responseSubjectLive); //whole response stored
                // The response must be an object holding an array under this key. The first
                // element's MSG is the status, and a missing key throws into the catch below.
                JSONArray jsonArr = jsonObj.getJSONArray("GETSUBJECTS_20719");

                JSONObject jsnInfo = jsonArr.getJSONObject(0);
                String pstat = jsnInfo.getString("MSG");

                // When the status is "true", every element is read, including the first. The
                // status element therefore also carries a subject:
                // [{MSG:"true",SUBID:"5",SUBNM:"Maths"},{MSG:"true",SUBID:"7",SUBNM:"Physics"}]
                // yields ids 5 and 7.
                if (pstat.equalsIgnoreCase("true")) {
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject parentObject = jsonArr.getJSONObject(i);

                        Y_SystemInfo.v_arr_SUBLIVEID.add(parentObject.getString("SUBID"));
                        Y_SystemInfo.v_arr_SUBLIVENM.add(parentObject.getString("SUBNM"));

                    }
                    populate_listview();
                } else {
                    // On any other status, the MSG text itself is shown to the user.
                    Toast.makeText(Y_SystemInfo.context, jsnInfo.getString("MSG"), Toast.LENGTH_LONG).show();

                    // LOGERR is saved to v_log_err unless it is "true". A response without LOGERR
                    // throws into the catch below.
                    if(!jsnInfo.getString("LOGERR").equalsIgnoreCase("true")){
                        Y_SystemInfo.v_log_err = jsnInfo.getString("LOGERR");
                    }
                }

            }
        } catch (Exception ex) {
            // Any parse failure, such as a missing SUBID or SUBNM, stops the spinner and shows the
            // no-record toast.
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            Y_SystemInfo.constant_data_file.no_record_toast(Y_SystemInfo.context);
            ex.printStackTrace();
        }

    }


    void populate_listview(){
        try {
            ArrayList<String> subid = new ArrayList<String>();
            ArrayList<String> subnm = new ArrayList<String>();

            //.........................
            if (Y_SystemInfo.v_arr_SUBLIVEID.size() == 0){
                subnm.add("No Items to show in this List!");
                subid.add("0");
            }

            // The name list is indexed by the id list's size. display_data adds one id and one
            // name per element, so the two lists always have the same length.
            for (int i = 0; i < Y_SystemInfo.v_arr_SUBLIVEID.size(); i++) {
                subnm.add(Y_SystemInfo.v_arr_SUBLIVENM.get(i));
                subid.add(Y_SystemInfo.v_arr_SUBLIVEID.get(i));
            }

            //........................show header-footer ads....
            try {
                // The header and footer views are built only when at least one ad string is
                // non-null and non-empty. Both are inflated even then, and the one with no ad
                // stays hidden.
                if ((Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase("")) ||
                        (Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && ! Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && ! Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase(""))) {
                    //............................
                    LayoutInflater inflater = LayoutInflater.from(Y_SystemInfo.context);
                    final View headerLayout = inflater.inflate(R.layout.lib_headerimg, null, false);
                    final View footerLayout = inflater.inflate(R.layout.lib_footerimg, null, false);

                    ImageButton adsHeaderImg = (ImageButton) headerLayout.findViewById(R.id.adsHeaderImg);
                    ImageButton adsFooterImg = (ImageButton) footerLayout.findViewById(R.id.adsFooterImg);

                    adsHeaderImg.setVisibility(View.GONE);
                    adsFooterImg.setVisibility(View.GONE);
                    //............................header ads....
                    if (Y_SystemInfo.v_HEADER_ADS_BASE64 != null && ! Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && ! Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase("")){
                        // A malformed base64 string throws IllegalArgumentException, which the
                        // inner catch absorbs so the adapter is still set. Bytes that are not an
                        // image make decodeByteArray return null, which leaves the button with no
                        // image.
                        byte[] decodedString = Base64.decode(Y_SystemInfo.v_HEADER_ADS_BASE64, Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        adsHeaderImg.setImageBitmap(decodedByte);

                        adsHeaderImg.setVisibility(View.VISIBLE);
                    }
                    //............................footer ads....
                    if(Y_SystemInfo.v_FOOTER_ADS_BASE64!=null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase("")){
                        byte[] decodedString = Base64.decode(Y_SystemInfo.v_FOOTER_ADS_BASE64, Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        adsFooterImg.setImageBitmap(decodedByte);

                        adsFooterImg.setVisibility(View.VISIBLE);
                    }
                    //..................
                    headerLayout.setClickable(true);
                    footerLayout.setClickable(true);
                    //----------
                    //Add the header before adding the adapter.
                    if(Y_SystemInfo.D0SubjectLiveLstView.getHeaderViewsCount() == 0) {
                        Y_SystemInfo.D0SubjectLiveLstView.addHeaderView(headerLayout, null, false);
                    }
                    else{
                        Y_SystemInfo.D0SubjectLiveLstView.removeHeaderView(headerLayout);
                    }
                    //Add the footer before adding the adapter.
                    if(Y_SystemInfo.D0SubjectLiveLstView.getFooterViewsCount() == 0) {
                        Y_SystemInfo.D0SubjectLiveLstView.addFooterView(footerLayout, null, false);
                    }
                    else{
                        Y_SystemInfo.D0SubjectLiveLstView.removeFooterView(footerLayout);
                    }
                }

            }
            catch (Exception ex){ ex.printStackTrace(); }

            // subnm always holds at least one entry here, either the placeholder or real names, so
            // the adapter is always set unless something earlier threw.
            if(subnm.size()>0)
                Y_SystemInfo.D0SubjectLiveLstView.setAdapter(new CustomAdapter(subnm, subid));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //..........................................custom class............................
    public class CustomAdapter extends BaseAdapter {
        /**
         * result holds the display names and exID the subject ids, matched by position.
         */
        ArrayList<String> result, exID;
        private LayoutInflater inflater=null;
        public CustomAdapter(ArrayList<String> prgmNameList, ArrayList<String> exId) {
            result=prgmNameList; exID = exId;
            inflater = ( LayoutInflater )Y_SystemInfo.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            try {
                // Building the adapter ends the loading dialog. Any exception from dismiss, such
                // as when no dialog was created because only the cache was shown, is caught so the
                // adapter is still built.
                Y_SystemInfo.progressDialog.dismiss();
            }
            catch (Exception ex){
                ex.printStackTrace();
            }

        }
        @Override
        public int getCount() {
            return result.size();
        }

        @Override
        public Object getItem(int position) {
            // This returns the position itself, not the subject name.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class Holder
        {
            TextView title, txtNoDataMsg;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Every call inflates a fresh row and a new Holder; convertView is not used.
            final Holder holder=new Holder();
            final View rowView;

            rowView = inflater.inflate(R.layout.d0_row_subjectlivesession, null);

            try {
                holder.title=(TextView) rowView.findViewById(R.id.title);
                holder.txtNoDataMsg=(TextView) rowView.findViewById(R.id.txtNoDataMsg);
                holder.txtNoDataMsg.setVisibility(View.GONE);

                //---------------show no data message & hide title---------------
                //---------------
                if(Y_SystemInfo.v_arr_SUBLIVEID.size()==0){
                    holder.txtNoDataMsg.setVisibility(View.VISIBLE);
                    holder.title.setVisibility(View.GONE);
                }
                else{
                    holder.title.setVisibility(View.VISIBLE);

                    String text = result.get(position); //get title
                    String subjectId = exID.get(position); //get subject id

                    //---------------
                    String[] split = text.split(":");
                    subjectId.split(":");
                    holder.title.setText(split[0]); //title
                }
                //---------------------
                //event handler of click listener
                try {
                    if (Y_SystemInfo.v_arr_SUBLIVEID.size() != 0) {
                        // The row's view id is set to its position so the click listener can read
                        // the position back through v.getId().
                        rowView.setId(position);

                        rowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                int position = v.getId();
                                String title = result.get(position);

                                long currentTimeMillis = System.currentTimeMillis();

                                // ignore repeated taps within the double-tap timeout
                                if (currentTimeMillis - mLastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                                    return;
                                }
                                mLastClickTime = currentTimeMillis;
                                //-----------------------

                                if (!Y_SystemInfo.v_arr_SUBLIVEID.isEmpty()) {

                                    // The id is taken at the row's position, so subjects with
                                    // duplicate names each keep their own.
                                    Y_SystemInfo.v_SelSubLiveID = Y_SystemInfo.v_arr_SUBLIVEID.get(position);
                                    // The stored name is the full text, including anything after a
                                    // colon that the row itself hides.
                                    Y_SystemInfo.v_SelSubLiveNM = title;

                                    //Save the selected subject id & name to the local sharedpref
                                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                                    editor.putString("selsubliveid", Y_SystemInfo.v_SelSubLiveID);
                                    editor.putString("selsublivenm", Y_SystemInfo.v_SelSubLiveNM);
                                    // commit writes synchronously, so both values are saved before
                                    // D1_LiveSession is started.
                                    editor.commit();

                                    if (!Y_SystemInfo.v_SelSubLiveID.equalsIgnoreCase("")) {
                                        Intent dg_activity = new Intent(Y_SystemInfo.context, D1_LiveSession.class);
                                        Y_SystemInfo.context.startActivity(dg_activity);
                                        // Finishing removes this list from the back stack once a
                                        // subject is opened.
                                        finish();
                                    }
                                } else {
                                    Y_SystemInfo.v_SelSubLiveID = "";
                                    Toast.makeText(Y_SystemInfo.context, "Subject not found!", Toast.LENGTH_LONG).show();
                                }
                            }


                        });  //on click end
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                //------------

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return rowView;
        }
    }     //END CUSTOM ADAPTER


    //-------------for header ads click---------
    //.......................for header ads.............................
    //.....................................................................
    public void HeaderClick(View view){
        try {
            // Works only with a non-empty header ad URL. It fills the Y_SystemInfo fields for the
            // web page, with "LIVESESSION" as the landing section and this context as the return
            // page, and then starts Y_WebView.
            if(Y_SystemInfo.v_HEADER_ADS_URL!=null && !Y_SystemInfo.v_HEADER_ADS_URL.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_URL.equalsIgnoreCase("")){
                //.................show webview.......
                Y_SystemInfo.v_landHome = "LIVESESSION";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_HEADER_ADS_URL;
                Y_SystemInfo.WebViewSub="Ads: Live Sessions";

                Intent returnIntent = new Intent(Y_SystemInfo.context, Y_WebView.class);
                startActivity(returnIntent);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    //.......................for footer ads.............................
    //.....................................................................
    public void FooterClick(View view){
        try {
            // The same as HeaderClick, but uses the footer ad URL.
            if(Y_SystemInfo.v_FOOTER_ADS_URL!=null && !Y_SystemInfo.v_FOOTER_ADS_URL.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_URL.equalsIgnoreCase("")){

                //.................show webview.......
                Y_SystemInfo.v_landHome = "LIVESESSION";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_FOOTER_ADS_URL;
                Y_SystemInfo.WebViewSub="Ads: Live Sessions";

                Intent returnIntent = new Intent(Y_SystemInfo.context, Y_WebView.class);
                startActivity(returnIntent);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    //...........................................
    //-------------for back button clikc--------------
    @Override
    public void onBackPressed() {
        // getCount runs with the current home section first. Then super finishes the activity, and
        // go_back runs after that.
        new Y_Constant_Data_File().getCount(Y_SystemInfo.v_HOMESECTION);

        super.onBackPressed();
        Y_SystemInfo.constant_data_file.go_back();
    }
}
