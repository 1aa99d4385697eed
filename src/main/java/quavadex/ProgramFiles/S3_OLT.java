/*
 * Runs a timed test screen: it shows one question at a time from local SQLite tables, builds the
 * answer widgets that match the question's block type, and writes each answer back with a status,
 * a colour and the seconds spent. onCreate calls GetTestParam, LoadTestSettings, CreateQArray,
 * display_question and TimerClock in that order, because later steps read static Y_SystemInfo
 * fields that earlier ones fill. display_question calls load_Question, which sets the answer-type
 * flags that SaveAnswer later reads together with the widgets, so a save must come before the next
 * question is built. Navigation, option clicks, the dialogs, image capture and the timer funnel
 * into SaveAnswer, and submission ends in PrepareArraysforUpload.
 */
package quavadex.ProgramFiles;

import static quavadex.ProgramFiles.Y_SystemInfo.*;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one test question at a time from the local SQLite tables. It checks and saves typed or
 * uploaded answers when the user moves between questions, and can require the device to be
 * offline. Most test state lives in static Y_SystemInfo fields shared with other screens.
 * Exam screen that shows one question at a time as images and builds the answer controls that
 * match the question type.
 * Activity that attaches a camera or gallery image to the current question as base64 text. It also
 * offers the test action menu and final submit.
 */
public class S3_OLT extends AppCompatActivity {

    /**
     * txtQno shows "Q: n", keeps that number in its tag for the grid dialog and takes the
     * question's status colour as its background. TxtQCnt shows the remaining count that
     * getCountQuestion computes after each save.
     */
    TextView txtQno, TxtSubject, TxtTimer, TxtQCnt, TxtTestName;
    /**
     * Radio buttons for a single-choice question, recreated by display_question with view ids 1 to
     * 5 equal to the option number. SaveAnswer stores that id as ans_id and the matching letter A
     * to E as the answer text.
     */
    RadioButton radioButton_1, radioButton_2, radioButton_3, radioButton_4, radioButton_5;
    RadioGroup group_1;

    /**
     * Check boxes for a multiple-choice question. display_question sets the third to fifth to null
     * before building each such question and recreates only those whose option image exists, so
     * the null checks in SaveAnswer and ClearAnswer skip options the question lacks.
     */
    CheckBox chkBox_1, chkBox_2, chkBox_3,chkBox_4, chkBox_5;
    Button submit_btn, btnSelectImage, btnSelectPDF;
    /**
     * Qno_txtRsp, Qno_Subject_txtRsp and Qno_Html_txtRsp are recreated by display_question for the
     * typed, subjective and HTML types. SaveAnswer reads each one only while it is visible and
     * otherwise saves an empty answer.
     */
    EditText matTxt1, matTxt2, matTxt3, matTxt4, matTxt5, matTxt6, matTxt7, matTxt8, matTxt9, matTxt10, Qno_txtRsp, Qno_Subject_txtRsp, Qno_Html_txtRsp;
    TextView txtNote;
    /**
     * Shown or hidden by GetHideNextPrevbuttons from the displayed question number, not from the
     * position in the question list.
     */
    ImageButton imgbtn_nxt, imgbtn_prev;
    ScrollView scrollView;

    /**
     * Inside the navigation handlers, int_ques_no holds a list index at some moments and a
     * question number at others. v_CurrentQuestionNo always holds the number of the question on
     * screen.
     * Number of matrix cells for the current question. Zero means no matrix is drawn.
     */
    int int_ques_no = 1, vc_is_submit = 0, check = 0, matTxtCnt = 0;
    /**
     * v_SubjectFirstQuestion is the question number shown after the list is rebuilt: 1 for all
     * subjects, or the number CreateQArray reads from the chosen subject's entry.
     * v_CurrentQuestionNo is the qno that SaveAnswer updates, so it may change only after the old
     * question was saved.
     */
    int v_SubjectFirstQuestion = 0, v_CurrentQuestionNo = 0,id=1;

    ArrayList<String> arrSubject = new ArrayList<String>();

    /**
     * The single test countdown created by TimerClock, which skips creation when this is already
     * set; onDestroy cancels it.
     */
    CountDownTimer mCountDownTimer;
    CountDownTimer mSecCountDwnTimer;

    boolean  rbtn1=false, rbtn2=false, rbtn3=false, rbtn4=false, rbtn5=false;
    boolean chk1=false, chk2=false, chk3=false, chk4=false, chk5=false;
    /**
     * Answer-type flags for the question on screen. Only the typed and upload types trigger a save
     * when navigating.
     * SaveAnswer tests these in this order and uses the first one that is true.
     * Answer-type flags for the current question. display_question expects exactly one to be true.
     */
    boolean RBTN = false, CHKBOX = false, TXTBOX = false, MATRIX = false, IMGUPLOAD = false, PDFUPLOAD= false, SUBJECTIVE_TXTBOX= false, HTML_TXTBOX = false;

    /**
     * Matrix answer fields that the navigation handlers check before saving.
     * The matrix cells, in the order their values are joined into the saved response.
     * Matrix cell editors in creation order. Their order must match the dash-separated tokens of a
     * stored matrix answer.
     */
    private List<EditText> editTextList = new ArrayList<>();
    /**
     * Request code of the camera capture; onActivityResult passes it to show_photo. The gallery
     * pick uses 2, and code 3 only brings up the size alert.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    static final int SELECT_IMAGE = 1000;
    /**
     * Absolute path of the temporary capture file made by createImageFile. The camera writes into
     * it, and show_photo reads it and derives the copy's path by replacing "ImagesTemp" with
     * "ESCORE".
     */
    String currentEscorePhotoPath;
    /**
     * Last decoded image, taken from the gallery file or from the downscaled camera copy. It is
     * base64 encoded into Y_SystemInfo.v_base64_img before the answer is saved.
     */
    Bitmap photo = null;
    /**
     * show_photo moves sourceFile into destFile, and decodeFile then overwrites destFile with a
     * smaller recompressed JPEG.
     */
    private File file, sourceFile, destFile;

    /**
     * Question grid dialog built fresh by open_Question_dialog; a tap on one of its buttons shows
     * that question and dismisses it.
     */
    Dialog all_ques_dialog;
    TextView TxtQNoDialogTitle;
    TableLayout tbl_layout_allques;
    /**
     * Static, so both values survive new instances of this screen. tymWhnClkd holds the remaining
     * seconds at the previous save, with 0 meaning no save yet; time_taken holds the seconds
     * charged to the question being saved.
     */
    static int time_taken, tymWhnClkd;

    /**
     * Container that display_question empties and refills with the instruction image, the question
     * image and the answer views.
     */
    LinearLayout radio_linear_layout_1;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because the dialogs, resource lookups and finish calls on this screen all go
        // through Y_SystemInfo.context.
        Y_SystemInfo.context=this;
        Y_SystemInfo.sharedPreferences=this.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        // Called before setContentView. An empty string is passed when no ThemeType preference is
        // stored.
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.s3_layout_olt);

        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays. It is set
        // for every package name except the one compared here.
        if (!Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.com"))
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        radio_linear_layout_1 = findViewById(R.id.radio_linear_layout_1);

        TxtTestName = findViewById(R.id.TxtTestName);
        txtQno = findViewById(R.id.txtQno);
        TxtSubject = findViewById(R.id.TxtSubject);
        TxtTimer = findViewById(R.id.TxtTimer);

        // The timer text starts in the active colour; TimerClock also changes its background once
        // ten minutes or less remain.
        TxtTimer.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_TEST_ACTIVE)); // setting active color

        TxtQCnt = findViewById(R.id.TxtQCnt);

        scrollView =  findViewById(R.id.radio_scrollView);

        submit_btn =  findViewById(R.id.submit_btn);
        imgbtn_nxt =  findViewById(R.id.nxt_btn);
        imgbtn_prev =  findViewById(R.id.prev_btn);

        // Every query and update on this screen runs through this shared database handle.
        Y_SystemInfo.sqLiteDatabase= Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);

        /** Retrieving Test Duration From Shared Preference */
        Y_SystemInfo.v_test_duration = (Y_SystemInfo.sharedPreferences.getString("test_duration", ""));
        // Both fields read the same preference. Only v_test_duration has its spaces removed,
        // because SaveAnswer parses it as a whole number of minutes.
        Y_SystemInfo.v_getTestDuration = (Y_SystemInfo.sharedPreferences.getString("test_duration", ""));
        Y_SystemInfo.v_test_name = (Y_SystemInfo.sharedPreferences.getString("test_name", ""));
        Y_SystemInfo.v_test_id = (Y_SystemInfo.sharedPreferences.getString("test_id", ""));
        // GetTestParam overwrites this with the qcount column whenever the testparam row exists.
        Y_SystemInfo.v_test_ques_no = (Y_SystemInfo.sharedPreferences.getString("test_ques_no", ""));

        Y_SystemInfo.v_test_duration = Y_SystemInfo.v_test_duration.replace(" ", "");
        Y_SystemInfo.v_REFID = Y_SystemInfo.sharedPreferences.getString("refid", "");
        // A value of "ESCORE" makes display_question draw note-only layouts for the image and PDF
        // answer types.
        Y_SystemInfo.v_getESCORETST = Y_SystemInfo.sharedPreferences.getString("ESCORETST", "");

        // getting the actionbar
        Y_SystemInfo.actionBar = getSupportActionBar();
        Y_SystemInfo.actionBar.hide();

        // Remaining time in milliseconds, in the same unit TimerClock stores. If no testparam row
        // is found it stays 0, and a CountDownTimer started with 0 calls onFinish at once, which
        // force submits the test.
        int timeleft = 0;

        // Must come before CreateQArray and the count label, since it fills v_arr_SubString and
        // v_test_ques_no.
        GetTestParam();

        TxtTestName.setText("#" + Y_SystemInfo.v_test_no + "- " + Y_SystemInfo.v_test_name);

        // The first label shows the total count; getCountQuestion later replaces it with the
        // number of UNANSWER and REVIEWBLANK rows.
        TxtQCnt.setText(Y_SystemInfo.v_test_ques_no +" Questions Remaining");

        // With one subject, the label shows that subject's name and cannot be clicked to open the
        // subject list.
        if (Y_SystemInfo.arr_SelExSubNM.size() > 1) {
            TxtSubject.setText("All Subjects");
        } else {
            TxtSubject.setText(Y_SystemInfo.arr_SelExSubNM.get(0));
            TxtSubject.setClickable(false);
        }

        // The test id is concatenated into the SQL. finishbefore is the deadline string that
        // TimerClock compares with the clock on every tick.
        Cursor cursor_finishB4Time = Y_SystemInfo.sqLiteDatabase.rawQuery("select timeleft,finishbefore from testparam where testid=" + Y_SystemInfo.v_test_id, null);

        if (cursor_finishB4Time.getCount() > 0) {
            cursor_finishB4Time.moveToFirst();
            // timeleft is stored as text and parsed as whole milliseconds.
            timeleft = Integer.parseInt(cursor_finishB4Time.getString(cursor_finishB4Time.getColumnIndex("timeleft")));
            Y_SystemInfo.v_getFINBEFORETIME = cursor_finishB4Time.getString(cursor_finishB4Time.getColumnIndex("finishbefore"));
        }
        cursor_finishB4Time.close();

        // v_SelSubListItem must be set before CreateQArray, which picks its query from it; "All
        // Subjects" loads every question of the test.
        v_SubjectFirstQuestion = 1;
        Y_SystemInfo.v_SelSubListItem = "All Subjects";

        // Must run before display_question, since setOptionsCntrol reads GOptionType and
        // display_question reads the freeze flags that this step fills.
        LoadTestSettings();

        /** Creating Question Array */
        CreateQArray();

        // Opens on question number 1.
        display_question(v_SubjectFirstQuestion);

        // Started only after the first question is on screen. Its ticks fill v_remainig_time,
        // which SaveAnswer uses to work out the time spent.
        TimerClock(timeleft);

        imgbtn_nxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // int_ques_no first takes the shown question number, then that number's
                    // position in v_arr_QNO; indexOf gives -1 when the number is absent from the
                    // current list.
                    int_ques_no = v_CurrentQuestionNo;
                    int_ques_no = Y_SystemInfo.v_arr_QNO.indexOf("" + int_ques_no); //finding index of current question

                    // Only these types save here; radio button and check box clicks have already
                    // saved on each click.
                    if (TXTBOX || MATRIX || SUBJECTIVE_TXTBOX || HTML_TXTBOX || IMGUPLOAD || PDFUPLOAD) {
                        try {
                            // hiding keyboard if it appears
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            // getCurrentFocus returns null when no view has focus. The resulting
                            // exception is caught here, so the save and the move still happen.
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // Matrix cells are checked before any save. The first bad cell is cleared
                        // and marked with an error, and the handler returns without saving or
                        // moving.
                        if (MATRIX) {
                            String letters = "";

                            // The allowed letters start at char 80, 'P', one per matrix column;
                            // for example, v_MATCOL "4" gives "PQRS". A non-numeric v_MATCOL makes
                            // parseInt throw, and the outer catch then leaves the question as it
                            // is.
                            for (int i = 80; i< 80+Integer.parseInt(Y_SystemInfo.v_MATCOL); i++) {
                                letters += Character.toString((char) i);
                            }

                            for (EditText editText : editTextList) {

                                String input = editText.getText().toString();

                                // An empty cell passes here; SaveAnswer stores it as "X".
                                if(input.length() > 0) {
                                    // A single character must be one of the allowed letters, in
                                    // either case. With "PQRS", "q" passes, while "T" or "5" is
                                    // cleared with "Invalid Input!".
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
                                        // Longer input may hold only allowed letters, in
                                        // non-decreasing order by raw char code: "PR" and "PP"
                                        // pass, while "RP" fails with "Invalid Sequence!". Upper
                                        // and lower case compare by code, so "pR" fails because
                                        // 'R' is below 'p'.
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
                        // "PREVNEXT" is not "REVIEW", so SaveAnswer applies its plain status
                        // rules. loadStatus then reloads the stored status and colour of the
                        // question just saved.
                        SaveAnswer("PREVNEXT");
                        loadStatus(v_CurrentQuestionNo);
                    }

                    // Moves to the next list position. On the last position the following get
                    // throws and the outer catch leaves the screen unchanged; the button is also
                    // hidden on the last question number.
                    int_ques_no++;

                    if (int_ques_no == -1) {
                        return;
                    }

                    /** getting exact question number from its index */
                    int_ques_no = Integer.parseInt(Y_SystemInfo.v_arr_QNO.get(int_ques_no));
                    // display_question sets this again; it is assigned here so it already names
                    // the new question if display_question fails early.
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
                    // Mirrors the next handler up to the move. The two validation blocks must stay
                    // identical so both directions accept the same matrix input.
                    int_ques_no = v_CurrentQuestionNo;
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

                    // From position 0 this gives -1, and the handler returns after the save
                    // without moving.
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
        // Visibility follows the question number, not the list position: prev is hidden on
        // question 1, and next when the number equals the total in v_test_ques_no. With one
        // subject chosen, the first and last questions of that subject still show both buttons
        // unless they match those numbers.
        try {
            imgbtn_prev.setVisibility(View.VISIBLE);
            // Both buttons are made visible first, so a non-numeric v_test_ques_no, which makes
            // parseInt throw, leaves them both shown.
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
        // v_arr_QNO and v_arr_COLOR are parallel lists filled in qid order. Navigation walks the
        // positions of the first list, and the grid dialog pairs each number with its colour.
        try {
            Y_SystemInfo.v_arr_QNO.clear();
            Y_SystemInfo.v_arr_COLOR.clear();

            String getSubData = "";

            // All subjects: every question of the test, limited to the chosen language set when
            // one is selected.
            if (Y_SystemInfo.v_SelSubListItem.equalsIgnoreCase("All Subjects")) {

                v_SubjectFirstQuestion = 1;

                // The test id and the language set are written into the SQL text itself here,
                // unlike load_Question, which binds them.
                String v_qno = "Select qno,qcolor from testquestion where testid = " + Y_SystemInfo.v_test_id + " ";

                if ((Y_SystemInfo.SelctdLanguage != null && !Y_SystemInfo.SelctdLanguage.isEmpty() && !Y_SystemInfo.SelctdLanguage.equalsIgnoreCase(""))) {
                    v_qno += " and qset='" + Y_SystemInfo.SelctdLanguage + "' ";
                }

                getSubData = v_qno + "order by qid";

            } else if (Y_SystemInfo.v_arr_SubString.length > 0) {
                // Each subject entry has the form name;firstQuestion;qid list. For
                // "Physics;26;101,102,103," the first question becomes 26 and the filter becomes
                // "qid in(101,102,103)".
                for (int j = 0; j < Y_SystemInfo.v_arr_SubString.length; j++) {

                    if (Y_SystemInfo.v_SelSubListItem.equalsIgnoreCase(Y_SystemInfo.v_arr_SubString[j].split(";")[0])) {

                        v_SubjectFirstQuestion = Integer.parseInt(Y_SystemInfo.v_arr_SubString[j].split(";")[1]);
                        int v_numofq = Y_SystemInfo.v_arr_SubString[j].split(";")[2].split(",").length;

                        // The regex removes only one trailing comma, which is enough for the form
                        // written above.
                        String subqlist = Y_SystemInfo.v_arr_SubString[j].split(";")[2].replaceAll(",$", "");

                        String v_qno = "Select qno,qcolor from testquestion where testid = " + Y_SystemInfo.v_test_id + " ";

                        if ((Y_SystemInfo.SelctdLanguage != null && !Y_SystemInfo.SelctdLanguage.isEmpty() && !Y_SystemInfo.SelctdLanguage.equalsIgnoreCase(""))) {
                            v_qno += "and qset='" + Y_SystemInfo.SelctdLanguage + "' ";
                        }
                        getSubData = v_qno + "and qid in(" + subqlist + ") order by qid";

                        // The first entry whose name matches, in any case, wins.
                        break;
                    }
                }
            }

            // Rows arrive ordered by qid, so list position i holds the i-th question of the
            // selection.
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
            // The progress dialog opened elsewhere is closed once the list is ready.
            Y_SystemInfo.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

// ---------------------CHECK AIRPLANE MODE---------------------- //
    public void CheckAirplaneMode() {


        // Called from display_question, so the offline check runs again for every question shown.
        Boolean isWifiOn = false, isAirplaneModeOn = false;

        isAirplaneModeOn = Boolean.valueOf(false);
        isWifiOn = Boolean.valueOf(false);
        // Airplane mode counts as on when its stored value is 1, and Wi-Fi counts as on only when
        // its stored value equals 2.
        try {
            //For Airplane Mode
            isAirplaneModeOn = Settings.System.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;

            //For Wifi Settings
            isWifiOn = Settings.System.getInt(getContentResolver(), Settings.Global.WIFI_ON, 0) == 2;

            // Airplane mode is checked first, so the Wi-Fi alert can appear only while airplane
            // mode is on. The alert cannot be cancelled; its button opens airplane settings and
            // falls back to wireless settings, and when neither screen exists a last alert returns
            // to S1_Test and finishes this screen.
            if (!isAirplaneModeOn) {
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

                // The button is styled after show, once the dialog has created it. Its width is
                // 280 on API 30 and up and 250 below.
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

            } else if (isWifiOn) {
                // Reached only with airplane mode on and Wi-Fi reported on. It follows the same
                // flow as the airplane alert, opening Wi-Fi settings first.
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
            // Any failure while reading the settings or building the alert leaves the test and
            // returns to S1_Test.
            startActivity(new Intent(S3_OLT.this, S1_Test.class));
            finish();
        }
    }

    /**
     * The current answer is saved and the lists are rebuilt first, so each grid button's colour
     * shows the status just written.
     */
    public void open_Question_dialog(View view)   {
        try {
            SaveAnswer("QUESTION");
            loadStatus(v_CurrentQuestionNo);
            CreateQArray();
            // A new dialog is built on each call, and its table is filled from the freshly rebuilt
            // lists.
            all_ques_dialog = new Dialog(Y_SystemInfo.context);
            all_ques_dialog.setContentView(R.layout.s3_layout_popall_ques_dlg);
            TxtQNoDialogTitle = all_ques_dialog.findViewById(R.id.TxtQNoDialogTitle);
            TxtQNoDialogTitle.setText(TxtSubject.getText());
            tbl_layout_allques = all_ques_dialog.findViewById(R.id.tableLayout1);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 40);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(5,5,5,5);

            // The row count is size / 5 + 1, with five buttons per row. 23 questions give 5 rows
            // with 3 buttons in the last; 25 give 6 rows with the last left empty, because the
            // inner loop stops when pos reaches the size.
            int len = Y_SystemInfo.v_arr_QNO.size() / 5;

            TableLayout.LayoutParams lableParams
                    = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT ,TableLayout.LayoutParams.MATCH_PARENT);

            TableRow.LayoutParams rowparams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 0, 1.0f);

            TableRow.LayoutParams columnparam = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
            columnparam.setMargins(10,10,10,10);

            TableLayout tbl = new TableLayout(this);

            tbl.setLayoutParams(lableParams);
            tbl.setBackgroundColor(0xFF7434A6);
            // pos walks the whole list across rows, so button k holds list entry k.
            int pos = 0;
            // five question buttons per row
            for (int i = 0; i < len + 1; i++) {

                TableRow tr = new TableRow(this);
                tr.setLayoutParams(rowparams);
                for (int col = 0; col < 5 &&  Y_SystemInfo.v_arr_QNO.size() > (pos); col++)    {
                    final RadioButton ques_no_radio_1 = new RadioButton(this);
                    ques_no_radio_1.setText(""+Y_SystemInfo.v_arr_QNO.get(pos));
                    // The view id is the question number, which the click handler passes to
                    // display_question.
                    ques_no_radio_1.setId(Integer.parseInt(Y_SystemInfo.v_arr_QNO.get(pos)));

                    // The tag carries the qcolor string that becomes the button background.
                    // Color.parseColor throws on an empty or unreadable colour, and the catch then
                    // ends the build without showing the dialog.
                    ques_no_radio_1.setTag(Y_SystemInfo.v_arr_COLOR.get(pos));

                    ques_no_radio_1.setGravity(Gravity.CENTER_HORIZONTAL);

                    ques_no_radio_1.setMinEms(2);

                    // A transparent button drawable hides the radio circle, so each cell shows
                    // only its number on the status colour.
                    ques_no_radio_1.setButtonDrawable(android.R.color.transparent);
                    ques_no_radio_1.setTextColor(Color.BLACK);

                    ques_no_radio_1.setPadding(10, 10, 10, 10);
                    pos++;
                    ques_no_radio_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // No save happens here, since one ran when the dialog opened.
                            // display_question then sets v_CurrentQuestionNo to the chosen number.
                            v_CurrentQuestionNo = Integer.parseInt(txtQno.getTag().toString());
                            display_question(ques_no_radio_1.getId());
                            all_ques_dialog.dismiss();

                        }
                    });
                    ques_no_radio_1.setLayoutParams(layoutParams);
                    // The second call replaces the first, so the weighted column parameters with
                    // 10-pixel margins are the ones that apply.
                    ques_no_radio_1.setLayoutParams(columnparam);
                    ques_no_radio_1.setBackgroundColor(Color.parseColor(ques_no_radio_1.getTag().toString()));
                    tr.addView(ques_no_radio_1);
                }
                tbl_layout_allques.addView(tr);

            }
            all_ques_dialog.show();

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Reads one testquestion row into shared fields, parses its question JSON and sets the
     * answer-type flags; display_question depends on all of them.
     */
    void load_Question(long QNO){
        try {
            // Cleared first, so a missing row leaves empty values instead of the previous
            // question's answer and colour.
            Y_SystemInfo.v_base64_img = "";
            Y_SystemInfo.v_OPTID = "";
            Y_SystemInfo.v_OPTXT = "";
            Y_SystemInfo.v_CurrentSTS = "";
            Y_SystemInfo.v_QUESSUB = "";
            Y_SystemInfo.v_QCOLOR = "";
            String sql = "";
            List<String> args = new ArrayList<String>();
            // QNO is concatenated into the SQL, while the test id and the language set are bound
            // as arguments in placeholder order.
            sql = "Select ans_id, ans_txt, qstatus, qsub, qcolor, response_data from testquestion where testid = ? and qno=" + QNO + " ";
            args.add(Y_SystemInfo.v_test_id);
            if (Y_SystemInfo.SelctdLanguage != null && !Y_SystemInfo.SelctdLanguage.isEmpty() &&
                    !Y_SystemInfo.SelctdLanguage.equalsIgnoreCase("")) {
                sql = sql + " and qset=? ";
                args.add(Y_SystemInfo.SelctdLanguage);
            }
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(sql, args.toArray(new String[0]));
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // response_data holds the question JSON; the other columns hold the stored answer,
                // its status and colour, and the question's subject.
                Y_SystemInfo.v_response_str = cursor.getString(cursor.getColumnIndex("response_data"));
                Y_SystemInfo.v_OPTID = cursor.getString(cursor.getColumnIndex("ans_id"));

                Y_SystemInfo.v_OPTXT = cursor.getString(cursor.getColumnIndex("ans_txt"));
                Y_SystemInfo.v_CurrentSTS = cursor.getString(cursor.getColumnIndex("qstatus"));
                Y_SystemInfo.v_QUESSUB = cursor.getString(cursor.getColumnIndex("qsub"));
                Y_SystemInfo.v_QCOLOR = cursor.getString(cursor.getColumnIndex("qcolor"));

            }

            // The JSON is an object whose "ONLINE TEST QUESTIONS" array holds the question in its
            // first element. getString throws when any of the listed keys is absent, which skips
            // setOptionsCntrol and the dialog dismissal, so the flags keep their earlier values.
            if (Y_SystemInfo.v_response_str != null) {
                JSONObject response_Json = new JSONObject(Y_SystemInfo.v_response_str);

                JSONArray order_array = response_Json.getJSONArray("ONLINE TEST QUESTIONS");
                Y_SystemInfo.v_INSTR = "";
                Y_SystemInfo.v_Question = "";
                Y_SystemInfo.v_OP1 = "";
                Y_SystemInfo.v_OP2 = "";
                Y_SystemInfo.v_OP3 = "";
                Y_SystemInfo.v_OP4 = "";
                Y_SystemInfo.v_OP5 = "";
                Y_SystemInfo.v_OPLBL1 = "";
                Y_SystemInfo.v_OPLBL2 = "";
                Y_SystemInfo.v_OPLBL3 = "";
                Y_SystemInfo.v_OPLBL4 = "";
                Y_SystemInfo.v_OPLBL5 = "";
                Y_SystemInfo.v_BlkTyp = "";
                Y_SystemInfo.v_AnsKey = "";
                Y_SystemInfo.v_MATROW = "";
                Y_SystemInfo.v_MATCOL = "";
                // Option flags for the third to fifth radio buttons are cleared before the new
                // question sets them.
                rbtn3 = false; rbtn4= false;  rbtn5 = false ;
                JSONObject jObject = order_array.getJSONObject(0);
                Y_SystemInfo.v_Question = jObject.getString("QUESTION");
                Y_SystemInfo.v_INSTR = jObject.getString("INSTR");
                Y_SystemInfo.v_OP1 = jObject.getString("OP1");
                Y_SystemInfo.v_OP2 = jObject.getString("OP2");
                Y_SystemInfo.v_OP3 = jObject.getString("OP3");
                Y_SystemInfo.v_OP4 = jObject.getString("OP4");
                Y_SystemInfo.v_OP5 = jObject.getString("OP5");
                Y_SystemInfo.v_OPLBL1 = jObject.getString("OPLBL1");
                Y_SystemInfo.v_OPLBL2 = jObject.getString("OPLBL2");
                Y_SystemInfo.v_OPLBL3 = jObject.getString("OPLBL3");
                Y_SystemInfo.v_OPLBL4 = jObject.getString("OPLBL4");
                Y_SystemInfo.v_OPLBL5 = jObject.getString("OPLBL5");
                Y_SystemInfo.v_BlkTyp = jObject.getString("BLKTYP");
                Y_SystemInfo.v_AnsKey = jObject.getString("ANSKEY");
                Y_SystemInfo.v_MATROW = jObject.getString("MATROW");
                Y_SystemInfo.v_MATCOL = jObject.getString("MATCOL");

                // Must follow the reads of BLKTYP, ANSKEY and MATROW, which it uses to pick the
                // answer type and the matrix size.
                setOptionsCntrol();

                Y_SystemInfo.progressDialog.dismiss();
            }
            else {
                Y_SystemInfo.progressDialog.dismiss();
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reloads only the status and colour, so the next SaveAnswer works out its change of status
     * from what was just written.
     */
    void loadStatus(long QNO) {
        try {

            Y_SystemInfo.v_CurrentSTS = "";
            Y_SystemInfo.v_QCOLOR = "";
            String sql = "";
            List<String> args = new ArrayList<String>();
            sql = "Select qstatus, qcolor  from testquestion where testid = ? and qno=" + QNO + " ";
            args.add(Y_SystemInfo.v_test_id);
            if (Y_SystemInfo.SelctdLanguage != null && !Y_SystemInfo.SelctdLanguage.isEmpty() &&
                    !Y_SystemInfo.SelctdLanguage.equalsIgnoreCase("")) {
                sql = sql + " and qset=? ";
                args.add(Y_SystemInfo.SelctdLanguage);
            }
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(sql, args.toArray(new String[0]));
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                Y_SystemInfo.v_CurrentSTS = cursor.getString(cursor.getColumnIndex("qstatus"));
                Y_SystemInfo.v_QCOLOR = cursor.getString(cursor.getColumnIndex("qcolor"));
            }
            cursor.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Works in three steps: it reads the answer from the widgets of the current type, picks the
     * new status and colour from the old status in v_CurrentSTS and the caller's tag, and then
     * updates the row with the time spent. Callers follow it with loadStatus so that v_CurrentSTS
     * matches the row.
     */
    public void SaveAnswer(String val_CALLING) {
        try {


            String GetIds = "";
            String v_qstatus = "", v_qcolor = "";

            String GetResponse = "";

            // For example, with the third option checked the ids become "3" and the answer "C".
            // Later checks overwrite earlier ones, which matters only if several buttons were
            // checked at once.
            if (RBTN) {
                // the response holds the letter of the chosen option, the ids its view id
                if (radioButton_1.isChecked()) {
                    GetIds = "" + radioButton_1.getId();
                    GetResponse = "A";
                }
                if (radioButton_2.isChecked()) {
                    GetIds = "" + radioButton_2.getId();
                    GetResponse = "B";
                }
                // Options 3 to 5 are tested for null first, since a question may lack them.
                if ( radioButton_3!=null && radioButton_3.isChecked()) {
                    GetIds = "" + radioButton_3.getId();
                    GetResponse = "C";
                }
                if (radioButton_4!=null && radioButton_4.isChecked()) {
                    GetIds = "" + radioButton_4.getId();
                    GetResponse = "D";
                }
                if (radioButton_5!=null && radioButton_5.isChecked()) {
                    GetIds = "" + radioButton_5.getId();
                    GetResponse = "E";
                }

                //FREEZE THE RESPONSE
                if(Y_SystemInfo.IsActiveFreezeResponse)
                {
                    // With freeze response on, a non-empty answer disables and greys every option,
                    // so the choice can no longer change on this screen.
                    if(GetResponse != null && !GetResponse.isEmpty() &&
                            !GetResponse.equalsIgnoreCase(""))
                    {
                        if(radioButton_1!=null) {
                            radioButton_1.setEnabled(false);
                            radioButton_1.setTextColor(Color.GRAY);
                        }
                        if(radioButton_2!=null) {
                            radioButton_2.setEnabled(false);
                            radioButton_2.setTextColor(Color.GRAY);
                        }

                        if(radioButton_3!=null) {
                            radioButton_3.setEnabled(false);
                            radioButton_3.setTextColor(Color.GRAY);
                        }

                        if(radioButton_4!=null) {
                            radioButton_4.setEnabled(false);
                            radioButton_4.setTextColor(Color.GRAY);
                        }

                        if(radioButton_5!=null) {
                            radioButton_5.setEnabled(false);
                            radioButton_5.setTextColor(Color.GRAY);
                        }
                    }

                }
            } else if (CHKBOX) {
                // the response joins the letters of the checked options, the ids their view ids
                if (chkBox_1.isChecked()) {
                    // Ids and letters are joined in option order: boxes 1 and 3 checked give ids
                    // "13" and answer "AC", and display_question restores them by testing the ids
                    // for each digit. Under freeze response only the checked boxes are disabled
                    // here; display_question locks all of them when the question is shown again.
                    GetIds = ""+chkBox_1.getId();
                    GetResponse = "A";
                    //FREEZE THE RESPONSE
                    if(Y_SystemInfo.IsActiveFreezeResponse)
                    {
                        if(GetResponse != null && !GetResponse.isEmpty() &&
                                !GetResponse.equalsIgnoreCase(""))
                        {
                            chkBox_1.setEnabled(false);
                            chkBox_1.setTextColor(Color.GRAY);
                        }

                    }
                }
                if (chkBox_2.isChecked()) {
                    GetIds = GetIds + chkBox_2.getId() ;
                    GetResponse = GetResponse + "B";
                    //FREEZE THE RESPONSE
                    if(Y_SystemInfo.IsActiveFreezeResponse)
                    {
                        if(GetResponse != null && !GetResponse.isEmpty() &&
                                !GetResponse.equalsIgnoreCase(""))
                        {
                            if(chkBox_2!=null) {
                                chkBox_2.setEnabled(false);
                                chkBox_2.setTextColor(Color.GRAY);
                            }

                        }

                    }
                }
                if (chkBox_3!=null && chkBox_3.isChecked() ) {
                    GetIds = GetIds + chkBox_3.getId() ;
                    GetResponse = GetResponse + "C";
                    //FREEZE THE RESPONSE
                    if(Y_SystemInfo.IsActiveFreezeResponse)
                    {
                        if(GetResponse != null && !GetResponse.isEmpty() &&
                                !GetResponse.equalsIgnoreCase(""))
                        {
                            chkBox_3.setEnabled(false);
                            chkBox_3.setTextColor(Color.GRAY);
                        }

                    }
                }
                if (chkBox_4!=null && chkBox_4.isChecked()) {
                    GetIds = GetIds + chkBox_4.getId() ;
                    GetResponse = GetResponse + "D";
                    //FREEZE THE RESPONSE
                    if(Y_SystemInfo.IsActiveFreezeResponse)
                    {
                        if(GetResponse != null && !GetResponse.isEmpty() &&
                                !GetResponse.equalsIgnoreCase(""))
                        {
                            chkBox_4.setEnabled(false);
                            chkBox_4.setTextColor(Color.GRAY);
                        }

                    }
                }
                if (chkBox_5!=null && chkBox_5.isChecked()) {
                    GetIds = GetIds + chkBox_5.getId() ;
                    GetResponse = GetResponse + "E";
                    //FREEZE THE RESPONSE
                    if(Y_SystemInfo.IsActiveFreezeResponse)
                    {
                        if(GetResponse != null && !GetResponse.isEmpty() &&
                                !GetResponse.equalsIgnoreCase(""))
                        {
                            chkBox_5.setEnabled(false);
                            chkBox_5.setTextColor(Color.GRAY);
                        }

                    }
                }

            } else if (TXTBOX) {
                // The typed text becomes the answer and the ids the fixed "1". An empty box still
                // saves ids "1" with an empty answer, which takes the unanswered status path
                // below.
                if (Qno_txtRsp.getVisibility() == View.VISIBLE) {
                    if (Qno_txtRsp.getText().length() > 0) {
                        // no validation is applied for either block type
                        if (Y_SystemInfo.v_BlkTyp.equalsIgnoreCase("1")) {
                        }
                        else if (Y_SystemInfo.v_BlkTyp.equalsIgnoreCase("11")) {
                        }
                    }
                    GetIds = "" + Qno_txtRsp.getText();
                    GetResponse = GetIds ;
                    GetIds = "1";
                } else {
                    GetResponse = "";
                    GetIds = "";
                }
            } else if (MATRIX) {
                // For example, cells "P", empty and " qr " give "P-X-QR", since each filled cell
                // is trimmed and upper-cased before joining.
                String  value = "";
                List<String> ROW = new ArrayList<String>();
                List<String> COL = new ArrayList<String>();


                // cells are joined with "-", an empty cell counts as "X"
                for (EditText ed_text : editTextList) {


                    if(ed_text.getText().toString().isEmpty()) {
                        if(value.isEmpty()) {
                            value = "X";
                        }
                        else {
                            value = value + "-X";
                        }
                    } else {
                        if(value.isEmpty()) {
                            value = ed_text.getText().toString().trim().toUpperCase();
                        }
                        else {
                            value = value + "-" + ed_text.getText().toString().trim().toUpperCase();
                        }
                    }
                }

                //FREEZE THE RESPONSE
                if(Y_SystemInfo.IsActiveFreezeResponse)
                {
                    // Locking needs at least one letter from P to W somewhere in the joined value,
                    // so a matrix of only "X" cells stays editable.
                    if(value != null && !value.isEmpty() &&
                            !value.equalsIgnoreCase("") &&
                            ( value.contains("P") || value.contains("Q") || value.contains("R") || value.contains("S") ||
                                    value.contains("T") || value.contains("U") || value.contains("V") || value.contains("W")))
                    {
                        for(EditText editText : editTextList)
                        {
                            editText.setEnabled(false);
                            editText.setBackgroundColor(Color.GRAY);
                        }


                    }

                }
                GetResponse = "" + value;
                // Without any letter from P to W, for example "X-X-X", the answer is cleared so
                // the question counts as unanswered, while the ids stay "1".
                if(value.contains("P") || value.contains("Q") || value.contains("R") || value.contains("S") ||
                        value.contains("T") || value.contains("U") || value.contains("V") || value.contains("W") )
                {
                    GetIds = "1";
                }
                else {
                    GetResponse = "";
                    GetIds = "1";
                }

            } else if (IMGUPLOAD) {
                // The answer is the base64 text in v_base64_img, filled by the gallery or camera
                // handlers or restored by display_question. When the button is hidden, as in
                // ESCORE mode, an empty answer is saved.
                if (btnSelectImage.getVisibility() == View.VISIBLE) {
                    GetResponse = "" + (Y_SystemInfo.v_base64_img.length() > 0 ? Y_SystemInfo.v_base64_img : "");
                    GetIds = "1";
                }
                else {
                    GetResponse = "";
                    GetIds = "";
                }

            } else if (PDFUPLOAD) {
                // Answers of this type are not stored per question; the row is always written with
                // an empty answer and empty ids.
                GetIds = "";
                GetResponse = "";
                GetIds = "";
            } else if (SUBJECTIVE_TXTBOX) {
                // As with the typed box, the text is saved only while the box is visible.
                if (Qno_Subject_txtRsp.getVisibility() == View.VISIBLE) {
                    GetResponse = "" + Qno_Subject_txtRsp.getText();
                    GetIds = "1";
                }
                else {
                    GetResponse = "";
                    GetIds = "";
                }

            } else if (HTML_TXTBOX) {
                if (Qno_Html_txtRsp.getVisibility() == View.VISIBLE) {
                    GetResponse = "" + Qno_Html_txtRsp.getText();
                    GetIds = "1";
                }
                else {
                    GetResponse = "";
                    GetIds = "";
                }

            }
            // Empty answers take this branch. With the "REVIEW" call, UNANSWER, ANSWERED and
            // REVIEWANS become REVIEWBLANK with "#ffff00", and REVIEWBLANK turns back to UNANSWER
            // with "#ffffff". With any other call the first three become UNANSWER and REVIEWBLANK
            // stays; any other old status yields an empty status and colour.
            if (GetResponse.length() <= 0) {
                if (GetResponse.length() == 0) {
                    v_qcolor = "#ffff00";
                    v_qstatus = "";
                    // This is a reference comparison. open_Action_dialog passes the literal
                    // "REVIEW", and equal string literals share one interned instance, so the test
                    // holds for that call.
                    if (val_CALLING == "REVIEW") {
                        if (Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("UNANSWER") || Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("ANSWERED") ||
                                Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("REVIEWANS")) {
                            v_qstatus = "REVIEWBLANK";
                            v_qcolor = "#ffff00";
                        }
                        else if(Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("REVIEWBLANK"))
                        {
                            v_qstatus = "UNANSWER";
                            v_qcolor = "#ffffff";
                        }
                        else {
                            v_qstatus = "";
                            v_qcolor = "";
                        }

                    } else {
                        if (Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("UNANSWER") || Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("ANSWERED") ||
                                Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("REVIEWANS")) {
                            v_qstatus = "UNANSWER";
                            v_qcolor = "#ffffff";
                        }
                        else if(Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("REVIEWBLANK"))
                        {
                            v_qstatus = "REVIEWBLANK";
                            v_qcolor = "#ffff00";
                        }
                        else {
                            v_qstatus = "";
                            v_qcolor = "";
                        }
                    }

                } else {
                    v_qstatus = "";
                    v_qcolor = "";
                }
            } else {
                // Non-empty answers take this branch. With "REVIEW", UNANSWER, ANSWERED and
                // REVIEWBLANK become REVIEWANS with "#b266ff", and REVIEWANS turns back to
                // ANSWERED with "#00ff00". Other calls turn UNANSWER, ANSWERED and REVIEWBLANK
                // into ANSWERED and leave REVIEWANS as it is.
                v_qcolor = "#b266ff";
                v_qstatus = "";
                if (val_CALLING == "REVIEW") {
                    if (Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("UNANSWER")) {
                        v_qstatus = "REVIEWANS";
                        v_qcolor = "#b266ff";
                    }
                    else if (Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("ANSWERED") ) {
                        v_qstatus = "REVIEWANS";
                        v_qcolor = "#b266ff";
                    }
                    else if (Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("REVIEWANS") ) {
                        v_qstatus = "ANSWERED";
                        v_qcolor = "#00ff00";
                    }

                    else if(Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("REVIEWBLANK"))
                    {
                        v_qstatus = "REVIEWANS";
                        v_qcolor = "#b266ff";
                    }

                    else {
                        v_qstatus = "";
                        v_qcolor = "";
                    }

                } else {
                    if (Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("UNANSWER") || Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("ANSWERED")) {
                        v_qstatus = "ANSWERED";
                        v_qcolor = "#00ff00";
                    }
                    else if (Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("REVIEWANS")) {
                        v_qstatus = "REVIEWANS";
                        v_qcolor = "#b266ff";
                    }

                    else if(Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("REVIEWBLANK"))
                    {
                        v_qstatus = "ANSWERED";
                        v_qcolor = "#00ff00";
                    }

                    else {
                        v_qstatus = "";
                        v_qcolor = "";
                    }

                }

            }

            // Example: a 60-minute test starts from 3600 seconds. The first save at 3540 remaining
            // charges 60 seconds and stores 3540; a later save at 3500 charges 40. Results below
            // 1, such as two saves within the same tick, are raised to 1.
            time_taken = 0;
            // seconds spent on this question since the previous save
            String MyTymWhnClkd = "";
            MyTymWhnClkd ="";


            if(tymWhnClkd == 0)
            {
                // With no earlier save, the full duration is the starting point: minutes times
                // 60000 milliseconds, converted back to seconds, so 60 minutes gives 3600.
                MyTymWhnClkd = ""+ TimeUnit.MILLISECONDS.toSeconds(Integer.parseInt(Y_SystemInfo.v_test_duration)*60*1000);
                time_taken = (Integer.parseInt(MyTymWhnClkd) - Integer.parseInt(Y_SystemInfo.v_remainig_time));
            }
            else {
                MyTymWhnClkd = ""+ tymWhnClkd;
                time_taken = ( Integer.parseInt(MyTymWhnClkd) - Integer.parseInt(Y_SystemInfo.v_remainig_time));
            }
            // Stored as the start of the next interval, whichever question is saved next.
            tymWhnClkd = Integer.parseInt(Y_SystemInfo.v_remainig_time);
            if(time_taken < 1)
                time_taken = 1;

            // Rows are matched on qno, testid and the selected language set, as in load_Question.
            // qtime is replaced with this interval only and is not added to earlier intervals. The
            // table is written before the header colour is set, so a failure at the colour step
            // does not undo the save.
            String sql = "Update testquestion set ans_txt = ?, ans_id = ?, qstatus=?, qcolor=?, qtime=? where qno = "
                    + v_CurrentQuestionNo + " and testid=? ";
            // The arguments follow the placeholder order: answer, ids, status, colour, seconds,
            // test id, then the language set when one is selected.
            List<Object> args = new ArrayList<Object>(Arrays.asList(GetResponse, GetIds, v_qstatus, v_qcolor, String.valueOf(time_taken), Y_SystemInfo.v_test_id));
            if (Y_SystemInfo.SelctdLanguage != null && !Y_SystemInfo.SelctdLanguage.isEmpty()) {
                sql = sql + "and qset=? ";
                args.add(Y_SystemInfo.SelctdLanguage);
            }
            Y_SystemInfo.sqLiteDatabase.execSQL(sql, args.toArray());
            // Refreshes the remaining-question label right after the update, so it counts this
            // question's new status.
            getCountQuestion("");
            txtQno.setBackgroundColor(Color.parseColor(v_qcolor));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the screen for one question number. It sets button visibility, runs the offline
     * check, loads the row, applies the freeze check and builds fresh widgets for the answer type,
     * then restores the stored answer and any locks. Each call replaces the widget fields, so the
     * previous question must already be saved.
     */
    public void display_question(int question_no) {
        try {
            GetHideNextPrevbuttons(question_no);
            CheckAirplaneMode();

            // Each question starts scrolled to the top.
            scrollView.scrollTo(0, 0);
            txtQno.setText("Q: " + question_no);
            // The tag lets the grid dialog read back which question is on screen.
            txtQno.setTag(question_no);
            v_CurrentQuestionNo = question_no;
            int v_currQuesNo = question_no;
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.setMargins(0, 10, 0, 20);

            try {
                load_Question(v_currQuesNo);
                txtQno.setBackgroundColor(Color.parseColor(v_QCOLOR));
                // With a subject chosen, the label and v_SelSubListItem follow the question's own
                // subject; under "All Subjects" the label stays unchanged.
                if (v_QUESSUB != null) {
                    if (!v_SelSubListItem.equalsIgnoreCase("All Subjects")) {
                        TxtSubject.setText(v_QUESSUB);
                        v_SelSubListItem = v_QUESSUB;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // FreezeQuestion is refreshed only while this setting is on; otherwise it keeps the
            // value it last had.
            if (Y_SystemInfo.IsActiveFreezeQuestion) {
                CheckTestTopQTable(question_no);
            }

            // Old views are dropped, and the fields below are then pointed at new widgets.
            radio_linear_layout_1.removeAllViews();

            // The instruction image is optional; an empty string or the text "null" means there is
            // none. Images come from constant_data_file.get_bitmap applied to the stored strings.
            if (v_INSTR.isEmpty() == false && !v_INSTR.equalsIgnoreCase("null") && v_INSTR != null) {

                final ImageView imageViewInst = new ImageView(this);
                imageViewInst.setImageBitmap(constant_data_file.get_bitmap(v_INSTR));
                imageViewInst.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                radio_linear_layout_1.addView(imageViewInst);

                // create horizontal line
                final View lineView = new View(S3_OLT.this);
                final LinearLayout.LayoutParams parmsLine = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                lineView.setBackgroundColor(Color.parseColor("#000088"));
                lineView.setLayoutParams(parmsLine);
                lineView.setMinimumHeight(5);
                radio_linear_layout_1.addView(lineView);

            }

            final ImageView imageViewQ = new ImageView(this);
            imageViewQ.setImageBitmap(constant_data_file.get_bitmap(v_Question));
            imageViewQ.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageViewQ.setPadding(10, 10, 10, 10);
            radio_linear_layout_1.addView(imageViewQ);

            // The RadioGroup serves as the container for every answer type; its id and tag are the
            // question number.
            group_1 = new RadioGroup(this);
            group_1.setOrientation(RadioGroup.VERTICAL);
            group_1.setTag(question_no);
            group_1.setId(question_no);
            group_1.setPadding(5, 0, 0, 0);

            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            final LinearLayout.LayoutParams imgParms = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            imgParms.gravity = Gravity.CENTER;
            imgParms.setMargins(10, 20, 10, 10);

            // Options 1 and 2 are always built; options 3 to 5 only when their image string is
            // non-empty and not "null". Each view id equals its option number, so a stored ans_id
            // maps straight back to a button.
            if (RBTN) {
                rbtn1 = true;
                radioButton_1 = new RadioButton(S3_OLT.this);

                radioButton_1.setText(v_OPLBL1);
                radioButton_1.setTextColor(Color.BLACK);

                radioButton_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The buttons sit inside LinearLayouts, and a RadioGroup keeps only its
                        // direct RadioButton children exclusive. ClearAnswer therefore unchecks
                        // all options and checks this one before the immediate save.
                        ClearAnswer("checked", question_no, radioButton_1);
                        SaveAnswer("");
                        loadStatus(v_CurrentQuestionNo);
                    }
                });

                // The id is set after the listener but before the save can run, since SaveAnswer
                // stores this id.
                radioButton_1.setId(1);
                radioButton_1.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                radioButton_1.setLayoutParams(imgParms);

                final ImageView imageViewOps = new ImageView(this);
                imageViewOps.setScaleType(ImageView.ScaleType.FIT_START);
                imageViewOps.setLayoutParams(imgParms);
                imageViewOps.setImageBitmap(constant_data_file.get_bitmap(v_OP1));

                ll.addView(radioButton_1);
                ll.addView(imageViewOps);

                group_1.addView(ll);
                LinearLayout ll1 = new LinearLayout(this);
                ll1.setOrientation(LinearLayout.HORIZONTAL);
                rbtn2 = true;
                radioButton_2 = new RadioButton(S3_OLT.this);
                radioButton_2.setId(2);
                radioButton_2.setText(v_OPLBL2);
                radioButton_2.setTextColor(Color.BLACK);

                radioButton_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClearAnswer("checked", question_no, radioButton_2);
                        SaveAnswer("");
                        loadStatus(v_CurrentQuestionNo);
                    }
                });

                radioButton_2.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                radioButton_2.setLayoutParams(imgParms);

                final ImageView imageViewOps2 = new ImageView(this);
                imageViewOps2.setScaleType(ImageView.ScaleType.FIT_START);
                imageViewOps2.setLayoutParams(imgParms);
                imageViewOps2.setImageBitmap(constant_data_file.get_bitmap(v_OP2));

                ll1.addView(radioButton_2);
                ll1.addView(imageViewOps2);

                group_1.addView(ll1);

                if (!v_OP3.isEmpty() && !v_OP3.equalsIgnoreCase("null") && v_OP3 != null) {
                    LinearLayout ll2 = new LinearLayout(this);
                    ll2.setOrientation(LinearLayout.HORIZONTAL);
                    rbtn3 = true;
                    radioButton_3 = new RadioButton(S3_OLT.this);
                    radioButton_3.setId(3);
                    radioButton_3.setText(v_OPLBL3);
                    radioButton_3.setTextColor(Color.BLACK);

                    radioButton_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClearAnswer("checked", question_no, radioButton_3);
                            SaveAnswer("");
                            loadStatus(v_CurrentQuestionNo);
                        }
                    });

                    radioButton_3.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                    radioButton_3.setLayoutParams(imgParms);

                    final ImageView imageViewOps3 = new ImageView(this);
                    imageViewOps3.setScaleType(ImageView.ScaleType.FIT_START);
                    imageViewOps3.setLayoutParams(imgParms);
                    imageViewOps3.setImageBitmap(constant_data_file.get_bitmap(v_OP3));

                    ll2.addView(radioButton_3);
                    ll2.addView(imageViewOps3);

                    group_1.addView(ll2);
                }

                if (!v_OP4.isEmpty() && !v_OP4.equalsIgnoreCase("null") && v_OP4 != null) {
                    LinearLayout ll3 = new LinearLayout(this);
                    ll3.setOrientation(LinearLayout.HORIZONTAL);
                    rbtn4 = true;
                    radioButton_4 = new RadioButton(S3_OLT.this);
                    radioButton_4.setId(4);
                    radioButton_4.setText(v_OPLBL4);
                    radioButton_4.setTextColor(Color.BLACK);

                    radioButton_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClearAnswer("checked", question_no, radioButton_4);
                            SaveAnswer("");
                            loadStatus(v_CurrentQuestionNo);
                        }
                    });

                    radioButton_4.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                    radioButton_4.setLayoutParams(imgParms);

                    final ImageView imageViewOps4 = new ImageView(this);
                    imageViewOps4.setScaleType(ImageView.ScaleType.FIT_START);
                    imageViewOps4.setLayoutParams(imgParms);
                    imageViewOps4.setImageBitmap(constant_data_file.get_bitmap(v_OP4));

                    ll3.addView(radioButton_4);
                    ll3.addView(imageViewOps4);

                    group_1.addView(ll3);
                }

                if (!v_OP5.isEmpty() && !v_OP5.equalsIgnoreCase("null") && v_OP5 != null) {
                    LinearLayout ll4 = new LinearLayout(this);
                    ll4.setOrientation(LinearLayout.HORIZONTAL);
                    rbtn5 = true;
                    radioButton_5 = new RadioButton(S3_OLT.this);
                    radioButton_5.setId(5);
                    radioButton_5.setText(v_OPLBL5);
                    radioButton_5.setTextColor(Color.BLACK);

                    radioButton_5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClearAnswer("checked", question_no, radioButton_5);
                            SaveAnswer("");
                            loadStatus(v_CurrentQuestionNo);
                        }
                    });

                    radioButton_5.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                    radioButton_5.setLayoutParams(imgParms);

                    final ImageView imageViewOps5 = new ImageView(this);
                    imageViewOps5.setScaleType(ImageView.ScaleType.FIT_START);
                    imageViewOps5.setLayoutParams(imgParms);
                    imageViewOps5.setImageBitmap(constant_data_file.get_bitmap(v_OP5));

                    ll4.addView(radioButton_5);
                    ll4.addView(imageViewOps5);

                    group_1.addView(ll4);
                }
                // The group is added once, after all options are in it.
                radio_linear_layout_1.addView(group_1);
            } else if (CHKBOX) {
                // Reset so that check boxes left from an earlier question are not read as part of
                // this one.
                chkBox_3 = null;
                chkBox_4 = null;
                chkBox_5 = null;
                chk1 = true;
                chkBox_1 = new CheckBox(S3_OLT.this);
                chkBox_1.setText(v_OPLBL1);
                chkBox_1.setTextColor(Color.BLACK);
                chkBox_1.setBackgroundColor(Color.WHITE);
                // Each toggle saves at once, so the stored ids and letters always match the boxes
                // on screen.
                chkBox_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SaveAnswer("");
                        loadStatus(v_CurrentQuestionNo);
                    }
                });

                chkBox_1.setId(1);
                chkBox_1.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                chkBox_1.setLayoutParams(imgParms);

                final ImageView imageViewOpsCh = new ImageView(this);
                imageViewOpsCh.setScaleType(ImageView.ScaleType.FIT_START);
                imageViewOpsCh.setLayoutParams(imgParms);
                imageViewOpsCh.setImageBitmap(constant_data_file.get_bitmap(v_OP1));

                ll.addView(chkBox_1);
                ll.addView(imageViewOpsCh);

                group_1.addView(ll);
                LinearLayout ll1 = new LinearLayout(this);
                ll1.setOrientation(LinearLayout.HORIZONTAL);
                chk2 = true;
                chkBox_2 = new CheckBox(S3_OLT.this);
                chkBox_2.setId(2);
                chkBox_2.setText(v_OPLBL2);
                chkBox_2.setTextColor(Color.BLACK);
                chkBox_2.setBackgroundColor(Color.WHITE);
                chkBox_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SaveAnswer("");
                        loadStatus(v_CurrentQuestionNo);
                    }
                });
                chkBox_2.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                chkBox_2.setLayoutParams(imgParms);

                final ImageView imageViewOpsCh2 = new ImageView(this);
                imageViewOpsCh2.setScaleType(ImageView.ScaleType.FIT_START);
                imageViewOpsCh2.setLayoutParams(imgParms);
                imageViewOpsCh2.setImageBitmap(constant_data_file.get_bitmap(v_OP2));

                ll1.addView(chkBox_2);
                ll1.addView(imageViewOpsCh2);

                group_1.addView(ll1);
                if (!v_OP3.isEmpty() && !v_OP3.equalsIgnoreCase("null") && v_OP3 != null) {
                    LinearLayout ll2 = new LinearLayout(this);
                    ll2.setOrientation(LinearLayout.HORIZONTAL);
                    chk3 = true;
                    chkBox_3 = new CheckBox(S3_OLT.this);
                    chkBox_3.setId(3);
                    chkBox_3.setText(v_OPLBL3);
                    chkBox_3.setTextColor(Color.BLACK);
                    chkBox_3.setBackgroundColor(Color.WHITE);
                    chkBox_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SaveAnswer("");
                            loadStatus(v_CurrentQuestionNo);
                        }
                    });
                    chkBox_3.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                    chkBox_3.setLayoutParams(imgParms);

                    final ImageView imageViewOpsCh3 = new ImageView(this);
                    imageViewOpsCh3.setScaleType(ImageView.ScaleType.FIT_START);
                    imageViewOpsCh3.setLayoutParams(imgParms);
                    imageViewOpsCh3.setImageBitmap(constant_data_file.get_bitmap(v_OP3));

                    ll2.addView(chkBox_3);
                    ll2.addView(imageViewOpsCh3);

                    group_1.addView(ll2);
                }

                if (!v_OP4.isEmpty() && !v_OP4.equalsIgnoreCase("null") && v_OP4 != null) {
                    LinearLayout ll3 = new LinearLayout(this);
                    ll3.setOrientation(LinearLayout.HORIZONTAL);
                    chk4 = true;
                    chkBox_4 = new CheckBox(S3_OLT.this);
                    chkBox_4.setId(4);
                    chkBox_4.setText(v_OPLBL4);
                    chkBox_4.setTextColor(Color.BLACK);
                    chkBox_4.setBackgroundColor(Color.WHITE);
                    chkBox_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SaveAnswer("");
                            loadStatus(v_CurrentQuestionNo);
                        }
                    });
                    chkBox_4.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                    chkBox_4.setLayoutParams(imgParms);

                    final ImageView imageViewOpsCh4 = new ImageView(this);
                    imageViewOpsCh4.setScaleType(ImageView.ScaleType.FIT_START);
                    imageViewOpsCh4.setLayoutParams(imgParms);
                    imageViewOpsCh4.setImageBitmap(constant_data_file.get_bitmap(v_OP4));

                    ll3.addView(chkBox_4);
                    ll3.addView(imageViewOpsCh4);

                    group_1.addView(ll3);
                }

                if (!v_OP5.isEmpty() && !v_OP5.equalsIgnoreCase("null") && v_OP5 != null) {
                    LinearLayout ll4 = new LinearLayout(this);
                    ll4.setOrientation(LinearLayout.HORIZONTAL);
                    chk5 = true;
                    chkBox_5 = new CheckBox(S3_OLT.this);
                    chkBox_5.setId(5);
                    chkBox_5.setText(v_OPLBL5);
                    chkBox_5.setTextColor(Color.BLACK);
                    chkBox_5.setBackgroundColor(Color.WHITE);
                    chkBox_5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SaveAnswer("");
                            loadStatus(v_CurrentQuestionNo);
                        }
                    });
                    chkBox_5.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                    chkBox_5.setLayoutParams(imgParms);

                    final ImageView imageViewOpsCh5 = new ImageView(this);
                    imageViewOpsCh5.setScaleType(ImageView.ScaleType.FIT_START);
                    imageViewOpsCh5.setLayoutParams(imgParms);
                    imageViewOpsCh5.setImageBitmap(constant_data_file.get_bitmap(v_OP5));

                    ll4.addView(chkBox_5);
                    ll4.addView(imageViewOpsCh5);

                    group_1.addView(ll4);
                }
                radio_linear_layout_1.addView(group_1);
            } else if (TXTBOX) {

                Qno_txtRsp = new EditText(this);
                ll = new LinearLayout(this);
                ll.setOrientation(LinearLayout.HORIZONTAL);

                Qno_txtRsp.setLayoutParams(imgParms);
                Qno_txtRsp.setPadding(20, 10, 0, 5);
                Qno_txtRsp.setClickable(true);
                Qno_txtRsp.setEms(10);
                Qno_txtRsp.setBackgroundResource(R.drawable.edittext_bg);
                // The keyboard shows a Done action and no full-screen extract editor.
                Qno_txtRsp.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                Qno_txtRsp.setTextColor(Color.BLACK);
                Qno_txtRsp.setText("");
                Qno_txtRsp.setVisibility(View.VISIBLE);

                // Input rules follow BLKTYP: "1" allows signed whole numbers up to 10 characters,
                // "30" forces upper-case text with no length limit, and any other value, such as
                // "11", gets the character filter below.
                if (Y_SystemInfo.v_BlkTyp.equalsIgnoreCase("1")) {
                    Qno_txtRsp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED); // Signed numbers
                    Qno_txtRsp.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                } else if (Y_SystemInfo.v_BlkTyp.equalsIgnoreCase("30")) {
                    Qno_txtRsp.setInputType(InputType.TYPE_CLASS_TEXT); // Upper-case text
                    Qno_txtRsp.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                } else {
                    Qno_txtRsp.setRawInputType(InputType.TYPE_CLASS_TEXT);
                    // The next setFilters replaces this array, so in this branch only the
                    // character filter applies.
                    Qno_txtRsp.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    // Accept only digits, '.', '/' and '-'
                    Qno_txtRsp.setFilters(new InputFilter[]{new InputFilter() {
                        // Returning "" drops the insertion and returning null keeps it. When any
                        // inserted character is not allowed, occurrences of the whole inserted
                        // text are removed from the box, which is reset with the cursor at the
                        // end; typing "a" after "12" leaves "12".
                        public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                            if (end > start) {
                                char[] acceptedChars = new char[]{'0', '1', '2', '3', '4', '5',
                                        '6', '7', '8', '9', '.', '/', '-'};
                                for (int index = start; index < end; index++) {
                                    if (!new String(acceptedChars).contains(String.valueOf(src.charAt(index)))) {
                                        String strInput = Qno_txtRsp.getText().toString();
                                        if (strInput.contains("/") || strInput.contains(".")) {
                                            strInput = strInput.replace(src.toString(), "");
                                        } else {
                                            strInput = strInput.replace(src.toString(), "");
                                        }
                                        Qno_txtRsp.setText(strInput);
                                        Qno_txtRsp.setSelection(Qno_txtRsp.getText().length());
                                        return "";
                                    }
                                }
                            }
                            return null;
                        }
                    }});
                }

                ll.addView(Qno_txtRsp);

                // The hint is added above the box for block types "1" and "11".
                if (Y_SystemInfo.v_BlkTyp.equalsIgnoreCase("1") || Y_SystemInfo.v_BlkTyp.equalsIgnoreCase("11")) {
                    group_1.addView(HintTxtView("Numeric Inputs Only"));
                }

                group_1.addView(ll);
                radio_linear_layout_1.addView(group_1);
            } else if (MATRIX) {
                // matTxtCnt comes from MATROW through setOptionsCntrol. editTextList is emptied
                // before MatrixLayout adds the new cells, so list order equals row order.
                if (matTxtCnt > 0) {
                    LinearLayout mLayout = new LinearLayout(this);
                    LinearLayout.LayoutParams mParms = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    mParms.gravity = Gravity.LEFT;
                    mParms.setMargins(5, 10, 0, 10);
                    editTextList.clear();
                    mLayout.setLayoutParams(mParms);
                    mLayout.setOrientation(LinearLayout.VERTICAL);
                    // The hint names the letters the cell filter and the navigation check accept.
                    mLayout.addView(HintTxtView("Input your Answer using P Q R S..."));
                    mLayout.addView(MatrixLayout(matTxtCnt));
                    group_1.addView(mLayout);
                    radio_linear_layout_1.addView(group_1);
                }
            } else if (IMGUPLOAD) {
                // A new button is made for every image question, so SaveAnswer's visibility test
                // always refers to the question on screen.
                btnSelectImage = new Button(this);
                btnSelectImage.setText("Get Image");
                btnSelectImage.setSingleLine(true);

                txtNote = new TextView(this);
                txtNote.setTextSize(18.0f);
                txtNote.setText(Html.fromHtml("<font color=\"red\">Write your answer on paper and submit as Image.</font>" + "<br>"
                        + "File format should be JPG or PNG.<br>"
                        + "File Size should not more than 5 MB."), TextView.BufferType.SPANNABLE);

                // In ESCORE mode the button is hidden and the method returns early, which also
                // skips the restore of a stored answer further down.
                if (Y_SystemInfo.v_getESCORETST != null && !Y_SystemInfo.v_getESCORETST.isEmpty() && !Y_SystemInfo.v_getESCORETST.equalsIgnoreCase("")) {
                    if (Y_SystemInfo.v_getESCORETST.equalsIgnoreCase("ESCORE")) {
                        txtNote.setText(Html.fromHtml("<font color=\"red\">Write your answer on paper and create a single PDF<br>" + "for all answers to be uploaded at the end of the test.</font>"), TextView.BufferType.SPANNABLE);
                        btnSelectImage.setVisibility(View.GONE);

                        View lineView = new View(this);
                        LinearLayout.LayoutParams llViewParms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                5);
                        lineView.setLayoutParams(llViewParms);
                        lineView.setBackgroundColor(context.getResources().getColor(R.color.BGR_ACTIONBARLINE));

                        LinearLayout mLayout = new LinearLayout(this);
                        mLayout.setOrientation(LinearLayout.VERTICAL);

                        mLayout.addView(txtNote);
                        group_1.addView(lineView);
                        group_1.addView(mLayout);

                        radio_linear_layout_1.addView(group_1);

                        return;
                    }
                }

                btnSelectImage.setVisibility(View.VISIBLE);

                // The button is 280 wide on API 30 and up and 250 below, the same widths as the
                // offline alert buttons.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    btnSelectImage.setLayoutParams(new LinearLayout.LayoutParams(280, LinearLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    btnSelectImage.setLayoutParams(new LinearLayout.LayoutParams(250, LinearLayout.LayoutParams.WRAP_CONTENT));
                }

                btnSelectImage.setBackgroundColor(context.getResources().getColor(R.color.BTN_BGRCOLOR));
                btnSelectImage.setTextColor(context.getResources().getColor(R.color.BTN_TXTCOLOR));
                btnSelectImage.setAllCaps(false);

                LinearLayout mLayout = new LinearLayout(this);
                mLayout.setOrientation(LinearLayout.VERTICAL);
                mLayout.addView(btnSelectImage);

                LinearLayout titleLayout = new LinearLayout(this);
                titleLayout.setOrientation(LinearLayout.VERTICAL);
                titleLayout.addView(txtNote);

                btnSelectImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The storage permission is requested and the chooser opened together; the
                        // chooser does not wait for the permission answer.
                        handlePermission();
                        SelectImage("IMG");
                    }
                });

                group_1.addView(mLayout);
                group_1.addView(titleLayout);
                radio_linear_layout_1.addView(group_1);
            } else if (PDFUPLOAD) {
                // Shows only a note; for this type no file is picked or saved per question.
                txtNote = new TextView(this);
                txtNote.setTextSize(18.0f);
                txtNote.setText(Html.fromHtml("<font color=\"red\">Answer of this question will be uploaded as a PDF.<br>" +
                        "Write your answer on paper and create a single PDF<br>" + "for these type of questions to be uploaded at the end of the test.</font>"), TextView.BufferType.SPANNABLE);

                if (Y_SystemInfo.v_getESCORETST != null && !Y_SystemInfo.v_getESCORETST.isEmpty() && !Y_SystemInfo.v_getESCORETST.equalsIgnoreCase("")) {
                    if (Y_SystemInfo.v_getESCORETST.equalsIgnoreCase("ESCORE")) {
                        View lineView = new View(this);
                        LinearLayout.LayoutParams llViewParms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                5);
                        lineView.setLayoutParams(llViewParms);
                        lineView.setBackgroundColor(context.getResources().getColor(R.color.BGR_ACTIONBARLINE));

                        LinearLayout mLayout = new LinearLayout(this);
                        mLayout.setOrientation(LinearLayout.VERTICAL);

                        mLayout.addView(txtNote);
                        group_1.addView(lineView);
                        group_1.addView(mLayout);

                        radio_linear_layout_1.addView(group_1);

                        return;
                    }
                }
                // Outside ESCORE mode the same line and note are shown.
                View lineView = new View(this);
                LinearLayout.LayoutParams llViewParms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        5);
                lineView.setLayoutParams(llViewParms);
                lineView.setBackgroundColor(context.getResources().getColor(R.color.BGR_ACTIONBARLINE));

                LinearLayout mLayout = new LinearLayout(this);
                mLayout.setOrientation(LinearLayout.VERTICAL);

                mLayout.addView(txtNote);
                group_1.addView(lineView);
                group_1.addView(mLayout);

                radio_linear_layout_1.addView(group_1);
            } else if (SUBJECTIVE_TXTBOX) {
                // A multi-line box of at least 10 lines. Long clicks are disabled, which removes
                // the long-press selection and paste menu.
                Qno_Subject_txtRsp = new EditText(this);

                final LinearLayout.LayoutParams qrsLL = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                qrsLL.gravity = Gravity.LEFT | Gravity.TOP;
                qrsLL.setMargins(10, 30, 10, 10);
                ll = new LinearLayout(this);
                ll.setOrientation(LinearLayout.HORIZONTAL);

                Qno_Subject_txtRsp.setLayoutParams(qrsLL);
                Qno_Subject_txtRsp.setPadding(20, 10, 0, 5);
                Qno_Subject_txtRsp.setClickable(true);
                Qno_Subject_txtRsp.setEms(26);
                Qno_Subject_txtRsp.setGravity(Gravity.NO_GRAVITY);
                Qno_Subject_txtRsp.setSelection(0);
                Qno_Subject_txtRsp.setBackgroundResource(R.drawable.edittext_bg);
                // No full-screen extract editor, and Enter inserts a new line instead of running
                // an editor action.
                Qno_Subject_txtRsp.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                Qno_Subject_txtRsp.setTextColor(Color.BLACK);
                Qno_Subject_txtRsp.setText("");
                Qno_Subject_txtRsp.setVisibility(View.VISIBLE);

                Qno_Subject_txtRsp.setRawInputType(InputType.TYPE_CLASS_TEXT);
                Qno_Subject_txtRsp.setMinLines(10);
                Qno_Subject_txtRsp.setLongClickable(false);

                ll.addView(Qno_Subject_txtRsp);

                group_1.addView(ll);
                radio_linear_layout_1.addView(group_1);
            } else if (HTML_TXTBOX) {
                // Built the same way as the subjective box, and saved as typed text.
                Qno_Html_txtRsp = new EditText(this);

                final LinearLayout.LayoutParams qrsLL = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                qrsLL.gravity = Gravity.LEFT | Gravity.TOP;
                qrsLL.setMargins(10, 30, 10, 10);
                ll = new LinearLayout(this);
                ll.setOrientation(LinearLayout.HORIZONTAL);

                Qno_Html_txtRsp.setLayoutParams(qrsLL);
                Qno_Html_txtRsp.setPadding(20, 10, 0, 5);
                Qno_Html_txtRsp.setClickable(true);
                Qno_Html_txtRsp.setEms(26);
                Qno_Html_txtRsp.setGravity(Gravity.NO_GRAVITY);
                Qno_Html_txtRsp.setSelection(0);
                Qno_Html_txtRsp.setBackgroundResource(R.drawable.edittext_bg);
                Qno_Html_txtRsp.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                Qno_Html_txtRsp.setTextColor(Color.BLACK);
                Qno_Html_txtRsp.setText("");
                Qno_Html_txtRsp.setVisibility(View.VISIBLE);

                Qno_Html_txtRsp.setRawInputType(InputType.TYPE_CLASS_TEXT);
                Qno_Html_txtRsp.setMinLines(10);
                Qno_Html_txtRsp.setLongClickable(false);

                ll.addView(Qno_Html_txtRsp);

                group_1.addView(ll);
                radio_linear_layout_1.addView(group_1);
            }
            // A stored ans_id of "0" skips restoring any selection and goes to the else branch,
            // which applies only the freeze-question lock to unanswered questions.
            try {
                if (!v_OPTID.equalsIgnoreCase("0")) {
                    if (RBTN) {
                        if (v_OPTID.equalsIgnoreCase("1")) {
                            radioButton_1.setChecked(true);
                        } else if (v_OPTID.equalsIgnoreCase("2")) {
                            radioButton_2.setChecked(true);
                        } else if (v_OPTID.equalsIgnoreCase("3")) {
                            radioButton_3.setChecked(true);
                        } else if (v_OPTID.equalsIgnoreCase("4")) {
                            radioButton_4.setChecked(true);
                        } else if (v_OPTID.equalsIgnoreCase("5")) {
                            radioButton_5.setChecked(true);
                        }

                        // Freeze response locks a question that already has an answer. Otherwise
                        // FreezeQuestion, set by CheckTestTopQTable, locks it when it has no
                        // answer, so in a group that has reached its count only the answered
                        // questions stay editable.
                        if (Y_SystemInfo.IsActiveFreezeResponse) {
                            if (v_OPTXT != null && !v_OPTXT.isEmpty() && !v_OPTXT.equalsIgnoreCase("")) {
                                radioButton_1.setEnabled(false);
                                radioButton_1.setTextColor(Color.GRAY);
                                radioButton_2.setEnabled(false);
                                radioButton_2.setTextColor(Color.GRAY);

                                radioButton_3.setEnabled(false);
                                radioButton_3.setTextColor(Color.GRAY);

                                radioButton_4.setEnabled(false);
                                radioButton_4.setTextColor(Color.GRAY);

                                if (radioButton_5 != null) {
                                    radioButton_5.setEnabled(false);
                                    radioButton_5.setTextColor(Color.GRAY);
                                }
                            }
                        } else if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                radioButton_1.setEnabled(false);
                                radioButton_1.setTextColor(Color.GRAY);

                                radioButton_2.setEnabled(false);
                                radioButton_2.setTextColor(Color.GRAY);

                                radioButton_3.setEnabled(false);
                                radioButton_3.setTextColor(Color.GRAY);

                                radioButton_4.setEnabled(false);
                                radioButton_4.setTextColor(Color.GRAY);

                                if (radioButton_5 != null) {
                                    radioButton_5.setEnabled(false);
                                    radioButton_5.setTextColor(Color.GRAY);
                                }
                            }
                        }
                    } else if (CHKBOX) {
                        // Each digit in the stored ids checks its box, so ids "13" check boxes 1
                        // and 3.
                        if (v_OPTID.contains("1")) {
                            chkBox_1.setChecked(true);
                        }
                        if (v_OPTID.contains("2")) {
                            chkBox_2.setChecked(true);
                        }
                        if (v_OPTID.contains("3")) {
                            chkBox_3.setChecked(true);
                        }
                        if (v_OPTID.contains("4")) {
                            chkBox_4.setChecked(true);
                        }
                        if (v_OPTID.contains("5")) {
                            chkBox_5.setChecked(true);
                        }
                        if (Y_SystemInfo.IsActiveFreezeResponse) {
                            if (v_OPTXT != null && !v_OPTXT.isEmpty() && !v_OPTXT.equalsIgnoreCase("")) {
                                chkBox_1.setEnabled(false);
                                chkBox_1.setTextColor(Color.GRAY);

                                if (chkBox_2 != null) {
                                    chkBox_2.setEnabled(false);
                                    chkBox_2.setTextColor(Color.GRAY);
                                }
                                if (chkBox_3 != null) {
                                    chkBox_3.setEnabled(false);
                                    chkBox_3.setTextColor(Color.GRAY);
                                }
                                if (chkBox_4 != null) {
                                    chkBox_4.setEnabled(false);
                                    chkBox_4.setTextColor(Color.GRAY);
                                }
                                if (chkBox_5 != null) {
                                    chkBox_5.setEnabled(false);
                                    chkBox_5.setTextColor(Color.GRAY);
                                }
                            }
                        } else if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                chkBox_1.setEnabled(false);
                                chkBox_1.setTextColor(Color.GRAY);

                                if (chkBox_2 != null) {
                                    chkBox_2.setEnabled(false);
                                    chkBox_2.setTextColor(Color.GRAY);
                                }
                                if (chkBox_3 != null) {
                                    chkBox_3.setEnabled(false);
                                    chkBox_3.setTextColor(Color.GRAY);
                                }
                                if (chkBox_4 != null) {
                                    chkBox_4.setEnabled(false);
                                    chkBox_4.setTextColor(Color.GRAY);
                                }
                                if (chkBox_5 != null) {
                                    chkBox_5.setEnabled(false);
                                    chkBox_5.setTextColor(Color.GRAY);
                                }
                            }
                        }
                    } else if (TXTBOX) {
                        // The stored text refills the box; with FreezeQuestion set, an empty box
                        // is disabled.
                        Qno_txtRsp.setText(v_OPTXT);
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                Qno_txtRsp.setEnabled(false);
                            }
                        }
                    } else if (MATRIX) {
                        // Tokens fill the cells in editTextList order, and "X" is shown as an
                        // empty cell; "P-X-QR" fills "P", "" and "QR".
                        String s1 = v_OPTXT;
                        String[] sTxt = s1.split("-");
                        if (sTxt.length > 0) {
                            int idx = 0;
                            for (EditText ed : editTextList) {
                                ed.setText(sTxt[idx].toString().equalsIgnoreCase("X") ? "" : sTxt[idx]);
                                idx = idx + 1;
                            }
                        } else {
                            for (EditText ed : editTextList) {
                                ed.setText("");
                            }
                        }

                        // Locks only when the stored value contains a letter from P to W, the same
                        // rule SaveAnswer uses.
                        if (Y_SystemInfo.IsActiveFreezeResponse) {
                            int idx = 0;
                            idx = editTextList.size();
                            if (idx > 0) {
                                if (s1 != null && !s1.isEmpty() && !s1.equalsIgnoreCase("")) {
                                    if (s1.contains("P") || s1.contains("Q") || s1.contains("R") || s1.contains("S")
                                            || s1.contains("T") || s1.contains("U") || s1.contains("V")
                                            || s1.contains("W")) {
                                        for (EditText ed : editTextList) {
                                            ed.setEnabled(false);
                                            ed.setBackgroundColor(Color.GRAY);
                                        }
                                    }
                                }
                            }
                        } else if (Y_SystemInfo.FreezeQuestion) {
                            if (s1 == null || s1.isEmpty() || s1.equalsIgnoreCase("")) {
                                for (EditText ed : editTextList) {
                                    ed.setEnabled(false);
                                    ed.setBackgroundColor(Color.GRAY);
                                }
                            }
                        }
                    } else if (SUBJECTIVE_TXTBOX) {
                        Qno_Subject_txtRsp.setText(v_OPTXT);
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                Qno_Subject_txtRsp.setEnabled(false);
                            }
                        }
                    } else if (HTML_TXTBOX) {
                        Qno_Html_txtRsp.setText(v_OPTXT);
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                Qno_Html_txtRsp.setEnabled(false);
                            }
                        }
                    } else if (IMGUPLOAD) {
                        // Reloads the stored base64 image into v_base64_img and marks the button
                        // "Image Saved", so the next SaveAnswer keeps the image instead of saving
                        // an empty answer.
                        v_base64_img = "";
                        if (v_OPTXT != null && !v_OPTXT.isEmpty() && !v_OPTXT.equalsIgnoreCase("")) {
                            btnSelectImage.setText("Image Saved");
                            btnSelectImage.setSingleLine(true);
                            btnSelectImage.setBackgroundColor(context.getResources().getColor(R.color.RF_CONTENT_OPEN));
                            v_base64_img = v_OPTXT;
                        }
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                btnSelectImage.setEnabled(false);
                            }
                        }
                    } else if (PDFUPLOAD) {
                        v_base64_img = "";
                    }
                } else {
                    // No stored selection: only the lock for questions without an answer applies.
                    if (RBTN) {
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                radioButton_1.setEnabled(false);
                                radioButton_1.setTextColor(Color.GRAY);

                                radioButton_2.setEnabled(false);
                                radioButton_2.setTextColor(Color.GRAY);

                                radioButton_3.setEnabled(false);
                                radioButton_3.setTextColor(Color.GRAY);

                                radioButton_4.setEnabled(false);
                                radioButton_4.setTextColor(Color.GRAY);

                                if (radioButton_5 != null) {
                                    radioButton_5.setEnabled(false);
                                    radioButton_5.setTextColor(Color.GRAY);
                                }
                            }
                        }
                    } else if (CHKBOX) {
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                chkBox_1.setEnabled(false);
                                chkBox_1.setTextColor(Color.GRAY);

                                if (chkBox_2 != null) {
                                    chkBox_2.setEnabled(false);
                                    chkBox_2.setTextColor(Color.GRAY);
                                }
                                if (chkBox_3 != null) {
                                    chkBox_3.setEnabled(false);
                                    chkBox_3.setTextColor(Color.GRAY);
                                }
                                if (chkBox_4 != null) {
                                    chkBox_4.setEnabled(false);
                                    chkBox_4.setTextColor(Color.GRAY);
                                }
                                if (chkBox_5 != null) {
                                    chkBox_5.setEnabled(false);
                                    chkBox_5.setTextColor(Color.GRAY);
                                }
                            }
                        }
                    } else if (TXTBOX) {
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                Qno_txtRsp.setEnabled(false);
                            }
                        }
                    } else if (MATRIX) {
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                for (EditText ed : editTextList) {
                                    ed.setEnabled(false);
                                    ed.setBackgroundColor(Color.GRAY);
                                }
                            }
                        }
                    } else if (SUBJECTIVE_TXTBOX) {
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                Qno_Subject_txtRsp.setEnabled(false);
                            }
                        }
                    } else if (HTML_TXTBOX) {
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                Qno_Html_txtRsp.setEnabled(false);
                            }
                        }
                    } else if (IMGUPLOAD) {
                        v_base64_img = "";
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                btnSelectImage.setEnabled(false);
                            }
                        }
                    } else if (PDFUPLOAD) {
                        v_base64_img = "";
                    }
                }
            } catch (Exception ex) {
                // The catch runs a near copy of the restore and lock logic; a change to one must
                // be made in the other as well.
                if (!v_OPTID.equalsIgnoreCase("0")) {
                    if (RBTN) {
                        if (v_OPTID.equalsIgnoreCase("1")) {
                            radioButton_1.setChecked(true);
                        } else if (v_OPTID.equalsIgnoreCase("2")) {
                            radioButton_2.setChecked(true);
                        } else if (v_OPTID.equalsIgnoreCase("3")) {
                            radioButton_3.setChecked(true);
                        } else if (v_OPTID.equalsIgnoreCase("4")) {
                            radioButton_4.setChecked(true);
                        } else if (v_OPTID.equalsIgnoreCase("5")) {
                            radioButton_5.setChecked(true);
                        }
                        if (Y_SystemInfo.IsActiveFreezeResponse) {
                            if (v_OPTXT != null && !v_OPTXT.isEmpty() && !v_OPTXT.equalsIgnoreCase("")) {
                                radioButton_1.setEnabled(false);
                                radioButton_1.setTextColor(Color.GRAY);

                                radioButton_2.setEnabled(false);
                                radioButton_2.setTextColor(Color.GRAY);

                                radioButton_3.setEnabled(false);
                                radioButton_3.setTextColor(Color.GRAY);

                                radioButton_4.setEnabled(false);
                                radioButton_4.setTextColor(Color.GRAY);

                                if (radioButton_5 != null) {
                                    radioButton_5.setEnabled(false);
                                    radioButton_5.setTextColor(Color.GRAY);
                                }
                            }
                        } else if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                radioButton_1.setEnabled(false);
                                radioButton_1.setTextColor(Color.GRAY);

                                radioButton_2.setEnabled(false);
                                radioButton_2.setTextColor(Color.GRAY);

                                radioButton_3.setEnabled(false);
                                radioButton_3.setTextColor(Color.GRAY);

                                radioButton_4.setEnabled(false);
                                radioButton_4.setTextColor(Color.GRAY);

                                if (radioButton_5 != null) {
                                    radioButton_5.setEnabled(false);
                                    radioButton_5.setTextColor(Color.GRAY);
                                }
                            }
                        }
                    } else if (CHKBOX) {
                        if (v_OPTID.contains("1")) {
                            chkBox_1.setChecked(true);
                        }
                        if (v_OPTID.contains("2")) {
                            chkBox_2.setChecked(true);
                        }
                        if (v_OPTID.contains("3")) {
                            chkBox_3.setChecked(true);
                        }
                        if (v_OPTID.contains("4")) {
                            chkBox_4.setChecked(true);
                        }
                        if (v_OPTID.contains("5")) {
                            chkBox_5.setChecked(true);
                        }
                        if (Y_SystemInfo.IsActiveFreezeResponse) {
                            if (v_OPTXT != null && !v_OPTXT.isEmpty() && !v_OPTXT.equalsIgnoreCase("")) {
                                chkBox_1.setEnabled(false);
                                chkBox_1.setTextColor(Color.GRAY);

                                if (chkBox_2 != null) {
                                    chkBox_2.setEnabled(false);
                                    chkBox_2.setTextColor(Color.GRAY);
                                }
                                if (chkBox_3 != null) {
                                    chkBox_3.setEnabled(false);
                                    chkBox_3.setTextColor(Color.GRAY);
                                }
                                if (chkBox_4 != null) {
                                    chkBox_4.setEnabled(false);
                                    chkBox_4.setTextColor(Color.GRAY);
                                }
                                if (chkBox_5 != null) {
                                    chkBox_5.setEnabled(false);
                                    chkBox_5.setTextColor(Color.GRAY);
                                }
                            }
                        } else if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                chkBox_1.setEnabled(false);
                                chkBox_1.setTextColor(Color.GRAY);

                                if (chkBox_2 != null) {
                                    chkBox_2.setEnabled(false);
                                    chkBox_2.setTextColor(Color.GRAY);
                                }
                                if (chkBox_3 != null) {
                                    chkBox_3.setEnabled(false);
                                    chkBox_3.setTextColor(Color.GRAY);
                                }
                                if (chkBox_4 != null) {
                                    chkBox_4.setEnabled(false);
                                    chkBox_4.setTextColor(Color.GRAY);
                                }
                                if (chkBox_5 != null) {
                                    chkBox_5.setEnabled(false);
                                    chkBox_5.setTextColor(Color.GRAY);
                                }
                            }
                        }
                    } else if (TXTBOX) {
                        Qno_txtRsp.setText(v_OPTXT);
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                Qno_txtRsp.setEnabled(false);
                            }
                        }
                    } else if (MATRIX) {
                        String s1 = v_OPTXT;
                        String[] sTxt = s1.split("-");
                        if (sTxt.length > 0) {
                            int idx = 0;
                            for (EditText ed : editTextList) {
                                ed.setText(sTxt[idx].toString().equalsIgnoreCase("X") ? "" : sTxt[idx]);
                                idx = idx + 1;
                            }
                        } else {
                            for (EditText ed : editTextList) {
                                ed.setText("");
                            }
                        }
                        if (Y_SystemInfo.IsActiveFreezeResponse) {
                            if (s1 != null && !s1.isEmpty() && !s1.equalsIgnoreCase("")) {
                                if (s1.contains("P") || s1.contains("Q") || s1.contains("R") || s1.contains("S")
                                        || s1.contains("T") || s1.contains("U") || s1.contains("V")
                                        || s1.contains("W")) {
                                    for (EditText ed : editTextList) {
                                        ed.setEnabled(false);
                                        ed.setBackgroundColor(Color.GRAY);
                                    }
                                }
                            }
                        } else if (Y_SystemInfo.FreezeQuestion) {
                            if (s1 == null || s1.isEmpty() || s1.equalsIgnoreCase("")) {
                                for (EditText ed : editTextList) {
                                    ed.setEnabled(false);
                                    ed.setBackgroundColor(Color.GRAY);
                                }
                            }
                        }
                    } else if (SUBJECTIVE_TXTBOX) {
                        Qno_Subject_txtRsp.setText(v_OPTXT);
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                Qno_Subject_txtRsp.setEnabled(false);
                            }
                        }
                    } else if (HTML_TXTBOX) {
                        Qno_Html_txtRsp.setText(v_OPTXT);
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                Qno_Html_txtRsp.setEnabled(false);
                            }
                        }
                    } else if (IMGUPLOAD) {
                        v_base64_img = "";
                        if (v_OPTXT != null && !v_OPTXT.isEmpty() && !v_OPTXT.equalsIgnoreCase("")) {
                            btnSelectImage.setText("Image Saved");
                            btnSelectImage.setSingleLine(true);
                            btnSelectImage.setBackgroundColor(context.getResources().getColor(R.color.RF_CONTENT_OPEN));
                            v_base64_img = v_OPTXT;
                        }
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                btnSelectImage.setEnabled(false);
                            }
                        }
                    } else if (PDFUPLOAD) {
                        v_base64_img = "";
                    }
                } else {
                    if (RBTN) {
                        if (v_OPTID.equalsIgnoreCase("1")) {
                            radioButton_1.setChecked(true);
                        } else if (v_OPTID.equalsIgnoreCase("2")) {
                            radioButton_2.setChecked(true);
                        } else if (v_OPTID.equalsIgnoreCase("3")) {
                            radioButton_3.setChecked(true);
                        } else if (v_OPTID.equalsIgnoreCase("4")) {
                            radioButton_4.setChecked(true);
                        } else if (v_OPTID.equalsIgnoreCase("5")) {
                            radioButton_5.setChecked(true);
                        }
                        if (Y_SystemInfo.IsActiveFreezeResponse) {
                            if (v_OPTXT != null && !v_OPTXT.isEmpty() && !v_OPTXT.equalsIgnoreCase("")) {
                                radioButton_1.setEnabled(false);
                                radioButton_1.setTextColor(Color.GRAY);

                                radioButton_2.setEnabled(false);
                                radioButton_2.setTextColor(Color.GRAY);

                                radioButton_3.setEnabled(false);
                                radioButton_3.setTextColor(Color.GRAY);

                                radioButton_4.setEnabled(false);
                                radioButton_4.setTextColor(Color.GRAY);

                                if (radioButton_5 != null) {
                                    radioButton_5.setEnabled(false);
                                    radioButton_5.setTextColor(Color.GRAY);
                                }
                            }
                        } else if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                radioButton_1.setEnabled(false);
                                radioButton_1.setTextColor(Color.GRAY);

                                radioButton_2.setEnabled(false);
                                radioButton_2.setTextColor(Color.GRAY);

                                radioButton_3.setEnabled(false);
                                radioButton_3.setTextColor(Color.GRAY);

                                radioButton_4.setEnabled(false);
                                radioButton_4.setTextColor(Color.GRAY);

                                if (radioButton_5 != null) {
                                    radioButton_5.setEnabled(false);
                                    radioButton_5.setTextColor(Color.GRAY);
                                }
                            }
                        }
                    } else if (CHKBOX) {
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                chkBox_1.setEnabled(false);
                                chkBox_1.setTextColor(Color.GRAY);

                                if (chkBox_2 != null) {
                                    chkBox_2.setEnabled(false);
                                    chkBox_2.setTextColor(Color.GRAY);
                                }
                                if (chkBox_3 != null) {
                                    chkBox_3.setEnabled(false);
                                    chkBox_3.setTextColor(Color.GRAY);
                                }
                                if (chkBox_4 != null) {
                                    chkBox_4.setEnabled(false);
                                    chkBox_4.setTextColor(Color.GRAY);
                                }
                                if (chkBox_5 != null) {
                                    chkBox_5.setEnabled(false);
                                    chkBox_5.setTextColor(Color.GRAY);
                                }
                            }
                        }
                    } else if (TXTBOX) {
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                Qno_txtRsp.setEnabled(false);
                            }
                        }
                    } else if (MATRIX) {
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                for (EditText ed : editTextList) {
                                    ed.setEnabled(false);
                                    ed.setBackgroundColor(Color.GRAY);
                                }
                            }
                        }
                    } else if (SUBJECTIVE_TXTBOX) {
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                Qno_Subject_txtRsp.setEnabled(false);
                            }
                        }
                    } else if (HTML_TXTBOX) {
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                Qno_Html_txtRsp.setEnabled(false);
                            }
                        }
                    } else if (IMGUPLOAD) {
                        v_base64_img = "";
                        if (Y_SystemInfo.FreezeQuestion) {
                            if (v_OPTXT == null || v_OPTXT.isEmpty() || v_OPTXT.equalsIgnoreCase("")) {
                                btnSelectImage.setEnabled(false);
                            }
                        }
                    } else if (PDFUPLOAD) {
                        v_base64_img = "";
                    }
                }
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 23 and up, asks for READ_EXTERNAL_STORAGE with request code 1000 when it is not
     * granted. It returns at once without waiting for the answer.
     */
    void handlePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
            }
        }
    }


    private void SelectImage(final String v_action) {

        switch (v_action) {
            case "IMG":
                // The held image is cleared before the chooser opens, so only a newly chosen image
                // can be saved from here.
                Y_SystemInfo.v_base64_img = "";
                final CharSequence[] options = {"Capture Photo", "Choose from Gallery", "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(S3_OLT.this);
                builder.setTitle("Get Image...");
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (options[item].equals("Capture Photo")) {
                            OpenCamera();
                        } else if (options[item].equals("Choose from Gallery")) {
                            // The gallery pick returns with request code 2, which onActivityResult
                            // resolves to a file path.
                            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, 2);
                        } else if (options[item].equals("Cancel")) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
                break;
            case "PDF":
                // Request code 3 is shared with the oversized-capture path, and onActivityResult
                // answers it only with the size alert.
                Y_SystemInfo.v_base64_pdf = "";
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setType("application/pdf");
                startActivityForResult(intent, 3);
                break;
        }
    }

    /**
     * Without camera permission, the permission is requested and the method returns without
     * capturing, so a new tap is needed after granting.
     */
    public void OpenCamera() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(S3_OLT.this, new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                dispatchTakePictureIntent();
            }
        } else {
            dispatchTakePictureIntent();
        }
    }

    private void dispatchTakePictureIntent() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when no app handles ACTION_IMAGE_CAPTURE or the temporary file cannot be
        // created.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
            }
            if (photoFile != null) {

                MimeTypeMap mime = MimeTypeMap.getSingleton();
                // The file counts as valid when MimeTypeMap knows its extension, or else when the
                // extension is ".jpg" or ".png" in any case.
                int indexExt = photoFile.getName().lastIndexOf(".");
                String ext = photoFile.getName().substring(indexExt);
                String type = mime.getMimeTypeFromExtension(ext);
                boolean valid = false;
                if (type == null) {
                    if (ext.equalsIgnoreCase(".JPG") || ext.equalsIgnoreCase(".PNG")) {
                        valid = true;
                    }
                } else {
                    valid = true;
                }

                // Alerts are shown through a new Y_SystemInfo instance's SHOWALERT, and the
                // capture is not started.
                if (!valid) {
                    Y_SystemInfo s = new Y_SystemInfo();
                    s.SHOWALERT("SYSTEM", "File format should be JPG or PNG!");
                    return;
                }

                long sizeMB = photoFile.length() / 1024 / 1024;
                if (sizeMB > 5) {
                    startActivityForResult(takePictureIntent, 3);
                    return;
                }

                Uri photoURI = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoURI = FileProvider.getUriForFile(this,
                            Y_SystemInfo.v_package_name + ".provider",
                            photoFile);
                } else {
                    photoURI = Uri.fromFile(photoFile);
                }
                // With EXTRA_OUTPUT the camera writes the full image into this file, so show_photo
                // reads currentEscorePhotoPath rather than the returned intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * Creates an empty temporary .jpg in the ImagesTemp folder under the appNM preference and
     * records its path for show_photo.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG-" + System.currentTimeMillis();
        File storageDir;
        // From API 30 the folders sit under the app's external files directory; below that, under
        // the shared external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            storageDir = new File(getApplicationContext().getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ImagesTemp"), "");
            File appFolder = new File(getApplicationContext().getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM", "")), "");
            if (!appFolder.exists()) {
                appFolder.mkdir();
            }
            File tempFolder = new File(getApplicationContext().getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ImagesTemp"), "");
            if (!tempFolder.exists()) {
                tempFolder.mkdir();
            }
        } else {
            storageDir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ImagesTemp");
            File appFolder = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
            // mkdir creates only one level, so the app folder is made before its ImagesTemp child.
            if (!appFolder.exists()) {
                appFolder.mkdir();
            }
            File tempFolder = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ImagesTemp");
            if (!tempFolder.exists()) {
                tempFolder.mkdir();
            }
        }
        // createTempFile inserts a generated number between the "IMG-<millis>" prefix and ".jpg",
        // so repeated captures get distinct names.
        File image = File.createTempFile(
                imageFileName, ".jpg", storageDir
        );
        // Recorded for show_photo, which runs after the camera returns.
        currentEscorePhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * True only when the size in whole mebibytes exceeds 5, so anything under 6 MiB passes. A
     * failure to read the size counts as small enough.
     */
    public boolean checkFileSize(File file) {
        try {
            long sizeMB = file.length() / 1024 / 1024;
            return sizeMB > 5;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled camera or gallery leaves the saved answer
     * untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_TAKE_PHOTO) {
                show_photo(data, requestCode);
            } else if (requestCode == 2) {

                // The picked item is resolved to a file path through the MediaStore DATA column.
                // When that column gives null, the user is alerted and nothing is saved.
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);

                String picturePath = c.getString(columnIndex);
                c.close();
                if (picturePath == null) {
                    Y_SystemInfo s = new Y_SystemInfo();
                    s.SHOWALERT("SYSTEM", "Unable to read the selected image!");
                    return;
                }
                // The image is decoded at full size before the format and size checks below.
                photo = (BitmapFactory.decodeFile(picturePath));
                File image = new File(picturePath);

                MimeTypeMap mime = MimeTypeMap.getSingleton();
                int indexExt = image.getName().lastIndexOf(".");
                String ext = image.getName().substring(indexExt);
                String type = mime.getMimeTypeFromExtension(ext);
                // Same rule as for captures: a known MIME type, or else a ".jpg" or ".png"
                // extension in any case.
                boolean valid = false;
                if (type == null) {
                    if (ext.equalsIgnoreCase(".JPG") || ext.equalsIgnoreCase(".PNG")) {
                        valid = true;
                    }
                } else {
                    valid = true;
                }
                if (!valid) {
                    Y_SystemInfo s = new Y_SystemInfo();
                    s.SHOWALERT("SYSTEM", "File format should be JPG or PNG!");
                    return;
                }

                // Integer division truncates: 6,000,000 bytes is 5 MiB and passes, while 6,291,456
                // bytes is 6 and is rejected.
                long sizeMB = image.length() / 1024 / 1024;
                if (sizeMB > 5) {
                    Y_SystemInfo s = new Y_SystemInfo();
                    s.SHOWALERT("SYSTEM", "File Size should not be more than 5 MB!");
                    return;
                } else {
                    // Spaces are removed from the encoded text. Only a non-empty result is saved,
                    // and the question is then redrawn so the button shows "Image Saved".
                    Y_SystemInfo.v_base64_img = Y_SystemInfo.constant_data_file.getEncoded64DoubtsImageStringFromBitmap(photo).replace(" ", "");
                    if (Y_SystemInfo.v_base64_img.length() > 0) {
                        SaveAnswer("");
                        loadStatus(v_CurrentQuestionNo);
                        display_question(v_CurrentQuestionNo);
                    }
                }
            } else if (requestCode == 3) {
                // Request code 3 only shows the size alert.
                Y_SystemInfo s = new Y_SystemInfo();
                s.SHOWALERT("SYSTEM", "File Size should not be more than 5 MB!");
            }
        }
    }

    /**
     * Checks the captured temp file's size, moves it into the ESCORE folder, downsizes and
     * rewrites it, and shows a preview; Save encodes, stores, deletes both work folders and
     * redraws. The returned intent is not read, since the camera wrote to the recorded path.
     */
    void show_photo(Intent data, int requestCode) {
        try {
            final Dialog dialog = new Dialog(Y_SystemInfo.context);
            dialog.setContentView(R.layout.c2_videophoto_preview);
            // The preview closes only through Save or the back key, not by a tap outside it.
            dialog.setCanceledOnTouchOutside(false);
            Button btnSavePhoto = dialog.findViewById(R.id.share_btn);
            btnSavePhoto.setText("Save");
            ImageView imgPrev = dialog.findViewById(R.id.imageView1);

            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                File fe = new File(currentEscorePhotoPath);
                // An oversized capture stops here with an alert, and the temp file is left in
                // place.
                if (checkFileSize(fe)) {
                    Y_SystemInfo s = new Y_SystemInfo();
                    s.SHOWALERT("SYSTEM", "File Size should not be more than 5 MB!");
                    return;
                }

                sourceFile = fe;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // The copy's path swaps "ImagesTemp" for "ESCORE" in the temp path. The ESCORE
                    // folder is created first because mkdir makes only one level and copyFile
                    // needs the folder to exist.
                    destFile = new File(currentEscorePhotoPath.replace("ImagesTemp", "ESCORE"));
                    File storageDir = new File(getApplicationContext().getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ESCORE"), "");
                    try {
                        if (!storageDir.exists()) {
                            storageDir.mkdir();
                        }
                        copyFile(sourceFile, destFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    destFile = new File(currentEscorePhotoPath.replace("ImagesTemp", "ESCORE"));
                    File storageDir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ESCORE");
                    try {
                        if (!storageDir.exists()) {
                            storageDir.mkdir();
                        }
                        copyFile(sourceFile, destFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // decodeFile downsamples the copy to about 1024 pixels on its longer side and
                // rewrites destFile with that smaller JPEG before the preview shows it.
                photo = decodeFile(destFile);
                imgPrev.setImageBitmap(photo);

                btnSavePhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only camera results reach show_photo, so this test passes for them.
                        if (requestCode == REQUEST_TAKE_PHOTO) {
                            dialog.dismiss();
                            Y_SystemInfo.v_base64_img = Y_SystemInfo.constant_data_file.getEncoded64DoubtsImageStringFromBitmap(photo).replace(" ", "");

                            SaveAnswer("");
                            loadStatus(v_CurrentQuestionNo);

                            // Both work folders are emptied after the image is encoded, so the
                            // capture does not stay on storage.
                            DeleteFiles();
                            display_question(v_CurrentQuestionNo);

                        }

                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                if (requestCode == REQUEST_TAKE_PHOTO) {
                    // The preview appears only if decoding produced an image; otherwise nothing is
                    // shown and the answer is unchanged.
                    if (imgPrev.getDrawable() != null) {
                        dialog.show();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes the files directly inside ESCORE and ImagesTemp, then the folders themselves.
     * isDirectory guards list, which returns null for a folder that does not exist. Subfolders are
     * not descended into.
     */
    public void DeleteFiles() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                File storageDir = new File(getApplicationContext().getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ESCORE"), "");
                if (storageDir.isDirectory()) {
                    String[] children = storageDir.list();
                    for (int i = 0; i < children.length; i++) {
                        new File(storageDir, children[i]).delete();
                    }
                    storageDir.delete();
                }

                storageDir = new File(getApplicationContext().getExternalFilesDir(Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ImagesTemp"), "");
                if (storageDir.isDirectory()) {
                    String[] children = storageDir.list();
                    for (int i = 0; i < children.length; i++) {
                        new File(storageDir, children[i]).delete();
                    }
                    storageDir.delete();
                }

            } else {
                File storageDir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ESCORE");
                if (storageDir.isDirectory()) {
                    String[] children = storageDir.list();
                    for (int i = 0; i < children.length; i++) {
                        new File(storageDir, children[i]).delete();
                    }
                    storageDir.delete();
                }

                storageDir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ImagesTemp");
                if (storageDir.isDirectory()) {
                    String[] children = storageDir.list();
                    for (int i = 0; i < children.length; i++) {
                        new File(storageDir, children[i]).delete();
                    }
                    storageDir.delete();
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private Bitmap decodeFile(File file) {

        // Target longest side in pixels for the downsampled image.
        Bitmap b = null;
        int IMAGE_MAX_SIZE = 1024;
        FileInputStream fis = null;

        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only the image size, without allocating pixels.
        o.inJustDecodeBounds = true;
        try {
            fis = new FileInputStream(file);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Power-of-two sample size that brings the larger side down to about IMAGE_MAX_SIZE
        int scale = 1;
        // The exponent is ceil(log2(longest side / 1024)). A 4000-pixel side gives ceil(1.97) = 2,
        // so scale 4 and about 1000 pixels; 2048 gives scale 2 and exactly 1024. Images up to 1024
        // keep scale 1.
        if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
            scale = (int) Math.pow(2, (int) Math.ceil(Math.log(IMAGE_MAX_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
        }

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // The second pass decodes with that sample size, keeping memory near the target size.
        o2.inSampleSize = scale;
        try {
            fis = new FileInputStream(file);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        long currentTime = System.currentTimeMillis();

        try {
            // Writes into the destFile field, not the parameter; show_photo passes destFile, so
            // both name the same file. A failed decode leaves b null, the compress error is
            // caught, and null is returned.
            FileOutputStream out = new FileOutputStream(destFile);
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return b;
    }

    private void copyFile(File src, File dst) throws IOException {

        // A source that does not exist is skipped silently, and no copy is made.
        if (!src.exists())
            return;

        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = new FileOutputStream(dst).getChannel();

        // Copies the whole source from offset 0.
        if (outChannel != null && inChannel != null)
            outChannel.transferFrom(inChannel, 0, inChannel.size());

        if (inChannel != null) {
            // The source is deleted after the copy, so the temp capture no longer exists once the
            // copy is made.
            src.delete();
            inChannel.close();
        }

        if (outChannel != null) {
            outChannel.close();
        }

    }

    /**
     * Saves the current answer with the plain rules before showing the actions, so every action
     * starts from the stored status.
     */
    public void open_Action_dialog(View vw) {
        try {
            SaveAnswer("ACTION");
            loadStatus(v_CurrentQuestionNo);
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.s3_layout_btn);

            final TextView txtInstruction = dialog.findViewById(R.id.txtInstruction);
            final TextView txtReview = dialog.findViewById(R.id.txtReview);
            final TextView txtClear = dialog.findViewById(R.id.txtClear);
            txtClear.setVisibility(View.VISIBLE);
            // Clear is hidden under freeze response, so a locked answer cannot be wiped.
            if (Y_SystemInfo.IsActiveFreezeResponse) {
                txtClear.setVisibility(View.GONE);
            }
            final TextView txtFnlsubmit = dialog.findViewById(R.id.txtFnlSubmit);

            txtInstruction.setText("View Test Instructions");
            txtFnlsubmit.setText("Test Final Submit");

            dialog.show();

            txtInstruction.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Shows the test instructions and closes the action menu.
                    Y_SystemInfo.constant_data_file.ts_instruction();
                    dialog.dismiss();
                }
            });

            txtReview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Toggles the flag: an answered question switches between ANSWERED and
                    // REVIEWANS, and an empty one between UNANSWER and REVIEWBLANK, as worked out
                    // in SaveAnswer.
                    SaveAnswer("REVIEW");
                    loadStatus(v_CurrentQuestionNo);
                    dialog.dismiss();
                }
            });

            txtClear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The widgets are emptied first, so the following save writes an empty answer
                    // and the question becomes UNANSWER unless it was REVIEWBLANK.
                    ClearAnswer(v_CurrentQuestionNo);
                    SaveAnswer("CLEAR");
                    loadStatus(v_CurrentQuestionNo);
                    getCountQuestion("");
                    dialog.dismiss();
                }
            });

            txtFnlsubmit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Y_SystemInfo.context);

                    try {
                        alertDialogBuilder
                                .setTitle("Alert")
                                .setMessage("Do you want to final submit the test?")
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Saves the open question, then marks the test submitted
                                        // and builds the upload map before telling the user.
                                        SaveAnswer("SUBMIT");
                                        loadStatus(v_CurrentQuestionNo);

                                        // This submit code differs from those used by the deadline
                                        // and timer paths in TimerClock.
                                        Y_SystemInfo.constant_data_file.SaveFinalTest("1011");
                                        PrepareArraysforUpload();
                                        try {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(Y_SystemInfo.context);
                                            builder.setTitle("Test Finished")
                                                    .setMessage("Test Submitted by User.\n\nTurn on Internet and Upload your Test.")
                                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                                    .setCancelable(false)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Goes back through Y_SystemInfo.context, which
                                                            // onCreate set to this screen, so finish closes it.
                                                            Y_SystemInfo.context.startActivity(new Intent(Y_SystemInfo.context, S1_Test.class));
                                                            ((AppCompatActivity) Y_SystemInfo.context).finish();
                                                        }
                                                    });
                                            AlertDialog dialog_exit = builder.create();
                                            dialog_exit.show();

                                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            layoutParams.setMargins(20, 0, 0, 0);
                                            dialog_exit.getButton(AlertDialog.BUTTON_POSITIVE).setLayoutParams(layoutParams);
                                            dialog_exit.getButton(AlertDialog.BUTTON_POSITIVE).setElevation(5);
                                            dialog_exit.getButton(AlertDialog.BUTTON_POSITIVE).setPadding(2, 2, 2, 2);
                                            dialog_exit.getButton(AlertDialog.BUTTON_POSITIVE).setHeight(20);
                                            dialog_exit.getButton(AlertDialog.BUTTON_POSITIVE).setWidth(150);
                                            dialog_exit.getButton(AlertDialog.BUTTON_POSITIVE).setSingleLine(true);
                                            dialog_exit.getButton(AlertDialog.BUTTON_POSITIVE).setMaxLines(1);
                                            dialog_exit.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                                            dialog_exit.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));

                                            dialog_exit.getButton(AlertDialog.BUTTON_NEGATIVE).setElevation(5);
                                            dialog_exit.getButton(AlertDialog.BUTTON_NEGATIVE).setPadding(2, 2, 2, 2);
                                            dialog_exit.getButton(AlertDialog.BUTTON_NEGATIVE).setHeight(20);
                                            dialog_exit.getButton(AlertDialog.BUTTON_NEGATIVE).setWidth(150);
                                            dialog_exit.getButton(AlertDialog.BUTTON_NEGATIVE).setSingleLine(true);
                                            dialog_exit.getButton(AlertDialog.BUTTON_NEGATIVE).setMaxLines(1);
                                            dialog_exit.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                                            dialog_exit.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));

                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        // dialog here is this listener's parameter, the
                                        // confirmation, not the action menu.
                                        dialog.dismiss();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert);

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(20, 0, 0, 0);
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setLayoutParams(layoutParams);
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setElevation(5);
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setPadding(2, 2, 2, 2);
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setHeight(20);
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setWidth(150);
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setSingleLine(true);
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setMaxLines(1);
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));

                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setElevation(5);
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setPadding(2, 2, 2, 2);
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setHeight(20);
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setWidth(150);
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setSingleLine(true);
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setMaxLines(1);
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));

                    } catch (Exception ex) {
                        ex.printStackTrace();

                    }
                    // Closes the action menu while the confirmation stays open.
                    dialog.dismiss();

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /***** Function To Assignvalues to variables that are uploaded or synced *****/
    public void PrepareArraysforUpload() {
        // Reads back every row of the test and turns it into the key-value map for upload,
        // together with the submission status and the start and finish times.
        String v_StTime = "",
                v_ExEndTime = "";
        try {
            // The test id and number are reread from preferences before querying.
            Y_SystemInfo.v_test_id = Y_SystemInfo.sharedPreferences.getString("test_id", "");
            Y_SystemInfo.v_test_no = Y_SystemInfo.sharedPreferences.getString("TestNo", "");

            // There is no qset filter, so rows of every language set are read. CAST makes the
            // bound text compare as a number with testid.
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery("Select qid, testid, ans_txt, qtime, qstatus from testquestion where testid = CAST(? AS NUMERIC)", new String[]{Y_SystemInfo.v_test_id});
            // The lists are cleared before reading, so a test with no rows sends nothing from the
            // previous call.
            Y_SystemInfo.arr_saved_qid.clear();
            Y_SystemInfo.arr_saved_ans.clear();
            Y_SystemInfo.arr_test_id.clear();
            Y_SystemInfo.ans_txt.clear();
            Y_SystemInfo.qstatus.clear();
            Y_SystemInfo.qtime.clear();
            if (cursor.getCount() > 0) {
                // The lists grow in step, one entry per row in cursor order, so index i in every
                // list and in every upload key refers to the same row.
                while (cursor.moveToNext()) {
                    Y_SystemInfo.arr_saved_qid.add(cursor.getString(cursor.getColumnIndex("qid")));
                    Y_SystemInfo.arr_test_id.add(cursor.getString(cursor.getColumnIndex("testid")));
                    Y_SystemInfo.arr_saved_ans.add(cursor.getString(cursor.getColumnIndex("ans_txt")));

                    // Empty or null answers become two spaces in ans_txt, while arr_saved_ans
                    // keeps the raw value.
                    if (cursor.getString(cursor.getColumnIndex("ans_txt")) != null) {
                        if (cursor.getString(cursor.getColumnIndex("ans_txt")).length() > 0)
                            Y_SystemInfo.ans_txt.add(cursor.getString(cursor.getColumnIndex("ans_txt")));
                        else Y_SystemInfo.ans_txt.add("  ");
                    } else
                        Y_SystemInfo.ans_txt.add("  ");

                    if (cursor.getColumnIndex("qtime") == 0 && cursor.getString(cursor.getColumnIndex("qtime")).length() <= 0)
                        Y_SystemInfo.qtime.add("0");
                    else Y_SystemInfo.qtime.add(cursor.getString(cursor.getColumnIndex("qtime")));

                    // A null or empty status counts as UNANSWER.
                    if (cursor.getString(cursor.getColumnIndex("qstatus")) == null || cursor.getString(cursor.getColumnIndex("qstatus")).length() <= 0)
                        Y_SystemInfo.qstatus.add("UNANSWER");
                    else Y_SystemInfo.qstatus.add(cursor.getString(cursor.getColumnIndex("qstatus")));
                }
            }

            // Reads the submission code stored for the test in testparam.
            cursor = Y_SystemInfo.sqLiteDatabase.rawQuery("select is_submitted from testparam where testid=CAST(? AS NUMERIC)", new String[]{Y_SystemInfo.v_test_id});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                Y_SystemInfo.v_DTStatus = cursor.getString(cursor.getColumnIndex("is_submitted"));
            }
            // Any is_submitted value outside the six listed codes, or none at all, becomes "1041".
            if (Y_SystemInfo.v_DTStatus != null) {
                if (!Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1000") &&
                    !Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1001") &&
                    !Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1011") &&
                    !Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1021") &&
                    !Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1031") &&
                    !Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1041"))
                    Y_SystemInfo.v_DTStatus = "1041";
            } else {
                Y_SystemInfo.v_DTStatus = "1041";
            }
            cursor.close();
            Y_SystemInfo.constant_data_file.FillEXDATES(Y_SystemInfo.v_test_id);
            try {
                // After FillEXDATES, the stored start and end times are used when v_start_data is
                // non-empty and v_ExEndTime is set. Otherwise both become the current time in
                // "yyyy-MM-dd HH:mm:ss".
                if (Y_SystemInfo.v_start_data.length() > 0) {
                    if (Y_SystemInfo.v_ExEndTime != null) {
                        v_StTime = Y_SystemInfo.v_ExStTime;
                        v_ExEndTime = Y_SystemInfo.v_ExEndTime;
                    } else {
                        Calendar cal = Calendar.getInstance();
                        SimpleDateFormat simpleDateFormatUpload = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        v_StTime = simpleDateFormatUpload.format(cal.getTime());
                        v_ExEndTime = simpleDateFormatUpload.format(cal.getTime());
                    }
                } else {
                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat simpleDateFormatUpload = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    v_StTime = simpleDateFormatUpload.format(cal.getTime());
                    v_ExEndTime = simpleDateFormatUpload.format(cal.getTime());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // A failure while choosing the times sends an empty end time.
                v_ExEndTime = "";
            }
            // SaveType is fixed to "OLT" for this screen.
            Y_SystemInfo.v_test_type = "OLT";

            // A LinkedHashMap keeps keys in the order they are put, so the fixed fields come
            // first, then the per-question keys, then DTStatus.
            Y_SystemInfo.data_arr_uploadTest = new LinkedHashMap<>();
            Y_SystemInfo.data_arr_uploadTest.put("SaveType", Y_SystemInfo.v_test_type);
            Y_SystemInfo.data_arr_uploadTest.put("cid", "" + Y_SystemInfo.v_cid);
            Y_SystemInfo.data_arr_uploadTest.put("mid", "" + Y_SystemInfo.v_mid);
            Y_SystemInfo.data_arr_uploadTest.put("exId", "" + Y_SystemInfo.v_test_id);
            Y_SystemInfo.data_arr_uploadTest.put("loginCnt", "" + Y_SystemInfo.v_test_attempted);
            // exStatus, fdqid and fdOpID are always sent as "0" from here.
            Y_SystemInfo.data_arr_uploadTest.put("exStatus", "0");
            Y_SystemInfo.data_arr_uploadTest.put("exStartTime", "" + v_StTime);
            Y_SystemInfo.data_arr_uploadTest.put("exFinTime", "" + v_ExEndTime);
            Y_SystemInfo.data_arr_uploadTest.put("fdqid", "0");
            Y_SystemInfo.data_arr_uploadTest.put("fdOpID", "0");
            for (int i = 0; i < Y_SystemInfo.arr_saved_qid.size(); i++){
                // Question ids that are empty or "0" are left out, so QNo keys can skip indexes
                // while QTime keys keep them all.
                if(Y_SystemInfo.arr_saved_qid.get(i).length() > 0 && !Y_SystemInfo.arr_saved_qid.get(i).equalsIgnoreCase("0")){
                    Y_SystemInfo.data_arr_uploadTest.put("QNo-" + i, Y_SystemInfo.arr_saved_qid.get(i));
                }
            }
            for (int i = 0; i < Y_SystemInfo.arr_saved_ans.size(); i++){
                // Null answers send no OpTxt key for that index.
                if(Y_SystemInfo.arr_saved_ans.get(i) != null){
                    Y_SystemInfo.data_arr_uploadTest.put("OpTxt-" + i, Y_SystemInfo.arr_saved_ans.get(i));
                }
            }
            for (int i = 0; i < Y_SystemInfo.qstatus.size(); i++){
                // Status names map to codes: UNANSWER 0, ANSWERED 1, REVIEWANS 4, REVIEWBLANK 5,
                // DUMP 6. Any other status sends no Qstatus key for that index.
                if(Y_SystemInfo.qstatus.get(i).equalsIgnoreCase("UNANSWER")){
                    Y_SystemInfo.data_arr_uploadTest.put("Qstatus-" + i, "0");
                }
                else if(Y_SystemInfo.qstatus.get(i).equalsIgnoreCase("ANSWERED")){
                    Y_SystemInfo.data_arr_uploadTest.put("Qstatus-" + i, "1");
                }
                else if(Y_SystemInfo.qstatus.get(i).equalsIgnoreCase("REVIEWANS")){
                    Y_SystemInfo.data_arr_uploadTest.put("Qstatus-" + i, "4");
                }
                else if(Y_SystemInfo.qstatus.get(i).equalsIgnoreCase("REVIEWBLANK")){
                    Y_SystemInfo.data_arr_uploadTest.put("Qstatus-" + i, "5");
                }
                else if(Y_SystemInfo.qstatus.get(i).equalsIgnoreCase("DUMP")){
                    Y_SystemInfo.data_arr_uploadTest.put("Qstatus-" + i, "6");
                }
            }
            // Every row sends its QTime, the seconds SaveAnswer last wrote for it.
            for (int i = 0; i < Y_SystemInfo.qtime.size(); i++){
                Y_SystemInfo.data_arr_uploadTest.put("QTime-" + i, "" + Y_SystemInfo.qtime.get(i));
            }
            if (Y_SystemInfo.v_DTStatus != null) {
                if (!Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1000") &&
                        !Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1001") &&
                        !Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1011") &&
                        !Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1021") &&
                        !Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1031") &&
                        !Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1041"))
                    Y_SystemInfo.v_DTStatus = "1041";
            } else {
                Y_SystemInfo.v_DTStatus = "1041";
            }
            Y_SystemInfo.data_arr_uploadTest.put("DTStatus", "" + Y_SystemInfo.v_DTStatus);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void open_Subject_dialog(View view){
        try{
            // Saves first, since picking a subject shows another question without saving again.
            SaveAnswer("SUBJECT");
            loadStatus(v_CurrentQuestionNo);
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.s3_layout_popsubject);

            Y_SystemInfo.PopSubjectListView = (ListView) dialog.findViewById(R.id.PopSubjectListView);
            // Lists the subject names in arr_SelExSubNM, one row each.
            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.s3_row_popsubject, R.id.txtSubtitle, Y_SystemInfo.arr_SelExSubNM);
            Y_SystemInfo.PopSubjectListView.setAdapter(adapter);
            Y_SystemInfo.PopSubjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The chosen name drives CreateQArray's query and sets v_SubjectFirstQuestion,
                    // which is then shown.
                    Y_SystemInfo.v_SelSubListItem = Y_SystemInfo.PopSubjectListView.getItemAtPosition(position).toString();
                    TxtSubject.setText(Y_SystemInfo.PopSubjectListView.getItemAtPosition(position).toString());
                    CreateQArray();
                    display_question(v_SubjectFirstQuestion);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only empties the widgets of the current type; callers save afterwards so the row is updated.
     */
    public void ClearAnswer(Integer qNo){
        try{
            if(RBTN) {
                radioButton_1.setChecked(false);
                radioButton_2.setChecked(false);
                if(radioButton_3 != null)
                    radioButton_3.setChecked(false);
                if(radioButton_4 != null)
                    radioButton_4.setChecked(false);
                if(radioButton_5 != null)
                    radioButton_5.setChecked(false);
            }
            else if(CHKBOX) {
                chkBox_1.setChecked(false);
                chkBox_2.setChecked(false);
                if(chkBox_3 != null)
                    chkBox_3.setChecked(false);
                if(chkBox_4 != null)
                    chkBox_4.setChecked(false);
                if(chkBox_5 != null)
                    chkBox_5.setChecked(false);
            }
            else if(TXTBOX) {
                Qno_txtRsp.setText("");
            }
            else if(MATRIX){
                for(EditText editText : editTextList){
                    editText.setText("");
                }
            }
            else if(IMGUPLOAD){
                // Resets the button's look and drops the held image, so the following save writes
                // an empty answer.
                btnSelectImage.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                btnSelectImage.setText("Get Image");
                btnSelectImage.setSingleLine(true);
                Y_SystemInfo.v_base64_img = "";
            }
            else if(PDFUPLOAD){
                Y_SystemInfo.v_base64_img = "";
            }
            else if(SUBJECTIVE_TXTBOX) {
                Qno_Subject_txtRsp.setText("");
            } else if(HTML_TXTBOX) {
                Qno_Html_txtRsp.setText("");
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /***** Function to read question count and subject first questions of the current test *****/
    public void GetTestParam() {
        // Reads qcount and the firstques string of the test. firstques holds '#'-separated subject
        // entries such as "Physics;1;101,102,#Chemistry;26;126,127,"; without a '#',
        // v_arr_SubString stays null.
        String lTestQString = "";
        Y_SystemInfo.v_arr_SubString = null;
        try {
            String query = "select qcount, firstques from testparam where testid=CAST(? AS NUMERIC) ";
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(query, new String[]{Y_SystemInfo.v_test_id});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                Y_SystemInfo.v_test_ques_no = cursor.getString(cursor.getColumnIndex("qcount"));
                lTestQString = cursor.getString(cursor.getColumnIndex("firstques"));
            }
            // An empty firstques leaves v_arr_SubString null, which only the "All Subjects" path
            // of CreateQArray handles.
            if (!lTestQString.equalsIgnoreCase("")) {
                if (lTestQString.contains("#")) {
                    Y_SystemInfo.v_arr_SubString = lTestQString.split("#");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***** Function to apply the stored settings of the current test *****/
    void LoadTestSettings() {
        // Applies the settings string stored for this test, found at the index where v_arr_EXID
        // matches the test id.
        try {
            String[] arraExSettingsNames,
                    arraExSubName;
            // The settings values are reset to 0, so a key absent from the settings string means
            // 0. The question time flag is reset too; the other IsActive flags are reassigned only
            // when their own key appears.
            Y_SystemInfo.GQuestionJump = 0;
            Y_SystemInfo.GSectionJump = 0;
            Y_SystemInfo.GQuestionTime = 0;
            Y_SystemInfo.IsActiveQueTime = false;
            Y_SystemInfo.GOptionType = 0;
            Y_SystemInfo.GFreezeResponse = 0;
            Y_SystemInfo.GFreezeQuestion = 0;
            // v_arr_EXID, v_arr_ExSettings, v_arr_SubIDs and v_arr_subNM are parallel lists
            // indexed by k.
            for (int k = 0; k < Y_SystemInfo.v_arr_EXID.size(); k++) {
                if (Y_SystemInfo.v_arr_EXID.get(k).equals(Y_SystemInfo.v_test_id)) {
                    // Both '|' and '#' separate entries of the form NAME:value. For example,
                    // "QUESTIONJUMP:1|OPTIONTYPE:2#FREEZERESPONSE:1" sets GQuestionJump 1,
                    // GOptionType 2 and GFreezeResponse 1, with IsActiveFreezeResponse true.
                    arraExSettingsNames = Y_SystemInfo.v_arr_ExSettings.get(k).replace("|", "#").split("#");
                    Y_SystemInfo.v_arr_SubIDs.get(k).split(",");
                    // Subject names, comma separated, in the order SECTIONTIME lists its minutes.
                    arraExSubName = Y_SystemInfo.v_arr_subNM.get(k).split(",");
                    int TestSettings = 0;
                    if (arraExSettingsNames.length > 0) {
                        String[] arraONS;
                        for (int i = 0; i < arraExSettingsNames.length; i++) {
                            // Entries without ':', with more than one ':' or with an empty value
                            // are skipped, and names match in any case. A value that is not a
                            // number makes parseInt throw, and the catch ends the whole pass,
                            // skipping the timing adjustments below.
                            if (arraExSettingsNames[i].contains(":")) {
                                arraONS = arraExSettingsNames[i].split(":");
                                if (arraONS.length == 2 && !arraONS[1].isEmpty()) {
                                    if (arraONS[1] != null && !arraONS[1].equalsIgnoreCase("")) {
                                        switch (arraONS[0].toUpperCase()) {
                                            case "QUESTIONJUMP": TestSettings = 1; break;
                                            case "SECTIONJUMP": TestSettings = 2; break;
                                            case "QUESTIONTIME": TestSettings = 3; break;
                                            case "SECTIONTIME": TestSettings = 4; break;
                                            case "FREEZERESPONSE": TestSettings = 5; break;
                                            case "OPTIONTYPE":TestSettings = 0; break;
                                            case "FREEZEQUESTIONS": TestSettings = 6; break;
                                            default: TestSettings = -1; break;
                                        }
                                        switch (TestSettings) {
                                            case 0: {Y_SystemInfo.GOptionType = Integer.parseInt(arraONS[1]);break;}
                                            case 1: {Y_SystemInfo.GQuestionJump = Integer.parseInt(arraONS[1]);break;}
                                            case 2: {Y_SystemInfo.GSectionJump = Integer.parseInt(arraONS[1]);break;}
                                            // A positive QUESTIONTIME turns on question timing,
                                            // which later switches off section timing.
                                            case 3: {
                                                Y_SystemInfo.GQuestionTime = Integer.parseInt(arraONS[1]);
                                                Y_SystemInfo.IsActiveQueTime = false;
                                                if (Y_SystemInfo.GQuestionTime > 0) {
                                                    Y_SystemInfo.IsActiveQueTime = true;
                                                }
                                                break;
                                            }
                                            case 4: {
                                                Y_SystemInfo.IsActiveSecTime = false;
                                                // SECTIONTIME lists minutes per subject, in subject
                                                // order. With "30,45" and subjects
                                                // "Physics,Chemistry" the map gets 1800000 and
                                                // 2700000 milliseconds. A count that differs from
                                                // the number of subjects is ignored, and "0" keeps
                                                // section timing off.
                                                if (!arraONS[1].equalsIgnoreCase("0")) {
                                                    if (arraONS[1].split(",").length != arraExSubName.length)
                                                        break;
                                                    for (int k1 = 0; k1 < arraONS[1].split(",").length; k1++)
                                                        Y_SystemInfo.HmpSectionTime.put(arraExSubName[k1], String.valueOf(TimeUnit.MINUTES.toMillis(Integer.parseInt(arraONS[1].split(",")[k1]))));
                                                    Y_SystemInfo.IsActiveSecTime = true;
                                                }
                                                break;
                                            }
                                            // Any positive value turns freeze response on, and 0
                                            // turns it off.
                                            case 5: {
                                                Y_SystemInfo.GFreezeResponse = Integer.parseInt(arraONS[1]);
                                                Y_SystemInfo.IsActiveFreezeResponse = false;
                                                if (Y_SystemInfo.GFreezeResponse > 0) {
                                                    Y_SystemInfo.IsActiveFreezeResponse = true;
                                                } break;
                                            }
                                            // Any positive value turns on the group check in
                                            // CheckTestTopQTable.
                                            case 6:{
                                                Y_SystemInfo.GFreezeQuestion = Integer.parseInt(arraONS[1]);
                                                Y_SystemInfo.IsActiveFreezeQuestion = false;
                                                if (Y_SystemInfo.GFreezeQuestion > 0) {
                                                    Y_SystemInfo.IsActiveFreezeQuestion = true;
                                                }
                                                break;
                                            }
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                        // If question time is given, then don't apply Section timer
                        if (Y_SystemInfo.IsActiveQueTime) {
                            Y_SystemInfo.IsActiveSecTime = false;
                            Y_SystemInfo.HmpSectionTime.clear();
                        }
                        // Section jumps are turned off whenever section timing is not active.
                        if (!Y_SystemInfo.IsActiveSecTime){
                            Y_SystemInfo.GSectionJump = 0;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**** Function created to validate Option Freeze for Question *****/
    public void CheckTestTopQTable(Integer qNo){
        // Reads the group row of this question from CheckTestTopQ. With no row, or a TPQ of "0",
        // the question is not frozen; if several rows match, the last one read wins.
        try {
            String tid1 = "", qtid = "", tpq = "0";
            String query = "SELECT * FROM CheckTestTopQ WHERE EXID=CAST(? AS NUMERIC) AND QNO=" + qNo + " ";
            // Reset on every call, so a question with no group row is never frozen.
            Y_SystemInfo.FreezeQuestion = false;
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(query, new String[]{Y_SystemInfo.v_test_id});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    tid1 = cursor.getString(cursor.getColumnIndex("TID1"));
                    qtid = cursor.getString(cursor.getColumnIndex("QTID"));
                    tpq = cursor.getString(cursor.getColumnIndex("TPQ"));
                }
            }
            cursor.close();
            if (!tpq.equalsIgnoreCase("0")) {
                int countatt = 0;
                // Counts distinct questions with a non-empty answer among those that share this
                // question's TID1 and QTID, matching testquestion.qid against CheckTestTopQ.QNO.
                query = "SELECT count(distinct qid) AS ATTQ FROM testquestion WHERE IFNULL(ans_txt,'')<>'' AND " +
                        "testid=? AND qid IN(SELECT QNO FROM CheckTestTopQ WHERE EXID=CAST(? AS NUMERIC)" +
                        " AND TID1=CAST(? AS NUMERIC) AND QTID=CAST(? AS NUMERIC))";
                cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(query, new String[]{Y_SystemInfo.v_test_id, Y_SystemInfo.v_test_id, tid1, qtid});
                if (cursor.getCount() > 0) {
                    // The count query returns one row, whose single column becomes countatt.
                    for (; cursor.moveToNext(); ) {
                        cursor.moveToFirst();
                        countatt = cursor.getInt(0);
                    }
                }
                cursor.close();
                // Freezing needs the count to equal TPQ exactly. With TPQ "5" and five answered,
                // display_question then locks the group's unanswered questions.
                if (Integer.parseInt(tpq) == countatt) {
                    Y_SystemInfo.FreezeQuestion = true;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * All flags and matTxtCnt are cleared first, so at most one flag is true afterwards. An
     * unknown BLKTYP leaves none, and display_question then draws only the question image.
     */
    public void setOptionsCntrol() {
        RBTN = false;
        CHKBOX = false;
        TXTBOX = false;
        MATRIX = false;
        matTxtCnt = 0;
        IMGUPLOAD = false;
        PDFUPLOAD = false;
        SUBJECTIVE_TXTBOX = false;
        HTML_TXTBOX = false;

        switch (Y_SystemInfo.v_BlkTyp) {
            case "0":
                // For block type "0", GOptionType 0 gives radio buttons and 1 check boxes; 2
                // chooses by the answer key, so "AC" gives check boxes and "B" radio buttons.
                // Other GOptionType values set no flag.
                if (Y_SystemInfo.GOptionType == 0) {
                    RBTN = true;
                } else if (Y_SystemInfo.GOptionType == 1) {
                    CHKBOX = true;
                } else if (Y_SystemInfo.GOptionType == 2) {
                    if (Y_SystemInfo.v_AnsKey.length() > 1)
                        CHKBOX = true;
                    else
                        RBTN = true;
                }
                break;

            case "1":
            case "11":
            case "30":
                TXTBOX = true;
                break;

            case "2":
            case "8":
                // Both matrix types take their cell count from MATROW; MATCOL only sets the
                // allowed letters checked during navigation.
                MATRIX = true;

                if(Y_SystemInfo.v_BlkTyp.equalsIgnoreCase("2"))
                    matTxtCnt = Integer.parseInt(Y_SystemInfo.v_MATROW);
                else if(Y_SystemInfo.v_BlkTyp.equalsIgnoreCase("8"))
                    matTxtCnt = Integer.parseInt(Y_SystemInfo.v_MATROW);
                break;

            case "17":
                // Types "17", "18", "19" and "15" map one-to-one to the image, PDF, subjective and
                // HTML flags.
                IMGUPLOAD = true;
                break;

            case "18":
                PDFUPLOAD = true;
                break;

            case "19":
                SUBJECTIVE_TXTBOX = true;
                break;

            case "15":
                HTML_TXTBOX = true;
                break;

            default:
                break;
        }
    }
    /**
     * Unchecks every radio button and checks the one passed, so only one choice is on at a time.
     */
    public void ClearAnswer(String qId, int btnId, RadioButton radiobtn){
        try {
            radioButton_1.setChecked(false);
            radioButton_2.setChecked(false);
            if (radioButton_3 != null)
                radioButton_3.setChecked(false);
            if (radioButton_4 != null)
                radioButton_4.setChecked(false);
            if (radioButton_5 != null)
                radioButton_5.setChecked(false);

            radiobtn.setChecked(true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * An empty qStatus counts UNANSWER and REVIEWBLANK rows; any other value counts rows with
     * exactly that status. Rows with an empty status are never counted.
     */
    public void getCountQuestion(String qStatus) {
        try {
            Y_SystemInfo.v_getQCount = 0;

            List<String> queryArgs = new ArrayList<>();
            String v_QSts = "";
            if(!qStatus.equalsIgnoreCase("")) {
                v_QSts = "and qstatus=? ";
                queryArgs.add(qStatus);
            }
            else
                v_QSts = "and qstatus in('UNANSWER','REVIEWBLANK')";

            // The test id is concatenated; the status and the language set are bound in that
            // order, matching the placeholders.
            String query = "Select count(distinct qid) from testquestion where testid = " + Y_SystemInfo.v_test_id + " "+v_QSts+" ";
            if (Y_SystemInfo.SelctdLanguage != null && !Y_SystemInfo.SelctdLanguage.isEmpty() && !Y_SystemInfo.SelctdLanguage.equalsIgnoreCase("")) {
                query += "and qset=? ";
                queryArgs.add(Y_SystemInfo.SelctdLanguage);
            }

            Cursor mCursor = Y_SystemInfo.sqLiteDatabase.rawQuery(query, queryArgs.toArray(new String[0]));

            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                Y_SystemInfo.v_getQCount = mCursor.getInt(0);
            }
            mCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a failure, and then shows 0, since the count was reset first.
        TxtQCnt.setText(Y_SystemInfo.v_getQCount+" Questions Remaining");
    }

    /**
     * Row labels start at char 65, so four rows are labelled A, B, C and D. Cell view ids run from
     * 1 to rowCount, and the cells join editTextList in row order.
     */
    private TableLayout MatrixLayout(int rowCount) {
        TableLayout tl = new TableLayout(this);
        String ch;
        int row, ascii;

        for (row = 0; row < rowCount; row++) {
            // rows are labelled A, B, C, ...
            ascii = row + 65;
            ch = Character.toString((char) ascii);
            tl.addView(MatrixOneFullRow(row, ch));
        }
        return tl;
    }
    /**
     * One row holds the letter label and a single answer cell.
     */
    private TableRow MatrixOneFullRow(int r, String ch) {
        TableRow tr = new TableRow(this);
        tr.setPadding(10, 10, 0, 10);
        tr.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        tr.addView(MatrixTxtView(ch));
        tr.addView(MatrixEditText(String.valueOf(r + 1)));

        return tr;
    }

    private EditText MatrixEditText(String txt) {
        EditText et = new EditText(this);
        // The cell's view id is its row number, counted from 1.
        et.setId(Integer.valueOf(txt));
        et.setHint("");
        et.setClickable(true);
        et.setEms(10);
        et.setGravity(Gravity.LEFT);
        et.setPadding(20, 10, 5, 10);

        // Only P to W, in either case, pass. Rejected input is removed from the cell's current
        // text, which is reset with the cursor at the end, so typing "x" leaves the cell
        // unchanged; SaveAnswer upper-cases the text later.
        et.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                if (end > start) {
                    char[] acceptedChars = new char[]{'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w'};

                    for (int index = start; index < end; index++) {
                        if (!new String(acceptedChars).contains(String.valueOf(source.charAt(index)))) {
                            String s = et.getText().toString().replace(source.toString(), "");
                            et.setText(s);
                                et.setSelection(et.getText().length());
                            return "";
                        }
                    }
                }
                return null;
            }
        }});

        et.setInputType(InputType.TYPE_CLASS_TEXT);
        et.setBackgroundResource(R.drawable.edittext_bg);
        et.setImeOptions(268435462);
        et.setTextColor(Color.BLACK);

        // Adding in creation order keeps editTextList aligned with the dash-separated tokens saved
        // and restored for the matrix.
        editTextList.add(et);

        return et;
    }

    private TextView MatrixTxtView(String txt) {
        TextView tv1 = new TextView(this);
        tv1.setText(txt);
        tv1.setPadding(5, 5, 10, 5);
        tv1.setTextColor(Color.BLACK);

        return tv1;
    }

    /**
     * Red hint line used above the typed and matrix answers.
     */
    private TextView HintTxtView(String txt) {
        TextView tv1 = new TextView(this);
        tv1.setText(txt);
        tv1.setPadding(5, 5, 10, 5);

        tv1.setTextColor(Color.parseColor("#ff6666"));

        return tv1;
    }

    /**
     * Saves the current answer, then shows an alert that cannot be cancelled and whose OK only
     * closes it.
     */
    public void TimeShortAlertMsg() {
        try {
            SaveAnswer("");
            loadStatus(v_CurrentQuestionNo);

            AlertDialog.Builder diaBox;

            diaBox = new AlertDialog.Builder(S3_OLT.this);

            diaBox.setTitle("Time Short!");
            diaBox.setCancelable(false);
            diaBox.setMessage("Your Test must be Submitted within 10 Minutes.");

            diaBox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                }
            });
            diaBox.create().show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates the countdown once with one-second ticks; the remaining time is passed in
     * milliseconds.
     */
    public void TimerClock(long v_RemTime) {
        try {
            if (mCountDownTimer == null) {   // do not start a second timer
                mCountDownTimer = new CountDownTimer(v_RemTime, 1000) {
                    @Override
                    public void onTick(long millis) {
                        // Formatting the milliseconds as a UTC time of day prints the remaining
                        // time, so 5,400,000 ms shows 01:30:00. Durations of 24 hours or more wrap
                        // around.
                        Date date = new Date(millis);
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

                        TxtTimer.setText(formatter.format(date));

                        // SaveAnswer reads these seconds to charge time to the question being
                        // saved.
                        Y_SystemInfo.v_remainig_time = "" + TimeUnit.MILLISECONDS.toSeconds(millis);

                        // Writing timeleft on every tick lets a restarted screen resume from the
                        // stored remainder, which onCreate reads.
                        Y_SystemInfo.sqLiteDatabase.execSQL("Update testparam set timeleft = " + millis + " where testid = " + Y_SystemInfo.v_test_id);

                        // At 600 seconds or less the timer gets the highlight background and white
                        // text.
                        if (TimeUnit.MILLISECONDS.toSeconds(millis) <= 600) {
                            TxtTimer.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_TEST_ACTIVE));
                            TxtTimer.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTWHITE));
                        }

                        try {
                            Date CurrntDT = Calendar.getInstance().getTime();
                            SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            // The deadline is parsed as "yyyy-MM-dd HH:mm". A null or differently
                            // formatted value makes parse throw, which skips this check on that
                            // tick.
                            Date dateObj = sdfs.parse(Y_SystemInfo.v_getFINBEFORETIME);

                            // Past the deadline the timer stops, the open answer is saved and the
                            // test is submitted with its own code before the notice.
                            if (CurrntDT.compareTo(dateObj) > 0) {
                                mCountDownTimer.cancel();

                                SaveAnswer("");

                                Y_SystemInfo.constant_data_file.SaveFinalTest("1031");
                                PrepareArraysforUpload();

                                try {
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Y_SystemInfo.context);

                                    alertDialog.setTitle("Test Over!")
                                            .setMessage("Test Force Submitted.\n\nTurn on Internet and Upload your Test.")
                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Y_SystemInfo.context.startActivity(new Intent(Y_SystemInfo.context, S1_Test.class));
                                                    ((AppCompatActivity)Y_SystemInfo.context).finish();
                                                }
                                            });
                                    AlertDialog alertDialog2 = alertDialog.create();
                                    alertDialog2.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // At zero the open answer is saved and the test is submitted with a code
                        // that differs from the user and deadline paths.
                        TxtTimer.setText("00:00:00");

                        SaveAnswer("");

                        Y_SystemInfo.constant_data_file.SaveFinalTest("1021");
                        PrepareArraysforUpload();

                        try {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Y_SystemInfo.context);

                            alertDialog.setTitle("Time Over!")
                                    .setMessage("Test Force Submitted.\n\nTurn on Internet and Upload your Test.")
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Y_SystemInfo.context.startActivity(new Intent(Y_SystemInfo.context, S1_Test.class));
                                            ((AppCompatActivity)Y_SystemInfo.context).finish();
                                        }
                                    });
                            AlertDialog alertDialog2 = alertDialog.create();
                            alertDialog2.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key does not close the screen; it shows the test alert from constant_data_file
        // instead.
        Y_SystemInfo.constant_data_file.showAlertTest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks, which would otherwise keep running and writing timeleft after this
        // screen is gone.
        mCountDownTimer.cancel();
    }
}
