/*
 * Fetches the live-session list from a SOAP service, caches it in the SQLite table livevideolist
 * and refreshes the live-session screen. Construction starts an AsyncTask and arms a 20-second
 * watchdog like the one for chat replies. onPreExecute shows the shared progress dialog.
 * doInBackground sends credentials, device and version data, the paging markers MAXEXID, MAXIDM
 * and MAXIDA, an optional SECTION and a JSON settings string, then stores the raw reply in
 * Y_SystemInfo.v_responseAllData. onPostExecute runs on the UI thread: it parses that reply,
 * checks ERRNUM and the server clock, inserts every row in one transaction, sets the "callallapi"
 * preference and rebuilds D1_LiveSession's category list and active button. All state passes
 * through static fields on Y_SystemInfo.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.D1_LiveSession;
import quavadex.ProgramFiles.P1_Package;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Async_GetServerLiveSession {

    /**
     * API names the SOAP method, the SOAP action and the key of the JSON array in the reply, so
     * all three must agree on this value.
     */
    String API = "GetServerAllocatedCourse_20719";
    /**
     * As with the chat-reply class, one instance sends one request, and the Handler binds the
     * timeout to the constructing thread.
     */
    public Async_GetServerLiveSession() {
        AsyncCallWS task = new AsyncCallWS();
        task.execute();
// Make the Http connection so that it times out in 20 seconds.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
// If the AsynchTask is still loading then.
                if (task.getStatus().toString().equalsIgnoreCase("FINISHED") == false) {
                    Y_SystemInfo.progressDialog.dismiss();
// cancel the AsyncTask.
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000);
    }

    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        String result = "true";
        @Override
        protected void onPreExecute() {

            // Whatever shows the dialog here, it is closed either in onPostExecute or by the
            // constructor's watchdog.
            Y_SystemInfo.progressDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE()
                        ,Y_SystemInfo.api_file.getMETHOD_NAME(API));
                PropertyInfo I_CID = new PropertyInfo();

                I_CID.setName("CID");
                I_CID.setValue(Y_SystemInfo.v_cid);
                I_CID.setType(double.class);
                request.addProperty(I_CID);

                PropertyInfo I_MID = new PropertyInfo();
                I_MID.setName("MID");
                I_MID.setValue(Y_SystemInfo.v_mid);
                I_MID.setType(double.class);
                request.addProperty(I_MID);

                PropertyInfo I_PIN = new PropertyInfo();
                I_PIN.setName("PIN");
                I_PIN.setValue(Y_SystemInfo.v_pin);
                I_PIN.setType(double.class);
                request.addProperty(I_PIN);

                PropertyInfo I_PSW = new PropertyInfo();
                I_PSW.setName("PSW");
                I_PSW.setValue(Y_SystemInfo.v_pass);
                I_PSW.setType(double.class);
                request.addProperty(I_PSW);

                PropertyInfo I_DEVID = new PropertyInfo();
                I_DEVID.setName("DEVID");
                I_DEVID.setValue(Y_SystemInfo.v_devID);
                I_DEVID.setType(double.class);
                request.addProperty(I_DEVID);


                PropertyInfo I_VERSION = new PropertyInfo();
                I_VERSION.setName("VERSION");
                I_VERSION.setValue(Y_SystemInfo.v_appVersion);
                I_VERSION.setType(double.class);
                request.addProperty(I_VERSION);


                PropertyInfo I_DTMODE = new PropertyInfo();
                I_DTMODE.setName("DTMODE");
                I_DTMODE.setValue(Y_SystemInfo.v_selDate);
                I_DTMODE.setType(double.class);
                request.addProperty(I_DTMODE);

                PropertyInfo MAXEXID = new PropertyInfo();
                MAXEXID.setName("MAXEXID");
                MAXEXID.setValue(Y_SystemInfo.v_MAXEXID);
                MAXEXID.setType(double.class);
                request.addProperty(MAXEXID);

                PropertyInfo I_HS = new PropertyInfo();
                I_HS.setName("HOMESECTION");
                I_HS.setValue(Y_SystemInfo.v_HOMESECTION);
                I_HS.setType(double.class);
                request.addProperty(I_HS);

                // SECTION is added only when a sub-session id is selected. Otherwise the request
                // carries no SECTION element at all.
                if(!Y_SystemInfo.v_SelSubLiveID.equalsIgnoreCase("") && !Y_SystemInfo.v_SelSubLiveID.isEmpty() && Y_SystemInfo.v_SelSubLiveID != null)
                {
                    PropertyInfo I_SECTION = new PropertyInfo();
                    I_SECTION.setName("SECTION");
                    I_SECTION.setValue(Y_SystemInfo.v_SelSubLiveID);
                    I_SECTION.setType(double.class);
                    request.addProperty(I_SECTION);
                }

                PropertyInfo MAXIDM = new PropertyInfo();
                MAXIDM.setName("MAXIDM");
                MAXIDM.setValue(Y_SystemInfo.v_MAXEXIDM);
                MAXIDM.setType(double.class);
                request.addProperty(MAXIDM);

                PropertyInfo MAXIDA = new PropertyInfo();
                MAXIDA.setName("MAXIDA");
                MAXIDA.setValue(Y_SystemInfo.v_MAXEXIDA);
                MAXIDA.setType(double.class);
                request.addProperty(MAXIDA);

                // A null or empty source field is sent as an empty string, so its key is still
                // present. For example, v_BRID null gives "GBRID":"".
                JSONObject json_GSETTINGS = new JSONObject();
                try {
                    if (Y_SystemInfo.v_SERVERIP == null || Y_SystemInfo.v_SERVERIP.isEmpty() || Y_SystemInfo.v_SERVERIP.equalsIgnoreCase("")) {
                        json_GSETTINGS.put("SERVERIP", "");
                    } else {
                        json_GSETTINGS.put("SERVERIP", Y_SystemInfo.v_SERVERIP);
                    }
                    if (Y_SystemInfo.v_FLD == null || Y_SystemInfo.v_FLD.isEmpty() || Y_SystemInfo.v_FLD.equalsIgnoreCase("")) {
                        json_GSETTINGS.put("FLD", "");
                    } else {
                        json_GSETTINGS.put("FLD", Y_SystemInfo.v_FLD);
                    }

                    if (Y_SystemInfo.v_BRID == null || Y_SystemInfo.v_BRID.isEmpty() || Y_SystemInfo.v_BRID.equalsIgnoreCase("")) {
                        json_GSETTINGS.put("GBRID", "");
                    } else {
                        json_GSETTINGS.put("GBRID", Y_SystemInfo.v_BRID);
                    }
                    if (Y_SystemInfo.v_mod_id == null || Y_SystemInfo.v_mod_id.isEmpty() || Y_SystemInfo.v_mod_id.equalsIgnoreCase("")) {
                        json_GSETTINGS.put("GMODID", "");
                    } else {
                        json_GSETTINGS.put("GMODID", Y_SystemInfo.v_mod_id);
                    }
                    if (Y_SystemInfo.v_REFID == null || Y_SystemInfo.v_REFID.isEmpty() || Y_SystemInfo.v_REFID.equalsIgnoreCase("")) {
                        json_GSETTINGS.put("GREFID", "");
                    } else {
                        json_GSETTINGS.put("GREFID", Y_SystemInfo.v_REFID);
                    }
                    if (Y_SystemInfo.v_C1N == null || Y_SystemInfo.v_C1N.isEmpty() || Y_SystemInfo.v_C1N.equalsIgnoreCase("")) {
                        json_GSETTINGS.put("GC1N", "");
                    } else {
                        json_GSETTINGS.put("GC1N", Y_SystemInfo.v_C1N);
                    }
                    if (Y_SystemInfo.v_C3N == null || Y_SystemInfo.v_C3N.isEmpty() || Y_SystemInfo.v_C3N.equalsIgnoreCase("")) {
                        json_GSETTINGS.put("GC3N", "");
                    } else {
                        json_GSETTINGS.put("GC3N", Y_SystemInfo.v_C3N);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String GSETTINGS = json_GSETTINGS.toString();

                if(!(GSETTINGS == null) && !(GSETTINGS.isEmpty()) && !(GSETTINGS.equalsIgnoreCase("")))
                {
                    PropertyInfo I_GSETTING = new PropertyInfo();
                    I_GSETTING.setName("GSETTING");
                    I_GSETTING.setValue(GSETTINGS);
                    I_GSETTING.setType(double.class);
                    request.addProperty(I_GSETTING);
                }

                SoapSerializationEnvelope sEnvelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                sEnvelope.dotNet = true;
                sEnvelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION(API), sEnvelope);
                SoapPrimitive result = (SoapPrimitive) sEnvelope.getResponse();
                Y_SystemInfo.v_responseAllData = result.toString();
                // The request carries PIN and password, so only the response is logged
                Log.d("Result",Y_SystemInfo.v_responseAllData);
                return Y_SystemInfo.v_responseAllData;
            } catch (Exception e) {
                // The refresh spinner is stopped here through a Y_SystemInfo helper, because this
                // code runs on the background thread. onPostExecute also resets it once the
                // "false" sentinel arrives.
                Y_SystemInfo.stopRefreshingOnUiThread();
                e.printStackTrace();
                return "false";
            }
        }
        @Override
        protected void onPostExecute(String result_type) {
            // All parsing and storage share one try. A missing key (getString throws
            // JSONException) therefore stops everything after it, including the preference flag
            // and the screen refresh.
            JSONObject jsonObject = null;
            try {
                Y_SystemInfo.progressDialog.dismiss();
                if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) {
                    Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                }
                if (result_type.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                }
                else
                {
                    // An empty reply skips parsing and inserting, but execution still reaches the
                    // preference flag and the screen refresh below.
                    if(!Y_SystemInfo.v_responseAllData.equalsIgnoreCase("")) {
                        jsonObject = new JSONObject(Y_SystemInfo.v_responseAllData.toString());
                        JSONArray jsonArray = jsonObject.getJSONArray(API);

                        // The first array element carries the status fields ERRNUM, SERVERDATE and
                        // MSG. The insert loop also starts at index 0, so the first element is
                        // stored as a data row too.
                        JSONObject jobj = jsonArray.getJSONObject(0);
                        if (jobj.has("ERRNUM")) {
                            // An empty ERRNUM leaves v_ERRNUM at its previous value. Any value
                            // other than NOERROR, compared case-insensitively, passes that code to
                            // CallLogOut, and processing then carries on.
                            if (!(jobj.getString("ERRNUM").equalsIgnoreCase("")) && !(jobj.getString("ERRNUM").isEmpty()) && jobj.getString("ERRNUM") != null) {
                                Y_SystemInfo.v_ERRNUM = jobj.getString("ERRNUM");
                            }
                            if (!Y_SystemInfo.v_ERRNUM.equalsIgnoreCase("NOERROR")) {
                                Y_SystemInfo systemInfo = new Y_SystemInfo();
                                systemInfo.CallLogOut(Y_SystemInfo.v_ERRNUM);
                            }
                        }
                        if (jobj.has("SERVERDATE")) {
                            Y_SystemInfo.v_ApiSERVERDATE = jobj.getString("SERVERDATE");
                            Y_SystemInfo systeminfo = new Y_SystemInfo();
                            // When VALIDATETIME's result contains "false", the clocks count as
                            // close enough. Otherwise the result is the device time shown in the
                            // message, and the return stops before any rows, preference or screen
                            // refresh.
                            String deviceTime = systeminfo.VALIDATETIME(jobj.getString("SERVERDATE"));
                            if (!deviceTime.contains("false")) {
                                P1_Package pack = new P1_Package();
                                pack.ShowInvalidTimeMsg("Device Time is far from Server Time.\nDevice Time " + deviceTime + "\nServer Time " + Y_SystemInfo.v_ApiSERVERDATE + ".\nCorrect your device time.");
                                return;
                            }
                        }

                        // SQLite column affinity stores the strings bound into the three INTEGER
                        // columns as integers, so "0" becomes 0. Nothing in this method deletes
                        // earlier rows; each successful reply appends to the table.
                        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS livevideolist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR, maxsupid INTEGER, maxidm INTEGER, maxida INTEGER);");

                        // Rows are inserted only when MSG is "true", compared case-insensitively.
                        // Any other value leaves the table unchanged but still continues to the
                        // preference and refresh steps.
                        if (jobj.getString("MSG").equalsIgnoreCase("true")) {
                            int totalRow = jsonArray.length();
                            // The INSERT names no columns, so its 25 placeholders map to the
                            // table's columns in declaration order. Each bind index below must
                            // follow that order.
                            SQLiteStatement insertStmt = Y_SystemInfo.sqLiteDatabase.compileStatement("INSERT INTO livevideolist " + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
                            // All rows go in one transaction. If any getString throws, finally
                            // calls endTransaction without setTransactionSuccessful, which rolls
                            // back every row from this reply, and the exception moves on to the
                            // outer catch.
                            Y_SystemInfo.sqLiteDatabase.beginTransaction();
                            try {
                            for (int i = 0; i < totalRow; i++) {
                                JSONObject jObj = jsonArray.getJSONObject(i);
                                insertStmt.clearBindings();

                                insertStmt.bindString(1, jObj.getString("EXID"));
                                insertStmt.bindString(2, jObj.getString("EXNM"));
                                insertStmt.bindString(3, jObj.getString("EXSTDT"));
                                insertStmt.bindString(4, jObj.getString("EXENDT"));
                                insertStmt.bindString(5, jObj.getString("PGTYPE"));
                                insertStmt.bindString(6, jObj.getString("CATEGORY"));
                                insertStmt.bindString(7, jObj.getString("SDT"));
                                insertStmt.bindString(8, jObj.getString("EDT"));
                                // Some JSON keys differ from their column names: SECTIONS goes to
                                // section, FINBEFORETIME to finishbeforetime and UPLDBEFORETIME to
                                // uploadbeforetime.
                                insertStmt.bindString(9, jObj.getString("SECTIONS"));
                                insertStmt.bindString(10, jObj.getString("SECTIONID"));
                                insertStmt.bindString(11, jObj.getString("ORD"));
                                insertStmt.bindString(12, jObj.getString("QTIME"));
                                insertStmt.bindString(13, jObj.getString("EDETAILS"));
                                insertStmt.bindString(14, jObj.getString("URL"));
                                insertStmt.bindString(15, jObj.getString("QCNT"));
                                insertStmt.bindString(16, jObj.getString("STS"));
                                insertStmt.bindString(17, jObj.getString("EXSETTINGS"));
                                insertStmt.bindString(18, jObj.getString("FLNM"));
                                insertStmt.bindString(19, jObj.getString("SETNO"));
                                insertStmt.bindString(20, jObj.getString("FINBEFORETIME"));
                                insertStmt.bindString(21, jObj.getString("UPLDBEFORETIME"));
                                insertStmt.bindString(22, jObj.getString("EXDUR"));
                                // The three paging markers are optional per row and default to
                                // "0". For example, a row without MAXIDM stores 0 in maxidm.
                                if (jObj.has("MAXSUPID"))
                                    insertStmt.bindString(23, jObj.getString("MAXSUPID"));
                                else
                                    insertStmt.bindString(23, "0");
                                if (jObj.has("MAXIDM"))
                                    insertStmt.bindString(24, jObj.getString("MAXIDM"));
                                else
                                    insertStmt.bindString(24, "0");
                                if (jObj.has("MAXIDA"))
                                    insertStmt.bindString(25, jObj.getString("MAXIDA"));
                                else
                                    insertStmt.bindString(25, "0");
                                insertStmt.execute();
                            }
                            Y_SystemInfo.sqLiteDatabase.setTransactionSuccessful();
                            } finally {
                            Y_SystemInfo.sqLiteDatabase.endTransaction();
                            }
                        }
                    }
                    // commit() writes synchronously. The flag is set to "1" after every reply
                    // other than "false" that gets past the clock check.
                    SharedPreferences.Editor e = Y_SystemInfo.sharedPreferences.edit();
                    e.putString("callallapi", "1");
                    e.commit();

                    // These calls come after the insert transaction has ended, so any reads they
                    // make of livevideolist include this reply's rows.
                    D1_LiveSession liveSession = new D1_LiveSession();
                    liveSession.fillCategoryDDL();
                    liveSession.BTNCLICK(Y_SystemInfo.v_ActiveVideoBtn);

                }


            } catch (Exception e) {
                // An exception here is only printed. Steps already done, such as dismissing the
                // dialog, stay done, and the remaining steps are skipped.
                e.printStackTrace();
            }

        }
    }
}
