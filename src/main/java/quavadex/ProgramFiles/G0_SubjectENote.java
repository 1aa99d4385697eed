/*
 * Shows the list of subjects whose notes can be opened, built from a JSON response kept in the
 * local SQLite table subjectenote. onCreate opens the table and either requests fresh data through
 * Async_SubjectENote or reads the cached row straight away. show_data loads the cached text into
 * Y_SystemInfo.v_responseSubjectENote, display_data parses it into the shared ID and name lists,
 * and populate_listview wraps those in CustomAdapter with optional header and footer ad images.
 * Nearly all state lives in static Y_SystemInfo fields, so context, the database and the list view
 * must be set in onCreate before any other method runs. Tapping a row saves the chosen subject to
 * preferences and opens G1_ENote.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_SubjectENote;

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

/**
 * Every path that fills the list goes through static fields of Y_SystemInfo rather than instance
 * fields, so a second instance of this screen would write over the same context, list view and
 * lists.
 */
public class G0_SubjectENote extends AppCompatActivity {
    TextView txtSubNM;
    Spinner ddlMonth;
    /**
     * Time of the last accepted row tap, in milliseconds. It is shared by all rows, so a tap on
     * any row within the double-tap timeout of the previous accepted one is dropped. Starting at 0
     * lets the first tap through.
     */
    private long mLastClickTime = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Y_SystemInfo.context = this;

        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.g0_layout_subjectenote);
        String VAR_SUBJECTNM;
        Y_SystemInfo.context = this;
        Y_SystemInfo.v_ActiveENoteBtn = null;

        Y_SystemInfo.actionBar = getSupportActionBar();
        // The title word depends on the package name: one specific package gets "Letters &
        // Drafts", and every other package gets "Notes".
        if(Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.kesharresidents"))
            VAR_SUBJECTNM = "Letters & Drafts";
        else VAR_SUBJECTNM = "Notes";

        // v_SCOURSENM is compared with the text "null", not with a null reference. Otherwise the
        // title becomes, for example, "Notes: " followed by the course name.
        if ( !Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null") ) {
            Y_SystemInfo.constant_data_file.set_ActionBar(VAR_SUBJECTNM+ ": " + Y_SystemInfo.v_SCOURSENM,"");
        }
        else {
            Y_SystemInfo.constant_data_file.set_ActionBar(VAR_SUBJECTNM,"");
        }

        Y_SystemInfo.G0SubjectENoteLstView = (ListView) findViewById(R.id.G0SubjectENoteListView);

        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");
        txtSubNM = (TextView) findViewById(R.id.txtSubNM);

        // The table keeps the JSON response in rows. The CREATE runs on every start and does
        // nothing when the table already exists, so show_data can query it even before the first
        // download.
        Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", MODE_PRIVATE, null);
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectenote(subid VARCHAR, subnm VARCHAR, response_data VARCHAR);");

        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE,R.color.SWIPE1_GREEN);

        // Pull-to-refresh always goes through call_api, which falls back to the cached data when
        // offline.
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener(){
            public void onRefresh(){
                call_api();
            }
        });

        new Y_SystemInfo().FillAdsData("Notes");

        // Arriving from the ENOT, EDOC or LINK home sections forces a network request. Any other
        // section, or none at all, shows the cached copy without touching the network.
        if(Y_SystemInfo.v_HOMESECTION != null) {
            if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT") || Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                call_api();
            }
            else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                call_api();
            }
            else {
                show_data();
            }
        } else {
            show_data();
        }

        TextView txtMemberInfo = (TextView) findViewById(R.id.txtMemberInfo);
        new Y_SystemInfo().MemberInfo(txtMemberInfo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button gets the same getCount call as onBackPressed. Every item id, home
        // included, is then passed to open_help_dialog with the "ENoteSubject" key.
        if (item.getItemId() == android.R.id.home) {
            new Y_Constant_Data_File().getCount(Y_SystemInfo.v_HOMESECTION);
        }
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "ENoteSubject");
        return super.onOptionsItemSelected(item);
    }

    /**
     * When a network is available, a progress dialog is prepared and the v_CallSubjectApiSwip flag
     * is set before Async_SubjectENote is created; CustomAdapter's constructor later dismisses
     * that dialog. Offline, the cached data is shown instead, the swipe spinner is stopped and
     * no_fresh_toast is shown.
     */
    void call_api() {
        try {
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                Y_SystemInfo.v_CallSubjectApiSwip = "CallSubjectApiSwip";
                new Async_SubjectENote();

            } else {
                show_data();
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void show_data() {
        try {
            // Every row is read, but each pass overwrites v_responseSubjectENote. With rows
            // ordered by subnm, the last row's response_data is the one displayed: for rows with
            // subnm A and B, B's data wins.
            Cursor cr = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from subjectenote order by subnm", null);
            if (cr.getCount() > 0) {
                while (cr.moveToNext()) {
                    Y_SystemInfo.v_responseSubjectENote = cr.getString(cr.getColumnIndex("response_data"));
                }
                display_data();
                cr.close();
            } else {
                cr.close();
                Y_SystemInfo.G0SubjectENoteLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context,"No Local Data. Swipe down to Refresh.",Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parsing depends on the first element of GETSUBJECTS_20719. If its MSG is "true", every
     * element, the first included, adds its SUBID and SUBNM at the same index of the two shared
     * lists; otherwise MSG is shown as a toast and no list is built. The lists are cleared first
     * so a refresh never appends to old entries.
     */
    public void display_data() {
        try {
            Y_SystemInfo.v_arr_SUBENOTEID.clear();
            Y_SystemInfo.v_arr_SUBENOTENM.clear();

            // A null response throws here and ends in the catch block, while an empty string takes
            // this branch.
            if( Y_SystemInfo.v_responseSubjectENote.equalsIgnoreCase("") ) {
                Y_SystemInfo.G0SubjectENoteLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context,"No Local Data. Swipe down to Refresh.",Toast.LENGTH_LONG).show();
            }
            else{
                JSONObject js_actual_data = new JSONObject( Y_SystemInfo.v_responseSubjectENote );
                JSONArray jArray = js_actual_data.getJSONArray("GETSUBJECTS_20719");
                // An empty array makes this throw, which also lands in the catch block and shows
                // the no-record toast.
                JSONObject json_data = jArray.getJSONObject(0);

                if ( json_data.getString("MSG").equalsIgnoreCase("true") ) {

                    for(int i=0; i<jArray.length(); i++) {
                        json_data = jArray.getJSONObject(i);
                        Y_SystemInfo.v_arr_SUBENOTEID.add(json_data.getString("SUBID"));
                        Y_SystemInfo.v_arr_SUBENOTENM.add(json_data.getString("SUBNM"));
                    }
                    populate_listview();
                }
                else {
                    Toast.makeText(Y_SystemInfo.context,json_data.getString("MSG"),Toast.LENGTH_LONG).show();
                    // LOGERR is copied into v_log_err only when it is something other than "true".
                    if(!json_data.getString("LOGERR").equalsIgnoreCase("true"))
                        Y_SystemInfo.v_log_err = json_data.getString("LOGERR");
                }
            }
        } catch ( Exception e ) {
            // Any parse or lookup failure stops the swipe spinner and shows the no-record toast
            // instead of a list.
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            Y_SystemInfo.constant_data_file.no_record_toast(Y_SystemInfo.context);
            e.printStackTrace();
        }
    }

    /**
     * With no subjects, one placeholder row is added ("No Items..." with ID "0"), so the temporary
     * lists are never empty and the adapter is always set; CustomAdapter draws that row as the
     * no-data message. Header and footer views are built only when at least one ad image string is
     * non-empty.
     */
    void populate_listview() {
        String ID = "", NAME = "";
        ArrayList arrlst_tmp_name = null;
        ArrayList arrlst_tmp_id = null;
        try {
            arrlst_tmp_name = new ArrayList();
            arrlst_tmp_id = new ArrayList();
            if ( Y_SystemInfo.v_arr_SUBENOTEID.size() == 0 ) {
                arrlst_tmp_name.add("No Items to show in this List!");
                arrlst_tmp_id.add("0");
            }

            for (int i = 0; i < Y_SystemInfo.v_arr_SUBENOTEID.size(); i++) {
                NAME = Y_SystemInfo.v_arr_SUBENOTENM.get(i);
                ID = Y_SystemInfo.v_arr_SUBENOTEID.get(i);
                arrlst_tmp_name.add(NAME);
                arrlst_tmp_id.add(ID);

            }

            try {
                // Both views are inflated whenever either image string exists. Each image button
                // starts hidden and is made visible only when its own Base64 string is non-empty.
                if ( ((Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase("")) ) || ((Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase(""))) )
                {
                    View listview_header;
                    View listview_footer;
                    ImageButton headerImg;
                    ImageButton footerImg;

                    LayoutInflater linflator = LayoutInflater.from(Y_SystemInfo.context);

                    listview_header = linflator.inflate(R.layout.lib_headerimg, null, false);
                    listview_footer = linflator.inflate(R.layout.lib_footerimg, null, false);

                    headerImg = listview_header.findViewById(R.id.adsHeaderImg);
                    footerImg = listview_footer.findViewById(R.id.adsFooterImg);

                    headerImg.setVisibility(View.GONE);
                    footerImg.setVisibility(View.GONE);

                    if (Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase("")) {
                        // Base64.DEFAULT expects standard Base64. Malformed input throws
                        // IllegalArgumentException, which the inner catch absorbs, so the adapter
                        // is still set without the ads.
                        byte[] decodedString = Base64.decode(Y_SystemInfo.v_HEADER_ADS_BASE64, Base64.DEFAULT);
                        Bitmap headerBitImg = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        headerImg.setImageBitmap(headerBitImg);
                        headerImg.setVisibility(View.VISIBLE);
                    }

                    if (Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase("")) {
                        byte[] decodedString = Base64.decode(Y_SystemInfo.v_FOOTER_ADS_BASE64, Base64.DEFAULT);
                        Bitmap footerBitImg = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        footerImg.setImageBitmap(footerBitImg);
                        footerImg.setVisibility(View.VISIBLE);
                    }

                    listview_header.setClickable(true);
                    listview_footer.setClickable(true);

                    // A header is added only while the list has none, so populating again after a
                    // refresh does not stack a second header. Passing false as isSelectable keeps
                    // the header from being selected as a list item.
                    if ( Y_SystemInfo.G0SubjectENoteLstView.getHeaderViewsCount() == 0 )
                        Y_SystemInfo.G0SubjectENoteLstView.addHeaderView(listview_header, null, false);
                    else Y_SystemInfo.G0SubjectENoteLstView.removeHeaderView(listview_header);

                    if ( Y_SystemInfo.G0SubjectENoteLstView.getFooterViewsCount() == 0 )
                        Y_SystemInfo.G0SubjectENoteLstView.addFooterView(listview_footer, null, false);
                    else
                        Y_SystemInfo.G0SubjectENoteLstView.removeFooterView(listview_footer);

                }
            }
            catch(Exception e){ e.printStackTrace(); }

            if (arrlst_tmp_name.size() > 0)
                Y_SystemInfo.G0SubjectENoteLstView.setAdapter(new CustomAdapter(arrlst_tmp_name, arrlst_tmp_id));

        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a tap on the header ad only when its URL is non-empty. It hands the URL, the title
     * "Ads: Notes", this screen as return context and the SUBJECTENOT landing marker to Y_WebView
     * through static fields, which must be set before the activity starts.
     */
    public void HeaderClick( View v ) {
        try {
            if ( Y_SystemInfo.v_HEADER_ADS_URL != null && !Y_SystemInfo.v_HEADER_ADS_URL.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_URL.equalsIgnoreCase("") ) {
                Y_SystemInfo.v_landHome = "SUBJECTENOT";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_HEADER_ADS_URL;
                Y_SystemInfo.WebViewSub = "Ads: Notes";
                Intent webViewIntent = new Intent(Y_SystemInfo.context, Y_WebView.class);
                startActivity(webViewIntent);
            }
        }
        catch(Exception e) { e.printStackTrace(); }
    }

    /**
     * Same hand-off as HeaderClick, but using the footer ad URL.
     */
    public void FooterClick( View v ) {
        try {
            if ( Y_SystemInfo.v_FOOTER_ADS_URL != null && !Y_SystemInfo.v_FOOTER_ADS_URL.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_URL.equalsIgnoreCase("") ) {
                Y_SystemInfo.v_landHome = "SUBJECTENOT";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_FOOTER_ADS_URL;
                Y_SystemInfo.WebViewSub = "Ads: Notes";
                Intent webViewIntent = new Intent(Y_SystemInfo.context, Y_WebView.class);
                startActivity(webViewIntent);
            }
        }
        catch(Exception e) { e.printStackTrace(); }
    }

    @Override
    public void onBackPressed () {
        // getCount runs before super.onBackPressed finishes the activity, and go_back runs after
        // it.
        new Y_Constant_Data_File().getCount(Y_SystemInfo.v_HOMESECTION);
        super.onBackPressed();
        Y_SystemInfo.constant_data_file.go_back();
    }


    /**
     * Builds each row from the name list. The click handler reads IDs from
     * Y_SystemInfo.v_arr_SUBENOTEID, whose indices match the rows because populate_listview copied
     * it in order.
     */
    public class CustomAdapter extends BaseAdapter {
        ArrayList<String> result;
        ArrayList<String> exID;
        private LayoutInflater inflater = null;

        public CustomAdapter(ArrayList<String> result, ArrayList<String> exID) {
            this.result = result;
            this.exID = exID;
            inflater = (LayoutInflater) Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
                // Creating the adapter marks the end of a load, so the progress dialog is
                // dismissed here. If the dialog field is null, the exception is caught and
                // printed.
                Y_SystemInfo.progressDialog.dismiss();
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }

        public int getCount() {
            return result.size();
        }

        /**
         * Positions double as items and IDs, since rows are looked up by index in the lists.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder=new Holder();
            View rowView;
            // A new row is inflated on every call, so convertView is never reused.
            rowView = inflater.inflate(R.layout.g0_row_subjectenote, null);
            try {
                holder.title = rowView.findViewById(R.id.title);
                holder.txtNoDataMsg = rowView.findViewById(R.id.txtNoDataMsg);
                holder.txtNoDataMsg.setVisibility(View.GONE);
                // An empty shared ID list means the single placeholder row is showing. Its title
                // is hidden, the no-data message appears instead, and no click listener is
                // attached below.
                if (Y_SystemInfo.v_arr_SUBENOTEID.size() == 0) {
                    holder.txtNoDataMsg.setVisibility(View.VISIBLE);
                    holder.title.setVisibility(View.GONE);
                } else {
                    holder.title.setVisibility(View.VISIBLE);
                    String tmp_title = result.get(position);
                    String tmp_exID = exID.get(position);
                    // Only the text before the first colon is shown: "Physics:Lab" appears as
                    // "Physics", and a name without a colon is shown whole.
                    String titles[] = tmp_title.split(":");
                    String exichids[] = tmp_exID.split(":");
                    holder.title.setText(titles[0]);
                }

                try {
                    if ( Y_SystemInfo.v_arr_SUBENOTEID.size() != 0 ) {
                        // The row's view ID carries its position so the listener can recover which
                        // subject was tapped.
                        rowView.setId(position);
                        rowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int clickPos = v.getId();
                                String NAME = result.get(clickPos);
                                long currentClickTime = System.currentTimeMillis();
                                // Ignore repeated taps within the double-tap window
                                if ( currentClickTime - mLastClickTime < ViewConfiguration.getDoubleTapTimeout() ){
                                    return;
                                }
                                mLastClickTime = currentClickTime;
                                if ( !Y_SystemInfo.v_arr_SUBENOTEID.isEmpty() ) {
                                    // The ID is taken at the tapped position, so subjects with
                                    // duplicate names each keep their own. An empty ID there gives
                                    // "", which is still saved but does not open the notes screen.
                                    Y_SystemInfo.v_SelSubENoteID = Y_SystemInfo.v_arr_SUBENOTEID.get(clickPos);
                                    Y_SystemInfo.v_SelSubENoteNM = NAME;
                                    // commit writes the selection synchronously, so it is stored
                                    // before G1_ENote starts and this screen finishes.
                                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                                    editor.putString("selsubenoteid", Y_SystemInfo.v_SelSubENoteID);
                                    editor.putString("selsubenotenm", Y_SystemInfo.v_SelSubENoteNM);
                                    editor.commit();

                                    if (!Y_SystemInfo.v_SelSubENoteID.equalsIgnoreCase("")) {

                                        Intent intent = new Intent(Y_SystemInfo.context, G1_ENote.class);
                                        Y_SystemInfo.context.startActivity(intent);
                                        // finish removes this screen from the back stack, so
                                        // backing out of the notes screen does not land here.
                                        finish();
                                    }
                                } else {
                                    // Reached only if the shared list was cleared after this row's
                                    // listener was attached, for example while a refresh is being
                                    // parsed.
                                    Y_SystemInfo.v_SelSubENoteID = "";
                                    Toast.makeText(Y_SystemInfo.context, "Subject not found!", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }
                catch (Exception e) {e.printStackTrace();}
            } catch ( Exception e ) {
                e.printStackTrace();
            }
            return rowView;
        }


        /**
         * Holds the row's views. A fresh Holder is made for each row and never stored on the view.
         */
        public class Holder {
            TextView title, txtNoDataMsg;
        }


    }
}
