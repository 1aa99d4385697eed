/*
 * Drives the tests flow from the Tests tile: list, download in a language, start offline, answer
 * in S3_OLT, final submit, then upload once the network is back. Each test starts with tests(),
 * and it checks both the screens and the app's SQLite database eduapp_database through rows.
 * download and start are the two halves of taking a test. download ends on S2A_CheckNetwork, and
 * start turns airplane mode on before Start Test, because the test starts only offline. The server
 * state reads show what reached the server: locks, uploads and photos.
 */
package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import quavadex.Phone;
import quavadex.StandIn;

/** A test listed, downloaded, taken offline, submitted and uploaded for the server's score. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTestTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void listAndDownload() throws Exception {
        Phone phone = tests();
        // The testlist table keeps all five tests, but the screen lists only 3 of them.
        assertEquals(List.of("600 UPLOADED", "601 PENDING", "602 PENDING", "603 PENDING", "604 COMING"), rows("select exid, sts from testlist order by exid"));
        assertEquals(3, ((ListView) phone.top(S1_Test.class).findViewById(R.id.DataListView)).getCount());
        phone.tap("Science Unit Test 1");
        phone.settle();
        phone.top(S1A_OpInstruction.class);
        phone.tap("btnNext");
        phone.settle();
        // The instructions are taken from the last HTML the WebView loaded through
        // loadDataWithBaseURL, read back through Robolectric's shadow.
        String instructions = shadowOf((WebView) phone.top(S2_TestInstr.class).findViewById(R.id.webView2)).getLastLoadDataWithBaseURL().data;
        assertTrue(instructions, instructions.contains("Questions: 5<br/>Duration: 30 minutes<br/>Maximum marks: 10"));
        phone.tap("Download In Hindi");
        phone.dialog("Confirm");
        phone.settle();
        phone.top(S2A_CheckNetwork.class);

        // Downloading in Hindi stores one row per question with qset HINDI, together with its
        // subject and BLKTYP.
        assertEquals(List.of("1 HINDI Physics 0", "2 HINDI Physics 0", "3 HINDI Chemistry 1", "4 HINDI Chemistry 2", "5 HINDI Chemistry 0"),
                rows("select qno, qset, qsub, BLKTYP from testquestion where testid = '601' order by qno"));
        // The download locks the test both in testlist and on the server. is_submitted reads 1001
        // after download, 1011 after a final submit and 1021 after time runs out.
        assertEquals(List.of("LOCKED 1001"), rows("select sts, is_submitted from testlist, testparam where exid = '601' and testid = 601"));
        assertEquals("LOCKED", standIn.server().state("tests").getJSONObject("1001:601").getString("STS"));
    }

    @Test
    public void takeOfflineMoveReviewClearAndSubmit() throws Exception {
        Phone phone = tests();
        download(phone, "DataListView#0", "Download In English");
        // still online: the test does not start
        phone.dialog("Start Test");
        phone.top(S2A_CheckNetwork.class);
        assertEquals(1, phone.dialogs().size());
        start(phone);

        // radio, check boxes, number, matrix, radio
        phone.tap("B");
        phone.tap("nxt_btn");
        phone.tap("A");
        phone.tap("C");
        phone.tap("nxt_btn");
        // The number question has a single field, #0. The matrix question has fields #0 and #1,
        // typed P and QR, and its third field is left empty.
        phone.type("#0", "8");
        phone.tap("nxt_btn");
        phone.type("#0", "P");
        phone.type("#1", "QR");
        phone.tap("nxt_btn");
        phone.tap("A");
        phone.tap("submit_btn");
        phone.tap("Mark for Review");
        // Mark for Review stores the chosen answer with status REVIEWANS and its grid colour.
        assertEquals(List.of("5 A REVIEWANS #b266ff"), rows("select qno, ans_txt, qstatus, qcolor from testquestion where qno = 5"));
        phone.tap("submit_btn");
        // Clear Answer on question 5 is what leaves that question unanswered in the final rows.
        phone.tap("Clear Answer");
        // the question grid, then the subject picker
        phone.tap("txtQno");
        phone.tap("4");
        // The grid returns to question 4, and its three fields still hold P, QR and an empty
        // third.
        assertEquals(List.of("P", "QR", ""), answers(phone));
        phone.tap("TxtSubject");
        phone.tap("Physics");
        // Picking Physics jumps to that subject's first question, which shows as Q: 1.
        assertEquals("Q: 1", ((TextView) phone.top(S3_OLT.class).findViewById(R.id.txtQno)).getText().toString());

        phone.tap("submit_btn");
        phone.tap("Test Final Submit");
        // Yes confirms the final submit, and OK closes the result alert and returns to S1_Test.
        phone.dialog("Yes");
        phone.dialog("OK");
        phone.top(S1_Test.class);
        // The matrix fields are joined with '-', with the empty third field stored as X, so P, QR
        // and an empty field become P-QR-X. Question 5, marked and then cleared, ends with an
        // empty answer and UNANSWER.
        assertEquals(List.of("1 B ANSWERED", "2 AC ANSWERED", "3 8 ANSWERED", "4 P-QR-X ANSWERED", "5  UNANSWER"),
                rows("select qno, ans_txt, qstatus from testquestion order by qno"));
        assertEquals(List.of("SUBMITTED 1011"), rows("select sts, is_submitted from testlist, testparam where exid = '601' and testid = 601"));
    }

    @Test
    public void timeOverSubmitsTheTest() throws Exception {
        Phone phone = tests();
        download(phone, "DataListView#1", "Download In English");
        start(phone);
        phone.tap("C");
        // waitFor(60) runs past this test's time, so the test submits itself: answer C is kept and
        // question 2 stays unanswered.
        phone.waitFor(60);
        phone.dialog("OK");
        phone.top(S1_Test.class);
        assertEquals(List.of("1 C ANSWERED", "2  UNANSWER"), rows("select qno, ans_txt, qstatus from testquestion order by qno"));
        assertEquals(List.of("SUBMITTED 1021"), rows("select sts, is_submitted from testlist, testparam where exid = '602' and testid = 602"));
    }

    @Test
    public void uploadFailsKeepsTheTestThenShowsTheServersScore() throws Exception {
        Phone phone = tests();
        download(phone, "DataListView#0", "Download In English");
        start(phone);
        phone.tap("B");
        phone.tap("nxt_btn");
        phone.tap("A");
        phone.tap("C");
        phone.tap("submit_btn");
        phone.tap("Test Final Submit");
        phone.dialog("Yes");
        phone.dialog("OK");
        phone.settle();
        // the submitted test pins the list until it is uploaded
        phone.tap("btnPassed");
        // With btnPassed selected, the submitted test is the only row.
        assertEquals(List.of("Science Unit Test 1"), CourseTest.titles(phone.top(S1_Test.class), R.id.DataListView));

        // still offline
        phone.tap("Upload Test");
        // The upload fails while airplane mode is on. The toast asks for a manual upload, and
        // testlist keeps the test as SUBMITTED.
        assertEquals("Inconsistent Internet, click on the Upload Test button to Upload Manually.", phone.toast());
        assertEquals(List.of("SUBMITTED"), rows("select sts from testlist where exid = '601'"));

        phone.airplane(false);
        phone.tap("Upload Test");
        // With the network back the upload returns the score 4 / 10. testlist turns to UPLOADED,
        // the list shows 2 rows again, and the server's upload record has QNo-3 set to "4".
        assertEquals("Test uploaded. Your score: 4 / 10", phone.toast());
        assertEquals(List.of("UPLOADED"), rows("select sts from testlist where exid = '601'"));
        assertEquals(2, ((ListView) phone.top(S1_Test.class).findViewById(R.id.DataListView)).getCount());
        assertEquals("4", standIn.server().state("uploads").getJSONObject("OLT:1001:601").getString("QNo-3"));
    }

    @Test
    public void examPhotoGoesToTheTestThenToTheInstructions() throws Exception {
        Phone phone = tests();
        // Row 2 is the test that asks for an exam photo before its instructions.
        phone.tap("DataListView#2");
        phone.settle();
        // the camera is allowed at the first Next, and opens at the second
        phone.tap("btnNext");
        // permit(true) grants the camera permission that the first Next requested.
        phone.permit(true);
        phone.tap("btnNext");

        // the camera writes its picture to the file the app named; then the crop returns
        phone.finishOutside(true);
        // finishOutside is called twice, once for the camera and once for the crop, and each
        // returns a result.
        phone.finishOutside(true);
        phone.settle();
        phone.tap("share_btn");
        phone.settle();

        phone.top(S2_TestInstr.class);
        // The server's testphotos entry for 1001:603 must be longer than 100 characters, so an
        // empty or truncated upload fails the test.
        assertTrue(standIn.server().state("testphotos").getString("1001:603").length() > 100);
    }

    // logs in with the Tests service paid, opens Tests and the subject Science
    private Phone tests() throws Exception {
        Phone phone = CourseTest.open(standIn, "S", "Tests");
        // The pull refreshes the subject list before Science is tapped, and every test in this
        // class relies on the rows it brings.
        phone.pull("activity_main_swipe_refresh_layout");
        phone.settle();
        phone.tap("Science");
        phone.settle();
        return phone;
    }

    // opens a test of the list (its row) and downloads it in a language; ends on S2A_CheckNetwork
    private static void download(Phone phone, String test, String language) {
        // test is a tap target such as DataListView#0, so it names a row index, not a title.
        phone.tap(test);
        phone.settle();
        phone.tap("btnNext");
        phone.settle();
        phone.tap(language);
        phone.dialog("Confirm");
        phone.settle();
        phone.top(S2A_CheckNetwork.class);
    }

    // Airplane Mode on, then the test starts
    private static void start(Phone phone) {
        phone.airplane(true);
        phone.dialog("Start Test");
        phone.top(S3_OLT.class);
    }

    private static List<String> answers(Phone phone) {
        // Collects the texts of every EditText under radio_linear_layout_1 in view-tree order; it
        // is used to read a matrix question's fields.
        List<String> texts = new ArrayList<>();
        for (EditText field : fields(phone)) {
            texts.add(field.getText().toString());
        }
        return texts;
    }

    private static List<EditText> fields(Phone phone) {
        List<EditText> fields = new ArrayList<>();
        collect(phone.top(S3_OLT.class).findViewById(R.id.radio_linear_layout_1), fields);
        return fields;
    }

    private static void collect(View view, List<EditText> fields) {
        // Walks the tree depth-first. An EditText is collected and not searched further, and other
        // ViewGroups are searched child by child, so the field order follows the layout.
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    // the app's database rows, columns joined by spaces
    private static List<String> rows(String sql) {
        // The database is opened by name, and openOrCreateDatabase creates an empty one if the app
        // has not made it yet. In that case the queries fail on the missing tables.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        List<String> rows = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                List<String> cols = new ArrayList<>();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // getString turns every column into text, so an empty answer leaves two spaces
                    // after joining, as in "5  UNANSWER".
                    cols.add(c.getString(i));
                }
                rows.add(String.join(" ", cols));
            }
        }
        return rows;
    }
}
