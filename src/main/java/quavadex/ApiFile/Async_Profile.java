/*
 * Fetches the member's profile in the background and caches the latest reply in the local profile
 * table. The constructor starts the task and a 20-second watchdog. doInBackground sends cid and
 * mid from Y_SystemInfo and leaves the raw JSON in v_response_str. onPostExecute stops any
 * pull-to-refresh spinner, replaces the cached row when MSG is true, and then asks J0_Profile to
 * redraw. v_mid must already hold the member id when the task runs.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.J0_Profile;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Fetches the member's profile (rows and photo) over SOAP into the profile table and
 * v_response_str, which J0_Profile.display_data shows.
 */
public class Async_Profile {

    /**
     * Used as the key for the method name and SOAP action. Unlike the login call, the reply is
     * read from a fixed array name and not from this string.
     */
    String API = "GetCandInfo2061"; // SET METHOD NAME

    public Async_Profile() {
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

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION(API), envelope);
                final SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                Y_SystemInfo.v_response_str = response.toString();
                Log.d("Result", Y_SystemInfo.v_response_str);
                return Y_SystemInfo.v_response_str;
            }
            catch (Exception e) {
                e.printStackTrace();
                return "false";
            }
        }
        @Override protected void onPostExecute(String result) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                // The swipe spinner is stopped on every outcome, success or failure.
                // mSwipeRefreshLayout must already be set, or the exception is caught and nothing
                // below runs, leaving the screen as it was.
                if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                if (result.equalsIgnoreCase("false")) Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                else {
                    JSONObject row = new JSONObject(Y_SystemInfo.v_response_str).getJSONArray("CANDIDATE INFORMATION").getJSONObject(0);
                    // MSG "true" (any case) marks a valid profile; any other MSG text is shown to
                    // the user as the toast.
                    if (row.getString("MSG").equalsIgnoreCase("true")) {
                        // show_data keeps one row: the latest reply
                        Y_SystemInfo.sqLiteDatabase.execSQL("delete from profile");
                        // The whole reply string is stored, not only the row, and it is bound as a
                        // parameter, so quotes in the JSON need no escaping.
                        Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO profile(responseData) VALUES(?);", new Object[]{Y_SystemInfo.v_response_str});
                    } else {
                        Toast.makeText(Y_SystemInfo.context, row.getString("MSG"), Toast.LENGTH_LONG).show();
                    }
                    // Runs on both MSG branches, so the screen is redrawn even when nothing new
                    // was cached.
                    new J0_Profile().display_data();
                }
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }
}
