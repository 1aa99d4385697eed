/*
 * Checks A0_Notification for a learner without paid services. The first open after login fetches
 * the recent notices, and btnArchive switches to the older ones. A reopen uses the stored list and
 * its category filter, a pull fetches a notice added on the server, and an issue notice takes a
 * resolution only once. titles, legend and row read the list through its adapter, so each value is
 * what a row shows when it is built.
 */
package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import quavadex.Phone;
import quavadex.StandIn;

/** Notifications (open to an unpaid learner): fetched on open, recent, archive, category, refresh, an issue resolution. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * MEETING appears twice in the recent list, so rows 2 and 3 are told apart only by their
     * legend colour.
     */
    private static final String MEETING = "Parent-teacher meeting on Saturday at 10 am.";
    /**
     * ISSUE opens a resolution dialog when tapped, until a resolution has been submitted.
     */
    private static final String ISSUE = "Help desk answered your complaint 7. Tap here to send your resolution.";

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void listsFromTheServerAndRefresh() throws Exception {
        standIn.login("asha", "asha@123");
        Phone phone = standIn.phone();
        CourseTest.tile(phone, "Notifications");
        // the first open after login fetches: the last 7 days, newest first
        assertEquals(Arrays.asList(ISSUE, "Unit test 2 in Physics is on Monday.", MEETING, MEETING), titles(phone));
        // the same text sent to the class (GROUP) and to the parent (PARENT) keeps each row's legend
        assertEquals(color(R.color.LF_NOTIFICATION_PARENT), legend(phone, 2));
        // Row 3, the class copy of MEETING, carries the common colour, while row 2 carries the
        // parent colour.
        assertEquals(color(R.color.LF_NOTIFICATION_COMMON), legend(phone, 3));

        phone.tap("btnArchive");
        assertEquals(Arrays.asList("Unit test 1 marks are on the notice board.", "The institute stays closed on 15 August."), titles(phone));

        // reopened: the stored list, with its categories
        phone.back();
        CourseTest.tile(phone, "Notifications");
        // Exam takes one notice from the recent list and one from the archive, so the category
        // filter covers both lists.
        phone.pick("ddlCategory", "Exam");
        assertEquals(Arrays.asList("Unit test 2 in Physics is on Monday.", "Unit test 1 marks are on the notice board."), titles(phone));

        // Notice 8 is sent to ALL, is zero days old and has category Exam. After the pull it comes
        // first, as the newest notice.
        standIn.server().data().getJSONArray("notifications").put(new JSONObject()
                .put("NOTID", 8).put("TO", "ALL").put("DAYSAGO", 0).put("REMARK", "Mock exam results are out.").put("C2", "SYSTEM").put("C3", "Exam"));
        phone.pull("activity_main_swipe_refresh_layout");
        phone.settle();
        assertEquals("Mock exam results are out.", titles(phone).get(0));
    }

    @Test
    public void issueResolutionIsSubmittedOnce() {
        standIn.login("asha", "asha@123");
        Phone phone = standIn.phone();
        CourseTest.tile(phone, "Notifications");

        phone.tap(ISSUE);
        phone.tap("submit_btn");
        // With resol_edittext empty, submit is refused and the error is read from the first open
        // dialog.
        assertEquals("Field cannot be empty", ((TextView) phone.dialogs().get(0).findViewById(R.id.resol_edittext)).getError().toString());
        phone.type("resol_edittext", "The video plays now, thank you.");
        phone.tap("submit_btn");
        phone.settle();
        assertEquals("Resolution submitted.", phone.toast());

        // fetched again: the notice no longer asks
        assertEquals(ISSUE, titles(phone).get(0));
        // The same notice now opens no dialog when tapped.
        phone.tap(ISSUE);
        assertTrue(phone.dialogs().isEmpty());
    }

    private static List<String> titles(Phone phone) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list(phone).getCount(); i++) {
            titles.add(((TextView) row(phone, i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static int legend(Phone phone, int n) {
        // The colour is read from the ColorDrawable background of lgndColorTxt, and a background
        // of any other drawable type throws ClassCastException.
        return ((ColorDrawable) row(phone, n).findViewById(R.id.lgndColorTxt).getBackground()).getColor();
    }

    private static ListView list(Phone phone) {
        return phone.top(A0_Notification.class).findViewById(R.id.NotificationDataListView);
    }

    // row n as the list shows it when scrolled to
    private static View row(Phone phone, int n) {
        return list(phone).getAdapter().getView(n, null, list(phone));
    }

    private static int color(int id) {
        // Resolves the colour id through Y_SystemInfo.context's resources to the int that the
        // legend is compared with.
        return Y_SystemInfo.context.getResources().getColor(id);
    }
}
