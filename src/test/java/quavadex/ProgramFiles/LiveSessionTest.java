/*
 * Opens Live Sessions through CourseTest.open with service "D", asserts the subject list, then
 * picks a subject. The cases play a live class and watch its chat pick up a message added on the
 * server. They also join and leave a meeting and check the attendance array the server keeps under
 * "attendance:1001:<id>" in its "video" state. Other cases check that reopening and pulling do not
 * duplicate listed sessions, and that a meeting without app credentials is refused.
 */
package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import quavadex.Phone;
import quavadex.StandIn;

/** A live class played with its chat, each session listed once, and a Zoom meeting with its attendance, opened again while it runs. */
@RunWith(RobolectricTestRunner.class)
public class LiveSessionTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void liveClassShowsTheTeachersNewMessages() throws Exception {
        Phone phone = openSubject("Mathematics");
        phone.tap("Circles live class");
        // Gives the player time to load the first chat message before the screen is checked.
        phone.waitFor(2);
        phone.top(C2_WebYoutubePlayVideoChat.class);
        assertEquals(List.of("Teacher: Class starts at 5 pm. Keep your compass ready."), VideoTest.chat(phone));

        // Appends a message to the row that liveClass() returns; the ten-second wait lets the open
        // player fetch it as the second chat line.
        liveClass().getJSONArray("CHAT").put(new JSONObject().put("ID", 7).put("RESPONSE", "We begin with tangents."));
        phone.waitFor(10);
        assertEquals("Teacher: We begin with tangents.", VideoTest.chat(phone).get(1));
        phone.back();
        phone.top(D1_LiveSession.class);
    }

    @Test
    public void meetingMarksAttendanceInOnJoinAndOutOnLeave() throws Exception {
        Phone phone = openSubject("Mathematics");
        phone.tap("Circles doubt meeting");
        // Joining posts its status change to the main looper, so settling lets the app record the
        // IN entry before it is read.
        phone.settle();
        phone.top(D2_ZoomMeeting.class);
        JSONArray joins = standIn.server().state("video").getJSONArray("attendance:1001:302");
        assertEquals(1, joins.length());
        assertTrue(joins.getJSONObject(0).has("IN") && !joins.getJSONObject(0).has("OUT"));

        // the learner leaves in the meeting's own screen, and can join again
        phone.dialog("Leave");
        // Leave also posts a status change, and settling lets the app add OUT before the check.
        phone.settle();
        assertTrue(joins.getJSONObject(0).has("OUT"));
        phone.top(D1_LiveSession.class);
        phone.tap("Circles doubt meeting");
        phone.settle();
        phone.top(D2_ZoomMeeting.class);
        // Joining again adds a second entry instead of reusing the closed one.
        assertEquals(2, joins.length());
    }

    @Test
    public void meetingOpenedWhileItRunsIsReturnedTo() throws Exception {
        Phone phone = openSubject("Mathematics");
        phone.tap("Circles doubt meeting");
        phone.settle();
        // the learner goes back from the meeting's screen, the meeting running, and opens it again
        phone.top(D2_ZoomMeeting.class).onBackPressed();
        phone.settle();
        phone.tap("Circles doubt meeting");
        phone.settle();
        // The meeting is still running, so the second tap returns to it without another join, and
        // the attendance array keeps one entry.
        assertEquals(1, standIn.server().state("video").getJSONArray("attendance:1001:302").length());
    }

    @Test
    public void sessionsAreListedOnceAfterOpensAndPulls() throws Exception {
        Phone phone = openSubject("Science");
        // Goes back and reopens Mathematics twice, then pulls to refresh, so each load has a
        // chance to add the same sessions again.
        for (int open = 0; open < 2; open++) {
            phone.back();
            phone.settle();
            phone.tap("Mathematics");
            phone.settle();
        }
        phone.pull("activity_main_swipe_refresh_layout");
        phone.settle();
        D1_LiveSession sessions = phone.top(D1_LiveSession.class);
        // Exactly two rows show that repeated loads do not list a session twice.
        assertEquals(2, ((ListView) sessions.findViewById(R.id.DataListView)).getCount());
        assertEquals(List.of("Circles live class", "Circles doubt meeting"), CourseTest.titles(sessions, R.id.DataListView));
    }

    @Test
    public void meetingWithoutAppCredentialsIsRefused() throws Exception {
        Phone phone = openSubject("Science");
        // Light doubt meeting is only listed in the previous week.
        phone.tap("btnPrevWeek");
        phone.tap("Light doubt meeting");
        phone.settle();
        assertEquals("Failed to initialize Meeting. Please Contact Admin.", phone.toast());
        phone.top(D1_LiveSession.class);
        // A refused meeting writes no attendance at all.
        assertTrue(!standIn.server().state("video").has("attendance:1001:311"));
    }

    private Phone openSubject(String subject) throws Exception {
        Phone phone = CourseTest.open(standIn, "D", "Live Sessions");
        // Each opening asserts the two subjects and their order before tapping one.
        assertEquals(List.of("Mathematics", "Science"), CourseTest.titles(phone.top(D0_SubjectLiveSession.class), R.id.D0SubjectLiveListView));
        phone.tap(subject);
        phone.settle();
        return phone;
    }

    private JSONObject liveClass() throws Exception {
        // The first content_LIVESESSION row is the live class whose CHAT array the chat test
        // extends.
        JSONArray rows = standIn.server().data().getJSONArray("content_LIVESESSION");
        return rows.getJSONObject(0);
    }
}
