/*
 * Fetches the subject list from the SOAP service on a background thread and caches it in a local
 * SQLite table. The constructor starts the task at once and schedules a 20-second check that
 * cancels it and shows the no-network notice if it has not finished. The background step builds
 * the request from values held in static fields of Y_SystemInfo, stores the raw reply in
 * Y_SystemInfo.v_responseSubjectCourse and returns it. The UI-thread step then parses that shared
 * field, replaces the table rows and, when the swipe flag asks for it, calls display_data on
 * U0_SubjectCourse.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.U0_SubjectCourse;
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

public class Async_SubjectCourse {

    /**
     * Serves as three keys at once: the method name and SOAP action looked up through api_file,
     * and the name of the JSON array read from the reply, so changing it changes all three
     * together.
     */
    String API = "GETSUBJECTS_20719"; // SET METHOD NAME

    public Async_SubjectCourse() {
        // The task is executed as soon as the object is constructed, so building an instance is
        // what starts the request.
        AsyncCallWS task = new AsyncCallWS();
        //Call execute
        task.execute();
        // Handler() binds to the calling thread's Looper, so the constructor has to run on a
        // thread that has one. After 20000 ms the runnable reads the task status;
        // AsyncTask.Status.FINISHED prints as FINISHED, so a PENDING or RUNNING task takes the
        // timeout branch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                    Y_SystemInfo.progressDialog.dismiss();
                    // cancel(true) interrupts the worker, and a cancelled AsyncTask does not call
                    // onPostExecute, so on timeout the table and preference stay as they were and
                    // only the no-network notice appears.
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000);
    }

    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        String result = "true";
        /**
         * Shows the shared progress dialog on the UI thread before the request; onPostExecute
         * dismisses it on both the success and failure results, and the timeout runnable dismisses
         * it on cancellation.
         */
        @Override
        protected void onPreExecute() { Y_SystemInfo.progressDialog.show(); }
        @Override
        protected String doInBackground(String... params) {
            try {
                // Each parameter below is attached as a named PropertyInfo in the order written,
                // with its value read directly from Y_SystemInfo static fields at the moment the
                // background thread runs.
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

                // GACTION is added only when v_GCONTENT equals ALLOCATE ignoring case, for example
                // allocate or Allocate; a null, empty or different value leaves the parameter out
                // entirely.
                if (Y_SystemInfo.v_GCONTENT != null && !Y_SystemInfo.v_GCONTENT.isEmpty() && !Y_SystemInfo.v_GCONTENT.equalsIgnoreCase("")
                        && Y_SystemInfo.v_GCONTENT.equalsIgnoreCase("ALLOCATE")) {
                    PropertyInfo GACTION = new PropertyInfo();
                    GACTION.setName("GACTION");
                    GACTION.setValue("ALLOCATE");
                    GACTION.setType(double.class);
                    request.addProperty(GACTION);
                }

                // Gathers seven values into one JSON object sent as GSETTING; a key whose source
                // field is null or empty is still written with an empty string, so v_FLD being
                // null yields "FLD":"" rather than a missing key.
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
                // JSONObject.toString() returns at least {}, so this test passes and GSETTING is
                // sent on every request.
                if (response_GSETTING != null && !response_GSETTING.isEmpty() && !response_GSETTING.equalsIgnoreCase(""))
                {
                    PropertyInfo GSETTING = new PropertyInfo();
                    GSETTING.setName("GSETTING");
                    GSETTING.setValue(response_GSETTING);
                    GSETTING.setType(double.class);
                    request.addProperty(GSETTING);
                }

                // SOAP 1.1 envelope; dotNet = true makes ksoap2 write the parameters in the form
                // that .NET web services expect.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION(API), envelope);
                // The reply is read as a single primitive string holding JSON text; a transport
                // error or a failed cast falls into the catch below.
                final SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                // Stored in a static field because onPostExecute parses the JSON from this field
                // rather than from its result argument.
                Y_SystemInfo.v_responseSubjectCourse = response.toString();
                Log.d("Result", Y_SystemInfo.v_responseSubjectCourse);
                return Y_SystemInfo.v_responseSubjectCourse;
            }
            catch (Exception e) {
                // When v_CallSubjectApiSwip is non-empty the swipe spinner is stopped from this
                // worker thread through stopRefreshingOnUiThread; in every failure the string
                // false is returned as the marker onPostExecute checks.
                if (!Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("")) {
                    Y_SystemInfo.stopRefreshingOnUiThread();
                    e.printStackTrace();
                }
                return "false";
            }
        }
        @Override protected void onPostExecute(String result) {
            try {
                // Runs on the UI thread; the dialog and the swipe spinner are cleared first so
                // that a later parse error cannot leave them showing.
                Y_SystemInfo.progressDialog.dismiss();
                if (!Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("")) {
                    if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                }
                // A result of false, the failure marker, only shows the no_fresh_toast message and
                // leaves the table and the preference untouched.
                if (result.equalsIgnoreCase("false")) Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                else {
                    if (!Y_SystemInfo.v_responseSubjectCourse.equalsIgnoreCase(""))
                    {
                        JSONObject jsonObject = new JSONObject(Y_SystemInfo.v_responseSubjectCourse.toString());
                        // The reply must be an object whose API-named array holds one object per
                        // subject; the first element's MSG decides whether the cached rows are
                        // replaced.
                        JSONObject result_response = jsonObject.getJSONArray(API).getJSONObject(0);

                        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectcourse(subid VARCHAR, subnm VARCHAR, response_data VARCHAR);");
                        JSONObject sqliteresponse = new JSONObject(Y_SystemInfo.v_responseSubjectCourse.toString());
                        int responseLength = sqliteresponse.getJSONArray(API).length();
                        // Only MSG true replaces the cache: every row is deleted, then one row per
                        // array element is inserted with its SUBID and SUBNM plus the whole raw
                        // reply, so an array of 3 subjects gives 3 rows sharing the same
                        // response_data. Any other MSG keeps the previous rows.
                        if (result_response.getString("MSG").equalsIgnoreCase("true")) {
                            Y_SystemInfo.sqLiteDatabase.execSQL("delete from subjectcourse");
                            for (int i = 0; i < responseLength; i++) {
                                JSONObject insert = sqliteresponse.getJSONArray(API).getJSONObject(i);
                                Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO subjectcourse(subid, subnm, response_data) VALUES(?,?,?);",
                                        new Object[]{insert.getString("SUBID"), insert.getString("SUBNM"), Y_SystemInfo.v_responseSubjectCourse});
                            }
                        }
                    }
                    // callallapi is set to 1 after any reply other than false that parsed without
                    // throwing, including an empty reply or one whose MSG was not true; commit
                    // writes it synchronously.
                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                    editor.putString("callallapi", "1");
                    editor.commit();

                    // display_data runs only when v_CallSubjectApiSwip equals CallSubjectApiSwip
                    // ignoring case; a JSON or SQL error anywhere above skips this step and is
                    // only printed.
                    if (Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("CallSubjectApiSwip")) new U0_SubjectCourse().display_data();
                }
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }
}
