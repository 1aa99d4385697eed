package quavadex.ProgramFiles;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class S3_OLT extends AppCompatActivity {

    RadioButton radioButton_1, radioButton_2, radioButton_3, radioButton_4, radioButton_5;

    boolean RBTN= false, CHKBOX=false, TXTBOX=false, MATRIX=false, IMGUPLOAD=false, PDFUPLOAD=false, SUBJECTIVE_TXTBOX=false, HTML_TXTBOX=false;
    int matTxtCnt = 0;
    TextView TxtTimer, TxtQCnt;

    private List<EditText> editTextList = new ArrayList<>();

    /**
     * All flags are reset first, then at most one is set from the block type. Unknown types leave
     * every flag false.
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
                if (Y_SystemInfo.GOptionType == 0) {
                    RBTN = true;
                } else if (Y_SystemInfo.GOptionType == 1) {
                    CHKBOX = true;
                } else if (Y_SystemInfo.GOptionType == 2) {
                    // For option type 2, an answer key longer than one character selects
                    // checkboxes, otherwise radio buttons.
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
                MATRIX = true;

                // v_MATROW must be numeric. A parse failure throws out of this method.
                if(Y_SystemInfo.v_BlkTyp.equalsIgnoreCase("2"))
                    matTxtCnt = Integer.parseInt(Y_SystemInfo.v_MATROW);
                else if(Y_SystemInfo.v_BlkTyp.equalsIgnoreCase("8"))
                    matTxtCnt = Integer.parseInt(Y_SystemInfo.v_MATROW);
                break;

            case "17":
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
     * Buttons 1 and 2 must be non-null, while 3 to 5 are optional. All are cleared before the
     * given button is checked, so exactly one stays selected.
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
    int v_CurrentQuestionNo = 0;

    public void getCountQuestion(String qStatus) {
        try {
            Y_SystemInfo.v_getQCount = 0;

            List<String> queryArgs = new ArrayList<>();
            String v_QSts = "";
            // An empty status counts both UNANSWER and REVIEWBLANK questions.
            if(!qStatus.equalsIgnoreCase("")) {
                v_QSts = "and qstatus=? ";
                queryArgs.add(qStatus);
            }
            else
                v_QSts = "and qstatus in('UNANSWER','REVIEWBLANK')";

            // Counting distinct qid counts a question once even when it has several rows.
            String query = "Select count(distinct qid) from testquestion where testid = " + Y_SystemInfo.v_test_id + " "+v_QSts+" ";
            if (Y_SystemInfo.SelctdLanguage != null && !Y_SystemInfo.SelctdLanguage.isEmpty() && !Y_SystemInfo.SelctdLanguage.equalsIgnoreCase("")) {
                query += "and qset=? ";
                queryArgs.add(Y_SystemInfo.SelctdLanguage);
            }

            Cursor mCursor = Y_SystemInfo.sqLiteDatabase.rawQuery(query, queryArgs.toArray(new String[0]));

            // A count query returns one row, so this reads 0 or the real total. On failure the
            // count stays at the 0 set above.
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                Y_SystemInfo.v_getQCount = mCursor.getInt(0);
            }
            mCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TxtQCnt.setText(Y_SystemInfo.v_getQCount+" Questions Remaining");
    }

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
        // Ids follow the row number plus one, so the first field gets id 1.
        et.setId(Integer.valueOf(txt));
        et.setHint("");
        et.setClickable(true);
        et.setEms(10);
        et.setGravity(3);
        et.setPadding(20, 10, 5, 10);

        et.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Only P to W, in either case, are accepted. On any other character, every
                // occurrence of the typed text is removed from the field, the cursor moves to the
                // end, and the input is dropped. Deletions pass untouched.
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

        // Fields are kept in row order. The list is not cleared here, so repeated builds add to
        // it.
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

    private TextView HintTxtView(String txt) {
        TextView tv1 = new TextView(this);
        tv1.setText(txt);
        tv1.setPadding(5, 5, 10, 5);

        tv1.setTextColor(Color.parseColor("#ff6666"));

        return tv1;
    }

    public void TimeShortAlertMsg() {
        try {
            // The current answer is saved and the status refreshed before the warning, and OK only
            // dismisses.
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

    CountDownTimer mCountDownTimer;

    /**
     * This runs a countdown from v_RemTime milliseconds with one tick per second. Only the call
     * that finds mCountDownTimer null starts anything.
     */
    public void TimerClock(long v_RemTime) {
        try {
            if (mCountDownTimer == null) {   // do not start a second timer
                mCountDownTimer = new CountDownTimer(v_RemTime, 1000) {
                    @Override
                    public void onTick(long millis) {
                        // Formatting the remaining milliseconds as a Date in UTC turns them into a
                        // clock-style duration. For example, 3,725,000 ms shows as 01:02:05. A
                        // local zone would shift the hours by its offset, and durations of 24
                        // hours or more wrap because HH is hour of day.
                        Date date = new Date(millis);
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

                        TxtTimer.setText(formatter.format(date));

                        // This keeps whole seconds as text, for example 3,725,000 ms becomes
                        // "3725".
                        Y_SystemInfo.v_remainig_time = "" + TimeUnit.MILLISECONDS.toSeconds(millis);

                        // The remaining time in milliseconds is written on every tick, so the
                        // stored value trails the real one by about one second at most.
                        Y_SystemInfo.sqLiteDatabase.execSQL("Update testparam set timeleft = " + millis + " where testid = " + Y_SystemInfo.v_test_id);

                        // 600 seconds is the ten minute window named in the time-short dialog.
                        // Once the colours switch, they stay for every later tick.
                        if (TimeUnit.MILLISECONDS.toSeconds(millis) <= 600) {
                            TxtTimer.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_TEST_ACTIVE));
                            TxtTimer.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTWHITE));
                        }

                        try {
                            Date CurrntDT = Calendar.getInstance().getTime();
                            // v_getFINBEFORETIME must be in "yyyy-MM-dd HH:mm" form. A parse
                            // failure lands in the catch below and skips the cutoff check for this
                            // tick only.
                            SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            Date dateObj = sdfs.parse(Y_SystemInfo.v_getFINBEFORETIME);

                            // The test is force submitted only once the device time is strictly
                            // after the cutoff minute.
                            if (CurrntDT.compareTo(dateObj) > 0) {
                                // The timer is cancelled before submitting, so no further tick and
                                // no onFinish repeats the save and final submit.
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
                                                    // The dialog and this navigation use
                                                    // Y_SystemInfo.context rather than this activity, so
                                                    // that context must be an AppCompatActivity for the
                                                    // finish call to succeed.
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
                        TxtTimer.setText("00:00:00");

                        // The current answer is saved before the final submit so that it is
                        // included in the upload.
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
        // Back goes to the test alert instead of the default finish.
        Y_SystemInfo.constant_data_file.showAlertTest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from writing time left after the activity is gone.
        mCountDownTimer.cancel();
    }
}
