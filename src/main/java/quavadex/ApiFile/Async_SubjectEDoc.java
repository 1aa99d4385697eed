/*
 * Fetches the subject list from a SOAP web service in the background and, when the reply reports
 * success, rebuilds the local subjectedoc SQLite table with one row per subject. The constructor
 * starts the task and arms a 20-second watchdog. The task reads credentials and settings from
 * static fields of Y_SystemInfo and keeps the raw reply in Y_SystemInfo.v_responseSubjectEDoc,
 * which onPostExecute parses on the UI thread. The dialog, swipe-refresh spinner, toasts and
 * screen redraw are all reached through Y_SystemInfo, so its fields must be set before
 * construction.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.H0_SubjectEDoc;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Async_SubjectEDoc {

    /**
     * Serves as the lookup key for the SOAP method name and action, and as the top-level JSON key
     * of the subject array in the reply.
     */
    String API = "GETSUBJECTS_20719";

    /**
     * Constructing the object is the whole call. AsyncTask.execute and the no-argument Handler
     * both need a thread with a Looper, so this must be constructed on the UI thread.
     */
    public Async_SubjectEDoc() {
        //Calling Async Task to fetch the subject list
        final AsyncCallWS task = new AsyncCallWS();
        task.execute();

        // Cancel the task if it has not finished within 20 seconds
        Handler handler = new Handler();
        // The Handler posts to the constructing thread's looper, so this check runs on the UI
        // thread. A cancelled AsyncTask skips onPostExecute, so the dialog is dismissed here
        // instead.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                    Y_SystemInfo.progressDialog.dismiss();
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000L);
    }

    /**
     * The string "false" is the failure signal passed from doInBackground to onPostExecute.
     */
    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        String success = "true";

        @Override
        protected void onPreExecute() {
            Y_SystemInfo.progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Properties go in a fixed order: CID, MID, PIN, PSW, DEVID, VERSION, HOMESECTION,
                // then the optional GACTION, then GSETTING.
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME(API));

                PropertyInfo param_cid = new PropertyInfo();
                param_cid.setName("CID");
                param_cid.setValue(Y_SystemInfo.v_cid);
                param_cid.setType(double.class);
                request.addProperty(param_cid);

                PropertyInfo param_mid = new PropertyInfo();
                param_mid.setName("MID");
                param_mid.setValue(Y_SystemInfo.v_mid);
                param_mid.setType(double.class);
                request.addProperty(param_mid);

                PropertyInfo param_pin = new PropertyInfo();
                param_pin.setName("PIN");
                param_pin.setValue(Y_SystemInfo.v_pin);
                param_pin.setType(double.class);
                request.addProperty(param_pin);

                PropertyInfo param_pass = new PropertyInfo();
                param_pass.setName("PSW");
                param_pass.setValue(Y_SystemInfo.v_pass);
                param_pass.setType(double.class);
                request.addProperty(param_pass);

                PropertyInfo param_spdeviceid = new PropertyInfo();
                param_spdeviceid.setName("DEVID");
                param_spdeviceid.setValue(Y_SystemInfo.v_devID);
                param_spdeviceid.setType(double.class);
                request.addProperty(param_spdeviceid);

                PropertyInfo param_version = new PropertyInfo();
                param_version.setName("VERSION");
                param_version.setValue(Y_SystemInfo.v_appVersion);
                param_version.setType(double.class);
                request.addProperty(param_version);

                PropertyInfo param_homesection = new PropertyInfo();
                param_homesection.setName("HOMESECTION");
                param_homesection.setValue(Y_SystemInfo.v_HOMESECTION);
                param_homesection.setType(double.class);
                request.addProperty(param_homesection);

                // GACTION is sent only when v_GCONTENT is non-null, non-empty and equals ALLOCATE in
                // any case.
                if (Y_SystemInfo.v_GCONTENT != null && !Y_SystemInfo.v_GCONTENT.isEmpty() && !(Y_SystemInfo.v_GCONTENT.equalsIgnoreCase(""))) {
                    if (Y_SystemInfo.v_GCONTENT.equalsIgnoreCase("ALLOCATE")) {
                        PropertyInfo param_gaction = new PropertyInfo();
                        param_gaction.setName("GACTION");
                        param_gaction.setValue("ALLOCATE");
                        param_gaction.setType(double.class);
                        request.addProperty(param_gaction);
                    }
                }


                // GSETTING packs seven settings into one JSON string. Every key is present and
                // holds an empty string when its field is null or empty. Some keys differ from
                // their field names, for example v_BRID becomes GBRID. Example: v_SERVERIP null
                // and v_FLD "A" give SERVERIP "" and FLD "A".
                JSONObject json = new JSONObject();

                try {
                    if (Y_SystemInfo.v_SERVERIP != null && !Y_SystemInfo.v_SERVERIP.isEmpty() && !(Y_SystemInfo.v_SERVERIP.equalsIgnoreCase("")))
                        json.put("SERVERIP", Y_SystemInfo.v_SERVERIP);
                    else
                        json.put("SERVERIP", "");


                    if (Y_SystemInfo.v_FLD != null && !Y_SystemInfo.v_FLD.isEmpty() && !(Y_SystemInfo.v_FLD.equalsIgnoreCase("")))
                        json.put("FLD", Y_SystemInfo.v_FLD);
                    else
                        json.put("FLD", "");

                    if (Y_SystemInfo.v_BRID != null && !Y_SystemInfo.v_BRID.isEmpty() && !(Y_SystemInfo.v_BRID.equalsIgnoreCase("")))
                        json.put("GBRID", Y_SystemInfo.v_BRID);
                    else
                        json.put("GBRID", "");

                    if (Y_SystemInfo.v_mod_id != null && !Y_SystemInfo.v_mod_id.isEmpty() && !(Y_SystemInfo.v_mod_id.equalsIgnoreCase("")))
                        json.put("GMODID", Y_SystemInfo.v_mod_id);
                    else
                        json.put("GMODID", "");

                    if (Y_SystemInfo.v_REFID != null && !Y_SystemInfo.v_REFID.isEmpty() && !(Y_SystemInfo.v_REFID.equalsIgnoreCase("")))
                        json.put("GREFID", Y_SystemInfo.v_REFID);
                    else
                        json.put("GREFID", "");

                    if (Y_SystemInfo.v_C1N != null && !Y_SystemInfo.v_C1N.isEmpty() && !(Y_SystemInfo.v_C1N.equalsIgnoreCase("")))
                        json.put("GC1N", Y_SystemInfo.v_C1N);
                    else
                        json.put("GC1N", "");

                    if (Y_SystemInfo.v_C3N != null && !Y_SystemInfo.v_C3N.isEmpty() && !(Y_SystemInfo.v_C3N.equalsIgnoreCase("")))
                        json.put("GC3N", Y_SystemInfo.v_C3N);
                    else
                        json.put("GC3N", "");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String after_json = json.toString();

                // A JSONObject holding seven keys never serialises to an empty string, so GSETTING
                // is sent on every call that reaches this point.
                if (after_json != null && !after_json.isEmpty() && !(after_json.equalsIgnoreCase(""))) {
                    PropertyInfo param_GSETTING = new PropertyInfo();
                    param_GSETTING.setName("GSETTING");
                    param_GSETTING.setValue(after_json);
                    param_GSETTING.setType(double.class);
                    request.addProperty(param_GSETTING);
                }
                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(request);
                HttpTransportSE httpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());

                httpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION(API), soapEnvelope);
                // A reply that is not a single primitive makes this cast throw, and the catch
                // below turns that into "false". onPostExecute re-reads the shared field rather
                // than its argument.
                SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
                Y_SystemInfo.v_responseSubjectEDoc = resultString.toString();
                Log.d("Result", Y_SystemInfo.v_responseSubjectEDoc);
                return Y_SystemInfo.v_responseSubjectEDoc;
            } catch (Exception e) {
                // Transport errors, SOAP faults and cast failures all end here. In swipe mode the
                // spinner is stopped through a UI-thread helper because this runs on a background
                // thread. A reply whose text is literally "false" cannot be told apart from a
                // failure.
                if (!Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("")) {
                    Y_SystemInfo.stopRefreshingOnUiThread();
                    e.printStackTrace();
                }
                return "false";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Any JSON or SQL error thrown below is caught at the end of this method, and the
            // callallapi write is then skipped.
            try {
                Y_SystemInfo.progressDialog.dismiss();
                if (!Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("")) {
                    if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) {
                        Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                } else {
                    JSONObject innerobj;
                    String msg;
                    int i;
                    String sub_id, sub_name;


                    // Expected reply shape:
                    // {"GETSUBJECTS_20719":[{"MSG":...,"SUBID":...,"SUBNM":...}, ...]}. MSG is
                    // read only from element 0, and an empty array makes getJSONObject(0) throw.
                    if (!Y_SystemInfo.v_responseSubjectEDoc.equalsIgnoreCase("")) {
                        JSONObject jsonstatus = new JSONObject(Y_SystemInfo.v_responseSubjectEDoc.toString());
                        JSONArray jarray_status = jsonstatus.getJSONArray(API);
                        innerobj = jarray_status.getJSONObject(0);
                        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectedoc(subid VARCHAR, subnm VARCHAR, response_data VARCHAR);");

                        JSONObject json_data_all_call = new JSONObject(Y_SystemInfo.v_responseSubjectEDoc.toString());
                        int arrayLength = json_data_all_call.getJSONArray(API).length();

                        msg = innerobj.getString("MSG");

                        // Any MSG other than "true" keeps the previous rows. Element 0 also needs
                        // SUBID and SUBNM because the loop starts at 0. A missing key throws after
                        // the delete and leaves only the rows inserted so far. Example: a
                        // three-element array gives three rows that share one response_data.
                        if (msg.equalsIgnoreCase("true")) {
                            Y_SystemInfo.sqLiteDatabase.execSQL("delete from subjectedoc");
                            for (i = 0; i < arrayLength; i++) {
                                JSONObject json_data = json_data_all_call.getJSONArray(API).getJSONObject(i);
                                sub_id = json_data.getString("SUBID");
                                sub_name = json_data.getString("SUBNM");
                                Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO subjectedoc(subid, subnm, response_data) VALUES(?,?,?);",
                                        new Object[]{sub_id, sub_name, Y_SystemInfo.v_responseSubjectEDoc});
                            }
                        }
                    }

                    // Set after any non-"false" reply that parses this far, even when MSG was not
                    // "true". commit writes synchronously.
                    SharedPreferences.Editor edit = Y_SystemInfo.sharedPreferences.edit();
                    edit.putString("callallapi", "1");
                    edit.commit();


                    // Only this exact marker value redraws the screen from the freshly written
                    // table.
                    if (Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("CallSubjectApiSwip")) {
                        new H0_SubjectEDoc().display_data();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
