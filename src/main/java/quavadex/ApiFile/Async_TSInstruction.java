/*
 * Fetches a test's instructions in the background and renders them as HTML. The class defines its
 * task first and the constructor last, and the constructor starts the task and a 20-second
 * watchdog. doInBackground names the SOAP method from v_text_1 and sends CID, MID and v_test_id.
 * onPostExecute reads MSG and INSTRUCTION from the first row of a fixed GetTestInst2061 array.
 * Y_SystemInfo.webView must already point at a live web view when the reply arrives.
 */
package quavadex.ApiFile;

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
 * Calls the method named in v_text_1 (GetTestInst2061) for the current CID, MID and test id and
 * shows the returned instructions in S2_TestInstr's web view (Y_SystemInfo.webView); they are
 * kept in test_Instruction for "View Test Instructions" during the test.
 */
public class Async_TSInstruction {
    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            Y_SystemInfo.progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The method name and SOAP action both come from v_text_1 at run time, so it must
                // be set before the task runs, while the reply array name below is fixed. A reply
                // under any other array name throws and is only logged.
                SoapObject Request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME(Y_SystemInfo.v_text_1));

                PropertyInfo propertyInfo1 = new PropertyInfo();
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
                propertyInfo3.setValue(Y_SystemInfo.v_test_id);
                propertyInfo3.setType(double.class);
                Request.addProperty(propertyInfo3);

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(Request);
                HttpTransportSE ht = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                ht.call(Y_SystemInfo.api_file.getSOAP_ACTION(Y_SystemInfo.v_text_1), soapEnvelope);

                SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();
                Log.d("Result", "" + response + " " + Request);
                // Unlike the other calls, the reply is returned directly and not kept in
                // v_response_str.
                return response.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "false";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                    return;
                }
                JSONArray jsonArray = new JSONObject(result).getJSONArray("GetTestInst2061");
                JSONObject c = jsonArray.getJSONObject(0);
                if (c.getString("MSG").equalsIgnoreCase("true")) {
                    Y_SystemInfo.test_Instruction = c.getString("INSTRUCTION");
                    // A null base URL and a null history URL load the string as standalone HTML in
                    // UTF-8.
                    Y_SystemInfo.webView.loadDataWithBaseURL(null, Y_SystemInfo.test_Instruction, "text/html", "UTF-8", null);
                } else {
                    // Any MSG other than true (any case) leaves the web view unchanged and shows
                    // the no-record toast.
                    Y_SystemInfo.constant_data_file.no_record_toast(Y_SystemInfo.context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Async_TSInstruction() {
        final AsyncCallWS task = new AsyncCallWS();
        task.execute();
        // Handler() binds to the calling thread's looper, so the constructor must run on a thread
        // that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // After 20 000 ms, any status but FINISHED is cancelled, and cancelling keeps
                // onPostExecute from running, so a late reply never reaches the web view.
                if (!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                    Y_SystemInfo.progressDialog.dismiss();
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000);
    }
}
