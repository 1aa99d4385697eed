/*
 * Robolectric tests check the account screen Q0_Accounts, reached either from its home tile or
 * from the token-expiry alert shown at launch. The first test reads the account_data table row by
 * row through text, which joins each row's cells with "|" so a whole row compares as one string.
 * The second restarts the process so the launch-time token check runs again. It then follows Renew
 * to the pay-online Y_WebView and goes Back to the accounts screen.
 */
package quavadex.ProgramFiles;

import static org.junit.Assert.assertEquals;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quavadex.Phone;
import quavadex.StandIn;

/** The account from the home tile; from the token-expiry alert, renewing on the pay-online page and back. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void entriesWithTheBalanceDue() throws Exception {
        // CourseTest.open activates service code "Q" for learner 1001, logs in and taps the
        // Accounts tile.
        Phone phone = CourseTest.open(standIn, "Q", "Accounts");
        TableLayout table = phone.top(Q0_Accounts.class).findViewById(R.id.account_data);
        // Four children are the header plus three entries. The balance runs 12000 after the fee,
        // then 12000 − 6000 = 6000 after payment, then 6000 + 1500 = 7500 after the test series
        // fee.
        assertEquals(4, table.getChildCount());
        assertEquals("Date|Particulars|Amount|Balance", text(table, 0));
        assertEquals("05-Jun-23|Course fee: Class 10 Foundation|12000 Dr|12000", text(table, 1));
        assertEquals("10-Jun-23|Paid online, receipt 4411|6000 Cr|6000", text(table, 2));
        assertEquals("01-Sep-23|Test series fee|1500 Dr|7500", text(table, 3));
    }

    @Test
    public void tokenAlertRenewsOnThePayPage() {
        standIn.login("ravi", "ravi@123");
        Phone phone = standIn.phone();
        // Two Backs leave home and close the app, so newProcess and launch then start it cold.
        phone.back();
        phone.back();
        standIn.newProcess();
        phone.launch();
        phone.settle();
        assertEquals("Your token expired on 31-01-2024. Renew it to keep using the services.", LoginTest.message(phone));
        phone.dialog("RENEW");
        phone.waitFor(3); // home's "Refreshing..." under it ends
        Q0_Accounts accounts = phone.top(Q0_Accounts.class);
        // This learner has no entries, and the screen reports that with a toast while still
        // offering the Renew button.
        assertEquals("No account entries.", phone.toast());

        Button renew = accounts.findViewById(R.id.btnRenew);
        assertEquals("RENEW", renew.getText().toString());
        phone.tap("btnRenew");
        phone.settle();
        WebView page = phone.top(Y_WebView.class).findViewById(R.id.yWebView);
        assertEquals("http://c1779.lms.example/APP1779/PayOnline.aspx", page.getUrl());
        phone.back();
        phone.settle();
        phone.top(Q0_Accounts.class);
    }

    private static String text(TableLayout table, int n) {
        // Every child is cast to TableRow and its cells to TextView, so any other view type would
        // fail the cast. The separator is skipped before the first cell, so n cells give n − 1
        // bars.
        TableRow row = (TableRow) table.getChildAt(n);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            s.append(i == 0 ? "" : "|").append(((TextView) row.getChildAt(i)).getText());
        }
        return s.toString();
    }
}
