/*
 * Constructing the object starts a background SOAP call that sends the shared client, member and
 * test ids to the server. doInBackground stores the reply in
 * Y_SystemInfo.v_responseInsertTestRecStatus, then S2_TestInstr.CheckInsertTestRecApiResponse runs
 * on the UI thread. The result parameter is not passed on, so the status reaches the next step
 * only through that shared field, which holds "false" after a failure. A 20-second watchdog
 * cancels the call and shows a network message if it has not finished.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.S2_TestInstr;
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

public class Async_CreateServerTestRecords {
    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            Y_SystemInfo.progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // This key must match the one used for getSOAP_ACTION below.
                SoapObject Request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("CreateServerTestRecords20720"));

                PropertyInfo propertyInfo1 = new PropertyInfo();
                // Parameter names are lowercase here and must match the server method's parameter
                // names exactly.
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

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(Request);
                HttpTransportSE ht = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                ht.call(Y_SystemInfo.api_file.getSOAP_ACTION("CreateServerTestRecords20720"), soapEnvelope);

                // A non-primitive reply or a fault throws here, which leads to the catch below.
                SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();
                Y_SystemInfo.v_responseInsertTestRecStatus = response.toString();
                Log.d("Result", "" + Y_SystemInfo.v_responseInsertTestRecStatus + " " + Request);
                return Y_SystemInfo.v_responseInsertTestRecStatus;

            } catch (Exception e) {
                // On any exception "false" is returned and also stored in
                // v_responseInsertTestRecStatus.
                e.printStackTrace();
                Y_SystemInfo.v_responseInsertTestRecStatus = "false";
            }
            // Reached only through the catch, because the try block returns on success.
            return "false";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Dismiss shares the try block with what follows, so if it throws, the spinner
                // reset and CheckInsertTestRecApiResponse are both skipped.
                Y_SystemInfo.progressDialog.dismiss();
                if(Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) {
                    Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                }

                // Called whether the call succeeded or returned "false"; the handler must tell the
                // cases apart from the shared status field.
                new S2_TestInstr().CheckInsertTestRecApiResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs a Looper thread, normally the UI thread, for both execute and new Handler().
     */
    public Async_CreateServerTestRecords() {
        final Async_CreateServerTestRecords.AsyncCallWS task = new Async_CreateServerTestRecords.AsyncCallWS();
        task.execute();
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // A PENDING or RUNNING status after 20000 ms cancels the task, and AsyncTask then
                // skips onPostExecute.
                if(!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                    Y_SystemInfo.progressDialog.dismiss();
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000 );
    }
}
