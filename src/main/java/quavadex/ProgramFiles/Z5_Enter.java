/*
 * Runs the entry screen that follows sign-in: it loads saved settings from the "user_data"
 * preferences into the shared static fields of Y_SystemInfo, renders the welcome text and logo,
 * and, when a network is available, creates Async_Ads and Async_Z1_Home. The login button marks
 * the user as logged in and routes to X_Home, or to S1_Test when GetClientHomeTestScreen returns
 * true. On that test-screen path it first copies many saved values into Y_SystemInfo and may
 * schedule reset_val_mdl to reset the per-screen "_call" flags. Everything here reads and writes
 * process-wide static state, so later screens depend on what this one leaves there.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_Ads;
import quavadex.ApiFile.Async_Z1_Home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Z5_Enter extends AppCompatActivity {
    Button btn_login;
    LinearLayout rootLayout;
    TextView txtEnter;
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes this activity as the shared context; other code that reads
        // Y_SystemInfo.context gets this screen until another activity overwrites it, as
        // CustomCamera does.
        Y_SystemInfo.context = Z5_Enter.this;
        Y_SystemInfo.sharedPreferences = Y_SystemInfo.context.getSharedPreferences("user_data",MODE_PRIVATE);
        // The theme name defaults to an empty string when nothing has been saved under
        // "ThemeType".
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType",""));
         /* get data from shared preference */
        if(Y_SystemInfo.v_txtEnter==null || Y_SystemInfo.v_txtEnter.isEmpty()|| Y_SystemInfo.v_txtEnter.equalsIgnoreCase(""))
            Y_SystemInfo.v_txtEnter =Y_SystemInfo.sharedPreferences.getString("txtenter","");

        setContentView(R.layout.z5_enter);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        btn_login = (Button) findViewById(R.id.btn_login);
        // This and rootLayout below both look up R.id.rootLayout, so the shared field and the
        // local field refer to the same view.
        Y_SystemInfo.linearLayout = (LinearLayout) findViewById(R.id.rootLayout);
        Y_SystemInfo.textView1 = (TextView) findViewById(R.id.welcome_textview);
        txtEnter = (TextView) findViewById(R.id.txtEnter);
        Y_SystemInfo.imgvw_logo = (ImageView) findViewById(R.id.logo);
        Y_SystemInfo.imgvw_logo.setScaleType(ImageView.ScaleType.FIT_START);
        rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
        Y_Constant_Data_File constant_data_file = new Y_Constant_Data_File();
        // The ENTER_MATTER text is treated as HTML, so any markup in it is rendered rather than
        // shown literally.
        txtEnter.setText(Html.fromHtml(constant_data_file.GetInfoMatter("ENTER_MATTER")));
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and this
        // line sits outside the try block below.
        rootLayout.setBackgroundColor(Color.parseColor(getResources().getString(R.color.BGR_APP)));
        Y_SystemInfo.sharedPreferences = Y_SystemInfo.context.getSharedPreferences("user_data", MODE_PRIVATE);
        Y_SystemInfo.v_logo = Y_SystemInfo.sharedPreferences.getString("logo","");
        // The logo is kept in preferences as a string and turned into a bitmap by get_bitmap; when
        // nothing is stored, the string passed in is empty.
        Y_SystemInfo.imgvw_logo.setImageBitmap(Y_SystemInfo.constant_data_file.get_bitmap(Y_SystemInfo.v_logo));
        try {
            Y_SystemInfo.context				= Z5_Enter.this;
            Y_SystemInfo.v_appVersion             = Y_SystemInfo.constant_data_file.get_AppVersion(Y_SystemInfo.context);
            if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.v_text_1	   		= "fromLoginScreen";
                Y_SystemInfo.v_SHOWSERVICE = null;
                // The dialog is created and given a message but is not shown here; it is only
                // stored in the shared Y_SystemInfo field.
                Y_SystemInfo.progressDialog	= new ProgressDialog(Z5_Enter.this);
                Y_SystemInfo.progressDialog.setMessage("Please wait...");
                /***********************RUN API*****************************************/
                new Async_Ads();
                new Async_Z1_Home();
            } else {
                // Without a network, neither request object is created and only the no-network
                // notice runs.
                Y_SystemInfo.constant_data_file.no_network(getApplicationContext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // commit writes synchronously, so "loggedin" and "cname" are on disk before
                    // the next screen starts.
                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                    editor.putString("loggedin", "true");
                    editor.putString("cname", Y_SystemInfo.v_CNAME);
                    editor.commit();
                    // X_Home is the default target, and it is replaced only when the client is set
                    // up for the test home screen.
                    Intent intent = new Intent(Z5_Enter.this,X_Home.class);
                    Y_SystemInfo object_home_screen_info = new Y_SystemInfo();
                    if (object_home_screen_info.GetClientHomeTestScreen()) {
                        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
                        Y_SystemInfo.v_GTEST = Y_SystemInfo.sharedPreferences.getString("gtest", "MAP");
                        Y_SystemInfo.v_GCONTENT = Y_SystemInfo.sharedPreferences.getString("gcontent", "MAP");
                        Y_SystemInfo.v_WEBVIEWBACK = "";
                        Y_SystemInfo.v_SUBJECTIVEUPLOADED = "";
                        Y_SystemInfo.v_ActiveBtn = null;
                        Y_SystemInfo.v_ActiveCourseBtn = null;
                        Y_SystemInfo.v_ActivePackageBtn = null;
                        Y_SystemInfo.v_ActiveTestBtn = null;

                        Y_SystemInfo.v_call_api         = Y_SystemInfo.sharedPreferences.getString("home_call","");
                        Y_SystemInfo.v_CNAME     		= Y_SystemInfo.sharedPreferences.getString("cname", "");
                        Y_SystemInfo.v_SCOURSENM        = Y_SystemInfo.sharedPreferences.getString("SCOURSENM", "");
                        Y_SystemInfo.v_SPACKAGENM       = Y_SystemInfo.sharedPreferences.getString("SPACKAGENM", "");
                        Y_SystemInfo.v_st_name   		= Y_SystemInfo.sharedPreferences.getString("username", "");
                        Y_SystemInfo.v_appVersion 		= Y_SystemInfo.constant_data_file.get_AppVersion(Y_SystemInfo.context);
                        Y_SystemInfo.v_mob_no		 	= Y_SystemInfo.sharedPreferences.getString("mob", "");
                        // A missing "cid" yields 0, and string keys yield "", except "gtest" and
                        // "gcontent", which fall back to "MAP".
                        Y_SystemInfo.v_cid 				= Y_SystemInfo.sharedPreferences.getInt("cid",0);
                        Y_SystemInfo.v_pin		  		= Y_SystemInfo.sharedPreferences.getString("pin","");
                        Y_SystemInfo.v_pass		  		= Y_SystemInfo.sharedPreferences.getString("password","");
                        Y_SystemInfo.v_REFID 			= Y_SystemInfo.sharedPreferences.getString("refid", "");
                        Y_SystemInfo.applogo            = Y_SystemInfo.sharedPreferences.getString("applogo", "");
                        Y_SystemInfo.v_SHOWSERVICE      = Y_SystemInfo.sharedPreferences.getString("services", "");
                        Y_SystemInfo.v_ACTSERVICE       = Y_SystemInfo.sharedPreferences.getString("actservices", "");
                        Y_SystemInfo.v_mod_id           =  Y_SystemInfo.sharedPreferences.getString("modid", "");
                        Y_SystemInfo.v_sname	    	    = Y_SystemInfo.v_st_name;
                        Y_SystemInfo.profilePayUrl	    = Y_SystemInfo.sharedPreferences.getString("payurl", "");
                        Y_SystemInfo.profileUpdateUrl	= Y_SystemInfo.sharedPreferences.getString("profileupdateurl", "");
                        Y_SystemInfo.v_devID 			= Y_SystemInfo.constant_data_file.get_WIFIMacAddress(Y_SystemInfo.context);
                        Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
                        // This value is overwritten with 0 further down in the same block, so the
                        // value left behind when the block completes is 0.
                        Y_SystemInfo.v_callNotify = 1;
                        Y_SystemInfo.v_callNotServ = 0;
                        Y_SystemInfo.v_HOMESECTION = "";

                        // A "home_call" of "0" with a network present schedules reset_val_mdl. Its
                        // writes land about two seconds later, after this handler has already
                        // started the next screen and called finish.
                        if (Y_SystemInfo.v_call_api.equalsIgnoreCase("0")) {
                            try {
                                if(Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)){
                                    reset_val_mdl(Y_SystemInfo.context);
                                    Y_SystemInfo.progressDialog	= new ProgressDialog(Y_SystemInfo.context);
                                    Y_SystemInfo.progressDialog.setMessage("Please wait...");
                                    Y_SystemInfo.v_SHOWSERVICE = null;
                                }
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        Y_SystemInfo.LockedEXID="";
                        Y_SystemInfo.v_LABMODE="TRUE";
                        Y_SystemInfo.v_callNotify = 0;
                        Y_SystemInfo.v_landHome = "TESTS";
                        Y_SystemInfo.v_HOMESECTION = "TEST";
                        // The locked exam id replaces the empty string set above and is committed
                        // under "lockedexid" for later reads.
                        Y_SystemInfo.LockedEXID = object_home_screen_info.GetLockedExid();
                        SharedPreferences.Editor editor2 = Y_SystemInfo.sharedPreferences.edit();
                        editor2.putString("lockedexid", Y_SystemInfo.LockedEXID);
                        editor2.commit();
                        intent = new Intent(Z5_Enter.this, S1_Test.class);
                    }

                    // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing back
                    // on the next screen does not return here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Shows a "Refreshing..." dialog and, after 2000 ms, dismisses it and resets the stored flags
     * in one commit. Each "_call" key is set to "0" except "home_call", which is set to "1", and
     * "services_fetched" becomes "false". The Handler() no-argument constructor binds to the
     * calling thread's looper, so this must be called from a thread that has one, such as the main
     * thread. The passed context supplies the preferences, while the dialog is built on
     * Y_SystemInfo.context.
     */
    public void reset_val_mdl(final Context context ){
        try{
            {
                final ProgressDialog progressDialog	= new ProgressDialog(Y_SystemInfo.context);
                progressDialog.setMessage("Refreshing...");
                progressDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Y_SystemInfo.sharedPreferences = context.getSharedPreferences("user_data",MODE_PRIVATE);
                        SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                        editor.putString("opportunity_call", "0");
                        editor.putString("notification_call", "0");
                        editor.putString("profile_call", "0");

                        editor.putString("feedback_call", "0");
                        editor.putString("quizpad_call", "0");

                        editor.putString("scorebooard_call", "0");
                        editor.putString("feedback_call", "0");
                        editor.putString("quizpad_call", "0");

                        editor.putString("ticket_call","0");
                        editor.putString("attendance_call", "0");
                        editor.putString("download_call", "0");
                        editor.putString("usefull_link_call", "0");
                        editor.putString("home_call", "1");
                        editor.putString("ads_call","0");
                        editor.putString("discussion_call","0");
                        editor.putString("elearning_call", "0");
                        editor.putString("account_call","0");
                        editor.putString("student_attendance_call","0");
                        editor.putString("services_fetched", "false");
                        editor.commit();
                    }
                }, 2000);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; the PIN screen is then started in its place.
        super.onBackPressed();
        Intent intent = new Intent(this,Z0_UserPin.class);
        startActivity(intent);
        finish();
    }

    /**
     * Delegates to Y_SystemInfo.FillAdsData for the "Home" section; any exception is printed
     * rather than passed on.
     */
    public void FillAdsData(){
        try{
            new Y_SystemInfo().FillAdsData("Home");
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
