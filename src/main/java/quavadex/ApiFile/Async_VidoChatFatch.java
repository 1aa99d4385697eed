/*
 * Fetches the video chat entries for the selected content from a SOAP web service on a background
 * thread, stores them in a local SQLite table and then redraws the active chat screen. All inputs
 * and outputs live in static fields of Y_SystemInfo: doInBackground reads the ids and settings
 * from there and writes the raw reply to v_VdoChatResponses, which onPostExecute reads back after
 * the call. Constructing the outer class starts the task and arms a 20-second watchdog that
 * cancels the task if it has not finished by then.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.C2_PotraitVideoChat;
import quavadex.ProgramFiles.C2_VideoChat;
import quavadex.ProgramFiles.C2_WebYoutubePlayVideoChat;
import quavadex.ProgramFiles.Y_SystemInfo;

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
 * Holds no state of its own; each instance starts one fetch from its constructor and arms the
 * watchdog for it.
 */
public class Async_VidoChatFatch {

    /**
     * new Handler() with no argument binds to the calling thread's Looper, so this constructor
     * must be called from a thread that has one, normally the main thread.
     */
    public Async_VidoChatFatch() {
        AsyncCallWS task = new AsyncCallWS();
        task.execute();
        // Watchdog: 20000 ms after start, a task that is still PENDING or RUNNING is treated as a
        // network failure.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // getStatus().toString() gives the enum constant's name, so this compares against
                // FINISHED by name and leaves a finished task alone.
                if (!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                    Y_SystemInfo.progressDialog.dismiss();
                    // Cancelling with interrupt set means onPostExecute is not called for this
                    // task, so the dialog is dismissed and the no-network message is shown here
                    // instead.
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000);
    }

    /*
       this function is used to fetch video chat details
    */
    private class AsyncCallWS extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 2000);
        }

        // get data during async call in background
        @Override
        protected String doInBackground(String... params) {
            try {
                // The same method name is passed to getMETHOD_NAME for the request and to
                // getSOAP_ACTION for the call, which keeps the two paired.
                String METHOD_NAME = "GetAllVideosChat20719";
                SoapObject Request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME(METHOD_NAME));

                // cid, mid, vid and MAXID are sent on every call, in this order, taken from
                // Y_SystemInfo statics, with MAXID coming from v_MAXCHATID.
                PropertyInfo cid = new PropertyInfo();
                cid.setName("cid");
                cid.setValue(Y_SystemInfo.v_cid);
                cid.setType(double.class);
                Request.addProperty(cid);

                PropertyInfo mid = new PropertyInfo();
                mid.setName("mid");
                mid.setValue(Y_SystemInfo.v_mid);
                mid.setType(double.class);
                Request.addProperty(mid);

                PropertyInfo vid = new PropertyInfo();
                vid.setName("vid");
                vid.setValue(Y_SystemInfo.v_selContentID);
                vid.setType(double.class);
                Request.addProperty(vid);

                // PAGE is added only when v_PAGE is non-empty, the app package name equals one
                // specific value and v_PAGE is C2_PotraitVideoChat. In every other case the
                // request goes out without it, so the empty branch is the common path.
                if (Y_SystemInfo.v_PAGE == null || Y_SystemInfo.v_PAGE.isEmpty() || Y_SystemInfo.v_PAGE.equalsIgnoreCase("") ||
                        !(Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.excellentvisionexam") &&
                                Y_SystemInfo.v_PAGE.equalsIgnoreCase("C2_PotraitVideoChat"))) {

                } else {
                    PropertyInfo page = new PropertyInfo();
                    page.setName("PAGE");
                    page.setValue(Y_SystemInfo.v_PAGE);
                    page.setType(double.class);
                    Request.addProperty(page);
                }

                PropertyInfo maxId = new PropertyInfo();
                maxId.setName("MAXID");
                maxId.setValue(Y_SystemInfo.v_MAXCHATID);
                maxId.setType(double.class);
                Request.addProperty(maxId);

                // Builds the GSETTING payload. Each of the eight keys is written with its
                // Y_SystemInfo value, or with an empty string when that value is null or empty, so
                // the server sees a fixed set of keys. For example, v_FLD null and v_sname "A"
                // give FLD "" and SNM "A".
                JSONObject js = new JSONObject();
                try {
                    if (Y_SystemInfo.v_SERVERIP == null || Y_SystemInfo.v_SERVERIP.isEmpty() || Y_SystemInfo.v_SERVERIP.equalsIgnoreCase("")) {
                        js.put("SERVERIP", "");
                    } else {
                        js.put("SERVERIP", Y_SystemInfo.v_SERVERIP);
                    }

                    if (Y_SystemInfo.v_FLD == null || Y_SystemInfo.v_FLD.isEmpty() || Y_SystemInfo.v_FLD.equalsIgnoreCase("")) {
                        js.put("FLD", "");
                    } else {
                        js.put("FLD", Y_SystemInfo.v_FLD);
                    }

                    if (Y_SystemInfo.v_BRID == null || Y_SystemInfo.v_BRID.isEmpty() || Y_SystemInfo.v_BRID.equalsIgnoreCase("")) {
                        js.put("GBRID", "");
                    } else {
                        js.put("GBRID", Y_SystemInfo.v_BRID);
                    }
                    if (Y_SystemInfo.v_mod_id == null || Y_SystemInfo.v_mod_id.isEmpty() || Y_SystemInfo.v_mod_id.equalsIgnoreCase("")) {
                        js.put("GMODID", "");
                    } else {
                        js.put("GMODID", Y_SystemInfo.v_mod_id);
                    }
                    if (Y_SystemInfo.v_REFID == null || Y_SystemInfo.v_REFID.isEmpty() || Y_SystemInfo.v_REFID.equalsIgnoreCase("")) {
                        js.put("GREFID", "");
                    } else {
                        js.put("GREFID", Y_SystemInfo.v_REFID);
                    }
                    if (Y_SystemInfo.v_C1N == null || Y_SystemInfo.v_C1N.isEmpty() || Y_SystemInfo.v_C1N.equalsIgnoreCase("")) {
                        js.put("GC1N", "");
                    } else {
                        js.put("GC1N", Y_SystemInfo.v_C1N);
                    }
                    if (Y_SystemInfo.v_C3N == null || Y_SystemInfo.v_C3N.isEmpty() || Y_SystemInfo.v_C3N.equalsIgnoreCase("")) {
                        js.put("GC3N", "");
                    } else {
                        js.put("GC3N", Y_SystemInfo.v_C3N);
                    }
                    if (Y_SystemInfo.v_sname == null || Y_SystemInfo.v_sname.isEmpty() || Y_SystemInfo.v_sname.equalsIgnoreCase("")) {
                        js.put("SNM", "");
                    } else {
                        js.put("SNM", Y_SystemInfo.v_sname);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String temp_p_g_setting_data = js.toString();
                // The object always serializes to at least its braces, so GSETTING is added on
                // every call.
                if (temp_p_g_setting_data == null || temp_p_g_setting_data.isEmpty() || temp_p_g_setting_data.equalsIgnoreCase("")) {

                } else {
                    PropertyInfo pi_sel_p_g_setting = new PropertyInfo();
                    pi_sel_p_g_setting.setName("GSETTING");
                    pi_sel_p_g_setting.setValue(temp_p_g_setting_data);
                    pi_sel_p_g_setting.setType(double.class);
                    Request.addProperty(pi_sel_p_g_setting);
                }

                // A SOAP 1.1 envelope with dotNet set, which makes ksoap2 serialize the request in
                // the style a .NET web service expects.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(Request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                // A blocking network call made here on the background thread. Any failure lands in
                // the catch and yields "false". That includes a reply that is not a SoapPrimitive,
                // which fails the cast below.
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION(METHOD_NAME), envelope);
                Y_SystemInfo.v_VdoChatResponses = ((SoapPrimitive) envelope.getResponse()).toString();
                Log.d("Result", Y_SystemInfo.v_VdoChatResponses + " " + Request);

            } catch (Exception e) {
                e.printStackTrace();
                // "false" is the failure sentinel checked in onPostExecute; a server reply whose
                // text is exactly false is handled the same way.
                return "false";
            }
            // On success, the returned value and v_VdoChatResponses hold the same string.
            return Y_SystemInfo.v_VdoChatResponses;
        }

        // after the call, store the response and refresh the chat screen
        @Override
        protected void onPostExecute(final String response) {
            // Runs on the main thread after doInBackground, unless the watchdog cancelled the
            // task.
            try {
                try {
                    // Wrapped on its own so that a failure to dismiss does not stop the spinner
                    // reset and the screen refresh below.
                    Y_SystemInfo.progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Stops the pull-to-refresh spinner whether the call succeeded or failed.
                    if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) {
                        Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                    }
                    if (response.equalsIgnoreCase("false")) {
                        Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                    } else {
                        // Past the false check, v_VdoChatResponses equals response. An empty reply
                        // therefore skips storage but still refreshes the screen below.
                        if (!Y_SystemInfo.v_VdoChatResponses.equalsIgnoreCase("")) {
                            try {
                                JSONObject jsonObject = new JSONObject(Y_SystemInfo.v_VdoChatResponses.toString());
                                JSONArray jsonArray = jsonObject.getJSONArray("VIDEOCHATALLRESPONSE");
                                JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                                // Only the first array element's MSG decides whether the whole
                                // array is stored. For example, three rows whose first MSG is true
                                // give three inserts.
                                if (jsonObject1.getString("MSG").equalsIgnoreCase("true")) {
                                    int count = jsonArray.length();
                                    JSONObject chatRow;
                                    // The parse result is discarded; the check matters only
                                    // through its exception. The empty catch below swallows that
                                    // exception, and the screen refresh still runs afterwards.
                                    if (jsonObject1.has("MAXID")) {
                                        // a non-numeric MAXID aborts storing the response
                                        Integer.parseInt(jsonObject1.getString("MAXID"));
                                    }

                                    // The table is created on first use. ID, CHATRCNT and MAXID
                                    // are INTEGER columns, so SQLite type affinity stores the
                                    // numeric text bound below as integers. The last column keeps
                                    // the whole raw reply.
                                    String CreateTblCHATVIDEO = "CREATE TABLE IF NOT EXISTS VideoChatResponse(ID INTEGER, GVID VARCHAR, FLAG VARCHAR, ASSDATE VARCHAR, TIMESTMP VARCHAR, " +
                                            "FORID VARCHAR, SMID VARCHAR, FNM VARCHAR, SNM VARCHAR, RESPONSE VARCHAR, MSG VARCHAR, LOGERR VARCHAR, RESPACCPT VARCHAR, " +
                                            "TYP VARCHAR, QUIZQNO VARCHAR, CHATRCNT INTEGER, MAXID INTEGER, response_data VARCHAR);";

                                    Y_SystemInfo.sqLiteDatabase.execSQL(CreateTblCHATVIDEO);
                                    // Compiled once and reused for every row; clearBindings before
                                    // each row keeps values from the previous row out.
                                    SQLiteStatement stmtCHATVIDEO = Y_SystemInfo.sqLiteDatabase.compileStatement("INSERT INTO VideoChatResponse VALUES " +
                                            "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
                                    // All rows of one reply go in a single transaction. If any row
                                    // lacks one of the keys read below, getString throws and
                                    // setTransactionSuccessful is skipped. endTransaction then
                                    // rolls back every row of this reply.
                                    Y_SystemInfo.sqLiteDatabase.beginTransaction();
                                    try {
                                        for (int j = 0; j < count; j++) {
                                            chatRow = jsonArray.getJSONObject(j);

                                            // Called for each row before its insert, with the type
                                            // CHAT, the row's GVID and its MAXID.
                                            new Y_SystemInfo().CheckExistingRecord("CHAT", chatRow.getString("GVID"), chatRow.getString("MAXID"));

                                            stmtCHATVIDEO.clearBindings();
                                            stmtCHATVIDEO.bindString(1, chatRow.getString("ID"));
                                            stmtCHATVIDEO.bindString(2, chatRow.getString("GVID"));
                                            stmtCHATVIDEO.bindString(3, chatRow.getString("FLAG"));
                                            stmtCHATVIDEO.bindString(4, chatRow.getString("ASSDATE"));
                                            stmtCHATVIDEO.bindString(5, chatRow.getString("TIMESTMP"));
                                            stmtCHATVIDEO.bindString(6, chatRow.getString("FORID"));
                                            stmtCHATVIDEO.bindString(7, chatRow.getString("SMID"));
                                            stmtCHATVIDEO.bindString(8, chatRow.getString("FNM"));
                                            stmtCHATVIDEO.bindString(9, chatRow.getString("SNM"));
                                            stmtCHATVIDEO.bindString(10, chatRow.getString("RESPONSE"));
                                            stmtCHATVIDEO.bindString(11, chatRow.getString("MSG"));
                                            stmtCHATVIDEO.bindString(12, chatRow.getString("LOGERR"));
                                            stmtCHATVIDEO.bindString(13, chatRow.getString("RESPACCPT"));
                                            stmtCHATVIDEO.bindString(14, chatRow.getString("TYP"));
                                            stmtCHATVIDEO.bindString(15, chatRow.getString("QUIZQNO"));
                                            stmtCHATVIDEO.bindString(16, chatRow.getString("CHATRCNT"));
                                            stmtCHATVIDEO.bindString(17, chatRow.getString("MAXID"));
                                            // Each row also stores the complete JSON reply, not
                                            // just its own fields.
                                            stmtCHATVIDEO.bindString(18, Y_SystemInfo.v_VdoChatResponses);
                                            stmtCHATVIDEO.execute();
                                        }
                                        Y_SystemInfo.sqLiteDatabase.setTransactionSuccessful();
                                    } finally {
                                        Y_SystemInfo.sqLiteDatabase.endTransaction();
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }

                        // An empty v_vdochatFatchCall stores the reply but skips redrawing any
                        // screen.
                        if (Y_SystemInfo.v_vdochatFatchCall.equalsIgnoreCase("")) {

                        } else {
                            // With no player set, C2_VideoChat is drawn. Otherwise both player
                            // branches choose by v_PAGE alone: C2_VIDEOCHAT gives C2_VideoChat,
                            // C2_PotraitVideoChat gives the portrait screen and any other value
                            // gives the web player screen. v_PAGE must be non-null here, or the
                            // exception ends in the catch below without a redraw.
                            if (Y_SystemInfo.G_PLAYER == null || Y_SystemInfo.G_PLAYER.isEmpty() || Y_SystemInfo.G_PLAYER.equalsIgnoreCase("")) {
                                new C2_VideoChat().display_data();
                            } else {
                                if (Y_SystemInfo.G_PLAYER.equalsIgnoreCase("VIMEO")) {
                                    if (Y_SystemInfo.v_PAGE.equalsIgnoreCase("C2_VIDEOCHAT")) {
                                        new C2_VideoChat().display_data();
                                    } else {
                                        if (Y_SystemInfo.v_PAGE.equalsIgnoreCase("C2_PotraitVideoChat")) {
                                            new C2_PotraitVideoChat().display_data();
                                        } else {
                                            // Also the fallback for any unrecognised v_PAGE value.
                                            new C2_WebYoutubePlayVideoChat().display_data();
                                        }
                                    }
                                } else {
                                    if (Y_SystemInfo.v_PAGE.equalsIgnoreCase("C2_VIDEOCHAT")) {
                                        new C2_VideoChat().display_data();
                                    } else {
                                        if (Y_SystemInfo.v_PAGE.equalsIgnoreCase("C2_PotraitVideoChat")) {
                                            new C2_PotraitVideoChat().display_data();
                                        } else {
                                            new C2_WebYoutubePlayVideoChat().display_data();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
