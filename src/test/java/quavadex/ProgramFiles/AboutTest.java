/*
 * Robolectric tests drive the About and Help screens through Phone, the screen driver taken from
 * the StandIn rule, after a learner logs in. Each test opens screens from the options menu, then
 * checks toasts, dialogs, preferences and the app's SQLite database through the shared
 * Y_SystemInfo.sqLiteDatabase handle. The locked-test case puts rows into testlist directly, so
 * clearing and logout go through the server's approval path. The count helper reads row totals
 * from that same database.
 */
package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import quavadex.Phone;
import quavadex.StandIn;

/** About from the help menu (version, clear data, logout); help, Up and Back on these screens. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aboutClearsDataAndLogsOut() throws Exception {
        standIn.login("asha", "asha@123");
        Phone phone = standIn.phone();
        phone.menu("About");
        X_About about = phone.top(X_About.class);
        assertEquals("Version: " + BuildConfig.VERSION_NAME, ((TextView) about.findViewById(R.id.txtAppVersion)).getText().toString());

        phone.tap("btnClearCourseList");
        assertEquals("Course Data Cleared.", phone.toast());
        phone.tap("btnClearTestList");
        assertEquals("Test Data Cleared.", phone.toast());

        phone.tap("btnLogOut");
        // Logout completes asynchronously, so settle lets the pending work and the screen change
        // finish before the top screen and the preferences are checked.
        phone.settle();
        phone.top(Z0_UserPin.class);
        // An empty "loggedin" shows the preference was cleared, since the default returned for a
        // missing key is also empty.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("user_data", 0).getString("loggedin", ""));
        // Logout must also reach the server, which now records an OUTDT field on learner 1001.
        assertTrue(standIn.server().learner(Map.of("mid", "1001")).has("OUTDT"));
    }

    @Test
    public void lockedTestIsClearedOnlyWithTheServersApproval() {
        standIn.login("asha", "asha@123");
        Phone phone = standIn.phone();
        // tests left locked on the phone (the data approves clearing 501 only)
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS testlist(exid, category, exnm, sts)");
        Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO testlist VALUES('502', 'Physics', 'Unit test 2', 'LOCKED')");
        phone.menu("About");

        phone.tap("btnLogOut");
        assertEquals("There are Open Tests in your Account.\nYou can not logout until you complete them.", LoginTest.message(phone));
        phone.dialog("OK");

        // With 502 still locked the server refuses, so the row stays. Renaming it to 501 below
        // turns the same request into an approval.
        phone.tap("btnClearTestList");
        phone.dialog("YES");
        phone.settle();
        assertEquals("Request Denied by Admin.", LoginTest.message(phone));
        phone.dialog("OK");
        assertEquals(1, count("testlist"));

        Y_SystemInfo.sqLiteDatabase.execSQL("UPDATE testlist SET exid='501'");
        phone.tap("btnClearTestList");
        phone.dialog("YES");
        phone.settle();
        assertEquals("Test Data Cleared.", phone.toast());
        assertEquals(0, count("testlist"));
    }

    @Test
    public void helpUpAndBack() {
        standIn.login("asha", "asha@123");
        Phone phone = standIn.phone();
        phone.menu("Help");
        assertTrue(LoginTest.message(phone).startsWith("Tap a tile to open that service."));
        phone.dialog("OK");

        phone.menu("About");
        phone.menu("up");
        phone.top(X_Home.class);
        phone.menu("About");
        phone.back();
        phone.settle();
        phone.top(X_Home.class);

        // The first Back on home only warns with a toast. The second one closes the app, which
        // leaves no top screen.
        phone.back();
        assertEquals("Press again to close Inspire Learning", phone.toast());
        phone.back();
        assertEquals(null, phone.top());
    }

    private static int count(String table) {
        // The table name is joined into the SQL because placeholders cannot stand for identifiers,
        // and callers pass only fixed names. count(*) yields exactly one row, so moveToFirst
        // followed by column 0 gives the total, and the cursor is closed before returning.
        Cursor c = Y_SystemInfo.sqLiteDatabase.rawQuery("select count(*) from " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }
}
