/*
 * Robolectric tests cover the doubts service: a subject's item list in N1_Doubt and one item's
 * chat in N2_DoubtChat. The @Before method activates service "N", logs in, taps the Doubts tile
 * and opens Mathematics, so each test starts on the item list. The chat test sends a message, then
 * adds a teacher reply directly to the server's doubts state and waits for the open chat's
 * repeated fetch to show it. messages reads every adapter item of the chat as a string.
 */
package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import quavadex.Phone;
import quavadex.StandIn;

/** Doubts from the stand-in server: subject, items, the chat of one item read and sent. */
@RunWith(RobolectricTestRunner.class)
public class DoubtTest {

    @Rule
    public StandIn standIn = new StandIn();

    private Phone phone;

    @Before
    public void mathematicsDoubts() throws Exception {
        standIn.server().activate("1001", "N");
        standIn.login("asha", "asha@123");
        phone = standIn.phone();
        CourseTest.tile(phone, "Doubts");
        phone.tap("Mathematics");
        phone.settle();
    }

    @Test
    public void askADoubtAndSeeItComeBack() throws Exception {
        N1_Doubt items = phone.top(N1_Doubt.class);
        assertEquals(List.of("Quadratic Equations"), CourseTest.titles(items, R.id.DataListView));
        // On this item list the left legend reads Chat.
        assertEquals("Chat", ((TextView) items.findViewById(R.id.lgndLeft)).getText().toString());

        phone.tap("Quadratic Equations");
        phone.settle();
        // the teacher's word to all; another learner's doubt and its answer are not Asha's
        assertEquals(List.of("Mr. Sharma: Ask your doubts on quadratic equations here."), messages());

        phone.tap("btnSend");
        // Sending with an empty box is refused with a toast.
        assertEquals("Type a message!", phone.toast());
        phone.type("editTextMsg", "Why is the discriminant b squared minus 4ac?");
        phone.tap("btnSend");
        phone.settle();
        // The sent message comes back as item 1, after the teacher's opening message, with the
        // prefix "Me:".
        assertEquals("Me: Why is the discriminant b squared minus 4ac?", messages().get(1));

        // the teacher answers; the open chat fetches again within 10 s
        standIn.server().state("doubts").getJSONArray("701").put(new JSONObject().put("SMID", "T21").put("SNM", "Mr. Sharma")
                .put("FORID", "1001").put("RESPONSE", "It tells the kind of roots.").put("TYP", ""));
        // waitFor(10) lets time pass so the chat's repeated fetch runs and picks up the new reply.
        phone.waitFor(10);
        assertEquals("Mr. Sharma: It tells the kind of roots.", messages().get(2));

        phone.back();
        phone.top(N1_Doubt.class);
    }

    @Test
    public void offlineOpenShowsTheStoredItems() {
        // Back returns to the subject list, so the Mathematics tap that follows reloads the items
        // while offline.
        phone.back();
        phone.airplane(true);
        phone.tap("Mathematics");
        phone.settle();
        assertEquals(List.of("Quadratic Equations"), CourseTest.titles(phone.top(N1_Doubt.class), R.id.DataListView));
        assertEquals("Could not get fresh data. Please try again later.", phone.toast());
    }

    // the chat's shown messages
    private List<String> messages() {
        ListView list = phone.top(N2_DoubtChat.class).findViewById(R.id.doubtMessages_view);
        List<String> shown = new ArrayList<>();
        // getCount and getItemAtPosition cover every message, not only the rows laid out on
        // screen.
        for (int i = 0; i < list.getCount(); i++) {
            shown.add(String.valueOf(list.getItemAtPosition(i)));
        }
        return shown;
    }
}
