package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quavadex.Phone;
import quavadex.StandIn;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** J24: the feedback forms, a form's questions answered and submitted once; refused while one is unanswered. */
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
        phone.tap("submit_btn");
        assertEquals("Feedback cannot be submit. Please select all question before submit feedback.", LoginTest.message(phone));
        phone.dialog("Cancel");

        // scrolled down, the written answer
        I0_FeedbackList answered = phone.top(I0_FeedbackList.class);
        StickyListHeadersListView questions = answered.findViewById(R.id.feedback_sticky_listView);
        questions.setSelection(2);
        phone.settle();
        comment(questions).setText("More practice tests.");
        phone.tap("submit_btn");
        phone.settle();
        assertEquals("Feedback submitted.", phone.toast());
        // the list again, in place of the answered form
        assertTrue(answered.isDestroyed());

        assertEquals("Course feedback: Class 10\nQuestions: 3, submitted", form(phone, 0));
        phone.tap("FeedbackListView#0");
        assertEquals("Feedback already submitted.", phone.toast());
        phone.back();
        phone.top(X_Home.class);
    }

    private static String form(Phone phone, int n) {
        ListView list = phone.top(I0_FeedbackList.class).findViewById(R.id.FeedbackListView);
        return ((TextView) list.getAdapter().getView(n, null, list)).getText().toString();
    }

    // the shown comment field
    private static EditText comment(View view) {
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = comment(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
