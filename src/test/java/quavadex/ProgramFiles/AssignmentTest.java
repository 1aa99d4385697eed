/*
 * Robolectric tests cover the Mathematics assignment list M1_Assignment. They download an item
 * through the phone's download manager, open it with an ACTION_VIEW intent, and reach the upload
 * or review actions. The @Before method grants permissions at first launch, activates service "M",
 * and opens the Assignments tile and then Mathematics, so each test starts on the list's current
 * tab. The helpers find first-row buttons by resource name and locate the downloaded file. Tests
 * switch tabs with btnPrevWeek before pressing, because the rows shown depend on the tab.
 */
package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import quavadex.Phone;
import quavadex.StandIn;

/** Assignments from the stand-in server: subject, tabs, download, open, upload page. */
@RunWith(RobolectricTestRunner.class)
public class AssignmentTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * The app is kept for resource-name lookups in button and for reading the intents started
     * after an Open click.
     */
    private Application app;
    private Phone phone;

    @Before
    public void mathematicsAssignments() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the app's permissions allowed at its first start
        standIn.phone().launch();
        // Launching and granting before login means the download further on is allowed to write to
        // shared storage.
        standIn.phone().permit(true);
        phone = CourseTest.open(standIn, "M", "Assignments");
        phone.tap("Mathematics");
        phone.settle();
    }

    @Test
    public void downloadOpenAndUploadPage() throws Exception {
        phone.tap("btnPrevWeek");
        assertEquals(List.of("Quadratic Equations: assignment 1"), CourseTest.titles(phone.top(M1_Assignment.class), R.id.DataListView));

        press("btnDownload");
        assertEquals("File Downloading...", phone.toast());
        // the phone's download manager fetched the item's file from the server
        assertEquals("Quadratic Equations: assignment 1\nSolve and upload your answers", Files.readString(downloaded("quadratic-1.docx").toPath()));
        // Once the file is stored, the same row button is relabelled Open, so the next click opens
        // the file instead of fetching it again.
        assertEquals("Open", button("btnDownload").getText().toString());

        button("btnDownload").performClick();
        // peekNextStartedActivity returns the intent the app asked to start, without any outside
        // viewer running.
        Intent view = shadowOf(app).peekNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is handed out as a content URI with the DOCX MIME type, so an outside app can
        // read it.
        assertEquals("content://eduapplet.inspirelearning.provider/external/Download/quadratic-1.docx", view.getData().toString());
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", view.getType());
        phone.settle();

        press("btnUpload");
        // The upload page title joins the section name with the item title, and its URL carries
        // the item's exid, 801.
        assertEquals("Assignments: Quadratic Equations: assignment 1", phone.top(Y_WebView.class).getSupportActionBar().getTitle());
        assertEquals("http://c1779.lms.example/APP1779/AssignmentUpload.aspx?exid=801",
                ((WebView) phone.top(Y_WebView.class).findViewById(R.id.yWebView)).getUrl());
    }

    @Test
    public void upcomingIsRefusedAndUploadedStaysUploaded() throws Exception {
        // New: today's and the coming one, newest first; the coming one cannot be downloaded yet
        assertEquals("Triangles: project", CourseTest.titles(phone.top(M1_Assignment.class), R.id.DataListView).get(0));
        press("btnDownload");
        assertEquals("Upcoming Content", phone.toast());

        // a downloaded assignment the last sync reported uploaded: Review instead of Upload
        phone.tap("btnPrevWeek");
        // The item is downloaded first, and assignmentlist is then changed to UPLOADED, so the row
        // under test is both downloaded and uploaded.
        press("btnDownload");
        Y_SystemInfo.sqLiteDatabase.execSQL("update assignmentlist set sts='UPLOADED' where exid='801'");
        // Tapping the tab again redraws the rows from assignmentlist, so the changed status is
        // read.
        phone.tap("btnPrevWeek");
        assertTrue(button("btnReview").isShown() && !button("btnUpload").isShown());
        // Opening the file and redrawing again checks that Review instead of Upload survives that
        // round trip.
        button("btnDownload").performClick();
        phone.settle();
        phone.tap("btnPrevWeek");
        assertTrue(button("btnReview").isShown() && !button("btnUpload").isShown());
    }

    // the public Download folder the app looks in
    private static File downloaded(String name) {
        // The path is the external storage root plus DIRECTORY_DOWNLOADS, where the download
        // manager wrote the file.
        return new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS), name);
    }

    // a button of the list's first row
    private Button button(String id) {
        // getIdentifier turns an id name into its resource id at run time. findViewById returns
        // the first match in the view tree, which is the first row's button.
        return phone.top(M1_Assignment.class).findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
    }

    // the user's tap lands on the row's button itself
    private void press(String id) {
        // performClick fires the button's own listener, not a tap by name through Phone, and
        // settle then runs whatever the click started.
        button(id).performClick();
        phone.settle();
    }
}
