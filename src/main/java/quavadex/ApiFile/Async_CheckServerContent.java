/*
 * Asks the SOAP service whether the content selected in the app is allocated on the server, then
 * hands control to the screen that matches the current home section. The constructor starts a
 * private AsyncTask at once and arms a 20-second watchdog on the same thread. The task shows the
 * shared progress dialog, then builds and sends the request from static fields of Y_SystemInfo on
 * a background thread. Back on the UI thread it dismisses the dialog and picks the receiver. All
 * input and output go through Y_SystemInfo, so those fields must be set before construction.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.C1_Video;
import quavadex.ProgramFiles.D1_LiveSession;
import quavadex.ProgramFiles.G1_ENote;
import quavadex.ProgramFiles.H1_EDoc;
import quavadex.ProgramFiles.M1_Assignment;
import quavadex.ProgramFiles.N1_Doubt;
import quavadex.ProgramFiles.R1_Link;
import quavadex.ProgramFiles.S1_Test;
import quavadex.ProgramFiles.U1_Course;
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

/**
 *  Make a SOAP Call to API to CheckServerAllocatedContent20719
 */

public class Async_CheckServerContent {

    /**
     * Key passed to api_file to look up both the SOAP method name and the SOAP action, so the
     * request element and the action header always come from the same entry.
     */
    String API = "CheckServerAllocatedContent20719";

    /**
     * Must be called on a thread with a Looper, normally the UI thread, because AsyncTask
     * callbacks and the no-argument Handler both bind to the calling thread's looper.
     */
    public Async_CheckServerContent() {

        final AsyncCallWS task = new AsyncCallWS();
        task.execute();
        // Watchdog: after 20000 ms (20 s) it checks the task once; a call that completed within
        // that time is left alone.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // AsyncTask.Status.FINISHED prints as "FINISHED", so this branch runs while the
                // task is still PENDING or RUNNING.
                if (!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                    Y_SystemInfo.progressDialog.dismiss();
                    // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so the
                    // dialog is dismissed here and the no-network message replaces the normal
                    // dispatch.
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }

            }
        }, 20000);

    }

    /**
     * Produces the raw server reply as a string, or the sentinel "false" when any step of the call
     * throws.
     */
    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            try {
                // Runs on the UI thread before doInBackground; a failure to show the dialog is
                // only logged, so the request still goes out.
                Y_SystemInfo.progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... params) {

            try {


                // Each parameter is added as a named PropertyInfo read from the current
                // Y_SystemInfo selection; the order of addProperty calls is the order of elements
                // in the request body.
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME(API));

                PropertyInfo piCID = new PropertyInfo();
                piCID.setName("CID");
                piCID.setValue(Y_SystemInfo.v_cid);
                piCID.setType(double.class);
                request.addProperty(piCID);

                PropertyInfo piMID = new PropertyInfo();
                piMID.setName("MID");
                piMID.setValue(Y_SystemInfo.v_mid);
                piMID.setType(double.class);
                request.addProperty(piMID);

                PropertyInfo piCONTENTID = new PropertyInfo();
                piCONTENTID.setName("CONTENTID");
                piCONTENTID.setValue(Y_SystemInfo.v_selContentID);
                piCONTENTID.setType(double.class);
                request.addProperty(piCONTENTID);

                PropertyInfo piTYP = new PropertyInfo();
                piTYP.setName("TYP");
                piTYP.setValue(Y_SystemInfo.v_selTyp);
                piTYP.setType(double.class);
                request.addProperty(piTYP);

                PropertyInfo piHOMESECTION = new PropertyInfo();
                piHOMESECTION.setName("HOMESECTION");
                piHOMESECTION.setValue(Y_SystemInfo.v_HOMESECTION);
                piHOMESECTION.setType(double.class);
                request.addProperty(piHOMESECTION);

                if (API.equalsIgnoreCase("CheckServerAllocatedContent2066")) {
                    PropertyInfo piGACTION = new PropertyInfo();
                    piGACTION.setName("GACTION");
                    piGACTION.setValue("ALLOCATE");
                    piGACTION.setType(double.class);
                    request.addProperty(piGACTION);
                }


                // GSETTING DATA
                String FLD = "", BRID = "", MOD_ID = "", ITEM_CODE = "", C1N = "", C3N = "";


                // GSETTING bundles seven keys into one JSON string; every key is written, holding
                // "" when its source field is null or empty, e.g. a null v_BRID yields "GBRID":"".
                JSONObject jsonObj = new JSONObject();
                try {

                    // SERVERIP
                    if (Y_SystemInfo.v_SERVERIP==null || Y_SystemInfo.v_SERVERIP.isEmpty() || Y_SystemInfo.v_SERVERIP.equalsIgnoreCase("")) {
                        jsonObj.put("SERVERIP", "");
                    } else {
                        FLD = Y_SystemInfo.v_SERVERIP;
                        jsonObj.put("SERVERIP", FLD);
                    }

                    // FLD
                    if (Y_SystemInfo.v_FLD==null || Y_SystemInfo.v_FLD.isEmpty() || Y_SystemInfo.v_FLD.equalsIgnoreCase("")) {
                        jsonObj.put("FLD", "");
                    } else {
                        FLD = Y_SystemInfo.v_FLD;
                        jsonObj.put("FLD", FLD);
                    }
                    //BRID
                    if (Y_SystemInfo.v_BRID==null || Y_SystemInfo.v_BRID.isEmpty() || Y_SystemInfo.v_BRID.equalsIgnoreCase("")) {
                        jsonObj.put("GBRID", "");
                    } else {
                        BRID = Y_SystemInfo.v_BRID;
                        jsonObj.put("GBRID", BRID);
                    }
                    // MOD_ID
                    if (Y_SystemInfo.v_mod_id==null || Y_SystemInfo.v_mod_id.isEmpty() || Y_SystemInfo.v_mod_id.equalsIgnoreCase("")) {
                        jsonObj.put("GMODID", "");
                    } else {
                        MOD_ID = Y_SystemInfo.v_mod_id;
                        jsonObj.put("GMODID", MOD_ID);
                    }
                    // ITEM_CODE
                    if (Y_SystemInfo.v_REFID==null || Y_SystemInfo.v_REFID.isEmpty() || Y_SystemInfo.v_REFID.equalsIgnoreCase("")) {
                        jsonObj.put("GREFID", "");
                    } else {
                        ITEM_CODE = Y_SystemInfo.v_REFID;
                        jsonObj.put("GREFID", ITEM_CODE);
                    }
                    // C1N
                    if (Y_SystemInfo.v_C1N==null || Y_SystemInfo.v_C1N.isEmpty() || Y_SystemInfo.v_C1N.equalsIgnoreCase("")) {
                        jsonObj.put("GC1N", "");
                    } else {
                        C1N = Y_SystemInfo.v_C1N;
                        jsonObj.put("GC1N", C1N);
                    }
                    // C3N
                    if (Y_SystemInfo.v_C3N==null || Y_SystemInfo.v_C3N.isEmpty() || Y_SystemInfo.v_C3N.equalsIgnoreCase("") ) {
                        jsonObj.put("GC3N", "");
                    } else {
                        C3N = Y_SystemInfo.v_C3N;
                        jsonObj.put("GC3N", C3N);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // JSONObject.toString gives at least "{}", so GSETTING is added on every call that
                // reaches this point.
                String GSETTING = jsonObj.toString();

                if (GSETTING != null && !GSETTING.isEmpty() && !GSETTING.equalsIgnoreCase("")) {
                    PropertyInfo piGSETTING = new PropertyInfo();
                    piGSETTING.setName("GSETTING");
                    piGSETTING.setValue(GSETTING);
                    piGSETTING.setType(double.class);
                    request.addProperty(piGSETTING);
                }


                // SOAP 1.1 envelope; dotNet switches ksoap2 to the serialization style expected by
                // .NET services.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());

                // Blocking network call on the background thread; connection or HTTP errors throw
                // and end in the catch below.
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION(API), envelope);

                // The reply must be a single primitive value; any other shape fails the cast and
                // is handled as a failure by the catch.
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                // Stored in shared state as well as returned, so the reply stays readable after
                // onPostExecute.
                Y_SystemInfo.v_responseValidContent = response.toString();
                Log.d("Result", Y_SystemInfo.v_responseValidContent + " " + request);

                return Y_SystemInfo.v_responseValidContent;
            } catch (Exception e) {
                e.printStackTrace();
                // Sentinel checked in onPostExecute; a server reply of "false", in any letter
                // case, takes the same path.
                return "false";
            }

        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // Runs on the UI thread; the dialog is dismissed first so it closes whatever the
                // outcome.
                Y_SystemInfo.progressDialog.dismiss();
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            }


            // Stops a pull-to-refresh spinner left running by the screen that started the call.
            try {
                // check for swipe refresh
                if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) {
                    Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                }

                // An exception in the background call or a literal "false" reply shows the
                // no-fresh toast and skips dispatch.
                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                } else {
                    // Dispatch on the current home section, compared ignoring case; a new instance
                    // of the matching screen class is told that content arrived.
                    if (Y_SystemInfo.v_landHome.equalsIgnoreCase("TESTS")) {
                        new S1_Test().ServerContentRecieved();
                    } else if (Y_SystemInfo.v_landHome.equalsIgnoreCase("DOUBT")) {
                        new N1_Doubt().ServerContentRecieved();
                    } else if (Y_SystemInfo.v_landHome.equalsIgnoreCase("VIDEO")) {
                        new C1_Video().ServerContentRecieved();
                    } else if (Y_SystemInfo.v_landHome.equalsIgnoreCase("LIVESESSION")) {
                        new D1_LiveSession().ServerContentRecieved();
                    } else if (Y_SystemInfo.v_landHome.equalsIgnoreCase("ENOT")) {
                        new G1_ENote().ServerContentRecieved();
                    } else if (Y_SystemInfo.v_landHome.equalsIgnoreCase("EDOC")) {
                        new H1_EDoc().ServerContentRecieved();
                    } else if (Y_SystemInfo.v_landHome.equalsIgnoreCase("LINK")) {
                        new R1_Link().ServerContentRecieved();
                    } else if (Y_SystemInfo.v_landHome.equalsIgnoreCase("ASSIGNMENTS")) {
                        new M1_Assignment().ServerContentRecieved();
                    } else {

                        // Any other section value falls through to U1_Course; a null v_landHome
                        // throws at the first comparison and is only logged by the catch below.
                        new U1_Course().ServerContentRecieved();
                    }


                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
