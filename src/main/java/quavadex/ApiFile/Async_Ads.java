package quavadex.ApiFile;

import quavadex.ProgramFiles.X_Home;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Fetches the ads newer than v_MAXADSID over SOAP and adds them to the ads table, which
 * Y_SystemInfo.FillAdsData reads by screen name (CATEGORY such as "Home HEADER"). Then refills
 * the home ad fields.
 */
public class Async_Ads {

    /**
     * Used both as the operation name and as the key of the JSON array in the reply, so both must
     * stay the same.
     */
    String API = "GETADS_20711"; // SET METHOD NAME

    public Async_Ads() {
        AsyncCallWS task = new AsyncCallWS();
        //Call execute
        task.execute();
        // Watchdog of 20 s: a task still unfinished then is cancelled and the user gets the
        // no-network message.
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
        protected void onPreExecute() { Y_SystemInfo.progressDialog.show(); }
        @Override
        protected String doInBackground(String... params) {
            try {
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME(API));
                //Set PropertyInfo Parameters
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

                // Only ads with a larger id than the newest one stored are sent back.
                PropertyInfo MAXID = new PropertyInfo();
                MAXID.setName("MAXID");
                MAXID.setValue(Y_SystemInfo.v_MAXADSID);
                MAXID.setType(double.class);
                request.addProperty(MAXID);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION(API), envelope);
                final SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                // onPostExecute parses this shared field rather than its result argument; on
                // success the two hold the same text.
                Y_SystemInfo.v_responseAds = response.toString();
                Log.d("Result", Y_SystemInfo.v_responseAds);
                return Y_SystemInfo.v_responseAds;
            }
            catch (Exception e) {
                e.printStackTrace();
                return "false";
            }
        }
        @Override protected void onPostExecute(String result) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                if (result.equalsIgnoreCase("false")) Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                else {
                    // If the reply has no array under the API key, getJSONArray throws, the catch
                    // runs, and FillAdsData is skipped.
                    JSONArray rows = new JSONObject(Y_SystemInfo.v_responseAds).getJSONArray(API);
                    // Element 0 carries MSG and is also an ad row; any other MSG means no new ads.
                    if (rows.getJSONObject(0).getString("MSG").equalsIgnoreCase("true")) {
                        // The table is created just before the first insert, so the first sync on
                        // a fresh database has somewhere to write.
                        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ads(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, category VARCHAR, edetails VARCHAR, adsurl VARCHAR, exsettings VARCHAR, fileurl VARCHAR, maxadsid INTEGER);");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject ad = rows.getJSONObject(i);
                            // a resent ad replaces its old row
                            Y_SystemInfo.sqLiteDatabase.execSQL("delete from ads where exid=?", new Object[]{ad.getString("EXID")});
                            // getString on EXID, CATEGORY and FILEURL and getInt on MAXADSID throw
                            // when a key is missing; there is no transaction, so rows already
                            // inserted stay and the rest are dropped. The optString fields fall
                            // back to empty strings.
                            Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO ads(exid, exnm, exstdt, exendt, category, edetails, adsurl, exsettings, fileurl, maxadsid) VALUES(?,?,?,?,?,?,?,?,?,?);",
                                    new Object[]{ad.getString("EXID"), ad.optString("EXNM"), ad.optString("EXSTDT"), ad.optString("EXENDT"),
                                            ad.getString("CATEGORY"), ad.optString("EDETAILS"), ad.optString("ADSURL"), ad.optString("EXSETTINGS"),
                                            ad.getString("FILEURL"), ad.getInt("MAXADSID")});
                            // Keeps a running maximum regardless of row order: with 40 stored and
                            // rows carrying 41, 45, 43, it ends at 45.
                            if (ad.getInt("MAXADSID") > Y_SystemInfo.v_MAXADSID) Y_SystemInfo.v_MAXADSID = ad.getInt("MAXADSID");
                        }
                    }
                    // Runs whether or not MSG was "true", so the home fields are refilled from
                    // whatever the table already holds; only an exception above skips it.
                    new X_Home().FillAdsData();
                }
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }
}
