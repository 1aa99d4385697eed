package quavadex.ProgramFiles;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class S3_OLT extends AppCompatActivity   {
    TextView txtQno,TxtSubject;
    EditText Qno_txtRsp, Qno_Subject_txtRsp, Qno_Html_txtRsp;
    Button btnSelectImage;
    TableLayout tbl_layout_allques;
    Dialog all_ques_dialog;
    TextView TxtQNoDialogTitle;
    /**
     * Because these are static, every instance of this activity in the process shares the
     * last-save baseline.
     */
    static int tymWhnClkd=0, time_taken =0;


    int v_CurrentQuestionNo = 0;
    int id=1;
    RadioButton radioButton_1, radioButton_2, radioButton_3, radioButton_4, radioButton_5;

    CheckBox chkBox_1, chkBox_2, chkBox_3, chkBox_4, chkBox_5;

    boolean rbtn3 = false, rbtn4= false, rbtn5 = false ;

    /**
     * SaveAnswer tests these in this order and uses the first one that is true.
     */
    boolean RBTN = false, CHKBOX = false, TXTBOX = false , MATRIX = false, IMGUPLOAD = false, PDFUPLOAD = false, SUBJECTIVE_TXTBOX = false, HTML_TXTBOX = false;

    /**
     * The matrix cells, in the order their values are joined into the saved response.
     */
    private List<EditText> editTextList = new ArrayList<>();
    public void open_Question_dialog(View view)   {
        try {
            // The current answer is saved first, so its status and colour are current when the
            // grid of all questions is built.
            SaveAnswer("QUESTION");
            loadStatus(v_CurrentQuestionNo);
            CreateQArray();
            all_ques_dialog = new Dialog(Y_SystemInfo.context);
            all_ques_dialog.setContentView(R.layout.s3_layout_popall_ques_dlg);
            TxtQNoDialogTitle = all_ques_dialog.findViewById(R.id.TxtQNoDialogTitle);
            TxtQNoDialogTitle.setText(TxtSubject.getText());
            tbl_layout_allques = all_ques_dialog.findViewById(R.id.tableLayout1);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 40);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(5,5,5,5);

            // Rows are size/5 + 1, so 12 numbers give 3 rows (5, 5, 2), and 10 numbers also give 3
            // rows, the last one empty.
            int len = Y_SystemInfo.v_arr_QNO.size() / 5;

            TableLayout.LayoutParams lableParams
                    = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT ,TableLayout.LayoutParams.MATCH_PARENT);

            TableRow.LayoutParams rowparams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 0, 1.0f);

            TableRow.LayoutParams columnparam = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
            columnparam.setMargins(10,10,10,10);

            TableLayout tbl = new TableLayout(this);

            tbl.setLayoutParams(lableParams);
            tbl.setBackgroundColor(0xFF7434A6);
            int pos = 0;
            // five question buttons per row
            for (int i = 0; i < len + 1; i++) {

                TableRow tr = new TableRow(this);
                tr.setLayoutParams(rowparams);
                for (int col = 0; col < 5 &&  Y_SystemInfo.v_arr_QNO.size() > (pos); col++)    {
                    final RadioButton ques_no_radio_1 = new RadioButton(this);
                    ques_no_radio_1.setText(""+Y_SystemInfo.v_arr_QNO.get(pos));
                    // The view id is the question number itself, and a click passes it to
                    // display_question. A non-numeric entry throws, and the catch then ends the
                    // method before the dialog is shown.
                    ques_no_radio_1.setId(Integer.parseInt(Y_SystemInfo.v_arr_QNO.get(pos)));

                    ques_no_radio_1.setTag(Y_SystemInfo.v_arr_COLOR.get(pos));

                    ques_no_radio_1.setGravity(Gravity.CENTER_HORIZONTAL);

                    ques_no_radio_1.setMinEms(2);

                    ques_no_radio_1.setButtonDrawable(android.R.color.transparent);
                    ques_no_radio_1.setTextColor(Color.BLACK);

                    ques_no_radio_1.setPadding(10, 10, 10, 10);
                    pos++;
                    ques_no_radio_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The current number is taken from the header tag before switching.
                            // The dialog closes only after display_question returns.
                            v_CurrentQuestionNo = Integer.parseInt(txtQno.getTag().toString());
                            display_question(ques_no_radio_1.getId());
                            all_ques_dialog.dismiss();

                        }
                    });
                    ques_no_radio_1.setLayoutParams(layoutParams);
                    ques_no_radio_1.setLayoutParams(columnparam);
                    // The colour string kept in the tag must parse. An empty or malformed value
                    // throws, and no dialog appears.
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


    void load_Question(long QNO){
        try {
            // The fields are cleared first, so when no row matches they stay empty rather than
            // holding the previous question's values.
            Y_SystemInfo.v_base64_img = "";
            Y_SystemInfo.v_OPTID = "";
            Y_SystemInfo.v_OPTXT = "";
            Y_SystemInfo.v_CurrentSTS = "";
            Y_SystemInfo.v_QUESSUB = "";
            Y_SystemInfo.v_QCOLOR = "";
            String sql = "";
            List<String> args = new ArrayList<String>();
            sql = "Select ans_id, ans_txt, qstatus, qsub, qcolor, response_data from testquestion where testid = ? and qno=" + QNO + " ";
            args.add(Y_SystemInfo.v_test_id);
            // The language filter is added only for a non-empty selection. Otherwise every set for
            // that question number matches and the first row is used.
            if (Y_SystemInfo.SelctdLanguage != null && !Y_SystemInfo.SelctdLanguage.isEmpty() &&
                    !Y_SystemInfo.SelctdLanguage.equalsIgnoreCase("")) {
                sql = sql + " and qset=? ";
                args.add(Y_SystemInfo.SelctdLanguage);
            }
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(sql, args.toArray(new String[0]));
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                Y_SystemInfo.v_response_str = cursor.getString(cursor.getColumnIndex("response_data"));
                Y_SystemInfo.v_OPTID = cursor.getString(cursor.getColumnIndex("ans_id"));

                Y_SystemInfo.v_OPTXT = cursor.getString(cursor.getColumnIndex("ans_txt"));
                Y_SystemInfo.v_CurrentSTS = cursor.getString(cursor.getColumnIndex("qstatus"));
                Y_SystemInfo.v_QUESSUB = cursor.getString(cursor.getColumnIndex("qsub"));
                Y_SystemInfo.v_QCOLOR = cursor.getString(cursor.getColumnIndex("qcolor"));

            }

            if (Y_SystemInfo.v_response_str != null) {
                // The response holds an array under "ONLINE TEST QUESTIONS", and only its first
                // element is read. A missing key makes getString throw, and the catch then skips
                // both setOptionsCntrol and the progress dismissal.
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
                // These flags are cleared for each question before setOptionsCntrol runs.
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
     * This only refreshes the stored status and colour of one question. When no row matches, both
     * stay empty.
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

    public void SaveAnswer(String val_CALLING) {
        try {


            String GetIds = "";
            String v_qstatus = "", v_qcolor = "";

            String GetResponse = "";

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
                    // The view ids are concatenated with no separator, so ids 101 and 103 give
                    // "101103". The response joins the letters, as in "AC".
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
                if (Qno_txtRsp.getVisibility() == View.VISIBLE) {
                    if (Qno_txtRsp.getText().length() > 0) {
                        // no validation is applied for either block type
                        if (Y_SystemInfo.v_BlkTyp.equalsIgnoreCase("1")) {
                        }
                        else if (Y_SystemInfo.v_BlkTyp.equalsIgnoreCase("11")) {
                        }
                    }
                    // The ids are "1" whenever the box is visible, even when its text is empty.
                    // The empty text still leads to the blank status.
                    GetIds = "" + Qno_txtRsp.getText();
                    GetResponse = GetIds ;
                    GetIds = "1";
                } else {
                    GetResponse = "";
                    GetIds = "";
                }
            } else if (MATRIX) {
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
                // A matrix counts as answered only if some cell holds a letter from P to W.
                // Otherwise the response is cleared, but the ids are still "1". The placeholder
                // "X" is outside that range, so a grid with every cell empty counts as blank.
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
                if (btnSelectImage.getVisibility() == View.VISIBLE) {
                    // The image is kept as a base64 string, which load_Question clears for each
                    // question.
                    GetResponse = "" + (Y_SystemInfo.v_base64_img.length() > 0 ? Y_SystemInfo.v_base64_img : "");
                    GetIds = "1";
                }
                else {
                    GetResponse = "";
                    GetIds = "";
                }

            } else if (PDFUPLOAD) {
                // An upload of this kind always saves as blank, so its status follows the
                // blank-response rules.
                GetIds = "";
                GetResponse = "";
                GetIds = "";
            } else if (SUBJECTIVE_TXTBOX) {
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
            // Any response with characters counts as answered. In the review path the status
            // toggles between REVIEWANS and ANSWERED, and in the normal path it becomes ANSWERED
            // unless it is already REVIEWANS. A blank response toggles REVIEWBLANK and UNANSWER in
            // the review path, keeps REVIEWBLANK otherwise, and falls back to UNANSWER. Any other
            // prior status leaves both status and colour empty.
            int mlen = GetResponse.length();
            if (mlen <= 0) {
                if (GetResponse.length() == 0) {
                    v_qcolor = "#ffff00";
                    v_qstatus = "";
                    // val_CALLING is compared by reference, so only the literal "REVIEW" passed
                    // straight from the caller takes the review path; an equal string built at
                    // runtime is treated as a normal save.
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
                v_qcolor = "#b266ff";
                v_qstatus = "";
                if (val_CALLING == "REVIEW") {
                    if (Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("UNANSWER")) {
                        v_qstatus = "REVIEWANS ";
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

            time_taken = 0;
            // seconds spent on this question since the previous save
            String MyTymWhnClkd = "";
            MyTymWhnClkd ="";


            // tymWhnClkd holds the remaining seconds at the previous save, and 0 means nothing has
            // been saved yet, so the baseline is then the full duration. For example, a 30 minute
            // test gives 1800 s, and a first save at 1750 s remaining gives 50; a second save at
            // 1700 s gives another 50. A non-numeric duration or remaining time throws before the
            // update, so the answer is not stored.
            if(tymWhnClkd == 0)
            {
                MyTymWhnClkd = ""+ TimeUnit.MILLISECONDS.toSeconds(Integer.parseInt(Y_SystemInfo.v_test_duration)*60*1000);
                time_taken = (Integer.parseInt(MyTymWhnClkd) - Integer.parseInt(Y_SystemInfo.v_remainig_time));
            }
            else {
                MyTymWhnClkd = ""+ tymWhnClkd;
                time_taken = ( Integer.parseInt(MyTymWhnClkd) - Integer.parseInt(Y_SystemInfo.v_remainig_time));
            }
            tymWhnClkd = Integer.parseInt(Y_SystemInfo.v_remainig_time);
            if(time_taken < 1)
                time_taken = 1;

            // Rows are matched on qid and testid. qtime is replaced with this interval only and is
            // not added to earlier intervals. The table is written before the header colour is
            // set, so a failure at the colour step does not undo the save.
            Y_SystemInfo.sqLiteDatabase.execSQL
                    ("Update testquestion set ans_txt = ?, ans_id = ?, qstatus=?, qcolor=?, qtime=? where qid = "
                            + v_CurrentQuestionNo + " and testid=? ",
                            new Object[]{GetResponse, GetIds, v_qstatus, v_qcolor, String.valueOf(time_taken), Y_SystemInfo.v_test_id});
            getCountQuestion("");
            // Color.parseColor throws on the empty colour that an unknown prior status produces.
            // The catch then skips only the recolouring.
            txtQno.setBackgroundColor(Color.parseColor(v_qcolor));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
