/*
 * Checks K0_HelpDesk: the complaint list loaded from the server's data, and the new-complaint
 * dialog. Submitting the dialog empty marks resol_edittext with an error. With text it submits,
 * shows a toast, and the list grows from 1 to 2 rows with the new complaint first, dated today and
 * OPEN.
 */
package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import quavadex.Phone;
import quavadex.StandIn;

/** The learner's complaints from the server, and a new one (refused while empty). */
@RunWith(RobolectricTestRunner.class)
public class HelpDeskTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void complaintsAndANewOne() throws Exception {
        Phone phone = CourseTest.open(standIn, "K", "Help Desk");
        ListView list = phone.top(K0_HelpDesk.class).findViewById(R.id.ComplaintListView);
        assertEquals(1, list.getCount());
        // A row joins the date, two spaces and the status, then the complaint on its own line,
        // then a Reply line when an answer exists.
        assertEquals("12-Jun-23  ANSWERED\nVideo 3 of Physics does not play.\nReply: The video was uploaded again. Please try now.", row(list, 0));

        phone.tap("btnNewComplaint");
        phone.tap("submit_btn");
        assertEquals("Field cannot be empty", ((TextView) phone.dialogs().get(0).findViewById(R.id.resol_edittext)).getError().toString());
        phone.type("resol_edittext", "The chemistry test does not download.");
        phone.tap("submit_btn");
        phone.settle();
        assertEquals("Complaint submitted.", phone.toast());

        list = phone.top(K0_HelpDesk.class).findViewById(R.id.ComplaintListView);
        assertEquals(2, list.getCount());
        // The expected date uses dd-MMM-yy in the JVM's default locale and time zone, so the test
        // relies on the app formatting today the same way. A new complaint has no Reply line.
        assertEquals(new SimpleDateFormat("dd-MMM-yy").format(new Date()) + "  OPEN\nThe chemistry test does not download.", row(list, 0));
    }

    /**
     * Returns the text of row n, built fresh from the adapter as in the other list tests.
     */
    private static String row(ListView list, int n) {
        return ((TextView) list.getAdapter().getView(n, null, list)).getText().toString();
    }
}
