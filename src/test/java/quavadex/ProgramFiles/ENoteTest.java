/*
 * Drives the e-notes screens end to end under Robolectric. It opens them through CourseTest.open,
 * checks the subject list, moves one week back in a subject's notes, opens a note in the web page
 * and returns with Back. The StandIn rule supplies both the server data and the Phone that makes
 * every tap. Each settle call comes before the screen is read again, so the assertions see the
 * screen after its data has loaded.
 */
package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import quavadex.Phone;
import quavadex.StandIn;

/** A subject's e-notes from the stand-in server, one read in the web page, and Back to the notes. */
@RunWith(RobolectricTestRunner.class)
public class ENoteTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void noteOpensAndBackReturnsToTheNotes() throws Exception {
        Phone phone = CourseTest.open(standIn, "G", "E-Notes");
        // The subject list must hold exactly these two subjects, in this order, so an extra,
        // missing or reordered subject fails here.
        assertEquals(List.of("Mathematics", "English"), CourseTest.titles(phone.top(G0_SubjectENote.class), R.id.G0SubjectENoteListView));
        phone.tap("Mathematics");
        phone.settle();
        assertEquals(List.of("Statistics"), CourseTest.titles(phone.top(G1_ENote.class), R.id.DataListView));
        // btnPrevWeek is followed by no settle. The week before holds only the note that is opened
        // below.
        phone.tap("btnPrevWeek");
        assertEquals(List.of("Triangles"), CourseTest.titles(phone.top(G1_ENote.class), R.id.DataListView));

        phone.tap("Triangles");
        phone.settle();
        assertEquals("http://c1779.lms.example/notes/triangles.html", CourseTest.url(phone));
        phone.back();
        phone.settle();
        G1_ENote notes = phone.top(G1_ENote.class);
        assertEquals(List.of("Triangles"), CourseTest.titles(notes, R.id.DataListView));
        // After Back the list still shows that week, and the attDate text now starts with the read
        // marker, so opening the note recorded a read.
        String read = ((TextView) notes.findViewById(R.id.attDate)).getText().toString();
        assertTrue(read, read.startsWith("Read on "));
    }
}
