/*
 * Runs the login call off the main thread and turns its reply into the shared session state. The
 * constructor starts an AsyncTask and arms a 20-second watchdog. doInBackground builds a SOAP
 * request from Y_SystemInfo statics and keeps the raw reply in v_response_str, and onPostExecute
 * parses that reply back on the main thread. The cid, pin, password, device and version statics
 * must be set before construction, because they are read on the background thread. On success the
 * member fields are written to statics and preferences before Z0_UserPin moves on, so later
 * screens find them ready.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.Y_SystemInfo;
import quavadex.ProgramFiles.Z0_UserPin;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Logs the user in over SOAP with the username (v_pin) and password (v_pass) for this institute
 * (v_cid) and device. On NOERROR saves the member's details in the user_data preferences and
 * statics that the later screens read, then opens Z5_Enter; any other ERRNUM goes to CallLogOut,
 * which shows its message ("Invalid Credentials!", device, version).
 */
public class Async_PIN {

    /**
     * Key passed to both getMETHOD_NAME and getSOAP_ACTION, and also the name of the JSON array
     * read from the reply, so changing it changes both the call and the parsing.
     */
    String API = "CheckLOGIN_2061"; // SET METHOD NAME

    /**
     * Creating an instance is the whole call: the work starts at once and nothing is returned,
     * since all results land in Y_SystemInfo statics and the shared preferences.
     */
    public Async_PIN() {
        AsyncCallWS task = new AsyncCallWS();
        //Call execute
        task.execute();
        // Watchdog of 20 s: a task still unfinished then is cancelled and the user gets the
        // no-network message.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The status is compared by its enum name, so a task still PENDING or RUNNING is
                // cancelled. With cancel(true), AsyncTask runs onCancelled instead of
                // onPostExecute, so a reply that arrives later is dropped.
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
                // Every parameter below is read from statics at run time, on the background
                // thread.
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME(API));
                //Set PropertyInfo Parameters
                PropertyInfo cid = new PropertyInfo();
                cid.setName("cid");
                cid.setValue(Y_SystemInfo.v_cid);
                cid.setType(double.class);
                request.addProperty(cid);

                PropertyInfo pin = new PropertyInfo();
                pin.setName("pin");
                pin.setValue(Y_SystemInfo.v_pin);
                pin.setType(double.class);
                request.addProperty(pin);

                PropertyInfo psw = new PropertyInfo();
                psw.setName("psw");
                psw.setValue(Y_SystemInfo.v_pass);
                psw.setType(double.class);
                request.addProperty(psw);

                PropertyInfo devID = new PropertyInfo();
                devID.setName("devID");
                // Appending an empty string sends v_devID in its string form, whatever its
                // declared type; the app version below is sent the same way.
                devID.setValue(Y_SystemInfo.v_devID + "");
                devID.setType(double.class);
                request.addProperty(devID);

                PropertyInfo version = new PropertyInfo();
                version.setName("UserAppVersn");
                version.setValue(Y_SystemInfo.v_appVersion + "");
                version.setType(double.class);
                request.addProperty(version);

                // A SOAP 1.1 envelope with dotNet set makes ksoap2 write the parameters in the
                // form a .NET web service expects.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION(API), envelope);
                // The reply must be a single primitive whose text is a JSON document; any other
                // shape throws ClassCastException, which the catch turns into "false".
                final SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                Y_SystemInfo.v_response_str = response.toString();
                Log.d("Result", Y_SystemInfo.v_response_str);
                return Y_SystemInfo.v_response_str;
            }
            catch (Exception e) {
                e.printStackTrace();
                // onPostExecute compares against this sentinel, ignoring case, to tell a failed
                // call from a reply.
                return "false";
            }
        }
        @Override protected void onPostExecute(String result) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                if (result.equalsIgnoreCase("false")) Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                else {
                    // Only the first row of the array named by API is read, e.g.
                    // {"CheckLOGIN_2061":[{"ERRNUM":"NOERROR","MID":...}]}; an empty array throws
                    // and the catch ends the login with only a stack trace.
                    JSONObject row = new JSONObject(Y_SystemInfo.v_response_str).getJSONArray(API).getJSONObject(0);
                    Y_SystemInfo.v_ERRNUM = row.getString("ERRNUM");
                    // Any ERRNUM other than NOERROR, in any case, leaves here before any member
                    // field or preference is touched.
                    if (!Y_SystemInfo.v_ERRNUM.equalsIgnoreCase("NOERROR")) {
                        new Y_SystemInfo().CallLogOut(Y_SystemInfo.v_ERRNUM);
                        return;
                    }

                    // getString makes MID and SNAME required, so a missing one throws into the
                    // catch; the optString fields below fall back to an empty string instead.
                    Y_SystemInfo.v_mid = row.getString("MID");
                    Y_SystemInfo.v_st_name = row.getString("SNAME");
                    Y_SystemInfo.v_sname = Y_SystemInfo.v_st_name;
                    Y_SystemInfo.v_REFID = row.optString("REFID");
                    Y_SystemInfo.v_mob_no = row.optString("MOB");
                    // Async_Z1_Home reads these two with isEmpty(), so they must not stay null.
                    Y_SystemInfo.v_USRFLD = row.optString("USRFLD");
                    Y_SystemInfo.v_SERVERIP = row.optString("SERVERIP");
                    Y_SystemInfo.v_SCOURSENM = row.optString("SCOURSENM");
                    Y_SystemInfo.v_SPACKAGENM = row.optString("SPACKAGENM");
                    // When the server leaves out GTEST or GCONTENT, the value defaults to MAP.
                    Y_SystemInfo.v_GTEST = row.optString("GTEST", "MAP");
                    Y_SystemInfo.v_GCONTENT = row.optString("GCONTENT", "MAP");

                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                    editor.putString("mid", Y_SystemInfo.v_mid);
                    editor.putString("username", Y_SystemInfo.v_st_name);
                    editor.putString("pin", Y_SystemInfo.v_pin);
                    editor.putString("password", Y_SystemInfo.v_pass);
                    editor.putString("refid", Y_SystemInfo.v_REFID);
                    editor.putString("mob", Y_SystemInfo.v_mob_no);
                    editor.putString("usrfld", Y_SystemInfo.v_USRFLD);
                    editor.putString("serverip", Y_SystemInfo.v_SERVERIP);
                    editor.putString("SCOURSENM", Y_SystemInfo.v_SCOURSENM);
                    editor.putString("SPACKAGENM", Y_SystemInfo.v_SPACKAGENM);
                    editor.putString("gtest", Y_SystemInfo.v_GTEST);
                    editor.putString("gcontent", Y_SystemInfo.v_GCONTENT);
                    // The two chat counts go only to preferences, not to statics, and default to
                    // "0" when absent.
                    editor.putString("CHATRCNT", row.optString("CHATRCNT", "0"));
                    editor.putString("APPCHATRCNT", row.optString("APPCHATRCNT", "0"));
                    // commit writes synchronously, so every value is stored before the next screen
                    // is opened.
                    editor.commit();

                    // Reached only after every static and preference above has been set.
                    new Z0_UserPin().callNextClass();
                }
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }
}
