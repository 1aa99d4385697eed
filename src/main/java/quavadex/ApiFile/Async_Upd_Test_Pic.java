/*
 * Posts cid, mid, the current test id and the base64 exam photo through
 * Y_Save_OLT_OMR_FDBK.PostForm on a background AsyncTask, then reads MSG from the first row of the
 * CandTestPhotoSave2061 array. The constructor at the end starts the task and arms a 20-second
 * watchdog that cancels a task still unfinished by then. A null reply from PostForm is turned into
 * "false", so onPostExecute handles both failure kinds on one path.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.S1A_OpInstruction;
import quavadex.ProgramFiles.Y_Save_OLT_OMR_FDBK;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Uploads the exam photo (v_base64_img) of the current test to CandTestPhotoSave2061 (form POST,
 * Y_Api_File.get_UploadTestPic); when the server keeps it, S1A_OpInstruction.CallNextPage goes on
 * to the test instructions.
 */
public class Async_Upd_Test_Pic {
    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            Y_SystemInfo.progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // LinkedHashMap keeps insertion order, so the fields are passed in the order cid, mid,
            // exId, photo.
            Map<String, String> fields = new LinkedHashMap<String, String>();
            fields.put("cid", "" + Y_SystemInfo.v_cid);
            fields.put("mid", "" + Y_SystemInfo.v_mid);
            fields.put("exId", "" + Y_SystemInfo.v_test_id);
            fields.put("photo", Y_SystemInfo.v_base64_img);
            String reply = Y_Save_OLT_OMR_FDBK.PostForm(Y_SystemInfo.api_file.get_UploadTestPic(), fields);
            Log.d("Result", "" + reply);
            // A null reply becomes the "false" sentinel, which onPostExecute treats as a failed
            // call.
            return reply == null ? "false" : reply;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                if (result.equalsIgnoreCase("false")) {
                    // Here a failed call shows the no-network message, the same one the watchdog
                    // shows.
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                    return;
                }
                // Parses the returned string directly; a malformed reply throws and is only
                // logged, after the dialog is already dismissed.
                JSONObject c = new JSONObject(result).getJSONArray("CandTestPhotoSave2061").getJSONObject(0);
                if (c.getString("MSG").equalsIgnoreCase("true")) {
                    new S1A_OpInstruction().CallNextPage();
                } else {
                    // Any MSG other than "true" is shown in an alert titled "Exam Photo", and the
                    // user stays on this step.
                    new Y_SystemInfo().SHOWALERT("Exam Photo", c.getString("MSG"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Async_Upd_Test_Pic() {
        final AsyncCallWS task = new AsyncCallWS();
        task.execute();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // A task still pending or running after 20 s is cancelled, which also stops
                // onPostExecute from running.
                if (!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                    Y_SystemInfo.progressDialog.dismiss();
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000);
    }
}
