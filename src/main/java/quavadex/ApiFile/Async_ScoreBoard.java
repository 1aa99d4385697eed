/*
 * Sends one SOAP request in the background, keyed by the shared cid and mid values and a JSON
 * settings string. A successful reply is cached as the only row of the local scoreboard table, and
 * F0_Result then redraws from it. All inputs, the progress dialog, the refresh layout and the
 * database are static fields of Y_SystemInfo, and the raw reply goes to
 * Y_SystemInfo.v_response_str. The constructor starts the task and a 200000 ms watchdog. If the
 * task has not finished by then, the watchdog cancels it and reports no network.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.F0_Result;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Async_ScoreBoard {
    /**
     * Must run on a thread with a Looper, normally the UI thread, because the no-argument Handler
     * binds to the current thread's looper.
     */
    public Async_ScoreBoard() {
        AsyncCallWS task = new AsyncCallWS();
        task.execute();
        Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.edumass.com");
        /* cancel the call if it has not finished in time */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // AsyncTask.Status names are PENDING, RUNNING and FINISHED, so this check is true
                // whenever the call is still queued or in flight when the delay expires.
                if(!task.getStatus().toString().equalsIgnoreCase("FINISHED")){
                    Y_SystemInfo.progressDialog.dismiss();
                    // Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so the
                    // database write and redraw below are skipped.
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 200000L);
    }
    /**
     * onPreExecute shows the dialog and doInBackground does the network call off the UI thread.
     * onPostExecute then updates the UI and the database with the returned flag.
     */
    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        /**
         * Starts as "true" and becomes "false" on any exception in doInBackground. onPostExecute
         * treats only "false" as failure.
         */
        String result = "true";
        @Override
        protected void onPreExecute() {
            Y_SystemInfo.progressDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                // The same key, "NewGetResult20719", picks both the method name here and the SOAP
                // action below, so the two stay paired.
                SoapObject request = new SoapObject( Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("NewGetResult20719"));
                PropertyInfo pi = new PropertyInfo();
                pi.setName("cid");
                pi.setValue(Y_SystemInfo.v_cid);
                pi.setType(double.class);
                request.addProperty(pi);
                pi = new PropertyInfo();
                pi.setName("mid");
                pi.setValue(Y_SystemInfo.v_mid);
                pi.setType(double.class);
                request.addProperty(pi);
                /* parameter to call global setting paramter */
                JSONObject v_setting_api_call = new JSONObject();
                // Each of the seven keys is always written, with "" for null or empty source
                // values. For example, a null v_SERVERIP and v_FLD "x" give "SERVERIP":"" and
                // "FLD":"x".
                try {
                    if (Y_SystemInfo.v_SERVERIP == null || Y_SystemInfo.v_SERVERIP.isEmpty() || Y_SystemInfo.v_SERVERIP.equalsIgnoreCase("")) {
                        v_setting_api_call.put("SERVERIP", "");
                    } else {
                        v_setting_api_call.put("SERVERIP", Y_SystemInfo.v_SERVERIP);
                    }
                    if (Y_SystemInfo.v_FLD == null || Y_SystemInfo.v_FLD.isEmpty() || Y_SystemInfo.v_FLD.equalsIgnoreCase("")) {
                        v_setting_api_call.put("FLD", "");
                    } else {
                        v_setting_api_call.put("FLD", Y_SystemInfo.v_FLD);
                    }
                    if (Y_SystemInfo.v_BRID == null || Y_SystemInfo.v_BRID.isEmpty() || Y_SystemInfo.v_BRID.equalsIgnoreCase("")) {
                        v_setting_api_call.put("GBRID", "");
                    } else {
                        v_setting_api_call.put("GBRID", Y_SystemInfo.v_BRID);
                    }
                    if (Y_SystemInfo.v_mod_id == null || Y_SystemInfo.v_mod_id.isEmpty() || Y_SystemInfo.v_mod_id.equalsIgnoreCase("")) {
                        v_setting_api_call.put("GMODID", "");
                    } else {
                        v_setting_api_call.put("GMODID", Y_SystemInfo.v_mod_id);
                    }
                    if (Y_SystemInfo.v_REFID == null || Y_SystemInfo.v_REFID.isEmpty() || Y_SystemInfo.v_REFID.equalsIgnoreCase("")) {
                        v_setting_api_call.put("GREFID", "");
                    } else {
                        v_setting_api_call.put("GREFID", Y_SystemInfo.v_REFID);
                    }
                    if (Y_SystemInfo.v_C1N == null || Y_SystemInfo.v_C1N.isEmpty() || Y_SystemInfo.v_C1N.equalsIgnoreCase("")) {
                        v_setting_api_call.put("GC1N", "");
                    } else {
                        v_setting_api_call.put("GC1N", Y_SystemInfo.v_C1N);
                    }
                    if (Y_SystemInfo.v_C3N == null || Y_SystemInfo.v_C3N.isEmpty() || Y_SystemInfo.v_C3N.equalsIgnoreCase("")) {
                        v_setting_api_call.put("GC3N", "");
                    } else {
                        v_setting_api_call.put("GC3N", Y_SystemInfo.v_C3N);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String v_SETTING = v_setting_api_call.toString();
                // JSONObject.toString yields at least "{}", so GSETTING is added on every call.
                if (!(v_SETTING == null || v_SETTING.isEmpty() || v_SETTING.equalsIgnoreCase(""))) {
                    pi = new PropertyInfo();
                    pi.setName("GSETTING");
                    pi.setValue(v_SETTING);
                    pi.setType(double.class);
                    request.addProperty(pi);
                }

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Turns on ksoap2's .NET-compatible serialization for the request.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL(), 0);
                try {
                    androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("NewGetResult20719"), envelope);
                    // A reply that is not a SoapPrimitive raises a ClassCastException, which the
                    // catch below turns into result "false".
                    Y_SystemInfo.v_response_str = ((SoapPrimitive) envelope.getResponse()).toString();
                    Log.d("Result", Y_SystemInfo.v_response_str + " " + request);
                } catch (Exception e) {
                    result = "false";
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // Catches failures while the request is being built, before any network call.
                result = "false";
                e.printStackTrace();
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                // Runs on the UI thread. Any exception here, such as an unset refresh layout, is
                // caught below and skips the remaining steps.
                Y_SystemInfo.progressDialog.dismiss();
                if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) {
                    Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                }
                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                } else {
                    // The delete runs before the insert, so the table holds exactly one row: the
                    // latest reply.
                    Y_SystemInfo.sqLiteDatabase.execSQL("delete from scoreboard");
                    Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO scoreboard(response_data) VALUES(?);", new Object[]{Y_SystemInfo.v_response_str});
                    // Redraws only after the new row is stored, so the screen reflects this reply.
                    new F0_Result().display_data();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
