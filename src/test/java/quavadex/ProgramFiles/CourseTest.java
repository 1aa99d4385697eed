package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import quavadex.Phone;
import quavadex.StandIn;
import quavadex.gridViewHelperClass.Home_Item;

/** J5: courses from the stand-in server: subject, item list, tabs, an item opened. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void subjectListTabAndItemOpen() throws Exception {
        standIn.server().activate("1001", "U");
        standIn.login("asha", "asha@123");
        Phone phone = standIn.phone();
        tile(phone, "Courses");
        phone.pull("activity_main_swipe_refresh_layout");
        phone.settle();
        assertEquals(List.of("Mathematics", "Science"), titles(phone.top(U0_SubjectCourse.class), R.id.U0SubjectCourseListView));

        phone.tap("Mathematics");
        phone.settle();
        assertEquals(List.of("Polynomials", "Pair of Linear Equations"), titles(phone.top(U1_Course.class), R.id.DataListView));
        phone.tap("btnPrevWeek");
        assertEquals(List.of("Real Numbers"), titles(phone.top(U1_Course.class), R.id.DataListView));

        phone.tap("Real Numbers");
        phone.settle();
        WebView page = phone.top(Y_WebView.class).findViewById(R.id.yWebView);
        assertEquals("http://c1779.lms.example/notes/real-numbers.html", page.getUrl());
    }

    // scrolls to the home tile with this title and taps it
    static void tile(Phone phone, String title) {
        GridView grid = phone.top(X_Home.class).findViewById(R.id.gridView1);
        for (int i = 0; i < grid.getCount(); i++) {
            if (title.equals(((Home_Item) grid.getAdapter().getItem(i)).getTitle())) {
                phone.tap("gridView1#" + i);
                phone.settle();
                return;
            }
        }
        throw new AssertionError("no tile " + title);
    }

    // the shown titles of a list's rows
    static List<String> titles(Activity screen, int list) {
        ListView rows = screen.findViewById(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.title);
            if (title != null && title.getVisibility() == View.VISIBLE) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }
}
