/*
 * Sends a user's reply in a video chat to a SOAP web service on a background thread. All inputs
 * come from static fields of Y_SystemInfo. Creating the object starts the task at once, and a
 * handler on the creating thread cancels it after 20 seconds if it has not finished, then shows
 * the no-network message. A reply other than "false" is stored in v_VdoChatStsResponse, and the
 * pending message and its type are cleared. A failure shows a toast and leaves them set.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.Y_SystemInfo;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/*------------------------------------------------------*//*
						ONLINE VIDEO CHAT RESPONSE SUBMIT API CLASS
 *//*------------------------------------------------------*/

public class Async_VideoChatResp {
    public Async_VideoChatResp() {

        final AsyncCallWS task = new AsyncCallWS();
        task.execute();
        // Same watchdog as the other web-service calls: after 20000 ms a still-running task is
        // cancelled, so onPostExecute never runs and the dialog is dismissed here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(task.getStatus().toString().equalsIgnoreCase("FINISHED"))) {
                    Y_SystemInfo.progressDialog.dismiss();
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000);

    }

    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override

                public void run() {

                }
            }, 2000);
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {

                // The same key, "GetVideoChatRespSubmit20719", is used again for the SOAP action
                // below; both lookups must match.
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("GetVideoChatRespSubmit20719"));
                // These seven properties are always sent, in this order; cat is always the literal
                // "VIDEO".
                PropertyInfo pi = new PropertyInfo();
                pi.setName("cid");
                pi.setValue(Y_SystemInfo.v_cid);
                pi.setType(double.class);
                request.addProperty(pi);

                PropertyInfo pi1 = new PropertyInfo();
                pi1.setName("mid");
                pi1.setValue(Y_SystemInfo.v_mid);
                pi1.setType(double.class);
                request.addProperty(pi1);

                PropertyInfo pi2 = new PropertyInfo();
                pi2.setName("vid");
                pi2.setValue(Y_SystemInfo.v_selContentID);
                pi2.setType(double.class);
                request.addProperty(pi2);

                PropertyInfo pi3 = new PropertyInfo();
                pi3.setName("msg");
                pi3.setValue(Y_SystemInfo.VdoChatResp);
                pi3.setType(double.class);
                request.addProperty(pi3);

                PropertyInfo pi4 = new PropertyInfo();
                pi4.setName("snm");
                pi4.setValue(Y_SystemInfo.v_sname);
                pi4.setType(double.class);
                request.addProperty(pi4);

                PropertyInfo pi5 = new PropertyInfo();
                pi5.setName("cat");
                pi5.setValue("VIDEO");
                pi5.setType(double.class);
                request.addProperty(pi5);

                PropertyInfo pi6 = new PropertyInfo();
                pi6.setName("TYP");
                pi6.setValue(Y_SystemInfo.v_ChatRespTyp);
                pi6.setType(double.class);
                request.addProperty(pi6);

                // Each routing value is added only when non-null and non-empty, so the service
                // sees the property absent rather than blank. Here v_FLD is sent under the name
                // GFLD.
                if (Y_SystemInfo.v_SERVERIP != null && !Y_SystemInfo.v_SERVERIP.isEmpty() && !Y_SystemInfo.v_SERVERIP.equalsIgnoreCase("")) {
                    PropertyInfo pi7 = new PropertyInfo();
                    pi7.setName("SERVERIP");
                    pi7.setValue(Y_SystemInfo.v_SERVERIP);
                    pi7.setType(double.class);
                    request.addProperty(pi7);
                }

                if (Y_SystemInfo.v_FLD != null && !Y_SystemInfo.v_FLD.isEmpty() && !Y_SystemInfo.v_FLD.equalsIgnoreCase("")) {
                    PropertyInfo pi8 = new PropertyInfo();
                    pi8.setName("GFLD");
                    pi8.setValue(Y_SystemInfo.v_FLD);
                    pi8.setType(double.class);
                    request.addProperty(pi8);
                }

                if (Y_SystemInfo.v_BRID != null && !Y_SystemInfo.v_BRID.isEmpty() && !Y_SystemInfo.v_BRID.equalsIgnoreCase("")) {
                    PropertyInfo pi9 = new PropertyInfo();
                    pi9.setName("GBRID");
                    pi9.setValue(Y_SystemInfo.v_BRID);
                    pi9.setType(double.class);
                    request.addProperty(pi9);
                }

                if (Y_SystemInfo.v_mod_id != null && !Y_SystemInfo.v_mod_id.isEmpty() && !Y_SystemInfo.v_mod_id.equalsIgnoreCase("")) {
                    PropertyInfo pi9 = new PropertyInfo();
                    pi9.setName("GMODID");
                    pi9.setValue(Y_SystemInfo.v_mod_id);
                    pi9.setType(double.class);
                    request.addProperty(pi9);
                }

                if (Y_SystemInfo.v_REFID != null && !Y_SystemInfo.v_REFID.isEmpty() && !Y_SystemInfo.v_REFID.equalsIgnoreCase("")) {
                    PropertyInfo pi10 = new PropertyInfo();
                    pi10.setName("GREFID");
                    pi10.setValue(Y_SystemInfo.v_REFID);
                    pi10.setType(double.class);
                    request.addProperty(pi10);
                }

                if (Y_SystemInfo.v_C1N != null && !Y_SystemInfo.v_C1N.isEmpty() && !Y_SystemInfo.v_C1N.equalsIgnoreCase("")) {
                    PropertyInfo pi11 = new PropertyInfo();
                    pi11.setName("GC1N");
                    pi11.setValue(Y_SystemInfo.v_C1N);
                    pi11.setType(double.class);
                    request.addProperty(pi11);
                }

                if (Y_SystemInfo.v_C3N != null && !Y_SystemInfo.v_C3N.isEmpty() && !Y_SystemInfo.v_C3N.equalsIgnoreCase("")) {
                    PropertyInfo pi15 = new PropertyInfo();
                    pi15.setName("GC3N");
                    pi15.setValue(Y_SystemInfo.v_C3N);
                    pi15.setType(double.class);
                    request.addProperty(pi15);
                }

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;

                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("GetVideoChatRespSubmit20719"), envelope);
                // The cast assumes a primitive reply; any other type throws and falls into the
                // catch, which returns "false".
                Y_SystemInfo.v_VdoChatStsResponse = ((SoapPrimitive) envelope.getResponse()).toString();
                // Logs the service reply followed by the string form of the outgoing request.
                Log.d("Result", Y_SystemInfo.v_VdoChatStsResponse + " " + request);

                return Y_SystemInfo.v_VdoChatStsResponse;
            } catch (Exception e) {
                e.printStackTrace();
                return "false";
            }


        }

        @Override
        protected void onPostExecute(final String result) {
            // The dismiss has its own try, so a failure here is printed and the refresh and reset
            // steps below still run.
            try {
                Y_SystemInfo.progressDialog.dismiss();
            } catch (Exception e1) {
                try {
                    e1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

            }
            try {
                // Unlike the subject call, the swipe indicator is stopped whenever it is spinning,
                // whatever started the call.
                if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) {
                    Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);

                }
                // On failure, VdoChatResp and v_ChatRespTyp keep their values, so a later submit
                // sends the same message again.
                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                } else {
                    // Any reply other than "false", including text returned by the server, counts
                    // as success and clears the pending message and its type.
                    Y_SystemInfo.VdoChatResp = "";
                    Y_SystemInfo.v_ChatRespTyp = "";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
