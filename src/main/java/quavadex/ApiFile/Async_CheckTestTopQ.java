/*
 * Constructing the object starts a background SOAP call that asks the server for a test's question
 * rows, keyed by the shared client, member and test ids held on Y_SystemInfo, and caches any rows
 * returned in a local SQLite table. doInBackground builds the request from those static fields,
 * stores the raw response string back on Y_SystemInfo and returns it, or returns "false" on any
 * exception. onPostExecute runs on the UI thread. It hides the progress dialog and the
 * swipe-refresh spinner, then parses the JSON and, when the first element's MSG is "true", inserts
 * every element inside one transaction; otherwise it clears IsActiveFreezeQuestion. It then hands
 * off to S2_TestInstr.CheckTestTopQTable, while a 20-second watchdog posted by the constructor
 * cancels the task if it is still unfinished.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.S2_TestInstr;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.database.sqlite.SQLiteStatement;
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

public class Async_CheckTestTopQ {
    /**
     * Executed with no arguments, so params is always empty and every input comes from
     * Y_SystemInfo static fields.
     */
    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // Y_SystemInfo.progressDialog must already be set before this object is constructed;
            // the same shared dialog is dismissed in onPostExecute or by the watchdog.
            Y_SystemInfo.progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The key passed to getMETHOD_NAME must match the one passed to getSOAP_ACTION
                // below, or the action header and the body element name disagree.
                SoapObject Request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("CheckTestTopQ20719"));

                PropertyInfo propertyInfo1 = new PropertyInfo();
                propertyInfo1.setName("CID");
                propertyInfo1.setValue(Y_SystemInfo.v_cid);
                propertyInfo1.setType(double.class);
                Request.addProperty(propertyInfo1);

                PropertyInfo propertyInfo2 = new PropertyInfo();
                propertyInfo2.setName("MID");
                propertyInfo2.setValue(Y_SystemInfo.v_mid);
                propertyInfo2.setType(double.class);
                Request.addProperty(propertyInfo2);

                PropertyInfo propertyInfo3 = new PropertyInfo();
                propertyInfo3.setName("EXID");
                propertyInfo3.setValue(Y_SystemInfo.v_test_id);
                propertyInfo3.setType(double.class);
                Request.addProperty(propertyInfo3);

                // SERVERIP is added only when it is non-null and non-empty; otherwise the request
                // carries just CID, MID and EXID.
                if(Y_SystemInfo.v_SERVERIP != null && !Y_SystemInfo.v_SERVERIP.isEmpty() && !Y_SystemInfo.v_SERVERIP.equalsIgnoreCase("")) {
                    PropertyInfo propertyInfo4 = new PropertyInfo();
                    propertyInfo4.setName("SERVERIP");
                    propertyInfo4.setValue(Y_SystemInfo.v_SERVERIP);
                    propertyInfo4.setType(double.class);
                    Request.addProperty(propertyInfo4);
                }

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet makes ksoap2 serialize in the style .NET SOAP services expect.
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(Request);
                HttpTransportSE ht = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                ht.call(Y_SystemInfo.api_file.getSOAP_ACTION("CheckTestTopQ20719"), soapEnvelope);

                // If the server returns a complex object or a fault, the call or this cast throws
                // and the catch returns "false".
                SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();
                // onPostExecute parses this shared field, not its result parameter, so the two
                // must hold the same text.
                Y_SystemInfo.v_responseInsertTestTopQRec = response.toString();
                Log.d("Result",""+ Y_SystemInfo.v_responseInsertTestTopQRec+" "+Request);
                return Y_SystemInfo.v_responseInsertTestTopQRec ;

            } catch (Exception e) {
                e.printStackTrace();
                // A server reply that is literally "false" in any letter case is treated the same
                // as a failed call.
                return "false";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A dismiss failure is only logged and processing continues; the inner return
                // fires only if printing the stack trace itself throws.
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
                if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) {
                    Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                }
                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                    return;
                }
                // An empty response skips parsing, but CheckTestTopQTable is still called below.
                if(!Y_SystemInfo.v_responseInsertTestTopQRec.equalsIgnoreCase("")) {
                    try {
                        JSONObject jsonobject = new JSONObject(Y_SystemInfo.v_responseInsertTestTopQRec.toString());
                        JSONArray resultsJSONArray = jsonobject.getJSONArray("CheckTestTopQ");
                        // Only element 0 carries the MSG decision; for [{"MSG":"true",...},{...}]
                        // both elements are inserted, since the loop starts at 0.
                        JSONObject check = resultsJSONArray.getJSONObject(0);
                        if(check.getString("MSG").equalsIgnoreCase("true")) {
                            int resultLength = resultsJSONArray.length();
                            // Columns are declared INTEGER while values are bound as strings;
                            // SQLite's type affinity stores numeric text such as "12" as the
                            // integer 12.
                            String createtable = "CREATE TABLE IF NOT EXISTS CheckTestTopQ(EXID INTEGER, TID1 INTEGER, QNO INTEGER, QTID INTEGER, TPQ INTEGER);";
                            Y_SystemInfo.sqLiteDatabase.execSQL(createtable);
                            String insertQuery = "INSERT INTO CheckTestTopQ VALUES (?,?,?,?,?);";
                            // Compiled once and reused for each row; clearBindings resets the five
                            // slots before every bind.
                            final SQLiteStatement statement = Y_SystemInfo.sqLiteDatabase.compileStatement(insertQuery);
                            // All rows go in one transaction. If any getString throws for a
                            // missing key, setTransactionSuccessful is skipped and endTransaction
                            // rolls back the whole batch.
                            Y_SystemInfo.sqLiteDatabase.beginTransaction();
                            try {

                            for (int i = 0; i < resultLength; i++) {
                                JSONObject c = resultsJSONArray.getJSONObject(i);
                                Y_SystemInfo y_systemInfo = new Y_SystemInfo();
                                // Runs for each row before that row is inserted, with the row's
                                // EXID and QNO.
                                y_systemInfo.CheckExistingRecord("CHECKTESTTOPQ",c.getString("EXID"),c.getString("QNO"));
                                statement.clearBindings();
                                statement.bindString(1, c.getString("EXID"));
                                statement.bindString(2, c.getString("TID1"));
                                statement.bindString(3, c.getString("QNO"));
                                statement.bindString(4, c.getString("QTID"));
                                statement.bindString(5, c.getString("TPQ"));
                                statement.execute();
                            }
                            Y_SystemInfo.sqLiteDatabase.setTransactionSuccessful();
                            } finally {
                            Y_SystemInfo.sqLiteDatabase.endTransaction();
                            }
                        }
                        else{
                            // When MSG is not "true", no rows are written and the shared flag is
                            // cleared.
                            Y_SystemInfo.IsActiveFreezeQuestion = false;
                        }
                    } catch (final Exception e) {

                    }
                }
                // Reached after both the MSG branch and a swallowed parse error, but not when
                // result is "false".
                new S2_TestInstr().CheckTestTopQTable();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must be called on a thread with a Looper, normally the UI thread, because both
     * AsyncTask.execute and the no-argument Handler constructor need one.
     */
    public Async_CheckTestTopQ() {
        final AsyncCallWS task = new AsyncCallWS();
        task.execute();
        Handler handler=new Handler();
        // The check runs 20000 ms (20 s) after the task starts.
        handler.postDelayed(new Runnable() {
            public void run() {
                // The status enum's name is compared as text, so PENDING or RUNNING triggers
                // cancellation; after cancel(true), AsyncTask skips onPostExecute, so no cache
                // write or CheckTestTopQTable call follows.
                if(!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                    Y_SystemInfo.progressDialog.dismiss();
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000 );
    }
}
