package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_Get_PCKGDTL;
import quavadex.ApiFile.Async_INFOMATTER;
import quavadex.ApiFile.Async_PIN;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Z0_UserPin extends AppCompatActivity {

    Button btn_chk_pin;
    EditText edt_pin, edt_password;
    TextView txtAccept,  txtLoginInstr, txtWebsite;

    // request code for the permission prompt
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    String spinnerIDString, spinnerItemString, dateString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The static context must be set first, since the helpers and the code below read
        // Y_SystemInfo.context rather than this.
        Y_SystemInfo.context = this;
        // Open the local database
        Y_SystemInfo.sqLiteDatabase = getBaseContext().openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        // set opening screen
        Y_SystemInfo.v_landHome = "LOGIN";
        // package name
        Y_SystemInfo.v_package_name = this.getApplicationContext().getPackageName();
        Y_SystemInfo.v_appVersion = Y_SystemInfo.constant_data_file.get_AppVersion(Y_SystemInfo.context);
        // assign a theme
        Y_SystemInfo.constant_data_file.setTheme("White");
        // load user interface
        setContentView(R.layout.z0_userpin);
        // dont show the Action Bar
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        // logical mapping of root layout in XML
        Y_SystemInfo.linearLayout = findViewById(R.id.rootLayout);
        // logical mapping for login button
        btn_chk_pin = findViewById(R.id.btn_chk_pin);
        // logical mapping for continue without pin button
        Y_SystemInfo.btn_wthot_pin = findViewById(R.id.btn_wthot_pin);
        // logical mapping for edit text
        edt_pin = findViewById(R.id.edt_pin);
        edt_password = findViewById(R.id.edt_password);
        // logical mapping of message textview
        Y_SystemInfo.txtDntPinMsg = findViewById(R.id.txtDntPinMsg);
        // logical mapping for accept TV
        txtAccept = findViewById(R.id.txtAccept);
        // if excellent app
        if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.excellentvisionexam")) {
            edt_pin.setHint("Enter User ID");
        } else {   // other than excellent app
            edt_pin.setHint("Enter Username");
        }

        txtLoginInstr = findViewById(R.id.txtLoginInstr);
        // Set the name of clickable link
        txtWebsite = findViewById(R.id.txtWebsite);
        // make the link clickable
        txtWebsite.setMovementMethod(LinkMovementMethod.getInstance());

        // show login instruction and clickable link
        if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.mkclearning")) {
            txtLoginInstr.setText("To get Username and Password Pay the Course Fee.");
            // The link opens on tap only because LinkMovementMethod was set on this view above.
            txtWebsite.setText(Html.fromHtml("<a href='http://www.classes.example'>Click Here</a>"));

            txtLoginInstr.setVisibility(View.VISIBLE);
            txtWebsite.setVisibility(View.VISIBLE);

            Y_SystemInfo.btn_wthot_pin.setText("Start Practice Class");
        }


        // client specific caption for the continue button
        if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.mkctestprep")) {
            Y_SystemInfo.btn_wthot_pin.setText("Mock Test");

        } else if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.mentorapp")) {
            Y_SystemInfo.btn_wthot_pin.setText("Book Free Session");

        } else if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.mkcclassroom")) {
            Y_SystemInfo.btn_wthot_pin.setText("Enquiry Now");
        }


        // use the default font for the password field
        edt_password.setTypeface(Typeface.DEFAULT);
        edt_password.setTransformationMethod(new PasswordTransformationMethod());
        // get user data from shared preference
        Y_SystemInfo.sharedPreferences = Y_SystemInfo.context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        // The flag is stored as a string; an empty default means no earlier login.
        Y_SystemInfo.v_text_1 = Y_SystemInfo.sharedPreferences.getString("loggedin", "");

        // logged in already
        if (Y_SystemInfo.v_text_1.equalsIgnoreCase("true")) {  // logged in already

            SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();

            // dont delete data from local db on login
            editor.putString("home_call", String.valueOf(0));
            editor.putString("callallapi", String.valueOf(0));
            // commit() writes synchronously, so the zero flags are stored before the next screen
            // starts.
            editor.commit();

            Y_SystemInfo getClient = new Y_SystemInfo();
            // if exam repeat to be active
            if (getClient.GetClientHomeTestScreen()) { // if true goto quiz
                // go to exam screen
                Intent mainIntent = new Intent(Z0_UserPin.this, S1_Test.class);
                startActivity(mainIntent);
            }
            else	{	// for other client goto HOME
                Intent mainIntent = new Intent(Z0_UserPin.this, X_Home.class);
                startActivity(mainIntent);
            }

            // Removes the login screen from the back stack so Back does not return to it.
            finish();
        } else {   // firstime user
            // Cid value, to send blank on login first time.
            Y_SystemInfo.v_cid = 0;

            // Clearing older data from Shared Prefrences
            Y_SystemInfo.sharedPreferences.edit().clear().commit();

            try {
                // Each getPCKGDTL call is preceded by a different v_text_1 marker: "" on first
                // run, "BTN2_PRSD" from the continue button and "CLD_PCKG" from the login button.
                Y_SystemInfo.v_text_1 = "";
                // call get properties to get package details
                getPCKGDTL();
                // ask for the required permissions
                isPermissionGranted();
            } catch (Exception e) {
            }
        }


        // Displays device name and login restrictions on the LOGIN page
        // create new class object
        Y_SystemInfo getInfo=new Y_SystemInfo();

        StringBuilder strUserInstr=new StringBuilder();
        strUserInstr.append("<b>Device : "+new Y_Constant_Data_File().getDeviceName()+"</b>");

        // restriction caption is not shown for parent app clients
        if(!getInfo.GetClientParentApp(Y_SystemInfo.v_package_name)) {
            // This restriction text is appended only when GetClientParentApp returns false for
            // this package.
            strUserInstr.append("<BR /><BR />LOGIN RESTRICTIONS<BR /><BR />One account can be used only on one platform at a time App or Browser.<BR /><BR />The Device from where you make your first App login is registered. Device can be changed only with permission of Administrator.");
        }
        // Html.fromHtml renders the bold device line and the BR breaks.
        txtAccept.setText(Html.fromHtml(strUserInstr.toString()));

        // Sets a logo
        Y_SystemInfo.imgvw_logo = findViewById(R.id.logo);

        // FIT_START scales the logo to fit and aligns it to the top-left of the view.
        Y_SystemInfo.imgvw_logo.setScaleType(ImageView.ScaleType.FIT_START);
        // get the key value for Logo from preferences file
        Y_SystemInfo.sharedPreferences = Y_SystemInfo.context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        // Read again after the first-run clear, so on first run this is "" and an empty bitmap
        // source is passed.
        Y_SystemInfo.v_logo=Y_SystemInfo.sharedPreferences.getString("logo", "");
        // decode the stored logo into a bitmap
        Y_SystemInfo.imgvw_logo.setImageBitmap(Y_SystemInfo.constant_data_file.get_bitmap(Y_SystemInfo.v_logo));

        Y_SystemInfo.spinnerCountry = findViewById(R.id.spinnerCountry);
        // by default it will be invisible
        Y_SystemInfo.spinnerCountry.setVisibility(View.GONE);
        // apply selection from spinner
        if(Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.inspirelearning")) {
            Y_SystemInfo.spinnerCountry.setVisibility(View.VISIBLE);
            // set selection event on SPINNER
            Y_SystemInfo.spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // country code from the selected position
                    Y_SystemInfo.v_Country= (i==1)? "0" : ((i==2)? "5" : "");
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }


        // clear the error message on click
        edt_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_password.setError(null);
            }
        });
        // clear the error message on click
        edt_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_pin.setError(null);
            }
        });


        // device ID
        Y_SystemInfo.v_devID=Y_SystemInfo.constant_data_file.get_WIFIMacAddress(Y_SystemInfo.context);

        // continue without pin button
        Y_SystemInfo.btn_wthot_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Credentials from an earlier login attempt are cleared so they do not carry into
                // the continue-without-login flow.
                Y_SystemInfo.v_pin=null;
                Y_SystemInfo.v_pass=null;
                Y_SystemInfo.v_mob_no=null;
                // An empty logo means the package details have not been stored yet (preferences
                // are cleared on first run), so they are fetched instead of leaving this screen.
                if (Y_SystemInfo.v_logo.length()==0) {
                    // logo not downloaded yet, fetch package details
                    Y_SystemInfo.v_text_1 = "BTN2_PRSD";
                    getPCKGDTL();
                } else {

                    // check for country to be selected
                    if(Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.inspirelearning")) {
                        // check for country
                        if (Y_SystemInfo.spinnerCountry.getSelectedItemPosition() == 0) {	// not selected
                            setSpinnerError(Y_SystemInfo.spinnerCountry, "Country");
                            // Stays on this screen without navigating or finishing until a country
                            // is chosen.
                            return;
                        }
                    }
                    // if law olympiad, check if guestuserurl is not blank, goto webpage
                    if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.lawolympiad") ) {	// webpage
                        if(	Y_SystemInfo.v_GUESTUSERURL!=null && (!Y_SystemInfo.v_GUESTUSERURL.isEmpty())
                                && (!Y_SystemInfo.v_GUESTUSERURL.equalsIgnoreCase(""))
                                && (!Y_SystemInfo.v_GUESTUSERURL.equalsIgnoreCase("https://NA"))) {
                            // open guest user registration page
                            Y_SystemInfo.v_landHome = "GUESTUSER";
                            Y_SystemInfo.v_HOMESECTION = "GUESTUSER";
                            Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_GUESTUSERURL;
                            Y_SystemInfo.WebViewSub = "Registration";
                            Intent myIntent = new Intent(Z0_UserPin.this, Y_WebView.class);
                            startActivity(myIntent);
                        } else
                        //	goto registration screen
                            startActivity(new Intent(Z0_UserPin.this, Z1A_Register.class));
                    } else    // for other clients
                        //	goto registration screen
                        startActivity(new Intent(Z0_UserPin.this, Z1A_Register.class));
                    // Closes the login screen after either branch has started the next screen.
                    finish();
                }
            }    // onclick closed
        });	// setOnClickListener closed

        // ONCLICK OF LOGIN BUTTON
        btn_chk_pin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus() returns null when no view has focus; the resulting
                    // exception is caught here so the credential checks below still run.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // get the pin value as string
                    Y_SystemInfo.v_pin = edt_pin.getText().toString();
                    Y_SystemInfo.v_pass = edt_password.getText().toString();


                    // The username and password checks both run without returning, so both fields
                    // can show an error at once; the API call below is gated on both being
                    // non-empty.
                    if (Y_SystemInfo.v_pin.length() == 0) {	// no pin or user id entered
                        // if excellent app
                        if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.excellentvisionexam")) {
                            edt_pin.setError("Enter User ID");
                        } else {   // other than excellent app
                            edt_pin.setError("Enter Username");
                        }
                    }
                    if (Y_SystemInfo.v_pass.length() == 0) {    // no password entered
                        edt_password.setError("Enter Password");
                    }

                    // check for country to be selected
                    if(Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.inspirelearning")) {
                        // check for country
                        if (Y_SystemInfo.spinnerCountry.getSelectedItemPosition() == 0) {	// not selected
                            setSpinnerError(Y_SystemInfo.spinnerCountry, "Country");
                            // No network check or API call is made until a country is selected.
                            return;
                        }
                    }

                    if ((Y_SystemInfo.v_pin.length() > 0) && (Y_SystemInfo.v_pass.length() > 0)) {
                        // check for # in username
                        if (Y_SystemInfo.v_pin.contains("#") && !Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.com")) {
                            edt_pin.setError("Invalid Username");
                        } else {
                            // check internet connection
                            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                                // package details already downloaded
                                if (Y_SystemInfo.v_cid != 0) {
                                    // call pin api
                                    callPINAPI();

                                } else {    // call for getPckgDetail once more
                                    // A cid of 0 means package details were never loaded (first
                                    // run sets it to 0), so package details are fetched instead of
                                    // calling the PIN API; the login is not sent from this click.
                                    Y_SystemInfo.v_text_1 = "CLD_PCKG";
                                    getPCKGDTL();
                                }
                            } else {
                                Y_SystemInfo.constant_data_file.no_network(getApplicationContext());
                            }
                        }
                    }    // if both pin and password is valid
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Does nothing unless the selected item view is a TextView; the message replaces the shown
     * item text only, the selection itself is unchanged.
     */
    private void setSpinnerError(Spinner spinner, String error) {
        View selectedView = spinner.getSelectedView();
        if (selectedView instanceof TextView) {
            spinner.requestFocus();
            // show the error on the selected item view
            TextView selectedTextView = (TextView) selectedView;
            selectedTextView.setError("error");
            selectedTextView.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_ERRTXT));
            selectedTextView.setText(error); // actual error message
            // Opens the dropdown so the user can pick a value right away.
            spinner.performClick(); // to open the spinner list if error is found
        }
    }


    public void GetCountry()	{
        // Both lists are cleared first so repeated calls do not duplicate entries; ID and VAL are
        // added in pairs so the two lists stay aligned by index.
        Y_SystemInfo.v_arr_SpinnerCountryValue.clear();
        Y_SystemInfo.v_arr_SpinnerCountryText.clear();

        try {
            if(Y_SystemInfo.v_responsePkgDetail!=null)	{
                // getting json array returned from API
                JSONObject jsonRoot = new JSONObject(Y_SystemInfo.v_responsePkgDetail);

                JSONArray jArr = jsonRoot.getJSONArray("getPkgDetails20720");

                // Only the first element's MSG decides whether the list is read; an empty array
                // throws here and the exception leaves the country lists empty.
                if(jArr.getJSONObject(0).getString("MSG").equalsIgnoreCase("true"))	{
                    // fetch values from json array
                    for (int i = 0; i < jArr.length(); i++) {
                        JSONObject pkgRow = jArr.getJSONObject(i);

                        // CNTRYVAL may appear on any element; an empty string is skipped, and a
                        // value that is not an array throws, which stops the loop with the lists
                        // filled only up to that point.
                        if((pkgRow.has("CNTRYVAL"))&&(!pkgRow.getString("CNTRYVAL").equalsIgnoreCase("")))	{
                            JSONArray jArr2 = pkgRow.getJSONArray("CNTRYVAL");

                            if(jArr2.length() > 0) {
                                // fetch values from json array
                                for (int j = 0; j < jArr2.length(); j++) {
                                    JSONObject countryRow = jArr2.getJSONObject(j);
                                    // add to array for spinner setting later on
                                    Y_SystemInfo.v_arr_SpinnerCountryValue.add(countryRow.getString("ID"));
                                    Y_SystemInfo.v_arr_SpinnerCountryText.add(countryRow.getString("VAL"));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e)	{
            e.printStackTrace();
        }

        // creation of the adapter
        ArrayAdapter adapter = new ArrayAdapter(Y_SystemInfo.context, android.R.layout.simple_spinner_dropdown_item, Y_SystemInfo.v_arr_SpinnerCountryText);
        // set adapter
        Y_SystemInfo.spinnerCountry.setAdapter(adapter);
    }



    // adds a missing permission to the list; false if no rationale should be shown
    private boolean addPermission(List<String> permissionsList, String permission) {
        // Returns false only when the permission is missing and no rationale should be shown; a
        // granted permission, or a missing one with a rationale, returns true. A missing
        // permission is added to the list either way.
        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                return false;
        }
        return true;
    }
    // Storage, camera and audio permissions
    private void isPermissionGranted()	{
        // Runtime permission prompts apply only from API 23 up; older versions grant at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsList = new ArrayList<>();
            List<String> permissionsNeeded = new ArrayList<String>();
            // READ_EXTERNAL_STORAGE is checked only when the WRITE check returns false, so it is
            // added to the request list only in that case.
            if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                if(!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
                    permissionsNeeded.add("Storage");
            if (!addPermission(permissionsList, Manifest.permission.CAMERA))
                permissionsNeeded.add("CAMERA");
            if (addPermission(permissionsList, Manifest.permission.RECORD_AUDIO))
                permissionsNeeded.add("AUDIO");

            // A single prompt is shown for all missing permissions, using the request code handled
            // in onRequestPermissionsResult.
            if (permissionsList.size() > 0) {
                ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        }
    }

    // In order to call PIN Api
    public void callPINAPI() {
        try {
            // cid is reloaded from preferences, which the package details fetch stores, before the
            // PIN call.
            Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
            Y_SystemInfo.v_text_1 = "";
            // call  API in background
            Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
            Y_SystemInfo.progressDialog.setMessage("Please wait...");
            Async_PIN async_pin = new Async_PIN();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // In order to get store the cid and properties in SHARED PREFERENCE XML FILE
    void getPCKGDTL()	{
        try {
            // internet connected
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please wait...");
                // get property for pin
                Async_Get_PCKGDTL async_get_pckgdtl = new Async_Get_PCKGDTL();
                // to display message on login screen or the url for html display
                Async_INFOMATTER async_infomatter = new Async_INFOMATTER();
            } else {
                Y_SystemInfo.constant_data_file.no_network(getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    // call start activity
    public void callNextClass() {
        // Y_SystemInfo.context must be an AppCompatActivity for these casts; onCreate sets it to
        // this screen.
        Intent mainIntent = new Intent(Y_SystemInfo.context, Z5_Enter.class);
        ((AppCompatActivity)Y_SystemInfo.context).startActivity(mainIntent);
        // close the current screen
        ((AppCompatActivity)Y_SystemInfo.context).finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                // Every checked permission starts as granted, so any permission not in this
                // request result keeps that default and passes the check below; only entries
                // returned in the result overwrite it.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECEIVE_SMS, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                // to set values in sharedprefrences
                Y_SystemInfo.sharedPreferences = Y_SystemInfo.context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
                final SharedPreferences.Editor editorPerm = Y_SystemInfo.sharedPreferences.edit();

                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check that all listed permissions are granted
                if ((perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                        && (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                        && (perms.get(Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED)
                        && (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                        && (perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                    // Check  permissions  values for only STORAGE permission is granted.
                    if ((perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                            && (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                        Y_SystemInfo.StoragePerm = true;
                        editorPerm.putString("StoragePerm", "true");
                    }
                    else
                    {
                        Y_SystemInfo.StoragePerm = false;
                        editorPerm.putString("StoragePerm", "false");
                    }
                } else {
                    // On denial only the stored preference is set to false; the
                    // Y_SystemInfo.StoragePerm field keeps whatever value it had before.
                    editorPerm.putString("StoragePerm", "false");
                    Toast.makeText(Y_SystemInfo.context, "Some Permission is Denied", Toast.LENGTH_SHORT).show();
                }
                // One commit covers whichever branch wrote StoragePerm.
                editorPerm.commit();
            }
            break;
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // finishAffinity() closes every activity of this task, so Back from login exits the app.
        finishAffinity();
    }

}
