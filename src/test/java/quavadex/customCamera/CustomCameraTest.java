/*
 * Checks CustomCamera against Robolectric's camera shadow. The screen shows its frame and starts a
 * preview, and capture toggles between a still image and a re-take. Done returns the picture, or
 * cancels when none was taken. Before each test, oneCamera registers one camera and clears
 * Y_SystemInfo.mCamera, after the rule's reset has run. The screen then opens a fresh camera, and
 * the tests read it from that static field.
 */
package quavadex.customCamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.Button;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import quavadex.Phone;
import quavadex.ProgramFiles.R;
import quavadex.ProgramFiles.Y_SystemInfo;
import quavadex.StandIn;

/** CustomCamera on Robolectric's camera: capture, re-take, Done returns the picture. */
@RunWith(RobolectricTestRunner.class)
public class CustomCameraTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void oneCamera() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Cleared so that no camera from an earlier test is reused. The tests then read the camera
        // the screen opened from this field.
        Y_SystemInfo.mCamera = null;
    }

    @Test
    public void captureRetakeAndDoneReturnThePicture() {
        Phone phone = standIn.phone();
        Context app = RuntimeEnvironment.getApplication();
        // Started from the application context, which requires NEW_TASK. The Phone then finds it
        // as the top screen.
        app.startActivity(new Intent(app, CustomCamera.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        phone.settle();
        CustomCamera camera = phone.top(CustomCamera.class);
        // preview, still image and the four corner boxes
        assertEquals(6, ((FrameLayout) camera.findViewById(R.id.camera_frame)).getChildCount());
        assertTrue(shadowOf(Y_SystemInfo.mCamera).isPreviewing());

        // Three taps in all: capture, re-take back to the preview, and capture again, so that Done
        // has a picture.
        phone.tap("capture_image_button");
        assertEquals("Re-take", ((Button) camera.findViewById(R.id.capture_image_button)).getText().toString());
        assertTrue(camera.findViewById(R.id.camera_image_view).isShown());
        phone.tap("capture_image_button");
        assertTrue(shadowOf(Y_SystemInfo.mCamera).isPreviewing());
        phone.tap("capture_image_button");

        phone.tap("done_button");
        // Done finishes the screen with RESULT_OK and puts the picture's bytes in the data extra.
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // Robolectric's camera takes an empty JPEG
        assertArrayEquals(new byte[0], shadowOf(camera).getResultIntent().getByteArrayExtra("data"));
    }

    @Test
    public void doneWithoutPictureCancels() {
        // Built directly with a controller rather than through the Phone. Done before any capture
        // gives RESULT_CANCELED.
        ActivityController<CustomCamera> controller = Robolectric.buildActivity(CustomCamera.class).setup();
        controller.get().findViewById(R.id.done_button).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void recreatedScreenStillCaptures() {
        ActivityController<CustomCamera> controller = Robolectric.buildActivity(CustomCamera.class).setup();
        // Recreating the screen must reopen the camera and its preview. A capture after that still
        // ends in RESULT_OK.
        controller.recreate();
        assertTrue(shadowOf(Y_SystemInfo.mCamera).isPreviewing());
        controller.get().findViewById(R.id.capture_image_button).performClick();
        controller.get().findViewById(R.id.done_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
    }
}
