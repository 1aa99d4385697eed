package quavadex.ProgramFiles;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one test question at a time from the local SQLite tables. It checks and saves typed or
 * uploaded answers when the user moves between questions, and can require the device to be
 * offline. Most test state lives in static Y_SystemInfo fields shared with other screens.
 */
public class S3_OLT extends AppCompatActivity {

    TextView txtQno, TxtSubject, TxtTimer, TxtQCnt, TxtTestName;
    RadioButton radioButton_1, radioButton_2, radioButton_3, radioButton_4, radioButton_5;
    RadioGroup group_1;

    CheckBox chkBox_1, chkBox_2, chkBox_3,chkBox_4, chkBox_5;
    Button submit_btn, btnSelectImage, btnSelectPDF;
    EditText matTxt1, matTxt2, matTxt3, matTxt4, matTxt5, matTxt6, matTxt7, matTxt8, matTxt9, matTxt10, Qno_txtRsp, Qno_Subject_txtRsp, Qno_Html_txtRsp;
    TextView txtNote;
    ImageButton imgbtn_nxt, imgbtn_prev;
    ScrollView scrollView;

    /**
     * Inside the navigation handlers, int_ques_no holds a list index at some moments and a
     * question number at others. v_CurrentQuestionNo always holds the number of the question on
     * screen.
     */
    int int_ques_no = 1, vc_is_submit = 0, check = 0, matTxtCnt = 0;
    int v_SubjectFirstQuestion = 0, v_CurrentQuestionNo = 0,id=1;

    ArrayList<String> arrSubject = new ArrayList<String>();

    CountDownTimer mCountDownTimer;
    CountDownTimer mSecCountDwnTimer;

    boolean  rbtn1=false, rbtn2=false, rbtn3=false, rbtn4=false, rbtn5=false;
    boolean chk1=false, chk2=false, chk3=false, chk4=false, chk5=false;
    /**
     * Answer-type flags for the question on screen. Only the typed and upload types trigger a save
     * when navigating.
     */
    boolean RBTN = false, CHKBOX = false, TXTBOX = false, MATRIX = false, IMGUPLOAD = false, PDFUPLOAD= false, SUBJECTIVE_TXTBOX= false, HTML_TXTBOX = false;

    /**
     * Matrix answer fields that the navigation handlers check before saving.
     */
    private List<EditText> editTextList = new ArrayList<>();
    static final int REQUEST_TAKE_PHOTO = 1;
    static final int SELECT_IMAGE = 1000;
    String currentEscorePhotoPath;
    Bitmap photo = null;
    private File file, sourceFile, destFile;

    Dialog all_ques_dialog;
    TextView TxtQNoDialogTitle;
    TableLayout tbl_layout_allques;
    static int time_taken, tymWhnClkd;

    LinearLayout radio_linear_layout_1;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context and preferences are set first because the theme call reads them. The theme has
        // to be applied before setContentView inflates the layout.
        Y_SystemInfo.context=this;
        Y_SystemInfo.sharedPreferences=this.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.s3_layout_olt);

        // FLAG_SECURE blocks screenshots and screen recording of the test for every package except
        // the one named here.
        if (!Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.com"))
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        radio_linear_layout_1 = findViewById(R.id.radio_linear_layout_1);

        TxtTestName = findViewById(R.id.TxtTestName);
        txtQno = findViewById(R.id.txtQno);
        TxtSubject = findViewById(R.id.TxtSubject);
        TxtTimer = findViewById(R.id.TxtTimer);

        TxtTimer.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_TEST_ACTIVE)); // setting active color

        TxtQCnt = findViewById(R.id.TxtQCnt);

        scrollView =  findViewById(R.id.radio_scrollView);

        submit_btn =  findViewById(R.id.submit_btn);
        imgbtn_nxt =  findViewById(R.id.nxt_btn);
        imgbtn_prev =  findViewById(R.id.prev_btn);

        // Opened here, before the testparam query below reads from it.
        Y_SystemInfo.sqLiteDatabase= Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);

        /** Retrieving Test Duration From Shared Preference */
        Y_SystemInfo.v_test_duration = (Y_SystemInfo.sharedPreferences.getString("test_duration", ""));
        Y_SystemInfo.v_getTestDuration = (Y_SystemInfo.sharedPreferences.getString("test_duration", ""));
        Y_SystemInfo.v_test_name = (Y_SystemInfo.sharedPreferences.getString("test_name", ""));
        Y_SystemInfo.v_test_id = (Y_SystemInfo.sharedPreferences.getString("test_id", ""));
        Y_SystemInfo.v_test_ques_no = (Y_SystemInfo.sharedPreferences.getString("test_ques_no", ""));

        // Only v_test_duration loses its spaces; v_getTestDuration keeps the stored text.
        Y_SystemInfo.v_test_duration = Y_SystemInfo.v_test_duration.replace(" ", "");
        Y_SystemInfo.v_REFID = Y_SystemInfo.sharedPreferences.getString("refid", "");
        Y_SystemInfo.v_getESCORETST = Y_SystemInfo.sharedPreferences.getString("ESCORETST", "");

        // getting the actionbar
        Y_SystemInfo.actionBar = getSupportActionBar();
        Y_SystemInfo.actionBar.hide();

        int timeleft = 0;

        GetTestParam();

        TxtTestName.setText("#" + Y_SystemInfo.v_test_no + "- " + Y_SystemInfo.v_test_name);

        TxtQCnt.setText(Y_SystemInfo.v_test_ques_no +" Questions Remaining");

        // Expects at least one selected subject. A single subject is shown by name and its label
        // is made non-clickable.
        if (Y_SystemInfo.arr_SelExSubNM.size() > 1) {
            TxtSubject.setText("All Subjects");
        } else {
            TxtSubject.setText(Y_SystemInfo.arr_SelExSubNM.get(0));
            TxtSubject.setClickable(false);
        }

        // If there is no testparam row for this test, timeleft stays 0 when the timer starts.
        Cursor cursor_finishB4Time = Y_SystemInfo.sqLiteDatabase.rawQuery("select timeleft,finishbefore from testparam where testid=" + Y_SystemInfo.v_test_id, null);

        if (cursor_finishB4Time.getCount() > 0) {
            cursor_finishB4Time.moveToFirst();
            timeleft = Integer.parseInt(cursor_finishB4Time.getString(cursor_finishB4Time.getColumnIndex("timeleft")));
            Y_SystemInfo.v_getFINBEFORETIME = cursor_finishB4Time.getString(cursor_finishB4Time.getColumnIndex("finishbefore"));
        }
        cursor_finishB4Time.close();

        // Starting from "All Subjects" makes CreateQArray load every question of the test, so the
        // first question is number 1.
        v_SubjectFirstQuestion = 1;
        Y_SystemInfo.v_SelSubListItem = "All Subjects";

        LoadTestSettings();

        /** Creating Question Array */
        CreateQArray();

        // CreateQArray must run before this point, because the navigation handlers map question
        // numbers through v_arr_QNO.
        display_question(v_SubjectFirstQuestion);

        TimerClock(timeleft);

        imgbtn_nxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    int_ques_no = v_CurrentQuestionNo;
                    // Turns the question number into its position in v_arr_QNO. A number that is
                    // not in the list gives -1, so the step below moves to index 0.
                    int_ques_no = Y_SystemInfo.v_arr_QNO.indexOf("" + int_ques_no); //finding index of current question

                    // Only typed and upload answers are saved here. The save uses the current
                    // question number before it changes.
                    if (TXTBOX || MATRIX || SUBJECTIVE_TXTBOX || HTML_TXTBOX || IMGUPLOAD || PDFUPLOAD) {
                        try {
                            // hiding keyboard if it appears
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            // getCurrentFocus() can be null; the inner catch stops that from
                            // skipping the save.
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        if (MATRIX) {
                            String letters = "";

                            // Allowed letters start at char 80 ('P') and run for v_MATCOL letters,
                            // so "4" gives "PQRS". A v_MATCOL of "0" allows no letter at all. A
                            // non-numeric value throws, and the outer catch stops the navigation.
                            for (int i = 80; i< 80+Integer.parseInt(Y_SystemInfo.v_MATCOL); i++) {
                                letters += Character.toString((char) i);
                            }

                            for (EditText editText : editTextList) {

                                // Empty fields pass. The first bad field is cleared and marked,
                                // and the return leaves the answer unsaved and the question
                                // unchanged.
                                String input = editText.getText().toString();

                                if(input.length() > 0) {
                                    if (input.length() == 1) {
                                        if (Character.isDigit(input.charAt(0))) {
                                            editText.getText().clear();
                                            editText.setError("Invalid Input!");
                                            return;
                                        } else if (!letters.contains(input.toUpperCase())) {
                                            editText.getText().clear();
                                            editText.setError("Invalid Input!");
                                            return;
                                        }
                                    } else {
                                        char previous = 0;
                                        // Each character must be an allowed letter, ignoring case,
                                        // and must not be lower than the one before it. The order
                                        // check compares raw chars, so a repeat such as "PP"
                                        // passes. "pQ" fails because lower-case letters sort after
                                        // upper-case ones.
                                        for (int i = 0; i < input.length(); i++) {
                                            char lt = input.charAt(i);

                                            if (Character.isDigit(lt)) {
                                                editText.getText().clear();
                                                editText.setError("Invalid Input!");
                                                return;
                                            } else if (!letters.contains(Character.toString(lt).toUpperCase())) {
                                                editText.getText().clear();
                                                editText.setError("Invalid Input!");
                                                return;
                                            } else if (i > 0 && lt < previous) {
                                                editText.getText().clear();
                                                editText.setError("Invalid Sequence!");
                                                return;
                                            }
                                            previous = lt;
                                        }
                                    }
                                }
                            }
                        }
                        SaveAnswer("PREVNEXT");
                        loadStatus(v_CurrentQuestionNo);
                    }

                    // Stepping past the last index makes get() below throw, and the outer catch
                    // then leaves the current question on screen.
                    int_ques_no++;

                    if (int_ques_no == -1) {
                        return;
                    }

                    /** getting exact question number from its index */
                    int_ques_no = Integer.parseInt(Y_SystemInfo.v_arr_QNO.get(int_ques_no));
                    v_CurrentQuestionNo = int_ques_no;
                    display_question(int_ques_no);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        imgbtn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    int_ques_no = v_CurrentQuestionNo;
                    // Same validation and save as the next handler. A change to one needs the same
                    // change in the other.
                    int_ques_no = Y_SystemInfo.v_arr_QNO.indexOf("" + int_ques_no); //finding index of current question

                    if (TXTBOX || MATRIX || SUBJECTIVE_TXTBOX || HTML_TXTBOX || IMGUPLOAD || PDFUPLOAD) {
                        try {
                            // hiding keyboard if it appears
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        if (MATRIX) {
                            String letters = "";

                            for (int i = 80; i< 80+Integer.parseInt(Y_SystemInfo.v_MATCOL); i++) {
                                letters += Character.toString((char) i);
                            }

                            for (EditText editText : editTextList) {

                                String input = editText.getText().toString();

                                if(input.length() > 0) {
                                    if (input.length() == 1) {
                                        if (Character.isDigit(input.charAt(0))) {
                                            editText.getText().clear();
                                            editText.setError("Invalid Input!");
                                            return;
                                        } else if (!letters.contains(input.toUpperCase())) {
                                            editText.getText().clear();
                                            editText.setError("Invalid Input!");
                                            return;
                                        }
                                    } else {
                                        char previous = 0;
                                        for (int i = 0; i < input.length(); i++) {
                                            char lt = input.charAt(i);

                                            if (Character.isDigit(lt)) {
                                                editText.getText().clear();
                                                editText.setError("Invalid Input!");
                                                return;
                                            } else if (!letters.contains(Character.toString(lt).toUpperCase())) {
                                                editText.getText().clear();
                                                editText.setError("Invalid Input!");
                                                return;
                                            } else if (i > 0 && lt < previous) {
                                                editText.getText().clear();
                                                editText.setError("Invalid Sequence!");
                                                return;
                                            }
                                            previous = lt;
                                        }
                                    }
                                }
                            }
                        }
                        SaveAnswer("PREVNEXT");
                        loadStatus(v_CurrentQuestionNo);
                    }

                    // From index 0 this gives -1, and the handler returns with the first question
                    // still shown.
                    int_ques_no--;

                    if (int_ques_no == -1) {
                        return;
                    }

                    /** getting exact question number from its index */
                    int_ques_no = Integer.parseInt(Y_SystemInfo.v_arr_QNO.get(int_ques_no));
                    v_CurrentQuestionNo = int_ques_no;
                    display_question(int_ques_no);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

//***********************NAVIGATION BUTTONS***********************//

    public void GetHideNextPrevbuttons(Integer next_int_ques_no) {
        // Takes a question number, not an index. Prev hides on number 1 and next hides on the
        // number equal to the test's question count, so numbering is assumed to run from 1 to that
        // count.
        try {
            // Both buttons are shown first so that a hide from the previous question does not
            // carry over. If the count does not parse, the catch leaves next visible.
            imgbtn_prev.setVisibility(View.VISIBLE);
            imgbtn_nxt.setVisibility(View.VISIBLE);

            /** Hides prev button on the first question */
            if (next_int_ques_no == 1)
                imgbtn_prev.setVisibility(View.GONE);

            /** Hides next button on the last question */
            if ((Y_SystemInfo.v_test_ques_no != null && !Y_SystemInfo.v_test_ques_no.isEmpty() &&
                    !Y_SystemInfo.v_test_ques_no.equalsIgnoreCase("") && (Integer.parseInt(Y_SystemInfo.v_test_ques_no)) == next_int_ques_no))
                imgbtn_nxt.setVisibility(View.GONE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //*********************** GENERATE QUESTION ARRAY ********************//
    public void CreateQArray() {
        // Rebuilds v_arr_QNO and v_arr_COLOR together, so one index gives both a question's number
        // and its colour. Rows are ordered by qid.
        try {
            Y_SystemInfo.v_arr_QNO.clear();
            Y_SystemInfo.v_arr_COLOR.clear();

            String getSubData = "";

            if (Y_SystemInfo.v_SelSubListItem.equalsIgnoreCase("All Subjects")) {

                v_SubjectFirstQuestion = 1;

                // The trailing space keeps the clauses added below separate when the strings are
                // joined.
                String v_qno = "Select qno,qcolor from testquestion where testid = " + Y_SystemInfo.v_test_id + " ";

                // A selected language limits the rows to that question set.
                if ((Y_SystemInfo.SelctdLanguage != null && !Y_SystemInfo.SelctdLanguage.isEmpty() && !Y_SystemInfo.SelctdLanguage.equalsIgnoreCase(""))) {
                    v_qno += " and qset='" + Y_SystemInfo.SelctdLanguage + "' ";
                }

                getSubData = v_qno + "order by qid";

            } else if (Y_SystemInfo.v_arr_SubString.length > 0) {
                for (int j = 0; j < Y_SystemInfo.v_arr_SubString.length; j++) {

                    // Each v_arr_SubString entry has the form name;first question
                    // number;comma-separated qids. For example, "Physics;11;21,22,23," gives first
                    // question 11 and the qid list "21,22,23" once the trailing comma is removed.
                    if (Y_SystemInfo.v_SelSubListItem.equalsIgnoreCase(Y_SystemInfo.v_arr_SubString[j].split(";")[0])) {

                        v_SubjectFirstQuestion = Integer.parseInt(Y_SystemInfo.v_arr_SubString[j].split(";")[1]);
                        int v_numofq = Y_SystemInfo.v_arr_SubString[j].split(";")[2].split(",").length;

                        String subqlist = Y_SystemInfo.v_arr_SubString[j].split(";")[2].replaceAll(",$", "");

                        String v_qno = "Select qno,qcolor from testquestion where testid = " + Y_SystemInfo.v_test_id + " ";

                        if ((Y_SystemInfo.SelctdLanguage != null && !Y_SystemInfo.SelctdLanguage.isEmpty() && !Y_SystemInfo.SelctdLanguage.equalsIgnoreCase(""))) {
                            v_qno += "and qset='" + Y_SystemInfo.SelctdLanguage + "' ";
                        }
                        getSubData = v_qno + "and qid in(" + subqlist + ") order by qid";

                        break;
                    }
                }
            }

            Cursor cursor_TestQuestion = Y_SystemInfo.sqLiteDatabase.rawQuery(getSubData, null);

            if (cursor_TestQuestion.getCount() > 0) {
                cursor_TestQuestion.moveToFirst();
                while (!cursor_TestQuestion.isAfterLast()) {
                    Y_SystemInfo.v_arr_QNO.add(cursor_TestQuestion.getString(cursor_TestQuestion.getColumnIndex("qno")));
                    Y_SystemInfo.v_arr_COLOR.add(cursor_TestQuestion.getString(cursor_TestQuestion.getColumnIndex("qcolor")));
                    cursor_TestQuestion.moveToNext();
                }
            }

            cursor_TestQuestion.close();
            Y_SystemInfo.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

// ---------------------CHECK AIRPLANE MODE---------------------- //
    public void CheckAirplaneMode() {


        // Airplane mode is checked first. The Wi-Fi prompt shows only when airplane mode is on and
        // the stored Wi-Fi value equals 2.
        Boolean isEnabled = false, h1 = false;

        h1 = Boolean.valueOf(false);
        isEnabled = Boolean.valueOf(false);
        try {
            //For Airplane Mode
            h1 = Settings.System.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;

            //For Wifi Settings
            isEnabled = Settings.System.getInt(getContentResolver(), Settings.Global.WIFI_ON, 0) == 2;

            // Neither dialog can be cancelled, so the user leaves only through its button. The
            // button tries the airplane settings screen, then the general wireless settings, and
            // finally shows a message that returns to S1_Test and closes this screen.
            if (!h1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Y_SystemInfo.context);
                builder.setMessage("Your test will not start till you are offline.\nPlease switch on Airplane Mode.")
                        .setTitle("Alert!")
                        .setCancelable(false)
                        .setPositiveButton("Open Settings", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            try {
                                Intent in = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(in);

                            } catch (ActivityNotFoundException e) {
                                try {
                                    Intent in = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(in);
                                } catch (ActivityNotFoundException e1) {

                                    new AlertDialog.Builder(Y_SystemInfo.context).setMessage("Unable to set Airplane Mode")
                                            .setTitle("Alert!")
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    Intent i = new Intent(S3_OLT.this, S1_Test.class);
                                                    startActivity(i);
                                                    finish();
                                                }
                                            }).setIcon(android.R.drawable.ic_dialog_alert).show();
                                }
                            }
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert);
                AlertDialog alert = builder.create();
                alert.show();

                // getButton returns the button only after show(), so all button styling has to
                // stay below that call.
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setElevation(5f);

                alert.getButton(DialogInterface.BUTTON_POSITIVE).setPadding(2,2,2,2);

                alert.getButton(DialogInterface.BUTTON_POSITIVE).setHeight(20);

                if (Build.VERSION.SDK_INT >= 30)
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setWidth(280);
                else
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setWidth(250);

                alert.getButton(DialogInterface.BUTTON_POSITIVE).setSingleLine(true);
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setMaxLines(1);

                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));

            } else if (isEnabled) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Y_SystemInfo.context);
                builder.setMessage("Your test will not start till you are offline.\nPlease switch off Wifi Network.")
                        .setTitle("Alert!")
                        .setCancelable(false)
                        .setPositiveButton("Open Settings", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            try {
                                Intent in = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(in);

                            } catch (ActivityNotFoundException e) {
                                try {
                                    Intent in = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(in);
                                } catch (ActivityNotFoundException e1) {

                                    new AlertDialog.Builder(Y_SystemInfo.context).setMessage("Unable to set Wifi Network")
                                            .setTitle("Alert!")
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    Intent i = new Intent(S3_OLT.this, S1_Test.class);
                                                    startActivity(i);
                                                    finish();
                                                }
                                            }).setIcon(android.R.drawable.ic_dialog_alert).show();
                                }
                            }
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert);
                AlertDialog alert = builder.create();
                alert.show();

                alert.getButton(DialogInterface.BUTTON_POSITIVE).setElevation(5f);

                alert.getButton(DialogInterface.BUTTON_POSITIVE).setPadding(2,2,2,2);

                alert.getButton(DialogInterface.BUTTON_POSITIVE).setHeight(20);

                if (Build.VERSION.SDK_INT >= 30)
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setWidth(280);
                else
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setWidth(250);

                alert.getButton(DialogInterface.BUTTON_POSITIVE).setSingleLine(true);
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setMaxLines(1);

                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
            }
        } catch (Exception e) {
            // Any failure during the check sends the user back to S1_Test and finishes this
            // screen, rather than leaving the test open.
            startActivity(new Intent(S3_OLT.this, S1_Test.class));
            finish();
        }
    }

}
