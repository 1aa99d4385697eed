/*
 * Fetches the subject list from a SOAP web service on a background thread, caches one row per
 * subject in a local SQLite table, and redraws the subject screen when the call came from a swipe
 * refresh. Creating the object starts the task at once and arms a 20-second watchdog on the
 * creating thread. Inputs are read from static fields of Y_SystemInfo. The raw reply is stored
 * back there in v_responseSubjectVideo before onPostExecute parses it. Unless the call failed,
 * onPostExecute also sets the "callallapi" shared preference to "1".
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.C0_SubjectVideo;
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

/*------------------------------------------------------*//*
						ASYNC SUBJECT VIDEO API CLASS
 *//*------------------------------------------------------*/

public class Async_SubjectVideo {

     /**
      * Used twice: as the key for the method name and SOAP action, and as the name of the JSON
      * array in the reply.
      */
     String API = "GETSUBJECTS_20719";
    public Async_SubjectVideo(){

        // new Handler() binds to the Looper of the constructing thread, so this constructor must
        // run on a thread that has one, normally the UI thread.
        final AsyncCallWS task = new AsyncCallWS();
        task.execute();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 20000 ms, a task still PENDING or RUNNING is cancelled. AsyncTask then
                // skips onPostExecute, so the dialog is dismissed here instead and the no-network
                // message is shown.
                if (!(task.getStatus().toString().equalsIgnoreCase("FINISHED"))) {
                    Y_SystemInfo.progressDialog.dismiss();
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000);
    }
    private class AsyncCallWS extends AsyncTask<String, Void, String> {

        String result = "true";

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is visible for the whole
            // call; both onPostExecute and the watchdog dismiss it.
            Y_SystemInfo.progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {


                // Properties are added in a fixed order. The seven identity fields are always
                // sent, while GACTION and GSETTING are conditional.
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME(API));
                PropertyInfo pi = new PropertyInfo();
                pi.setName("CID");
                pi.setValue(Y_SystemInfo.v_cid);
                pi.setType(double.class);
                request.addProperty(pi);

                PropertyInfo pi1 = new PropertyInfo();
                pi1.setName("MID");
                pi1.setValue(Y_SystemInfo.v_mid);
                pi1.setType(double.class);
                request.addProperty(pi1);

                PropertyInfo pi2 = new PropertyInfo();
                pi2.setName("PIN");
                pi2.setValue(Y_SystemInfo.v_pin);
                pi2.setType(double.class);
                request.addProperty(pi2);

                PropertyInfo pi3 = new PropertyInfo();
                pi3.setName("PSW");
                pi3.setValue(Y_SystemInfo.v_pass);
                pi3.setType(double.class);
                request.addProperty(pi3);

                PropertyInfo pi4 = new PropertyInfo();
                pi4.setName("DEVID");
                pi4.setValue(Y_SystemInfo.v_devID);
                pi4.setType(double.class);
                request.addProperty(pi4);

                PropertyInfo pi11 = new PropertyInfo();
                pi11.setName("VERSION");
                pi11.setValue(Y_SystemInfo.v_appVersion);
                pi11.setType(double.class);
                request.addProperty(pi11);

                PropertyInfo pi13 = new PropertyInfo();
                pi13.setName("HOMESECTION");
                pi13.setValue(Y_SystemInfo.v_HOMESECTION);
                pi13.setType(double.class);
                request.addProperty(pi13);

                // GACTION is sent only when v_GCONTENT equals "ALLOCATE", ignoring case. Any other
                // value, or an empty one, leaves the property out entirely.
                if (Y_SystemInfo.v_GCONTENT != null && !Y_SystemInfo.v_GCONTENT.isEmpty() && !Y_SystemInfo.v_GCONTENT.equalsIgnoreCase("")) {
                    if (Y_SystemInfo.v_GCONTENT.equalsIgnoreCase("ALLOCATE")) {

                        PropertyInfo pi16 = new PropertyInfo();
                        pi16.setName("GACTION");
                        pi16.setValue("ALLOCATE");
                        pi16.setType(double.class);
                        request.addProperty(pi16);
                    }
                }

                // Every one of the seven keys is always written, with "" standing in for a null or
                // empty field. For example, with v_FLD null and v_BRID "7", the JSON holds
                // "FLD":"" and "GBRID":"7".
                JSONObject jsonObject = new JSONObject();

                try {

                    if (Y_SystemInfo.v_SERVERIP != null && !Y_SystemInfo.v_SERVERIP.isEmpty() && !Y_SystemInfo.v_SERVERIP.equalsIgnoreCase("")) {
                        jsonObject.put("SERVERIP", Y_SystemInfo.v_SERVERIP);
                    } else {
                        jsonObject.put("SERVERIP", "");
                    }

                    if (Y_SystemInfo.v_FLD != null && !Y_SystemInfo.v_FLD.isEmpty() && !Y_SystemInfo.v_FLD.equalsIgnoreCase("")) {
                        jsonObject.put("FLD", Y_SystemInfo.v_FLD);
                    } else {
                        jsonObject.put("FLD", "");
                    }

                    if (Y_SystemInfo.v_BRID != null && !Y_SystemInfo.v_BRID.isEmpty() && !Y_SystemInfo.v_BRID.equalsIgnoreCase("")) {
                        jsonObject.put("GBRID", Y_SystemInfo.v_BRID);
                    } else {
                        jsonObject.put("GBRID", "");
                    }

                    if (Y_SystemInfo.v_mod_id != null && !Y_SystemInfo.v_mod_id.isEmpty() && !Y_SystemInfo.v_mod_id.equalsIgnoreCase("")) {
                        jsonObject.put("GMODID", Y_SystemInfo.v_mod_id);
                    } else {
                        jsonObject.put("GMODID", "");
                    }

                    if (Y_SystemInfo.v_REFID != null && !Y_SystemInfo.v_REFID.isEmpty() && !Y_SystemInfo.v_REFID.equalsIgnoreCase("")) {
                        jsonObject.put("GREFID", Y_SystemInfo.v_REFID);
                    } else {
                        jsonObject.put("GREFID", "");
                    }

                    if (Y_SystemInfo.v_C1N != null && !Y_SystemInfo.v_C1N.isEmpty() && !Y_SystemInfo.v_C1N.equalsIgnoreCase("")) {
                        jsonObject.put("GC1N", Y_SystemInfo.v_C1N);
                    } else {
                        jsonObject.put("GC1N", "");
                    }

                    if (Y_SystemInfo.v_C3N != null && !Y_SystemInfo.v_C3N.isEmpty() && !Y_SystemInfo.v_C3N.equalsIgnoreCase("")) {
                        jsonObject.put("GC3N", Y_SystemInfo.v_C3N);
                    } else {
                        jsonObject.put("GC3N", "");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String GSETTING = jsonObject.toString();

                // GSETTING is skipped only if toString yields null or an empty string. A
                // JSONObject built as above normally serialises to at least "{}".
                if (GSETTING != null && !GSETTING.isEmpty() && !GSETTING.equalsIgnoreCase("")) {

                    PropertyInfo pi18 = new PropertyInfo();
                    pi18.setName("GSETTING");
                    pi18.setValue(GSETTING);
                    pi18.setType(double.class);
                    request.addProperty(pi18);
                }

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet = true makes ksoap2 encode the parameters the way ASP.NET SOAP services
                // expect.
                envelope.dotNet = true;

                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());

                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION(API), envelope);
                // The cast assumes the service returns a single primitive (a JSON string). Any
                // other reply type throws, and the call ends up in the catch below returning
                // "false".
                Y_SystemInfo.v_responseSubjectVideo = ((SoapPrimitive) envelope.getResponse()).toString();
                Log.d("Result", Y_SystemInfo.v_responseSubjectVideo);
                return Y_SystemInfo.v_responseSubjectVideo;
            } catch (Exception e) {
                // On failure, the swipe indicator is stopped here only when the call was started
                // by a swipe, meaning v_CallSubjectApiSwip is non-empty. A service reply that is
                // literally "false" is handled the same as a failure in onPostExecute.
                if (!(Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase(""))) {
                    Y_SystemInfo.stopRefreshingOnUiThread();
                    e.printStackTrace();
                }
                return "false";
            }
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                Y_SystemInfo.progressDialog.dismiss();              // "Distroy" progrssbar
                // The swipe indicator is touched only for swipe-started calls; a plain call leaves
                // mSwipeRefreshLayout alone.
                if(!(Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase(""))) {
                    if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) {
                        Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);              // "Distroy" progrssbar
                    }
                }

                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                } else {
                    // An empty reply leaves the cached table untouched but still sets "callallapi"
                    // below.
                    if (!(Y_SystemInfo.v_responseSubjectVideo.equalsIgnoreCase(""))) {

                        // Only the first array element's MSG decides whether the cache is
                        // replaced. For example,
                        // {"GETSUBJECTS_20719":[{"MSG":"true","SUBID":"1","SUBNM":"A"},{"MSG":"true","SUBID":"2","SUBNM":"B"}]}
                        // clears the table and then inserts two rows.
                        JSONObject jsonObject = new JSONObject(Y_SystemInfo.v_responseSubjectVideo.toString()).getJSONArray(API).getJSONObject(0);
                        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectvideo(subid VARCHAR, subnm VARCHAR, response_data VARCHAR);");
                        JSONObject jsonObject11 = new JSONObject(Y_SystemInfo.v_responseSubjectVideo.toString());
                        int subjectcount = jsonObject11.getJSONArray(API).length();

                        if(jsonObject.getString("MSG").equalsIgnoreCase("true")){
                            // The delete comes first so the table holds only the latest list. When
                            // MSG is not "true", the earlier rows are kept. If SUBID or SUBNM is
                            // missing on some element, getString throws and only the rows inserted
                            // before it remain.
                            Y_SystemInfo.sqLiteDatabase.execSQL("delete from subjectvideo");
                            for (int i = 0; i < subjectcount; i++) {
                                JSONObject jsonObject22 = jsonObject11.getJSONArray(API).getJSONObject(i);
                                // Every row stores the whole raw reply in response_data, not just
                                // its own element.
                                Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO subjectvideo(subid, subnm, response_data)" + " VALUES(?,?,?);",
                                        new Object[]{jsonObject22.getString("SUBID"), jsonObject22.getString("SUBNM"), Y_SystemInfo.v_responseSubjectVideo});
                            }

                        }

                    }
                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                    editor.putString("callallapi", "1");
                    // commit writes synchronously on the UI thread. It is reached even when the
                    // reply was empty or MSG was not "true".
                    editor.commit();

                    // Only the exact value "CallSubjectApiSwip" (ignoring case) triggers a redraw.
                    // Other non-empty values stop the spinner but do not redraw.
                    if (Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("CallSubjectApiSwip")) {
                        new C0_SubjectVideo().display_data();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
