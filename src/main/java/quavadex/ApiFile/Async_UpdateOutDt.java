/*
 * Snapshots the member ids, device id and endpoint URL into fields at construction, then runs a
 * SOAP 1.1 call to UpdateOutDt2061 on a background AsyncTask. The task defines neither
 * onPreExecute nor onPostExecute, so its result, including the "false" returned on failure, is
 * only logged. The 20-second watchdog only cancels a task still running by then.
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
 * Tells the server over SOAP that this member logged out on this device. The caller wipes the
 * statics and the local data right after constructing it, so the inputs are copied here and the
 * reply is not waited for by any screen.
 */
public class Async_UpdateOutDt {

    String API = "UpdateOutDt2061"; // SET METHOD NAME

    // copies taken at construction; logout nulls the statics before the task runs
    int v_cid;
    /**
     * v_url is the only value of api_file that is copied. The namespace, method name and SOAP
     * action are still read from api_file while the task runs.
     */
    String v_mid, v_devID, v_url;

    public Async_UpdateOutDt() {
        v_cid = Y_SystemInfo.v_cid;
        v_mid = Y_SystemInfo.v_mid;
        v_devID = Y_SystemInfo.v_devID;
        // getURL reads v_package_name, which logout nulls as well
        v_url = Y_SystemInfo.api_file.getURL();

        AsyncCallWS task = new AsyncCallWS();
        //Call execute
        task.execute();
        // Watchdog of 20 s: a task still unfinished then is cancelled. By then the login screen
        // is up with its own dialog, so neither the dialog nor a toast is touched.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                    task.cancel(true);
                }
            }
        }, 20000);
    }

    // No progress dialog is shown: the logout screen closes at once.
    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // The namespace and method name come from the static api_file at run time, unlike
                // the URL copied in the constructor.
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME(API));
                //Set PropertyInfo Parameters
                PropertyInfo cid = new PropertyInfo();
                cid.setName("cid");
                cid.setValue(v_cid);
                // All three properties are declared with the double type. devID's value is sent as
                // a string, which reads "null" if the copy was null.
                cid.setType(double.class);
                request.addProperty(cid);

                PropertyInfo mid = new PropertyInfo();
                mid.setName("mid");
                mid.setValue(v_mid);
                mid.setType(double.class);
                request.addProperty(mid);

                PropertyInfo devID = new PropertyInfo();
                devID.setName("devID");
                devID.setValue(v_devID + "");
                devID.setType(double.class);
                request.addProperty(devID);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // With dotNet set, ksoap2 writes the request in the style that .NET SOAP services
                // expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(v_url);
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION(API), envelope);
                // A reply that is not a primitive value fails this cast, and the catch below turns
                // that into "false".
                final SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                Log.d("Result", response.toString());
                return response.toString();
            }
            catch (Exception e) {
                e.printStackTrace();
                // Nothing reads this result, so a failed logout call only leaves a stack trace in
                // the log.
                return "false";
            }
        }
    }
}
