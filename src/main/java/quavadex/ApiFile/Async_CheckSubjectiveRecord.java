package quavadex.ApiFile;

import quavadex.ProgramFiles.S1_Test;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Asks CheckSubjectiveRecordFound2078 whether the subjective (E-Score) answers of the test in
 * v_selContentID were uploaded. The caller shows the progress dialog; the reply goes to
 * v_responseSubjectiveRecord and S1_Test.ServerSubjectiveContentRecieved.
 */
public class Async_CheckSubjectiveRecord {
    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // The operation name is written out twice, here and in the getSOAP_ACTION call
                // below, so both must change together.
                SoapObject Request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("CheckSubjectiveRecordFound2078"));

                PropertyInfo propertyInfo1 = new PropertyInfo();
                // Names here are upper case (CID, MID, EXID, HOMESECTION), unlike the lower-case
                // cid and mid sent by other calls; the server sees them exactly as written.
                propertyInfo1.setName("CID");
                propertyInfo1.setValue(Y_SystemInfo.v_cid);
                propertyInfo1.setType(double.class);
                Request.addProperty(propertyInfo1);

                PropertyInfo propertyInfo2 = new PropertyInfo();
                propertyInfo2.setName("MID");
                propertyInfo2.setValue(Y_SystemInfo.v_mid);
                propertyInfo2.setType(double.class);
                Request.addProperty(propertyInfo2);

                PropertyInfo propertyInfo3 = new PropertyInfo();
                propertyInfo3.setName("EXID");
                propertyInfo3.setValue(Y_SystemInfo.v_selContentID);
                propertyInfo3.setType(double.class);
                Request.addProperty(propertyInfo3);

                PropertyInfo propertyInfo4 = new PropertyInfo();
                propertyInfo4.setName("HOMESECTION");
                propertyInfo4.setValue(Y_SystemInfo.v_HOMESECTION);
                propertyInfo4.setType(double.class);
                Request.addProperty(propertyInfo4);

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(Request);
                HttpTransportSE ht = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                ht.call(Y_SystemInfo.api_file.getSOAP_ACTION("CheckSubjectiveRecordFound2078"), soapEnvelope);

                SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();
                Y_SystemInfo.v_responseSubjectiveRecord = response.toString();
                // The request object's text form is appended, so the log shows the sent parameters
                // next to the reply.
                Log.d("Result", "" + Y_SystemInfo.v_responseSubjectiveRecord + " " + Request);
                return Y_SystemInfo.v_responseSubjectiveRecord;
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a cast error on an unexpected reply shape, becomes the
                // "false" sentinel that onPostExecute checks.
                return "false";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                    // The early return keeps S1_Test from being called with the failure sentinel.
                    return;
                }
                // Unlike most calls here, the reply string itself is passed on rather than left
                // only in the shared field.
                new S1_Test().ServerSubjectiveContentRecieved(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Async_CheckSubjectiveRecord() {
        // task is captured by the anonymous Runnable below, so it has to be final.
        final AsyncCallWS task = new AsyncCallWS();
        task.execute();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // Compares the status name case-insensitively; only a task that has not reached
                // FINISHED is cancelled and reported as a network problem.
                if (!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                    Y_SystemInfo.progressDialog.dismiss();
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000);
    }
}
