/*
 * Constructing an Async_Get_Attendance object fetches attendance through the MyAttendanceShow SOAP
 * method, sending SERVERIP (when set), cid and mid, under the same 20-second cancel-and-warn
 * timeout used by the swipe call. The raw reply is kept in Y_SystemInfo.v_response_str. For module
 * ids "1" and "2" it also replaces the cached row in the student_attendance table.
 * K_act_Save_Attendance.display_data then shows it; a null result means failure and shows a toast.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.K_act_Save_Attendance;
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

public class Async_Get_Attendance {
    /**
     * This must be constructed on a thread with a Looper, because the no-argument Handler and
     * AsyncTask.execute both rely on it.
     */
    public Async_Get_Attendance()
    {
        AsyncCallWS task = new AsyncCallWS();
        task.execute();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (!task.getStatus().toString().equalsIgnoreCase("FINISHED"))
                {
                    Y_SystemInfo.progressDialog.dismiss();
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }

        }, 20000); // a timeoutcounter for 20 sec
    }

    private class AsyncCallWS extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            Y_SystemInfo.progressDialog.show();   //starting the progress bar
        }
        @Override
        protected String doInBackground(String... params)
        {
            try {
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("MyAttendanceShow"));

                // SERVERIP is only sent when it is non-empty. The cid and mid property names here
                // are lowercase, unlike the swipe request.
                if ((!Y_SystemInfo.v_SERVERIP.isEmpty()) && (Y_SystemInfo.v_SERVERIP!=null) && (!Y_SystemInfo.v_SERVERIP.equalsIgnoreCase(""))) {
                    PropertyInfo SERVERIP = new PropertyInfo();
                    SERVERIP.setName("SERVERIP");
                    SERVERIP.setValue(Y_SystemInfo.v_SERVERIP);
                    SERVERIP.setType(double.class);
                    request.addProperty(SERVERIP);
                }

                PropertyInfo PI1 = new PropertyInfo();
                PI1.setName("cid");
                PI1.setValue(Y_SystemInfo.v_cid);
                PI1.setType(double.class);
                request.addProperty(PI1);

                PropertyInfo P2 = new PropertyInfo();
                P2.setName("mid");
                P2.setValue(Y_SystemInfo.v_mid);
                P2.setType(double.class);
                request.addProperty(P2);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("MyAttendanceShow"), envelope);
                // A non-primitive response fails the cast and ends in the null return below.
                SoapPrimitive SOAPresponse = (SoapPrimitive) envelope.getResponse();
                Y_SystemInfo.v_response_str = SOAPresponse.toString();
                Log.d("Result", Y_SystemInfo.v_response_str + " " + request);
                return Y_SystemInfo.v_response_str;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // null is this task's failure signal, and onPostExecute tests for it explicitly.
            return null;
        }
        @Override
        protected void onPostExecute(String result)
        {
            try {
                Y_SystemInfo.progressDialog.dismiss();   //dismiss progressbar when we get result back
                if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing())
                    Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                if (result == null) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                } else {
                    // Only module ids "1" and "2" cache the reply. The delete before the insert
                    // keeps the table at a single latest row, and the reply is passed as a bound
                    // parameter. For "3", the table is left as it was, but display_data still
                    // runs.
                    if(Y_SystemInfo.v_mod_id.equalsIgnoreCase("2") || Y_SystemInfo.v_mod_id.equalsIgnoreCase("1"))
                    {
                        Y_SystemInfo.sqLiteDatabase.execSQL("delete from student_attendance");
                        Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO student_attendance(responseData) VALUES(?);", new Object[]{Y_SystemInfo.v_response_str});
                    }
                    new K_act_Save_Attendance().display_data();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
