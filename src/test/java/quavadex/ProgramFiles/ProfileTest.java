package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import quavadex.Phone;
import quavadex.StandIn;

/** J20: the profile from the server, and a new photo (camera, crop, upload) that the server then returns. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void detailsAndANewPhoto() throws Exception {
        Phone phone = CourseTest.open(standIn, "J", "Profile");
        J0_Profile profile = phone.top(J0_Profile.class);
        TableLayout rows = profile.findViewById(R.id.profile_data);
        assertEquals(6, rows.getChildCount());
        assertEquals("Name:Asha Rao", text((TableRow) rows.getChildAt(0)));
        assertEquals("Course:Class 10", text((TableRow) rows.getChildAt(4)));

        // a phone with a camera app, the permission granted
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        phone.tap("prof_pic");
        phone.dialog("OK");

        // the camera writes its picture into the file it was given, then returns
        File[] taken = app.getExternalFilesDir("Inspire Learning/ImagesTemp").listFiles();
        assertEquals(1, taken.length);
        Bitmap picture = Bitmap.createBitmap(38, 44, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(taken[0])) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        profile.onActivityResult(1, Activity.RESULT_OK, null);

        // the crop app is given the kept picture, then returns
        Intent crop = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        File[] kept = app.getExternalFilesDir("Inspire Learning/Images").listFiles();
        assertEquals(1, kept.length);
        assertEquals(FileProvider.getUriForFile(app, "eduapplet.inspirelearning.provider", kept[0]), crop.getData());
        profile.onActivityResult(3, Activity.RESULT_OK, null);
        phone.settle();
        phone.tap("share_btn");
        phone.settle();
        assertEquals("Profile photo updated.", phone.toast());

        // opened again, the stored profile shows the photo the server returned
        phone.back();
        CourseTest.tile(phone, "Profile");
        ImageView photo = phone.top(J0_Profile.class).findViewById(R.id.prof_pic);
        assertEquals(38, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    private static String text(TableRow row) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            s.append(((TextView) row.getChildAt(i)).getText());
        }
        return s.toString();
    }
}
