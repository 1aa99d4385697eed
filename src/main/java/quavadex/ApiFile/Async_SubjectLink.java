/*
 * Fetches the subject list from the SOAP service, caches it in the local subjectlink table, and
 * can redraw the subject screen. The constructor starts one background AsyncCallWS task and arms a
 * 20-second watchdog. The task shows the shared progress dialog, builds the request from session
 * values held in Y_SystemInfo statics, and stores the raw reply in
 * Y_SystemInfo.v_responseSubjectLink. Back on the UI thread it turns that reply into database
 * rows. The dialog, database, preferences, context and api_file statics are all read here, so they
 * must be set before this class is constructed.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.R0_SubjectLink;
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

public class Async_SubjectLink {

    /**
     * Used both as the key for the method name and SOAP action looked up in api_file and as the
     * JSON key of the result array in the reply.
     */
    String API = "GETSUBJECTS_20719";

    /**
     * The task starts at once. The check runs 20000 ms (20 s) later on a Handler bound to the
     * Looper of the thread that calls the constructor.
     */
    public Async_SubjectLink() {
        final AsyncCallWS task = new AsyncCallWS();
        task.execute();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                // AsyncTask.Status.FINISHED prints as "FINISHED", so this branch runs only while
                // the task is pending or running. Once it is cancelled, AsyncTask calls
                // onCancelled instead of onPostExecute, so the table stays as it was and the
                // no-network message is shown instead of the usual toast.
                if (!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                    Y_SystemInfo.progressDialog.dismiss();
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }

            }
        }, 20000);
    }

    /**
     * doInBackground returns either the raw reply text or the literal "false" as a failure marker,
     * and onPostExecute branches on that value.
     */
    private class AsyncCallWS extends AsyncTask<String, Void, String> {

        String result = "true";

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before the call. It is closed in onPostExecute or by the
            // watchdog.
            Y_SystemInfo.progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {


                // Fields are added in a fixed order: the seven session values, then an optional
                // GACTION, then GSETTING.
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME(API));
                PropertyInfo pro;
                pro = new PropertyInfo();
                pro.setName("CID");
                pro.setValue(Y_SystemInfo.v_cid);
                pro.setType(double.class);
                request.addProperty(pro);

                pro = new PropertyInfo();
                pro.setName("MID");
                pro.setValue(Y_SystemInfo.v_mid);
                pro.setType(double.class);
                request.addProperty(pro);

                pro = new PropertyInfo();
                pro.setName("PIN");
                pro.setValue(Y_SystemInfo.v_pin);
                pro.setType(double.class);
                request.addProperty(pro);

                pro = new PropertyInfo();
                pro.setName("PSW");
                pro.setValue(Y_SystemInfo.v_pass);
                pro.setType(double.class);
                request.addProperty(pro);

                pro = new PropertyInfo();
                pro.setName("DEVID");
                pro.setValue(Y_SystemInfo.v_devID);
                pro.setType(double.class);
                request.addProperty(pro);

                pro = new PropertyInfo();
                pro.setName("VERSION");
                pro.setValue(Y_SystemInfo.v_appVersion);
                pro.setType(double.class);
                request.addProperty(pro);

                pro = new PropertyInfo();
                pro.setName("HOMESECTION");
                pro.setValue(Y_SystemInfo.v_HOMESECTION);
                pro.setType(double.class);
                request.addProperty(pro);

                // GACTION is sent only when v_GCONTENT equals ALLOCATE, ignoring case. Null, empty
                // or any other value leaves the field out.
                if (Y_SystemInfo.v_GCONTENT != null && !Y_SystemInfo.v_GCONTENT.isEmpty() && !Y_SystemInfo.v_GCONTENT.equalsIgnoreCase("")) {
                    if (Y_SystemInfo.v_GCONTENT.equalsIgnoreCase("ALLOCATE")) {
                        pro = new PropertyInfo();
                        pro.setName("GACTION");
                        pro.setValue("ALLOCATE");
                        pro.setType(double.class);
                        request.addProperty(pro);
                    }
                }

                // Unset settings are written as empty strings, so GSETTING always carries all
                // seven keys. For example, if only v_FLD is set, FLD holds its value and the other
                // six keys hold "".
                JSONObject res_object = new JSONObject();

                try {
                    if (Y_SystemInfo.v_SERVERIP != null && !Y_SystemInfo.v_SERVERIP.isEmpty() && !Y_SystemInfo.v_SERVERIP.equalsIgnoreCase("")) {
                        res_object.put("SERVERIP", Y_SystemInfo.v_SERVERIP);
                    } else {
                        res_object.put("SERVERIP", "");
                    }

                    if (Y_SystemInfo.v_FLD != null && !Y_SystemInfo.v_FLD.isEmpty() && !Y_SystemInfo.v_FLD.equalsIgnoreCase("")) {
                        res_object.put("FLD", Y_SystemInfo.v_FLD);
                    } else {
                        res_object.put("FLD", "");
                    }
                    if (Y_SystemInfo.v_BRID != null && !Y_SystemInfo.v_BRID.isEmpty() && !Y_SystemInfo.v_BRID.equalsIgnoreCase("")) {
                        res_object.put("GBRID", Y_SystemInfo.v_BRID);
                    } else {
                        res_object.put("GBRID", "");
                    }

                    if (Y_SystemInfo.v_mod_id != null && !Y_SystemInfo.v_mod_id.isEmpty() && !Y_SystemInfo.v_mod_id.equalsIgnoreCase("")) {
                        res_object.put("GMODID", Y_SystemInfo.v_mod_id);
                    } else {
                        res_object.put("GMODID", "");
                    }
                    if (Y_SystemInfo.v_REFID != null && !Y_SystemInfo.v_REFID.isEmpty() && !Y_SystemInfo.v_REFID.equalsIgnoreCase("")) {
                        res_object.put("GREFID", Y_SystemInfo.v_REFID);
                    } else {
                        res_object.put("GREFID", "");
                    }
                    if (Y_SystemInfo.v_C1N != null && !Y_SystemInfo.v_C1N.isEmpty() && !Y_SystemInfo.v_C1N.equalsIgnoreCase("")) {
                        res_object.put("GC1N", Y_SystemInfo.v_C1N);
                    } else {
                        res_object.put("GC1N", "");
                    }
                    if (Y_SystemInfo.v_C3N != null && !Y_SystemInfo.v_C3N.isEmpty() && !Y_SystemInfo.v_C3N.equalsIgnoreCase("")) {
                        res_object.put("GC3N", Y_SystemInfo.v_C3N);
                    } else {
                        res_object.put("GC3N", "");
                    }
                } catch (JSONException e) {
                    // If a put fails, the keys added before it are still sent.
                    e.printStackTrace();
                }

                String send_data = res_object.toString();

                if (send_data != null && !send_data.isEmpty() && !send_data.equalsIgnoreCase("")) {
                    pro = new PropertyInfo();
                    pro.setName("GSETTING");
                    pro.setValue(send_data);
                    pro.setType(double.class);
                    request.addProperty(pro);
                }


                // SOAP 1.1 envelope with the ksoap2 dotNet flag set, wrapping the request built
                // above.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION(API), envelope);
                // The reply is cast to SoapPrimitive, so any other response type throws and lands
                // in the catch below. The text goes into a shared static, which onPostExecute
                // reads instead of its parameter.
                Y_SystemInfo.v_responseSubjectLink = ((SoapPrimitive) envelope.getResponse()).toString();
                Log.d("Result", Y_SystemInfo.v_responseSubjectLink);


                return Y_SystemInfo.v_responseSubjectLink;

            } catch (Exception e) {
                // Any failure here, whether network, SOAP or cast, ends in the "false" marker. The
                // swipe spinner is stopped from this thread only when the v_CallSubjectApiSwip
                // flag is non-empty.
                if (!Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("")) {
                    Y_SystemInfo.stopRefreshingOnUiThread();
                    e.printStackTrace();
                }
            }

            return "false";
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // Closed first so the dialog goes away whichever branch follows, even if parsing
                // later throws.
                Y_SystemInfo.progressDialog.dismiss();

                if (!Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("")) {
                    if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) {
                        Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                    }
                }

                // A reply whose text is "false" is handled the same way as a failed call.
                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                } else {


                    // An empty reply skips the table update but still reaches the preference write
                    // and the redraw below.
                    if (!Y_SystemInfo.v_responseSubjectLink.equalsIgnoreCase("")) {

                        JSONObject mainObject = new JSONObject(Y_SystemInfo.v_responseSubjectLink.toString());
                        // Expected shape is an object holding an array under the API name, e.g.
                        // {"GETSUBJECTS_20719":[{"MSG":"true","SUBID":"4","SUBNM":"Physics"},{"MSG":"true","SUBID":"7","SUBNM":"Chemistry"}]}.
                        // An empty array makes getJSONObject(0) throw, which skips everything
                        // after it.
                        JSONArray jsonArray = mainObject.getJSONArray(API);
                        JSONObject jsonObject11 = jsonArray.getJSONObject(0);

                        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectlink(subid VARCHAR, subnm VARCHAR, response_data VARCHAR);");


                        int object_length = jsonArray.length();

                        // Only the first element's MSG decides. When it is "true", the table is
                        // cleared and every element, the first included, becomes one row, so the
                        // example above gives two rows, each storing the full reply in
                        // response_data. Any other MSG keeps the old rows.
                        if (jsonObject11.getString("MSG").equalsIgnoreCase("true")) {
                            Y_SystemInfo.sqLiteDatabase.execSQL("delete from subjectlink");
                            for (int i = 0; i < object_length; i++) {

                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO subjectlink(subid, subnm, response_data) VALUES(?,?,?);",
                                        new Object[]{jsonObject1.getString("SUBID"),
                                                jsonObject1.getString("SUBNM"),
                                                Y_SystemInfo.v_responseSubjectLink});

                            }
                        }
                    }


                    // Reached only if nothing above threw. commit writes the flag synchronously.
                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                    editor.putString("callallapi", "1");
                    editor.commit();


                    // The screen is rebuilt only when the caller set exactly this flag value.
                    if (Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("CallSubjectApiSwip")) {

                        new R0_SubjectLink().display_data();
                    }
                }

            } catch (Exception e) {
                // Parse and database errors are only logged, and the dialog is already closed by
                // this point.
                e.printStackTrace();
            }
        }
    }

}
