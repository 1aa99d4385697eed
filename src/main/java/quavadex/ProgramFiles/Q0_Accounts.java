/*
 * Shows the account ledger as a table built in code. onCreate stores the table layout and renew
 * button in Y_SystemInfo and calls call_api, which starts Async_Account when a network is present.
 * The fetched JSON lands in v_response_str, and display_data, running on a fresh instance, clears
 * the table and adds a header plus one row per entry through add_row. The renew button leaves for
 * Y_WebView with v_landHome set to "ACCOUNTS", finishing this screen, so each return builds a new
 * instance and fetches again.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_Account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The member's account: fee entries with the balance due after each, fetched on every open.
 * Opened from the home tile, from the token-expiry alert (whose button text is in v_RenewTknBtn)
 * and by Back from the pay-online page.
 */
public class Q0_Accounts extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Y_SystemInfo.context = this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.q0_layout_accounts);
        Y_SystemInfo.tbl_layout = findViewById(R.id.account_data);
        Y_SystemInfo.btn_1 = findViewById(R.id.btnRenew);
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.actionBar = getSupportActionBar();
        Y_SystemInfo.constant_data_file.set_ActionBar("Accounts", "");

        // After the token-expiry alert its button (e.g. RENEW) stays here: it opens the
        // pay-online page, whose Back returns to this screen (v_landHome "ACCOUNTS").
        if (Y_SystemInfo.v_RenewTknBtn != null && !Y_SystemInfo.v_RenewTknBtn.isEmpty()) {
            Y_SystemInfo.btn_1.setText(Y_SystemInfo.v_RenewTknBtn);
            Y_SystemInfo.btn_1.setVisibility(View.VISIBLE);
        }
        // The listener is attached even when v_RenewTknBtn is empty; the button then keeps the
        // visibility its layout gives it. Pressing it records this screen as the return page, the
        // pay URL and the page title for Y_WebView before starting it.
        Y_SystemInfo.btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Y_SystemInfo.v_landHome = "ACCOUNTS";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.profilePayUrl;
                Y_SystemInfo.WebViewSub = "Fees & Purchase";
                startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
                finish();
            }
        });

        call_api();
        TextView txtMemberInfo = findViewById(R.id.txtMemberInfo);
        new Y_SystemInfo().MemberInfo(txtMemberInfo);
    }

    void call_api() {
        // Without a network no fetch runs and the table stays empty for this visit.
        if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
            Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
            Y_SystemInfo.progressDialog.setMessage("Please Wait...");
            new Async_Account();
        } else {
            Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
        }
    }

    /** Called on a new instance after the fetch, so it uses the Y_SystemInfo statics only. */
    public void display_data() {
        try {
            JSONArray rows = new JSONObject(Y_SystemInfo.v_response_str).getJSONArray("GetAccount2061");
            // The table is emptied before the MSG check, so a non-true reply leaves only the toast
            // and no ledger from an earlier fetch.
            Y_SystemInfo.tbl_layout.removeAllViews();
            if (rows.getJSONObject(0).getString("MSG").equalsIgnoreCase("true")) {
                // The header goes through add_row too, so it gets the same padding and border as
                // the data rows.
                add_row("Date", "Particulars", "Amount", "Balance");
                for (int i = 0; i < rows.length(); i++) {
                    // getLong reads DEBIT as a number even when it arrives as a string: DEBIT
                    // "1500" gives "1500 Dr", DEBIT "0" with CREDIT "500" gives "500 Cr". A
                    // non-numeric DEBIT throws and leaves the table with the rows already added.
                    // BALANCE is shown as sent, not computed here.
                    JSONObject row = rows.getJSONObject(i);
                    // a fee (debit) raises the balance due, a payment (credit) lowers it
                    String amount = row.getLong("DEBIT") > 0 ? row.getString("DEBIT") + " Dr" : row.getString("CREDIT") + " Cr";
                    add_row(new Y_SystemInfo().ConvertDateFormat(row.getString("DT")), row.getString("PARTICULARS"), amount, row.getString("BALANCE"));
                }
            } else {
                Toast.makeText(Y_SystemInfo.context, rows.getJSONObject(0).getString("MSG"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each argument becomes one padded TextView cell in the order given, so callers pass date,
     * particulars, amount and balance. Marking column 1 shrinkable on every row sets the same flag
     * again and changes nothing after the first call.
     */
    void add_row(String... columns) {
        TableRow row = new TableRow(Y_SystemInfo.context);
        for (String column : columns) {
            TextView text = new TextView(Y_SystemInfo.context);
            text.setText(column);
            text.setPadding(10, 10, 10, 10);
            row.addView(text);
        }
        row.setBackgroundResource(R.drawable.row_border);
        // the particulars column wraps long texts
        Y_SystemInfo.tbl_layout.setColumnShrinkable(1, true);
        Y_SystemInfo.tbl_layout.addView(row);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "Accounts");
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Y_SystemInfo.constant_data_file.go_back();
    }
}
