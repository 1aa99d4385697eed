/*
 * Checks login through Z0_UserPin. A good login reaches X_Home with the member's header and stored
 * user_data, and each refusal shows its own alert text. The login helper repeats the screen steps
 * (launch, country India, username, password, check) and stops after settle so the caller can read
 * the result. message returns the text of the newest dialog, and other tests in this package use
 * it too.
 */
package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import quavadex.Phone;
import quavadex.StandIn;

/** Log in through Z0_UserPin and Z5_Enter, and the login's refusals in the app's own words. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void learnerLogsInToTheHomeGrid() throws Exception {
        X_Home home = standIn.login("asha", "asha@123");

        // The header shows the member's name followed by the member code in brackets.
        assertEquals("Asha Rao [ IL1001 ]", ((TextView) home.findViewById(R.id.txtMemberInfo)).getText().toString());
        // Both values are stored as strings in the user_data preferences, so true is compared as
        // the text "true".
        assertEquals("true", home.getSharedPreferences("user_data", 0).getString("loggedin", ""));
        assertEquals("1001", home.getSharedPreferences("user_data", 0).getString("mid", ""));
    }

    @Test
    public void wrongPasswordIsRefused() {
        Phone phone = login("asha", "wrong");
        assertEquals("Invalid Credentials!", message(phone));
        // After OK the app stays on Z0_UserPin.
        phone.dialog("OK");
        phone.settle();
        phone.top(Z0_UserPin.class);
    }

    @Test
    public void emptyFieldsAreMarked() {
        Phone phone = standIn.phone();
        phone.launch();
        phone.settle();
        // The country is picked first, so the only errors left are the two empty fields, and each
        // field carries its own error text.
        phone.pick("spinnerCountry", "India");
        phone.tap("btn_chk_pin");
        phone.settle();
        Z0_UserPin login = phone.top(Z0_UserPin.class);
        assertEquals("Enter Username", ((EditText) login.findViewById(R.id.edt_pin)).getError().toString());
        assertEquals("Enter Password", ((EditText) login.findViewById(R.id.edt_password)).getError().toString());
    }

    @Test
    public void anotherDeviceIsRefused() throws Exception {
        // Meena's account is registered to her tablet in the data.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "phone-1");
        Phone phone = login("meena", "meena@123");
        assertEquals("Account is in use on another Device. Please Contact Admin.", message(phone));
        phone.dialog("OK");

        // Asha's first device is kept: after logging out she cannot log in on another phone.
        standIn.login("asha", "asha@123");
        // The first login bound the account to phone-1, and the server's DEVICE field keeps that
        // value.
        assertEquals("phone-1", standIn.server().learner(Map.of("mid", "1001")).getString("DEVICE"));
        // Logout is reached through About in the menu. ANDROID_ID changes to phone-2 before
        // btnLogOut, so the next login comes from another device.
        phone.menu("About");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "phone-2");
        phone.tap("btnLogOut");
        phone.settle();
        phone.pick("spinnerCountry", "India");
        phone.type("edt_pin", "asha");
        phone.type("edt_password", "asha@123");
        phone.tap("btn_chk_pin");
        phone.settle();
        // Logging out does not release the device, so the login from phone-2 gets the same
        // refusal.
        assertEquals("Account is in use on another Device. Please Contact Admin.", message(phone));
    }

    @Test
    public void oldVersionMustUpdate() throws Exception {
        // The institute's VERSION is set to one the app must update to. Login is then refused with
        // the update alert, and nothing is stored, so mid stays absent.
        standIn.server().institute().put("VERSION", "23.09.01.0000");
        Phone phone = login("asha", "asha@123");
        assertEquals("You are required to Update to Latest Version to keep using this App.", message(phone));
        phone.dialog("OK");
        phone.settle();
        phone.top(Z0_UserPin.class);
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("user_data", 0).getString("mid", null));
    }

    /**
     * Returns the Phone after settle and leaves the caller to decide which screen or dialog to
     * expect.
     */
    private Phone login(String user, String password) {
        Phone phone = standIn.phone();
        phone.launch();
        phone.settle();
        phone.pick("spinnerCountry", "India");
        phone.type("edt_pin", user);
        phone.type("edt_password", password);
        phone.tap("btn_chk_pin");
        phone.settle();
        return phone;
    }

    // the message of the open alert
    static String message(Phone phone) {
        // Fails with "no dialog" when nothing is open. Otherwise it takes the last dialog in the
        // list as the one on top and returns its android.R.id.message text.
        assertTrue("no dialog", !phone.dialogs().isEmpty());
        TextView text = phone.dialogs().get(phone.dialogs().size() - 1).findViewById(android.R.id.message);
        return text.getText().toString();
    }
}
