package quavadex.ApiFile;

import quavadex.ProgramFiles.I0_FeedbackList;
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
 * Fetches the questions of the feedback form v_feedback_id over SOAP into v_response_str, which
 * I0_FeedbackList.display_questions shows.
 */
public class Async_Feedback_Question {

    /**
     * Lookup key for both the operation name and its SOAP action.
     */
    String API = "GetFdBckQuestion2061"; // SET METHOD NAME

    public Async_Feedback_Question() {
        AsyncCallWS task = new AsyncCallWS();
        //Call execute
        task.execute();
        // Watchdog of 20 s: a task still unfinished then is cancelled and the user gets the
        // no-network message.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                    Y_SystemInfo.progressDialog.dismiss();
                    // Cancelling here means onPostExecute never runs, so the question view is not
                    // drawn for this attempt.
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000);
    }

    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() { Y_SystemInfo.progressDialog.show(); }
        @Override
        protected String doInBackground(String... params) {
            try {
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME(API));
                //Set PropertyInfo Parameters
                PropertyInfo cid = new PropertyInfo();
                cid.setName("cid");
                cid.setValue(Y_SystemInfo.v_cid);
                cid.setType(double.class);
                request.addProperty(cid);

                PropertyInfo mid = new PropertyInfo();
                mid.setName("mid");
                mid.setValue(Y_SystemInfo.v_mid);
                mid.setType(double.class);
                request.addProperty(mid);

                PropertyInfo fdId = new PropertyInfo();
                fdId.setName("FDID");
                // The form id goes out as FDID, in upper case, beside lower-case cid and mid;
                // names are sent exactly as written.
                fdId.setValue(Y_SystemInfo.v_feedback_id);
                fdId.setType(double.class);
                request.addProperty(fdId);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION(API), envelope);
                final SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                // display_questions reads this shared field, not the result string passed to
                // onPostExecute.
                Y_SystemInfo.v_response_str = response.toString();
                Log.d("Result", Y_SystemInfo.v_response_str);
                return Y_SystemInfo.v_response_str;
            }
            catch (Exception e) {
                e.printStackTrace();
                // On any exception the worker returns this sentinel and the user gets the
                // no-fresh-data toast instead of the questions.
                return "false";
            }
        }
        @Override protected void onPostExecute(String result) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                // The dialog is dismissed before branching, so it closes on both the failure toast
                // and the display path.
                if (result.equalsIgnoreCase("false")) Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                else new I0_FeedbackList().display_questions();
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }
}
