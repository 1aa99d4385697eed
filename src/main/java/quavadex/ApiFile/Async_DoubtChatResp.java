/*
 * Submits a doubt-chat reply to a SOAP web service on a background thread, then clears the pending
 * reply once the server answers. Creating an instance starts the task right away. The request is
 * built from static fields on Y_SystemInfo (ids, message text, reply type, sender name) plus a
 * JSON settings string, and is sent through ksoap2 to GetVideoChatRespSubmit20719. The raw reply
 * is stored in Y_SystemInfo.v_VdoChatStsResponse. A 20-second watchdog on the creating thread's
 * Handler dismisses the shared progress dialog, cancels the task and shows the no-network message
 * if the task is still unfinished. DoubtChatResp and v_DoubtChatRespTyp are read when the request
 * is built, so they must be set before construction.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.Y_SystemInfo;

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

public class Async_DoubtChatResp {

    /**
     * The constructor is the only entry point, so each instance sends exactly one request and arms
     * one timeout. new Handler() binds to the calling thread's Looper, so the watchdog runs on
     * whichever thread constructs the object, normally the UI thread.
     */
    public Async_DoubtChatResp() {
        AsyncCallWS task = new AsyncCallWS();
        task.execute();
// Make the Http connection so that it times out in 20 seconds.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
// If the AsynchTask is still loading then.
                if (task.getStatus().toString().equalsIgnoreCase("FINISHED") == false) {
                    Y_SystemInfo.progressDialog.dismiss();
// cancel the AsyncTask.
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000);
    }

    /**
     * doInBackground returns either the server's reply text or the sentinel "false". onPostExecute
     * runs on the UI thread and uses that value to choose between showing a toast and clearing the
     * pending reply.
     */
    private class AsyncCallWS extends AsyncTask<String, Void, String> {

        @Override

        protected void onPreExecute() {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 2000);

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The namespace, method name, URL and SOAP action all come from
                // Y_SystemInfo.api_file. The request here and the transport call below are keyed
                // by the same method string, so a rename has to change both.
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("GetVideoChatRespSubmit20719"));
                PropertyInfo cid = new PropertyInfo();

                cid.setName("cid");
                cid.setValue(Y_SystemInfo.v_cid);
                cid.setType(double.class);
                request.addProperty(cid);

                PropertyInfo mid = new PropertyInfo();
                mid.setName("mid");
                mid.setValue(Y_SystemInfo.v_mid);
                mid.setType(double.class);
                request.addProperty(mid);

                PropertyInfo vid = new PropertyInfo();
                vid.setName("vid");
                vid.setValue(Y_SystemInfo.v_selContentID);
                vid.setType(double.class);
                request.addProperty(vid);

                PropertyInfo msg = new PropertyInfo();
                msg.setName("msg");
                msg.setValue(Y_SystemInfo.DoubtChatResp);
                msg.setType(double.class);
                request.addProperty(msg);

                PropertyInfo snm = new PropertyInfo();
                snm.setName("snm");
                snm.setValue(Y_SystemInfo.v_sname);
                snm.setType(double.class);
                request.addProperty(snm);


                PropertyInfo cat = new PropertyInfo();
                cat.setName("cat");
                // cat is the only constant parameter, so every request from this class is filed
                // under category DOUBT.
                cat.setValue("DOUBT");
                cat.setType(double.class);
                request.addProperty(cat);


                PropertyInfo typ = new PropertyInfo();
                typ.setName("TYP");
                typ.setValue(Y_SystemInfo.v_DoubtChatRespTyp);
                typ.setType(double.class);
                request.addProperty(typ);


                // In the settings object, a null or empty source field is written as an empty
                // string rather than left out. For example, with v_FLD null the JSON carries
                // "FLD":"". SNM repeats the sender name that is also sent as the snm parameter.
                JSONObject json_GSETTINGS = new JSONObject();
                try {

                    if (Y_SystemInfo.v_SERVERIP == null || Y_SystemInfo.v_SERVERIP.isEmpty() || Y_SystemInfo.v_SERVERIP.equalsIgnoreCase("")) {
                        json_GSETTINGS.put("SERVERIP", "");
                    } else {
                        json_GSETTINGS.put("SERVERIP", Y_SystemInfo.v_SERVERIP);
                    }
                    if (Y_SystemInfo.v_FLD == null || Y_SystemInfo.v_FLD.isEmpty() || Y_SystemInfo.v_FLD.equalsIgnoreCase("")) {
                        json_GSETTINGS.put("FLD", "");
                    } else {
                        json_GSETTINGS.put("FLD", Y_SystemInfo.v_FLD);
                    }

                    if (Y_SystemInfo.v_BRID == null || Y_SystemInfo.v_BRID.isEmpty() || Y_SystemInfo.v_BRID.equalsIgnoreCase("")) {
                        json_GSETTINGS.put("GBRID", "");
                    } else {
                        json_GSETTINGS.put("GBRID", Y_SystemInfo.v_BRID);
                    }
                    if (Y_SystemInfo.v_mod_id == null || Y_SystemInfo.v_mod_id.isEmpty() || Y_SystemInfo.v_mod_id.equalsIgnoreCase("")) {
                        json_GSETTINGS.put("GMODID", "");
                    } else {
                        json_GSETTINGS.put("GMODID", Y_SystemInfo.v_mod_id);
                    }
                    if (Y_SystemInfo.v_REFID == null || Y_SystemInfo.v_REFID.isEmpty() || Y_SystemInfo.v_REFID.equalsIgnoreCase("")) {
                        json_GSETTINGS.put("GREFID", "");
                    } else {
                        json_GSETTINGS.put("GREFID", Y_SystemInfo.v_REFID);
                    }
                    if (Y_SystemInfo.v_C1N == null || Y_SystemInfo.v_C1N.isEmpty() || Y_SystemInfo.v_C1N.equalsIgnoreCase("")) {
                        json_GSETTINGS.put("GC1N", "");
                    } else {
                        json_GSETTINGS.put("GC1N", Y_SystemInfo.v_C1N);
                    }
                    if (Y_SystemInfo.v_C3N == null || Y_SystemInfo.v_C3N.isEmpty() || Y_SystemInfo.v_C3N.equalsIgnoreCase("")) {
                        json_GSETTINGS.put("GC3N", "");
                    } else {
                        json_GSETTINGS.put("GC3N", Y_SystemInfo.v_C3N);
                    }
                    if (Y_SystemInfo.v_sname == null || Y_SystemInfo.v_sname.isEmpty() || Y_SystemInfo.v_sname.equalsIgnoreCase("")) {
                        json_GSETTINGS.put("SNM", "");
                    } else {
                        json_GSETTINGS.put("SNM", Y_SystemInfo.v_sname);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String GSETTINGS = json_GSETTINGS.toString();

                if (!(GSETTINGS == null) && !(GSETTINGS.isEmpty()) && !(GSETTINGS.equalsIgnoreCase(""))) {
                    PropertyInfo I_GSETTING = new PropertyInfo();
                    I_GSETTING.setName("GSETTING");
                    I_GSETTING.setValue(GSETTINGS);
                    I_GSETTING.setType(double.class);
                    request.addProperty(I_GSETTING);
                }
                SoapSerializationEnvelope sEnvelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                // dotNet makes ksoap2 serialize the envelope in the form that .NET ASMX services
                // expect.
                sEnvelope.dotNet = true;
                sEnvelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("GetVideoChatRespSubmit20719"), sEnvelope);
                // If the response is a SOAP fault or a complex object, this cast or getResponse
                // throws. The catch below then turns that into "false".
                SoapPrimitive result = (SoapPrimitive) sEnvelope.getResponse();
                Y_SystemInfo.v_VdoChatStsResponse = result.toString();
                Log.d("Result", Y_SystemInfo.v_VdoChatStsResponse + " " + request);
                return Y_SystemInfo.v_VdoChatStsResponse;
            } catch (Exception e) {
                e.printStackTrace();
                // A server reply whose text is literally "false" is handled the same way as this
                // failure sentinel in onPostExecute.
                return "false";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissal is wrapped in its own try so that a failure here does not skip the
            // swipe-refresh reset and result handling below.
            try {
                Y_SystemInfo.progressDialog.dismiss();
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return;
                }
            }

            try {

                if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) {
                    Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                }

                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                } else {
                    // The fields are cleared only after a reply other than "false". On failure the
                    // typed message and its type are kept, so a later call sends them again.
                    Y_SystemInfo.v_DoubtChatRespTyp = "";
                    Y_SystemInfo.DoubtChatResp = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
