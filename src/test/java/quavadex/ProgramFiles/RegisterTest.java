package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import quavadex.Phone;
import quavadex.StandIn;

/** Register through Z0_UserPin's Register button and Z1A_Register, and its refusals. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void newLearnerRegistersAndEntersHome() throws Exception {
        Phone phone = registerScreen("India");
        fill(phone, "Neha Shah", "9123456780", "neha@mail.example");
        phone.pick("spinner_Class", "Class 12 Science");
        phone.tap("next_btn");
        // waitFor runs the background work and then the clock for three seconds. This lets the
        // registration response be handled before the toast is read.
        phone.waitFor(3);

        // The toast carries the username and password that the learner uses next. This assertion
        // pins its exact text.
        assertEquals("Registered. Username: 9123456780, Password: nehashah6780", phone.toast());
        phone.tap("btn_login");
        phone.settle();
        X_Home home = phone.top(X_Home.class);
        assertEquals("Neha Shah [ REG1004 ]", ((TextView) home.findViewById(R.id.txtMemberInfo)).getText().toString());
        // The server stores the picked course as an id string, here 0-3, not as the spinner's
        // text.
        assertEquals("0-3", standIn.server().learner(Map.of("pin", "9123456780")).getString("COURSE"));
    }

    @Test
    public void invalidMobileAndEmailAreRefused() {
        Phone phone = registerScreen("India");
        fill(phone, "Neha Shah", "91234", "neha@mail.example");
        phone.tap("next_btn");
        Z1A_Register screen = phone.top(Z1A_Register.class);
        // Five digits fail the mobile check, which sets the field's error. The second fill then
        // corrects the mobile and breaks the email, so the email check is reached.
        assertEquals("Mobile No. should be 10 Digits", ((EditText) screen.findViewById(R.id.edit_mobile)).getError().toString());

        fill(phone, "Neha Shah", "9123456780", "neha at mail");
        phone.tap("next_btn");
        assertEquals("Invalid Email", ((EditText) screen.findViewById(R.id.edit_email)).getError().toString());
        // Neither refusal stored a learner, so the lookup by mobile returns null.
        assertNull(standIn.server().learner(Map.of("pin", "9123456780")));
    }

    @Test
    public void emailOfASchoolDomainIsTaken() throws Exception {
        Phone phone = registerScreen("India");
        fill(phone, "Neha Shah", "9123456780", "Neha.Shah@mail.school-1.example");
        phone.pick("spinner_Class", "Class 12 Science");
        phone.tap("next_btn");
        phone.waitFor(3);
        // The email is stored exactly as typed, with its capitals kept.
        assertEquals("Neha.Shah@mail.school-1.example", standIn.server().learner(Map.of("pin", "9123456780")).getString("EMAIL"));
    }

    @Test
    public void registeredMobileIsRefusedByTheServer() {
        Phone phone = registerScreen("India");
        fill(phone, "Asha R", "9876500001", "asha2@mail.example");
        phone.tap("next_btn");
        phone.settle();
        assertEquals("Mobile No. 9876500001 is already registered.", LoginTest.message(phone));
    }

    @Test
    public void coursesFollowTheCountry() {
        Phone phone = registerScreen("Gulf Countries");
        Spinner courses = phone.top(Z1A_Register.class).findViewById(R.id.spinner_Class);
        // Picking Gulf Countries on the PIN screen limits the course spinner to two entries, with
        // the Gulf course first.
        assertEquals(2, courses.getCount());
        assertEquals("Class 10 (Gulf)", courses.getItemAtPosition(0));
    }

    private Phone registerScreen(String country) {
        Phone phone = standIn.phone();
        phone.launch();
        phone.settle();
        phone.pick("spinnerCountry", country);
        phone.tap("btn_wthot_pin");
        phone.settle();
        phone.top(Z1A_Register.class);
        return phone;
    }

    private static void fill(Phone phone, String name, String mobile, String email) {
        phone.type("edit_name", name);
        phone.type("edit_mobile", mobile);
        phone.type("edit_email", email);
    }
}
