/*
 * Posts the attendance marks as an HTTP form instead of SOAP and reloads the list when the server
 * accepts them. The constructor starts the task and a 20-second watchdog. doInBackground splits
 * the member ids into present and absent lists using the parallel status list, posts them with cid
 * and mid, and returns the reply body, or null on any failure. onPostExecute reads MSG from the
 * first AttadanceSave row. v_arr_1 and v_arr_4 must be filled in step before this runs.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.K_act_Save_Attendance;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Saves the member list's marking (member ids in v_arr_1, PRESENT or ABSENT in v_arr_4) as a
 * form POST to saveAttendance_URL (AttadanceSave), then fetches the list again.
 */
public class Async_Save_Attendance {
    public Async_Save_Attendance() {
        AsyncCallWS task = new AsyncCallWS();
        task.execute();

        // 20 sec watchdog, as the other calls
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
        protected void onPreExecute() {
            Y_SystemInfo.progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Every id whose status is not PRESENT (any case) goes to absent, so blank or
                // other values count as absent. Example: ids [7,8,9] with statuses [PRESENT,
                // ABSENT, present] give PRESENT=7,9 and ABSENT=8.
                StringBuilder present = new StringBuilder(), absent = new StringBuilder();
                for (int i = 0; i < Y_SystemInfo.v_arr_1.size(); i++) {
                    // v_arr_4 needs at least as many entries as v_arr_1, or get throws and the
                    // method returns null.
                    StringBuilder list = Y_SystemInfo.v_arr_4.get(i).equalsIgnoreCase("PRESENT") ? present : absent;
                    // A comma goes only before the second and later ids, so no list starts with
                    // one; a list with no ids is sent as an empty value.
                    list.append(list.length() == 0 ? "" : ",").append(Y_SystemInfo.v_arr_1.get(i));
                }
                // cid is added as is, while the other values are URL-encoded, so the comma lists
                // go out as, e.g., 7%2C9.
                String form = "cid=" + Y_SystemInfo.v_cid
                        + "&mid=" + URLEncoder.encode(Y_SystemInfo.v_mid, "UTF-8")
                        + "&PRESENT=" + URLEncoder.encode(present.toString(), "UTF-8")
                        + "&ABSENT=" + URLEncoder.encode(absent.toString(), "UTF-8");

                HttpURLConnection connection = (HttpURLConnection) new URL(Y_SystemInfo.api_file.saveAttendance_URL()).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // Closing the output stream ends the request body before the response is read.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                // getInputStream throws for an HTTP error status, and the catch turns that into
                // null.
                try (InputStream in = connection.getInputStream()) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        reply.write(buf, 0, n);
                    }
                }
                Log.d("Result", reply + " " + form);
                return reply.toString("UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // null marks failure for onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                if (result == null) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                } else {
                    // The reply must be JSON with an AttadanceSave array; anything else throws and
                    // is only logged, so the user gets no message.
                    String msg = new JSONObject(result).getJSONArray("AttadanceSave").getJSONObject(0).getString("MSG");
                    if (msg.equalsIgnoreCase("true")) {
                        Toast.makeText(Y_SystemInfo.context, "Attendance Saved.", Toast.LENGTH_LONG).show();
                        // The list is fetched again only after a confirmed save, so the screen
                        // shows the marks as the server stored them.
                        new K_act_Save_Attendance().get_attendance_api_call();
                    } else {
                        Toast.makeText(Y_SystemInfo.context, msg, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
