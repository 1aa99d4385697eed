package quavadex;

import java.lang.reflect.Field;
import java.util.Map;

import androidx.core.content.FileProvider;

import org.junit.rules.ExternalResource;

import quavadex.ProgramFiles.X_Home;
import quavadex.ProgramFiles.Y_SystemInfo;
import standin.LmsServer;
import us.zoom.sdk.ZoomSDK;

/**
 * JUnit rule for tests through the app's screens: a fresh app state, the stand-in server on
 * loopback with the JVM's HTTP pointed at it, and the Phone that runs the screens.
 * Use: {@code @Rule public StandIn standIn = new StandIn();} in a Robolectric test.
 */
public class StandIn extends ExternalResource {

    private LmsServer server;
    private Phone phone;

    @Override
    protected void before() throws Throwable {
        newProcess();
        server = LmsServer.start().useAsProxy();
        phone = new Phone();
    }

    /** The app's static fields as a new process has them (Robolectric keeps them between tests). */
    public void newProcess() {
        new Y_SystemInfo().ClearAllGlobalVariables();
        // FileProvider keeps the folders of the first test that shared a file; each test has its own
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            // and a new process starts the meeting SDK afresh, with no meeting running
            Field sdk = ZoomSDK.class.getDeclaredField("instance");
            sdk.setAccessible(true);
            sdk.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Y_SystemInfo.v_MAXADSID = 0;
        Y_SystemInfo.v_TKALL = null;
    }

    @Override
    protected void after() {
        server.stop();
    }

    public LmsServer server() {
        return server;
    }

    public Phone phone() {
        return phone;
    }

    /** Starts the app and logs a learner in: country, user id, password, Login, Enter. */
    public X_Home login(String user, String password) {
        phone.launch();
        phone.settle();
        phone.pick("spinnerCountry", "India");
        phone.type("edt_pin", user);
        phone.type("edt_password", password);
        phone.tap("btn_chk_pin");
        phone.waitFor(3);
        phone.tap("btn_login");
        phone.settle();
        return phone.top(X_Home.class);
    }
}
