/*
 * Robolectric tests start K_act_Save_Attendance with an explicit intent, as its tile would, and
 * check both roles it serves. For a learner it fills the expandable list of days, while the member
 * list stays empty and Submit stays hidden. For a faculty login it shows a checked member list
 * whose marks are sent to the server and fetched back. The faculty test first copies the faculty
 * record from the server's attendance data into its learners array so that login succeeds. It ends
 * by logging out and logging the learner in on the same phone to see the saved day.
 */
package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import quavadex.Phone;
import quavadex.StandIn;

/**
 * K_act_Save_Attendance, started as its tile starts it (the tile is in another build): a
 * learner's own days, and a faculty's member list marked and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void learnerSeesHerDaysNewestFirst() {
        standIn.login("asha", "asha@123");
        K_act_Save_Attendance screen = open();

        ExpandableListView days = screen.findViewById(R.id.expandableListView);
        assertEquals(2, days.getExpandableListAdapter().getGroupCount());
        // Each group string joins the date and the status with "¡" separators. Groups are newest
        // first, so the later date is group 0.
        assertEquals("06-08-2024¡  ¡ABSENT", days.getExpandableListAdapter().getGroup(0));
        assertEquals("05-08-2024¡  ¡PRESENT", days.getExpandableListAdapter().getGroup(1));
        // Child 2 of group 1 is a remark line, which also starts with the separator.
        assertEquals("¡Homework checked", days.getExpandableListAdapter().getChild(1, 2));
        // the member list and its Submit are not the learner's
        assertEquals(0, ((ListView) screen.findViewById(R.id.listView)).getCount());
        assertTrue(!screen.findViewById(R.id.submit_btn).isShown());
    }

    @Test
    public void facultyMarksHisBatchAndTheLearnerSeesIt() throws Exception {
        // Appending the attendance FACULTY record to learners lets the login below find the
        // faculty account.
        standIn.server().data().getJSONArray("learners").put(standIn.server().data().getJSONObject("attendance").getJSONObject("FACULTY"));
        standIn.login("kiran", "kiran@123");
        Phone phone = standIn.phone();
        K_act_Save_Attendance screen = open();

        // nobody marked today: all checked
        ListView members = screen.findViewById(R.id.listView);
        // The header shows the batch size, 3, and with nothing marked yet all three rows start
        // checked.
        assertEquals("MEMBER LIST [ 3 ]", ((TextView) screen.findViewById(R.id.txtAttHdr)).getText().toString());
        assertEquals("Ravi Kumar", members.getItemAtPosition(1));
        assertEquals(3, members.getCheckedItemCount());

        // "listView#1" toggles row 1, unchecking the second member before Submit.
        phone.tap("listView#1");
        phone.tap("submit_btn");
        phone.settle();
        assertEquals("Attendance Saved.", phone.toast());
        // fetched again: Ravi is ABSENT, the others PRESENT
        members = phone.top(K_act_Save_Attendance.class).findViewById(R.id.listView);
        assertTrue(members.isItemChecked(0) && !members.isItemChecked(1) && members.isItemChecked(2));

        // none checked is refused
        for (int i = 0; i < 3; i++) {
            if (members.isItemChecked(i)) {
                phone.tap("listView#" + i);
            }
        }
        phone.tap("submit_btn");
        assertEquals("Select the members present.", phone.toast());

        // Asha logs in on this phone and sees today's marking
        phone.back();
        phone.settle();
        phone.menu("About");
        phone.tap("btnLogOut");
        phone.settle();
        standIn.login("asha", "asha@123");
        ExpandableListView days = open().findViewById(R.id.expandableListView);
        // Today's date is formatted as dd-MM-yyyy because the group strings use that form, and the
        // faculty marked today.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertEquals(today + "¡  ¡PRESENT", days.getExpandableListAdapter().getGroup(0));
        assertEquals("¡Algebra revision", days.getExpandableListAdapter().getChild(0, 1));
    }

    // the screen as the attendance tile opens it
    private K_act_Save_Attendance open() {
        Context app = RuntimeEnvironment.getApplication();
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from the application
        // context rather than from another activity.
        app.startActivity(new Intent(app, K_act_Save_Attendance.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        standIn.phone().settle();
        return standIn.phone().top(K_act_Save_Attendance.class);
    }
}
