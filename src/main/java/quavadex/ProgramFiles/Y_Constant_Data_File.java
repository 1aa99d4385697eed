/*
 * Groups the helpers that screens call once they have set Y_SystemInfo.context, actionBar,
 * sharedPreferences and sqLiteDatabase. Most methods read these statics instead of taking them as
 * arguments. Screen helpers (theme, action bar, dialogs, going home) need context to be the
 * current Activity. The counting helpers work on the local SQLite tables: getCount goes through
 * count_text and checkForTableExists, so a missing table gives no count. The test helpers carry a
 * test through its local states: FillEXDATES loads its times, SaveFinalTest marks it submitted and
 * UpdateLocalStatus sets any list row's sts. Most failures are caught and only logged.
 */
package quavadex.ProgramFiles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.util.Base64;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers shared by every screen: theme, action bar, toasts, help menu, back to home, home
 * counts, device details and the local test state. Holds no state of its own; everything goes
 * through the Y_SystemInfo statics, so a fresh instance works like the shared one.
 */
public class Y_Constant_Data_File {

    public Y_Constant_Data_File() {
    }

    /**
     * Applies the app theme to the current screen; must run before setContentView. The build has
     * one theme, so every ThemeType name ("White" or the institute's) maps to it.
     */
    public void setTheme(String themeType) {
        // The cast needs Y_SystemInfo.context to be an Activity; anything else is caught and
        // logged, leaving the theme unchanged.
        try {
            ((Activity) Y_SystemInfo.context).setTheme(R.style.AppTheme);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the title and subtitle of Y_SystemInfo.actionBar. Every screen but home gets the Up
     * arrow, which reaches open_help_dialog as android.R.id.home.
     */
    public void set_ActionBar(String title, String subTitle) {
        try {
            Y_SystemInfo.actionBar.setTitle(title);
            // An empty or null subtitle is passed as null so the bar shows no subtitle line.
            Y_SystemInfo.actionBar.setSubtitle(subTitle == null || subTitle.isEmpty() ? null : subTitle);
            // Only X_Home lacks Up, since it is where Up leads.
            Y_SystemInfo.actionBar.setDisplayHomeAsUpEnabled(!(Y_SystemInfo.context instanceof X_Home));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void no_network(Context context) {
        Toast.makeText(context, "Please check your internet connection and try again later.", Toast.LENGTH_SHORT).show();
    }

    public void no_fresh_toast(Context context) {
        Toast.makeText(context, "Could not get fresh data. Please try again later.", Toast.LENGTH_SHORT).show();
    }

    public void no_record_toast(Context context) {
        Toast.makeText(context, "No records found.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles every action bar item: Up goes home, About opens X_About, Help shows the screen's
     * help text. itemId 0 with "Video" shows the video description. Other ids are left to the
     * screen.
     */
    public void open_help_dialog(int itemId, String screen) {
        try {
            if (itemId == android.R.id.home) {
                // go_back also finishes the current screen.
                go_back();
            } else if (itemId == R.id.about) {
                Y_SystemInfo.context.startActivity(new Intent(Y_SystemInfo.context, X_About.class));
                // X_About returns through go_back, which starts home again
                ((Activity) Y_SystemInfo.context).finish();
            } else if (itemId == R.id.help || (itemId == 0 && "Video".equalsIgnoreCase(screen))) {
                // itemId 0 can only get here with screen "Video", so it shows v_VideoDesc; a null
                // text becomes "" before Html.fromHtml.
                String text = itemId == 0 ? Y_SystemInfo.v_VideoDesc : get_help_text(screen);
                new AlertDialog.Builder(Y_SystemInfo.context)
                        .setTitle(itemId == 0 ? "Video Description" : "Help")
                        .setMessage(Html.fromHtml(text == null ? "" : text))
                        .setPositiveButton("OK", null)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // one plain line per screen key passed to open_help_dialog
    String get_help_text(String screen) {
        // Null maps to "" and so to the default text; keys match case-sensitively, so "home" also
        // gets the default.
        switch (screen == null ? "" : screen) {
            case "Home":
                return "Tap a tile to open that service. Use About for the app version, clearing data and logout.";
            case "Notification":
                return "Messages from your institute. Recent shows the last 7 days, Archive the older ones. Swipe down to refresh.";
            // The subject lists of every section share one text.
            case "CourseSubject": case "VideoSubject": case "ENoteSubject": case "EDocSubject": case "LinkSubject":
            case "AssignmentSubject": case "DoubtSubject": case "PackageSubject": case "LiveSubject": case "TestSubject":
                return "Pick a subject to see its items. Swipe down to refresh the list.";
            case "Course": case "Video": case "EDoc": case "Assignments": case "Package": case "LiveSession":
                return "Tap an item to open it. The tabs sort items by date; swipe down to refresh.";
            case "Doubt":
                return "Tap a topic to read and send your doubts to the teacher.";
            case "Tests":
                return "Active tests can be taken now. A finished test must be uploaded with Upload Test.";
            case "TestGuide": case "Instruction":
                return "Read the guidelines, then download the test. Keep the phone offline while taking it.";
            case "RESULT":
                return "Tap an exam to see your score, rank and solutions.";
            case "Profile":
                return "Your details as registered with the institute. Tap the photo to change it.";
            case "OFFLINEATTENDANCE":
                return "Your attendance as recorded by the institute.";
            default:
                return "Use the back arrow to return. Swipe down, where offered, to refresh.";
        }
    }

    /**
     * Opens home and closes the current screen. Sections call it after super.onBackPressed(),
     * since home finished itself when the section opened.
     */
    public void go_back() {
        try {
            // Needs context to be an Activity for finish; if starting home fails, the failure is
            // logged and the current screen stays open.
            Y_SystemInfo.context.startActivity(new Intent(Y_SystemInfo.context, X_Home.class));
            ((Activity) Y_SystemInfo.context).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the counts shown on the home tiles from the local tables: notifications of the
     * last 7 days, and content not opened yet (sts PENDING). "ABOUT" and unknown sections
     * refresh them all, since About may have cleared the tables.
     */
    public void getCount(String section) {
        // Null becomes "", which matches none of the names, so all counts refresh; matching is on
        // the whole upper-cased name, e.g. "link" refreshes only LINK while "ENOTE" refreshes all.
        String s = section == null ? "" : section.toUpperCase();
        boolean all = !s.matches("NOTIFICATION|COURSE|VIDEO|ENOT|EDOC|LINK|ASSIGNMENTS|DOUBT|PACKAGE|LIVESESSION|TEST");
        if (all || s.equals("NOTIFICATION"))
            Y_SystemInfo.v_updtSubTtlNOTIFICATION = count_text("notification", "date(foldt) >= date('now','localtime','-7 day')");
        if (all || s.equals("COURSE")) Y_SystemInfo.v_updtSubTtlCOURSE = count_text("courselist", "sts='PENDING'");
        if (all || s.equals("VIDEO")) Y_SystemInfo.v_updtSubTtlVIDEO = count_text("videolist", "sts='PENDING'");
        if (all || s.equals("ENOT")) Y_SystemInfo.v_updtSubTtlENOT = count_text("enotelist", "sts='PENDING'");
        if (all || s.equals("EDOC")) Y_SystemInfo.v_updtSubTtlEDOC = count_text("edoclist", "sts='PENDING'");
        if (all || s.equals("LINK")) Y_SystemInfo.v_updtSubTtlLINK = count_text("linklist", "sts='PENDING'");
        if (all || s.equals("ASSIGNMENTS")) Y_SystemInfo.v_updtSubTtlASSIGNMENTS = count_text("assignmentlist", "sts='PENDING'");
        if (all || s.equals("DOUBT")) Y_SystemInfo.v_updtSubTtlDOUBT = count_text("doubtlist", "sts='PENDING'");
        if (all || s.equals("PACKAGE")) Y_SystemInfo.v_updtSubTtlPACKAGE = count_text("packagelist", "sts='PENDING'");
        if (all || s.equals("LIVESESSION")) Y_SystemInfo.v_updtSubTtlLiveSession = count_text("livevideolist", "sts='PENDING'");
        if (all || s.equals("TEST")) Y_SystemInfo.v_updtSubTtlTEST = count_text("testlist", "sts='PENDING'");
    }

    // "3 New", or null (no count on the tile) when there are none or the table is missing
    String count_text(String table, String where) {
        // Stays null on a missing table, a zero count or a failed query.
        String text = null;
        try {
            if (checkForTableExists(table)) {
                // table and where go into the SQL text as given, so they must come from fixed
                // strings as in getCount.
                Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery("select count(*) from " + table + " where " + where, null);
                // A count of 3 gives "3 New"; 0 keeps text null.
                if (cursor.moveToFirst() && cursor.getInt(0) > 0) text = cursor.getInt(0) + " New";
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /** Base64 image text to a bitmap; null for empty or unreadable input. */
    public Bitmap get_bitmap(String base64) {
        try {
            // Null or empty input returns null before decoding; bytes that are not an image make
            // decodeByteArray return null, and bad Base64 is caught.
            if (base64 == null || base64.isEmpty()) return null;
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String get_AppVersion(Context context) {
        return BuildConfig.VERSION_NAME;
    }

    /** The device id sent as devID for the device lock. */
    public String get_WIFIMacAddress(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null result becomes "" so callers always get text.
        return id == null ? "" : id;
    }

    public String getDeviceName() {
        // A model that already starts with the manufacturer name is used alone, e.g. manufacturer
        // "abc" and model "ABC 5" give "ABC 5", while model "X1" gives "abc X1".
        if (Build.MODEL.toLowerCase().startsWith(Build.MANUFACTURER.toLowerCase())) return Build.MODEL;
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * The HTML text stored under key by Async_INFOMATTER (pref "infomatter", the
     * GETINFOMATTER_2061 reply). "" when there is none.
     */
    public String GetInfoMatter(String key) {
        try {
            String reply = Y_SystemInfo.sharedPreferences.getString("infomatter", "");
            // No saved reply returns "" without parsing.
            if (reply.isEmpty()) return "";
            JSONArray rows = new JSONObject(reply).getJSONArray("GETINFOMATTER_2061");
            for (int i = 0; i < rows.length(); i++) {
                // Keys compare case-insensitively and the first match wins; a row without MATTER
                // yields "", and malformed JSON is caught and also gives "".
                if (rows.getJSONObject(i).optString("KEY").equalsIgnoreCase(key)) {
                    return rows.getJSONObject(i).optString("MATTER");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public boolean checkForTableExists(String table) {
        // The name is bound as a parameter, and type='table' keeps views and indexes of that name
        // from counting.
        Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery("select name from sqlite_master where type='table' and name=?", new String[]{table});
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /** Profile and exam photos: JPEG, Base64 without line breaks. */
    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        return encode_jpeg(bitmap, 70);
    }

    /** Camera pictures for answers and chat, which are larger, so a lower quality. */
    public String getEncoded64DoubtsImageStringFromBitmap(Bitmap bitmap) {
        return encode_jpeg(bitmap, 50);
    }

    String encode_jpeg(Bitmap bitmap, int quality) {
        // A null bitmap gives "" rather than an exception.
        if (bitmap == null) return "";
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        // NO_WRAP leaves out line breaks, so the text goes into a form field or JSON as one line.
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }

    // The app has no push service (no receiver or service in the manifest), so there is nothing to start.
    public void startPushNotification() {
    }

    /**
     * Marks the current test (v_test_id) finished: testparam gets the submit code (1011 user,
     * 1021 time over, 1031 past finish-before) and the end time, testlist the SUBMITTED state
     * that makes S1_Test offer the upload.
     */
    public void SaveFinalTest(String code) {
        try {
            // Same text format as the start time written in S2A_CheckNetwork, so both times share
            // one format.
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
            // Both updates share one try, so a failure in the testparam update leaves testlist
            // unchanged and the test not marked SUBMITTED.
            Y_SystemInfo.sqLiteDatabase.execSQL("update testparam set is_submitted=?, ExEndTime=? where testid=?",
                    new Object[]{code, now, Y_SystemInfo.v_test_id});
            Y_SystemInfo.sqLiteDatabase.execSQL("update testlist set sts='SUBMITTED' where exid=?", new Object[]{Y_SystemInfo.v_test_id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the test's start and end times from testparam into v_ExStTime and v_ExEndTime;
     * v_start_data holds the start time, or "" when the test has none.
     */
    public void FillEXDATES(String testId) {
        // Reset first, so a test with no testparam row or a failed query leaves both times null
        // and v_start_data "".
        Y_SystemInfo.v_start_data = "";
        Y_SystemInfo.v_ExStTime = null;
        Y_SystemInfo.v_ExEndTime = null;
        try {
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery("select ExStTime, ExEndTime from testparam where testid=?", new String[]{testId});
            if (cursor.moveToFirst()) {
                Y_SystemInfo.v_ExStTime = cursor.getString(0);
                Y_SystemInfo.v_ExEndTime = cursor.getString(1);
                // A row with a null ExStTime keeps v_start_data as "", marking a test that was
                // never started.
                if (Y_SystemInfo.v_ExStTime != null) Y_SystemInfo.v_start_data = Y_SystemInfo.v_ExStTime;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void UpdateLocalStatus(String table, String sts, String exid) {
        try {
            // table goes into the SQL text as given; every row with that exid gets the new sts,
            // and no match changes nothing.
            Y_SystemInfo.sqLiteDatabase.execSQL("update " + table + " set sts=? where exid=?", new Object[]{sts, exid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** "View Test Instructions" in the test: the instructions S2_TestInstr fetched. */
    public void ts_instruction() {
        // Null or empty instructions show a fixed fallback line instead of an empty dialog.
        String text = Y_SystemInfo.test_Instruction;
        new AlertDialog.Builder(Y_SystemInfo.context)
                .setTitle("Test Instructions")
                .setMessage(Html.fromHtml(text == null || text.isEmpty() ? "Instructions are not available." : text))
                .setPositiveButton("OK", null)
                .show();
    }

    /** Back during a test: the test can only be left through the final submit. */
    public void showAlertTest() {
        new AlertDialog.Builder(Y_SystemInfo.context)
                .setTitle("Test in Progress")
                .setMessage("You can not leave the test now. Use Test Final Submit to finish it.")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("OK", null)
                .show();
    }

    public void SHOWALERTONFINALSUBMIT(String title, String msg) {
        new Y_SystemInfo().SHOWALERT(title, msg);
    }
}
