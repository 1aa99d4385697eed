/*
 * Checks the web page screen that content opens. Back from an ad page returns to the E-Docs
 * subjects, and their items still open. The Help menu shows a message, and the Doubt menu opens
 * only when the services passed in include N. openNote refreshes the Courses tile, picks a
 * subject, steps the week back and taps a note. Its services argument goes to CourseTest.open.
 */
package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quavadex.Phone;
import quavadex.StandIn;

/** The web page the content screens open: its Back routing, help and doubt menus. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void adPageBackReturnsToTheSubjectsAndTheirItemsStillAnswerTheirList() throws Exception {
        // an ad for the e-docs screens, fetched at login
        standIn.server().data().getJSONArray("ads").put(new JSONObject().put("EXID", "13").put("EXNM", "Revision camp")
                .put("EXSTDT", "2023-06-01").put("EXENDT", "2031-12-31").put("CATEGORY", "Docs HEADER").put("EDETAILS", "")
                .put("ADSURL", "http://c1779.lms.example/ads/revision-camp.html").put("EXSETTINGS", "").put("MAXADSID", 13)
                .put("FILEURL", standIn.server().data().getJSONArray("ads").getJSONObject(0).getString("FILEURL")));
        Phone phone = CourseTest.open(standIn, "H", "E-Docs");
        phone.tap("adsHeaderImg");
        phone.settle();
        assertEquals("http://c1779.lms.example/ads/revision-camp.html", CourseTest.url(phone));
        assertEquals("Ads: Document", phone.top(Y_WebView.class).getSupportActionBar().getTitle());
        phone.back();
        phone.settle();

        phone.top(H0_SubjectEDoc.class);
        phone.tap("Mathematics");
        phone.settle();
        phone.tap("btnPrevWeek");
        phone.tap("Sample paper 2024");
        phone.settle();
        // Only the prefix is checked, and the whole text is given as the failure message.
        String downloaded = ((TextView) phone.top(H1_EDoc.class).findViewById(R.id.attDate)).getText().toString();
        assertTrue(downloaded, downloaded.startsWith("Downloaded on "));
    }

    @Test
    public void helpAndDoubtMenusOpenTheirScreens() throws Exception {
        Phone phone = openNote("U,N");
        phone.menu("Help");
        assertEquals("Use the back arrow to return. Swipe down, where offered, to refresh.", LoginTest.message(phone));
        phone.dialog("OK");
        phone.menu("Doubt");
        phone.settle();
        phone.top(N2_DoubtChat.class);
    }

    @Test
    public void doubtsNeedTheDoubtService() throws Exception {
        // With services U alone, the Doubt menu is refused and the web page stays on top.
        Phone phone = openNote("U");
        phone.menu("Doubt");
        assertEquals("Feature not active!", LoginTest.message(phone));
        phone.top(Y_WebView.class);
    }

    // a course's note open in the web page
    private Phone openNote(String services) throws Exception {
        Phone phone = CourseTest.open(standIn, services, "Courses");
        phone.pull("activity_main_swipe_refresh_layout");
        phone.settle();
        phone.tap("Mathematics");
        phone.settle();
        phone.tap("btnPrevWeek");
        phone.tap("Real Numbers");
        phone.settle();
        phone.top(Y_WebView.class);
        return phone;
    }
}
