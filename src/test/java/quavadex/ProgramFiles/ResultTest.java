package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import quavadex.Phone;
import quavadex.StandIn;

/** The scoreboard the server computes from the stored answers, with rank among the takers, and its pages. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void scoreRankAndSubjectMarks() throws Exception {
        Phone phone = CourseTest.open(standIn, "F", "Results");
        phone.pull("activity_main_swipe_refresh_layout");
        phone.settle();
        ExpandableListView list = phone.top(F0_Result.class).findViewById(R.id.expandableListView);
        list.expandGroup(0);
        phone.settle();

        // Weekly Test 0: 2 of 3 right; the other two learners scored 3 and 1
        ExpandableListAdapter rows = list.getExpandableListAdapter();
        // Rows are built straight from the adapter with no recycled view. texts joins each row's
        // visible TextViews with spaces, so a label and its value become one string, such as Rank
        // 2/3.
        List<String> shown = new ArrayList<>(List.of(texts(rows.getGroupView(0, true, null, list))));
        for (int i = 0; i < rows.getChildrenCount(0); i++) {
            shown.add(texts(rows.getChildView(0, i, false, null, list)));
        }
        // With 2 of 3 right the percentage is 66.67. Among three takers scoring 3, 2 and 1, this
        // learner ranks 2 of 3 with a percentile of 33%.
        assertEquals(List.of("WT-0 " + day(-16) + " 2/3 (66.67%)", "Test Name Science Weekly Test 0", "Percentile 33%", "Rank 2/3",
                "Physics 2", "Chemistry 0", "Date " + new SimpleDateFormat("dd/MM/yy").format(date(-16)),
                "Answer Sheet", "Analysis", "Solutions", "Review Answers"), shown);

        // the result's pages open in the app's web view
        phone.scroll("expandableListView", 10);
        phone.tap("Review Answers");
        assertEquals("http://c1779.lms.example/APP1779/Review.aspx?EXID=600&MID=1001",
                ((WebView) phone.top(Y_WebView.class).findViewById(R.id.yWebView)).getUrl());
    }

    private static String texts(View row) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            View v = ((ViewGroup) row).getChildAt(i);
            // Hidden TextViews are skipped, so labels a row does not show never enter the joined
            // text.
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return String.join(" ", texts);
    }

    /**
     * Uses the default calendar. A negative count moves back that many days from now, so -16 gives
     * the date sixteen days ago.
     */
    private static Date date(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    /**
     * Formats with English month names, so the header's date matches whatever the default locale
     * is. The Date row uses the numeric dd/MM/yy pattern instead.
     */
    private static String day(int days) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(date(days));
    }
}
