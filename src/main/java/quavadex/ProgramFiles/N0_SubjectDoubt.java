/*
 * Shows the list of subjects for the doubts section and opens the doubts screen for the chosen
 * subject. onCreate loads user values and the theme, sets up the title bar, the SQLite cache table
 * and swipe-to-refresh, then calls call_api. Offline, call_api falls back to show_data, which
 * reads the cached JSON into the shared Y_SystemInfo.v_responseSubjectDoubt. display_data parses
 * that JSON into the parallel ID and name lists, and populate_listview binds them through
 * CustomAdapter. Nearly all state is kept in static Y_SystemInfo fields, so the order of these
 * calls matters.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_SubjectDoubt;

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

/**
 * Screen that lists subjects. Tapping a row saves the selection, opens N1_Doubt and finishes this
 * activity.
 */
public class N0_SubjectDoubt extends AppCompatActivity
{
    TextView txtSubNM;
    Spinner ddlMonth;
    /**
     * Time of the last accepted row tap, in milliseconds. It is shared by every row's click
     * listener, so quick taps on different rows are also ignored.
     */
    private long mLastClickTime = 0;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The shared context is set before the helper calls below, so they act on this activity.
        // It is set again after setContentView.
        Y_SystemInfo.context = this;

        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");
        // The theme is applied before setContentView so that the layout is inflated with it.
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.n0_layout_subjectdoubt);
        Y_SystemInfo.context = this;
        Y_SystemInfo.v_ActiveDoubtBtn = null;
        // The action bar must be stored before set_ActionBar runs.
        Y_SystemInfo.actionBar = getSupportActionBar();
        String v_chat_txt_msg = "Doubts";
        // For one specific package name the title word becomes "Chat" instead of "Doubts".
        if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.kesharresidents"))
            v_chat_txt_msg = "Chat";
        // The course name is compared with the literal text "null". The title is then "Doubts:
        // <course>" when a course name is present, or just "Doubts" otherwise.
        if (!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null"))
            Y_SystemInfo.constant_data_file.set_ActionBar(""+v_chat_txt_msg+": "+Y_SystemInfo.v_SCOURSENM,"");
        else
            Y_SystemInfo.constant_data_file.set_ActionBar(""+v_chat_txt_msg,"");
        Y_SystemInfo.N0SubjectDoubtLstView = (ListView)findViewById(R.id.N0SubjectDoubtListView);
        // The cid, mid and pin values are loaded into the shared fields here; this activity does
        // not read them again.
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");
        txtSubNM = (TextView)findViewById(R.id.txtSubNM);

        //Reading Sqlite Database
        Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        // The cache table is created if it is missing, so the query in show_data works even on a
        // first run with no network.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectdoubt(subid VARCHAR, subnm VARCHAR, response_data VARCHAR);");
        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.activity_main_swipe_refresh_layout);
        // Scheme colors for animation
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        // Each swipe-down gesture runs the same call_api path as the first load.
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(){
                    call_api();
                }
            }
        );
        Y_SystemInfo y_system_info = new Y_SystemInfo();
        // Ad data for the "Doubt" section is requested before the first load. populate_listview
        // later reads the header and footer Base64 image fields.
        y_system_info.FillAdsData("Doubt");
        call_api();
        TextView txtMemberInfo = (TextView)findViewById(R.id.txtMemberInfo);
        Y_SystemInfo y_system_info3 = new Y_SystemInfo();
        // Fills the member info text view through a fresh Y_SystemInfo instance.
        y_system_info3.MemberInfo(txtMemberInfo);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The Up (home) button triggers the same getCount call as onBackPressed. Every item id,
     * including home, is then passed to open_help_dialog with the "DoubtSubject" key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            Y_Constant_Data_File y_constant_data_file = new Y_Constant_Data_File();
            y_constant_data_file.getCount(Y_SystemInfo.v_HOMESECTION);
        }
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "DoubtSubject");
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the subject list, either on the first load from onCreate or on a swipe refresh. Any
     * exception is printed and swallowed.
     */
    void call_api(){
        try
        {

            //************************************************************************        Start   CCCC   HH   HH  EEEEEEE  CCCCC    KK  KK     NN   N EEEEEEE TTTTTTT WW    WW   OOO   RRRRRR  KK  KK
            //**                                                            **          CC       HH   HH  EE      CC    CC  KK KK      NNN  N EE         TTT   WW    WW OO   OO  RR   RR KK KK
            //**                                                            **          CCC  CC  HHHHHHH  EEEEE   CC        KKKK       NNNNN EEEEEEE    TTT   WW  W WW OO   OO  RRRRRR  KKKK
            //**                                                            **          CCC  CC  HHHHHHH  EEEEE   CC        KKKK       NNNNN EEEEEEE    TTT   WW  W WW OO   OO  RRRRRR  KKKK
            //**                                                            **          CC       HH   HH  EE      CC    CC  KK KK      NN  NN EE         TTT    WW WW WW OO   OO  RR  RR  KK KK
            //************************************************************************        END   CCCCC  HH   HH  EEEEEEE  CCCCC    KK  KK     NN   N EEEEEEE    TTT     WW WW   OOO   RR   RR KK  KK
            if(Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)){
                // With a network, a progress dialog is prepared and the swipe flag is set. The
                // dialog is dismissed in the CustomAdapter constructor once the list is bound.
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                Y_SystemInfo.v_CallSubjectApiSwip = "CallSubjectApiSwip";
                Async_SubjectDoubt async_getsubject = new Async_SubjectDoubt();
            }else{
                // Without a network, the cached data is shown instead. The refresh spinner is
                // stopped and a toast reports that no fresh data is available.
                show_data();
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Reads the cached response from SQLite and passes it to display_data. With no rows, the list
     * is cleared and the user is asked to swipe to refresh.
     */
    void show_data(){
        try {
            Cursor resultSet = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from subjectdoubt order by subnm", null);
            if (resultSet.getCount() <= 0) {
                resultSet.close();
                Y_SystemInfo.N0SubjectDoubtLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            }else{
                // The loop keeps overwriting the shared response field, so only the last row is
                // used. That is the row whose subnm sorts last. For example, with rows "Biology"
                // and "Physics", the response saved with "Physics" wins.
                while (resultSet.moveToNext()){
                    Y_SystemInfo.v_responseSubjectDoubt = resultSet.getString(resultSet.getColumnIndex("response_data"));
                }
                display_data();
                // The cursor is closed after display_data runs. On an exception the close is
                // skipped.
                resultSet.close();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Parses the shared response JSON into the parallel ID and name lists, then binds the list.
     * Both lists are cleared first, so an empty or failing response never leaves stale entries
     * behind.
     */
    public void display_data() {
        try {
            Y_SystemInfo.v_arr_SUBDOUBTID.clear();
            Y_SystemInfo.v_arr_SUBDOUBTNM.clear();

            // An empty response also clears the adapter and shows the same hint as an empty cache.
            if(Y_SystemInfo.v_responseSubjectDoubt.equalsIgnoreCase("")){
                Y_SystemInfo.N0SubjectDoubtLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                return;
            }
            JSONObject main_array = new JSONObject(Y_SystemInfo.v_responseSubjectDoubt);
            JSONArray getsubjects_20719 = main_array.getJSONArray("GETSUBJECTS_20719");
            JSONObject main_json_data = getsubjects_20719.getJSONObject(0);

            // Only the first element's MSG decides success. On success, every element, including
            // the first, supplies SUBID and SUBNM. For example,
            // [{"MSG":"true","SUBID":"7","SUBNM":"Physics"},{"SUBID":"9","SUBNM":"Maths"}] gives
            // IDs ["7","9"] and names ["Physics","Maths"]. If any element lacks SUBID or SUBNM,
            // the catch below runs.
            if (main_json_data.getString("MSG").equalsIgnoreCase("true") == true)
            {
                for (int i = 0; i < getsubjects_20719.length(); i++) {
                    JSONObject json_data = getsubjects_20719.getJSONObject(i);
                    Y_SystemInfo.v_arr_SUBDOUBTID.add(json_data.getString("SUBID"));
                    Y_SystemInfo.v_arr_SUBDOUBTNM.add(json_data.getString("SUBNM"));
                }
                populate_listview();
            } else {
                // On failure, the MSG text itself is shown to the user. LOGERR is stored only when
                // it is anything other than "true".
                Toast.makeText(Y_SystemInfo.context, main_json_data.getString("MSG").toString(), Toast.LENGTH_LONG).show();
                if(!main_json_data.getString("LOGERR").equalsIgnoreCase("true"))
                    Y_SystemInfo.v_log_err = main_json_data.getString("LOGERR");
            }
        }catch (Exception ex){
            // Malformed JSON or missing keys end up here. The spinner is stopped and a no-record
            // toast is shown.
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            Y_SystemInfo.constant_data_file.no_record_toast(Y_SystemInfo.context);
            ex.printStackTrace();
        }
    }

    /**
     * Copies the shared lists into local lists for the adapter, adds optional ad header and footer
     * views, and sets the adapter.
     */
    void populate_listview(){
        try {
            final ArrayList<String> result = new ArrayList<String>();
            final ArrayList<String> exID = new ArrayList<String>();
            // With no subjects, a single placeholder row with ID "0" is added. The adapter then
            // has one row, which getView shows as the no-data message.
            if (Y_SystemInfo.v_arr_SUBDOUBTID.size() == 0) {
                result.add("No Items to show in this List!");
                exID.add("0");
            }
            for (int i = 0; i < Y_SystemInfo.v_arr_SUBDOUBTID.size(); i++) {
                result.add(Y_SystemInfo.v_arr_SUBDOUBTNM.get(i));
                exID.add(Y_SystemInfo.v_arr_SUBDOUBTID.get(i));
            }
            try{
                // Both views are inflated when either the header or the footer Base64 string has
                // content. Each image starts hidden and is shown only if its own string is
                // present.
                if (Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase("") || (Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase("")))
                {
                    LayoutInflater inflater_header = LayoutInflater.from(Y_SystemInfo.context);
                    View header_ads = inflater_header.inflate(R.layout.lib_headerimg, null, false);
                    View footer_ads = inflater_header.inflate(R.layout.lib_footerimg, null, false);

                    ImageButton myImageHeaderAds = (ImageButton) header_ads.findViewById(R.id.adsHeaderImg);
                    ImageButton myImageFooterAds = (ImageButton) footer_ads.findViewById(R.id.adsFooterImg);

                    myImageHeaderAds.setVisibility(View.GONE);
                    myImageFooterAds.setVisibility(View.GONE);

                    if (Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase(""))
                    {
                        // The Base64 text is decoded into bytes and then into a Bitmap for the
                        // header image button.
                        byte[] decodedString = Base64.decode(Y_SystemInfo.v_HEADER_ADS_BASE64, Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        myImageHeaderAds.setImageBitmap(decodedByte);
                        myImageHeaderAds.setVisibility(View.VISIBLE);
                    }
                    if (Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase(""))
                    {
                        byte[] decodedString = Base64.decode(Y_SystemInfo.v_FOOTER_ADS_BASE64, Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        myImageFooterAds.setImageBitmap(decodedByte);
                        myImageFooterAds.setVisibility(View.VISIBLE);
                    }
                    header_ads.setClickable(true);
                    footer_ads.setClickable(true);
                    // A header or footer is added only when the list has none yet, so repeated
                    // refreshes do not stack ads. Both are added as non-selectable.
                    if(Y_SystemInfo.N0SubjectDoubtLstView.getHeaderViewsCount()==0)
                        Y_SystemInfo.N0SubjectDoubtLstView.addHeaderView(header_ads, null, false);
                    else
                        Y_SystemInfo.N0SubjectDoubtLstView.removeHeaderView(header_ads);
                    if(Y_SystemInfo.N0SubjectDoubtLstView.getFooterViewsCount()==0)
                        Y_SystemInfo.N0SubjectDoubtLstView.addFooterView(footer_ads, null, false);
                    else
                        Y_SystemInfo.N0SubjectDoubtLstView.removeFooterView(footer_ads);
                }
            }catch (Exception ex)
            {
                ex.printStackTrace();
            }

            if(result.size() > 0)
                Y_SystemInfo.N0SubjectDoubtLstView.setAdapter(new CustomAdapter(result, exID));

        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Adapter over the display names and the matching IDs. Item and item ID are both the row
     * position.
     */
    public class CustomAdapter extends BaseAdapter
    {
        ArrayList<String> result;
        ArrayList<String> exID;
        private LayoutInflater inflater = null;
        public CustomAdapter(ArrayList<String> prgmNameList, ArrayList<String> exIDList) {
            result=prgmNameList;
            exID=exIDList;
            inflater = (LayoutInflater)Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
                // Building the adapter marks the end of loading, so the progress dialog is
                // dismissed here. If no dialog was created, the exception is caught and printed.
                Y_SystemInfo.progressDialog.dismiss();
            }catch (Exception ex){
                ex.printStackTrace();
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
            TextView title;
            TextView txtNoDataMsg;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            final Holder holder=new Holder();
            View rowView;
            // A new row is inflated on every call and convertView is not reused.
            rowView = inflater.inflate(R.layout.n0_row_subjectdoubt, null);
            try {
                holder.title = (TextView) rowView.findViewById(R.id.title);
                holder.txtNoDataMsg = (TextView)rowView.findViewById(R.id.txtNoDataMsg);
                holder.txtNoDataMsg.setVisibility(View.GONE);
                // The empty-list check uses the shared ID list rather than the adapter's data.
                // This is how the placeholder row from populate_listview becomes the no-data
                // message.
                if (Y_SystemInfo.v_arr_SUBDOUBTID.size() == 0) {
                    holder.txtNoDataMsg.setVisibility(View.VISIBLE);
                    holder.title.setVisibility(View.GONE);
                } else {
                    holder.title.setVisibility(View.VISIBLE);
                    String v_data = result.get(position);
                    String v_data_id = exID.get(position);
                    String[] output = v_data.split(":");
                    String[] output_id = v_data_id.split(":");
                    // Only the text before the first ':' is shown. For example, "Physics:Part A"
                    // appears as "Physics".
                    holder.title.setText(output[0]);
                }

                try {
                    if (Y_SystemInfo.v_arr_SUBDOUBTID.size() != 0) {
                        //************************************************************************   LAUNCH   SUB   DOUBT
                        rowView.setId(position);
                        rowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int id = v.getId();
                                final String newString = result.get(id);

                                long clickTime = System.currentTimeMillis();
                                // A tap that comes within the system double-tap timeout of the
                                // last accepted tap is dropped. Only accepted taps update
                                // mLastClickTime.
                                if(clickTime - mLastClickTime < ViewConfiguration.getDoubleTapTimeout())
                                {
                                    return;
                                }
                                mLastClickTime = clickTime;

                                if (!Y_SystemInfo.v_arr_SUBDOUBTID.isEmpty())
                                {
                                    // The ID is taken at the row's position, so two subjects with
                                    // the same name each select their own. If the ID there is
                                    // empty, the selection becomes "" and no screen opens.
                                    Y_SystemInfo.v_SelSubDoubtID = Y_SystemInfo.v_arr_SUBDOUBTID.get(id);

                                    Y_SystemInfo.v_SelSubDoubtNM = newString;
                                    // The selected ID and name are written to preferences with
                                    // commit, which saves them before the next screen starts.
                                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                                    editor.putString("selsubdoubtid", Y_SystemInfo.v_SelSubDoubtID);
                                    editor.putString("selsubdoubtnm", Y_SystemInfo.v_SelSubDoubtNM);
                                    editor.commit();
                                    if(!Y_SystemInfo.v_SelSubDoubtID.equalsIgnoreCase("")) {
                                        Intent intent = new Intent(Y_SystemInfo.context, N1_Doubt.class);
                                        Y_SystemInfo.context.startActivity(intent);
                                        // The activity is finished after N1_Doubt starts, so going
                                        // back from there does not return to this list.
                                        finish();
                                    }
                                }else{
                                    Y_SystemInfo.v_SelSubDoubtID = "";
                                    Toast.makeText(Y_SystemInfo.context, "Subject not found!", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        //************************************************************************   END   LAUNCH   SUB   DOUBT
                    }
                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
            return rowView;
        }
    }

    /**
     * Opens the header ad URL in Y_WebView. It first records "SUBJECTDOUBT" and this context as
     * the return point. Nothing happens if the URL is null or empty.
     */
    public void HeaderClick(View v)
    {
        try {
            if (Y_SystemInfo.v_HEADER_ADS_URL != null && !Y_SystemInfo.v_HEADER_ADS_URL.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_URL.equalsIgnoreCase("")) {
                Y_SystemInfo.v_landHome = "SUBJECTDOUBT";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_HEADER_ADS_URL;
                Y_SystemInfo.WebViewSub = "Ads: Doubts";
                Intent WebViewPage = new Intent(Y_SystemInfo.context, Y_WebView.class);
                startActivity(WebViewPage);
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Same as HeaderClick, but uses the footer ad URL.
     */
    public void FooterClick(View v)
    {
        try {
            if (Y_SystemInfo.v_FOOTER_ADS_URL != null && !Y_SystemInfo.v_FOOTER_ADS_URL.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_URL.equalsIgnoreCase("")) {
                Y_SystemInfo.v_landHome = "SUBJECTDOUBT";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_FOOTER_ADS_URL;
                Y_SystemInfo.WebViewSub = "Ads: Doubts";
                Intent WebViewPage = new Intent(Y_SystemInfo.context, Y_WebView.class);
                startActivity(WebViewPage);
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Runs the home-section getCount first, then the normal back handling, and finally the shared
     * go_back helper.
     */
    public void onBackPressed() {
        Y_Constant_Data_File y_constant_data_file = new Y_Constant_Data_File();
        y_constant_data_file.getCount(Y_SystemInfo.v_HOMESECTION);
        super.onBackPressed();
        Y_SystemInfo.constant_data_file.go_back();
    }
}
