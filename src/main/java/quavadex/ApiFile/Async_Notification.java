/*
 * Runs through a task plus 20 s watchdog. doInBackground posts cid and mid and keeps the raw reply
 * in v_responseNotification. onPostExecute clears both the progress dialog and the swipe-refresh
 * spinner, rewrites the SQLite notification table from the JSON array keyed by API, then calls
 * A0_Notification.getTableData to redraw. The table therefore holds only the latest successful
 * reply; a failed call leaves the earlier rows as they were.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.A0_Notification;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Fetches the member's notifications over SOAP into the notification table, then redraws the list
 * of A0_Notification for the active filter (v_selAction).
 */
public class Async_Notification {

    /**
     * Serves as both the SOAP method and the key of the reply's JSON array.
     */
    String API = "GetCandComm2061"; // SET METHOD NAME

    public Async_Notification() {
        AsyncCallWS task = new AsyncCallWS();
        //Call execute
        task.execute();
        // Watchdog of 20 s: a task still unfinished then is cancelled and the user gets the
        // no-network message.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A task not yet FINISHED is cancelled, which skips onPostExecute, so the dialog
                // is dismissed here.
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
                // Stored before returning; onPostExecute parses this static rather than the result
                // argument.
                Y_SystemInfo.v_responseNotification = response.toString();
                Log.d("Result", Y_SystemInfo.v_responseNotification);
                return Y_SystemInfo.v_responseNotification;
            }
            catch (Exception e) {
                e.printStackTrace();
                // The "false" sentinel marks any failure of the call.
                return "false";
            }
        }
        @Override protected void onPostExecute(String result) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                // Cleared on every outcome, before the sentinel check, so neither the dialog nor
                // the spinner stays up after a failure.
                if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                // Reset to 0 whatever the result, including the failure branch.
                Y_SystemInfo.v_swipNotSer = 0;
                if (result.equalsIgnoreCase("false")) Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                else {
                    JSONArray rows = new JSONObject(Y_SystemInfo.v_responseNotification).getJSONArray(API);
                    // Only row 0 carries the MSG that is checked, yet the loop below inserts row 0
                    // as well, so the first row is both status and a notification.
                    if (rows.getJSONObject(0).getString("MSG").equalsIgnoreCase("true")) {
                        // The reply holds all of the member's notifications, so it replaces the table.
                        Y_SystemInfo.sqLiteDatabase.execSQL("delete from notification");
                        // For a reply of three rows, i takes 0, 1 and 2 and three table rows
                        // result. A row lacking any key read below, or with a non-numeric NOTID,
                        // throws: the loop ends with the table only partly refilled, and
                        // getTableData is skipped.
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i);
                            // Values travel as bind arguments, so quotes in REMARK or the other
                            // texts need no escaping. responseData keeps the whole row as a JSON
                            // string.
                            Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO notification(notid, mid, foldt, remark, c1, c2, c3, grpnm, responseData) VALUES(?,?,?,?,?,?,?,?,?);",
                                    new Object[]{row.getInt("NOTID"), row.getString("MID"), row.getString("FOLDT"), row.getString("REMARK"),
                                            row.getString("C1"), row.getString("C2"), row.getString("C3"), row.getString("GRPNM"), row.toString()});
                        }
                    } else {
                        // After a rejection the table keeps its earlier rows, and the redraw below
                        // still runs over them.
                        Toast.makeText(Y_SystemInfo.context, rows.getJSONObject(0).getString("MSG"), Toast.LENGTH_LONG).show();
                    }
                    // Runs for every parsed reply, so the list matches the table whether it was
                    // replaced or not.
                    new A0_Notification().getTableData();
                }
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }
}
