/*
 * Checks that the manifest's launch intent for the app package points at Z0_UserPin. It also
 * checks that the screen built from that intent shows the username field, the password field and
 * the check button. The test uses Robolectric directly with no StandIn rule, so no server data is
 * involved.
 */
package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherFromManifestShowsLogin() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(BuildConfig.APPLICATION_ID, app.getPackageName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The component's class name is loaded by reflection and narrowed with asSubclass, which
        // throws ClassCastException if the launcher is not an Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(Z0_UserPin.class, screen);

        // setup() drives the activity through create, start and resume until it is visible, so
        // isShown reflects the real layout.
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        assertTrue(activity.findViewById(R.id.edt_pin).isShown());
        assertTrue(activity.findViewById(R.id.edt_password).isShown());
        assertTrue(activity.findViewById(R.id.btn_chk_pin).isShown());
    }
}
