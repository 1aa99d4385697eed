/*
 * Shows a test's instructions and, once the user picks a language and confirms, rebuilds the local
 * SQLite test tables and downloads the test before handing off to S2A_CheckNetwork. Nearly all
 * state lives in static fields of Y_SystemInfo: onCreate fills them from the "user_data"
 * preferences, and every method here reads and writes them. After the user confirms, a button
 * handler recreates testquestion and testparam. CallCreateServerRecordsApi then creates
 * Async_CreateServerTestRecords, and CheckInsertTestRecApiResponse inserts the testparam row and
 * calls get_test. get_test fetches question one on a worker thread and, on success, runs
 * InsertTestParam then call_UpdateTestStatusApi on the UI thread. Error replies end at S1_Test
 * through a dialog.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_CheckTestTopQ;
import quavadex.ApiFile.Async_CreateServerTestRecords;
import quavadex.ApiFile.Async_TSInstruction;
import quavadex.ApiFile.Async_UpdateTestStatus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class S2_TestInstr extends AppCompatActivity
{
    /**
     * Sets Y_SystemInfo.context and sharedPreferences first, because later steps such as
     * creatTestTables, ShowAlert and the dialog button styling read these shared fields instead of
     * using this activity directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Y_SystemInfo.context = this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.s2_testinstr);
        // FLAG_SECURE is applied for every package name except one value, compared
        // case-insensitively.
        if(!Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.com"))
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);//Prevent Sreenshot
        }
        /***START*****Bind Control with Id**********/
        Y_SystemInfo.btnLang1 = this.<Button>findViewById(R.id.btnLang1);
        Y_SystemInfo.btnLang2 = this.<Button>findViewById(R.id.btnLang2);
        Y_SystemInfo.webView = this.<WebView>findViewById(R.id.webView2);
        Y_SystemInfo.btnLang1.setText("Download In English");
        Y_SystemInfo.btnLang2.setText("Download In Hindi");
        // Test identity and settings are copied from preferences into shared fields; missing keys
        // fall back to "" for strings and 0 for cid.
        Y_SystemInfo.v_test_name = Y_SystemInfo.sharedPreferences.getString("test_name","");
        Y_SystemInfo.v_test_id = Y_SystemInfo.sharedPreferences.getString("test_id", "");
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_test_type = Y_SystemInfo.sharedPreferences.getString("test_type","");
        Y_SystemInfo.v_test_duration = Y_SystemInfo.sharedPreferences.getString("test_duration","");
        Y_SystemInfo.actionBar = getSupportActionBar();
        // The subtitle joins the test name with v_test_no, which comes from shared state rather
        // than from the preferences read above.
        Y_SystemInfo.constant_data_file.set_ActionBar("Test Instructions",Y_SystemInfo.v_test_name+" ("+ Y_SystemInfo.v_test_no+")");
        //Set button visibility
        Y_SystemInfo.btnLang1.setVisibility(View.GONE);
        Y_SystemInfo.btnLang2.setVisibility(View.GONE);
        // Both buttons were just hidden; each becomes visible only when v_test_setNO contains its
        // language word, so "ENGLISH,HINDI" shows both and a null value leaves both hidden.
        if(Y_SystemInfo.v_test_setNO!=null) {
            if (Y_SystemInfo.v_test_setNO.contains("ENGLISH")) {
                Y_SystemInfo.btnLang1.setVisibility(View.VISIBLE);
            }
            if (Y_SystemInfo.v_test_setNO.contains("HINDI")) {
                Y_SystemInfo.btnLang2.setVisibility(View.VISIBLE);
            }
        }
        // For one package name the labels drop the language, except when both buttons are visible,
        // where the second reads "Other" instead of Hindi.
        if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.bdsexam"))
        {
            Y_SystemInfo.btnLang1.setText("Download");
            Y_SystemInfo.btnLang2.setText("Download");
            if (Y_SystemInfo.btnLang1.getVisibility() == View.VISIBLE && Y_SystemInfo.btnLang2.getVisibility() == View.VISIBLE)
            {
                Y_SystemInfo.btnLang1.setText("Download In English");
                Y_SystemInfo.btnLang2.setText("Download In Other");
            }
        }
        // The database handle is kept in shared state and used by every query in this class;
        // creatTestTables reopens it later.
        Y_SystemInfo.sqLiteDatabase = openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        // The freeze flag is cleared before LoadTestSettings, so only a FREEZEQUESTIONS value
        // above zero for this test turns it on, and that flag then decides below whether the
        // CheckTestTopQ table is created.
        Y_SystemInfo.IsActiveFreezeQuestion = false;
        LoadTestSettings();
        if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context))
        {
            // v_text_1 is a shared field set just before the request object is created; get_test
            // later writes a different value into the same field.
            Y_SystemInfo.v_text_1 = "GetTestInst2061";
            Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
            new Async_TSInstruction();
            // Dropping the table first means each visit starts with no CheckTestTopQ rows; when
            // freeze-questions is off the table is not recreated and does not exist at all.
            Y_SystemInfo.sqLiteDatabase.execSQL("DROP TABLE IF EXISTS CheckTestTopQ");
            if(Y_SystemInfo.IsActiveFreezeQuestion)
            {
                Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS CheckTestTopQ(EXID" + " INTEGER, TID1 INTEGER, QNO INTEGER, QTID INTEGER, TPQ INTEGER);");
                new Async_CheckTestTopQ();
            }
        }
        else
        {
            // Without network neither request is made, but the language buttons are still wired
            // below.
            Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
        }
        // The two language handlers differ only in the message text and the value stored in
        // SelctdLanguage.
        Y_SystemInfo.btnLang1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String Msg = "Download Questions in English?";
                    // For one package name the prompt leaves out the language.
                    if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.bdsexam"))
                        Msg = "Download Questions?";
                    // The tables are dropped and recreated only after the user confirms.
                    AlertDialog.Builder alertDialog24 = new AlertDialog.Builder(S2_TestInstr.this);
                    alertDialog24.setTitle("Alert").setMessage(Msg).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        // Cancel only closes the dialog; no table is touched.
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                        // Clears earlier questions and parameters, recreates empty tables, records
                        // the language, then starts the server-record step; since testparam was
                        // just emptied, CallCreateServerRecordsApi finds no is_submitted value and
                        // goes ahead.
                        public void onClick(DialogInterface dialog, int which) {
                            Y_SystemInfo.sqLiteDatabase.execSQL("DROP TABLE IF EXISTS testquestion");
                            Y_SystemInfo.sqLiteDatabase.execSQL("DROP TABLE IF EXISTS testparam");
                            creatTestTables();
                            Y_SystemInfo.SelctdLanguage = "ENGLISH";
                            CallCreateServerRecordsApi();
                        }
                    })
                            .setIcon(android.R.drawable.ic_dialog_alert);

                    final AlertDialog alert = alertDialog24.create();
                    alert.show();
                    // Styling comes after show(), because the dialog's buttons are only available
                    // once it has been shown.
                    LinearLayout.LayoutParams params24 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The 20 pixel left margin separates confirm from cancel; the width of 150 and
                    // height of 20 set on both buttons are also in pixels.
                    params24.setMargins(20, 0, 0, 0);

                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setLayoutParams(params24);
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setElevation(5);
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setPadding(2, 2, 2, 2);
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setHeight(20);
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setWidth(150);
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setSingleLine(true);
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setMaxLines(1);
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setElevation(5);
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setPadding(2, 2, 2, 2);
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setHeight(20);
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setWidth(150);
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setSingleLine(true);
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setMaxLines(1);
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                } catch (Exception e) {
                    // Any failure while building or styling the dialog is only logged, and no
                    // download starts.
                    e.printStackTrace();
                }
            }
        });

        // Same confirmation flow as the English button, storing "HINDI" as the selected language.
        Y_SystemInfo.btnLang2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String Msg = "Download Questions in Hindi?";
                    if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.bdsexam"))
                        Msg = "Download Questions?";
                    AlertDialog.Builder alertDialog24 = new AlertDialog.Builder(S2_TestInstr.this);
                    alertDialog24.setTitle("Alert").setMessage(Msg).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Y_SystemInfo.sqLiteDatabase.execSQL("DROP TABLE IF EXISTS testquestion");
                            Y_SystemInfo.sqLiteDatabase.execSQL("DROP TABLE IF EXISTS testparam");
                            creatTestTables();
                            Y_SystemInfo.SelctdLanguage = "HINDI";
                            CallCreateServerRecordsApi();
                        }
                    })
                            .setIcon(android.R.drawable.ic_dialog_alert);

                    final AlertDialog alert = alertDialog24.create();
                    alert.show();
                    LinearLayout.LayoutParams params24 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params24.setMargins(20, 0, 0, 0);

                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setLayoutParams(params24);
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setElevation(5);
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setPadding(2, 2, 2, 2);
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setHeight(20);
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setWidth(150);
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setSingleLine(true);
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setMaxLines(1);
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setElevation(5);
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setPadding(2, 2, 2, 2);
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setHeight(20);
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setWidth(150);
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setSingleLine(true);
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setMaxLines(1);
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * The aggregate query always returns one row: TOPQ is 1 when this test's TPQ values sum above
     * zero, otherwise 0. For example, TPQ values 0 and 2 give 1. With no rows, SUM is NULL, the
     * comparison is not true, and TOPQ is 0. When TOPQ is 0, GFreezeQuestion is also zeroed. If
     * the query throws, for instance because the table was never created, the flag stays false
     * from the first step.
     */
    public void CheckTestTopQTable()
    {
        try
        {
            Y_SystemInfo.IsActiveFreezeQuestion = false;
            String TPQ = "0";
            String selectQuery = "SELECT (CASE WHEN SUM(IFNULL(TPQ,0))>0 THEN 1 ELSE 0 END) AS TOPQ FROM CheckTestTopQ WHERE EXID=? ";
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(selectQuery, new String[]{Y_SystemInfo.v_test_id});
            if (cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    // getString on the integer result returns its text form, which is why TPQ is
                    // compared against "1".
                    TPQ = cursor.getString(cursor.getColumnIndex("TOPQ"));
                }
            }
            cursor.close();
            if(TPQ.equalsIgnoreCase("1"))
            {
                Y_SystemInfo.IsActiveFreezeQuestion = true;
            }
            else
            {
                Y_SystemInfo.GFreezeQuestion = 0;
                Y_SystemInfo.IsActiveFreezeQuestion = false;
            }
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }
    /**
     * Resets the per-test globals, then finds the index in v_arr_EXID whose value equals v_test_id
     * and parses the settings string at that index of v_arr_ExSettings. v_arr_SubIDs and
     * v_arr_subNM are parallel lists read at the same index. Unknown keys are ignored, and a test
     * id with no match leaves every value at its reset default.
     */
    void LoadTestSettings()
    {
        try
        {
            Y_SystemInfo.GQuestionJump = 0;
            Y_SystemInfo.GSectionJump = 0;
            Y_SystemInfo.GQuestionTime = 0;
            Y_SystemInfo.IsActiveQueTime = false;
            Y_SystemInfo.GOptionType = 0;
            Y_SystemInfo.GFreezeResponse = 0;
            Y_SystemInfo.GFreezeQuestion = 0;
            for (int i = 0; i < Y_SystemInfo.v_arr_EXID.size(); i++) {
                if (Y_SystemInfo.v_arr_EXID.get(i).equals(Y_SystemInfo.v_test_id)) {
                    // Both '|' and '#' act as separators, and each piece must be KEY:VALUE with
                    // exactly one colon. For example,
                    // "QUESTIONJUMP:1|SECTIONTIME:30,20#FREEZEQUESTIONS:5" gives three settings,
                    // while a piece like "A:B:C" or one with an empty value is skipped.
                    String[] arr = Y_SystemInfo.v_arr_ExSettings.get(i).replace("|", "#").split("#");
                    String[] arrSubID = Y_SystemInfo.v_arr_SubIDs.get(i).split(",");
                    String[] arrSubNM = Y_SystemInfo.v_arr_subNM.get(i).split(",");
                    if (arr.length > 0) {
                        for (int k = 0; k < arr.length; k++) {
                            if (arr[k].contains(":")) {
                                String[] arrSetting = arr[k].split(":");
                                if (arrSetting.length == 2) {
                                    if(arrSetting[1] != null && !arrSetting[1].equalsIgnoreCase("")) {
                                        // Keys match case-insensitively. A non-numeric value makes
                                        // Integer.parseInt throw, and the outer catch then
                                        // abandons every remaining setting.
                                        switch (arrSetting[0].toUpperCase()) {
                                            case "OPTIONTYPE":
                                                Y_SystemInfo.GOptionType = Integer.parseInt(arrSetting[1]);
                                                break;
                                            case "QUESTIONJUMP":
                                                Y_SystemInfo.GQuestionJump = Integer.parseInt(arrSetting[1]);
                                                break;
                                            case "SECTIONJUMP":
                                                Y_SystemInfo.GSectionJump = Integer.parseInt(arrSetting[1]);
                                                break;
                                            case "QUESTIONTIME":
                                                Y_SystemInfo.GQuestionTime = Integer.parseInt(arrSetting[1]);
                                                Y_SystemInfo.IsActiveQueTime = false;
                                                // Only a positive question time enables per-question
                                                // timing; 0 leaves it off.
                                                if(Y_SystemInfo.GQuestionTime>0) {
                                                    Y_SystemInfo.IsActiveQueTime = true;
                                                }
                                                break;
                                            case "SECTIONTIME":
                                                Y_SystemInfo.IsActiveSecTime = false;
                                                // Section times apply only when the value is not "0"
                                                // and holds exactly one minute count per subject
                                                // name. Each count is stored in milliseconds under
                                                // its subject: "30,20" with subjects "Maths,Physics"
                                                // stores 1800000 and 1200000. A count mismatch
                                                // leaves section timing off.
                                                if (!arrSetting[1].equalsIgnoreCase("0") && arrSetting[1].split(",").length == arrSubNM.length) {
                                                    for (int p = 0; p < arrSetting[1].split(",").length; p++) {
                                                        Y_SystemInfo.HmpSectionTime.put(arrSubNM[p], String.valueOf(TimeUnit.MINUTES.toMillis(Integer.parseInt(arrSetting[1].split(",")[p]))));
                                                    }
                                                    Y_SystemInfo.IsActiveSecTime = true;
                                                }
                                                break;
                                            case "FREEZERESPONSE":
                                                Y_SystemInfo.GFreezeResponse = Integer.parseInt(arrSetting[1]);
                                                Y_SystemInfo.IsActiveFreezeResponse = false;
                                                if (Y_SystemInfo.GFreezeResponse > 0) {
                                                    Y_SystemInfo.IsActiveFreezeResponse = true;
                                                }
                                                break;
                                            case "FREEZEQUESTIONS":
                                                Y_SystemInfo.GFreezeQuestion = Integer.parseInt(arrSetting[1]);
                                                Y_SystemInfo.IsActiveFreezeQuestion = false;
                                                if (Y_SystemInfo.GFreezeQuestion > 0) {
                                                    Y_SystemInfo.IsActiveFreezeQuestion = true;
                                                }
                                                break;
                                        }
                                    }
                                }
                            }
                        }//for
                        // Per-question timing takes precedence: a positive QUESTIONTIME clears the
                        // section map, and whenever section timing is off, section jumping is
                        // disabled as well.
                        if (Y_SystemInfo.IsActiveQueTime) {
                            Y_SystemInfo.IsActiveSecTime = false;
                            Y_SystemInfo.HmpSectionTime.clear();
                        }
                        if (!Y_SystemInfo.IsActiveSecTime) {
                            Y_SystemInfo.GSectionJump = 0;
                        }
                    }//if
                }//if
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Reopens the shared database through Y_SystemInfo.context and creates both tables only if
     * they are missing. Existing rows survive unless the caller dropped the tables first, as the
     * button handlers do. testparam.duration is VARCHAR and later receives milliseconds as text
     * from InsertTestParam.
     */
    public void creatTestTables() {
        Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        //save all test questions
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS testquestion(testid varchar, qno INTEGER, response_data varchar, qorder varchar, qid INTEGER,"
                + "timeleft varchar, qsub varchar, qset varchar, BLKTYP varchar,ANSKEY varchar, MATROW varchar, MATCOL varchar, ans_txt varchar, ans_id varchar, qtime varchar, qstatus varchar, qcolor varchar);");
        //save test details
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS testparam(testid INTEGER, qcount INTEGER, duration VARCHAR, finishbefore VARCHAR," + " timeleft VARCHAR, firstques VARCHAR, is_submitted varchar, test_attempt varchar, ExStTime varchar, ExEndTime varchar)");
        // Also refreshes the shared preferences handle from the same context.
        Y_SystemInfo.sharedPreferences = Y_SystemInfo.context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }
    /**
     * If the stored test_attempt for this test is non-null and not "0", the download is skipped
     * and the flow goes straight to S2A_CheckNetwork; otherwise question one is fetched in the
     * background. CheckInsertTestRecApiResponse calls this right after inserting a row with
     * test_attempt '0', so the download branch is the path taken there.
     */
    void get_test()
    {
        try
        {
            String selectQuery = "Select test_attempt from testparam where testid = ?";
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(selectQuery, new String[]{Y_SystemInfo.v_test_id});

            if(cursor != null && cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    Y_SystemInfo.test_attempted = cursor.getString(cursor.getColumnIndex("test_attempt"));
                }
            }
            if(Y_SystemInfo.test_attempted!=null && !Y_SystemInfo.test_attempted.equalsIgnoreCase("0"))
            {
                call_class("OLT");
            }
            else
            {
                if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context))
                {
                    // The horizontal progress dialog, with maximum v_test_Qqnt, is shown before
                    // the worker starts and cannot be dismissed by touching outside it or pressing
                    // back.
                    Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                    Y_SystemInfo.progressDialog.setMax(Y_SystemInfo.v_test_Qqnt);
                    Y_SystemInfo.progressDialog.setMessage("Downloading....");
                    Y_SystemInfo.progressDialog.setTitle(Y_SystemInfo.v_test_name+" ("+ Y_SystemInfo.v_test_no+")");
                    Y_SystemInfo.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    Y_SystemInfo.progressDialog.show();
                    Y_SystemInfo.progressDialog.setCanceledOnTouchOutside(false);
                    Y_SystemInfo.progressDialog.setCancelable(false);
                    //SECTIONTIME
                    if (!Y_SystemInfo.v_test_type.equalsIgnoreCase("omr_open"))
                    {
                        // Section times are parsed again from the same settings string, but here
                        // the raw minute strings are stored: "30,20" puts "30" and "20" into
                        // HmpSectionTimeTemp, which is cleared first for the matching test.
                        for (int i = 0; i < Y_SystemInfo.v_arr_EXID.size(); i++)
                        {
                            if (Y_SystemInfo.v_arr_EXID.get(i).equals(Y_SystemInfo.v_test_id)) {
                                Y_SystemInfo.HmpSectionTimeTemp.clear();
                                String[] arr = Y_SystemInfo.v_arr_ExSettings.get(i).replace("|", "#").split("#");
                                String[] arrSubID = Y_SystemInfo.v_arr_SubIDs.get(i).split(",");
                                String[] arrSubNM = Y_SystemInfo.v_arr_subNM.get(i).split(",");
                                if (arr.length > 0) {
                                    for (int k = 0; k < arr.length; k++) {
                                        if (arr[k].contains(":")) {
                                            String[] arrSetting = arr[k].split(":");
                                            if (arrSetting.length == 2 && !arrSetting[1].equalsIgnoreCase("")) {
                                                switch (arrSetting[0].toUpperCase()) {
                                                    case "SECTIONTIME":
                                                        if (!arrSetting[1].equalsIgnoreCase("0") && arrSetting[1].split(",").length == arrSubNM.length) {
                                                            for (int p = 0; p < arrSetting[1].split(",").length; p++) {
                                                                Y_SystemInfo.HmpSectionTimeTemp.put(arrSubNM[p], arrSetting[1].split(",")[p]);
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                        }
                                    }//for loop
                                }
                            }
                        }
                    }
                    // The request runs off the UI thread, and follow-up steps are posted with
                    // runOnUiThread because they show dialogs. A null response or v_resErr set
                    // leads to ShowAlert. On success InsertTestParam runs before
                    // call_UpdateTestStatusApi, so testparam holds the duration and question order
                    // before the status request is created.
                    Thread mThread = new Thread(new Runnable() {
                        public void run() {
                            try {
                                //Get Question No-1
                                Y_SystemInfo.v_text_1 = "GetOLTQNO20720";
                                Y_SystemInfo.v_test_QNO = "1";
                                Y_Get_Save_Test_Data obj = new Y_Get_Save_Test_Data();
                                Y_SystemInfo.v_response_str = obj.call_api();
                                if (Y_SystemInfo.v_response_str != null) {
                                    if (Y_SystemInfo.v_resErr) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                ShowAlert();
                                            }
                                        });
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                InsertTestParam();
                                                call_UpdateTestStatusApi();
                                            }
                                        });
                                    }
                                } else {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            ShowAlert();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });
                    mThread.start();
                } else {
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }
        catch (Exception ee)
        {
            ee.printStackTrace();
        }
    }
    /**
     * Builds the firstques string from downloaded questions: for each distinct subject, in sorted
     * order, it writes "subject;firstQid;qid,qid,...,#". For example, subject A with qids 3 and 5
     * and subject B with qid 7 gives "A;3;3,5,#B;7;7,#". This is then stored, with the duration in
     * milliseconds, into the testparam row that CheckInsertTestRecApiResponse inserted.
     */
    public void InsertTestParam()
    {
        try
        {
            Y_SystemInfo obj = new Y_SystemInfo();
            String firstQsub = "";
            String selectQuery = "select distinct qsub from testquestion where testid=? order by qsub";
            Cursor oneQcursor = Y_SystemInfo.sqLiteDatabase.rawQuery(selectQuery, new String[]{Y_SystemInfo.v_test_id});
            // Having no downloaded questions counts as an improper definition: an alert is shown
            // through a new Y_SystemInfo instance, and testparam is left unchanged.
            if (oneQcursor.getCount() <= 0) {
                oneQcursor.close();
                obj.SHOWALERT("Download Process", "Improper Test Definition!");
                return;
            }
            oneQcursor.moveToFirst();
            while (!oneQcursor.isAfterLast()) {
                String Qper = oneQcursor.getString(oneQcursor.getColumnIndex("qsub")) + ";";
                // With one bound value, "in(?)" works as an equality match on a single subject.
                String selectQuery2 = "select distinct qid from testquestion where testid=?  and qsub in(?) order by qid";
                Cursor oneQ1cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(selectQuery2, new String[]{Y_SystemInfo.v_test_id, oneQcursor.getString(oneQcursor.getColumnIndex("qsub"))});
                if (oneQ1cursor.getCount() <= 0) {
                    oneQ1cursor.close();
                    obj.SHOWALERT("Download Process", "Improper " + "Test" + " Definition!");
                    return;
                }
                oneQ1cursor.moveToFirst();
                String QIDs = "";
                while (!oneQ1cursor.isAfterLast()) {
                    // The first qid of each subject is also appended to Qper, so it appears twice:
                    // once as the starting question and once at the head of the list.
                    if (QIDs.equalsIgnoreCase("")) {
                        Qper = Qper + oneQ1cursor.getString(oneQ1cursor.getColumnIndex("qid")) + ";";
                        QIDs = oneQ1cursor.getString(oneQ1cursor.getColumnIndex("qid")) + ",";
                    } else {
                        QIDs = QIDs + oneQ1cursor.getString(oneQ1cursor.getColumnIndex("qid")) + ",";
                    }
                    oneQ1cursor.moveToNext();
                }
                oneQ1cursor.close();
                if (firstQsub.equalsIgnoreCase("")) {
                    firstQsub = Qper + QIDs + "#";
                } else {
                    firstQsub = firstQsub + Qper + QIDs + "#";
                }
                oneQcursor.moveToNext();
            }
            oneQcursor.close();
            // Minutes become milliseconds, so "90" becomes "5400000", and the shared
            // v_test_duration keeps the converted value. A non-numeric duration throws, and the
            // update below is skipped.
            Y_SystemInfo.v_test_duration = "" + Integer.parseInt(Y_SystemInfo.v_test_duration) * 60000;
            // duration and timeleft both start at the full length; qcount takes v_test_ques_no and
            // finishbefore takes v_getFINBEFORETIME.
            Y_SystemInfo.sqLiteDatabase.execSQL("update testparam set qcount=?, duration=?, finishbefore=?, timeleft=?, firstques=? where testid=? ",
                    new Object[]{Y_SystemInfo.v_test_ques_no, Y_SystemInfo.v_test_duration, Y_SystemInfo.v_getFINBEFORETIME, Y_SystemInfo.v_test_duration, firstQsub, Y_SystemInfo.v_test_id});
        }
        catch (Exception ee)
        {
            ee.printStackTrace();
        }
    }
    /**
     * Shows v_retMsg in a dialog that cannot be cancelled. When the message contains "Download",
     * OK just closes it and the user stays here. For any other message, the test's downloaded
     * questions are deleted, the stored "TestID" is blanked, and S1_Test opens in a new task
     * before this screen finishes.
     */
    public void ShowAlert() {
        try {
            AlertDialog.Builder alertDialog20 = new AlertDialog.Builder(Y_SystemInfo.context);
            alertDialog20.setMessage(Y_SystemInfo.v_retMsg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int id) {
                    if (!Y_SystemInfo.v_retMsg.contains("Download")) {
                        Y_SystemInfo.sqLiteDatabase.execSQL("delete from testquestion where testid = ?", new Object[]{Y_SystemInfo.v_test_id});
                        Y_SystemInfo.sharedPreferences = Y_SystemInfo.context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                        editor.remove("TestID");
                        editor.putString("TestID","");
                        editor.commit();
                        Intent i = new Intent(Y_SystemInfo.context, S1_Test.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Y_SystemInfo.context.startActivity(i);
                        finish();
                    }
                }
            });
            alertDialog20.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Unwraps a context to its Activity by following getBaseContext through nested ContextWrapper
     * layers; a null input, or a chain that ends without an Activity, returns null.
     */
    public Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else {
                return getActivity(((ContextWrapper) context).getBaseContext());
            }
        } else {
            return null;
        }
    }

    /**
     * Creates the server-record request only when testparam gives no is_submitted value for this
     * test (no row, or a null value) and the network is up; when a row holds a value, nothing
     * happens. Without network, an alert reports the connection problem.
     */
    public void CallCreateServerRecordsApi()
    {
        try
        {
            String qPaper = "";
            String selectQuery = "select is_submitted from testparam where testid=? ";
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(selectQuery, new String[]{Y_SystemInfo.v_test_id});
            if (cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    qPaper = cursor.getString(cursor.getColumnIndex("is_submitted"));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            if (qPaper == "" || qPaper == null)
            {
                if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context))
                {
                    // A new "Please Wait..." ProgressDialog is placed in shared state before the
                    // request object is created; it is not shown here.
                    Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                    Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                    new Async_CreateServerTestRecords();
                }
                else
                {
                    Y_SystemInfo.constant_data_file.SHOWALERTONFINALSUBMIT("Alert","Inconsistent Internet, check internet connection.");
                }
            }
        }
        catch (Exception e)
        {
            // A failure stops the shared swipe-refresh indicator and is logged.
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }
    /**
     * Parses the stored reply in v_responseInsertTestRecStatus, reading MSG from the first element
     * of the "CreateServerTestRecords20720" array. A missing key or an empty array throws and
     * reaches the catch, which shows a no-record toast.
     */
    public void CheckInsertTestRecApiResponse()
    {
        try
        {
            String IsPaperDwnld = "";
            JSONObject jsonObject = new JSONObject(Y_SystemInfo.v_responseInsertTestRecStatus);
            JSONArray jsonArray = jsonObject.getJSONArray("CreateServerTestRecords20720");
            JSONObject jo_inside = jsonArray.getJSONObject(0);
            if (jo_inside.getString("MSG").equalsIgnoreCase("1000"))
            {
                // Only MSG "1000" inserts the testparam row. firstques receives the literal text
                // 'NULL', is_submitted '1000' and test_attempt '0', and duration is still in
                // minutes until InsertTestParam converts it.
                Y_SystemInfo.sqLiteDatabase.execSQL("Insert into testparam(testid, qcount, duration, finishbefore, timeleft, firstques, is_submitted, test_attempt " + ") values(?,?,?,?,?,'NULL','1000','0')",
                        new Object[]{Y_SystemInfo.v_test_id, Y_SystemInfo.v_test_ques_no, Y_SystemInfo.v_test_duration, Y_SystemInfo.v_getFINBEFORETIME, Y_SystemInfo.v_test_duration});
                // The row is read back, and the download continues through get_test only if
                // is_submitted reads '1000'. Any other value is rewritten to '1041', and the user
                // is told to ask for the test to be reopened, then sent to S1_Test.
                String selectQuery = "select is_submitted from testparam where testid=? ";
                Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(selectQuery, new String[]{Y_SystemInfo.v_test_id});
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        IsPaperDwnld = cursor.getString(cursor.getColumnIndex("is_submitted"));
                        cursor.moveToNext();
                    }
                }
                cursor.close();
                if (IsPaperDwnld.equalsIgnoreCase("1000")) {
                    get_test();
                } else {
                    Y_SystemInfo.sqLiteDatabase.execSQL("update testparam set is_submitted='1041' where testid=? ", new Object[]{Y_SystemInfo.v_test_id});
                    AlertDialog.Builder adb = new AlertDialog.Builder(Y_SystemInfo.context);
                    adb.setMessage("Please ask Admin to Reopen Test for you");
                    adb.setTitle("Alert!");
                    adb.setCancelable(false);
                    adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int which) {
                            Y_SystemInfo.context.startActivity(new Intent(Y_SystemInfo.context, S1_Test.class));
                            finish();
                        }
                    });
                    AlertDialog alert1 = adb.create();
                    alert1.setIcon(android.R.drawable.ic_dialog_alert);
                    alert1.show();
                }
            }
            else
            {
                // Any other MSG is treated as an error and shown as the dialog text. LOGERR is
                // read into v_log_err when the message is non-empty, and OK returns to S1_Test. A
                // missing LOGERR key throws into the catch before the dialog appears.
                Y_SystemInfo.v_resErr = true;
                Y_SystemInfo.v_retMsg = jo_inside.getString("MSG");
                if (Y_SystemInfo.v_retMsg != null && !Y_SystemInfo.v_retMsg.isEmpty() && !Y_SystemInfo.v_retMsg.equalsIgnoreCase("")) {
                    Y_SystemInfo.v_log_err = jo_inside.getString("LOGERR");
                }
                AlertDialog.Builder adb = new AlertDialog.Builder(Y_SystemInfo.context);
                adb.setMessage(Y_SystemInfo.v_retMsg);
                adb.setTitle("Alert!");
                adb.setCancelable(false);
                adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        Y_SystemInfo.context.startActivity(new Intent(Y_SystemInfo.context, S1_Test.class));
                        finish();
                    }
                });
                AlertDialog alert1 = adb.create();
                alert1.setIcon(android.R.drawable.ic_dialog_alert);
                alert1.show();
            }

        }
        catch (Exception e)
        {
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            Y_SystemInfo.constant_data_file.no_record_toast(Y_SystemInfo.context);
            e.printStackTrace();
        }
    }
    /**
     * Creates the status request only when the network is available; otherwise the method does
     * nothing and shows no message.
     */
    public void call_UpdateTestStatusApi()
    {
        try
        {
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context))
            {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                new Async_UpdateTestStatus();
            }
        }

        catch (Exception e)
        {
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }

    /**
     * Marks the test LOCKED in testlist and sets testparam.is_submitted to '1001' for the id
     * passed in, rather than the shared v_test_id.
     */
    public void UpdateLocalData(String v_test_id)
    {
        try
        {
            Y_SystemInfo.sqLiteDatabase.execSQL("Update testlist set sts='LOCKED' where exid=? ", new Object[]{v_test_id});
            Y_SystemInfo.sqLiteDatabase.execSQL("Update testparam set is_submitted='1001' where testid=? ", new Object[]{v_test_id});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Only the "image_open" and "OLT" test types get the local lock update. Every type records the
     * id in LockedEXID and the "lockedexid" preference before moving on to S2A_CheckNetwork.
     */
    public void CheckApiResponse()
    {
        try
        {
            if ((Y_SystemInfo.v_test_type.equalsIgnoreCase("image_open"))||(Y_SystemInfo.v_test_type.equalsIgnoreCase("OLT")))
            {
                UpdateLocalData(Y_SystemInfo.v_test_id);
            }
            Y_SystemInfo.LockedEXID = Y_SystemInfo.v_test_id;
            SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
            editor.putString("lockedexid", Y_SystemInfo.LockedEXID);
            editor.commit();
            call_class("OLT");
        }
        catch (Exception e)
        {
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            Y_SystemInfo.constant_data_file.no_record_toast(Y_SystemInfo.context);
            e.printStackTrace();
        }
    }

    /**
     * Always opens S2A_CheckNetwork and finishes this screen; the qp_version argument does not
     * change where it goes.
     */
    public void call_class(String qp_version)
    {
        Intent go = new Intent(Y_SystemInfo.context, S2A_CheckNetwork.class);
        Y_SystemInfo.context.startActivity(go);
        finish();
    }

    /**
     * Every menu selection first opens the help dialog with the item id and the "Instruction"
     * label, then falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "Instruction");
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back runs the default handling, then opens S1A_OpInstruction and finishes this screen.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Intent in = new Intent(Y_SystemInfo.context, S1A_OpInstruction.class);
        Y_SystemInfo.context.startActivity(in);
        finish();
    }
}
