package quavadex.ProgramFiles;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Uploads answers to UploadAns2061 (form POST) for v_test_type OLT (data_arr_uploadTest as
 * PrepareArraysforUpload builds it), QUIZ and FEEDBACK (v_test_id with arr_saved_qid/ans as
 * QNo-i/OpTxt-i, and arr_saved_qtime as QTime-i for a quiz). call_api() is called on the UI
 * thread and waits for the worker; it returns the reply text, or null when the upload failed.
 */
public class Y_Save_OLT_OMR_FDBK {

    public String call_api() {
        final Map<String, String> fields = GetFields();
        final String[] reply = new String[1];
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                reply[0] = PostForm(Y_SystemInfo.api_file.saveOLT_OMR_Feedback(), fields);
            }
        });
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return reply[0];
    }

    private Map<String, String> GetFields() {
        if ("OLT".equalsIgnoreCase(Y_SystemInfo.v_test_type)) {
            return new LinkedHashMap<String, String>(Y_SystemInfo.data_arr_uploadTest);
        }
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("SaveType", Y_SystemInfo.v_test_type);
        fields.put("cid", "" + Y_SystemInfo.v_cid);
        fields.put("mid", "" + Y_SystemInfo.v_mid);
        fields.put("exId", "" + Y_SystemInfo.v_test_id);
        for (int i = 0; i < Y_SystemInfo.arr_saved_qid.size(); i++) {
            fields.put("QNo-" + i, Y_SystemInfo.arr_saved_qid.get(i));
            fields.put("OpTxt-" + i, Y_SystemInfo.arr_saved_ans.get(i));
            // the feedback form leaves arr_saved_qtime as the last quiz had it
            if ("QUIZ".equalsIgnoreCase(Y_SystemInfo.v_test_type) && i < Y_SystemInfo.arr_saved_qtime.size()) {
                fields.put("QTime-" + i, Y_SystemInfo.arr_saved_qtime.get(i));
            }
        }
        return fields;
    }

    private String PostForm(String url, Map<String, String> fields) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.d("UploadAns2061", "HTTP " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                text.write(buffer, 0, n);
            }
            in.close();
            return text.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
