/*
 * Robolectric tests cover the courses service and hold helpers that the other test classes call. A
 * test activates services for learner 1001, logs in and taps a home tile, then pulls to refresh
 * the subject list. Tapping a subject opens U1_Course, whose rows depend on the tab chosen with
 * btnPrevWeek or btnNxtWeek and on the category spinner. Items open in Y_WebView, or raise a toast
 * when the server marks them upcoming or missed. The static helpers open, tile, titles and url are
 * shared with every other test class, so changing them affects all of those tests.
 */
package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import quavadex.Phone;
import quavadex.StandIn;
import quavadex.gridViewHelperClass.Home_Item;

/** Courses from the stand-in server: subject, item list, tabs, an item opened; the server's item statuses. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void subjectListTabAndItemOpen() throws Exception {
        Phone phone = open(standIn, "U", "Courses");
        // The pull refreshes the subject list from the server before any subject can be tapped.
        phone.pull("activity_main_swipe_refresh_layout");
        phone.settle();
        assertEquals(List.of("Mathematics", "Science"), titles(phone.top(U0_SubjectCourse.class), R.id.U0SubjectCourseListView));

        phone.tap("Mathematics");
        phone.settle();
        assertEquals(List.of("Polynomials", "Pair of Linear Equations"), titles(phone.top(U1_Course.class), R.id.DataListView));
        phone.tap("btnPrevWeek");
        // The earlier tab holds only Real Numbers, which is not among the current tab's two items.
        assertEquals(List.of("Real Numbers"), titles(phone.top(U1_Course.class), R.id.DataListView));

        phone.tap("Real Numbers");
        phone.settle();
        WebView page = phone.top(Y_WebView.class).findViewById(R.id.yWebView);
        assertEquals("http://c1779.lms.example/notes/real-numbers.html", page.getUrl());
        phone.back();
        phone.settle();
        TextView opened = phone.top(U1_Course.class).findViewById(R.id.attDate);
        // Coming back from the page marks the item as read. The whole text is used as the failure
        // message, so a failure shows what was actually displayed.
        assertTrue(opened.getText().toString(), opened.getText().toString().startsWith("Read on "));
    }

    @Test
    public void itemsOpenOnlyWhileTheServerSaysSo() throws Exception {
        Phone phone = open(standIn, "U", "Courses");
        phone.pull("activity_main_swipe_refresh_layout");
        phone.settle();
        phone.tap("Mathematics");
        phone.settle();

        phone.tap("Pair of Linear Equations");
        phone.settle();
        // An upcoming item only raises a toast and does not open a page.
        assertEquals("Upcoming Content", phone.toast());
        // Choosing Algebra in ddlCategory changes the rows to that category's items, including one
        // the server marks as missed.
        phone.pick("ddlCategory", "Algebra");
        assertEquals(List.of("Quadratic Equations", "Polynomials"), titles(phone.top(U1_Course.class), R.id.DataListView));
        phone.tap("Quadratic Equations");
        phone.settle();
        // the row's storage check toasts again when the list redraws, so any toast counts
        assertTrue(ShadowToast.showedToast("You Missed this Content"));
        // top fails unless U1_Course is still on top, which shows the missed item did not open a
        // page.
        phone.top(U1_Course.class);
    }

    @Test
    public void offlinePullKeepsTheChosenTab() throws Exception {
        Phone phone = open(standIn, "U", "Courses");
        phone.pull("activity_main_swipe_refresh_layout");
        phone.settle();
        phone.tap("Mathematics");
        phone.settle();
        Y_SystemInfo.v_ActiveTestBtn = "ACTIVE"; // the tab the tests' screen keeps once visited
        // With airplane mode on, the next pull cannot reach the server. The list must then come
        // from stored rows, and switching tabs must still work after the failed refresh.
        phone.airplane(true);

        phone.pull("activity_main_swipe_refresh_layout");
        phone.tap("btnNxtWeek");
        assertEquals(List.of("Pair of Linear Equations"), titles(phone.top(U1_Course.class), R.id.DataListView));
        assertEquals("Could not get fresh data. Please try again later.", phone.toast());
    }

    // the learner with these services activated, logged in, taps the home tile
    static Phone open(StandIn standIn, String services, String tile) throws JSONException {
        // The code string sets which services learner 1001 has, and each caller pairs a code with
        // the tile it then taps.
        standIn.server().activate("1001", services);
        standIn.login("asha", "asha@123");
        tile(standIn.phone(), tile);
        return standIn.phone();
    }

    // taps the home tile with this title
    static void tile(Phone phone, String title) {
        // The helper matches on the adapter's Home_Item titles and then taps the grid by position
        // using the "gridView1#i" form.
        GridView grid = phone.top(X_Home.class).findViewById(R.id.gridView1);
        for (int i = 0; i < grid.getCount(); i++) {
            if (title.equals(((Home_Item) grid.getAdapter().getItem(i)).getTitle())) {
                phone.tap("gridView1#" + i);
                phone.settle();
                return;
            }
        }
        // A missing tile fails at once and names the title, instead of failing later on an
        // unexpected screen.
        throw new AssertionError("no tile " + title);
    }

    // the shown titles of a list's rows
    static List<String> titles(Activity screen, int list) {
        ListView rows = screen.findViewById(list);
        List<String> titles = new ArrayList<>();
        // Only the rows currently laid out are read, and hidden titles are skipped, so the result
        // is what is on screen rather than the adapter's whole contents.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.title);
            if (title != null && title.getVisibility() == View.VISIBLE) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    static String url(Phone phone) {
        // This returns the address loaded in the Y_WebView on top, for checks on where an item
        // led.
        return ((WebView) phone.top(Y_WebView.class).findViewById(R.id.yWebView)).getUrl();
    }
}
