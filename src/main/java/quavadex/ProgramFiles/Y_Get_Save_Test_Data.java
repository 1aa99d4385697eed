/*
 * Fetches a test one question per SOAP call and stores each as a testquestion row. call_api first
 * deletes the rows from the start question on, then loops. Each pass GetQuestion sends cid, mid,
 * exId, QNO and LANG; the reply's first row under the v_text_1 key supplies MSG, QCNT and the
 * question; SaveQuestion writes it and the progress bar advances. The loop bound comes from the
 * replies' QCNT, so only the start number has to be known beforehand. The progress dialog closes
 * on every path.
 */
package quavadex.ProgramFiles;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Downloads the current test (v_test_id) in SelctdLanguage question by question with the method in
 * v_text_1 (GetOLTQNO20720), from question v_test_QNO to the last, into testquestion, moving the
 * progress bar (max v_test_Qqnt). Runs on a worker thread. Returns the last reply, or null on a
 * failed call; a refused download sets v_resErr, and v_retMsg holds the message either way.
 */
public class Y_Get_Save_Test_Data {

    public String call_api() {
        String reply = null;
        Y_SystemInfo.v_resErr = false;
        // Default message, kept when the call or parsing throws, so a failed download always has a
        // message to show.
        Y_SystemInfo.v_retMsg = "Download failed. Check your internet connection and Download again.";
        try {
            // count starts equal to qno so the loop runs at least once; each reply's QCNT then
            // sets the last number, e.g. a start of 3 with QCNT 10 fetches 3 to 10.
            int qno = Integer.parseInt(Y_SystemInfo.v_test_QNO), count = qno;
            // Clearing from the start question on lets a broken download resume without duplicate
            // rows; rows before it are kept.
            Y_SystemInfo.sqLiteDatabase.execSQL("delete from testquestion where testid = ? and qno >= ?", new Object[]{Y_SystemInfo.v_test_id, qno});
            for (; qno <= count; qno++) {
                reply = GetQuestion(qno);
                JSONObject c = new JSONObject(reply).getJSONArray(Y_SystemInfo.v_text_1).getJSONObject(0);
                // Any MSG other than "true" stops the loop; reply then holds that refusal, not
                // null.
                if (!c.getString("MSG").equalsIgnoreCase("true")) {
                    Y_SystemInfo.v_resErr = true;
                    Y_SystemInfo.v_retMsg = c.getString("MSG");
                    break;
                }
                count = c.getInt("QCNT");
                SaveQuestion(c);
                Y_SystemInfo.progressDialog.setProgress(qno);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A throw anywhere, including a non-numeric v_test_QNO, returns null; rows already
            // saved stay.
            reply = null;
        }
        Y_SystemInfo.progressDialog.dismiss();
        return reply;
    }

    private String GetQuestion(int qno) throws Exception {
        SoapObject Request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME(Y_SystemInfo.v_text_1));

        PropertyInfo propertyInfo1 = new PropertyInfo();
        propertyInfo1.setName("cid");
        propertyInfo1.setValue(Y_SystemInfo.v_cid);
        propertyInfo1.setType(double.class);
        Request.addProperty(propertyInfo1);

        PropertyInfo propertyInfo2 = new PropertyInfo();
        propertyInfo2.setName("mid");
        propertyInfo2.setValue(Y_SystemInfo.v_mid);
        propertyInfo2.setType(double.class);
        Request.addProperty(propertyInfo2);

        PropertyInfo propertyInfo3 = new PropertyInfo();
        propertyInfo3.setName("exId");
        propertyInfo3.setValue(Y_SystemInfo.v_test_id);
        propertyInfo3.setType(double.class);
        Request.addProperty(propertyInfo3);

        PropertyInfo propertyInfo4 = new PropertyInfo();
        propertyInfo4.setName("QNO");
        propertyInfo4.setValue("" + qno);
        propertyInfo4.setType(double.class);
        Request.addProperty(propertyInfo4);

        PropertyInfo propertyInfo5 = new PropertyInfo();
        propertyInfo5.setName("LANG");
        propertyInfo5.setValue(Y_SystemInfo.SelctdLanguage);
        propertyInfo5.setType(double.class);
        Request.addProperty(propertyInfo5);

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet mode for a .NET style SOAP service; the reply is read as a single primitive
        // value.
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(Request);
        HttpTransportSE ht = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
        ht.call(Y_SystemInfo.api_file.getSOAP_ACTION(Y_SystemInfo.v_text_1), soapEnvelope);

        // The cast fails, and call_api returns null, if the reply is not a plain value.
        SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();
        Log.d("Result", "" + response + " " + Request);
        return response.toString();
    }

    // One testquestion row: unanswered and white, the question itself as S3_OLT reads it
    private void SaveQuestion(JSONObject c) throws Exception {
        // Copies only these keys into the stored question; a missing key throws and ends the
        // download.
        JSONObject question = new JSONObject();
        for (String key : new String[]{"QUESTION", "INSTR", "OP1", "OP2", "OP3", "OP4", "OP5", "OPLBL1", "OPLBL2", "OPLBL3",
                "OPLBL4", "OPLBL5", "BLKTYP", "ANSKEY", "MATROW", "MATCOL"}) {
            question.put(key, c.getString(key));
        }
        String response_data = new JSONObject().put("ONLINE TEST QUESTIONS", new JSONArray().put(question)).toString();
        // qno is stored as a number and qorder as the same value in text; ans_id and qtime start
        // at "0", timeleft and ans_txt empty.
        Y_SystemInfo.sqLiteDatabase.execSQL("insert into testquestion(testid, qno, response_data, qorder, qid, timeleft, qsub, qset, BLKTYP, ANSKEY,"
                        + " MATROW, MATCOL, ans_txt, ans_id, qtime, qstatus, qcolor) values(?,?,?,?,?,'',?,?,?,?,?,?,'','0','0','UNANSWER','#ffffff')",
                new Object[]{Y_SystemInfo.v_test_id, c.getInt("QNO"), response_data, c.getString("QNO"), c.getInt("QID"), c.getString("QSUB"),
                        c.getString("QSET"), c.getString("BLKTYP"), c.getString("ANSKEY"), c.getString("MATROW"), c.getString("MATCOL")});
    }
}
