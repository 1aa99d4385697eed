/*
 * Runs the home screen. onCreate copies the saved user data from the private "user_data"
 * preferences into the static fields of Y_SystemInfo, sizes the service tiles by screen diagonal,
 * opens the local database and creates the API objects, loading ads when online. Tapping a tile
 * first reloads the service code lists, adding the header and footer ad codes when ad images
 * exist, and then passes the tile's code to callActivity. callActivity checks that the service is
 * allowed, records where the user went in Y_SystemInfo.v_landHome, opens the matching screen and
 * usually finishes this one. Nearly all state is shared through static Y_SystemInfo fields and
 * SharedPreferences, so Y_SystemInfo.context and sharedPreferences must be assigned before
 * anything else reads them.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_Ads;
import quavadex.ApiFile.Async_SubjectPackage;
import quavadex.ApiFile.Async_Z1_Home;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * this class display view for access services
 */
public class X_Home extends AppCompatActivity {
    String v_response_str = "";
    /**
     * Set by the first back press and cleared by a delayed task 3 seconds later; a second press
     * while it is true closes the app.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Of these three, only rootLayout is bound in the code here, and it is used only to paint the
     * background.
     */
    Button close_btn; RelativeLayout rootLayout; ProgressBar wbVw_progressBar;
    /**
     * this method called automatically when activity is strated and display components
     * @param savedInstanceState bundle data
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      // Y_SystemInfo.context is assigned first because the ProgressDialog below and most later
      // helper calls read it rather than this.
      super.onCreate(savedInstanceState);
             //  general settings of program
            Y_SystemInfo.context =this;
            Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
            // Every later getString/getInt in onCreate reads this private file, so it must be
            // assigned before the theme and user fields are loaded.
            Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
            // for fetching value from shared preferences
            Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
            Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
            // The test and content display modes fall back to "MAP" when no value has been saved;
            // most other keys fall back to an empty string.
            Y_SystemInfo.v_GTEST = Y_SystemInfo.sharedPreferences.getString("gtest", "MAP");
            Y_SystemInfo.v_GCONTENT = Y_SystemInfo.sharedPreferences.getString("gcontent", "MAP");
            // The layout must be inflated before any findViewById call below, or those calls
            // return null.
            setContentView(R.layout.x_home);

            Y_SystemInfo.gridView = findViewById(R.id.gridView1); //  grid view of services
            rootLayout = findViewById(R.id.rootLayout);
              //  manage activation for menu
            Y_SystemInfo.v_WEBVIEWBACK = "";
            // Clears the web view back marker both in memory and in preferences; commit writes
            // synchronously, so the key is gone before any later read.
            Y_SystemInfo.v_SUBJECTIVEUPLOADED = "";
            SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
            editor.remove("WEBVIEWBACK");
            editor.commit();
            // The color resource is read as a string and parsed; Color.parseColor throws
            // IllegalArgumentException if the value is not a valid color string.
            rootLayout.setBackgroundColor(Color.parseColor(getResources().getString(R.color.BGR_APP))); //  app site backgroung color

            //  checking size of screen in inches
            DisplayMetrics dm = Y_SystemInfo.context.getResources().getDisplayMetrics();
            // density times 160 gives an approximate dots per inch. For example, density 2.0 gives
            // 320 dpi, so a 1080 by 1920 pixel screen measures 3.375 by 6.0 inches.
            double dpi = dm.density * 160.0F;
            double x = dm.widthPixels / dpi;
            double y = dm.heightPixels / dpi;


                        // The diagonal decides tile height. Continuing the example, sqrt(3.375² +
                        // 6²) ≈ 6.88 inches, which is over 6, so tiles are 250 pixels high;
                        // smaller phones get 180.
                        if (Math.sqrt(Math.pow(x, 2.0) + Math.pow(y, 2.0)) > 6) {
                            Y_SystemInfo.Linerlayout_dispParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 250); //  display parameter
                        } else {
                            Y_SystemInfo.Linerlayout_dispParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 180); //  display parameter
                        }

            //  initializing of variable and value fetching
            Y_SystemInfo.v_ActiveBtn = null;
            Y_SystemInfo.v_ActiveCourseBtn = null;
            Y_SystemInfo.v_ActivePackageBtn = null;
            Y_SystemInfo.v_ActiveTestBtn = null;
            // A "0" here selects the refresh branch below, and reset_val_mdl later stores "1", so
            // the refresh runs only until that write lands.
            Y_SystemInfo.v_call_api = Y_SystemInfo.sharedPreferences.getString("home_call", "");
            Y_SystemInfo.v_CNAME = Y_SystemInfo.sharedPreferences.getString("cname", "");
            Y_SystemInfo.v_SCOURSENM = Y_SystemInfo.sharedPreferences.getString("SCOURSENM", "");
            Y_SystemInfo.v_SPACKAGENM = Y_SystemInfo.sharedPreferences.getString("SPACKAGENM", "");
            Y_SystemInfo.v_st_name = Y_SystemInfo.sharedPreferences.getString("username", "");
            Y_SystemInfo.v_appVersion = Y_SystemInfo.constant_data_file.get_AppVersion(Y_SystemInfo.context);
            Y_SystemInfo.v_mob_no = Y_SystemInfo.sharedPreferences.getString("mob", "");
            // The only integer key read here; it defaults to 0 when absent.
            Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
            Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");
            Y_SystemInfo.v_pass = Y_SystemInfo.sharedPreferences.getString("password", "");
            Y_SystemInfo.v_REFID = Y_SystemInfo.sharedPreferences.getString("refid", "");
            Y_SystemInfo.applogo = Y_SystemInfo.sharedPreferences.getString("applogo", "");
            Y_SystemInfo.v_SHOWSERVICE = Y_SystemInfo.sharedPreferences.getString("services", "");
            Y_SystemInfo.v_ACTSERVICE = Y_SystemInfo.sharedPreferences.getString("actservices", "");
        Y_SystemInfo.v_mod_id = Y_SystemInfo.sharedPreferences.getString("modid", "");

        // v_sname mirrors the username loaded just above.
        Y_SystemInfo.v_sname = Y_SystemInfo.v_st_name;
            Y_SystemInfo.profilePayUrl = Y_SystemInfo.sharedPreferences.getString("payurl", "");
            Y_SystemInfo.profileUpdateUrl = Y_SystemInfo.sharedPreferences.getString("profileupdateurl", "");
            Y_SystemInfo.v_USRFLD = Y_SystemInfo.sharedPreferences.getString("usrfld", "");
            Y_SystemInfo.v_SERVERIP = Y_SystemInfo.sharedPreferences.getString("serverip", "");
            Y_SystemInfo.v_BRID = Y_SystemInfo.sharedPreferences.getString("BRID", "");
            Y_SystemInfo.v_C1N = Y_SystemInfo.sharedPreferences.getString("C1N", "");
            Y_SystemInfo.v_C3N = Y_SystemInfo.sharedPreferences.getString("C3N", "");
            Y_SystemInfo.v_FLD = Y_SystemInfo.sharedPreferences.getString("FLD", "");
            // saved with the services by Async_Z1_Home; setHomeView(true) checks the ERRNUM when offline
            Y_SystemInfo.v_ERRNUM = Y_SystemInfo.sharedPreferences.getString("errnum", "");
            Y_SystemInfo.v_TOKEN = Y_SystemInfo.sharedPreferences.getString("token", "");
            Y_SystemInfo.v_TKALL = Y_SystemInfo.sharedPreferences.getString("tkall", "");

            // The action bar is stored globally before set_ActionBar is called with empty titles.
            Y_SystemInfo.actionBar =  getSupportActionBar();
            Y_SystemInfo.constant_data_file.set_ActionBar("","");

            Y_SystemInfo.v_devID = Y_SystemInfo.constant_data_file.get_WIFIMacAddress(Y_SystemInfo.context);

                 // Opens or creates the private database file. getMaxAdsId uses this handle later
                 // in onCreate, so this line must come first.
                 Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);  // for database instance activate

               // Notification calls are enabled on home; the test section sets v_callNotify back
               // to 0.
               Y_SystemInfo.v_callNotify = 1;
               Y_SystemInfo.v_callNotServ= 0;
                Y_SystemInfo.v_HOMESECTION = "";

      //  member information
            TextView txtMemberInfo = findViewById(R.id.txtMemberInfo);
            // Fills the member info text view through a Y_SystemInfo helper.
            new Y_SystemInfo().MemberInfo(txtMemberInfo);

  //  checking and function calling
            if (Y_SystemInfo.v_call_api.equalsIgnoreCase("0")) {
                try {
                    if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                        // reset_val_mdl returns at once; its preference writes happen 2 seconds
                        // later on a delayed task.
                        reset_val_mdl(Y_SystemInfo.context); //  reseting all information
                        // Replaces the dialog created earlier with one bound to this activity and
                        // sets its message; it is not shown here.
                        Y_SystemInfo.progressDialog = new ProgressDialog(this);
                        Y_SystemInfo.progressDialog.setMessage("Please wait...");
                        // The in-memory service list is cleared. get_chk_service reloads it from
                        // preferences before each tile tap, so taps still see a value.
                        Y_SystemInfo.v_SHOWSERVICE = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The online path builds the API objects; the offline path only builds Async_Z1_Home.
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                            // Ads and package objects are created only when home was reached from
                            // login.
                            if (Y_SystemInfo.v_landHome.equalsIgnoreCase("LOGIN")) {
                                Y_SystemInfo.v_CallSubjectApiSwip = "";
                              Async_Ads objAds = new Async_Ads();

                       // A package API object is created only when the active service codes
                       // include the letter P.
                       if (!Y_SystemInfo.v_ACTSERVICE.equalsIgnoreCase("") && !Y_SystemInfo.v_ACTSERVICE.isEmpty() && Y_SystemInfo.v_ACTSERVICE != null) {
                                    if (Y_SystemInfo.v_ACTSERVICE.contains("P")) {
                                                Async_SubjectPackage objPackage = new Async_SubjectPackage();
                                        }
                                   }
                  }
                                // v_text_1 is set right before the check below, so FillAdsData
                                // runs on every online start.
                                Y_SystemInfo.v_text_1 = "fromHomeScreen";

                                if (Y_SystemInfo.v_text_1.equalsIgnoreCase("fromHomeScreen")) {
                                    FillAdsData();
                                }


              // Async_Z1_Home is created on both the online and offline paths.
              Async_Z1_Home objAPI_Home = new Async_Z1_Home();

            }

        else{
            Async_Z1_Home objAPI_Home = new Async_Z1_Home();
        }


            // Runs after the database was opened above, so the ads table can be created and
            // queried.
            getMaxAdsId();
            // Marks the home screen as the current source screen for shared code that reads
            // v_from_screen.
            Y_SystemInfo.v_from_screen = "40";

            Y_SystemInfo.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Rebuilds the service lists from preferences on each tap, so header and
                        // footer ad codes are present before dispatching.
                        get_chk_service(); //  checking for service available and display in grid view
                                // The tapped tile carries its own service code.
                                callActivity(Y_SystemInfo.arr_gridArray.get(position).getServices()); // moving to another activity
                    } catch (Exception e) {
                        // An exception here, such as a position outside arr_gridArray, is only
                        // logged, and the tap does nothing.
                        e.printStackTrace();
                    }
                }
            });
    }
    /**
     * this function is used for check service.
     **/
    void get_chk_service() {
        // v_SHOWSERVICE and v_mod_id are re-read from preferences each time, which drops any ad
        // codes added on an earlier tap. v_ACTSERVICE is not re-read, so its codes stay in memory
        // between taps.
        try {
            Y_SystemInfo.v_SHOWSERVICE = Y_SystemInfo.sharedPreferences.getString("services", "");
            Y_SystemInfo.v_mod_id = Y_SystemInfo.sharedPreferences.getString("modid", "");

            // Header ad codes are added only when a header ad image string is present.
            if((Y_SystemInfo.v_HOME_HEADER_ADS_BASE64 !=  null && !Y_SystemInfo.v_HOME_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HOME_HEADER_ADS_BASE64.equalsIgnoreCase(""))){
                // The contains check keeps the prepend from repeating. For example, "U,C" becomes
                // "HH,U,C" once and stays that way on later taps.
                if(Y_SystemInfo.v_SHOWSERVICE !=  null && !Y_SystemInfo.v_SHOWSERVICE.contains("HH,")){
                    Y_SystemInfo.v_SHOWSERVICE =  "HH," + Y_SystemInfo.v_SHOWSERVICE ;
                }

                // Without the contains check, the in-memory active list would gain another "HH,"
                // on every tap.
                if(Y_SystemInfo.v_ACTSERVICE !=  null && !Y_SystemInfo.v_ACTSERVICE.contains("HH,")){
                    Y_SystemInfo.v_ACTSERVICE =  "HH," + Y_SystemInfo.v_ACTSERVICE ;
                }
            }

            if((Y_SystemInfo.v_HOME_FOOTER_ADS_BASE64 !=  null && !Y_SystemInfo.v_HOME_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HOME_FOOTER_ADS_BASE64.equalsIgnoreCase(""))){
                // When v_SHOWSERVICE is empty this yields ",HF".
                if(Y_SystemInfo.v_SHOWSERVICE !=  null && !Y_SystemInfo.v_SHOWSERVICE.contains(",HF")){
                    // With both ads present, "U,C" ends as "HH,U,C,HF".
                    Y_SystemInfo.v_SHOWSERVICE = Y_SystemInfo.v_SHOWSERVICE + ",HF";
                }

                if(Y_SystemInfo.v_ACTSERVICE !=  null && !Y_SystemInfo.v_ACTSERVICE.contains(",HF")){
                    Y_SystemInfo.v_ACTSERVICE = Y_SystemInfo.v_ACTSERVICE + ",HF";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * this function opens the screen for the selected service code
     * @param str_id service code
     **/
    void callActivity(String str_id) {
        try {

            // A null code throws here and is caught below, so nothing opens.
            str_id = str_id.trim(); //  trim for remove extra space

            String v_checkServMassg;

            // An empty message means the service may be used. Any other text is shown as a toast
            // and no screen opens.
            v_checkServMassg = new Y_SystemInfo().checkLMSServicesAct(Y_SystemInfo.v_package_name, str_id);

            if (!v_checkServMassg.equalsIgnoreCase("")) {
                Toast.makeText(Y_SystemInfo.context, v_checkServMassg, Toast.LENGTH_LONG).show();
            } else {
                // Cleared before dispatch; only the test case sets it again.
                Y_SystemInfo.LockedEXID = "";

                // Java's String switch matches case-sensitively, so only the exact upper-case
                // codes open screens. Unknown codes fall to default and do nothing. Most cases set
                // v_landHome, start a screen and finish home, which removes it from the back
                // stack.
                switch (str_id) {
                    case "A": // notification section
                        Y_SystemInfo.v_push_notiCall = "";
                        Y_SystemInfo.v_landHome = "NOTIFICATION";
                        startActivity(new Intent(Y_SystemInfo.context, A0_Notification.class));
                        finish();
                        break;
                    case "U": // course section
                        Y_SystemInfo.v_landHome = "COURSE";
                        Y_SystemInfo.v_HOMESECTION = "COURSE";
                        startActivity(new Intent(Y_SystemInfo.context, U0_SubjectCourse.class));
                        finish();
                        break;
                    case  "C": // video section
                        Y_SystemInfo.v_landHome = "VIDEO";
                        Y_SystemInfo.v_HOMESECTION = "VIDEO";
                        startActivity(new Intent(Y_SystemInfo.context, C0_SubjectVideo.class));
                        finish();
                        break;
                    case  "G": // e-notes
                        Y_SystemInfo.v_landHome = "ENOT";
                        Y_SystemInfo.v_HOMESECTION = "ENOT";
                        startActivity(new Intent(Y_SystemInfo.context, G0_SubjectENote.class));
                        finish();
                        break;
                    case  "H": // e-documents section
                        Y_SystemInfo.v_landHome = "EDOC";
                        Y_SystemInfo.v_HOMESECTION = "EDOC";
                        startActivity(new Intent(Y_SystemInfo.context, H0_SubjectEDoc.class));
                        finish();
                        break;
                    case  "R": // link section
                        Y_SystemInfo.v_landHome = "LINK";
                        Y_SystemInfo.v_HOMESECTION = "LINK";
                        startActivity(new Intent(Y_SystemInfo.context, R0_SubjectLink.class));
                        finish();
                        break;
                    case  "T": // interactive session
                        Y_SystemInfo.v_landHome = "Interactive";
                        // This section neither opens a screen nor finishes home.
                        Toast.makeText(Y_SystemInfo.context, "Interactive Video Sessions. Coming Soon...", Toast.LENGTH_LONG).show();
                        break;
                    case  "M": // assignment section
                        Y_SystemInfo.v_landHome = "Assignments";
                        Y_SystemInfo.v_HOMESECTION = "ASSIGNMENTS";
                        startActivity(new Intent(Y_SystemInfo.context, M0_SubjectAssignment.class));
                        finish();
                        break;
                    case  "N": // doubt section
                        Y_SystemInfo.v_landHome = "DOUBT";
                        Y_SystemInfo.v_HOMESECTION = "DOUBT";
                        startActivity(new Intent(Y_SystemInfo.context, N0_SubjectDoubt.class));
                        finish();
                        break;
                    // When the package name check fails, only v_landHome changes and home stays
                    // open.
                    case  "B": // question bank session
                        Y_SystemInfo.v_landHome = "QBANKSESSION";
                        if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.coursedemytestapp")) {
                            Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_QBANKSESSIONURL;
                            Y_SystemInfo.WebViewSub = "QBANKSESSION";
                            startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
                            finish();
                        }
                        break;
                    case  "S": // test section

                        // The test section turns lab mode on and notification calls off before
                        // opening a test screen.
                        Y_SystemInfo.v_LABMODE = "TRUE";

                            Y_SystemInfo.v_callNotify = 0;
                            Y_SystemInfo.v_landHome = "TESTS";
                            Y_SystemInfo.v_HOMESECTION = "TEST";

                            // The locked exam id is fetched and saved under "lockedexid", and it
                            // decides which test screen opens below.
                            Y_SystemInfo.LockedEXID = new Y_SystemInfo().GetLockedExid();

                            SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                            editor.putString("lockedexid", Y_SystemInfo.LockedEXID);
                            editor.commit();

                            // Not showing S0 Page
                            if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.mkclearning") || Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.mkcclassroom") || Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.mkctestprep")) {

                                // For the three listed package names the subject list is skipped:
                                // the selected sub-test id and name are cleared in memory and in
                                // preferences, then S1_Test opens directly.
                                Y_SystemInfo.v_SelSubTestID = "";
                                Y_SystemInfo.v_SelSubTestNM = "";

                                SharedPreferences.Editor editor1 = Y_SystemInfo.sharedPreferences.edit();
                                editor1.putString("selsubtestid", Y_SystemInfo.v_SelSubTestID);
                                editor1.putString("selsubtestnm", Y_SystemInfo.v_SelSubTestNM);
                                editor1.commit();
                                startActivity(new Intent(Y_SystemInfo.context, S1_Test.class));
                            } else {
                                // For other packages, an empty locked id opens the subject test
                                // list; any locked id goes straight to S1_Test.
                                if (Y_SystemInfo.LockedEXID.equalsIgnoreCase("")) {
                                    startActivity(new Intent(Y_SystemInfo.context, S0_SubjectTest.class));
                                } else {
                                    startActivity(new Intent(Y_SystemInfo.context, S1_Test.class));
                                }
                            }
                            // A single finish covers every branch of the test case.
                            finish();


                        break;
                    case  "F": // result section

                           Y_SystemInfo.v_landHome = "RESULTS";
                            startActivity(new Intent(Y_SystemInfo.context, F0_Result.class));
                            finish();


                        break;
                    case  "V": // activity monitor or attendance

                            Y_SystemInfo.v_landHome = "LSCORE";

                            // One package name opens the attendance-saving screen; all others open
                            // the learn score URL in the web view.
                            if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.mkcclassroom")) {
                                startActivity(new Intent(Y_SystemInfo.context, K_act_Save_Attendance.class));
                            } else {
                                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_LRNSCOREURL;
                                Y_SystemInfo.WebViewSub = "Activity Monitor";
                                startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
                            }

                            finish();
                        break;
                    case  "K": // helpdesk section

                            Y_SystemInfo.v_landHome = "HELPDESK";
                            startActivity(new Intent(Y_SystemInfo.context, K0_HelpDesk.class));
                            finish();

                        break;
                    case  "I": // feedback
                          Y_SystemInfo.v_landHome = "FEEDBACK";
                        startActivity(new Intent(Y_SystemInfo.context, I0_FeedbackList.class));
                        finish();

                        break;
                    case  "J": // Profile
                            Y_SystemInfo.v_landHome = "PROFILE";
                            startActivity(new Intent(Y_SystemInfo.context, J0_Profile.class));
                            finish();

                        break;
                    case  "Q": // account information

                            Y_SystemInfo.v_landHome = "ACCOUNTS";
                            startActivity(new Intent(Y_SystemInfo.context, Q0_Accounts.class));
                            finish();

                        break;
                    case  "L": // application fee
                        Y_SystemInfo.v_landHome = "APPLICATION";
                            // The fee page uses the URL loaded from the "payurl" preference in
                            // onCreate.
                            Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.profilePayUrl;
                            Y_SystemInfo.WebViewSub = "Fees & Purchase";
                            startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
                            finish();

                        break;
                case  "P": // pakage section
                    Y_SystemInfo.v_landHome = "PACKAGE";
                            Y_SystemInfo.v_HOMESECTION = "PACKAGE";
                            startActivity(new Intent(Y_SystemInfo.context, P0_SubjectPackage.class));
                            finish();


                    break;

                case  "D": // live session section
 Y_SystemInfo.v_landHome = "LIVESESSION";
                        Y_SystemInfo.v_HOMESECTION = "LIVESESSION";
                        startActivity(new Intent(Y_SystemInfo.context, D0_SubjectLiveSession.class));
                        finish();

                    break;
                    case  "O": // chat

                        Y_SystemInfo.v_landHome = "Chat";
                        Y_SystemInfo.v_HOMESECTION = "CHAT";
                        // Chat and attendance both open in the shared web view, which reads its
                        // URL and title from WebViewUrl_address and WebViewSub.
                        Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_URLCHAT;
                        Y_SystemInfo.WebViewSub = "Chat";
                        startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));

                        finish();

                        break;
                    case  "E": // attendance

                        Y_SystemInfo.v_landHome = "Attendance";
                        Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_URLATT;
                        Y_SystemInfo.WebViewSub = "Attendance";
                        startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
                        finish();

                        break;

                    case "HH":

                        // The header ad tile acts only when a header ad URL exists; otherwise the
                        // tap is ignored and home stays open.
                        if(Y_SystemInfo.v_HOME_HEADER_ADS_URL !=  null && !Y_SystemInfo.v_HOME_HEADER_ADS_URL.isEmpty() && !Y_SystemInfo.v_HOME_HEADER_ADS_URL.equalsIgnoreCase("")){
                            Y_SystemInfo.v_landHome = "HOME";
                            Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_HOME_HEADER_ADS_URL;
                            Y_SystemInfo.WebViewSub = "Ads: Home";
                            startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
                            finish();
                        }
                    break;

                    case "HF":
                        // The footer ad tile works the same way, using the footer URL.
                        if(Y_SystemInfo.v_HOME_FOOTER_ADS_URL !=  null && !Y_SystemInfo.v_HOME_FOOTER_ADS_URL.isEmpty() && !Y_SystemInfo.v_HOME_FOOTER_ADS_URL.equalsIgnoreCase("")){
                            Y_SystemInfo.v_landHome = "HOME";
                            Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_HOME_FOOTER_ADS_URL;
                            Y_SystemInfo.WebViewSub = "Ads: Home";
                            startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
                            finish();
                        }
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * this method is used for display button
     * @param menu menu data
     **/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);
        // Inflates the help icon menu into the action bar.
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * get selected id data for buttons display
     * @param item menu item
     **/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item opens the help dialog with the "Home" screen key; super still runs for
        // default handling.
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "Home");
        return super.onOptionsItemSelected(item);
    }

    /**
     * ERRNUM 2 shows the update message; any other value shows the account changed message. Both
     * end with cleanup and exit.
     */
    public void CallLogOut(final long ERRNUM) {
        try {
            String message_text = "";
            if (ERRNUM == 2) {
                message_text = "An update version of " + Y_SystemInfo.v_appName + " has been released. Please download the update to use this app.";
            } else {
                message_text = "Your App Account Services/Status/Device has been altered. You are required to logout and login again.";
            }

            // The dialog cannot be cancelled, so its single button is the only way out.
            new AlertDialog.Builder(Y_SystemInfo.context)
                    .setTitle("Update")
                    .setMessage(message_text)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false)
                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Errors from device cleanup are caught here, so the store
                                // redirect and exit still run.
                                new Y_SystemInfo().CleanDevice();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (ERRNUM == 2) {
                                try {
                                    // Opens the store listing for the saved package name. If no
                                    // app handles the market scheme, ActivityNotFoundException
                                    // falls back to the web store page.
                                    Y_SystemInfo.context.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + Y_SystemInfo.sharedPreferences.getString("packageName",""))));
                                } catch (ActivityNotFoundException anfe) {
                                    Y_SystemInfo.context.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + Y_SystemInfo.sharedPreferences.getString("packageName",""))));
                                }
                            }

                            finish();
                            // System.exit(0) ends the whole process after this activity finishes.
                            System.exit(0);
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * this method is used for reset all service variable after calling api
     *  @param context current screen info
     **/
    public void reset_val_mdl(final Context context) {
        try {
            // A "Refreshing..." dialog stays up for the 2000 ms delay and is dismissed just before
            // the writes.
            final ProgressDialog progressDialog = new ProgressDialog(Y_SystemInfo.context);
            progressDialog.setMessage("Refreshing...");
            progressDialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    // Reassigns the global preferences from the given context before writing.
                    Y_SystemInfo.sharedPreferences = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                    // Resets every section's call flag to "0". home_call becomes "1", so the next
                    // onCreate skips the refresh branch, and services_fetched becomes "false".
                    editor.putString("opportunity_call","0");
                    editor.putString("notification_call", "0");
                    editor.putString("profile_call", "0");
                    editor.putString("feedback_call", "0");
                    editor.putString("quizpad_call", "0");
                    editor.putString("scorebooard_call", "0");
                    editor.putString("feedback_call", "0");
                    editor.putString("quizpad_call", "0");
                    editor.putString("ticket_call", "0");
                    editor.putString("attendance_call", "0");
                    editor.putString("download_call", "0");
                    editor.putString("usefull_link_call", "0");
                    editor.putString("home_call", "1");
                    editor.putString("ads_call", "0");
                    editor.putString("discussion_call", "0");
                    editor.putString("elearning_call", "0");
                    editor.putString("account_call", "0");
                    editor.putString("student_attendance_call", "0");
                    editor.putString("services_fetched", "false");
                    // commit writes synchronously, so the flags are stored before the task ends.
                    editor.commit();
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Queries all launcher activities and returns the name of the first one whose package matches
     * this app, compared without case; returns null when none match.
     */
    public static String getLauncherClassName(final Context context) {
        final PackageManager pm = context.getPackageManager();
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            if (resolveInfo.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                return resolveInfo.activityInfo.name;
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        try {
            // A second press within 3 seconds marks services as not fetched and closes every
            // activity in the task with finishAffinity.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                editor.putString("services_fetched", "false");
                editor.commit();
                finishAffinity();
                // Returning here skips re-arming the flag and the toast below.
                return;
            }

            // The first press only arms the flag and shows a toast with the app name saved under
            // "appNM".
            doubleBackToExitPressedOnce = true;
            Toast.makeText(Y_SystemInfo.context, "Press again to close " + Y_SystemInfo.sharedPreferences.getString("appNM",""), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 3000 ms the flag clears, so the next press counts as a first press
                    // again.
                    doubleBackToExitPressedOnce = false;
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getMaxAdsId(){
        try {
            // Creating the table if it is missing keeps the query below from failing on a fresh
            // install.
            Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ads(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, category VARCHAR, edetails VARCHAR, adsurl VARCHAR, exsettings VARCHAR, fileurl VARCHAR, maxadsid INTEGER);");
            // Reset first, so the value stays 0 when the table has no rows or reading fails.
            Y_SystemInfo.v_MAXADSID = 0;
            List<Integer> listID = new ArrayList<>();
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery("select maxadsid from ads order by exid", null);
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Each value is read as a string and parsed. A null or non-numeric value
                    // throws, is caught below, and leaves v_MAXADSID at 0.
                    listID.add(Integer.parseInt(cursor.getString(cursor.getColumnIndex("maxadsid"))));
                    cursor.moveToNext();
                }
            }
            if(!listID.isEmpty() && listID.size() > 0){
                // The sort order does not matter for the maximum. For example, rows 3, 7 and 5
                // give 7.
                Y_SystemInfo.v_MAXADSID = Collections.max(listID);
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void FillAdsData(){
        try{
            Y_SystemInfo objInfo = new Y_SystemInfo();
            // Ad loading is delegated to Y_SystemInfo with the "Home" screen key. Errors are
            // logged and do not stop onCreate.
            objInfo.FillAdsData("Home");
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
