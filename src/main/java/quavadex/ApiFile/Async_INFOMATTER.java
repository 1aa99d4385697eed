/*
 * Fetches the login texts through a task plus a 20 s watchdog. doInBackground posts only pkgNM, so
 * this call needs no cid or mid, and stores the raw reply in v_responseInofMatter. onPostExecute
 * checks the first row's MSG, saves the whole reply string under "infomatter" and fills
 * txtDntPinMsg. A reply whose MSG is not true is dropped without a message, and the previously
 * saved texts stay in place.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.Y_SystemInfo;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.util.Log;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Fetches the institute's information texts (HTML, one per KEY) over SOAP and keeps the reply in
 * the "infomatter" preference, where Y_Constant_Data_File.GetInfoMatter finds them later (login,
 * enter and test guideline screens). Shows LOGIN_MATTER on the login screen.
 */
public class Async_INFOMATTER {

    /**
     * Serves as both the SOAP method and the key of the reply's JSON array.
     */
    String API = "GETINFOMATTER_2061"; // SET METHOD NAME

    public Async_INFOMATTER() {
        AsyncCallWS task = new AsyncCallWS();
        //Call execute
        task.execute();
        // Watchdog of 20 s: a task still unfinished then is cancelled and the user gets the
        // no-network message.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A task not yet FINISHED is cancelled; onPostExecute then never runs, so the
                // dialog is dismissed here.
                if (!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                    Y_SystemInfo.progressDialog.dismiss();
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
                PropertyInfo pkgNM = new PropertyInfo();
                pkgNM.setName("pkgNM");
                // Same input as the package-details fetch; v_package_name must be set before the
                // worker builds the request.
                pkgNM.setValue(Y_SystemInfo.v_package_name);
                pkgNM.setType(double.class);
                request.addProperty(pkgNM);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION(API), envelope);
                final SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                // Stored before returning; onPostExecute parses and saves this static, not the
                // result argument.
                Y_SystemInfo.v_responseInofMatter = response.toString();
                Log.d("Result", Y_SystemInfo.v_responseInofMatter);
                return Y_SystemInfo.v_responseInofMatter;
            }
            catch (Exception e) {
                e.printStackTrace();
                // The "false" sentinel marks any failure of the call.
                return "false";
            }
        }
        @Override protected void onPostExecute(String result) {
            try {
                // Dismissed first, so a parse error still clears the dialog.
                Y_SystemInfo.progressDialog.dismiss();
                if (result.equalsIgnoreCase("false")) Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                else {
                    // Only row 0's MSG is checked; individual texts are found later by KEY through
                    // GetInfoMatter.
                    JSONObject row = new JSONObject(Y_SystemInfo.v_responseInofMatter).getJSONArray(API).getJSONObject(0);
                    if (row.getString("MSG").equalsIgnoreCase("true")) {
                        SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                        // The unparsed JSON string is kept, so the preference holds exactly what
                        // the server sent.
                        editor.putString("infomatter", Y_SystemInfo.v_responseInofMatter);
                        // commit stores synchronously, so the new texts are saved before
                        // GetInfoMatter is asked for LOGIN_MATTER on the next line.
                        editor.commit();

                        // LOGIN_MATTER is HTML, so Html.fromHtml turns its tags into styled text
                        // instead of showing them raw.
                        Y_SystemInfo.txtDntPinMsg.setText(Html.fromHtml(Y_SystemInfo.constant_data_file.GetInfoMatter("LOGIN_MATTER")));
                    }
                }
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }
}
