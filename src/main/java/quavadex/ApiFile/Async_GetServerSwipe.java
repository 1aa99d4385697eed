/*
 * Constructing an Async_GetServerSwipe object starts a background SOAP call and a 20-second
 * timeout check. The call sends the user's identifiers, the current home section, the selected
 * sub-item id for that section when one is set, two max-id values and a JSON settings string. All
 * inputs and outputs go through static fields of Y_SystemInfo; the reply is kept in
 * v_responseSwipeQuery. On the UI thread the reply is checked for an error code and for server
 * time. The call then either stops, or sets the "callallapi" preference and hands off to the
 * screen class that matches v_HOMESECTION.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.C1_Video;
import quavadex.ProgramFiles.D1_LiveSession;
import quavadex.ProgramFiles.G1_ENote;
import quavadex.ProgramFiles.H1_EDoc;
import quavadex.ProgramFiles.M1_Assignment;
import quavadex.ProgramFiles.N1_Doubt;
import quavadex.ProgramFiles.P1_Package;
import quavadex.ProgramFiles.R1_Link;
import quavadex.ProgramFiles.S1_Test;
import quavadex.ProgramFiles.U1_Course;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.content.SharedPreferences;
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

public class Async_GetServerSwipe
{
    /**
     * The same name selects the SOAP method and action, and is also the key of the JSON array read
     * in onPostExecute, so changing it changes both the request and the expected response shape.
     * With the value assigned here, the GACTION check in doInBackground does not match, so that
     * property is not sent.
     */
    String API = "GetSwipAllocatedQuery_20719";   //Default API name
    /**
     * The task is started and the timeout is armed in the constructor, so creating the object is
     * the whole API. The no-argument Handler binds to the calling thread's Looper, so this must be
     * constructed on a thread that has one, normally the UI thread that AsyncTask.execute also
     * expects.
     */
    public Async_GetServerSwipe()
    {
        AsyncCallWS task = new AsyncCallWS();
        task.execute();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The check runs 20000 ms later. If the task is still PENDING or RUNNING, it is
                // cancelled with interruption, and AsyncTask then calls onCancelled instead of
                // onPostExecute. If onPostExecute has already run, the status is FINISHED and
                // nothing happens.
                if (!task.getStatus().toString().equalsIgnoreCase("FINISHED"))
                {
                    // The dialog is dismissed here because a cancelled task never reaches
                    // onPostExecute, which is the only other place that dismisses it.
                    Y_SystemInfo.progressDialog.dismiss();
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }

        }, 20000); // a timeoutcounter for 20 sec
    }

    private class AsyncCallWS extends AsyncTask<String, Void, String>
    {
        String result = "true";
        @Override
        protected void onPreExecute()
        {
            // onPreExecute runs on the UI thread before doInBackground, and the dialog stays up
            // until onPostExecute or the timeout dismisses it.
            Y_SystemInfo.progressDialog.show();   //starting the progress bar
        }
        @Override
        protected String doInBackground(String... params)
        {
            try {
                // ksoap2 serializes properties in the order they are added: CID through
                // HOMESECTION, then the optional SECTION and GACTION, then MAXIDM, MAXIDA and
                // finally GSETTING.
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME(API));

                PropertyInfo PI1 = new PropertyInfo();
                PI1.setName("CID");
                PI1.setValue(Y_SystemInfo.v_cid);
                PI1.setType(double.class);
                request.addProperty(PI1);

                PropertyInfo P2 = new PropertyInfo();
                P2.setName("MID");
                P2.setValue(Y_SystemInfo.v_mid);
                P2.setType(double.class);
                request.addProperty(P2);

                PropertyInfo P3 = new PropertyInfo();
                P3.setName("PIN");
                P3.setValue(Y_SystemInfo.v_pin);
                P3.setType(double.class);
                request.addProperty(P3);

                PropertyInfo P4 = new PropertyInfo();
                P4.setName("PSW");
                P4.setValue(Y_SystemInfo.v_pass);
                P4.setType(double.class);
                request.addProperty(P4);

                PropertyInfo P5 = new PropertyInfo();
                P5.setName("DEVID");
                P5.setValue(Y_SystemInfo.v_devID);
                P5.setType(double.class);
                request.addProperty(P5);

                PropertyInfo P6 = new PropertyInfo();
                P6.setName("VERSION");
                P6.setValue(Y_SystemInfo.v_appVersion);
                P6.setType(double.class);
                request.addProperty(P6);

                PropertyInfo P7 = new PropertyInfo();
                P7.setName("DTMODE");
                P7.setValue(Y_SystemInfo.v_selDate);
                P7.setType(double.class);
                request.addProperty(P7);

                PropertyInfo P8 = new PropertyInfo();
                P8.setName("MAXEXID");
                P8.setValue(Y_SystemInfo.v_MAXEXID);
                P8.setType(double.class);
                request.addProperty(P8);

                PropertyInfo P9 = new PropertyInfo();
                P9.setName("HOMESECTION");
                P9.setValue(Y_SystemInfo.v_HOMESECTION);
                P9.setType(double.class);
                request.addProperty(P9);

                // The home section, compared case-insensitively, picks which selected-sub-item
                // field is sent as SECTION; for example "video" sends v_SelSubVideoID. Any value
                // that matches none of the listed sections falls to the course id. SECTION is left
                // out entirely when the chosen id is empty.
                if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("TEST")) {
                    if ((!Y_SystemInfo.v_SelSubTestID.equalsIgnoreCase("")) && (!Y_SystemInfo.v_SelSubTestID.isEmpty()) && (Y_SystemInfo.v_SelSubTestID != null)) {
                        PropertyInfo PI10 = new PropertyInfo();
                        PI10.setName("SECTION");
                        PI10.setValue(Y_SystemInfo.v_SelSubTestID);
                        PI10.setType(double.class);
                        request.addProperty(PI10);
                    }
                }
                else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("DOUBT")) {
                    if ((!Y_SystemInfo.v_SelSubDoubtID.equalsIgnoreCase("")) && (!Y_SystemInfo.v_SelSubDoubtID.isEmpty()) && (Y_SystemInfo.v_SelSubDoubtID != null)) {
                        PropertyInfo PI10 = new PropertyInfo();
                        PI10.setName("SECTION");
                        PI10.setValue(Y_SystemInfo.v_SelSubDoubtID);
                        PI10.setType(double.class);
                        request.addProperty(PI10);
                    }
                }
                else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LIVESESSION")) {
                    if ((!Y_SystemInfo.v_SelSubLiveID.equalsIgnoreCase("")) && (!Y_SystemInfo.v_SelSubLiveID.isEmpty()) && (Y_SystemInfo.v_SelSubLiveID != null)) {
                        PropertyInfo PI10 = new PropertyInfo();
                        PI10.setName("SECTION");
                        PI10.setValue(Y_SystemInfo.v_SelSubLiveID);
                        PI10.setType(double.class);
                        request.addProperty(PI10);
                    }
                }
                else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                    if ((!Y_SystemInfo.v_SelSubVideoID.equalsIgnoreCase("")) && (!Y_SystemInfo.v_SelSubVideoID.isEmpty()) && (Y_SystemInfo.v_SelSubVideoID != null)) {
                        PropertyInfo PI10 = new PropertyInfo();
                        PI10.setName("SECTION");
                        PI10.setValue(Y_SystemInfo.v_SelSubVideoID);
                        PI10.setType(double.class);
                        request.addProperty(PI10);
                    }
                }
                else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                    if ((!Y_SystemInfo.v_SelSubENoteID.equalsIgnoreCase("")) && (!Y_SystemInfo.v_SelSubENoteID.isEmpty()) && (Y_SystemInfo.v_SelSubENoteID != null)) {
                        PropertyInfo PI10 = new PropertyInfo();
                        PI10.setName("SECTION");
                        PI10.setValue(Y_SystemInfo.v_SelSubENoteID);
                        PI10.setType(double.class);
                        request.addProperty(PI10);
                    }
                }
                else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                    if ((!Y_SystemInfo.v_SelSubEDocID.equalsIgnoreCase("")) && (!Y_SystemInfo.v_SelSubEDocID.isEmpty()) && (Y_SystemInfo.v_SelSubEDocID != null)) {
                        PropertyInfo PI10 = new PropertyInfo();
                        PI10.setName("SECTION");
                        PI10.setValue(Y_SystemInfo.v_SelSubEDocID);
                        PI10.setType(double.class);
                        request.addProperty(PI10);
                    }
                }
                else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                    if ((!Y_SystemInfo.v_SelSubLinkID.equalsIgnoreCase("")) && (!Y_SystemInfo.v_SelSubLinkID.isEmpty()) && (Y_SystemInfo.v_SelSubLinkID != null)) {
                        PropertyInfo PI10 = new PropertyInfo();
                        PI10.setName("SECTION");
                        PI10.setValue(Y_SystemInfo.v_SelSubLinkID);
                        PI10.setType(double.class);
                        request.addProperty(PI10);
                    }
                }
                else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS")) {
                    if ((!Y_SystemInfo.v_SelSubAssignmentID.equalsIgnoreCase("")) && (!Y_SystemInfo.v_SelSubAssignmentID.isEmpty()) && (Y_SystemInfo.v_SelSubAssignmentID != null)) {
                        PropertyInfo PI10 = new PropertyInfo();
                        PI10.setName("SECTION");
                        PI10.setValue(Y_SystemInfo.v_SelSubAssignmentID);
                        PI10.setType(double.class);
                        request.addProperty(PI10);
                    }
                }
                else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("PACKAGE")) {
                    if ((!Y_SystemInfo.v_SelSubPackageID.equalsIgnoreCase("")) && (!Y_SystemInfo.v_SelSubPackageID.isEmpty()) && (Y_SystemInfo.v_SelSubPackageID != null)) {
                        PropertyInfo PI10 = new PropertyInfo();
                        PI10.setName("SECTION");
                        PI10.setValue(Y_SystemInfo.v_SelSubPackageID);
                        PI10.setType(double.class);
                        request.addProperty(PI10);
                    }
                }
                else  {
                    if ((!Y_SystemInfo.v_SelSubCourseID.equalsIgnoreCase("")) && (!Y_SystemInfo.v_SelSubCourseID.isEmpty()) && (Y_SystemInfo.v_SelSubCourseID != null)) {
                        PropertyInfo PI10 = new PropertyInfo();
                        PI10.setName("SECTION");
                        PI10.setValue(Y_SystemInfo.v_SelSubCourseID);
                        PI10.setType(double.class);
                        request.addProperty(PI10);
                    }
                }

                // GACTION=ALLOCATE is only added when API holds that exact other method name; it
                // is placed before MAXIDM so the order stays fixed.
                if(API.equalsIgnoreCase("GetSwipAllocatedQuery_2066")) {
                    PropertyInfo PI11 = new PropertyInfo();
                    PI11.setName("GACTION");
                    PI11.setValue("ALLOCATE");
                    PI11.setType(double.class);
                    request.addProperty(PI11);
                }
                // MAXIDM and MAXIDA are added on every call, whatever the section.
                PropertyInfo PI11 = new PropertyInfo();
                PI11.setName("MAXIDM");
                PI11.setValue(Y_SystemInfo.v_MAXEXIDM);
                PI11.setType(double.class);
                request.addProperty(PI11);

                PropertyInfo PI12 = new PropertyInfo();
                PI12.setName("MAXIDA");
                PI12.setValue(Y_SystemInfo.v_MAXEXIDA);
                PI12.setType(double.class);
                request.addProperty(PI12);

                // Each of the seven settings is stored under its key, with an empty string when
                // the value is null or empty. The keys differ from the field names: v_BRID goes
                // under GBRID and v_mod_id under GMODID. For example, only v_FLD set to "abc"
                // gives all seven keys with "" except FLD:"abc".
                JSONObject jsonObj_GlobaSetting = new JSONObject();
                try {
                    if ((Y_SystemInfo.v_SERVERIP!=null) && (!Y_SystemInfo.v_SERVERIP.isEmpty()) && (!Y_SystemInfo.v_SERVERIP.equalsIgnoreCase("")))
                        jsonObj_GlobaSetting.put("SERVERIP", Y_SystemInfo.v_SERVERIP);
                    else
                        jsonObj_GlobaSetting.put("SERVERIP", "");

                    if ((Y_SystemInfo.v_FLD!=null) && (!Y_SystemInfo.v_FLD.isEmpty()) && (!Y_SystemInfo.v_FLD.equalsIgnoreCase("")))
                        jsonObj_GlobaSetting.put("FLD", Y_SystemInfo.v_FLD);
                    else
                        jsonObj_GlobaSetting.put("FLD", "");

                    if ((Y_SystemInfo.v_BRID!=null) && (!Y_SystemInfo.v_BRID.isEmpty()) && (!Y_SystemInfo.v_BRID.equalsIgnoreCase("")))
                        jsonObj_GlobaSetting.put("GBRID", Y_SystemInfo.v_BRID);
                    else
                        jsonObj_GlobaSetting.put("GBRID", "");

                    if ((Y_SystemInfo.v_mod_id!=null) && (!Y_SystemInfo.v_mod_id.isEmpty()) && (!Y_SystemInfo.v_mod_id.equalsIgnoreCase("")))
                        jsonObj_GlobaSetting.put("GMODID", Y_SystemInfo.v_mod_id);
                    else
                        jsonObj_GlobaSetting.put("GMODID", "");

                    if ((Y_SystemInfo.v_REFID!=null) && (!Y_SystemInfo.v_REFID.isEmpty()) && (!Y_SystemInfo.v_REFID.equalsIgnoreCase("")))
                        jsonObj_GlobaSetting.put("GREFID", Y_SystemInfo.v_REFID);
                    else
                        jsonObj_GlobaSetting.put("GREFID", "");

                    if ((Y_SystemInfo.v_C1N!=null) && (!Y_SystemInfo.v_C1N.isEmpty()) && (!Y_SystemInfo.v_C1N.equalsIgnoreCase("")))
                        jsonObj_GlobaSetting.put("GC1N", Y_SystemInfo.v_C1N);
                    else
                        jsonObj_GlobaSetting.put("GC1N", "");

                    if ((Y_SystemInfo.v_C3N!=null) && (!Y_SystemInfo.v_C3N.isEmpty()) && (!Y_SystemInfo.v_C3N.equalsIgnoreCase("")))
                        jsonObj_GlobaSetting.put("GC3N", Y_SystemInfo.v_C3N);
                    else
                        jsonObj_GlobaSetting.put("GC3N", "");
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

                String string_GlobaSetting = jsonObj_GlobaSetting.toString();
                // For an object built as above, the string is at least "{}", so GSETTING is sent
                // in the normal path.
                if ((string_GlobaSetting!=null) && (!string_GlobaSetting.isEmpty()) && (!string_GlobaSetting.equalsIgnoreCase(""))) {
                    PropertyInfo PI13 = new PropertyInfo();
                    PI13.setName("GSETTING");
                    PI13.setValue(string_GlobaSetting);
                    PI13.setType(double.class);
                    request.addProperty(PI13);
                }

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet = true makes ksoap2 encode the SOAP 1.1 body the way .NET web services
                // expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                // This is a blocking HTTP call on the background thread; the endpoint URL and the
                // SOAP action both come from api_file.
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION(API), envelope);
                // The cast assumes the service returns a simple string; a complex response throws
                // ClassCastException, which the catch below turns into the "false" result.
                SoapPrimitive SOAPresponse = (SoapPrimitive) envelope.getResponse();
                // The reply is also stored in a static field, and onPostExecute parses that field
                // rather than its result parameter.
                Y_SystemInfo.v_responseSwipeQuery = SOAPresponse.toString();
                // the request holds PIN and password, so only the response is logged
                Log.d("Result", Y_SystemInfo.v_responseSwipeQuery);
                return Y_SystemInfo.v_responseSwipeQuery;
            }
            catch (Exception e) {
                // Any failure stops the pull-to-refresh spinner via the UI thread and falls
                // through to return "false".
                Y_SystemInfo.stopRefreshingOnUiThread();
                e.printStackTrace();
            }
            // "false" is the failure signal that onPostExecute checks for.
            return "false";
        }
        @Override
        protected void onPostExecute(String result)
        {
            try {
                // The dialog and the refresh spinner are cleared first, on every outcome, before
                // any parsing that might throw.
                Y_SystemInfo.progressDialog.dismiss();   //dismiss progressbar when we get result back
                if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing())
                    Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);

                // A failed call only shows the no-fresh-data toast; the preference and screen
                // updates below are skipped.
                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                }
                else {
                    // The expected shape is an object holding an array under the API name, for
                    // example
                    // {"GetSwipAllocatedQuery_20719":[{"ERRNUM":"NOERROR","SERVERDATE":"..."}]}.
                    // Only element 0 is read. An empty reply skips these checks but still reaches
                    // the preference write and dispatch.
                    if((!Y_SystemInfo.v_responseSwipeQuery.equalsIgnoreCase(""))) {
                        JSONObject json = new JSONObject(Y_SystemInfo.v_responseSwipeQuery.toString());
                        JSONArray jsonArray = json.getJSONArray(API);
                        JSONObject childJSONObject = jsonArray.getJSONObject(0);

                        if (childJSONObject.has("ERRNUM")) {
                            // An empty ERRNUM leaves v_ERRNUM unchanged, so the previous stored
                            // code is what gets tested next.
                            if ((!childJSONObject.getString("ERRNUM").equalsIgnoreCase("")) && (!childJSONObject.getString("ERRNUM").isEmpty()) && (childJSONObject.getString("ERRNUM") != null)) {
                                Y_SystemInfo.v_ERRNUM = childJSONObject.getString("ERRNUM");
                            }
                            // Any code other than NOERROR, ignoring case, triggers CallLogOut with
                            // that code, and processing continues afterwards because there is no
                            // return here.
                            if (!Y_SystemInfo.v_ERRNUM.equalsIgnoreCase("NOERROR")) {
                                Y_SystemInfo y_systemInfo = new Y_SystemInfo();
                                y_systemInfo.CallLogOut(Y_SystemInfo.v_ERRNUM);
                            }
                        }

                        if (childJSONObject.has("SERVERDATE")) {
                            Y_SystemInfo.v_ApiSERVERDATE = childJSONObject.getString("SERVERDATE");
                            Y_SystemInfo y_systemInfo = new Y_SystemInfo();
                            // VALIDATETIME returns a string. Anything not containing "false" is
                            // treated as the device time to report, and the return then stops
                            // before the preference write and the screen refresh.
                            String deviceTime = y_systemInfo.VALIDATETIME(childJSONObject.getString("SERVERDATE"));
                            if (!(deviceTime.contains("false"))) {
                                S1_Test Test_obj = new S1_Test();
                                Test_obj.ShowInvalidTimeMsg("Device Time is far from Server Time.\n" + "Device Time " + deviceTime + "\n" + "Server Time " + Y_SystemInfo.v_ApiSERVERDATE + ".\n" + "Correct your device time.");
                                return;
                            }
                        }
                    }

                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                    // commit writes the "callallapi" flag synchronously, so it is on disk before
                    // the screen handlers below run.
                    editor.putString("callallapi", "1");
                    editor.commit();

                    // This dispatch uses the same section names as the request, with the course
                    // screen as the default. TEST and DOUBT only call OnSwipeDataRecieved; every
                    // other branch fills the category DDL first. A fresh instance of the screen
                    // class is created on each call.
                    if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("TEST")) {
                        S1_Test Test_obj = new S1_Test();
                        Test_obj.OnSwipeDataRecieved();
                    }
                    else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                        C1_Video Video_obj = new C1_Video();
                        Video_obj.fillCategoryDDL();
                        Video_obj.OnSwipeDataRecieved();
                    }
                    else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LIVESESSION")) {
                        D1_LiveSession LiveSession_obj = new D1_LiveSession();
                        LiveSession_obj.fillCategoryDDL();
                        LiveSession_obj.OnSwipeDataRecieved();
                    }
                    else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                        G1_ENote Note_obj = new G1_ENote();
                        Note_obj.fillCategoryDDL();
                        Note_obj.OnSwipeDataRecieved();
                    }
                    else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                        H1_EDoc EDoc_obj = new H1_EDoc();
                        EDoc_obj.fillCategoryDDL();
                        EDoc_obj.OnSwipeDataRecieved();
                    }
                    else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                        R1_Link Link_obj = new R1_Link();
                        Link_obj.fillCategoryDDL();
                        Link_obj.OnSwipeDataRecieved();
                    }
                    else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS")) {
                        M1_Assignment Assignement_obj = new M1_Assignment();
                        Assignement_obj.fillCategoryDDL();
                        Assignement_obj.OnSwipeDataRecieved();
                    }
                    else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("PACKAGE")) {
                        P1_Package Pkg_obj = new P1_Package();
                        Pkg_obj.fillCategoryDDL();
                        Pkg_obj.OnSwipeDataRecieved();
                    }
                    else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("DOUBT")) {
                        N1_Doubt doubt_obj = new N1_Doubt();
                        doubt_obj.OnSwipeDataRecieved();
                    }
                    else {
                        U1_Course course_obj = new U1_Course();
                        course_obj.fillCategoryDDL();
                        course_obj.OnSwipeDataRecieved();
                    }
                }
            }
            catch (Exception e) {
                // A missing key or malformed JSON lands here, is printed, and skips the remaining
                // steps, so the screen is not refreshed.
                e.printStackTrace();
            }

        }
    }
}
