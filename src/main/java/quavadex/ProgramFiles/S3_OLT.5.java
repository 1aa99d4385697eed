package quavadex.ProgramFiles;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class S3_OLT extends AppCompatActivity {

    RadioButton radioButton_1, radioButton_2, radioButton_3, radioButton_4, radioButton_5;
    CheckBox chkBox_1, chkBox_2, chkBox_3, chkBox_4, chkBox_5;
    EditText Qno_txtRsp, Qno_Subject_txtRsp, Qno_Html_txtRsp;
    Button btnSelectImage;
    TextView TxtSubject;
    int v_SubjectFirstQuestion = 0,v_CurrentQuestionNo = 0;
    int id = 1;
    boolean RBTN = false,
            CHKBOX = false,
            TXTBOX = false,
            MATRIX = false,
            IMGUPLOAD =false,
            PDFUPLOAD=false,
            SUBJECTIVE_TXTBOX = false,
            HTML_TXTBOX = false;

    private List<EditText> editTextList = new ArrayList<>();

    /***** Function To Assignvalues to variables that are uploaded or synced *****/
    public void PrepareArraysforUpload() {
        String v_StTime = "",
                v_ExEndTime = "";
        try {
            Y_SystemInfo.v_test_id = Y_SystemInfo.sharedPreferences.getString("test_id", "");
            Y_SystemInfo.v_test_no = Y_SystemInfo.sharedPreferences.getString("TestNo", "");

            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery("Select qid, testid, ans_txt, qtime, qstatus from testquestion where testid = CAST(? AS NUMERIC)", new String[]{Y_SystemInfo.v_test_id});
            if (cursor.getCount() > 0) {
                // The lists are cleared only when rows exist; with no rows they keep the contents
                // from the previous call.
                Y_SystemInfo.arr_saved_qid.clear();
                Y_SystemInfo.arr_saved_ans.clear();
                Y_SystemInfo.arr_test_id.clear();
                Y_SystemInfo.ans_txt.clear();
                Y_SystemInfo.qstatus.clear();
                Y_SystemInfo.qtime.clear();
                while (cursor.moveToNext()) {
                    // These lists are filled in step, so index i in arr_saved_qid, arr_test_id and
                    // arr_saved_ans refers to the same testquestion row.
                    Y_SystemInfo.arr_saved_qid.add(cursor.getString(cursor.getColumnIndex("qid")));
                    Y_SystemInfo.arr_test_id.add(cursor.getString(cursor.getColumnIndex("testid")));
                    Y_SystemInfo.arr_saved_ans.add(cursor.getString(cursor.getColumnIndex("ans_txt")));

                    // ans_txt gets two spaces for a null or empty answer, while arr_saved_ans
                    // keeps the raw value, null included.
                    if (cursor.getString(cursor.getColumnIndex("ans_txt")) != null) {
                        if (cursor.getString(cursor.getColumnIndex("ans_txt")).length() > 0)
                            Y_SystemInfo.ans_txt.add(cursor.getString(cursor.getColumnIndex("ans_txt")));
                        else Y_SystemInfo.ans_txt.add("  ");
                    } else
                        Y_SystemInfo.ans_txt.add("  ");

                    if (cursor.getColumnIndex("qtime") == 0 && cursor.getString(cursor.getColumnIndex("qtime")).length() <= 0)
                        Y_SystemInfo.qtime.add("0");
                    else Y_SystemInfo.qtime.add(cursor.getString(cursor.getColumnIndex("qtime")));

                    if (cursor.getString(cursor.getColumnIndex("qstatus")) == null && cursor.getString(cursor.getColumnIndex("qstatus")).length() <= 0)
                        Y_SystemInfo.ans_txt.add("0");
                    else Y_SystemInfo.qstatus.add(cursor.getString(cursor.getColumnIndex("qstatus")));
                }
            }

            cursor = Y_SystemInfo.sqLiteDatabase.rawQuery("select is_submitted from testparam where testid=CAST(? AS NUMERIC)", new String[]{Y_SystemInfo.v_test_id});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                Y_SystemInfo.v_DTStatus = cursor.getString(cursor.getColumnIndex("is_submitted"));
            }
            if (Y_SystemInfo.v_DTStatus != null) {
                // Any status outside these six codes, and null, becomes "1041". If testparam has
                // no row, the value left from earlier is checked instead.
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
                // Stored start and end times are used only when a start date exists and an end
                // time is set. Otherwise both fields get the same current instant in "yyyy-MM-dd
                // HH:mm:ss".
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
                // On an exception the finish time is blanked, but the start time keeps whatever
                // was assigned before the failure.
                v_ExEndTime = "";
            }
            Y_SystemInfo.v_test_type = "OLT";

            // A new LinkedHashMap replaces the previous payload on each call and sends fields in
            // insertion order.
            Y_SystemInfo.data_arr_uploadTest = new LinkedHashMap<>();
            Y_SystemInfo.data_arr_uploadTest.put("SaveType", Y_SystemInfo.v_test_type);
            Y_SystemInfo.data_arr_uploadTest.put("cid", "" + Y_SystemInfo.v_cid);
            Y_SystemInfo.data_arr_uploadTest.put("mid", "" + Y_SystemInfo.v_mid);
            Y_SystemInfo.data_arr_uploadTest.put("exId", "" + Y_SystemInfo.v_test_id);
            Y_SystemInfo.data_arr_uploadTest.put("loginCnt", "" + Y_SystemInfo.v_test_attempted);
            // exStatus, fdqid and fdOpID are always sent as "0".
            Y_SystemInfo.data_arr_uploadTest.put("exStatus", "0");
            Y_SystemInfo.data_arr_uploadTest.put("exStartTime", "" + v_StTime);
            Y_SystemInfo.data_arr_uploadTest.put("exFinTime", "" + v_ExEndTime);
            Y_SystemInfo.data_arr_uploadTest.put("fdqid", "0");
            Y_SystemInfo.data_arr_uploadTest.put("fdOpID", "0");
            // Keys take the list index, not a running count, so skipping an empty or "0" qid
            // leaves gaps while OpTxt-i and QTime-i still use the same i. For example, qids
            // "5","0","7" give QNo-0 and QNo-2 only.
            for (int i = 0; i < Y_SystemInfo.arr_saved_qid.size(); i++){
                if(Y_SystemInfo.arr_saved_qid.get(i).length() > 0 && !Y_SystemInfo.arr_saved_qid.get(i).equalsIgnoreCase("0")){
                    Y_SystemInfo.data_arr_uploadTest.put("QNo-" + i, Y_SystemInfo.arr_saved_qid.get(i));
                }
            }
            for (int i = 0; i < Y_SystemInfo.arr_saved_ans.size(); i++){
                if(Y_SystemInfo.arr_saved_ans.get(i) != null){
                    Y_SystemInfo.data_arr_uploadTest.put("OpTxt-" + i, Y_SystemInfo.arr_saved_ans.get(i));
                }
            }
            // Status text is matched ignoring case: UNANSWER gives 0, ANSWERED 1, REVIEWANS 4,
            // REVIEWBLANK 5, DUMP 6. Any other value adds no Qstatus key for that index.
            for (int i = 0; i < Y_SystemInfo.qstatus.size(); i++){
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
            for (int i = 0; i < Y_SystemInfo.qtime.size(); i++){
                Y_SystemInfo.data_arr_uploadTest.put("QTime-" + i, "" + Y_SystemInfo.qtime.get(i));
            }
            // The same normalisation is applied again so the DTStatus sent is always one of the
            // six codes.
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
            // The current answer is saved and its status refreshed before the dialog opens, so it
            // is kept when another subject's first question replaces it.
            SaveAnswer("SUBJECT");
            loadStatus(v_CurrentQuestionNo);
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.s3_layout_popsubject);

            Y_SystemInfo.PopSubjectListView = (ListView) dialog.findViewById(R.id.PopSubjectListView);
            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.s3_row_popsubject, R.id.txtSubtitle, Y_SystemInfo.arr_SelExSubNM);
            Y_SystemInfo.PopSubjectListView.setAdapter(adapter);
            Y_SystemInfo.PopSubjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The selected subject is stored before CreateQArray and display_question run.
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
     * Only the first input type whose flag is true is cleared, checked in this order. The first
     * two radio buttons or check boxes are used unguarded; the third to fifth may be null.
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
                // Clearing an image restores the button's colour and text and drops the stored
                // base64 data. A PDF only drops the data.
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
        try {
            String[] arraExSettingsNames,
                    arraExSubName;
            // The settings values are reset to 0, so a key absent from the settings string means
            // 0. The IsActive flags are reassigned only when their own key appears.
            Y_SystemInfo.GQuestionJump = 0;
            Y_SystemInfo.GSectionJump = 0;
            Y_SystemInfo.GQuestionTime = 0;
            Y_SystemInfo.GOptionType = 0;
            Y_SystemInfo.GFreezeResponse = 0;
            Y_SystemInfo.GFreezeQuestion = 0;
            for (int k = 0; k < Y_SystemInfo.v_arr_EXID.size(); k++) {
                // Only the settings entry whose v_arr_EXID equals the current test id is applied.
                if (Y_SystemInfo.v_arr_EXID.get(k).equals(Y_SystemInfo.v_test_id)) {
                    // '|' is treated like '#' as an item separator. Each item is "NAME:value",
                    // with the name matched ignoring case. For example,
                    // "QUESTIONJUMP:1|OPTIONTYPE:2" sets GQuestionJump to 1 and GOptionType to 2.
                    arraExSettingsNames = Y_SystemInfo.v_arr_ExSettings.get(k).replace("|", "#").split("#");
                    Y_SystemInfo.v_arr_SubIDs.get(k).split(",");
                    arraExSubName = Y_SystemInfo.v_arr_subNM.get(k).split(",");
                    int TestSettings = 0;
                    if (arraExSettingsNames.length > 0) {
                        String[] arraONS;
                        for (int i = 0; i < arraExSettingsNames.length; i++) {
                            if (arraExSettingsNames[i].contains(":")) {
                                arraONS = arraExSettingsNames[i].split(":");
                                // Items with an empty value, or with more than one ':', are
                                // ignored.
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
                                            // A non-numeric value makes parseInt throw. The outer
                                            // catch then stops all remaining settings for this
                                            // test.
                                            case 0: {Y_SystemInfo.GOptionType = Integer.parseInt(arraONS[1]);break;}
                                            case 1: {Y_SystemInfo.GQuestionJump = Integer.parseInt(arraONS[1]);break;}
                                            case 2: {Y_SystemInfo.GSectionJump = Integer.parseInt(arraONS[1]);break;}
                                            case 3: {
                                                Y_SystemInfo.GQuestionTime = Integer.parseInt(arraONS[1]);
                                                Y_SystemInfo.IsActiveQueTime = false;
                                                if (Y_SystemInfo.GQuestionTime > 0) {
                                                    Y_SystemInfo.IsActiveQueTime = true;
                                                }
                                                break;
                                            }
                                            // SECTIONTIME is a comma list of minutes, one per
                                            // subject name. If the counts differ, nothing is
                                            // stored. For example, "30,45" with subjects "A,B"
                                            // stores A = "1800000" and B = "2700000" milliseconds.
                                            // A value of "0" leaves the section timer off.
                                            case 4: {
                                                Y_SystemInfo.IsActiveSecTime = false;
                                                if (!arraONS[1].equalsIgnoreCase("0")) {
                                                    if (arraONS[1].split(",").length != arraExSubName.length)
                                                        break;
                                                    for (int k1 = 0; k1 < arraONS[1].split(",").length; k1++)
                                                        Y_SystemInfo.HmpSectionTime.put(arraExSubName[k1], String.valueOf(TimeUnit.MINUTES.toMillis(Integer.parseInt(arraONS[1].split(",")[k1]))));
                                                    Y_SystemInfo.IsActiveSecTime = true;
                                                }
                                                break;
                                            }
                                            case 5: {
                                                Y_SystemInfo.GFreezeResponse = Integer.parseInt(arraONS[1]);
                                                Y_SystemInfo.IsActiveFreezeResponse = false;
                                                if (Y_SystemInfo.GFreezeResponse > 0) {
                                                    Y_SystemInfo.IsActiveFreezeResponse = true;
                                                } break;
                                            }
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
                        // Without an active section timer, section jumping is forced off.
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
        try {
            String tid1 = "", qtid = "", tpq = "0";
            // TID1, QTID and TPQ come from the last matching row. With no row, tpq stays "0" and
            // the question is not frozen.
            String query = "SELECT * FROM CheckTestTopQ WHERE EXID=CAST(? AS NUMERIC) AND QNO=" + qNo + " ";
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
                // Counts distinct questions of the same TID1/QTID group that have a non-null,
                // non-empty answer. For example, TPQ "3" with three answered questions in the
                // group freezes this one.
                query = "SELECT count(distinct qid) AS ATTQ FROM testquestion WHERE IFNULL(ans_txt,'')<>'' AND " +
                        "testid=? AND qid IN(SELECT QNO FROM CheckTestTopQ WHERE EXID=CAST(? AS NUMERIC)" +
                        " AND TID1=CAST(? AS NUMERIC) AND QTID=CAST(? AS NUMERIC))";
                cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(query, new String[]{Y_SystemInfo.v_test_id, Y_SystemInfo.v_test_id, tid1, qtid});
                if (cursor.getCount() > 0) {
                    for (; cursor.moveToNext(); ) {
                        cursor.moveToFirst();
                        countatt = cursor.getInt(0);
                    }
                }
                cursor.close();
                // A non-numeric TPQ throws here and is caught, leaving FreezeQuestion false.
                if (Integer.parseInt(tpq) == countatt) {
                    Y_SystemInfo.FreezeQuestion = true;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
