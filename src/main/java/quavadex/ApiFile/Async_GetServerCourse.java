/*
 * Fetches the items allocated to the signed-in user for the current home section from a SOAP
 * service, caches them in a local SQLite table, then refreshes that section's screen. The
 * constructor starts a background task and arms a 20-second timer; if the task has not finished by
 * then, the timer cancels it and reports no network. The task reads every request value from
 * static fields on Y_SystemInfo and stores the raw JSON reply back there. On the UI thread it then
 * checks the error code and server time, writes one row per array element inside a transaction,
 * sets a preference flag and calls the section's refresh methods.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.C1_Video;
import quavadex.ProgramFiles.G1_ENote;
import quavadex.ProgramFiles.H1_EDoc;
import quavadex.ProgramFiles.M1_Assignment;
import quavadex.ProgramFiles.N1_Doubt;
import quavadex.ProgramFiles.R1_Link;
import quavadex.ProgramFiles.S1_Test;
import quavadex.ProgramFiles.U1_Course;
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
 * Construction alone sends the request, and the constructor takes no arguments. Callers therefore
 * set the Y_SystemInfo fields it reads before creating it: credentials, v_HOMESECTION, the
 * selected section IDs and the max-ID counters.
 */
public class Async_GetServerCourse {

    /**
     * API is used in three places. It is the key passed to api_file for the method name and SOAP
     * action. It is also the key of the JSON array read from the reply in onPostExecute, so
     * changing it changes both the call and the parsing. Finally, it is compared against a
     * different method name to decide whether GACTION is sent.
     */
    String API = "GetServerAllocatedCourse_20719";

    /**
     * Must run on a thread with a Looper, normally the main thread. new Handler() binds to the
     * calling thread's Looper, and AsyncTask.execute is meant to be started from the UI thread.
     */
    public Async_GetServerCourse() {
        AsyncCallWS task = new AsyncCallWS();
        task.execute();
        Handler handler = new Handler();
        // Timeout watchdog: after 20000 ms (20 s) the runnable checks the task status, and PENDING
        // and RUNNING both count as unfinished. Cancelling with true interrupts the worker thread.
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so no table is written
        // and no screen refreshed. If the task already finished, the runnable does nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // AsyncTask.Status.toString() gives the enum constant's name, so this comparison
                // matches only Status.FINISHED.
                if (!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                    // The dialog must be dismissed here because onPostExecute, the other place
                    // that dismisses it, does not run for a cancelled task.
                    Y_SystemInfo.progressDialog.dismiss();
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }

        }, 20000);
    }

    /**
     * Runs the SOAP call on a worker thread (doInBackground) and does all parsing, database writes
     * and UI updates on the main thread (onPostExecute). The two halves pass the reply both
     * through the returned String and through Y_SystemInfo.v_responseAllData.
     */
    private class AsyncCallWS extends AsyncTask<String, Void, String> {

        String result = "true";

        @Override
        protected void onPreExecute() {
            // Shown before the request starts. It is later dismissed either in onPostExecute or by
            // the constructor's timeout runnable after a cancel.
            Y_SystemInfo.progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Namespace and method name come from api_file, keyed by API. ksoap2 serialises
                // properties in the order they are added, so the order below is the parameter
                // order on the wire.
                final SoapObject Request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME(API));

                // Each parameter follows the same steps: name, value, declared type, then
                // addProperty. Values are read from Y_SystemInfo when the worker thread runs, not
                // when the constructor runs.
                PropertyInfo CID = new PropertyInfo();
                CID.setName("CID");
                CID.setValue(Y_SystemInfo.v_cid);
                CID.setType(double.class);
                Request.addProperty(CID);

                PropertyInfo MID = new PropertyInfo();
                MID.setName("MID");
                MID.setValue(Y_SystemInfo.v_mid);
                MID.setType(double.class);
                Request.addProperty(MID);

                PropertyInfo PIN = new PropertyInfo();
                PIN.setName("PIN");
                PIN.setValue(Y_SystemInfo.v_pin);
                PIN.setType(double.class);
                Request.addProperty(PIN);

                PropertyInfo PSW = new PropertyInfo();
                PSW.setName("PSW");
                PSW.setValue(Y_SystemInfo.v_pass);
                PSW.setType(double.class);
                Request.addProperty(PSW);

                PropertyInfo DEVID = new PropertyInfo();
                DEVID.setName("DEVID");
                DEVID.setValue(Y_SystemInfo.v_devID);
                DEVID.setType(double.class);
                Request.addProperty(DEVID);

                PropertyInfo VERSION = new PropertyInfo();
                VERSION.setName("VERSION");
                VERSION.setValue(Y_SystemInfo.v_appVersion);
                VERSION.setType(double.class);
                Request.addProperty(VERSION);

                // DTMODE carries v_selDate and MAXEXID carries v_MAXEXID, unchanged whatever the
                // section.
                PropertyInfo DTMODE = new PropertyInfo();
                DTMODE.setName("DTMODE");
                DTMODE.setValue(Y_SystemInfo.v_selDate);
                DTMODE.setType(double.class);
                Request.addProperty(DTMODE);

                PropertyInfo MAXEXID = new PropertyInfo();
                MAXEXID.setName("MAXEXID");
                MAXEXID.setValue(Y_SystemInfo.v_MAXEXID);
                MAXEXID.setType(double.class);
                Request.addProperty(MAXEXID);

                // HOMESECTION goes to the server as a parameter. Through v_HOMESECTION it also
                // selects which selected-ID field is sent as SECTION, and which table and screen
                // are used after the reply.
                PropertyInfo HOMESECTION = new PropertyInfo();
                HOMESECTION.setName("HOMESECTION");
                HOMESECTION.setValue(Y_SystemInfo.v_HOMESECTION);
                HOMESECTION.setType(double.class);
                Request.addProperty(HOMESECTION);

                // At most one SECTION property is added. The branch matching v_HOMESECTION
                // (case-insensitive) looks at its own selected ID and adds it only when non-empty;
                // with an empty ID no SECTION is sent. Any section name not listed falls to the
                // course branch at the end.
                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("TEST")) {
                    if (!Y_SystemInfo.v_SelSubTestID.equalsIgnoreCase("") && !Y_SystemInfo.v_SelSubTestID.isEmpty() && Y_SystemInfo.v_SelSubTestID != null) {
                        PropertyInfo SECTION = new PropertyInfo();
                        SECTION.setName("SECTION");
                        SECTION.setValue(Y_SystemInfo.v_SelSubTestID);
                        SECTION.setType(double.class);
                        Request.addProperty(SECTION);
                    }
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("DOUBT")) {
                    if (!Y_SystemInfo.v_SelSubDoubtID.equalsIgnoreCase("") && !Y_SystemInfo.v_SelSubDoubtID.isEmpty() && Y_SystemInfo.v_SelSubDoubtID != null) {
                        PropertyInfo SECTION = new PropertyInfo();
                        SECTION.setName("SECTION");
                        SECTION.setValue(Y_SystemInfo.v_SelSubDoubtID);
                        SECTION.setType(double.class);
                        Request.addProperty(SECTION);

                        // For doubts the two max-ID counters are reset to 0 before MAXIDM and
                        // MAXIDA are added below. A doubt request with a selected section
                        // therefore sends 0 for both, and the reset stays in Y_SystemInfo for
                        // later calls.
                        Y_SystemInfo.v_MAXEXIDM = 0;
                        Y_SystemInfo.v_MAXEXIDA = 0;
                    }
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                    if (!Y_SystemInfo.v_SelSubVideoID.equalsIgnoreCase("") && !Y_SystemInfo.v_SelSubVideoID.isEmpty() && Y_SystemInfo.v_SelSubVideoID != null) {
                        PropertyInfo SECTION = new PropertyInfo();
                        SECTION.setName("SECTION");
                        SECTION.setValue(Y_SystemInfo.v_SelSubVideoID);
                        SECTION.setType(double.class);
                        Request.addProperty(SECTION);
                    }
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                    if (!Y_SystemInfo.v_SelSubENoteID.equalsIgnoreCase("") && !Y_SystemInfo.v_SelSubENoteID.isEmpty() && Y_SystemInfo.v_SelSubENoteID != null) {
                        PropertyInfo SECTION = new PropertyInfo();
                        SECTION.setName("SECTION");
                        SECTION.setValue(Y_SystemInfo.v_SelSubENoteID);
                        SECTION.setType(double.class);
                        Request.addProperty(SECTION);
                    }
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                    if (!Y_SystemInfo.v_SelSubEDocID.equalsIgnoreCase("") && !Y_SystemInfo.v_SelSubEDocID.isEmpty() && Y_SystemInfo.v_SelSubEDocID != null) {
                        PropertyInfo SECTION = new PropertyInfo();
                        SECTION.setName("SECTION");
                        SECTION.setValue(Y_SystemInfo.v_SelSubEDocID);
                        SECTION.setType(double.class);
                        Request.addProperty(SECTION);
                    }
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                    if (!Y_SystemInfo.v_SelSubLinkID.equalsIgnoreCase("") && !Y_SystemInfo.v_SelSubLinkID.isEmpty() && Y_SystemInfo.v_SelSubLinkID != null) {
                        PropertyInfo SECTION = new PropertyInfo();
                        SECTION.setName("SECTION");
                        SECTION.setValue(Y_SystemInfo.v_SelSubLinkID);
                        SECTION.setType(double.class);
                        Request.addProperty(SECTION);
                    }
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS")) {
                    if (!Y_SystemInfo.v_SelSubAssignmentID.equalsIgnoreCase("") && !Y_SystemInfo.v_SelSubAssignmentID.isEmpty() && Y_SystemInfo.v_SelSubAssignmentID != null) {
                        PropertyInfo SECTION = new PropertyInfo();
                        SECTION.setName("SECTION");
                        SECTION.setValue(Y_SystemInfo.v_SelSubAssignmentID);
                        SECTION.setType(double.class);
                        Request.addProperty(SECTION);
                    }
                } else {
                    if (!Y_SystemInfo.v_SelSubCourseID.equalsIgnoreCase("") && !Y_SystemInfo.v_SelSubCourseID.isEmpty() && Y_SystemInfo.v_SelSubCourseID != null) {
                        PropertyInfo SECTION = new PropertyInfo();
                        SECTION.setName("SECTION");
                        SECTION.setValue(Y_SystemInfo.v_SelSubCourseID);
                        SECTION.setType(double.class);
                        Request.addProperty(SECTION);
                    }
                }

                // GACTION=ALLOCATE is added only when API equals the _2066 method name. With API
                // holding the _20719 name set at construction, this property is not sent.
                if (API.equalsIgnoreCase("GetServerAllocatedCourse_2066")) {
                    PropertyInfo GACTION = new PropertyInfo();
                    GACTION.setName("GACTION");
                    GACTION.setValue("ALLOCATE");
                    GACTION.setType(double.class);
                    Request.addProperty(GACTION);
                }

                // MAXIDM and MAXIDA are added after the SECTION block, so the doubt reset above is
                // reflected in the values sent.
                PropertyInfo MAXIDM = new PropertyInfo();
                MAXIDM.setName("MAXIDM");
                MAXIDM.setValue(Y_SystemInfo.v_MAXEXIDM);
                MAXIDM.setType(double.class);
                Request.addProperty(MAXIDM);

                PropertyInfo MAXIDA = new PropertyInfo();
                MAXIDA.setName("MAXIDA");
                MAXIDA.setValue(Y_SystemInfo.v_MAXEXIDA);
                MAXIDA.setType(double.class);
                Request.addProperty(MAXIDA);

                String GSETTING;

                // GSETTING bundles seven optional settings into one JSON string. Each value is
                // copied when non-empty and otherwise stored as "", so every key is always
                // present; with nothing set, each of SERVERIP, FLD, GBRID, GMODID, GREFID, GC1N
                // and GC3N maps to "". Some fields are sent under other keys: v_BRID as GBRID,
                // v_mod_id as GMODID, v_REFID as GREFID, v_C1N as GC1N and v_C3N as GC3N.
                JSONObject settingJson = new JSONObject();
                try {

                    if (Y_SystemInfo.v_SERVERIP != null && !Y_SystemInfo.v_SERVERIP.isEmpty() && !Y_SystemInfo.v_SERVERIP.equalsIgnoreCase("")) {
                        settingJson.put("SERVERIP", Y_SystemInfo.v_SERVERIP);
                    } else {
                        settingJson.put("SERVERIP", "");
                    }

                    if (Y_SystemInfo.v_FLD != null && !Y_SystemInfo.v_FLD.isEmpty() && !Y_SystemInfo.v_FLD.equalsIgnoreCase("")) {
                        settingJson.put("FLD", Y_SystemInfo.v_FLD);
                    } else {
                        settingJson.put("FLD", "");
                    }

                    if (Y_SystemInfo.v_BRID != null && !Y_SystemInfo.v_BRID.isEmpty() && !Y_SystemInfo.v_BRID.equalsIgnoreCase("")) {
                        settingJson.put("GBRID", Y_SystemInfo.v_BRID);
                    } else {
                        settingJson.put("GBRID", "");
                    }

                    if (Y_SystemInfo.v_mod_id != null && !Y_SystemInfo.v_mod_id.isEmpty() && !Y_SystemInfo.v_mod_id.equalsIgnoreCase("")) {
                        settingJson.put("GMODID", Y_SystemInfo.v_mod_id);
                    } else {
                        settingJson.put("GMODID", "");
                    }

                    if (Y_SystemInfo.v_REFID != null && !Y_SystemInfo.v_REFID.isEmpty() && !Y_SystemInfo.v_REFID.equalsIgnoreCase("")) {
                        settingJson.put("GREFID", Y_SystemInfo.v_REFID);
                    } else {
                        settingJson.put("GREFID", "");
                    }

                    if (Y_SystemInfo.v_C1N != null && !Y_SystemInfo.v_C1N.isEmpty() && !Y_SystemInfo.v_C1N.equalsIgnoreCase("")) {
                        settingJson.put("GC1N", Y_SystemInfo.v_C1N);
                    } else {
                        settingJson.put("GC1N", "");
                    }

                    if (Y_SystemInfo.v_C3N != null && !Y_SystemInfo.v_C3N.isEmpty() && !Y_SystemInfo.v_C3N.equalsIgnoreCase("")) {
                        settingJson.put("GC3N", Y_SystemInfo.v_C3N);
                    } else {
                        settingJson.put("GC3N", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // toString of a JSONObject yields at least "{}", so GSETTING is added whenever
                // this line is reached.
                GSETTING = settingJson.toString();
                if (GSETTING != null && !GSETTING.isEmpty() && !GSETTING.equalsIgnoreCase("")) {
                    PropertyInfo GSETTING1 = new PropertyInfo();
                    GSETTING1.setName("GSETTING");
                    GSETTING1.setValue(GSETTING);
                    GSETTING1.setType(double.class);
                    Request.addProperty(GSETTING1);
                }

                // SOAP 1.1 envelope. Setting dotNet makes ksoap2 write the request in the form
                // .NET web services expect.
                final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(Request);

                final HttpTransportSE aht = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                // Blocking HTTP POST to the URL from api_file, with the SOAP action looked up by
                // API. Because it blocks, it has to sit in doInBackground on the worker thread.
                aht.call(Y_SystemInfo.api_file.getSOAP_ACTION(API), soapEnvelope);

                // The reply must be a single primitive holding the JSON text; any other response
                // type fails the cast and lands in the catch. The text is kept in the shared
                // v_responseAllData because onPostExecute parses that field, and each test row
                // stores it.
                final SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();
                Y_SystemInfo.v_responseAllData = response.toString();
                Log.d("Result", Y_SystemInfo.v_responseAllData);

                return Y_SystemInfo.v_responseAllData;

            } catch (Exception caught) {
                // On failure the refresh indicator is stopped, the stack trace printed, and
                // "false" returned, so onPostExecute shows the no-fresh toast instead of parsing.
                Y_SystemInfo.stopRefreshingOnUiThread();
                caught.printStackTrace();
            }
            return "false";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Y_SystemInfo.progressDialog.dismiss();

                // The swipe refresh indicator is turned off only if it is running.
                if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) {
                    Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                }

                // Only the failure marker from doInBackground reaches this branch. Besides showing
                // the toast, it skips the preference flag and the screen refresh.
                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                } else {
                    // An empty reply skips parsing and table work. Unlike the failure branch, it
                    // still sets callallapi and refreshes the screen from whatever rows are
                    // already stored.
                    if (!Y_SystemInfo.v_responseAllData.equalsIgnoreCase("")) {
                        // Expected shape: an object whose key equals API, holding an array.
                        // Element 0 carries the status fields ERRNUM, SERVERDATE and MSG as well
                        // as its own row data. Every element, including element 0, becomes a row.
                        JSONObject mainObject3 = new JSONObject(Y_SystemInfo.v_responseAllData.toString());
                        JSONArray jsonArray = mainObject3.getJSONArray(API);
                        JSONObject object2 = jsonArray.getJSONObject(0);

                        // ERRNUM is copied only when non-empty, so an empty value keeps the
                        // previous v_ERRNUM. Anything other than NOERROR (case-insensitive) is
                        // passed to CallLogOut, and processing then continues with the rest of
                        // this method.
                        if (object2.has("ERRNUM")) {
                            if (!object2.getString("ERRNUM").equalsIgnoreCase("") && !object2.getString("ERRNUM").isEmpty() && object2.getString("ERRNUM") != null) {
                                Y_SystemInfo.v_ERRNUM = object2.getString("ERRNUM");
                            }
                            if (!Y_SystemInfo.v_ERRNUM.equalsIgnoreCase("NOERROR")) {
                                (new Y_SystemInfo()).CallLogOut(Y_SystemInfo.v_ERRNUM);
                            }
                        }

                        // VALIDATETIME is given the server date. Any result not containing "false"
                        // is shown as the device time in the message. The method then returns
                        // before creating or filling the table, before setting the callallapi flag
                        // and before any refresh.
                        if (object2.has("SERVERDATE")) {
                            Y_SystemInfo.v_ApiSERVERDATE = object2.getString("SERVERDATE");
                            String resultDT = (new Y_SystemInfo()).VALIDATETIME(object2.getString("SERVERDATE"));
                            if (!resultDT.contains("false")) {
                                (new U1_Course()).ShowInvalidTimeMsg("Device Time is far from Server Time.\nDevice Time " + resultDT + "\nServer Time " + Y_SystemInfo.v_ApiSERVERDATE + ".\nCorrect your device time.");
                                return;
                            }
                        }

                        // Creates the section's cache table if missing, and the column counts
                        // differ by section. testlist has 29 (adding response_data, escore,
                        // urlescore and singlepdf) and assignmentlist 26 (adding urlassignment).
                        // doubtlist has 22 with no max-ID columns, and the rest have 25. Each
                        // INSERT below must match its table's count, and IF NOT EXISTS leaves an
                        // existing table's columns unchanged.
                        if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("TEST")) {
                            Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS testlist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR, response_data VARCHAR, maxsupid INTEGER, maxidm INTEGER, maxida INTEGER, escore VARCHAR, urlescore VARCHAR, singlepdf VARCHAR);");
                        } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("DOUBT")) {
                            Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS doubtlist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR);");
                            // Doubts are the only section whose table is emptied before refill.
                            // The delete runs before MSG is checked, so a reply whose MSG is not
                            // true leaves doubtlist empty. Other sections keep their rows, and
                            // each incoming row is passed to CheckExistingRecord instead.
                            Y_SystemInfo.sqLiteDatabase.execSQL("delete from doubtlist");
                        } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                            Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS videolist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR, maxsupid INTEGER, maxidm INTEGER, maxida INTEGER);");
                        } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                            Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS enotelist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR, maxsupid INTEGER, maxidm INTEGER, maxida INTEGER);");
                        } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                            Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS edoclist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR, maxsupid INTEGER, maxidm INTEGER, maxida INTEGER);");
                        } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                            Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS linklist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR, maxsupid INTEGER, maxidm INTEGER, maxida INTEGER);");
                        } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS")) {
                            Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS assignmentlist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR, urlassignment VARCHAR, maxsupid INTEGER, maxidm INTEGER, maxida INTEGER);");
                        } else {
                            Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS courselist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR, maxsupid INTEGER, maxidm INTEGER, maxida INTEGER);");
                        }

                        // Rows are written only when element 0's MSG is "true". getString throws
                        // if MSG is missing; the outer catch then skips the flag and the refresh.
                        if (object2.getString("MSG").equalsIgnoreCase("true")) {
                            int rowCount = jsonArray.length();
                            String insertQuery;

                            // Placeholder counts match the layouts above: 29 for test, 22 for
                            // doubt, 26 for assignments and 25 for every other table.
                            if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("TEST")) {
                                insertQuery = "INSERT INTO testlist VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                            } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("DOUBT")) {
                                insertQuery = "INSERT INTO doubtlist VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                            } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                                insertQuery = "INSERT INTO videolist VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                            } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                                insertQuery = "INSERT INTO enotelist VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                            } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                                insertQuery = "INSERT INTO edoclist VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                            } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                                insertQuery = "INSERT INTO linklist VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                            } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS")) {
                                insertQuery = "INSERT INTO assignmentlist VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                            } else {
                                insertQuery = "INSERT INTO courselist VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                            }

                            // One compiled statement is reused for every row, and all inserts run
                            // in one transaction. Either every row of this reply is committed, or,
                            // if any getString throws mid-loop, endTransaction in the finally
                            // rolls all of them back. The exception then propagates to the outer
                            // catch.
                            SQLiteStatement insertCardStmt = Y_SystemInfo.sqLiteDatabase.compileStatement(insertQuery);
                            Y_SystemInfo.sqLiteDatabase.beginTransaction();
                            try {
                            for (int i = 0; i < rowCount; i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // For every section except DOUBT, CheckExistingRecord receives the
                                // section name and the row's EXID before the row is inserted, with
                                // an empty third argument.
                                if (!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("DOUBT")) {
                                    (new Y_SystemInfo()).CheckExistingRecord(Y_SystemInfo.v_HOMESECTION, object.getString("EXID"), "");
                                }
                                // clearBindings resets every placeholder, so a position a branch
                                // leaves unbound becomes NULL rather than keeping the previous
                                // row's value.
                                insertCardStmt.clearBindings();
                                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("TEST")) {
                                    // A SECTIONID listing several sections, for example "3,7", is
                                    // stored as "0"; a single value such as "3" is kept as it is.
                                    String sectionID = object.getString("SECTIONID");
                                    if (object.getString("SECTIONID").contains(",")) {
                                        sectionID = "0";
                                    }
                                    insertCardStmt.bindString(1, object.getString("EXID"));
                                    insertCardStmt.bindString(2, object.getString("EXNM"));
                                    insertCardStmt.bindString(3, object.getString("EXSTDT"));
                                    insertCardStmt.bindString(4, object.getString("EXENDT"));
                                    insertCardStmt.bindString(5, object.getString("PGTYPE"));
                                    insertCardStmt.bindString(6, object.getString("CATEGORY"));
                                    insertCardStmt.bindString(7, object.getString("SDT"));
                                    insertCardStmt.bindString(8, object.getString("EDT"));
                                    // Column 9 (section) takes the reply's SECTIONS key, and
                                    // columns 20 and 21 take FINBEFORETIME and UPLDBEFORETIME.
                                    // These keys are required, so a row lacking any of them throws
                                    // and rolls back the whole batch.
                                    insertCardStmt.bindString(9, object.getString("SECTIONS"));
                                    insertCardStmt.bindString(10, sectionID);
                                    insertCardStmt.bindString(11, object.getString("ORD"));
                                    insertCardStmt.bindString(12, object.getString("QTIME"));
                                    insertCardStmt.bindString(13, object.getString("EDETAILS"));
                                    insertCardStmt.bindString(14, object.getString("URL"));
                                    insertCardStmt.bindString(15, object.getString("QCNT"));
                                    insertCardStmt.bindString(16, object.getString("STS"));
                                    insertCardStmt.bindString(17, object.getString("EXSETTINGS"));
                                    insertCardStmt.bindString(18, object.getString("FLNM"));
                                    insertCardStmt.bindString(19, object.getString("SETNO"));
                                    insertCardStmt.bindString(20, object.getString("FINBEFORETIME"));
                                    insertCardStmt.bindString(21, object.getString("UPLDBEFORETIME"));
                                    insertCardStmt.bindString(22, object.getString("EXDUR"));
                                    // Each test row stores the entire raw reply in response_data,
                                    // so a reply with n rows is written n times.
                                    insertCardStmt.bindString(23, Y_SystemInfo.v_responseAllData);
                                    // Optional keys from here on default to "0" when absent; a row
                                    // without MAXIDM, for example, gets maxidm "0". Values are
                                    // bound as strings even into INTEGER columns, and SQLite's
                                    // type affinity converts numeric text.
                                    if (object.has("MAXSUPID")) {
                                        insertCardStmt.bindString(24, object.getString("MAXSUPID"));
                                    } else {
                                        insertCardStmt.bindString(24, "0");
                                    }

                                    if (object.has("MAXIDM")) {
                                        insertCardStmt.bindString(25, object.getString("MAXIDM"));
                                    } else {
                                        insertCardStmt.bindString(25, "0");
                                    }

                                    if (object.has("MAXIDA")) {
                                        insertCardStmt.bindString(26, object.getString("MAXIDA"));
                                    } else {
                                        insertCardStmt.bindString(26, "0");
                                    }
                                    // The reply key is ESCORETST while the column is escore.
                                    if (object.has("ESCORETST")) {
                                        insertCardStmt.bindString(27, object.getString("ESCORETST"));
                                    } else {
                                        insertCardStmt.bindString(27, "0");
                                    }
                                    if (object.has("URLESCORE")) {
                                        insertCardStmt.bindString(28, object.getString("URLESCORE"));
                                    } else {
                                        insertCardStmt.bindString(28, "0");
                                    }
                                    if (object.has("SINGLEPDF")) {
                                        insertCardStmt.bindString(29, object.getString("SINGLEPDF"));
                                    } else {
                                        insertCardStmt.bindString(29, "0");
                                    }
                                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS")) {
                                    insertCardStmt.bindString(1, object.getString("EXID"));
                                    insertCardStmt.bindString(2, object.getString("EXNM"));
                                    insertCardStmt.bindString(3, object.getString("EXSTDT"));
                                    insertCardStmt.bindString(4, object.getString("EXENDT"));
                                    insertCardStmt.bindString(5, object.getString("PGTYPE"));
                                    insertCardStmt.bindString(6, object.getString("CATEGORY"));
                                    insertCardStmt.bindString(7, object.getString("SDT"));
                                    insertCardStmt.bindString(8, object.getString("EDT"));
                                    insertCardStmt.bindString(9, object.getString("SECTIONS"));
                                    insertCardStmt.bindString(10, object.getString("SECTIONID"));
                                    insertCardStmt.bindString(11, object.getString("ORD"));
                                    insertCardStmt.bindString(12, object.getString("QTIME"));
                                    insertCardStmt.bindString(13, object.getString("EDETAILS"));
                                    insertCardStmt.bindString(14, object.getString("URL"));
                                    insertCardStmt.bindString(15, object.getString("QCNT"));
                                    insertCardStmt.bindString(16, object.getString("STS"));
                                    insertCardStmt.bindString(17, object.getString("EXSETTINGS"));
                                    insertCardStmt.bindString(18, object.getString("FLNM"));
                                    insertCardStmt.bindString(19, object.getString("SETNO"));
                                    insertCardStmt.bindString(20, object.getString("FINBEFORETIME"));
                                    insertCardStmt.bindString(21, object.getString("UPLDBEFORETIME"));
                                    insertCardStmt.bindString(22, object.getString("EXDUR"));
                                    // URLASSIGNMENT is required for assignment rows. The three
                                    // optional max-ID fields therefore sit at positions 24 to 26.
                                    insertCardStmt.bindString(23, object.getString("URLASSIGNMENT"));

                                    if (object.has("MAXSUPID")) {
                                        insertCardStmt.bindString(24, object.getString("MAXSUPID"));
                                    } else {
                                        insertCardStmt.bindString(24, "0");
                                    }

                                    if (object.has("MAXIDM")) {
                                        insertCardStmt.bindString(25, object.getString("MAXIDM"));
                                    } else {
                                        insertCardStmt.bindString(25, "0");
                                    }

                                    if (object.has("MAXIDA")) {
                                        insertCardStmt.bindString(26, object.getString("MAXIDA"));
                                    } else {
                                        insertCardStmt.bindString(26, "0");
                                    }
                                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("DOUBT")) {
                                    // Doubt rows bind only the 22 base columns, so any MAXSUPID,
                                    // MAXIDM or MAXIDA in the reply is not stored.
                                    insertCardStmt.bindString(1, object.getString("EXID"));
                                    insertCardStmt.bindString(2, object.getString("EXNM"));
                                    insertCardStmt.bindString(3, object.getString("EXSTDT"));
                                    insertCardStmt.bindString(4, object.getString("EXENDT"));
                                    insertCardStmt.bindString(5, object.getString("PGTYPE"));
                                    insertCardStmt.bindString(6, object.getString("CATEGORY"));
                                    insertCardStmt.bindString(7, object.getString("SDT"));
                                    insertCardStmt.bindString(8, object.getString("EDT"));
                                    insertCardStmt.bindString(9, object.getString("SECTIONS"));
                                    insertCardStmt.bindString(10, object.getString("SECTIONID"));
                                    insertCardStmt.bindString(11, object.getString("ORD"));
                                    insertCardStmt.bindString(12, object.getString("QTIME"));
                                    insertCardStmt.bindString(13, object.getString("EDETAILS"));
                                    insertCardStmt.bindString(14, object.getString("URL"));
                                    insertCardStmt.bindString(15, object.getString("QCNT"));
                                    insertCardStmt.bindString(16, object.getString("STS"));
                                    insertCardStmt.bindString(17, object.getString("EXSETTINGS"));
                                    insertCardStmt.bindString(18, object.getString("FLNM"));
                                    insertCardStmt.bindString(19, object.getString("SETNO"));
                                    insertCardStmt.bindString(20, object.getString("FINBEFORETIME"));
                                    insertCardStmt.bindString(21, object.getString("UPLDBEFORETIME"));
                                    insertCardStmt.bindString(22, object.getString("EXDUR"));
                                } else {
                                    // Video, e-note, e-doc, link, course and any other section
                                    // share this 25-column layout. The optional max IDs go to
                                    // positions 23 to 25 and default to "0".
                                    insertCardStmt.bindString(1, object.getString("EXID"));
                                    insertCardStmt.bindString(2, object.getString("EXNM"));
                                    insertCardStmt.bindString(3, object.getString("EXSTDT"));
                                    insertCardStmt.bindString(4, object.getString("EXENDT"));
                                    insertCardStmt.bindString(5, object.getString("PGTYPE"));
                                    insertCardStmt.bindString(6, object.getString("CATEGORY"));
                                    insertCardStmt.bindString(7, object.getString("SDT"));
                                    insertCardStmt.bindString(8, object.getString("EDT"));
                                    insertCardStmt.bindString(9, object.getString("SECTIONS"));
                                    insertCardStmt.bindString(10, object.getString("SECTIONID"));
                                    insertCardStmt.bindString(11, object.getString("ORD"));
                                    insertCardStmt.bindString(12, object.getString("QTIME"));
                                    insertCardStmt.bindString(13, object.getString("EDETAILS"));
                                    insertCardStmt.bindString(14, object.getString("URL"));
                                    insertCardStmt.bindString(15, object.getString("QCNT"));
                                    insertCardStmt.bindString(16, object.getString("STS"));
                                    insertCardStmt.bindString(17, object.getString("EXSETTINGS"));
                                    insertCardStmt.bindString(18, object.getString("FLNM"));
                                    insertCardStmt.bindString(19, object.getString("SETNO"));
                                    insertCardStmt.bindString(20, object.getString("FINBEFORETIME"));
                                    insertCardStmt.bindString(21, object.getString("UPLDBEFORETIME"));
                                    insertCardStmt.bindString(22, object.getString("EXDUR"));
                                    if (object.has("MAXSUPID")) {
                                        insertCardStmt.bindString(23, object.getString("MAXSUPID"));
                                    } else {
                                        insertCardStmt.bindString(23, "0");
                                    }
                                    if (object.has("MAXIDM")) {
                                        insertCardStmt.bindString(24, object.getString("MAXIDM"));
                                    } else {
                                        insertCardStmt.bindString(24, "0");
                                    }
                                    if (object.has("MAXIDA")) {
                                        insertCardStmt.bindString(25, object.getString("MAXIDA"));
                                    } else {
                                        insertCardStmt.bindString(25, "0");
                                    }
                                }
                                insertCardStmt.execute();
                            }
                            // Marks the batch for commit. If this line is not reached,
                            // endTransaction rolls everything back.
                            Y_SystemInfo.sqLiteDatabase.setTransactionSuccessful();
                            } finally {
                            Y_SystemInfo.sqLiteDatabase.endTransaction();
                            }
                        }
                    }

                    // The callallapi flag is set to "1" whenever the reply was not the failure
                    // marker, the server-time check did not return early and nothing above threw.
                    // That includes replies whose MSG was not true and empty replies. commit
                    // writes synchronously on the main thread.
                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                    editor.putString("callallapi", "1");
                    editor.commit();

                    // Refreshes the current section's screen after the table is written. TEST
                    // calls only BTNCLICK with v_ActiveTestBtn, and DOUBT calls only
                    // getLocalCourse. Every other section calls fillCategoryDDL first and then
                    // BTNCLICK with its own active-button field.
                    if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("TEST")) {
                        (new S1_Test()).BTNCLICK(Y_SystemInfo.v_ActiveTestBtn);
                    } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("DOUBT")) {
                        (new N1_Doubt()).getLocalCourse();
                    } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                        C1_Video video = new C1_Video();
                        video.fillCategoryDDL();
                        video.BTNCLICK(Y_SystemInfo.v_ActiveVideoBtn);
                    } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                        G1_ENote eNote = new G1_ENote();
                        eNote.fillCategoryDDL();
                        eNote.BTNCLICK(Y_SystemInfo.v_ActiveENoteBtn);
                    } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                        H1_EDoc eDoc = new H1_EDoc();
                        eDoc.fillCategoryDDL();
                        eDoc.BTNCLICK(Y_SystemInfo.v_ActiveEDocBtn);
                    } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                        R1_Link link = new R1_Link();
                        link.fillCategoryDDL();
                        link.BTNCLICK(Y_SystemInfo.v_ActiveLinkBtn);
                    } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS")) {
                        M1_Assignment assignment = new M1_Assignment();
                        assignment.fillCategoryDDL();
                        assignment.BTNCLICK(Y_SystemInfo.v_ActiveAssignmentBtn);
                    } else {
                        U1_Course u1_course = new U1_Course();
                        u1_course.fillCategoryDDL();
                        u1_course.BTNCLICK(Y_SystemInfo.v_ActiveCourseBtn);
                    }
                }
            } catch (Exception e) {
                // Covers JSON parsing errors, missing required keys and database errors. The trace
                // is printed and the remaining steps are skipped; the progress dialog was already
                // dismissed at the top.
                e.printStackTrace();
            }
        }
    }
}
