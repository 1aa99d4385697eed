package quavadex.ApiFile;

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

/**
 * Fetches the items of the selected package subject (v_SelSubPackageID) over SOAP into packagelist
 * (the course columns plus the module, dismodule), then redraws P1_Package.
 */
public class Async_GetServerPackage {

    /**
     * Used both as the operation name and as the key of the JSON array in the reply.
     */
    String API = "GetServerAllocatedPackage_20719";

    public Async_GetServerPackage() {
        AsyncCallWS task = new AsyncCallWS();
        // The task runs before the watchdog is posted; the watchdog's check only runs 20 s later
        // on the calling thread's Looper.
        task.execute();
        // Watchdog of 20 s: a task still unfinished then is cancelled and the user gets the
        // no-network message.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A cancelled task skips onPostExecute, so the pull-to-refresh spinner is not
                // stopped on this path.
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
                PropertyInfo CID = new PropertyInfo();
                // All names in this request are upper case; the server sees them exactly as
                // written.
                CID.setName("CID");
                CID.setValue(Y_SystemInfo.v_cid);
                CID.setType(double.class);
                request.addProperty(CID);

                PropertyInfo MID = new PropertyInfo();
                MID.setName("MID");
                MID.setValue(Y_SystemInfo.v_mid);
                MID.setType(double.class);
                request.addProperty(MID);

                PropertyInfo PIN = new PropertyInfo();
                PIN.setName("PIN");
                // PIN and PSW are sent with every package request alongside the ids.
                PIN.setValue(Y_SystemInfo.v_pin);
                PIN.setType(double.class);
                request.addProperty(PIN);

                PropertyInfo PSW = new PropertyInfo();
                PSW.setName("PSW");
                PSW.setValue(Y_SystemInfo.v_pass);
                PSW.setType(double.class);
                request.addProperty(PSW);

                PropertyInfo DEVID = new PropertyInfo();
                DEVID.setName("DEVID");
                DEVID.setValue(Y_SystemInfo.v_devID);
                DEVID.setType(double.class);
                request.addProperty(DEVID);

                PropertyInfo VERSION = new PropertyInfo();
                VERSION.setName("VERSION");
                VERSION.setValue(Y_SystemInfo.v_appVersion);
                VERSION.setType(double.class);
                request.addProperty(VERSION);

                PropertyInfo DTMODE = new PropertyInfo();
                DTMODE.setName("DTMODE");
                // DTMODE takes its value from v_selDate.
                DTMODE.setValue(Y_SystemInfo.v_selDate);
                DTMODE.setType(double.class);
                request.addProperty(DTMODE);

                PropertyInfo MAXEXID = new PropertyInfo();
                MAXEXID.setName("MAXEXID");
                // MAXEXID, MAXIDM and MAXIDA pass the stored maximum ids so the server can tell
                // what the device already has.
                MAXEXID.setValue(Y_SystemInfo.v_MAXEXID);
                MAXEXID.setType(double.class);
                request.addProperty(MAXEXID);

                PropertyInfo HOMESECTION = new PropertyInfo();
                HOMESECTION.setName("HOMESECTION");
                HOMESECTION.setValue(Y_SystemInfo.v_HOMESECTION);
                HOMESECTION.setType(double.class);
                request.addProperty(HOMESECTION);

                // Sent only when a package subject is selected.
                if (Y_SystemInfo.v_SelSubPackageID != null && !Y_SystemInfo.v_SelSubPackageID.isEmpty()) {
                    PropertyInfo SECTION = new PropertyInfo();
                    SECTION.setName("SECTION");
                    SECTION.setValue(Y_SystemInfo.v_SelSubPackageID);
                    SECTION.setType(double.class);
                    request.addProperty(SECTION);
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

                // All seven keys are always sent, unset ones as "".
                JSONObject GS = new JSONObject();
                try {
                    // A null field becomes "" so that put never receives null, because
                    // JSONObject.put with a null value removes the key instead of storing it.
                    GS.put("SERVERIP", Y_SystemInfo.v_SERVERIP == null ? "" : Y_SystemInfo.v_SERVERIP);
                    GS.put("FLD", Y_SystemInfo.v_FLD == null ? "" : Y_SystemInfo.v_FLD);
                    GS.put("GBRID", Y_SystemInfo.v_BRID == null ? "" : Y_SystemInfo.v_BRID);
                    GS.put("GMODID", Y_SystemInfo.v_mod_id == null ? "" : Y_SystemInfo.v_mod_id);
                    GS.put("GREFID", Y_SystemInfo.v_REFID == null ? "" : Y_SystemInfo.v_REFID);
                    GS.put("GC1N", Y_SystemInfo.v_C1N == null ? "" : Y_SystemInfo.v_C1N);
                    GS.put("GC3N", Y_SystemInfo.v_C3N == null ? "" : Y_SystemInfo.v_C3N);
                } catch (JSONException e) { e.printStackTrace(); }
                PropertyInfo GSETTING = new PropertyInfo();
                GSETTING.setName("GSETTING");
                // The whole settings object goes out as one string parameter, for example
                // {"SERVERIP":"","FLD":"",...} when nothing is set.
                GSETTING.setValue(GS.toString());
                GSETTING.setType(double.class);
                request.addProperty(GSETTING);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                // Y_Api_File has no SOAP action for this method, so it goes out empty.
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION(API), envelope);
                final SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                // onPostExecute parses this shared field rather than its result argument.
                Y_SystemInfo.v_responseAllData = response.toString();
                Log.d("Result", Y_SystemInfo.v_responseAllData);
                return Y_SystemInfo.v_responseAllData;
            }
            catch (Exception e) {
                e.printStackTrace();
                return "false";
            }
        }
        @Override protected void onPostExecute(String result) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                // Stops the swipe spinner on every completion, success or failure, before the
                // result is checked.
                if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                if (result.equalsIgnoreCase("false")) Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                else {
                    // A missing array key or an empty array throws here, so nothing below runs and
                    // the catch swallows the error.
                    JSONArray rows = new JSONObject(Y_SystemInfo.v_responseAllData).getJSONArray(API);
                    // Element 0 carries ERRNUM, SERVERDATE and MSG, and is also an item row.
                    JSONObject first = rows.getJSONObject(0);
                    if (first.has("ERRNUM")) {
                        // An empty ERRNUM leaves the previously stored code in place, and the
                        // logout check below then runs on that stored code.
                        if (!first.getString("ERRNUM").isEmpty()) Y_SystemInfo.v_ERRNUM = first.getString("ERRNUM");
                        // Any code other than NOERROR, compared case-insensitively, triggers
                        // CallLogOut; processing still continues afterwards, because there is no
                        // return.
                        if (!Y_SystemInfo.v_ERRNUM.equalsIgnoreCase("NOERROR")) new Y_SystemInfo().CallLogOut(Y_SystemInfo.v_ERRNUM);
                    }
                    if (first.has("SERVERDATE")) {
                        Y_SystemInfo.v_ApiSERVERDATE = first.getString("SERVERDATE");
                        // VALIDATETIME's answer counts as a mismatch unless it contains "false";
                        // on a mismatch the message shows both times and the method returns before
                        // any row is saved or the refresh flag is set.
                        String deviceTime = new Y_SystemInfo().VALIDATETIME(Y_SystemInfo.v_ApiSERVERDATE);
                        if (!deviceTime.contains("false")) {
                            new P1_Package().ShowInvalidTimeMsg("Device Time is far from Server Time.\nDevice Time " + deviceTime + "\nServer Time " + Y_SystemInfo.v_ApiSERVERDATE + ".\nCorrect your device time.");
                            return;
                        }
                    }
                    // Created before the MSG check, so the table exists even when the reply
                    // carries no new items.
                    Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS packagelist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR, maxsupid INTEGER, maxidm INTEGER, maxida INTEGER, dismodule VARCHAR);");
                    if (first.getString("MSG").equalsIgnoreCase("true")) {
                        // The 26 placeholders match the 26 columns in table order; the statement
                        // is compiled once and reused for every row.
                        SQLiteStatement insert = Y_SystemInfo.sqLiteDatabase.compileStatement("INSERT INTO packagelist VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
                        String[] keys = {"EXID", "EXNM", "EXSTDT", "EXENDT", "PGTYPE", "CATEGORY", "SDT", "EDT", "SECTIONS", "SECTIONID", "ORD", "QTIME", "EDETAILS", "URL", "QCNT", "STS",
                                "EXSETTINGS", "FLNM", "SETNO", "FINBEFORETIME", "UPLDBEFORETIME", "EXDUR"};
                        // All rows commit together; if any getString throws, endTransaction runs
                        // without setTransactionSuccessful, and the batch is rolled back.
                        Y_SystemInfo.sqLiteDatabase.beginTransaction();
                        try {
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i);
                            // a resent item replaces its old row
                            new Y_SystemInfo().CheckExistingRecord("PACKAGE", row.getString("EXID"), "");
                            // clearBindings drops the previous row's values so no stale value
                            // carries over.
                            insert.clearBindings();
                            // Binding indexes are 1-based, so keys[0] (EXID) fills column 1 and
                            // keys[21] (EXDUR) fills column 22; the SECTIONS key fills the section
                            // column.
                            for (int k = 0; k < keys.length; k++) insert.bindString(k + 1, row.getString(keys[k]));
                            // Missing maximum ids default to "0"; the INTEGER columns' affinity
                            // stores such numeric text as integers.
                            insert.bindString(23, row.optString("MAXSUPID", "0"));
                            insert.bindString(24, row.optString("MAXIDM", "0"));
                            insert.bindString(25, row.optString("MAXIDA", "0"));
                            // DISMODULE is required: a row without it throws, and the whole batch
                            // rolls back.
                            insert.bindString(26, row.getString("DISMODULE"));
                            insert.execute();
                        }
                        Y_SystemInfo.sqLiteDatabase.setTransactionSuccessful();
                        } finally {
                            Y_SystemInfo.sqLiteDatabase.endTransaction();
                        }
                    }
                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                    // Set after every reply that parses and passes the time check, even when MSG
                    // was not "true".
                    editor.putString("callallapi", "1");
                    // commit writes synchronously on the UI thread, so the flag is saved before
                    // the list is redrawn.
                    editor.commit();

                    P1_Package packageList = new P1_Package();
                    // The category dropdown is refilled first, and then BTNCLICK is called with
                    // the stored active button.
                    packageList.fillCategoryDDL();
                    packageList.BTNCLICK(Y_SystemInfo.v_ActivePackageBtn);
                }
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }
}
