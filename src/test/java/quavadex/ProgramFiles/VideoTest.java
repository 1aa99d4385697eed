package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import quavadex.Phone;
import quavadex.StandIn;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** A video from the subject list played with its chat, and the quiz its chat releases. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void videoPlaysWithItsChat() throws Exception {
        Phone phone = openVideo("Mathematics", "Similar Triangles");
        C2_WebYoutubePlayVideoChat player = phone.top(C2_WebYoutubePlayVideoChat.class);
        assertEquals("http://c1779.lms.example/player/live.html?v=c1779tri01", ((WebView) player.findViewById(R.id.yWebView)).getUrl());
        assertEquals(List.of("Teacher: Welcome! Ask your doubts in the chat.", "Teacher: Quiz - two questions on similar triangles, tap to answer"),
                chat(phone));

        phone.type("editTextMsg", "Doubt: why is AA enough?");
        phone.tap("Send");
        phone.settle();
        // The sent message becomes the third row. The expected row holds only the part of the
        // typed text before its colon.
        assertEquals("Me: Doubt", chat(phone).get(2));
    }

    @Test
    public void quizIsAnsweredOnce() throws Exception {
        Phone phone = openVideo("Mathematics", "Similar Triangles");
        // The suffix #1 taps the second chat row, the quiz message, which opens the questions
        // screen.
        phone.tap("messages_view#1");
        phone.settle();
        phone.top(C3_QuizQuestions.class);
        assertEquals(List.of("1. Two triangles are similar when their corresponding angles are",
                "2. Sides 3, 4, 5 scaled by 2 give a triangle with longest side"), questions(phone));
        // Each answer is picked by its option text. choose clicks the radio button itself.
        choose(phone, "equal");
        choose(phone, "10");
        phone.tap("submit_btn");
        // Submitting asks for confirmation, and the Confirm button is pressed before the toast is
        // read.
        phone.dialog("Confirm");
        phone.settle();
        assertEquals("Quiz submitted.", phone.toast());
        phone.top(C2_WebYoutubePlayVideoChat.class);
        // the chat polls again: the teacher's next message shows
        standIn.server().data().getJSONArray("content_VIDEO").getJSONObject(0).getJSONArray("CHAT")
                .put(new JSONObject().put("ID", 3).put("RESPONSE", "All of you got it right."));
        phone.waitFor(10);
        assertEquals("Teacher: All of you got it right.", chat(phone).get(2));
        // The upload is stored under the key shown. Its numbered QNo and OpTxt fields are paired
        // into a map, so the check holds whichever order the answers were sent in. The expected
        // map reads as question 1 answered with option 1 and question 2 with option 2.
        JSONObject upload = standIn.server().state("uploads").getJSONObject("QUIZ:1001:201");
        assertEquals(Map.of("1", "1", "2", "2"), Map.of(upload.getString("QNo-0"), upload.getString("OpTxt-0"),
                upload.getString("QNo-1"), upload.getString("OpTxt-1")));

        // Tapping the quiz row after submitting is refused with a message, and the player stays on
        // top.
        phone.tap("messages_view#1");
        phone.settle();
        assertEquals("Quiz Already submitted!", LoginTest.message(phone));
        phone.dialog("OK");
        phone.top(C2_WebYoutubePlayVideoChat.class);
    }

    @Test
    public void liveChatScreenSharesThePlayersChat() throws Exception {
        Phone phone = openVideo("Mathematics", "Similar Triangles");
        phone.tap("Live Chat");
        phone.top(C2_VideoChat.class);
        // The live chat screen lists the same two messages the player showed.
        assertEquals(2, chat(phone).size());
        phone.tap("Like");
        phone.settle();
        assertEquals("Me: \uD83D\uDC4D", chat(phone).get(2));
        phone.back();
        // After back, the player's list is filled again only by its own poll. The wait must pass
        // before the reaction shows there.
        phone.waitFor(10);
        // the player's own poll fills its list again
        assertEquals("Me: \uD83D\uDC4D", chat(phone).get(2));
        phone.top(C2_WebYoutubePlayVideoChat.class);
    }

    @Test
    public void sameTextKeepsEachSender() throws Exception {
        // A teacher message with the same text as the reaction is added before the video opens.
        // Each of the two rows must keep its own sender.
        standIn.server().data().getJSONArray("content_VIDEO").getJSONObject(0).getJSONArray("CHAT")
                .put(new JSONObject().put("ID", 3).put("RESPONSE", "\uD83D\uDC4D"));
        Phone phone = openVideo("Mathematics", "Similar Triangles");
        phone.tap("Like");
        phone.settle();
        assertEquals(List.of("Teacher: \uD83D\uDC4D", "Me: \uD83D\uDC4D"), chat(phone).subList(2, 4));
    }

    @Test
    public void quizRowOpensTheQuestionsItReleasesAfterAnotherVideosChat() throws Exception {
        // The Light video's chat is opened and left first. The quiz row of the later video must
        // still open its own two questions.
        Phone phone = openVideo("Science", "Light");
        phone.back();
        phone.back();
        phone.settle();
        phone.tap("Mathematics");
        phone.settle();
        phone.tap("Similar Triangles");
        phone.waitFor(2);
        phone.tap("messages_view#1");
        phone.settle();
        assertEquals(2, questions(phone).size());
    }

    @Test
    public void offlineVideoSubjectsComeFromTheLastFetch() throws Exception {
        Phone phone = CourseTest.open(standIn, "C", "Videos");
        phone.back();
        // With the phone offline, the Videos tile still lists the subjects from the fetch made
        // when it was first opened.
        phone.airplane(true);
        CourseTest.tile(phone, "Videos");
        assertEquals(List.of("Mathematics", "Science"), CourseTest.titles(phone.top(C0_SubjectVideo.class), R.id.C0SubjectVideoListView));
    }

    @Test
    public void webPageFileChooserGetsThePickedFile() throws Exception {
        Phone phone = openVideo("Mathematics", "Similar Triangles");
        C2_WebYoutubePlayVideoChat player = phone.top(C2_WebYoutubePlayVideoChat.class);
        WebView page = player.findViewById(R.id.yWebView);
        List<Uri[]> answers = new ArrayList<>();
        // The page's chooser callback is called directly with answers::add, so every value the
        // screen delivers is collected. Returning from the outside app delivers exactly one file.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, answers::add, null);
        phone.settle();
        phone.finishOutside(true);
        assertEquals(1, answers.size());
        assertEquals("picked.pdf", answers.get(0)[0].getLastPathSegment());
    }

    private Phone openVideo(String subject, String video) throws Exception {
        Phone phone = CourseTest.open(standIn, "C", "Videos");
        phone.tap(subject);
        phone.settle();
        phone.tap(video);
        phone.waitFor(2);
        return phone;
    }

    // the questions shown by the quiz screen
    private static List<String> questions(Phone phone) {
        // Each row's view is built fresh from the adapter, with the wrapped list as its parent.
        // The first child of Quizfeed_layout holds the question text.
        StickyListHeadersListView list = phone.top().findViewById(R.id.Quiz_sticky_listView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            texts.add(((TextView) ((ViewGroup) list.getAdapter().getView(i, null, list.getWrappedList())
                    .findViewById(R.id.Quizfeed_layout)).getChildAt(0)).getText().toString());
        }
        return texts;
    }

    // taps the option with this text (a button in a list row takes the tap itself)
    private static void choose(Phone phone, String option) {
        View button = byText(phone.top().findViewById(R.id.Quiz_sticky_listView), option);
        button.performClick();
        phone.settle();
    }

    private static View byText(View view, String text) {
        // Searches depth first and returns the first RadioButton whose text equals the option. It
        // returns null when none matches.
        if (view instanceof RadioButton && text.contentEquals(((RadioButton) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // the texts of the chat's rows (the list scrolls)
    static List<String> chat(Phone phone) {
        ListView rows = phone.top().findViewById(R.id.messages_view);
        // Fails with a message when the chat list is not shown, so a hidden list is never read as
        // an empty chat.
        assertTrue("the chat is hidden", rows.isShown());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Only each row's resp TextView is read. It holds the sender and the text together,
            // such as Me: Doubt.
            TextView resp = rows.getAdapter().getView(i, null, rows).findViewById(R.id.resp);
            texts.add(resp.getText().toString());
        }
        return texts;
    }
}
