/*
 * Checks the feedback forms of I0_FeedbackList. Each row's text carries its question count and
 * status, a form opens from its row, and submit is refused until every question has an answer.
 * Once the written answer is in, the form submits, the screen that showed it is destroyed and the
 * row turns to submitted. A second open of the same form is refused with a toast. The form helper
 * reads a row by building its view from the list adapter.
 */
package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quavadex.Phone;
import quavadex.StandIn;

/** The feedback forms, a form's questions answered and submitted once; refused while one is unanswered. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void formAnsweredAndSubmitted() throws Exception {
        Phone phone = CourseTest.open(standIn, "I", "Feedback");
        assertEquals("Course feedback: Class 10\nQuestions: 3, pending", form(phone, 0));
        assertEquals("App feedback\nQuestions: 1, pending", form(phone, 1));

        phone.tap("FeedbackListView#0");
        phone.settle();
        phone.tap("Very clear");
        phone.tap("Yes");
        // Only two of the three questions are answered here, so submit raises the alert. Cancel
        // dismisses it and the form stays open.
        phone.tap("submit_btn");
        assertEquals("Feedback cannot be submit. Please select all question before submit feedback.", LoginTest.message(phone));
        phone.dialog("Cancel");

        // scrolled down, the written answer
        I0_FeedbackList answered = phone.top(I0_FeedbackList.class);
        // The third question is a text field that is reached by scrolling the sticky list by 2.
        // The answer is then typed into field #0.
        phone.scroll("feedback_sticky_listView", 2);
        phone.type("#0", "More practice tests.");
        phone.tap("submit_btn");
        phone.settle();
        assertEquals("Feedback submitted.", phone.toast());
        // the list again, in place of the answered form
        assertTrue(answered.isDestroyed());

        // The list comes back with form 0 marked submitted. Tapping that form again only shows a
        // toast, and Back lands on X_Home.
        assertEquals("Course feedback: Class 10\nQuestions: 3, submitted", form(phone, 0));
        phone.tap("FeedbackListView#0");
        assertEquals("Feedback already submitted.", phone.toast());
        phone.back();
        phone.top(X_Home.class);
    }

    /**
     * getView with a null convertView builds a fresh row, so the text comes from the adapter's
     * data and never from a recycled view.
     */
    private static String form(Phone phone, int n) {
        ListView list = phone.top(I0_FeedbackList.class).findViewById(R.id.FeedbackListView);
        return ((TextView) list.getAdapter().getView(n, null, list)).getText().toString();
    }
}
