/*
 * Drives the home screen through the StandIn rule by logging a learner in, then reading the grid's
 * service codes with codes() or tapping a tile by title with tap(). The server's "services" array
 * sets the middle tiles, and its activations decide whether a tap opens a screen or only shows a
 * toast. One case leaves the app, goes offline, starts a new process and relaunches, and expects
 * the same tiles as before.
 */
package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.GridView;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import quavadex.Phone;
import quavadex.StandIn;
import quavadex.gridViewHelperClass.Home_Item;

/** The home grid from the server's data, the purchase check, the token alert, an offline restart. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The toast expected for each refused tile when the server has no activation; once one service
     * is activated, activatedTileOpens sees a different refusal text.
     */
    private static final String GUEST = "Service Deactivated for Guest User, Please proceed with payment through Pay Online Service.";

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void gridShowsTheServersServicesAndAds() throws Exception {
        X_Home home = standIn.login("asha", "asha@123");

        // The expected grid puts "HH" first, then each server service in the server's order, then
        // "HF" last.
        List<String> expected = new ArrayList<>();
        expected.add("HH");
        JSONArray services = standIn.server().data().getJSONArray("services");
        for (int i = 0; i < services.length(); i++) {
            expected.add(services.getString(i));
        }
        expected.add("HF");
        assertEquals(expected, codes(home));
        // Index 0 is "HH" and index 1 is the first server service, so index 2 is the second
        // service in the default data, which must be titled Courses.
        Home_Item courses = (Home_Item) ((GridView) home.findViewById(R.id.gridView1)).getAdapter().getItem(2);
        assertEquals("Courses", courses.getTitle());
        assertNotNull(((Home_Item) ((GridView) home.findViewById(R.id.gridView1)).getAdapter().getItem(0)).getImage());
    }

    @Test
    public void everyServiceHasItsTileAndAnUnknownCodeNone() throws Exception {
        // These 22 codes each have a tile, and the grid must keep them in this order.
        List<String> all = List.of("A", "U", "C", "G", "H", "R", "T", "M", "N", "S", "F", "V", "K", "I", "J", "Q", "L", "P", "D", "O", "B", "E");
        List<String> sent = new ArrayList<>(all);
        // "W" goes in at index 1 but is left out of the expected list, so a code outside the known
        // set gets no tile and does not shift the others.
        sent.add(1, "W");
        standIn.server().data().put("services", new JSONArray(sent));
        // Activating "U" is what lets the Courses tap at the end open U0_SubjectCourse.
        standIn.server().activate("1001", "U");
        X_Home home = standIn.login("asha", "asha@123");

        List<String> expected = new ArrayList<>(all);
        expected.add(0, "HH");
        expected.add("HF");
        assertEquals(expected, codes(home));
        Phone phone = standIn.phone();
        tap(phone, "Courses");
        phone.top(U0_SubjectCourse.class);
    }

    @Test
    public void questionBankOfAnotherAppKeepsHome() throws Exception {
        // With only A and B sent and B activated, tapping Question Bank must leave the home screen
        // on top.
        standIn.server().data().put("services", new JSONArray(List.of("A", "B")));
        standIn.server().activate("1001", "B");
        standIn.login("asha", "asha@123");
        Phone phone = standIn.phone();
        tap(phone, "Question Bank");
        phone.top(X_Home.class);
    }

    @Test
    public void tileNotActivatedIsRefused() {
        standIn.login("asha", "asha@123");
        Phone phone = standIn.phone();
        // The tile name is the assertion message, so a failure shows which tile was let through.
        for (String tile : new String[]{"Courses", "E-Docs", "Results"}) {
            tap(phone, tile);
            assertEquals(tile, GUEST, phone.toast());
            phone.top(X_Home.class);
        }
    }

    @Test
    public void activatedTileOpens() throws Exception {
        standIn.server().activate("1001", "U");
        standIn.login("asha", "asha@123");
        Phone phone = standIn.phone();
        tap(phone, "E-Docs");
        // With only "U" activated, E-Docs is refused with this shorter text, not the GUEST one.
        assertEquals("Service not activated", phone.toast());
        tap(phone, "Courses");
        phone.top(U0_SubjectCourse.class);
    }

    @Test
    public void offlineRestartShowsTheGrid() {
        X_Home before = standIn.login("asha", "asha@123");
        List<String> tiles = codes(before);
        Phone phone = standIn.phone();
        // Two backs leave the app, so the relaunch below starts from the launcher and not from a
        // screen already open.
        phone.back();
        phone.back();
        phone.airplane(true);
        // Clears the app's static state as a new process would, so the grid can only come from
        // what the app kept before going offline.
        standIn.newProcess();
        phone.launch();
        phone.settle();
        assertEquals(tiles, codes(phone.top(X_Home.class)));
    }

    // the service code of every tile
    private static List<String> codes(X_Home home) {
        GridView grid = home.findViewById(R.id.gridView1);
        List<String> codes = new ArrayList<>();
        // Reads each adapter item in order, so the list matches the tile positions that tap()
        // uses.
        for (int i = 0; i < grid.getCount(); i++) {
            codes.add(((Home_Item) grid.getAdapter().getItem(i)).getServices());
        }
        return codes;
    }

    // scrolls to the tile with this title and taps it
    private static void tap(Phone phone, String title) {
        GridView grid = phone.top(X_Home.class).findViewById(R.id.gridView1);
        for (int i = 0; i < grid.getCount(); i++) {
            // The first tile with an exactly equal title is tapped through its position; a missing
            // title fails the test below.
            if (title.equals(((Home_Item) grid.getAdapter().getItem(i)).getTitle())) {
                phone.tap("gridView1#" + i);
                return;
            }
        }
        throw new AssertionError("no tile " + title);
    }
}
