/*
 * Builds the home screen grid of service tiles and refreshes its service list from a SOAP web
 * call. The constructor either builds the grid at once from the service codes already in
 * Y_SystemInfo.v_SHOWSERVICE, or starts AsyncCallWS with a 20-second watchdog that can cancel it.
 * AsyncCallWS sends the user's stored identifiers to CheckHome_20719 and parses the JSON reply
 * into many static Y_SystemInfo fields. On some paths it then calls setHomeView, and on most paths
 * it writes those fields to SharedPreferences. setHomeView turns the comma-separated codes into
 * tiles, adds header and footer ad tiles, and attaches an adapter to Y_SystemInfo.gridView. All
 * shared state lives in static Y_SystemInfo fields, which are dereferenced here without setup, so
 * they must be ready before the constructor runs.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.R;
import quavadex.ProgramFiles.X_Home;
import quavadex.ProgramFiles.Y_SystemInfo;
import quavadex.gridViewHelperClass.Home_Grid;
import quavadex.gridViewHelperClass.Home_Item;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Base64;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Async_Z1_Home
{
    /**
     * Chooses between the cached path and the fetched path. A non-empty v_SHOWSERVICE means the
     * codes are already known, so the grid is built at once with from_api true, which still runs
     * the error-code logout check. Otherwise a fresh fetch starts.
     */
    public Async_Z1_Home()
    {
        if(Y_SystemInfo.v_SHOWSERVICE != null && !Y_SystemInfo.v_SHOWSERVICE.isEmpty() && !Y_SystemInfo.v_SHOWSERVICE.equalsIgnoreCase("")) {
            setHomeView(true);
        }
        else {
            // AsyncTask.execute is called on the main thread. The task shows the progress dialog
            // in onPreExecute and applies the reply in onPostExecute.
            final AsyncCallWS task = new AsyncCallWS();
            task.execute();
            // new Handler() binds to the calling thread's Looper, so the watchdog runs on that
            // same thread 20000 ms (20 s) after the task starts.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // getStatus() returns an AsyncTask.Status enum, and its name is compared here.
                    // PENDING and RUNNING both count as unfinished, so a call still waiting on the
                    // network after 20 s is abandoned.
                    if (!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                        Y_SystemInfo.progressDialog.dismiss();
                        // cancel(true) may interrupt the worker thread. A cancelled AsyncTask
                        // calls onCancelled instead of onPostExecute, so a late reply is neither
                        // parsed nor saved.
                        task.cancel(true);
                        Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                    }
                }
            }, 20000);
        }
    }

    /**
     * Rebuilds Y_SystemInfo.arr_gridArray from v_SHOWSERVICE and sets it as the grid's adapter.
     * from_api true adds a check of v_ERRNUM first; onPostExecute passes false on its error path
     * so that check is skipped. Any exception is printed and the rest of the build is skipped, so
     * a failure after the clear below leaves the tile list empty or partly filled.
     */
    public void setHomeView(boolean from_api)
    {
        int num = 0;

        try {
            if(from_api) {
                // A non-NOERROR code logs the user out unless the only service is Q, either bare
                // or wrapped as HH,Q,HF by the ad codes added below and in onPostExecute. The
                // build carries on after CallLogOut returns.
                if (!Y_SystemInfo.v_ERRNUM.equalsIgnoreCase("NOERROR") && !Y_SystemInfo.v_SHOWSERVICE.equalsIgnoreCase("HH,Q,HF") && !Y_SystemInfo.v_SHOWSERVICE.equalsIgnoreCase("Q")) {
                    new Y_SystemInfo().CallLogOut(Y_SystemInfo.v_ERRNUM);
                }
            }

            // One slot per tile, indexed by num: a slot for each service token and for the header
            // and footer ad codes added below.
            Bitmap bitmap[] = new Bitmap[Y_SystemInfo.v_SHOWSERVICE.split(",").length + 2];
            // Cleared first, so repeated calls replace the tiles rather than append to them.
            Y_SystemInfo.arr_gridArray.clear();
            // Icons and titles are looked up by a fixed index per service code below. Both
            // resource arrays therefore need at least 22 entries (indices 0 to 21), in the same
            // order.
            Y_SystemInfo.arr_navMenuIcons = Y_SystemInfo.context.getResources().obtainTypedArray(R.array.home_drawer_icons);
            Y_SystemInfo.arr_navMenuTitle = Y_SystemInfo.context.getResources().getStringArray(R.array.home_menu_data);

            // These are three parallel lists: tile titles, subtitles and service codes. The
            // removal step at the end of the loop keeps service the same length as str.
            ArrayList<String> str = new ArrayList<>();
            ArrayList<String> subTitle = new ArrayList<>();
            ArrayList<String> service = new ArrayList<>();

            // Runs before the ad checks below, which read v_HOME_HEADER_ADS_BASE64 and
            // v_HOME_FOOTER_ADS_BASE64.
            new X_Home().FillAdsData();

            // A header ad becomes the code HH at the front of both service lists, so "A,U" becomes
            // "HH,A,U". The contains check keeps a later call from adding the prefix twice.
            if(Y_SystemInfo.v_HOME_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HOME_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HOME_HEADER_ADS_BASE64.equalsIgnoreCase("")) {
                if(Y_SystemInfo.v_SHOWSERVICE != null && !Y_SystemInfo.v_SHOWSERVICE.contains("HH,")) {
                    Y_SystemInfo.v_SHOWSERVICE = "HH," + Y_SystemInfo.v_SHOWSERVICE;
                }
                if(Y_SystemInfo.v_ACTSERVICE != null && !Y_SystemInfo.v_ACTSERVICE.contains("HH,")) {
                    Y_SystemInfo.v_ACTSERVICE = "HH," + Y_SystemInfo.v_ACTSERVICE;
                }
            }

            // A footer ad likewise adds HF at the end, so "HH,A,U" becomes "HH,A,U,HF". These four
            // codes fit the bitmap array, which was sized from the two codes before wrapping plus
            // two.
            if(Y_SystemInfo.v_HOME_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_HOME_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HOME_FOOTER_ADS_BASE64.equalsIgnoreCase("")) {
                if(Y_SystemInfo.v_SHOWSERVICE != null && !Y_SystemInfo.v_SHOWSERVICE.contains(",HF")) {
                    Y_SystemInfo.v_SHOWSERVICE = Y_SystemInfo.v_SHOWSERVICE + ",HF";
                }
                if(Y_SystemInfo.v_ACTSERVICE != null && !Y_SystemInfo.v_ACTSERVICE.contains(",HF")) {
                    Y_SystemInfo.v_ACTSERVICE = Y_SystemInfo.v_ACTSERVICE + ",HF";
                }
            }

            // Each branch must add exactly one entry to str and subTitle, so that index i later
            // lines up with bitmap[i] and service.get(i). num counts the matched tokens, and a
            // token that no branch matches is taken off service again.
            for (String servicelist : Y_SystemInfo.v_SHOWSERVICE.split(",")) {
                // Only HH, HF and A compare the trimmed token. Every other branch compares the
                // token as split, so a code with surrounding spaces such as " U" matches no branch
                // and is dropped at the end of the loop.
                service.add(servicelist.trim());
                // Ad tiles are decoded from Base64 text into a bitmap and get an empty title and
                // subtitle. When the header ad field is empty, HH skips this branch and is handled
                // as an unknown code.
                if (servicelist.trim().equalsIgnoreCase("HH") && Y_SystemInfo.v_HOME_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HOME_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HOME_HEADER_ADS_BASE64.equalsIgnoreCase("")) {
                    byte[] decodedString = Base64.decode(Y_SystemInfo.v_HOME_HEADER_ADS_BASE64, Base64.DEFAULT);
                    bitmap[num] = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    str.add("");
                    subTitle.add("");
                } else if (servicelist.trim().equalsIgnoreCase("HF") && Y_SystemInfo.v_HOME_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_HOME_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HOME_FOOTER_ADS_BASE64.equalsIgnoreCase("")) {
                    byte[] decodedString = Base64.decode(Y_SystemInfo.v_HOME_FOOTER_ADS_BASE64, Base64.DEFAULT);
                    bitmap[num] = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    str.add("");
                    subTitle.add("");
                } else if (servicelist.trim().equalsIgnoreCase("A")) {
                    bitmap[num] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(0, -1));
                    str.add(Y_SystemInfo.arr_navMenuTitle[0]);
                    subTitle.add(Y_SystemInfo.v_updtSubTtlNOTIFICATION);
                } else if (servicelist.equalsIgnoreCase("U")) {
                    bitmap[num] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(1, -1));
                    str.add(Y_SystemInfo.arr_navMenuTitle[1]);
                    subTitle.add(Y_SystemInfo.v_updtSubTtlCOURSE);
                } else if (servicelist.equalsIgnoreCase("C")) {
                    bitmap[num] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(2, -1));
                    str.add(Y_SystemInfo.arr_navMenuTitle[2]);
                    subTitle.add(Y_SystemInfo.v_updtSubTtlVIDEO);
                } else if (servicelist.equalsIgnoreCase("G")) {
                    bitmap[num] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(3, -1));
                    str.add(Y_SystemInfo.arr_navMenuTitle[3]);
                    subTitle.add(Y_SystemInfo.v_updtSubTtlENOT);
                } else if (servicelist.equalsIgnoreCase("H")) {
                    bitmap[num] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(4, -1));
                    str.add(Y_SystemInfo.arr_navMenuTitle[4]);
                    subTitle.add(Y_SystemInfo.v_updtSubTtlEDOC);
                } else if (servicelist.equalsIgnoreCase("R")) {
                    bitmap[num] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(5, -1));
                    str.add(Y_SystemInfo.arr_navMenuTitle[5]);
                    subTitle.add(Y_SystemInfo.v_updtSubTtlEDOC);
                } else if (servicelist.equalsIgnoreCase("T")) {
                    bitmap[num] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(6, -1));
                    str.add(Y_SystemInfo.arr_navMenuTitle[6]);
                    subTitle.add(Y_SystemInfo.v_updtSubTtlLIVECLASS);
                } else if (servicelist.equalsIgnoreCase("M")) {
                    bitmap[num] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(7, -1));
                    str.add(Y_SystemInfo.arr_navMenuTitle[7]);
                    subTitle.add(Y_SystemInfo.v_updtSubTtlASSIGNMENTS);
                } else if (servicelist.equalsIgnoreCase("N")) {
                    bitmap[num] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(8, -1));
                    str.add(Y_SystemInfo.arr_navMenuTitle[8]);
                    subTitle.add(Y_SystemInfo.v_updtSubTtlDOUBT);
                } else if (servicelist.equalsIgnoreCase("S")) {
                    bitmap[num] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(9, -1));
                    str.add(Y_SystemInfo.arr_navMenuTitle[9]);
                    subTitle.add(Y_SystemInfo.v_updtSubTtlTEST);
                } else if (servicelist.equalsIgnoreCase("F")) {
                    bitmap[num] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(10, -1));
                    str.add(Y_SystemInfo.arr_navMenuTitle[10]);
                    subTitle.add(Y_SystemInfo.v_updtSubTtlRESULT);
                } else if (servicelist.equalsIgnoreCase("V")) {
                    bitmap[num] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(11, -1));
                    str.add(Y_SystemInfo.arr_navMenuTitle[11]);
                    subTitle.add(Y_SystemInfo.v_SubTtlActivityMonitor);
                } else if (servicelist.equalsIgnoreCase("K")) {
                    bitmap[num] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(12, -1));
                    str.add(Y_SystemInfo.arr_navMenuTitle[12]);
                    subTitle.add(Y_SystemInfo.v_updtSubTtlHELPDESK);
                } else if (servicelist.equalsIgnoreCase("I")) {
                    bitmap[num] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(13, -1));
                    str.add(Y_SystemInfo.arr_navMenuTitle[13]);
                    subTitle.add(Y_SystemInfo.v_updtSubTtlFEEDBACK);
                } else if (servicelist.equalsIgnoreCase("J")) {
                    bitmap[num] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(14, -1));
                    str.add(Y_SystemInfo.arr_navMenuTitle[14]);
                    subTitle.add(Y_SystemInfo.v_updtSubTtlPROFILE);
                } else if (servicelist.equalsIgnoreCase("Q")) {
                    bitmap[num] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(15, -1));
                    str.add(Y_SystemInfo.arr_navMenuTitle[15]);
                    subTitle.add(Y_SystemInfo.v_updtSubTtlACCOUNTS);
                } else if (servicelist.equalsIgnoreCase("L")) {
                    bitmap[num] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(16, -1));
                    str.add(Y_SystemInfo.arr_navMenuTitle[16]);
                    subTitle.add(Y_SystemInfo.v_updtSubTtlAPPLICATION);
                } else if (servicelist.equalsIgnoreCase("P")) {
                    bitmap[num] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(17, -1));
                    str.add(Y_SystemInfo.arr_navMenuTitle[17]);
                    subTitle.add(Y_SystemInfo.v_updtSubTtlPACKAGE);
                } else if (servicelist.equalsIgnoreCase("D")) {
                    bitmap[num] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(18, -1));
                    str.add(Y_SystemInfo.arr_navMenuTitle[18]);
                    subTitle.add(Y_SystemInfo.v_updtSubTtlLiveSession);
                } else if (servicelist.equalsIgnoreCase("O")) {
                    bitmap[num] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(19, -1));
                    str.add(Y_SystemInfo.arr_navMenuTitle[19]);
                    subTitle.add(Y_SystemInfo.v_updtSubTtlLiveSession);
                } else if (servicelist.equalsIgnoreCase("B")) {
                    bitmap[num] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(20, -1));
                    str.add(Y_SystemInfo.arr_navMenuTitle[20]);
                    subTitle.add(Y_SystemInfo.v_updtSubTtlLiveSession);
                } else if (servicelist.equalsIgnoreCase("E")) {
                    bitmap[num] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(21, -1));
                    str.add(Y_SystemInfo.arr_navMenuTitle[21]);
                    subTitle.add(Y_SystemInfo.v_updtSubTtlLSCORE);
                }
                // Trace for "A,Z,U": A adds a title, so num goes from 0 to 1. Z adds none, and
                // str.size() is 1, not above num, so service.remove(1) drops Z. U is then added at
                // index 1 and num becomes 2. Duplicate codes each get their own tile.
                if (str.size() > num) ++num; else service.remove(num);
            }
            // After the filter, str.size() equals num, so bitmap[i], str.get(i) and service.get(i)
            // all describe the same tile.
            for (int i = 0; i < str.size(); i++) {
                Y_SystemInfo.arr_gridArray.add(new Home_Item(bitmap[i], str.get(i), subTitle.get(i), service.get(i)));
            }

            Home_Grid gridHelper = new Home_Grid(Y_SystemInfo.context,
                    R.layout.x_row_home, Y_SystemInfo.arr_gridArray);

            // Setting an adapter replaces the previous one, so each call redraws the whole grid.
            Y_SystemInfo.gridView.setAdapter(gridHelper);

            // The title bar is left unchanged when v_sname holds the literal text "null".
            if (!Y_SystemInfo.v_sname.equalsIgnoreCase("null")) {
                Y_SystemInfo.constant_data_file.set_ActionBar(Y_SystemInfo.v_sname, "");
            }

            // Push notifications start only when lab mode is OFF. onPostExecute sets OFF on every
            // NOERROR reply before it can call this method.
            if (Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF")) {
                Y_SystemInfo.constant_data_file.startPushNotification();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs the CheckHome_20719 SOAP call off the main thread and applies the reply on the main
     * thread. doInBackground only stores the raw reply in v_response_home and returns "true" or
     * null; all parsing of the reply happens in onPostExecute.
     */
    private class AsyncCallWS extends AsyncTask<String, Void, String>
    {
        /**
         * The dialog shown here is dismissed by the watchdog, by the JSON error path, by the
         * empty-ERRNUM path and at the end of the save block.
         */
        @Override
        protected void onPreExecute() {
            try{
                Y_SystemInfo.progressDialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Builds one request from the user's stored identifiers and session values, posts it over
         * HTTP and keeps the reply text. Any exception, including a network failure or a reply
         * that is not a SoapPrimitive, returns null, and onPostExecute treats null as no reply.
         */
        @Override
        protected String doInBackground(String... params) {
            try
            {
                // Namespace and method name both come from api_file. The same method key is used
                // for the SOAP action below, so the two must stay in step.
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("CheckHome_20719"));

                // Names such as mob, cid, mid, pin and psw are sent as the element names in the
                // request body, so renaming one changes what the service receives.
                PropertyInfo v_mob_no = new PropertyInfo();
                v_mob_no.setName("mob");
                v_mob_no.setValue(Y_SystemInfo.v_mob_no);
                v_mob_no.setType(double.class);
                request.addProperty(v_mob_no);

                PropertyInfo v_cid = new PropertyInfo();
                v_cid.setName("cid");
                v_cid.setValue(Y_SystemInfo.v_cid);
                v_cid.setType(double.class);
                request.addProperty(v_cid);

                PropertyInfo v_mid = new PropertyInfo();
                v_mid.setName("mid");
                v_mid.setValue(Y_SystemInfo.v_mid);
                v_mid.setType(double.class);
                request.addProperty(v_mid);

                PropertyInfo v_pin = new PropertyInfo();
                v_pin.setName("pin");
                v_pin.setValue(Y_SystemInfo.v_pin);
                v_pin.setType(double.class);
                request.addProperty(v_pin);

                PropertyInfo v_pass = new PropertyInfo();
                v_pass.setName("psw");
                v_pass.setValue(Y_SystemInfo.v_pass);
                v_pass.setType(double.class);
                request.addProperty(v_pass);

                PropertyInfo v_devID = new PropertyInfo();
                v_devID.setName("devID");
                // Appending "" turns a non-string device id or app version into text, and turns
                // null into the text "null".
                v_devID.setValue(Y_SystemInfo.v_devID + "");
                v_devID.setType(double.class);
                request.addProperty(v_devID);

                PropertyInfo v_appVersion = new PropertyInfo();
                v_appVersion.setName("UserAppVersn");
                v_appVersion.setValue(Y_SystemInfo.v_appVersion + "");
                v_appVersion.setType(double.class);
                request.addProperty(v_appVersion);

                // Memory usage is best effort. A failure inside GetMemoryUsage is printed and
                // leaves mem_used empty, so APPRESOURCES is simply left out.
                String mem_used="";
                try {
                    Y_SystemInfo y_systemInfo = new Y_SystemInfo();
                    mem_used = y_systemInfo.GetMemoryUsage(Y_SystemInfo.context);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mem_used != null && !mem_used.isEmpty() && !mem_used.equalsIgnoreCase("")) {
                    PropertyInfo v_p = new PropertyInfo();
                    v_p.setName("APPRESOURCES");
                    v_p.setValue(mem_used + "");
                    v_p.setType(String.class);
                    request.addProperty(v_p);
                }

                // pkgNM, USRFLD and SERVERIP, like APPRESOURCES, are sent only when they hold
                // text, so a request can go out without them.
                if (!Y_SystemInfo.v_package_name.isEmpty() && Y_SystemInfo.v_package_name != null && !Y_SystemInfo.v_package_name.equalsIgnoreCase("")) {
                    PropertyInfo v_package_name = new PropertyInfo();
                    v_package_name.setName("pkgNM");
                    v_package_name.setValue(Y_SystemInfo.v_package_name);
                    v_package_name.setType(double.class);
                    request.addProperty(v_package_name);
                }

                if (!Y_SystemInfo.v_USRFLD.isEmpty() && Y_SystemInfo.v_USRFLD != null && !Y_SystemInfo.v_USRFLD.equalsIgnoreCase("")) {
                    PropertyInfo v_fld = new PropertyInfo();
                    v_fld.setName("USRFLD");
                    v_fld.setValue(Y_SystemInfo.v_USRFLD);
                    v_fld.setType(double.class);
                    request.addProperty(v_fld);
                }

                if (!Y_SystemInfo.v_SERVERIP.isEmpty() && Y_SystemInfo.v_SERVERIP != null && !Y_SystemInfo.v_SERVERIP.equalsIgnoreCase("")) {
                    PropertyInfo v_srverip = new PropertyInfo();
                    v_srverip.setName("SERVERIP");
                    v_srverip.setValue(Y_SystemInfo.v_SERVERIP);
                    v_srverip.setType(double.class);
                    request.addProperty(v_srverip);
                }

                // Uses a SOAP 1.1 envelope. dotNet true makes ksoap2 encode the parameters in the
                // form that .NET web services expect.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                // HttpTransportSE.call blocks until the reply arrives or the connection fails,
                // which is why it runs in doInBackground. The constructor's 20-second watchdog
                // bounds the wait from the screen's side.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("CheckHome_20719"), envelope);
                // The reply is read as one string holding JSON, which onPostExecute parses later.
                SoapPrimitive primitive_response = (SoapPrimitive)envelope.getResponse();
                Y_SystemInfo.v_response_home = primitive_response.toString();
                return "true";

            }
            catch(Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Sorts the reply into three outcomes: success (NOERROR), an empty error code, or another
         * error code. It updates the Y_SystemInfo fields for each outcome, then saves them to
         * SharedPreferences when allowToMove is still false.
         */
        @Override
        protected void onPostExecute(String result)
        {
            Y_SystemInfo y_systemInfo = new Y_SystemInfo();
            // when set, the fetched services are not stored
            boolean allowToMove = false;

            // With no reply, only a toast appears. allowToMove stays false, so the save block
            // below still runs with the values already in memory and dismisses the dialog.
            if (result == null)
            {
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
            else
            {
                // Cleared once a reply came, so a reply without ZOOMCREDENTIALS saves an empty
                // value instead of the previous one. With no reply the stored value stays.
                Y_SystemInfo.v_ZOOMCREDENTIALS = "";
                try {
                    JSONObject js;
                    JSONArray jArray;
                    // The reply must be a JSON object whose CheckHome_20719 array holds at least
                    // one object, and only the first object is read. A missing key read with
                    // getString throws JSONException, which ends in the catch below.
                    jArray = new JSONObject(Y_SystemInfo.v_response_home).getJSONArray("CheckHome_20719");
                    js = jArray.getJSONObject(0);

                    // ERRNUM is compared case-insensitively, and only NOERROR takes the success
                    // path.
                    if (js.getString("ERRNUM").equalsIgnoreCase("NOERROR")) {
                        Y_SystemInfo.v_ver_msg = js.getString("VERMSG");
                        Y_SystemInfo.v_LABMODE = "OFF";
                        // Stored as sent, without ad codes; setHomeView or the save block adds HH
                        // and HF later.
                        Y_SystemInfo.v_SHOWSERVICE = js.getString("SHOWSERVICE");
                        // Optional URL and service fields keep their previous value when the key
                        // is absent or empty. ZOOMCREDENTIALS, cleared above, is taken even when
                        // empty.
                        if (js.has("ACTSERVICE") && (js.getString("ACTSERVICE") != null) && (!js.getString("ACTSERVICE").equalsIgnoreCase("")) && (!js.getString("ACTSERVICE").isEmpty())) {
                            Y_SystemInfo.v_ACTSERVICE = js.getString("ACTSERVICE");
                        }

                        if (js.has("LRNSCOREURL") && (js.getString("LRNSCOREURL") != null) && !js.getString("LRNSCOREURL").equalsIgnoreCase("") && !js.getString("LRNSCOREURL").isEmpty()) {
                            Y_SystemInfo.v_LRNSCOREURL = js.getString("LRNSCOREURL");
                        }

                        if (js.has("ASSIGNMENTURL") && (js.getString("ASSIGNMENTURL") != null) && (!js.getString("ASSIGNMENTURL").equalsIgnoreCase("")) && (!js.getString("ASSIGNMENTURL").isEmpty())) {
                            Y_SystemInfo.v_ASSIGNMENTURL = js.getString("ASSIGNMENTURL");
                        }

                        if (js.has("ZOOMCREDENTIALS")) {
                            Y_SystemInfo.v_ZOOMCREDENTIALS = js.getString("ZOOMCREDENTIALS");
                        }

                        // TOKEN and MODID are read without has(), so a NOERROR reply lacking
                        // either one ends in the JSONException catch with nothing saved.
                        Y_SystemInfo.v_TOKEN = js.getString("TOKEN");
                        Y_SystemInfo.v_mod_id = js.getString("MODID");
                        if (js.has("TKALL")) {
                            Y_SystemInfo.v_TKALL = js.getString("TKALL");
                        }
                        if (js.has("PAYURL")) {
                            Y_SystemInfo.profilePayUrl = js.getString("PAYURL");
                        }
                        if (js.has("PROFILEUPDATEURL")) {
                            Y_SystemInfo.profileUpdateUrl = js.getString("PROFILEUPDATEURL");
                        }
                        if (js.has("BRID")) {
                            Y_SystemInfo.v_BRID = js.getString("BRID");
                        }
                        if (js.has("C1N")) {
                            Y_SystemInfo.v_C1N = js.getString("C1N");
                        }
                        if (js.has("C3N")) {
                            Y_SystemInfo.v_C3N = js.getString("C3N");
                        }
                        if (js.has("FLD")) {
                            Y_SystemInfo.v_FLD = js.getString("FLD");
                        }
                        // TKNEXPDT must hold a token and a date joined by #, so "X#Y" gives token
                        // "X" and date "Y". The literal text "null" is ignored, and the alert
                        // appears only when the request came from the home screen.
                        if (js.has("TKNEXPDT") && (js.getString("TKNEXPDT") != null) && (!js.getString("TKNEXPDT").equalsIgnoreCase("")) && (!js.getString("TKNEXPDT").isEmpty()) && (!js.getString("TKNEXPDT").equalsIgnoreCase("null"))) {
                            Y_SystemInfo.v_TKNEXPDT = js.getString("TKNEXPDT");
                            if(Y_SystemInfo.v_TKNEXPDT != null && !Y_SystemInfo.v_TKNEXPDT.isEmpty() && !Y_SystemInfo.v_TKNEXPDT.equalsIgnoreCase("")) {
                                String[] arroftoken = Y_SystemInfo.v_TKNEXPDT.split("#");
                                String token_string = arroftoken[0];
                                String valid_till_date = arroftoken[1];
                                if (Y_SystemInfo.v_text_1.equalsIgnoreCase("fromHomeScreen")) {
                                    y_systemInfo.SHOWTOKENALERT("System Alert", valid_till_date, token_string);
                                }
                            }
                        }
                        if (js.has("URLCHAT") && (js.getString("URLCHAT") != null) && (!js.getString("URLCHAT").equalsIgnoreCase("")) && (!js.getString("URLCHAT").isEmpty())) {
                            Y_SystemInfo.v_URLCHAT = js.getString("URLCHAT");
                        }
                        if (js.has("URLTESTSESSION") && (js.getString("URLTESTSESSION") != null) && (!js.getString("URLTESTSESSION").equalsIgnoreCase("")) && (!js.getString("URLTESTSESSION").isEmpty())) {
                            Y_SystemInfo.v_QBANKSESSIONURL = js.getString("URLTESTSESSION");
                        }
                        if (js.has("URLATT") && (js.getString("URLATT") != null) && (!js.getString("URLATT").equalsIgnoreCase("")) && (!js.getString("URLATT").isEmpty())) {
                            Y_SystemInfo.v_URLATT = js.getString("URLATT");
                        }
                        // On this path the stored code becomes the reply's NOERROR text, so the
                        // check at the start of setHomeView passes.
                        if (js.has("ERRNUM") && (!js.getString("ERRNUM").equalsIgnoreCase("")) && (!js.getString("ERRNUM").isEmpty()) && (js.getString("ERRNUM") != null)) {
                            Y_SystemInfo.v_ERRNUM = js.getString("ERRNUM");
                        }

                        // Any caller except the login screen gets the grid built now. The login
                        // screen path only resets module values and sets the greeting, and
                        // home_call is written for it in the save block.
                        if (!Y_SystemInfo.v_text_1.equalsIgnoreCase("fromLoginScreen")) {
                            setHomeView(true);
                            allowToMove = false;
                        } else {
                            // The greeting depends on whether GetClientParentApp reports a parent
                            // app for this package name.
                            new X_Home().reset_val_mdl(Y_SystemInfo.context);

                            if(y_systemInfo.GetClientParentApp(Y_SystemInfo.v_package_name)) {
                                Y_SystemInfo.textView1.setText("Welcome, Parent");
                            } else {
                                Y_SystemInfo.textView1.setText("Welcome,\n" + Y_SystemInfo.v_sname);
                            }
                            allowToMove = false;

                            // A missing client name falls back to the appNM preference, or to
                            // empty text when that key is absent.
                            if(Y_SystemInfo.v_CNAME==null || Y_SystemInfo.v_CNAME.length()==0){
                                Y_SystemInfo.v_CNAME = Y_SystemInfo.sharedPreferences.getString("appNM","");
                            }
                        }
                    } else {
                        // Any code other than NOERROR first wipes the session and service fields,
                        // including v_mid, which the next request sends. Only values that this
                        // reply supplies again survive.
                        Y_SystemInfo.v_SHOWSERVICE = "";
                        Y_SystemInfo.v_ACTSERVICE = "";
                        Y_SystemInfo.v_mod_id = "";
                        Y_SystemInfo.profilePayUrl = "";
                        Y_SystemInfo.profileUpdateUrl = "";
                        Y_SystemInfo.v_ver_msg = "";
                        Y_SystemInfo.v_mid = "";
                        Y_SystemInfo.v_LOGEXPDT = "";
                        Y_SystemInfo.v_ERRNUM = "";
                        Y_SystemInfo.v_TOKEN = "";
                        Y_SystemInfo.v_TKALL = "";
                        Y_SystemInfo.v_BRID = "";
                        Y_SystemInfo.v_C1N = "";
                        Y_SystemInfo.v_C3N = "";
                        Y_SystemInfo.v_FLD = "";
                        Y_SystemInfo.v_TKNEXPDT = "";
                        Y_SystemInfo.v_URLCHAT = "";
                        Y_SystemInfo.v_QBANKSESSIONURL = "";
                        Y_SystemInfo.v_URLATT = "";

                        // An empty ERRNUM sets allowToMove. Nothing is saved on this path, and the
                        // dialog is dismissed here.
                        if (js.getString("ERRNUM").equalsIgnoreCase("") || js.getString("ERRNUM").isEmpty() || (js.getString("ERRNUM") == null)) {
                            allowToMove = true;
                            Y_SystemInfo.progressDialog.dismiss();
                        }
                        else {
                            // Only a home screen caller can keep working under an error code. Any
                            // other caller is logged out, and allowToMove true then skips both the
                            // save block and its dismissal of the dialog.
                            Y_SystemInfo.v_ERRNUM = js.getString("ERRNUM");
                            if (Y_SystemInfo.v_text_1.equalsIgnoreCase("fromHomeScreen")) {
                                // The literal text "null" counts as absent here. In that case
                                // SHOWSERVICE stays empty, and the grid built below holds only ad
                                // tiles, if any.
                                if (js.has("SHOWSERVICE") && (js.getString("SHOWSERVICE") != null) && (!js.getString("SHOWSERVICE").equalsIgnoreCase("")) && (!js.getString("SHOWSERVICE").isEmpty()) && (!js.getString("SHOWSERVICE").equalsIgnoreCase("null"))) {
                                    Y_SystemInfo.v_SHOWSERVICE = js.getString("SHOWSERVICE");
                                }

                                // The token alert and the URL fields below are read only when the
                                // reply carries an ACTSERVICE key.
                                if (js.has("ACTSERVICE")) {
                                    if ((js.getString("ACTSERVICE") != null) && (!js.getString("ACTSERVICE").equalsIgnoreCase("")) && (!js.getString("ACTSERVICE").isEmpty()) && (!js.getString("ACTSERVICE").equalsIgnoreCase("null"))) {
                                        Y_SystemInfo.v_ACTSERVICE = js.getString("ACTSERVICE");
                                    }
                                    // ACTSERVICE was cleared above, so only a usable value in this
                                    // reply avoids logout. The return skips the save block and the
                                    // dialog dismissal.
                                    if (Y_SystemInfo.v_ACTSERVICE.isEmpty() || Y_SystemInfo.v_ACTSERVICE.equalsIgnoreCase("") || Y_SystemInfo.v_ACTSERVICE == null) {
                                        y_systemInfo.CallLogOut(Y_SystemInfo.v_ERRNUM);
                                        return;
                                    }

                                    if (js.has("TKNEXPDT") && (js.getString("TKNEXPDT") != null) && (!js.getString("TKNEXPDT").equalsIgnoreCase("")) && (!js.getString("TKNEXPDT").isEmpty()) && (!js.getString("TKNEXPDT").equalsIgnoreCase("null"))) {
                                        Y_SystemInfo.v_TKNEXPDT = js.getString("TKNEXPDT");
                                        if(Y_SystemInfo.v_TKNEXPDT != null && !Y_SystemInfo.v_TKNEXPDT.isEmpty() && !Y_SystemInfo.v_TKNEXPDT.equalsIgnoreCase("")) {
                                            Y_SystemInfo alertInfo = new Y_SystemInfo();
                                            String[] arroftoken = Y_SystemInfo.v_TKNEXPDT.split("#");
                                            String token_string = arroftoken[0];
                                            String valid_till_date = arroftoken[1];
                                            if (Y_SystemInfo.v_text_1.equalsIgnoreCase("fromHomeScreen")) {
                                                alertInfo.SHOWTOKENALERT("System Alert", valid_till_date, token_string);
                                            }
                                        }
                                    }
                                    if (js.has("URLCHAT") && (js.getString("URLCHAT") != null) && (!js.getString("URLCHAT").equalsIgnoreCase("")) && (!js.getString("URLCHAT").isEmpty())) {
                                        Y_SystemInfo.v_URLCHAT = js.getString("URLCHAT");
                                    }
                                    if (js.has("URLTESTSESSION") && (js.getString("URLTESTSESSION") != null) && (!js.getString("URLTESTSESSION").equalsIgnoreCase("")) && (!js.getString("URLTESTSESSION").isEmpty())) {
                                        Y_SystemInfo.v_QBANKSESSIONURL = js.getString("URLTESTSESSION");
                                    }
                                    if (js.has("URLATT") && (js.getString("URLATT") != null) && (!js.getString("URLATT").equalsIgnoreCase("")) && (!js.getString("URLATT").isEmpty())) {
                                        Y_SystemInfo.v_URLATT = js.getString("URLATT");
                                    }
                                }
                                // setHomeView(false) skips its own logout check, so the grid is
                                // built under the error code. allowToMove false then saves the
                                // values, with errnum set to that code.
                                allowToMove = false;
                                setHomeView(false);
                            } else {
                                y_systemInfo.CallLogOut(Y_SystemInfo.v_ERRNUM);
                                allowToMove = true;
                            }
                        }
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    // Returns before the save block, so the preferences are not touched. The
                    // progress dialog is dismissed.
                    Y_SystemInfo.progressDialog.dismiss();
                    return;
                }
            }

            // Reached after a missing reply, after NOERROR, and after a home screen error that
            // kept ACTSERVICE.
            if(allowToMove == false) {
                new X_Home().FillAdsData();

                // The codes are wrapped again because setHomeView has not run on the login path or
                // the no-reply path. When it has run, the contains checks stop a second HH or HF.
                // The saved services value therefore includes the ad codes.
                if(Y_SystemInfo.v_HOME_HEADER_ADS_BASE64 != null && !Y_SystemInfo.v_HOME_HEADER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HOME_HEADER_ADS_BASE64.equalsIgnoreCase("")) {
                    if(Y_SystemInfo.v_SHOWSERVICE != null && !Y_SystemInfo.v_SHOWSERVICE.contains("HH,")) {
                        Y_SystemInfo.v_SHOWSERVICE = "HH," + Y_SystemInfo.v_SHOWSERVICE;
                    }
                    if(Y_SystemInfo.v_ACTSERVICE != null && !Y_SystemInfo.v_ACTSERVICE.contains("HH,")) {
                        Y_SystemInfo.v_ACTSERVICE = "HH," + Y_SystemInfo.v_ACTSERVICE;
                    }
                }

                if(Y_SystemInfo.v_HOME_FOOTER_ADS_BASE64 != null && !Y_SystemInfo.v_HOME_FOOTER_ADS_BASE64.isEmpty() && !Y_SystemInfo.v_HOME_FOOTER_ADS_BASE64.equalsIgnoreCase("")) {
                    if(Y_SystemInfo.v_SHOWSERVICE != null && !Y_SystemInfo.v_SHOWSERVICE.contains(",HF")) {
                        Y_SystemInfo.v_SHOWSERVICE = Y_SystemInfo.v_SHOWSERVICE + ",HF";
                    }
                    if(Y_SystemInfo.v_ACTSERVICE != null && !Y_SystemInfo.v_ACTSERVICE.contains(",HF")) {
                        Y_SystemInfo.v_ACTSERVICE = Y_SystemInfo.v_ACTSERVICE + ",HF";
                    }
                }

                // home_call is written only for a login screen caller. Every other key is written
                // each time this block runs.
                SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                if (Y_SystemInfo.v_text_1.equalsIgnoreCase("fromLoginScreen")) {
                    editor.putString("home_call", "1");
                }
                editor.putString("modid", Y_SystemInfo.v_mod_id);
                editor.putString("services", Y_SystemInfo.v_SHOWSERVICE);
                editor.putString("services_fetched" , "true");
                // Appending "" stores a null field as the text "null". Keys without it, such as
                // modid and services, are passed as they stand.
                editor.putString("type", Y_SystemInfo.v_user_typ + "");
                editor.putString("type_msg", Y_SystemInfo.v_type_msg + "");
                editor.putString("logexpdt", Y_SystemInfo.v_LOGEXPDT + "");
                editor.putString("actservices", Y_SystemInfo.v_ACTSERVICE);
                editor.putString("payurl", Y_SystemInfo.profilePayUrl);
                editor.putString("profileupdateurl", Y_SystemInfo.profileUpdateUrl);
                editor.putString("errnum", Y_SystemInfo.v_ERRNUM + "");
                editor.putString("token", Y_SystemInfo.v_TOKEN + "");
                editor.putString("tkall", Y_SystemInfo.v_TKALL + "");
                editor.putString("ZOOMCREDENTIALS", Y_SystemInfo.v_ZOOMCREDENTIALS + "");
                editor.putString("BRID", Y_SystemInfo.v_BRID + "");
                editor.putString("C1N", Y_SystemInfo.v_C1N + "");
                editor.putString("C3N", Y_SystemInfo.v_C3N + "");
                editor.putString("FLD", Y_SystemInfo.v_FLD + "");
                editor.putString("TKNEXPDT", Y_SystemInfo.v_TKNEXPDT + "");
                editor.putString("URLCHAT", Y_SystemInfo.v_URLCHAT + "");
                editor.putString("URLTESTSESSION", Y_SystemInfo.v_QBANKSESSIONURL + "");
                editor.putString("URLATT", Y_SystemInfo.v_URLATT + "");
                // commit writes the preferences synchronously on the main thread, before the
                // dialog is dismissed.
                editor.commit();

                Y_SystemInfo.progressDialog.dismiss();
            }
        }
    }
}
