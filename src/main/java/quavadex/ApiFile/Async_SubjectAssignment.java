/*
 * Fetches the subject list over SOAP in a background task, using the shared login, device and
 * setting values from Y_SystemInfo. The reply is cached in the local subjectassignment table, one
 * row per subject. The constructor starts the task and a 20000 ms watchdog that cancels the task
 * and reports no network if it is still unfinished. On success, the callallapi preference is set
 * to "1". The screen is redrawn through M0_SubjectAssignment only when v_CallSubjectApiSwip is
 * "CallSubjectApiSwip". That flag also decides whether the swipe-refresh indicator is touched at
 * all.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.M0_SubjectAssignment;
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

public class Async_SubjectAssignment {
    /**
     * One key, set in the constructor, that selects the SOAP method name and action and also names
     * the JSON array read from the reply.
     */
    String API;

    /**
     * API is assigned before execute so the background thread sees the key. The no-argument
     * Handler needs a Looper on the calling thread.
     */
    public Async_SubjectAssignment() {
        API = "GETSUBJECTS_20719";
        AsyncCallWS task = new AsyncCallWS();
        task.execute();
        /* cancel the call if it has not finished in time */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checks against AsyncTask.Status names. A PENDING or RUNNING task is cancelled,
                // and onPostExecute then never runs.
                if (!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                    Y_SystemInfo.progressDialog.dismiss();
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000L);

    }

    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        /**
         * Stays "true" only until an exception. On success doInBackground returns the reply itself
         * instead of this field.
         */
        String result = "true";

        @Override
        protected void onPreExecute() {
            Y_SystemInfo.progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Every property below is added in a fixed order: CID, MID, PIN, PSW, DEVID,
                // VERSION and HOMESECTION, then optional GACTION and GSETTING.
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME(API));
                PropertyInfo pi = new PropertyInfo();
                pi.setName("CID");
                pi.setValue(Y_SystemInfo.v_cid);
                pi.setType(double.class);
                request.addProperty(pi);
                pi = new PropertyInfo();
                pi.setName("MID");
                pi.setValue(Y_SystemInfo.v_mid);
                pi.setType(double.class);
                request.addProperty(pi);
                pi = new PropertyInfo();
                pi.setName("PIN");
                pi.setValue(Y_SystemInfo.v_pin);
                pi.setType(double.class);
                request.addProperty(pi);
                pi = new PropertyInfo();
                pi.setName("PSW");
                pi.setValue(Y_SystemInfo.v_pass);
                pi.setType(double.class);
                request.addProperty(pi);
                pi = new PropertyInfo();
                pi.setName("DEVID");
                pi.setValue(Y_SystemInfo.v_devID);
                pi.setType(double.class);
                request.addProperty(pi);
                pi = new PropertyInfo();
                pi.setName("VERSION");
                pi.setValue(Y_SystemInfo.v_appVersion);
                pi.setType(double.class);
                request.addProperty(pi);
                pi = new PropertyInfo();
                pi.setName("HOMESECTION");
                pi.setValue(Y_SystemInfo.v_HOMESECTION);
                pi.setType(double.class);
                request.addProperty(pi);
                // GACTION is sent only when v_GCONTENT equals "ALLOCATE", ignoring case. Any other
                // non-empty value sends nothing extra.
                if (!(Y_SystemInfo.v_GCONTENT == null || Y_SystemInfo.v_GCONTENT.isEmpty() || Y_SystemInfo.v_GCONTENT.equalsIgnoreCase(""))) {
                    if (Y_SystemInfo.v_GCONTENT.equalsIgnoreCase("ALLOCATE")) {
                        pi = new PropertyInfo();
                        pi.setName("GACTION");
                        pi.setValue("ALLOCATE");
                        pi.setType(double.class);
                        request.addProperty(pi);
                    }
                }

                /* parameter to call global setting paramter */
                JSONObject v_setting_api_call = new JSONObject();
                // Each of the seven setting keys is always present, with "" standing in for a null
                // or empty source. A null v_BRID, for example, gives "GBRID":"".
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
                // JSONObject.toString returns at least "{}", so GSETTING is always attached.
                if (!(v_SETTING == null || v_SETTING.isEmpty() || v_SETTING.equalsIgnoreCase(""))) {
                    pi = new PropertyInfo();
                    pi.setName("GSETTING");
                    pi.setValue(v_SETTING);
                    pi.setType(double.class);
                    request.addProperty(pi);
                }
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                // Uses the transport's default timeout, so only the 20000 ms Handler check bounds
                // the wait from this class.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION(API), envelope);
                Y_SystemInfo.v_responseSubjectAssignment = ((SoapPrimitive) envelope.getResponse()).toString();
                Log.d("Result", Y_SystemInfo.v_responseSubjectAssignment);

                // Returns the raw reply as the task result. onPostExecute therefore sees either
                // this JSON text or "false".
                return Y_SystemInfo.v_responseSubjectAssignment;
            } catch (Exception e) {
                // Only when a swipe-triggered call is flagged does this stop the refresh indicator
                // through the UI thread and print the trace. Otherwise the failure is silent here.
                if (!Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("")) {

                    Y_SystemInfo.stopRefreshingOnUiThread();
                    e.printStackTrace();
                }
                result = "false";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The swipe layout is only touched when v_CallSubjectApiSwip is non-empty,
                // matching the check in doInBackground.
                Y_SystemInfo.progressDialog.dismiss();
                if (!Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("")) {
                    if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) {
                        Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
                // A reply whose whole text is "false", in any case, is also treated as failure.
                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                } else {
                    // An empty reply skips parsing but still sets the callallapi preference below.
                    if (!Y_SystemInfo.v_responseSubjectAssignment.equalsIgnoreCase("")) {
                        /*get json array and json array object name*/
                        JSONObject json_data;
                        // Expects an object whose array key equals API. If the array is empty,
                        // getJSONObject(0) throws JSONException, and the catch below then skips
                        // the table, the preference and the redraw.
                        JSONArray jArr = new JSONObject(Y_SystemInfo.v_responseSubjectAssignment.toString()).getJSONArray(API);
                        json_data = jArr.getJSONObject(0);


                        /* create subjectassignment table if not exist */
                        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectassignment(subid VARCHAR, subnm VARCHAR, response_data VARCHAR);");

                        JSONObject jsonObject = new JSONObject(Y_SystemInfo.v_responseSubjectAssignment.toString());
                        int count = jArr.length();

                        // Only the first element's MSG decides whether the cache is replaced. When
                        // MSG is not "true", the previous rows stay.
                        if (json_data.getString("MSG").equalsIgnoreCase("true")) {
                            Y_SystemInfo.sqLiteDatabase.execSQL("delete from subjectassignment");
                            // One row per array element. With three subjects, the table ends with
                            // three rows, each holding its SUBID and SUBNM and a copy of the whole
                            // reply.
                            for (int i = 0; i < count; i++) {
                                JSONObject result1 = jsonObject.getJSONArray(API).getJSONObject(i);
                                Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO subjectassignment(subid, subnm, response_data) VALUES(?,?,?);",
                                        new Object[]{result1.getString("SUBID"), result1.getString("SUBNM"), Y_SystemInfo.v_responseSubjectAssignment});
                            }
                        }

                    }

                    /* store local api sync to call or not  */
                    SharedPreferences.Editor editor=Y_SystemInfo.sharedPreferences.edit();
                    // Written on the success path after parsing, even when MSG was not "true".
                    // commit writes synchronously on the UI thread.
                    editor.putString("callallapi", "1");
                    editor.commit();

                    // Redraws only for the exact flag value "CallSubjectApiSwip", ignoring case.
                    // Other non-empty values stop the refresh but leave the screen as it was.
                    if (Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("CallSubjectApiSwip")) {
                        new M0_SubjectAssignment().display_data();
                    }
                }
            } catch (Exception e) {
                // Any exception aborts the remaining steps. Rows already inserted stay, because no
                // transaction wraps the loop.
                e.printStackTrace();
            }
        }
    }
}
