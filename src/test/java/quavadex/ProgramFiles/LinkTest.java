/*
 * Follows the same path as the e-notes test, but for R1_Link. It opens a subject's links, goes one
 * week back, opens the only link there in the web page, and checks that Back returns to the same
 * week's list.
 */
package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import quavadex.Phone;
import quavadex.StandIn;

/** A subject's links from the stand-in server, one opened in the web page, and Back to the links. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void linkOpensAndBackReturnsToTheLinks() throws Exception {
        Phone phone = CourseTest.open(standIn, "R", "Links");
        phone.tap("Mathematics");
        phone.settle();
        // The earlier week holds exactly one link, so the list comparison also checks the count.
        phone.tap("btnPrevWeek");
        assertEquals(List.of("Exemplar problems"), CourseTest.titles(phone.top(R1_Link.class), R.id.DataListView));

        phone.tap("Exemplar problems");
        phone.settle();
        assertEquals("http://c1779.lms.example/links/exemplar.html", CourseTest.url(phone));
        // After Back and settle the list still shows the earlier week, not the current one.
        phone.back();
        phone.settle();
        assertEquals(List.of("Exemplar problems"), CourseTest.titles(phone.top(R1_Link.class), R.id.DataListView));
    }
}
