/*
 * Robolectric tests cover the e-docs screen H1_EDoc. The first tap on an item downloads it into
 * the public Download folder through the phone's download manager, and a second tap opens it
 * outside the app. The two tests differ only in when storage permission is granted: at the first
 * launch, or when the e-docs screen asks again. opened takes the latest "opened outside the app"
 * record from the phone's screen text.
 */
package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import quavadex.Phone;
import quavadex.StandIn;

/** A subject's e-docs: a document downloaded, then opened from the phone's storage. */
@RunWith(RobolectricTestRunner.class)
public class EDocTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void documentDownloadsThenOpens() throws Exception {
        // the app's permissions allowed at its first start
        standIn.phone().launch();
        standIn.phone().permit(true);
        Phone phone = CourseTest.open(standIn, "H", "E-Docs");
        phone.tap("Mathematics");
        phone.settle();
        assertEquals("Document: Class 10", phone.top(H1_EDoc.class).getSupportActionBar().getTitle());
        // The sample paper sits on the earlier tab, so the tab is switched before the row is
        // tapped.
        phone.tap("btnPrevWeek");
        phone.tap("Sample paper 2024");
        phone.settle();
        assertEquals("File Downloading...", phone.toast());

        // the phone's download manager fetched the item's file from the server to where the app asked
        assertEquals("Sample paper 2024\n", Files.readString(Environment.getExternalStoragePublicDirectory("Download").toPath().resolve("sample-paper-2024.pdf")));

        // The second tap on the same row finds the file already stored, so it opens the file
        // instead of downloading it again.
        phone.tap("Sample paper 2024");
        assertEquals("android.intent.action.VIEW content://eduapplet.inspirelearning.provider/external/Download/sample-paper-2024.pdf",
                opened(phone));
    }

    @Test
    public void documentDownloadsOnceAllowedOnItsOwnScreen() throws Exception {
        // refused at the first start, allowed when the e-docs ask again
        standIn.phone().launch();
        standIn.phone().permit(false);
        Phone phone = CourseTest.open(standIn, "H", "E-Docs");
        phone.tap("Mathematics");
        phone.settle();
        // The subject screen asks for permission again after the earlier refusal, and granting it
        // here lets the download go ahead.
        phone.permit(true);
        phone.tap("btnPrevWeek");
        phone.tap("Sample paper 2024");
        phone.settle();
        assertEquals("File Downloading...", phone.toast());
    }

    // the last thing the screen shows as opened outside the app
    static String opened(Phone phone) {
        String screen = phone.screen();
        // lastIndexOf picks the newest matching record. The text after the label, up to that
        // line's newline, is the action and the URI, and null is returned when no such record was
        // shown.
        int at = screen.lastIndexOf("opened outside the app: ");
        return at < 0 ? null : screen.substring(at + "opened outside the app: ".length(), screen.indexOf('\n', at));
    }
}
