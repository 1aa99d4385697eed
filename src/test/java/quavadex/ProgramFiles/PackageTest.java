/*
 * Drives the package subjects through the Phone. A refresh lists two subjects, and one of them
 * opens to its items. The second item is refused until the first has been opened, and then it
 * opens too. A category pick then narrows the item list. Each tap that changes screens is followed
 * by settle, so the asserted views belong to the screen the tap produced.
 */
package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import quavadex.Phone;
import quavadex.StandIn;

/** A package subject's items, opened in their module's order, and a module picked. */
@RunWith(RobolectricTestRunner.class)
public class PackageTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void itemsOpenInTheirModuleOrder() throws Exception {
        Phone phone = CourseTest.open(standIn, "P", "Packages");
        phone.pull("activity_main_swipe_refresh_layout");
        phone.settle();
        assertEquals(List.of("Foundation Maths", "Foundation Science"), CourseTest.titles(phone.top(P0_SubjectPackage.class), R.id.P0SubjectPackageListView));
        phone.tap("Foundation Maths");
        phone.settle();
        assertEquals(List.of("Algebra basics", "Algebra practice"), CourseTest.titles(phone.top(P1_Package.class), R.id.DataListView));

        // The second item is refused with a toast while the first is still unopened. The tap on
        // the first item must come between the two taps on the second, or the later open would not
        // be checked.
        phone.tap("Algebra practice");
        phone.settle();
        assertEquals("Open \"Algebra basics\" first.", phone.toast());
        phone.tap("Algebra basics");
        phone.settle();
        assertEquals("http://c1779.lms.example/package/algebra-basics.html", CourseTest.url(phone));
        phone.back();
        phone.settle();
        phone.tap("Algebra practice");
        phone.settle();
        assertEquals("http://c1779.lms.example/package/algebra-practice.html", CourseTest.url(phone));

        // Back returns to the item list, where the category spinner is picked. The list is read
        // right after the pick, with no settle in between.
        phone.back();
        phone.settle();
        phone.pick("ddlCategory", "Geometry");
        assertEquals(List.of("Shapes around us"), CourseTest.titles(phone.top(P1_Package.class), R.id.DataListView));
    }
}
