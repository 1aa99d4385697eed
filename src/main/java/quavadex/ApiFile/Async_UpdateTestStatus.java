/*
 * Calls CheckUpdateTestStatus2061 over SOAP 1.1 with cid, mid and the current test id on a
 * background AsyncTask, between showing and dismissing the shared progress dialog. The constructor
 * starts the task and arms a 20-second watchdog. doInBackground stores the primitive reply in the
 * static v_responseTestStatus, and onPostExecute parses that static rather than its argument.
 * Failures in the background step come back as the string "false" and show no_fresh_toast, while a
 * timeout shows no_network.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.S2_TestInstr;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.os.AsyncTask;
import android.os.Handler;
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
 * Tells the server (CheckUpdateTestStatus2061) that the current test's questions are on the
 * device. The reply is kept in v_responseTestStatus; on MSG "true" S2_TestInstr.CheckApiResponse
 * locks the test locally and opens S2A_CheckNetwork, otherwise the message is shown.
 */
public class Async_UpdateTestStatus {
    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            Y_SystemInfo.progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The same method name is used for the request, the SOAP action and the JSON array
                // key in onPostExecute, so a change must reach all three.
                SoapObject Request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("CheckUpdateTestStatus2061"));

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
                // v_test_id is whatever test the caller left in the static before constructing
                // this class.
                propertyInfo3.setValue(Y_SystemInfo.v_test_id);
                propertyInfo3.setType(double.class);
                Request.addProperty(propertyInfo3);

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // With dotNet set, ksoap2 writes the envelope in the style that .NET services
                // expect.
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(Request);
                HttpTransportSE ht = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                ht.call(Y_SystemInfo.api_file.getSOAP_ACTION("CheckUpdateTestStatus2061"), soapEnvelope);

                SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();
                // Stored in a static so the reply is still there after this task ends, for
                // onPostExecute below and for the screen that handles the result.
                Y_SystemInfo.v_responseTestStatus = response.toString();
                // The log line also prints the request object, so the ids that were sent show up
                // next to the reply.
                Log.d("Result", "" + Y_SystemInfo.v_responseTestStatus + " " + Request);
                return Y_SystemInfo.v_responseTestStatus;
            } catch (Exception e) {
                e.printStackTrace();
                // Network, SOAP faults and a non-primitive reply all end here as the "false"
                // sentinel.
                return "false";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                // A failed call shows the no-fresh-data toast and does not reach the JSON parsing.
                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                    return;
                }
                // Expects an object holding an array under CheckUpdateTestStatus2061 and uses only
                // its first row. A reply of another shape throws and is only logged.
                JSONArray jsonArray = new JSONObject(Y_SystemInfo.v_responseTestStatus).getJSONArray("CheckUpdateTestStatus2061");
                JSONObject c = jsonArray.getJSONObject(0);
                if (c.getString("MSG").equalsIgnoreCase("true")) {
                    // Only a MSG of "true", in any letter case, moves on to S2_TestInstr's
                    // handling.
                    new S2_TestInstr().CheckApiResponse();
                } else {
                    // Any other MSG is shown in an alert titled "Download Process", and the flow
                    // stops there.
                    new Y_SystemInfo().SHOWALERT("Download Process", c.getString("MSG"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Async_UpdateTestStatus() {
        final AsyncCallWS task = new AsyncCallWS();
        task.execute();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // A task still pending or running after 20 s is cancelled, so onPostExecute never
                // runs and only the no-network message appears.
                if (!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                    Y_SystemInfo.progressDialog.dismiss();
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000);
    }
}
