/*
 * Sends the member's cid, mid and base64 photo as one form POST on a background AsyncTask, with
 * the shared progress dialog shown before the call and dismissed after it. The constructor starts
 * the task and then arms a 20-second watchdog on a Handler bound to the calling thread's Looper.
 * doInBackground leaves the reply in the static v_response_str, and onPostExecute parses that
 * static rather than its argument. Every failure in the background step becomes the string
 * "false", which onPostExecute treats as no reply. On MSG "true" it calls J0_Profile.call_api.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.J0_Profile;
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
 * Uploads the photo in v_base64_img as a form POST to the CandPhotoSave2061 URL of Y_Api_File; the
 * reply has the JSON shape of the SOAP calls. Once it is saved, the profile is fetched again, so
 * the screen and its cached copy show the photo the server keeps.
 */
public class Async_Upd_Prfl_Pic {

    /**
     * Names both the web method and the JSON array key that onPostExecute reads the first row
     * from.
     */
    String API = "CandPhotoSave2061"; // SET METHOD NAME

    public Async_Upd_Prfl_Pic() {
        AsyncCallWS task = new AsyncCallWS();
        //Call execute
        task.execute();
        // Watchdog of 20 s: a task still unfinished then is cancelled and the user gets the
        // no-network message.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // getStatus() is compared by its enum name, so a task still PENDING or RUNNING
                // counts as unfinished. A task cancelled here never reaches onPostExecute, so only
                // this branch's no_network message is shown.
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
                // cid is joined as it stands, while mid and CP are URL-encoded so that base64's
                // '+', '/' and '=' survive form decoding; for example "ab+/=" is sent as
                // "ab%2B%2F%3D".
                String body = "cid=" + Y_SystemInfo.v_cid
                        + "&mid=" + URLEncoder.encode(Y_SystemInfo.v_mid, "UTF-8")
                        + "&CP=" + URLEncoder.encode(Y_SystemInfo.v_base64_img, "UTF-8");
                HttpURLConnection connection = (HttpURLConnection) new URL(Y_SystemInfo.api_file.get_UploadProfilePic()).openConnection();
                connection.setRequestMethod("POST");
                // Without setDoOutput(true), getOutputStream would not accept the request body.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
                // A status other than 200 throws here and counts as a failed call.
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies the reply in 4096-byte chunks until read returns -1 at end of stream, so
                // replies of any length are read in full.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
                in.close();
                Y_SystemInfo.v_response_str = reply.toString("UTF-8");
                Log.d("Result", Y_SystemInfo.v_response_str);
                return Y_SystemInfo.v_response_str;
            }
            catch (Exception e) {
                e.printStackTrace();
                // Any exception (bad URL, I/O, non-200 status) ends here, and the sentinel "false"
                // makes onPostExecute show no_fresh_toast.
                return "false";
            }
        }
        @Override protected void onPostExecute(String result) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                if (result.equalsIgnoreCase("false")) Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                else {
                    // Expects an object holding an array under the API key and reads only its
                    // first element. A reply of any other shape throws, is only logged, and leaves
                    // the dialog already dismissed.
                    JSONObject row = new JSONObject(Y_SystemInfo.v_response_str).getJSONArray(API).getJSONObject(0);
                    if (row.getString("MSG").equalsIgnoreCase("true")) {
                        Toast.makeText(Y_SystemInfo.context, "Profile photo updated.", Toast.LENGTH_LONG).show();
                        // Fetches the profile again only after the server confirms, so the screen
                        // shows the photo the server stored.
                        new J0_Profile().call_api();
                    } else {
                        // Any MSG other than "true" is shown to the user exactly as the server
                        // sent it.
                        Toast.makeText(Y_SystemInfo.context, row.getString("MSG"), Toast.LENGTH_LONG).show();
                    }
                }
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }
}
