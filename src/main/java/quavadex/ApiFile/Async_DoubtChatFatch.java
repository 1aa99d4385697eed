/*
 * Constructing the object starts a background SOAP call that fetches the doubt chat for the
 * selected content item. The request sends the shared client and member ids, the content id, a
 * fixed "DOUBT" category and a JSON string of global settings. On success the raw reply is stored
 * in Y_SystemInfo.v_DoubtsChatResponses and replaces whatever the DoubtChatResponse table held,
 * leaving it with one row; N2_DoubtChat.display_data then renders it when v_doubtChatFatchCall is
 * non-empty. A failure returns "false", which shows a toast and leaves the cached table as it was.
 * A 20-second watchdog cancels the call and shows a network message if the task is still pending
 * or running.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.N2_DoubtChat;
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

public class Async_DoubtChatFatch {
    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                }
            }, 2000);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The same key must be used for getSOAP_ACTION below so the action header matches
                // the body element.
                SoapObject Request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("GetAllDoubtsChat20719"));

                PropertyInfo propertyInfo1 = new PropertyInfo();
                propertyInfo1.setName("cid");
                propertyInfo1.setValue(Y_SystemInfo.v_cid);
                propertyInfo1.setType(double.class);
                Request.addProperty(propertyInfo1);

                PropertyInfo propertyInfo2 = new PropertyInfo();
                propertyInfo2.setName("mid");
                propertyInfo2.setValue(Y_SystemInfo.v_mid);
                propertyInfo2.setType(double.class);
                Request.addProperty(propertyInfo2);

                PropertyInfo propertyInfo3 = new PropertyInfo();
                propertyInfo3.setName("vid");
                // The selected content id is sent under the name vid.
                propertyInfo3.setValue(Y_SystemInfo.v_selContentID);
                propertyInfo3.setType(double.class);
                Request.addProperty(propertyInfo3);

                PropertyInfo propertyInfo4 = new PropertyInfo();
                propertyInfo4.setName("cat");
                // The category is a fixed string; only doubt entries are requested by this task.
                propertyInfo4.setValue("DOUBT");
                propertyInfo4.setType(double.class);
                Request.addProperty(propertyInfo4);

                // Each of the eight settings keys is always written, with "" standing in when the
                // source field is null or empty. Example: v_FLD null and v_sname "Ravi" give
                // "FLD":"" and "SNM":"Ravi". Keys differ from the field names: v_BRID goes to
                // GBRID, v_mod_id to GMODID, v_REFID to GREFID, v_C1N to GC1N, v_C3N to GC3N and
                // v_sname to SNM.
                JSONObject GlobalSettingData = new JSONObject();
                try{
                    if(Y_SystemInfo.v_SERVERIP != null && !Y_SystemInfo.v_SERVERIP.isEmpty() && !Y_SystemInfo.v_SERVERIP.equalsIgnoreCase("")) {
                        GlobalSettingData.put("SERVERIP", Y_SystemInfo.v_SERVERIP);
                    }else{
                        GlobalSettingData.put("SERVERIP", "");
                    }

                    if(Y_SystemInfo.v_FLD != null && !Y_SystemInfo.v_FLD.isEmpty() && !Y_SystemInfo.v_FLD.equalsIgnoreCase("")) {
                        GlobalSettingData.put("FLD", Y_SystemInfo.v_FLD);
                    }else{
                        GlobalSettingData.put("FLD", "");
                    }

                    if(Y_SystemInfo.v_BRID != null && !Y_SystemInfo.v_BRID.isEmpty() && !Y_SystemInfo.v_BRID.equalsIgnoreCase("")) {
                        GlobalSettingData.put("GBRID", Y_SystemInfo.v_BRID);
                    }else{
                        GlobalSettingData.put("GBRID", "");
                    }

                    if(Y_SystemInfo.v_mod_id != null && !Y_SystemInfo.v_mod_id.isEmpty() && !Y_SystemInfo.v_mod_id.equalsIgnoreCase("")) {
                        GlobalSettingData.put("GMODID", Y_SystemInfo.v_mod_id);
                    }else{
                        GlobalSettingData.put("GMODID", "");
                    }

                    if(Y_SystemInfo.v_REFID != null && !Y_SystemInfo.v_REFID.isEmpty() && !Y_SystemInfo.v_REFID.equalsIgnoreCase("")) {
                        GlobalSettingData.put("GREFID", Y_SystemInfo.v_REFID);
                    }else{
                        GlobalSettingData.put("GREFID", "");
                    }

                    if(Y_SystemInfo.v_C1N != null && !Y_SystemInfo.v_C1N.isEmpty() && !Y_SystemInfo.v_C1N.equalsIgnoreCase("")) {
                        GlobalSettingData.put("GC1N", Y_SystemInfo.v_C1N);
                    }else{
                        GlobalSettingData.put("GC1N", "");
                    }

                    if(Y_SystemInfo.v_C3N != null && !Y_SystemInfo.v_C3N.isEmpty() && !Y_SystemInfo.v_C3N.equalsIgnoreCase("")) {
                        GlobalSettingData.put("GC3N", Y_SystemInfo.v_C3N);
                    }else{
                        GlobalSettingData.put("GC3N", "");
                    }

                    if(Y_SystemInfo.v_sname != null && !Y_SystemInfo.v_sname.isEmpty() && !Y_SystemInfo.v_sname.equalsIgnoreCase("")) {
                        GlobalSettingData.put("SNM", Y_SystemInfo.v_sname);
                    }else{
                        GlobalSettingData.put("SNM", "");
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }

                // GSETTING travels as a JSON text string inside a SOAP string property, for
                // example {"SERVERIP":"","FLD":"",...}, so the server must parse it itself.
                String settingData = GlobalSettingData.toString();
                if(settingData != null && !settingData.isEmpty() && !settingData.equalsIgnoreCase("")) {
                    PropertyInfo propertyInfo5 = new PropertyInfo();
                    propertyInfo5.setName("GSETTING");
                    propertyInfo5.setValue(settingData);
                    propertyInfo5.setType(double.class);
                    Request.addProperty(propertyInfo5);
                }

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(Request);
                HttpTransportSE ht = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                ht.call(Y_SystemInfo.api_file.getSOAP_ACTION("GetAllDoubtsChat20719"), soapEnvelope);

                // A non-primitive reply or a SOAP fault throws here, and the catch returns
                // "false".
                SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();
                // Kept on Y_SystemInfo because onPostExecute writes this field, not result, into
                // the table.
                Y_SystemInfo.v_DoubtsChatResponses = response.toString();
                Log.d("Result", "" + Y_SystemInfo.v_DoubtsChatResponses + " " + Request);
                return Y_SystemInfo.v_DoubtsChatResponses;

            } catch (Exception e) {
                e.printStackTrace();
                return "false";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A dismiss failure is only logged; processing continues unless printing the stack
                // trace itself throws.
                Y_SystemInfo.progressDialog.dismiss();
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
            }
            try {
                if(Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) {
                    Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                }
                // On "false" in any letter case, only the toast is shown and the cached response
                // is kept.
                if(result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                    return;
                }
                // The table must already exist. The delete and the insert are separate statements
                // without a transaction, so if the insert throws, the table is left empty and
                // display_data is skipped.
                Y_SystemInfo.sqLiteDatabase.execSQL("delete from DoubtChatResponse");
                // The reply is bound as a parameter, so quotes or other SQL characters in the JSON
                // text do not break the statement.
                Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO DoubtChatResponse(response_data) VALUES(?);", new Object[]{Y_SystemInfo.v_DoubtsChatResponses});

                // An empty v_doubtChatFatchCall means the reply is cached without redrawing. A
                // null value throws here and is caught below.
                if(!Y_SystemInfo.v_doubtChatFatchCall.equalsIgnoreCase("")) {
                    new N2_DoubtChat().display_data();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs a Looper thread, normally the UI thread, for both execute and new Handler().
     */
    public Async_DoubtChatFatch() {
        final Async_DoubtChatFatch.AsyncCallWS task = new Async_DoubtChatFatch.AsyncCallWS();
        task.execute();
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // After 20000 ms a PENDING or RUNNING task is cancelled. Because AsyncTask then
                // skips onPostExecute, the table is not touched.
                if(!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                    Y_SystemInfo.progressDialog.dismiss();
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000 );
    }
}
