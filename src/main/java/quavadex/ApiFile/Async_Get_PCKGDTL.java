/*
 * Runs the package-details fetch in three steps. The constructor starts an AsyncTask and arms a 20
 * s watchdog on the calling thread. doInBackground posts pkgNM and keeps the raw reply in
 * v_responsePkgDetail. onPostExecute then parses that reply and updates statics, preferences and
 * login-screen widgets. Everything is shared through Y_SystemInfo statics, so its dialog, widgets
 * and sharedPreferences must exist before construction. The constructor must run on a thread with
 * a Looper, because new Handler() binds to the current thread's Looper.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.Y_SystemInfo;
import quavadex.ProgramFiles.Z0_UserPin;

import android.content.SharedPreferences;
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
 * Fetches the institute's details for this app's package over SOAP: cid, logos, app name, field
 * labels, theme, texts and the country, course and package lists. Saves them in the user_data
 * preferences and statics, then carries on with the login screen step that asked for them
 * (v_text_1 "CLD_PCKG" or "BTN2_PRSD").
 */
public class Async_Get_PCKGDTL {

    /**
     * Serves as both the SOAP method and the key of the JSON array in the reply, since
     * onPostExecute reads getJSONArray(API); changing it changes both.
     */
    String API = "getPkgDetails20720"; // SET METHOD NAME

    public Async_Get_PCKGDTL() {
        AsyncCallWS task = new AsyncCallWS();
        //Call execute
        task.execute();
        // Watchdog of 20 s: a task still unfinished then is cancelled and the user gets the
        // no-network message.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // AsyncTask.Status is PENDING, RUNNING or FINISHED, and FINISHED is set only after
                // onPostExecute returns. cancel(true) makes AsyncTask call onCancelled instead of
                // onPostExecute, which is why the dialog has to be dismissed here.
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
                // The package name is all the app knows of its institute before this call.
                PropertyInfo pkgNM = new PropertyInfo();
                pkgNM.setName("pkgNM");
                pkgNM.setValue(Y_SystemInfo.v_package_name);
                pkgNM.setType(double.class);
                request.addProperty(pkgNM);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION(API), envelope);
                // The cast expects a plain text reply; any other shape throws ClassCastException,
                // which the catch turns into "false".
                final SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                // Kept whole: Z0_UserPin.GetCountry and Z1A_Register read the lists from it.
                Y_SystemInfo.v_responsePkgDetail = response.toString();
                Log.d("Result", Y_SystemInfo.v_responsePkgDetail);
                return Y_SystemInfo.v_responsePkgDetail;
            }
            catch (Exception e) {
                e.printStackTrace();
                // "false" is the sentinel for every failure here, whether network, SOAP fault or
                // cast. onPostExecute tests for it ignoring case.
                return "false";
            }
        }
        @Override protected void onPostExecute(String result) {
            try {
                // Dismissed before parsing, so a JSON error caught below still leaves no dialog on
                // screen.
                Y_SystemInfo.progressDialog.dismiss();
                if (result.equalsIgnoreCase("false")) Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                else {
                    // The reply must look like {API: [ {MSG, CID, ...} ]}, and only the first row
                    // is read. Non-JSON text, a missing key or an empty array throws, and the
                    // catch only logs it.
                    JSONObject row = new JSONObject(Y_SystemInfo.v_responsePkgDetail).getJSONArray(API).getJSONObject(0);
                    // Any MSG other than true (in any case) is shown as a toast, and nothing is
                    // saved.
                    if (row.getString("MSG").equalsIgnoreCase("true")) {
                        // getInt throws when CID is missing or not numeric, which ends this branch
                        // before anything is stored. The optString reads below give "" for missing
                        // keys instead.
                        Y_SystemInfo.v_cid = row.getInt("CID");
                        Y_SystemInfo.v_logo = row.optString("LOGO");
                        Y_SystemInfo.applogo = row.optString("APPLOGO");
                        Y_SystemInfo.v_appName = row.optString("APPNM");
                        Y_SystemInfo.v_txtEnter = row.optString("TXTENTER");
                        Y_SystemInfo.v_GUESTUSERURL = row.optString("GUESTUSERURL");
                        // X_About shows the privacy value as HTML, so the address is stored as a link.
                        Y_SystemInfo.v_PRIVACYURL = row.optString("PRIVACYURL").isEmpty() ? ""
                                : "<a href='" + row.optString("PRIVACYURL") + "'>Privacy Policy</a>";

                        SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                        editor.putInt("cid", Y_SystemInfo.v_cid);
                        editor.putString("logo", Y_SystemInfo.v_logo);
                        editor.putString("applogo", Y_SystemInfo.applogo);
                        editor.putString("appNM", Y_SystemInfo.v_appName);
                        // LABEL and THEMETYPE go only into preferences, never into statics.
                        editor.putString("label", row.optString("LABEL"));
                        editor.putString("ThemeType", row.optString("THEMETYPE"));
                        editor.putString("txtenter", Y_SystemInfo.v_txtEnter);
                        editor.putString("privacyurl", Y_SystemInfo.v_PRIVACYURL);
                        // the store id CallLogOut opens for a version update
                        editor.putString("packageName", Y_SystemInfo.v_package_name);
                        // commit writes synchronously, so the preferences hold the new values
                        // before the logo, country list and login step below run.
                        editor.commit();

                        // Only the logo view is refreshed here; the app name and other texts are
                        // not pushed to any view.
                        Y_SystemInfo.imgvw_logo.setImageBitmap(Y_SystemInfo.constant_data_file.get_bitmap(Y_SystemInfo.v_logo));
                        // Filled once per login screen, so a later fetch does not reset the country already picked.
                        if (Y_SystemInfo.spinnerCountry.getAdapter() == null) new Z0_UserPin().GetCountry();

                        // Carry on with the button that had to fetch the details first.
                        if (Y_SystemInfo.v_text_1.equalsIgnoreCase("CLD_PCKG")) {
                            new Z0_UserPin().callPINAPI();
                        } else if (Y_SystemInfo.v_text_1.equalsIgnoreCase("BTN2_PRSD") && !Y_SystemInfo.v_logo.isEmpty()) {
                            // Requires a non-empty LOGO: when LOGO was absent, optString gave ""
                            // and the click is skipped. performClick runs the button's listener at
                            // once, on the main thread.
                            Y_SystemInfo.btn_wthot_pin.performClick();
                        }
                    }
                    else Toast.makeText(Y_SystemInfo.context, row.getString("MSG"), Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }
}
