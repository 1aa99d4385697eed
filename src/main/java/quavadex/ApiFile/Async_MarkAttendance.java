/*
 * Sends one attendance mark without any UI. The constructor copies four inputs, starts the task
 * and arms a 20 s watchdog that only cancels. There is no onPreExecute or onPostExecute, so no
 * dialog, toast or screen update follows, and failures appear only as a logged stack trace. The
 * raw reply goes to v_responseMarkAttendance and is never parsed.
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

/**
 * Marks the learner's attendance of a meeting (G_VID): v_AttMode INSERT on joining, UPDATE on
 * leaving. The meeting screen finishes right after, so the inputs are copied here and no screen
 * waits for the reply (kept in v_responseMarkAttendance).
 */
public class Async_MarkAttendance {

    /**
     * Names the SOAP method only; no JSON is read from the reply.
     */
    String API = "MarkAttendance"; // SET METHOD NAME

    // copies taken at construction; the meeting screen moves on before the task runs
    int v_cid;
    String v_mid, v_vid, v_mode;

    public Async_MarkAttendance() {
        // For example, a leave that sets v_AttMode to UPDATE and then finishes the screen still
        // sends UPDATE with that meeting's G_VID, even if the statics change before doInBackground
        // runs.
        v_cid = Y_SystemInfo.v_cid;
        v_mid = Y_SystemInfo.v_mid;
        v_vid = Y_SystemInfo.G_VID;
        v_mode = Y_SystemInfo.v_AttMode;

        final AsyncCallWS task = new AsyncCallWS();
        // execute uses AsyncTask's serial executor, so a join mark sent before a leave mark
        // reaches the server first. Both may also wait behind other tasks.
        task.execute();
        // Watchdog of 20 s: a task still unfinished then is cancelled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Unlike the other calls, the watchdog shows no message and touches no dialog, as
                // the screen that started the mark may already be gone.
                if (!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                    task.cancel(true);
                }
            }
        }, 20000);
    }

    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME(API));
                //Set PropertyInfo Parameters
                PropertyInfo cid = new PropertyInfo();
                cid.setName("cid");
                cid.setValue(v_cid);
                cid.setType(double.class);
                request.addProperty(cid);

                PropertyInfo mid = new PropertyInfo();
                mid.setName("mid");
                mid.setValue(v_mid);
                mid.setType(double.class);
                request.addProperty(mid);

                PropertyInfo vid = new PropertyInfo();
                vid.setName("vid");
                vid.setValue(v_vid);
                vid.setType(double.class);
                request.addProperty(vid);

                PropertyInfo mode = new PropertyInfo();
                mode.setName("MODE");
                mode.setValue(v_mode);
                mode.setType(double.class);
                request.addProperty(mode);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION(API), envelope);
                // A shared static: when two marks overlap, the one finishing last is the reply
                // that stays.
                Y_SystemInfo.v_responseMarkAttendance = ((SoapPrimitive) envelope.getResponse()).toString();
                Log.d("Result", Y_SystemInfo.v_responseMarkAttendance);
                return Y_SystemInfo.v_responseMarkAttendance;
            } catch (Exception e) {
                e.printStackTrace();
                // The sentinel goes nowhere, since there is no onPostExecute to read it.
                return "false";
            }
        }
    }
}
