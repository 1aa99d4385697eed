/*
 * Opens the Profile tile and checks the table of details built from the server's profile. It then
 * takes a new photo through a permission prompt, a dialog and two outside-app results, and uploads
 * it. Finally it reopens the tile to see the stored photo. The text helper joins a row's cells
 * with no separator, so a label cell and its value read as one string.
 */
package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quavadex.Phone;
import quavadex.StandIn;

/** The profile from the server, and a new photo (camera, crop, upload) that the server then returns. */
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

        // the camera is allowed when asked; it writes its picture into the file it was given, then the crop returns
        phone.tap("prof_pic");
        // Each finishOutside call answers one outside app that the screen started. Two are
        // returned in a row before share_btn is tapped.
        phone.permit(true);
        phone.dialog("OK");
        phone.finishOutside(true);
        phone.finishOutside(true);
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

    /**
     * Every child of the row is cast to TextView, so a row holding any other kind of view throws
     * ClassCastException.
     */
    private static String text(TableRow row) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            s.append(((TextView) row.getChildAt(i)).getText());
        }
        return s.toString();
    }
}
