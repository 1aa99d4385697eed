/*
 * Creates an account in the background and chains straight into login. The constructor starts the
 * task and a 20-second watchdog. doInBackground sends the institute id, name, v_s1NM, v_s2NM,
 * v_s3C1N and device id from Y_SystemInfo, and onPostExecute reads the first row of the reply
 * array. When MSG is true, the returned PIN and PSW overwrite v_pin and v_pass, which Async_PIN
 * then reads, so registration ends with the same session setup as a normal login.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.Y_SystemInfo;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Registers a new learner over SOAP with the six values of the registration screen: institute,
 * name, mobile, email, course (course-package for some apps) and device. The server answers with
 * the new account's username and password, which are shown to the user and then used to log in
 * through Async_PIN, the same way as from the login screen.
 */
public class Async_Reg_Mbl {

    /**
     * Key for the method name, the SOAP action and the reply array read in onPostExecute.
     */
    String API = "MobSaveRegister6Para"; // SET METHOD NAME

    public Async_Reg_Mbl() {
        AsyncCallWS task = new AsyncCallWS();
        //Call execute
        task.execute();
        // Watchdog of 20 s: a task still unfinished then is cancelled and the user gets the
        // no-network message.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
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

                PropertyInfo snm = new PropertyInfo();
                snm.setName("snm");
                // v_st_name is sent as the name; a successful login later overwrites it with the
                // server's SNAME.
                snm.setValue(Y_SystemInfo.v_st_name);
                snm.setType(double.class);
                request.addProperty(snm);

                PropertyInfo mob = new PropertyInfo();
                mob.setName("mob");
                // The values sent as mob, email and course come from v_s1NM, v_s2NM and v_s3C1N,
                // so those statics must hold the screen's entries before construction.
                mob.setValue(Y_SystemInfo.v_s1NM);
                mob.setType(double.class);
                request.addProperty(mob);

                PropertyInfo email = new PropertyInfo();
                email.setName("email");
                email.setValue(Y_SystemInfo.v_s2NM);
                email.setType(double.class);
                request.addProperty(email);

                PropertyInfo course = new PropertyInfo();
                course.setName("course");
                course.setValue(Y_SystemInfo.v_s3C1N);
                course.setType(double.class);
                request.addProperty(course);

                PropertyInfo devID = new PropertyInfo();
                devID.setName("devID");
                // The empty-string append sends the device id in its string form.
                devID.setValue(Y_SystemInfo.v_devID + "");
                devID.setType(double.class);
                request.addProperty(devID);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION(API), envelope);
                final SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                Y_SystemInfo.v_response_str = response.toString();
                Log.d("Result", Y_SystemInfo.v_response_str);
                return Y_SystemInfo.v_response_str;
            }
            catch (Exception e) {
                e.printStackTrace();
                return "false";
            }
        }
        @Override protected void onPostExecute(String result) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                if (result.equalsIgnoreCase("false")) Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                else {
                    JSONObject row = new JSONObject(Y_SystemInfo.v_response_str).getJSONArray(API).getJSONObject(0);
                    // Only MSG "true" (any case) counts as success. PIN and PSW are then required,
                    // and a missing one throws into the catch, so no login follows and the user
                    // sees nothing.
                    if (row.getString("MSG").equalsIgnoreCase("true")) {
                        Y_SystemInfo.v_pin = row.getString("PIN");
                        Y_SystemInfo.v_pass = row.getString("PSW");
                        // The credentials are shown before the login starts, and Async_PIN's own
                        // progress dialog and watchdog take over from here.
                        Toast.makeText(Y_SystemInfo.context, "Registered. Username: " + Y_SystemInfo.v_pin
                                + ", Password: " + Y_SystemInfo.v_pass, Toast.LENGTH_LONG).show();
                        // Started from onPostExecute, so it runs on the main thread, as the
                        // Handler and AsyncTask in its constructor need. v_pin and v_pass are set
                        // above first, because it reads them in the background.
                        new Async_PIN();
                    } else {
                        // the server's reason, e.g. a mobile number already registered
                        new Y_SystemInfo().SHOWALERT("Registration", row.getString("MSG"));
                    }
                }
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }
}
