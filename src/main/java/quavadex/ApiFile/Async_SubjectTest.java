/*
 * Loads the subject list for the test section from a SOAP web service in the background, then
 * replaces the rows of the SQLite table subjecttest with the returned subjects. Building an
 * instance launches the AsyncTask and schedules a 20-second timeout check. The task shows the
 * shared progress dialog, sends a request built from Y_SystemInfo statics, and saves the raw reply
 * in v_responseSubjectTest. onPostExecute then reads that static to fill the table, set the
 * callallapi preference, and optionally redraw the test-subject screen.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.S0_SubjectTest;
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

public class Async_SubjectTest {

    /**
     * Used both to look up the method name and SOAP action and as the key of the reply's JSON
     * array.
     */
    String API="GETSUBJECTS_20719";

    /**
     * The Handler below attaches to the constructing thread's Looper, so construction belongs on
     * the UI thread.
     */
    public Async_SubjectTest(){
        final AsyncCallWS task;
        task = new AsyncCallWS();
        task.execute();

        //Create handler to display alert message
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the task is still PENDING or RUNNING after 20000 ms, it is cancelled with
                // interruption, the dialog closes, and a no-network notice appears. Cancellation
                // means onPostExecute never runs for this task.
                if(!task.getStatus().toString().equalsIgnoreCase("FINISHED")){
                    Y_SystemInfo.progressDialog.dismiss();
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000);
    }
    private class AsyncCallWS extends AsyncTask<String, Void, String> {

        String result="true";

        @Override
        protected void onPreExecute() {
            // Called on the UI thread ahead of the background work.
            Y_SystemInfo.progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The properties below are added in sequence, each with a value copied from a
                // Y_SystemInfo static.
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME(API));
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
                // Unlike the package request, the section here is the fixed value "TEST" rather
                // than a session static.
                HOMESECTION.setValue("TEST");
                HOMESECTION.setType(double.class);
                request.addProperty(HOMESECTION);

                //---------- Global Parameters Api Call ----------

                if (Y_SystemInfo.v_GTEST!=null && !Y_SystemInfo.v_GTEST.isEmpty() && !Y_SystemInfo.v_GTEST.equalsIgnoreCase("") && Y_SystemInfo.v_GTEST.equalsIgnoreCase("ALLOCATE")) {

                    // v_GTEST drives this flag: only the value "ALLOCATE", compared
                    // case-insensitively, adds GACTION, and otherwise it is omitted.
                    PropertyInfo GACTION = new PropertyInfo();
                    GACTION.setName("GACTION");
                    GACTION.setValue("ALLOCATE");
                    GACTION.setType(double.class);
                    request.addProperty(GACTION);
                }

                // All seven keys appear in the JSON, blank when their static is null or empty.
                // Statics are mapped to prefixed keys: v_mod_id becomes GMODID and v_C1N becomes
                // GC1N.
                JSONObject data=new JSONObject();
                try {
                    if (Y_SystemInfo.v_SERVERIP!=null && !Y_SystemInfo.v_SERVERIP.isEmpty() && !Y_SystemInfo.v_SERVERIP.equalsIgnoreCase("")) {
                        data.put("SERVERIP", Y_SystemInfo.v_SERVERIP);
                    } else {
                        data.put("SERVERIP", "");
                    }

                    if (Y_SystemInfo.v_FLD!=null && !Y_SystemInfo.v_FLD.isEmpty() && !Y_SystemInfo.v_FLD.equalsIgnoreCase("")) {
                        data.put("FLD", Y_SystemInfo.v_FLD);
                    } else {
                        data.put("FLD", "");
                    }

                    if (Y_SystemInfo.v_BRID!=null && !Y_SystemInfo.v_BRID.isEmpty() && !Y_SystemInfo.v_BRID.equalsIgnoreCase("")) {
                        data.put("GBRID", Y_SystemInfo.v_BRID);
                    } else {
                        data.put("GBRID", "");
                    }

                    if (Y_SystemInfo.v_mod_id!=null && !Y_SystemInfo.v_mod_id.isEmpty() && !Y_SystemInfo.v_mod_id.equalsIgnoreCase("")) {
                        data.put("GMODID", Y_SystemInfo.v_mod_id);
                    } else {
                        data.put("GMODID", "");
                    }

                    if (Y_SystemInfo.v_REFID!=null && !Y_SystemInfo.v_REFID.isEmpty() && !Y_SystemInfo.v_REFID.equalsIgnoreCase("")) {
                        data.put("GREFID", Y_SystemInfo.v_REFID);
                    } else {
                        data.put("GREFID", "");
                    }

                    if (Y_SystemInfo.v_C1N!=null && !Y_SystemInfo.v_C1N.isEmpty() && !Y_SystemInfo.v_C1N.equalsIgnoreCase("")) {
                        data.put("GC1N", Y_SystemInfo.v_C1N);
                    } else {
                        data.put("GC1N", "");
                    }

                    if (Y_SystemInfo.v_C3N!=null && !Y_SystemInfo.v_C3N.isEmpty() && !Y_SystemInfo.v_C3N.equalsIgnoreCase("")) {
                        data.put("GC3N", Y_SystemInfo.v_C3N);
                    } else {
                        data.put("GC3N", "");
                    }
                }
                catch (JSONException e){
                    // After a JSONException, the keys not yet put are missing, but the call
                    // proceeds.
                    e.printStackTrace();
                }
                String strJSON=data.toString();

                // A serialised JSONObject is never empty, so GSETTING is included on every
                // request.
                if (strJSON!=null && !strJSON.isEmpty() && !strJSON.equalsIgnoreCase("")) {
                    PropertyInfo GSETTING = new PropertyInfo();
                    GSETTING.setName("GSETTING");
                    GSETTING.setValue(strJSON);
                    GSETTING.setType(double.class);
                    request.addProperty(GSETTING);
                }

                final SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);

                // This setting shapes the envelope for a .NET-style service.
                sse.dotNet=true;
                sse.setOutputSoapObject(request);

                final HttpTransportSE t = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                // Blocks until the server answers; any failure is handled by the catch, which
                // returns "false".
                t.call(Y_SystemInfo.api_file.getSOAP_ACTION(API), sse);

                // A non-primitive reply fails this cast and is treated like a network failure.
                final SoapPrimitive response = (SoapPrimitive) sse.getResponse();
                // Stored statically because onPostExecute re-reads this field.
                Y_SystemInfo.v_responseSubjectTest=response.toString();
                Log.d("Result",Y_SystemInfo.v_responseSubjectTest);
                return Y_SystemInfo.v_responseSubjectTest;
            } catch (Exception ex) {

                // The spinner is stopped here only for swipe-initiated calls.
                if (!Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("")) {
                    Y_SystemInfo.stopRefreshingOnUiThread();
                    ex.printStackTrace();
                }
                // "false" signals failure to onPostExecute.
                return "false";
            }
        }
        @Override
        protected void onPostExecute(String result) {

            try {
                Y_SystemInfo.progressDialog.dismiss();

                if (!Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("")) {
                    if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) {
                        Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                    }
                }

                // A failed call only shows a toast, leaving the cached rows and the preference as
                // they were.
                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);

                } else {
                    // An empty JSON array throws at index 0, so control jumps to the catch and
                    // skips the preference update.
                    if (!Y_SystemInfo.v_responseSubjectTest.equalsIgnoreCase("")) {
                        JSONObject firstRow = new JSONObject(Y_SystemInfo.v_responseSubjectTest.toString()).getJSONArray(API).getJSONObject(0);

                        // Created lazily with the same three-column layout as subjectpackage.
                        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjecttest(subid VARCHAR, subnm VARCHAR, response_data VARCHAR);");

                        JSONObject reply = new JSONObject(Y_SystemInfo.v_responseSubjectTest.toString());
                        int length = reply.getJSONArray(API).length();

                        final String msg = firstRow.getString("MSG");

                        // The old rows are deleted only when the first element's MSG is "true";
                        // any other MSG keeps the current cache.
                        if (msg.equalsIgnoreCase("true")) {

                            Y_SystemInfo.sqLiteDatabase.execSQL("delete from subjecttest");

                            for (int i = 0; i < length; i++) {
                                JSONObject obj = reply.getJSONArray(API).getJSONObject(i);
                                // response_data holds the entire reply on each row; for example, 4
                                // subjects produce 4 rows with identical response_data.
                                Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO subjecttest(subid, subnm, response_data) VALUES(?,?,?);", new Object[]{obj.getString("SUBID"), obj.getString("SUBNM"), Y_SystemInfo.v_responseSubjectTest});
                            }
                        }
                    }
                    // Written whenever the result was not "false" and parsing did not throw,
                    // regardless of MSG.
                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                    editor.putString("callallapi", "1");
                    editor.commit();

                    // Redraws the test-subject screen only for this exact marker value.
                    if (Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("CallSubjectApiSwip")){
                        new S0_SubjectTest().display_data();
                    }
                }
            }
            catch (Exception e)
            {
                // Exceptions here are printed and otherwise ignored.
                e.printStackTrace();
            }
        }
    }
}
