/*
 * Shows an about screen with the app version, a clickable privacy-policy link and member details,
 * and offers three actions: clearing cached course data, clearing test data and logging out. All
 * state is shared through static fields of Y_SystemInfo, such as the context, preferences,
 * database, progress dialog and the test-clear button, so onCreate must set the context and
 * preferences before any helper reads them. Clearing test data either deletes the test tables at
 * once or, when a locked or submitted test exists, asks for confirmation and calls
 * CALL_ATTSTATUS_API. The reply is handled by GetLockExidAttStatus_DataRecieved, which clears the
 * tables only when the server answers "true". Back and up navigation either restart the test home
 * screen or return through the shared go_back helper, depending on the client setting.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_Ads;
import quavadex.ApiFile.Async_GetLockExidAttStatus;
import quavadex.ApiFile.Async_UpdateOutDt;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class X_About extends AppCompatActivity {

    TextView txtAppVersion, txtPrivacy;
    Button btnLogOut, btnClearCourseList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These shared fields must be set first, because the theme call, the version lookup and
        // every click handler below read them instead of using this activity directly.
        Y_SystemInfo.context = X_About.this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        // Applies the theme saved in preferences before setContentView, so the inflated layout
        // picks it up; an empty string is passed when no theme is saved.
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.x_about);

        txtAppVersion = findViewById(R.id.txtAppVersion);
        txtAppVersion.setText("Version: " + Y_SystemInfo.constant_data_file.get_AppVersion(Y_SystemInfo.context));

        txtPrivacy = findViewById(R.id.txtPrivacy);
        // Without LinkMovementMethod the anchor rendered by Html.fromHtml would show as styled
        // text but would not open when tapped.
        txtPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

        // Falls back to the "privacyurl" preference when the shared field is null or empty, so the
        // screen still has a link after the static field has been reset.
        if (Y_SystemInfo.v_PRIVACYURL == null || Y_SystemInfo.v_PRIVACYURL.isEmpty()
                || Y_SystemInfo.v_PRIVACYURL.equalsIgnoreCase(""))
            Y_SystemInfo.v_PRIVACYURL = Y_SystemInfo.sharedPreferences.getString("privacyurl", "");

        String val_PRIVACYURL = "";

        // Picks the link HTML: one package name gets a fixed anchor, otherwise the stored privacy
        // value is used as given, and a default anchor is used only when both are missing. This
        // check reads the package name already held in the shared field; that field is reassigned
        // from the application context a few lines below.
        if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.icdkollam"))
            val_PRIVACYURL = "<a href='http://www.institute.example/privacy'>Privacy Policy</a>";
        else if (Y_SystemInfo.v_PRIVACYURL != null && !Y_SystemInfo.v_PRIVACYURL.isEmpty())
            val_PRIVACYURL = Y_SystemInfo.v_PRIVACYURL;
        else
            val_PRIVACYURL = "<a href='http://vendor.example/App-Privacy-Policy.html'>Privacy Policy</a>";

        txtPrivacy.setText(Html.fromHtml(val_PRIVACYURL));

        btnLogOut = (Button) findViewById(R.id.btnLogOut);
        btnClearCourseList = (Button) findViewById(R.id.btnClearCourseList);
        // The test-clear button is stored in a shared static field rather than a local one,
        // because ClearTestTables and the failure paths also recolour it through that field.
        Y_SystemInfo.btnClearTestList = (Button) findViewById(R.id.btnClearTestList);

        Y_SystemInfo.actionBar = getSupportActionBar();

        Y_SystemInfo.constant_data_file.set_ActionBar("About", "");

        Y_SystemInfo.v_package_name = getApplicationContext().getPackageName();

        // Three package names never show the test-clear button.
        if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.mkclearning")
                || Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.mkctestprep")
                || Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.tutorapp")
        )
            Y_SystemInfo.btnClearTestList.setVisibility(View.GONE);

        // Forced visible here so that only the two checks below decide whether it is hidden; each
        // check can only hide a button, never show one again.
        btnClearCourseList.setVisibility(View.VISIBLE);

        Y_SystemInfo method_path = new Y_SystemInfo();
        /* HIDE THE CLEAR BUTTONS FOR PARENT APPS */
        if (method_path.GetClientParentApp(Y_SystemInfo.v_package_name)) {
            btnClearCourseList.setVisibility(View.GONE);
            Y_SystemInfo.btnClearTestList.setVisibility(View.GONE);
        }

        if (method_path.GetClientHomeTestScreen()) {
            btnClearCourseList.setVisibility(View.GONE);
        }

        // Clears the cached course-side content: it resets the cached subtitle fields, then
        // empties each content table that exists. An exception from any step lands in the catch,
        // which shows "not found" and restores the default button colours.
        btnClearCourseList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                    Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                    Y_SystemInfo.progressDialog.show();

                    // Nulling these cached values makes the list screens rebuild their subtitles
                    // from the now-empty tables instead of showing stale totals.
                    Y_SystemInfo.v_updtSubTtlCOURSE = null;
                    Y_SystemInfo.v_updtSubTtlPACKAGE = null;
                    Y_SystemInfo.v_updtSubTtlVIDEO = null;
                    Y_SystemInfo.v_updtSubTtlENOT = null;
                    Y_SystemInfo.v_updtSubTtlEDOC = null;
                    Y_SystemInfo.v_updtSubTtlLINK = null;
                    Y_SystemInfo.v_updtSubTtlASSIGNMENTS = null;
                    Y_SystemInfo.v_updtSubTtlDOUBT = null;
                    Y_SystemInfo.v_updtSubTtlPACKAGE = null;
                    Y_SystemInfo.v_updtSubTtlLiveSession = null;

                    // Each delete is guarded by an existence check, so a table that was never
                    // created is simply skipped instead of raising an error that would abort the
                    // remaining deletes.
                    if (Y_SystemInfo.constant_data_file.checkForTableExists("courselist"))
                        Y_SystemInfo.sqLiteDatabase.delete("courselist", null, null);

                    if (Y_SystemInfo.constant_data_file.checkForTableExists("packagelist"))
                        Y_SystemInfo.sqLiteDatabase.delete("packagelist", null, null);

                    if (Y_SystemInfo.constant_data_file.checkForTableExists("videolist"))
                        Y_SystemInfo.sqLiteDatabase.delete("videolist", null, null);

                    if (Y_SystemInfo.constant_data_file.checkForTableExists("livevideolist"))
                        Y_SystemInfo.sqLiteDatabase.delete("livevideolist", null, null);

                    if (Y_SystemInfo.constant_data_file.checkForTableExists("enotelist"))
                        Y_SystemInfo.sqLiteDatabase.delete("enotelist", null, null);

                    if (Y_SystemInfo.constant_data_file.checkForTableExists("edoclist"))
                        Y_SystemInfo.sqLiteDatabase.delete("edoclist", null, null);

                    if (Y_SystemInfo.constant_data_file.checkForTableExists("linklist"))
                        Y_SystemInfo.sqLiteDatabase.delete("linklist", null, null);

                    if (Y_SystemInfo.constant_data_file.checkForTableExists("assignmentlist"))
                        Y_SystemInfo.sqLiteDatabase.delete("assignmentlist", null, null);

                    if (Y_SystemInfo.constant_data_file.checkForTableExists("doubtlist"))
                        Y_SystemInfo.sqLiteDatabase.delete("doubtlist", null, null);

                    if (Y_SystemInfo.constant_data_file.checkForTableExists("ads")) {
                        Y_SystemInfo.sqLiteDatabase.delete("ads", null, null);
                        // Resetting the highest stored ad id to 0 after emptying the table lets
                        // the ad refresh that follows start again from the beginning.
                        Y_SystemInfo.v_MAXADSID = 0;
                        CALL_ADS_API();
                    }

                    Y_SystemInfo.progressDialog.dismiss();
                    // On success the button switches to the "selected" colours as a visual mark
                    // that the data has been cleared.
                    btnClearCourseList.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTSELECT));
                    btnClearCourseList.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRSELECT));

                    Toast.makeText(Y_SystemInfo.context, "Course Data Cleared.", Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Y_SystemInfo.progressDialog.dismiss();
                    Toast.makeText(Y_SystemInfo.context, "Course Data not found.", Toast.LENGTH_LONG).show();
                    btnClearCourseList.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                    btnClearCourseList.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                    e.printStackTrace();
                }

            }
        });

        // Clears test data, but first looks for tests whose status is LOCKED or SUBMITTED, because
        // clearing those needs confirmation from the user and approval from the server.
        Y_SystemInfo.btnClearTestList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    String LockedExamid = "", LockedExamCategory = "", LockedExamName = "";
                    // Clears the cached test subtitle so the test list recalculates it after the
                    // tables change.
                    Y_SystemInfo.v_updtSubTtlTEST = null;

                    if (Y_SystemInfo.constant_data_file.checkForTableExists("testlist")) {

                        Cursor cs = Y_SystemInfo.sqLiteDatabase.rawQuery("Select exid,category,exnm from testlist where " +
                                "sts in('LOCKED','SUBMITTED') ", null);
                        if (cs.getCount() > 0) {
                            // When several rows match, each pass overwrites the variables, so the
                            // dialog and LockedEXID describe the last row returned. For example,
                            // rows for exams 12 and 15 leave LockedExamid as "15".
                            for (cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()) {
                                LockedExamid = cs.getString(cs.getColumnIndex("exid"));
                                LockedExamCategory = cs.getString(cs.getColumnIndex("category"));
                                LockedExamName = cs.getString(cs.getColumnIndex("exnm"));
                                Y_SystemInfo.LockedEXID = LockedExamid;
                            }
                        } else
                            cs.close();
                        cs.close();
                    }


                    // A non-empty exam id means a locked or submitted test was found; only then is
                    // the server asked before anything is deleted. With no such test the tables
                    // are cleared immediately.
                    if (!LockedExamid.equalsIgnoreCase("")) {

                        new AlertDialog.Builder(Y_SystemInfo.context).setTitle("Alert!")
                                .setMessage("You are requesting to Clear Test Data of #" + LockedExamCategory + "- " +
                                        LockedExamName + "\n" +
                                        "All data of this test will be cleared.\nIf you have answered any questions, it will be erased.\n\nDo you wish to continue?")
                                .setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false)
                                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Choosing NO deletes nothing; it only dismisses the
                                        // shared progress dialog.
                                        Y_SystemInfo.progressDialog.dismiss();
                                    }
                                })
                                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // YES does not delete anything itself; the deletion
                                        // happens later in GetLockExidAttStatus_DataRecieved, and
                                        // only if the server answers "true".
                                        CALL_ATTSTATUS_API();
                                    }
                                }).show();

                    } else {
                        ClearTestTables();

                    }

                } catch (Exception e) {
                    Y_SystemInfo.progressDialog.dismiss();
                    Toast.makeText(Y_SystemInfo.context, "Test Data not found.", Toast.LENGTH_LONG).show();
                    Y_SystemInfo.btnClearTestList.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                    Y_SystemInfo.btnClearTestList.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                    e.printStackTrace();
                }
            }
        });

        // Logout is refused while GetLockedExid reports an open test. Otherwise the app notifies
        // the server when it is online, wipes local data and global state, and moves to the PIN
        // screen.
        btnLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    Y_SystemInfo method_path = new Y_SystemInfo();
                    Y_SystemInfo.LockedEXID = method_path.GetLockedExid();

                    if (!Y_SystemInfo.LockedEXID.equalsIgnoreCase("") && !Y_SystemInfo.LockedEXID.isEmpty()
                            && Y_SystemInfo.LockedEXID != null) {
                        method_path.SHOWALERT("System Alert", "There are Open Tests in your Account.\n" +
                                "You can not logout until you complete them.");

                    } else {

                        if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                            // The logout-time update is sent only when the network is available;
                            // local cleanup goes ahead either way, so an offline logout still
                            // clears the device.
                            callUpdateOutDt_api();
                        }

                        method_path = new Y_SystemInfo();
                        method_path.CleanDevice();

                        method_path.ClearAllGlobalVariables();

                        /* TAKE TO THE PIN SCREEN*/
                        startActivity(new Intent(X_About.this, Z0_UserPin.class));
                        // Finishing this activity after starting the PIN screen removes the about
                        // screen from the back stack, so Back cannot return to a logged-out
                        // session.
                        finish();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        TextView txtMemberInfo = (TextView) findViewById(R.id.txtMemberInfo);
        method_path = new Y_SystemInfo();
        // Fills the member-info text view through the shared helper; a new helper instance is
        // created and reused through the same local variable.
        method_path.MemberInfo(txtMemberInfo);
    }

    /**
     * Handles the server reply about a locked test. It reads the first object of the
     * "GetLockExidAttStatus_2061" array in the shared response string and checks its MSG field.
     * For example, {"GetLockExidAttStatus_2061":[{"MSG":"true"}]} clears the test tables, while
     * any other MSG value shows a denial dialog. A missing key, an empty array or malformed JSON
     * throws, and the exception is only printed, so nothing is cleared.
     */
    public void GetLockExidAttStatus_DataRecieved() {

        try {

            Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
            Y_SystemInfo.progressDialog.dismiss();

            /*Root Node*/
            JSONObject jsnobjt = new JSONObject(Y_SystemInfo.v_response_GetLockExidAttStatus);

            //Result Start
            JSONArray jsonRsltArray = jsnobjt.getJSONArray("GetLockExidAttStatus_2061");

            //Result_Table_0 Start
            JSONObject jsonRslt_Table_0 = jsonRsltArray.getJSONObject(0);

            // The comparison ignores case, so "TRUE" or "True" also approves the clear.
            if (jsonRslt_Table_0.getString("MSG").equalsIgnoreCase("true")) {
                ClearTestTables();

            } else {

                /*SHOW DENIED MSG*/
                new AlertDialog.Builder(Y_SystemInfo.context).setTitle("Alert!")
                        .setMessage("Request Denied by Admin.")
                        .setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Y_SystemInfo.progressDialog.dismiss();

                            }
                        }).show();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests fresh ads only when the network is available. The shared v_text_1 is set to
     * "fromAboutScreen" before the request object is created, marking this screen as the origin of
     * the request.
     */
    public void CALL_ADS_API() {
        try {

            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {

                Y_SystemInfo.v_text_1 = "fromAboutScreen";
                Async_Ads asyncreadData = new Async_Ads();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the server check for the locked test when online. When offline, it dismisses the
     * progress dialog, stops the shared swipe-refresh indicator and shows the no-network toast, so
     * nothing is cleared.
     */
    public void CALL_ATTSTATUS_API() {
        try {

            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {

                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please wait...");

                Async_GetLockExidAttStatus asyncreadData = new Async_GetLockExidAttStatus();

            } else {

                Y_SystemInfo.progressDialog.dismiss();
                // Uses the swipe-refresh layout stored by another screen; if that field is null
                // the call throws and is caught below, and the toast that follows is then skipped.
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the ads through the shared helper with the "Home" placement key.
     */
    public void FillAdsData() {
        try {
            Y_SystemInfo method_path = new Y_SystemInfo();
            method_path.FillAdsData("Home");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the four test tables that exist, each behind its own existence check. It then marks
     * the test-clear button with the selected colours and confirms with a toast. On an exception
     * only the progress dialog is dismissed, so the button colours stay as they were.
     */
    public void ClearTestTables() {
        try {
            Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
            Y_SystemInfo.progressDialog.setMessage("Please Wait...");
            Y_SystemInfo.progressDialog.show();

            if (Y_SystemInfo.constant_data_file.checkForTableExists("testlist"))
                Y_SystemInfo.sqLiteDatabase.delete("testlist", null, null);

            if (Y_SystemInfo.constant_data_file.checkForTableExists("testquestion"))
                Y_SystemInfo.sqLiteDatabase.delete("testquestion", null, null);

            if (Y_SystemInfo.constant_data_file.checkForTableExists("testparam"))
                Y_SystemInfo.sqLiteDatabase.delete("testparam", null, null);

            if (Y_SystemInfo.constant_data_file.checkForTableExists("CheckTestTopQ"))
                Y_SystemInfo.sqLiteDatabase.delete("CheckTestTopQ", null, null);

            Y_SystemInfo.progressDialog.dismiss();
            Y_SystemInfo.btnClearTestList.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTSELECT));
            Y_SystemInfo.btnClearTestList.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRSELECT));

            Toast.makeText(Y_SystemInfo.context, "Test Data Cleared.", Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            Y_SystemInfo.progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Sends the logout-time update only when online. When offline it stops the shared
     * swipe-refresh indicator and shows the no-network toast, and the logout handler carries on
     * with local cleanup either way.
     */
    public void callUpdateOutDt_api() {

        try {

            /*CHECK INTERNET CONNECTIVITY*/
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {

                // Uses this activity rather than the shared context as the dialog owner, so the
                // dialog is tied to the screen that is logging out.
                Y_SystemInfo.progressDialog = new ProgressDialog(X_About.this);
                Y_SystemInfo.progressDialog.setMessage("Please wait...");

                Async_UpdateOutDt update_out_session = new Async_UpdateOutDt();

            } else {
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Clients whose home is the test screen always go there, whatever menu item was chosen;
     * CLEAR_TASK together with NEW_TASK discards the existing back stack. For other clients the
     * "ABOUT" count is recorded, and only the home (up) button navigates back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Y_SystemInfo method_path = new Y_SystemInfo();
        if (method_path.GetClientHomeTestScreen()) {
            Intent it = new Intent(Y_SystemInfo.context, S1_Test.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            Y_SystemInfo.context.startActivity(it);
            ((AppCompatActivity) Y_SystemInfo.context).finish();
        } else {
            new Y_Constant_Data_File().getCount("ABOUT");
            int id = item.getItemId();
            if (id == android.R.id.home) {
                Y_SystemInfo.constant_data_file.go_back();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back follows the same split as the up button: clients whose home is the test screen restart
     * that screen with a cleared task, and other clients record the "ABOUT" count and go back
     * normally.
     */
    @Override
    public void onBackPressed() {
        Y_SystemInfo method_path = new Y_SystemInfo();
        if (method_path.GetClientHomeTestScreen()) {
            Intent it = new Intent(Y_SystemInfo.context, S1_Test.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            Y_SystemInfo.context.startActivity(it);
            ((AppCompatActivity) Y_SystemInfo.context).finish();
        } else {
            new Y_Constant_Data_File().getCount("ABOUT");
            super.onBackPressed();
            // If the service flags contain "HH" or "HF", they are cleared in memory and in the
            // "services" preference, and v_text_1 is set to "fromLoginScreen". For example,
            // "HH,XY" is reset to null, while "XY" stays unchanged.
            if (Y_SystemInfo.v_SHOWSERVICE != null && !Y_SystemInfo.v_SHOWSERVICE.isEmpty()
                    && !Y_SystemInfo.v_SHOWSERVICE.equalsIgnoreCase("")
                    && (Y_SystemInfo.v_SHOWSERVICE.contains("HH") || Y_SystemInfo.v_SHOWSERVICE.contains("HF"))) {
                Y_SystemInfo.v_SHOWSERVICE = null;
                SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                editor.putString("services", Y_SystemInfo.v_SHOWSERVICE);
                // commit writes the preference synchronously, so the cleared services value is
                // saved before go_back runs.
                editor.commit();
                Y_SystemInfo.v_text_1 = "fromLoginScreen";
            }

            Y_SystemInfo.constant_data_file.go_back();
        }
    }
}
