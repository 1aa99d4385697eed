package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import quavadex.Phone;
import quavadex.StandIn;

/** J10: a subject's e-docs: a document downloaded, then opened from the phone's storage. */
@RunWith(RobolectricTestRunner.class)
public class EDocTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void documentDownloadsThenOpens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // one shared storage as on a phone: its public Download folder lies under its root
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        Phone phone = CourseTest.open(standIn, "H", "E-Docs");
        phone.tap("Mathematics");
        phone.settle();
        assertEquals("Document: Class 10", phone.top(H1_EDoc.class).getSupportActionBar().getTitle());
        phone.tap("btnPrevWeek");
        phone.tap("Sample paper 2024");
        phone.settle();
        assertEquals("File Downloading...", phone.toast());

        // the phone's download manager fetches the file to where the app asked
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals("http://c1779.lms.example/docs/sample-paper-2024.pdf", shadowOf(request).getUri().toString());
        File file = new File(shadowOf(request).getDestination().getPath());
        Files.write(file.toPath(), "%PDF-1.4".getBytes());

        phone.tap("Sample paper 2024");
        assertEquals("android.intent.action.VIEW content://eduapplet.inspirelearning.provider/external/Download/sample-paper-2024.pdf",
                opened(phone));
    }

    // the last thing the screen shows as opened outside the app
    static String opened(Phone phone) {
        String screen = phone.screen();
        int at = screen.lastIndexOf("opened outside the app: ");
        return at < 0 ? null : screen.substring(at + "opened outside the app: ".length(), screen.indexOf('\n', at));
    }
}
