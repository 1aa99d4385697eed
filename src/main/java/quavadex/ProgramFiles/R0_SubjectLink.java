/*
 * Lists the subjects that have links, then opens the link screen for the one the user taps.
 * onCreate either starts a network fetch through call_api or reads the cached JSON through
 * show_data. display_data parses that JSON into the two parallel static lists v_arr_SUBLINKID and
 * v_arr_SUBLINKNM. populate_listview then builds a CustomAdapter from them. Almost all state lives
 * in static fields of Y_SystemInfo (context, list view, swipe layout, response string, progress
 * dialog), so each method reads what an earlier step stored there. A tapped row saves the chosen
 * id and name to preferences, starts R1_Link and finishes this activity.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_SubjectLink;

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

public class R0_SubjectLink extends AppCompatActivity {

    /**
     * Time in milliseconds of the last row click that was accepted; it starts at 0, so the first
     * click is always far past the double-tap window and goes through.
     */
    private long mLastClickTime = 0;
    TextView txtSubNM;
    Spinner ddlMonth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Y_SystemInfo.context = this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));

        setContentView(R.layout.r0_layout_subjectlink);

        // Set again after setContentView, keeping the shared context pointed at this activity for
        // the helpers called below.
        Y_SystemInfo.context = this;
        Y_SystemInfo.v_ActiveLinkBtn = null;

        Y_SystemInfo.actionBar = getSupportActionBar();
        // Compares against the literal text "null", so a course name stored as that string gives
        // the plain "Links" title.
        if(!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null"))
            Y_SystemInfo.constant_data_file.set_ActionBar("Links: "+ Y_SystemInfo.v_SCOURSENM ,"");
        else
            Y_SystemInfo.constant_data_file.set_ActionBar("Links","");

        Y_SystemInfo.R0SubjectLinkLstView = (ListView) findViewById(R.id.R0SubjectLinkListView);

        //getting Guest Id & Pin
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");

        txtSubNM = findViewById(R.id.txtSubNM);

        Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        // Only response_data is read back in this class; IF NOT EXISTS keeps rows cached by
        // earlier runs.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectlink(subid VARCHAR, subnm VARCHAR, response_data VARCHAR);");

        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);

        // Pulling the list down always asks for a fresh fetch, which falls back to the cache when
        // offline.
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        call_api();
                    }
                }
        );

        //call ads
        new Y_SystemInfo().FillAdsData("Links");

        // The home sections ENOT, EDOC and LINK fetch from the network on open; any other section,
        // or none, shows the cached data first.
        if(Y_SystemInfo.v_HOMESECTION!=null) {
            if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT") || Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC") || Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK"))
                call_api();
            else
                show_data();
        }
        else
        {
            show_data();
        }

        TextView txtMemberInfo = findViewById(R.id.txtMemberInfo);
        Y_SystemInfo obj_SystemInfo = new Y_SystemInfo();
        obj_SystemInfo.MemberInfo(txtMemberInfo);
    }

    //creates the menu, if it exists.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    //implement what happens when help menu option is selected.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button refreshes the count for the current home section. Every item id is
        // then passed to open_help_dialog with the "LinkSubject" key, as well as to the default
        // handler.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Y_Constant_Data_File get_NotiFicationCount = new Y_Constant_Data_File();
            get_NotiFicationCount.getCount(Y_SystemInfo.v_HOMESECTION);
        }
        Y_SystemInfo.constant_data_file.open_help_dialog(id, "LinkSubject");
        return super.onOptionsItemSelected(item);
    }

    //method call for call subject api.
    void call_api() {
        try {
            //checks if internet connectivity is there or not
            if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
                // The dialog is created but not shown here; the CustomAdapter constructor
                // dismisses it once the list is built.
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                // The flag is set before the async object is created, so it is already in place
                // when that object starts work.
                Y_SystemInfo.v_CallSubjectApiSwip = "CallSubjectApiSwip";
                new Async_SubjectLink();
            }
            else {
                // Offline path: show whatever is cached, stop the swipe spinner, then tell the
                // user that no refresh happened.
                show_data();
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //method to read subject data from local db.
    void show_data() {
        try {
            //FETCHING HEADINGS FROM LOCAL DATABASE
            Cursor response = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from subjectlink order by subnm", null);
            // An empty table clears the list and asks the user to swipe, rather than parsing
            // nothing.
            if (response.getCount() <= 0) //NO LOCAL DATA TO SHOW
            {
                response.close();
                Y_SystemInfo.R0SubjectLinkLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            } else //SHOWING DATA FROM LOCAL DATABASE
            {
                // Each row overwrites the same field, so only the last row's response_data
                // survives; with "order by subnm" that is the row whose subnm sorts last.
                while (response.moveToNext()) {
                    Y_SystemInfo.v_responseSubjectLink = response.getString(response.getColumnIndex("response_data"));
                }
                display_data();//displaying data from local db
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //FetchSub data.
    public void display_data() {
        try {
            Y_SystemInfo.v_arr_SUBLINKID.clear();
            Y_SystemInfo.v_arr_SUBLINKNM.clear();

            // An empty cached response is treated like an empty table.
            if (Y_SystemInfo.v_responseSubjectLink.equalsIgnoreCase("")) {
                Y_SystemInfo.R0SubjectLinkLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            } else {
                // Expected shape: an object holding the array GETSUBJECTS_20719, where the first
                // element's MSG decides success. For example
                // {"GETSUBJECTS_20719":[{"MSG":"true","SUBID":"5","SUBNM":"Maths"}]} gives ids
                // ["5"] and names ["Maths"]. An empty array makes getJSONObject(0) throw, which
                // lands in the catch below.
                JSONObject jsonObjectLib = new JSONObject(Y_SystemInfo.v_responseSubjectLink);
                JSONArray jsonArray = jsonObjectLib.getJSONArray("GETSUBJECTS_20719");
                JSONObject firstRow = jsonArray.getJSONObject(0);
                String goahead = firstRow.getString("MSG");
                if(goahead.equalsIgnoreCase("true")) {
                    // The loop starts at 0, so the first element is both the status carrier and a
                    // data row, and it must hold SUBID and SUBNM too.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        Y_SystemInfo.v_arr_SUBLINKID.add(c.getString("SUBID"));
                        Y_SystemInfo.v_arr_SUBLINKNM.add(c.getString("SUBNM"));
                    }
                    populate_listview();
                }
                else {
                    // On failure the MSG text itself is shown. LOGERR is then copied to v_log_err
                    // unless it equals "true".
                    Toast.makeText(Y_SystemInfo.context, firstRow.getString("MSG").toString(), Toast.LENGTH_LONG).show();
                    if(!firstRow.getString("LOGERR").equalsIgnoreCase("true"))
                        Y_SystemInfo.v_log_err =  firstRow.getString("LOGERR");
                }
            }
        } catch (Exception e) {
            // Any parse error, such as a missing key, stops the spinner and shows the no-record
            // toast instead of a list.
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            Y_SystemInfo.constant_data_file.no_record_toast(Y_SystemInfo.context);

            e.printStackTrace();
        }
    }

    //SHOWING SUBJECT
    void populate_listview() {
        try {
            ArrayList<String> listItems = new ArrayList<>();
            ArrayList<String> exIDs = new ArrayList<String>();

            // With no subjects a single placeholder row with id "0" is added, so listItems is
            // never empty and the adapter below is always set.
            if(Y_SystemInfo.v_arr_SUBLINKID.size()==0) {
                listItems.add("No Items to show in this List!");
                exIDs.add("0");
            }

            // Both lists are filled at the same index, keeping name i and id i paired; getView and
            // the click handler depend on that pairing.
            for (int i = 0; i < Y_SystemInfo.v_arr_SUBLINKID.size(); i++) {
                listItems.add(Y_SystemInfo.v_arr_SUBLINKNM.get(i));
                exIDs.add(Y_SystemInfo.v_arr_SUBLINKID.get(i));
            }

            try {
                //add ads header and footer
                if ((Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase("")) ||
                        (Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase(""))) {
                    // The header and footer are built only when at least one ad image string is
                    // present. Each image starts hidden and is shown only if its own base64 data
                    // exists.
                    LayoutInflater inflater = LayoutInflater.from(Y_SystemInfo.context);
                    View header = inflater.inflate(R.layout.lib_headerimg, null, false);
                    View footer = inflater.inflate(R.layout.lib_footerimg, null, false);

                    ImageButton adsHeaderImg = header.findViewById(R.id.adsHeaderImg);
                    ImageButton adsFooterImg = footer.findViewById(R.id.adsFooterImg);

                    adsHeaderImg.setVisibility(View.GONE);
                    adsFooterImg.setVisibility(View.GONE);

                    if (Y_SystemInfo.v_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HEADER_ADS_BASE64.equalsIgnoreCase("")) {
                        // The ad arrives as base64 text; it is decoded to bytes and then to a
                        // bitmap before being set on the button.
                        byte[] decodedString1 = Base64.decode(Y_SystemInfo.v_HEADER_ADS_BASE64, Base64.DEFAULT);
                        Bitmap decodedBitmap1 = BitmapFactory.decodeByteArray(decodedString1, 0, decodedString1.length);

                        adsHeaderImg.setImageBitmap(decodedBitmap1);
                        adsHeaderImg.setVisibility(View.VISIBLE);
                    }

                    if (Y_SystemInfo.v_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_FOOTER_ADS_BASE64.equalsIgnoreCase("")) {
                        byte[] decodedString2 = Base64.decode(Y_SystemInfo.v_FOOTER_ADS_BASE64, Base64.DEFAULT);
                        Bitmap decodedBitmap2 = BitmapFactory.decodeByteArray(decodedString2, 0, decodedString2.length);

                        adsFooterImg.setImageBitmap(decodedBitmap2);
                        adsFooterImg.setVisibility(View.VISIBLE);
                    }

                    header.setClickable(true);
                    footer.setClickable(true);

                    // A header is added only when the list has none, so calling populate_listview
                    // again after a refresh does not stack headers. It is added as not selectable,
                    // so it cannot be picked as a list item.
                    if (Y_SystemInfo.R0SubjectLinkLstView.getHeaderViewsCount() == 0)
                        Y_SystemInfo.R0SubjectLinkLstView.addHeaderView(header, null, false);
                    else
                        Y_SystemInfo.R0SubjectLinkLstView.removeHeaderView(header);

                    // The footer follows the same rule as the header, using the footer count.
                    if (Y_SystemInfo.R0SubjectLinkLstView.getFooterViewsCount() == 0)
                        Y_SystemInfo.R0SubjectLinkLstView.addFooterView(footer, null, false);
                    else
                        Y_SystemInfo.R0SubjectLinkLstView.removeFooterView(footer);
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            if (listItems.size() > 0) {
                Y_SystemInfo.R0SubjectLinkLstView.setAdapter(new CustomAdapter(listItems, exIDs));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //function to detect click of header banner
    public void HeaderClick(View view) {
        // Opens the header ad in Y_WebView. The URL, page title and return page are passed through
        // static fields rather than intent extras. A null or empty URL does nothing.
        String weblink = Y_SystemInfo.v_HEADER_ADS_URL;
        try{
            if(weblink!=null && !weblink.isEmpty() && !weblink.equalsIgnoreCase("")){
                Y_SystemInfo.v_landHome = "SUBJECTLINK";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = weblink;
                Y_SystemInfo.WebViewSub = "Ads: Links";
                Intent WebViewIntent = new Intent(Y_SystemInfo.context, Y_WebView.class);
                startActivity(WebViewIntent);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //function to detect click of footer banner
    public void FooterClick(View view) {
        // Same as HeaderClick but for the footer ad URL; both set the return section to
        // "SUBJECTLINK".
        String weblink = Y_SystemInfo.v_FOOTER_ADS_URL;
        try{
            if(weblink!=null && !weblink.isEmpty() && !weblink.equalsIgnoreCase("")){
                Y_SystemInfo.v_landHome = "SUBJECTLINK";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = weblink;
                Y_SystemInfo.WebViewSub = "Ads: Links";
                Intent WebViewIntent = new Intent(Y_SystemInfo.context, Y_WebView.class);
                startActivity(WebViewIntent);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one row per subject. result holds display names and exID holds ids, with the same
     * index for the same subject.
     */
    public class CustomAdapter extends BaseAdapter {
        ArrayList<String> result;
        ArrayList<String> exID;
        private LayoutInflater inflater = null;

        public CustomAdapter(ArrayList<String> prgmNameList, ArrayList<String> exIDlist) {
            result = prgmNameList;
            exID = exIDlist;
            inflater = (LayoutInflater) Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
                // Building the adapter marks the end of loading, so the shared dialog is dismissed
                // here. The catch absorbs the failure when no dialog was ever created, as on the
                // cache-only path.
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
            // The position itself is returned as the item; clicks use the row id instead of this
            // value.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            View rowView;
            // A new row is inflated on every call and convertView is not reused, so each Holder
            // belongs to one row only.
            rowView = inflater.inflate(R.layout.r0_row_subjectlink, null);

            try {
                holder.txtNoDataMsg = rowView.findViewById(R.id.txtNoDataMsg);
                holder.title = rowView.findViewById(R.id.title);
                holder.txtNoDataMsg.setVisibility(View.GONE);
                // Emptiness is checked on the shared static id list, not on result. In that case
                // result holds only the placeholder, and the message view is shown instead of the
                // title.
                if(Y_SystemInfo.v_arr_SUBLINKID.size()==0)
                {
                    holder.txtNoDataMsg.setVisibility(View.VISIBLE);
                    holder.title.setVisibility(View.GONE);
                }
                else {
                    holder.title.setVisibility(View.VISIBLE);
                    String lstItems = result.get(position);
                    String rowExId = exID.get(position);
                    // Only the text before the first colon is shown, so a name "Maths: Algebra"
                    // appears as "Maths".
                    String[] splitID_Name = lstItems.split(":");
                    String[] splitIDs = rowExId.split(":");

                    holder.title.setText(splitID_Name[0]);
                }

                //set onclick listener
                try {
                    if(Y_SystemInfo.v_arr_SUBLINKID.size()!=0) {
                        // The row's view id is set to its position so onClick can recover the list
                        // index from v.getId().
                        rowView.setId(position);
                        rowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int getID = v.getId();
                                String subNM = result.get(getID);

                                // mis-clicking prevention, using the double tap timeout as threshold
                                long currentClickTime = System.currentTimeMillis();
                                // Clicks closer together than the platform double-tap timeout are
                                // dropped. If that timeout were 300 ms, a click at 1000 ms
                                // followed by one at 1200 ms would open only one screen.
                                if (currentClickTime - mLastClickTime < android.view.ViewConfiguration.getDoubleTapTimeout())
                                    return;

                                mLastClickTime = currentClickTime;

                                if (!Y_SystemInfo.v_arr_SUBLINKID.isEmpty()) {
                                    // The id is taken at the row's position, so rows with
                                    // duplicate names each keep their own id.
                                    Y_SystemInfo.v_SelSubLinkID = Y_SystemInfo.v_arr_SUBLINKID.get(getID);
                                    // The saved name is the full list entry, including any text
                                    // after a colon that the row does not display.
                                    Y_SystemInfo.v_SelSubLinkNM = subNM;

                                    SharedPreferences.Editor editor1 = Y_SystemInfo.sharedPreferences.edit();
                                    editor1.putString("selsublinkid", Y_SystemInfo.v_SelSubLinkID);
                                    editor1.putString("selsublinknm", Y_SystemInfo.v_SelSubLinkNM);
                                    // commit writes synchronously, so the selection is on disk
                                    // before R1_Link starts.
                                    editor1.commit();

                                    // The link screen opens only for a non-empty id, and this list
                                    // is finished, so Back from R1_Link does not return to this
                                    // instance.
                                    if (!Y_SystemInfo.v_SelSubLinkID.equalsIgnoreCase("")) {
                                        Intent intent = new Intent(Y_SystemInfo.context, R1_Link.class);
                                        Y_SystemInfo.context.startActivity(intent);
                                        finish();
                                    }
                                } else {
                                    Y_SystemInfo.v_SelSubLinkID = "";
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
            return rowView;
        }
    }

    /*on back button pressed*/
    @Override
    public void onBackPressed() {

        // As with the home button, the notification count for the current home section is
        // refreshed first. The default back handling then runs, followed by the shared go_back
        // step.
        Y_Constant_Data_File get_NotiFicationCount = new Y_Constant_Data_File();
        get_NotiFicationCount.getCount(Y_SystemInfo.v_HOMESECTION);


        super.onBackPressed();
        Y_SystemInfo.constant_data_file.go_back();
    }
}
