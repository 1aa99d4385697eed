/*
 * Requests the subject list from the SOAP service in the background and caches it in the SQLite
 * table subjectdoubt for the doubt screen. It sends the same method name as the course loader but
 * keeps its reply in Y_SystemInfo.v_responseSubjectDoubt and its own table, and never sends
 * GACTION. The constructor starts the task and arms a 20-second timeout that cancels it and shows
 * the no-network notice. The worker stores the raw reply in the shared field; the UI-thread step
 * parses that field, rewrites the table and may call display_data on N0_SubjectDoubt.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.N0_SubjectDoubt;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.content.SharedPreferences;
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

public class Async_SubjectDoubt {

    /**
     * Used as the method name, the SOAP action key and the JSON array key in the reply; it holds
     * the same value as the course loader, so both read the same server method.
     */
    String API = "GETSUBJECTS_20719"; // SET METHOD NAME

    /**
     * Constructing the object is what starts the request, so each new instance sends another call.
     */
    public Async_SubjectDoubt() {
        AsyncCallWS task = new AsyncCallWS();
        //Call execute
        task.execute();
        // Handler() needs a Looper on the calling thread. After 20000 ms a task whose status does
        // not print FINISHED is cancelled and the no-network notice is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                    Y_SystemInfo.progressDialog.dismiss();
                    // A cancelled AsyncTask skips onPostExecute, so a timed-out call never touches
                    // subjectdoubt or the callallapi preference.
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000);
    }

    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        String result = "true";
        /**
         * The shared progress dialog is shown before the call and dismissed in onPostExecute or by
         * the timeout runnable.
         */
        @Override
        protected void onPreExecute() { Y_SystemInfo.progressDialog.show(); }
        @Override
        protected String doInBackground(String... params) {
            try {
                // Parameters are filled from Y_SystemInfo static fields as they are when the
                // worker thread runs; unlike the course loader there is no optional GACTION
                // parameter.
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME(API));
                //Set PropertyInfo Parameters
                PropertyInfo CID = new PropertyInfo();
                CID.setName("CID");
                CID.setValue(Y_SystemInfo.v_cid);
                CID.setType(double.class);
                request.addProperty(CID);

                PropertyInfo MID = new PropertyInfo();
                MID.setName("MID");
                MID.setValue(Y_SystemInfo.v_mid);
                MID.setType(double.class);
                request.addProperty(MID);

                PropertyInfo PIN = new PropertyInfo();
                PIN.setName("PIN");
                PIN.setValue(Y_SystemInfo.v_pin);
                PIN.setType(double.class);
                request.addProperty(PIN);

                PropertyInfo PSW = new PropertyInfo();
                PSW.setName("PSW");
                PSW.setValue(Y_SystemInfo.v_pass);
                PSW.setType(double.class);
                request.addProperty(PSW);

                PropertyInfo DEVID = new PropertyInfo();
                DEVID.setName("DEVID");
                DEVID.setValue(Y_SystemInfo.v_devID);
                DEVID.setType(double.class);
                request.addProperty(DEVID);

                PropertyInfo VERSION = new PropertyInfo();
                VERSION.setName("VERSION");
                VERSION.setValue(Y_SystemInfo.v_appVersion);
                VERSION.setType(double.class);
                request.addProperty(VERSION);

                PropertyInfo HOMESECTION = new PropertyInfo();
                HOMESECTION.setName("HOMESECTION");
                HOMESECTION.setValue(Y_SystemInfo.v_HOMESECTION);
                HOMESECTION.setType(double.class);
                request.addProperty(HOMESECTION);

                // Each of the seven GSETTING keys is written on every call, with an empty string
                // standing in for a null or empty source field, e.g. v_BRID empty gives
                // "GBRID":"".
                JSONObject intent_GSETTING_object = new JSONObject();
                try {
                    if (Y_SystemInfo.v_SERVERIP != null && !Y_SystemInfo.v_SERVERIP.isEmpty() && !Y_SystemInfo.v_SERVERIP.equalsIgnoreCase(""))
                    { intent_GSETTING_object.put("SERVERIP", Y_SystemInfo.v_SERVERIP); }
                    else { intent_GSETTING_object.put("SERVERIP", ""); }

                    if (Y_SystemInfo.v_FLD != null && !Y_SystemInfo.v_FLD.isEmpty() && !Y_SystemInfo.v_FLD.equalsIgnoreCase(""))
                    { intent_GSETTING_object.put("FLD", Y_SystemInfo.v_FLD); }
                    else { intent_GSETTING_object.put("FLD", ""); }

                    if (Y_SystemInfo.v_BRID != null && !Y_SystemInfo.v_BRID.isEmpty() && !Y_SystemInfo.v_BRID.equalsIgnoreCase(""))
                    { intent_GSETTING_object.put("GBRID", Y_SystemInfo.v_BRID); }
                    else { intent_GSETTING_object.put("GBRID", ""); }

                    if (Y_SystemInfo.v_mod_id != null && !Y_SystemInfo.v_mod_id.isEmpty() && !Y_SystemInfo.v_mod_id.equalsIgnoreCase(""))
                    { intent_GSETTING_object.put("GMODID", Y_SystemInfo.v_mod_id); }
                    else { intent_GSETTING_object.put("GMODID", ""); }

                    if (Y_SystemInfo.v_REFID != null && !Y_SystemInfo.v_REFID.isEmpty() && !Y_SystemInfo.v_REFID.equalsIgnoreCase(""))
                    { intent_GSETTING_object.put("GREFID", Y_SystemInfo.v_REFID); }
                    else { intent_GSETTING_object.put("GREFID", ""); }

                    if (Y_SystemInfo.v_C1N != null && !Y_SystemInfo.v_C1N.isEmpty() && !Y_SystemInfo.v_C1N.equalsIgnoreCase(""))
                    { intent_GSETTING_object.put("GC1N", Y_SystemInfo.v_C1N); }
                    else { intent_GSETTING_object.put("GC1N", ""); }

                    if (Y_SystemInfo.v_C3N != null && !Y_SystemInfo.v_C3N.isEmpty() && !Y_SystemInfo.v_C3N.equalsIgnoreCase(""))
                    { intent_GSETTING_object.put("GC3N", Y_SystemInfo.v_C3N); }
                    else { intent_GSETTING_object.put("GC3N", ""); }

                } catch (JSONException e) { e.printStackTrace(); }
                String response_GSETTING = intent_GSETTING_object.toString();
                // A JSONObject string is at least {}, so GSETTING is attached on every call.
                if (response_GSETTING != null && !response_GSETTING.isEmpty() && !response_GSETTING.equalsIgnoreCase(""))
                {
                    PropertyInfo GSETTING = new PropertyInfo();
                    GSETTING.setName("GSETTING");
                    GSETTING.setValue(response_GSETTING);
                    GSETTING.setType(double.class);
                    request.addProperty(GSETTING);
                }

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet = true makes ksoap2 format the SOAP 1.1 body the way .NET services
                // expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION(API), envelope);
                final SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                // Kept in the static field that onPostExecute parses; the returned copy is only
                // compared with false.
                Y_SystemInfo.v_responseSubjectDoubt = response.toString();
                Log.d("Result", Y_SystemInfo.v_responseSubjectDoubt);
                return Y_SystemInfo.v_responseSubjectDoubt;
            }
            catch (Exception e) {
                // On any exception the spinner is stopped from the worker thread when
                // v_CallSubjectApiSwip is non-empty, and false is returned as the failure marker.
                if (!Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("")) {
                    Y_SystemInfo.stopRefreshingOnUiThread();
                    e.printStackTrace();
                }
                return "false";
            }
        }
        @Override protected void onPostExecute(String result) {
            try {
                // The dialog and spinner are cleared before parsing so that a JSON error cannot
                // leave them on screen.
                Y_SystemInfo.progressDialog.dismiss();
                if (!Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("")) {
                    if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                }
                // The false marker only shows the no_fresh_toast message; no table or preference
                // change happens.
                if (result.equalsIgnoreCase("false")) Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                else {
                    if (!Y_SystemInfo.v_responseSubjectDoubt.equalsIgnoreCase(""))
                    {
                        JSONObject jsonObject = new JSONObject(Y_SystemInfo.v_responseSubjectDoubt.toString());
                        // The first element of the API-named array carries MSG, which decides
                        // whether the cached rows are replaced.
                        JSONObject result_response = jsonObject.getJSONArray(API).getJSONObject(0);

                        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectdoubt(subid VARCHAR, subnm VARCHAR, response_data VARCHAR);");
                        JSONObject sqliteresponse = new JSONObject(Y_SystemInfo.v_responseSubjectDoubt.toString());
                        int responseLength = sqliteresponse.getJSONArray(API).length();
                        // With MSG true every old row is deleted and each array element becomes
                        // one row of SUBID, SUBNM and the full reply text, e.g. 4 elements give 4
                        // rows with identical response_data; any other MSG keeps the old rows.
                        if (result_response.getString("MSG").equalsIgnoreCase("true")) {
                            Y_SystemInfo.sqLiteDatabase.execSQL("delete from subjectdoubt");
                            for (int i = 0; i < responseLength; i++) {
                                JSONObject insert = sqliteresponse.getJSONArray(API).getJSONObject(i);
                                Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO subjectdoubt(subid, subnm, response_data) VALUES(?,?,?);",
                                        new Object[]{insert.getString("SUBID"), insert.getString("SUBNM"), Y_SystemInfo.v_responseSubjectDoubt});
                            }
                        }
                    }
                    // Reached for any non-false reply that parsed without throwing, even an empty
                    // one, and commit stores callallapi as 1 synchronously.
                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                    editor.putString("callallapi", "1");
                    editor.commit();

                    // display_data on a new N0_SubjectDoubt is called only when
                    // v_CallSubjectApiSwip equals CallSubjectApiSwip ignoring case; exceptions
                    // above skip it and are only printed.
                    if (Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("CallSubjectApiSwip")) new N0_SubjectDoubt().display_data();
                }
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }
}
