/*
 * Shows the list of subjects that have documents and opens the document screen for the subject the
 * user taps. The list comes either from a JSON response cached in the local SQLite table
 * subjectedoc, or from a network request started through Async_SubjectEDoc. Nearly all shared
 * state is kept in static fields of Y_SystemInfo: the context, list view, refresh layout, progress
 * dialog, response text, and the parallel id and name lists. The cached path runs show_data,
 * display_data and populate_listview in that order, and populate_listview ends by setting a
 * CustomAdapter. A tap saves the chosen id and name both in Y_SystemInfo and in shared
 * preferences, then starts H1_EDoc and finishes this activity.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_SubjectEDoc;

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

public class H0_SubjectEDoc extends AppCompatActivity {
    TextView txtSubNM;
    Spinner ddlMonth;
    /**
     * Time of the last accepted row tap. It is shared by every row, so two quick taps on different
     * rows still count as a repeat. Zero lets the first tap through.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The static context is set before the theme and layout calls and set again after them, so
        // Y_SystemInfo helpers used later in onCreate and in the callbacks refer to this activity.
        Y_SystemInfo.context = this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.h0_layout_subjectedoc);
        Y_SystemInfo.context = this;
        Y_SystemInfo.v_ActiveEDocBtn = null;
        Y_SystemInfo.actionBar = getSupportActionBar();

        // Title choice, traced: with course name "Maths", the title becomes "Document: Maths", and
        // the package check then replaces it with "Exercise: Maths". When the name is the literal
        // text "null", that package still gets "Exercise: null", and any other package gets just
        // "Document".
        if(!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null")){
            Y_SystemInfo.constant_data_file.set_ActionBar("Document: "+Y_SystemInfo.v_SCOURSENM,"");
        }
        if(Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.mkclearning")) {
            Y_SystemInfo.constant_data_file.set_ActionBar("Exercise: "+Y_SystemInfo.v_SCOURSENM,"");
        }
        else if(Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null")){
            Y_SystemInfo.constant_data_file.set_ActionBar("Document", "");
        }

        Y_SystemInfo.H0SubjectEDocLstView = (ListView) findViewById(R.id.H0SubjectEDocListView);
        // These values are read from the same "user_data" preferences and fall back to 0 or an
        // empty string when a key is absent.
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");

        txtSubNM= (TextView)findViewById(R.id.txtSubNM);

        Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        // Only the response_data column is read back. It holds the whole raw JSON response, not
        // one subject per row.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectedoc(subid VARCHAR, subnm VARCHAR, response_data VARCHAR);");

        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE,R.color.SWIPE1_GREEN);
        // Pulling down always asks for a network reload. When offline, call_api falls back to the
        // cache and stops the spinner itself.
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                call_api();
            }
        });

        new Y_SystemInfo().FillAdsData("Docs");

        // Entering from the ENOT, EDOC or LINK home sections fetches fresh data. Any other
        // section, or a null section, shows the cached copy without a network call.
        if (Y_SystemInfo.v_HOMESECTION != null) {
            if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT") || Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC") || Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                call_api();
            }
            else
            {
                show_data();
            }
        }
        else
            show_data();

        TextView txtMemberInfo = (TextView)findViewById(R.id.txtMemberInfo);
        new Y_SystemInfo().MemberInfo(txtMemberInfo);
    }

    //Creating Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }
    //Menu Button Click Event

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow runs the same getCount call as onBackPressed, then falls through, so the
        // help-dialog handler and the superclass still see the item.
        if (item.getItemId() == android.R.id.home) {
            new Y_Constant_Data_File().getCount(Y_SystemInfo.v_HOMESECTION);
        }

        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(),"EDocSubject");
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only fetches when a network is available. The dialog created here is dismissed in the
     * CustomAdapter constructor, and any exception is printed, not rethrown.
     */
    void call_api() {
        try {
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                // The swipe flag is set before Async_SubjectEDoc is constructed. Constructing that
                // object is the only step here that begins the request.
                Y_SystemInfo.v_CallSubjectApiSwip="CallSubjectApiSwip";
                new Async_SubjectEDoc();
            }
            else {
                // When offline, the cached list is shown, the swipe spinner is stopped so it does
                // not keep turning, and a toast reports that no fresh data was loaded.
                show_data();
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Show data in list view
    void show_data() {
        try
        {
            // Rows are ordered by subnm, and the loop below keeps overwriting the response text.
            // So when the table holds rows for "Art" and "Maths", the response from the "Maths"
            // row is the one displayed.
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from subjectedoc order by subnm", null);
            // An empty table clears the list and returns early, so display_data is never reached
            // with stale text from an earlier load.
            if (cursor.getCount() <= 0) {
                cursor.close();

                Y_SystemInfo.H0SubjectEDocLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                return;
            }

            while (cursor.moveToNext()) {
                Y_SystemInfo.v_responseSubjectEDoc = cursor.getString(cursor.getColumnIndex("response_data"));
            }

            display_data();
            cursor.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void display_data() {
        JSONObject jsonObj;
        try {
            // Both lists are cleared first, so calling display_data again replaces the entries
            // instead of appending to them.
            Y_SystemInfo.v_arr_SUBEDOCID.clear();
            Y_SystemInfo.v_arr_SUBEDOCNM.clear();
            // Empty cached text gives the same empty-list result as an empty table.
            if (Y_SystemInfo.v_responseSubjectEDoc.equalsIgnoreCase("")) {
                Y_SystemInfo.H0SubjectEDocLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                return;
            }

            jsonObj = new JSONObject(Y_SystemInfo.v_responseSubjectEDoc);
            // Only the first element's MSG decides success. When it is "true", every element, the
            // first included, supplies a SUBID and a SUBNM, kept at the same index in the two
            // lists.
            JSONArray jsonArr = jsonObj.getJSONArray("GETSUBJECTS_20719");
            JSONObject jsonObj1 = jsonArr.getJSONObject(0);
            if (jsonObj1.getString("MSG").equalsIgnoreCase("true")) {
                for (int i = 0; i < jsonArr.length(); i++) {
                    jsonObj1 = jsonArr.getJSONObject(i);

                    Y_SystemInfo.v_arr_SUBEDOCID.add(jsonObj1.getString("SUBID"));
                    Y_SystemInfo.v_arr_SUBEDOCNM.add(jsonObj1.getString("SUBNM"));
                }
                populate_listview();
            }
            else {
                Toast.makeText(Y_SystemInfo.context, jsonObj1.getString("MSG"), Toast.LENGTH_LONG).show();
                // On failure the MSG text itself is shown as the toast, and a LOGERR value other
                // than "true" is kept in v_log_err.
                if (!jsonObj1.getString("LOGERR").equalsIgnoreCase("true")) {
                    Y_SystemInfo.v_log_err = jsonObj1.getString("LOGERR");
                }
            }
        } catch (Exception e) {
            // Any parsing problem ends here, such as unreadable JSON, a missing key or an empty
            // array. It stops the swipe spinner and shows the no-record toast.
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            Y_SystemInfo.constant_data_file.no_record_toast(Y_SystemInfo.context);
            e.printStackTrace();
        }
    }

    //Populate list view
     void populate_listview() {
        try {
            ArrayList<String> name = new ArrayList<String>();
            ArrayList<String> exID = new ArrayList<String>();

            // With no subjects, a single placeholder entry with id "0" is added, so the adapter
            // still gets one row and can show its no-data message.
            if (Y_SystemInfo.v_arr_SUBEDOCID.size() == 0) {
                name.add("No Items to show in this List!");
                exID.add("0");
            }
            for (int i = 0; i < Y_SystemInfo.v_arr_SUBEDOCID.size(); i++) {
                name.add(Y_SystemInfo.v_arr_SUBEDOCNM.get(i));
                exID.add(Y_SystemInfo.v_arr_SUBEDOCID.get(i));
            }

            /**--Show advertisement when Defined Start--**/
            try{
                // Since && binds tighter than ||, this reads as "header image present OR footer
                // image present". Either one is enough to build both containers.
                if(Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase("") ||

                        Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase(""))
                {

                    LayoutInflater inflaterHeader = LayoutInflater.from(Y_SystemInfo.context);

                    // Both containers are inflated fresh on each call, and each image stays hidden
                    // unless its own Base64 string is non-empty.
                    View headerViewContainer = inflaterHeader.inflate(R.layout.lib_headerimg, null, false);
                    View footerViewContainer = inflaterHeader.inflate(R.layout.lib_footerimg, null, false);
                    //imageButton
                    ImageButton adsHeaderImg = headerViewContainer.findViewById(R.id.adsHeaderImg);
                    ImageButton adsFooterImg = footerViewContainer.findViewById(R.id.adsFooterImg);

                    adsHeaderImg.setVisibility(View.GONE);
                    adsFooterImg.setVisibility(View.GONE);

                    if(Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase("")){
                        // The Base64 text is decoded to bytes and then to a bitmap. If the bytes
                        // are not an image, decodeByteArray gives no bitmap and the button shows
                        // nothing.
                        byte[] decodedString = Base64.decode(Y_SystemInfo.v_HEADER_ADS_BASE64, Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        adsHeaderImg.setImageBitmap(bitmap);
                        adsHeaderImg.setVisibility(View.VISIBLE);
                    }

                    if(Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase("")){
                        byte[] decodedString = Base64.decode(Y_SystemInfo.v_FOOTER_ADS_BASE64, Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        adsFooterImg.setImageBitmap(bitmap);
                        adsFooterImg.setVisibility(View.VISIBLE);
                    }

                    headerViewContainer.setClickable(true);
                    footerViewContainer.setClickable(true);

                    // A header or footer is added only when the list has none yet, and it is added
                    // as non-selectable, so reloading does not stack a second ad row.
                    if(Y_SystemInfo.H0SubjectEDocLstView.getHeaderViewsCount() == 0)
                        Y_SystemInfo.H0SubjectEDocLstView.addHeaderView(headerViewContainer, null, false);
                    else
                        Y_SystemInfo.H0SubjectEDocLstView.removeHeaderView(headerViewContainer);


                    if(Y_SystemInfo.H0SubjectEDocLstView.getFooterViewsCount() == 0)
                        Y_SystemInfo.H0SubjectEDocLstView.addFooterView(footerViewContainer, null, false);
                    else
                        Y_SystemInfo.H0SubjectEDocLstView.removeFooterView(footerViewContainer);

                }
            }catch (Exception e){
                e.printStackTrace();
            }

            /**---End-----**/
            if (name.size() > 0)
                Y_SystemInfo.H0SubjectEDocLstView.setAdapter(new CustomAdapter(name, exID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //Custom adapter class for this activity
     public class CustomAdapter extends BaseAdapter {
        /**
         * result holds the display names and exID the matching ids, both by list position.
         */
        ArrayList<String> result;
        ArrayList<String> exID;
        private LayoutInflater inflater=null;

        public CustomAdapter(ArrayList<String> name, ArrayList<String> id) {
            result = name;
            exID = id;
            inflater = ( LayoutInflater )Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Creating the adapter closes the loading dialog. If no dialog was ever created, the
            // exception is caught and printed.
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
        public Object getItem(int position) {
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
            Holder holder =new Holder();

            // A new row is inflated on every call and convertView is not reused, so no earlier row
            // state can carry over.
            View row = inflater.inflate(R.layout.h0_row_subjectedoc, null);
            try {
                holder.title =(TextView) row.findViewById(R.id.title);
                holder.txtNoDataMsg =(TextView) row.findViewById(R.id.txtNoDataMsg);
                holder.txtNoDataMsg.setVisibility(View.GONE);

                // The placeholder case is detected from the shared id list, not from result. In
                // that case the no-data message shows and the title is hidden.
                if(Y_SystemInfo.v_arr_SUBEDOCID.size() == 0){
                    holder.txtNoDataMsg.setVisibility(View.VISIBLE);
                    holder.title.setVisibility(View.GONE);
                }
                else{
                    holder.title.setVisibility(View.VISIBLE);
                    String txtStringsub = result.get(position);
                    String subjectId = exID.get(position);
                    // Only the text before the first colon is shown, so "Maths:Part A" appears as
                    // "Maths". A name with no colon is shown whole.
                    String array2[] = txtStringsub.split(":");
                    String IDarray2[] = subjectId.split(":");
                    holder.title.setText(array2[0]);
                }
                try{
                    if(Y_SystemInfo.v_arr_SUBEDOCID.size() != 0){
                        // The row id is set to its position so the click handler can recover the
                        // index through v.getId().
                        row.setId(position);

                        row.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int clickPos = v.getId();
                                final String title = result.get(clickPos);

                                //Prevent multiple click, if one is running
                                long currentTime;
                                currentTime = System.currentTimeMillis();
                                // Taps that come within the platform double-tap timeout of the
                                // last accepted tap are dropped. With a 300 ms timeout, a second
                                // tap 200 ms later does nothing.
                                if (currentTime - mLastClickTime < ViewConfiguration.getDoubleTapTimeout()) {return;}
                                mLastClickTime = currentTime;

                                //--Checking Array List is Empty or Not---
                                if (!Y_SystemInfo.v_arr_SUBEDOCID.isEmpty())
                                {
                                    // The id is taken at this position, so subjects with duplicate
                                    // names each keep their own. An empty id at this position
                                    // gives an empty selection.
                                    Y_SystemInfo.v_SelSubEDocID = Y_SystemInfo.v_arr_SUBEDOCID.get(clickPos);
                                    Y_SystemInfo.v_SelSubEDocNM = title;
                                    // commit writes the selection synchronously, so the saved id
                                    // and name are in place before H1_EDoc starts.
                                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();

                                    editor.putString("selsubedocid", Y_SystemInfo.v_SelSubEDocID);
                                    editor.putString("selsubedocnm", Y_SystemInfo.v_SelSubEDocNM);

                                    editor.commit();
                                    // An empty id still gets saved, but it opens nothing, and this
                                    // screen stays open.
                                    if(!Y_SystemInfo.v_SelSubEDocID.equalsIgnoreCase("")){
                                        //If the subject id is found, open the document page for it
                                        Intent iH0 = new Intent(Y_SystemInfo.context, H1_EDoc.class);
                                        Y_SystemInfo.context.startActivity(iH0);
                                        //close this page
                                        H0_SubjectEDoc.this.finish();
                                    }
                                } else {
                                    Y_SystemInfo.v_SelSubEDocID = "";
                                    Toast.makeText(Y_SystemInfo.context, "Subject not found!", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return row;
        }
    }
    //Ads Header Click Event
    public void HeaderClick(View view)
    {
        try{
            // Ad taps open the web view only when an ad URL is set. They first set the return
            // page, the URL and the title in static fields, where Y_WebView can read them.
            if(Y_SystemInfo.v_HEADER_ADS_URL != null && !Y_SystemInfo.v_HEADER_ADS_URL.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_URL.equalsIgnoreCase("")) {
                Y_SystemInfo.v_landHome = "SUBJECTEDOC";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_HEADER_ADS_URL;
                Y_SystemInfo.WebViewSub = "Ads: Document";
                startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //Ads Footer Click Event
    public void FooterClick(View view)
    {
        try{
            if(Y_SystemInfo.v_FOOTER_ADS_URL != null && !Y_SystemInfo.v_FOOTER_ADS_URL.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_URL.equalsIgnoreCase("")) {
                Y_SystemInfo.v_landHome = "SUBJECTEDOC";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_FOOTER_ADS_URL;
                Y_SystemInfo.WebViewSub = "Ads: Document";
                startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //Back button
    @Override
    public void onBackPressed() {
        // getCount runs before the default back handling, and go_back runs after it.
        new Y_Constant_Data_File().getCount(Y_SystemInfo.v_HOMESECTION);
        super.onBackPressed();
        Y_SystemInfo.constant_data_file.go_back();
    }
}
