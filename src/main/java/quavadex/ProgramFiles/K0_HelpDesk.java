/*
 * Shows the help-desk screen through Y_SystemInfo statics. onCreate stores the list view and the
 * member's cid and mid there, then calls call_api, which starts Async_HelpDesk when a network is
 * present. The fetched JSON arrives in v_response_str, and display_data turns each row into one
 * text entry of a simple list. The new-complaint button opens open_submit_dialog, which passes the
 * trimmed text to Async_HelpDesk_Submit through the static v_ENQUIRY.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_HelpDesk;
import quavadex.ApiFile.Async_HelpDesk_Submit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The member's help-desk complaints with their status and the institute's reply, fetched on every
 * open, and a new complaint written in the k1 dialog.
 */
public class K0_HelpDesk extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Y_SystemInfo.context = this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.k0_layout_helpdesk);
        Y_SystemInfo.lstView = findViewById(R.id.ComplaintListView);
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.actionBar = getSupportActionBar();
        Y_SystemInfo.constant_data_file.set_ActionBar("Help Desk", "");

        findViewById(R.id.btnNewComplaint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_submit_dialog();
            }
        });

        call_api();
        TextView txtMemberInfo = findViewById(R.id.txtMemberInfo);
        new Y_SystemInfo().MemberInfo(txtMemberInfo);
    }

    /**
     * Each call replaces the shared progress dialog before the task is created; without a network
     * only a toast appears and the list keeps whatever it shows.
     */
    public void call_api() {
        if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
            Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
            Y_SystemInfo.progressDialog.setMessage("Please Wait...");
            new Async_HelpDesk();
        } else {
            Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
        }
    }

    void open_submit_dialog() {
        // A new dialog is built on every tap, so text typed into an earlier, closed dialog is not
        // carried over.
        final Dialog dialog = new Dialog(Y_SystemInfo.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.k1_resolution_submit_dialog);
        final EditText complaint = dialog.findViewById(R.id.resol_edittext);
        complaint.setHint("Your complaint");
        Button button = dialog.findViewById(R.id.submit_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text reaches the submit task only through the static v_ENQUIRY, so it is set
                // before the task is created; trimming makes text of only spaces count as empty.
                Y_SystemInfo.v_ENQUIRY = complaint.getText().toString().trim();
                if (Y_SystemInfo.v_ENQUIRY.isEmpty()) {
                    // On empty text or no network the dialog stays open with the typed text, so
                    // the member can retry; it is dismissed only once a submit has been started.
                    complaint.setError("Field cannot be empty");
                } else if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
                    Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                    Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                    new Async_HelpDesk_Submit();
                    dialog.dismiss();
                } else {
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        });
        dialog.show();
    }

    /** Called on a new instance after the fetch, so it uses the Y_SystemInfo statics only. */
    public void display_data() {
        try {
            JSONArray rows = new JSONObject(Y_SystemInfo.v_response_str).getJSONArray("GetCandComplnt2061");
            // The first row's MSG decides: "true" means every row is a complaint, otherwise the
            // list is emptied and MSG shown. An empty array throws at getJSONObject(0) and ends in
            // the catch.
            if (rows.getJSONObject(0).getString("MSG").equalsIgnoreCase("true")) {
                ArrayList<String> complaints = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    // An entry reads: converted date, two spaces, STATUS, then the complaint on
                    // its own line, e.g. the date followed by "  Open" and "\nWi-Fi down".
                    String text = new Y_SystemInfo().ConvertDateFormat(row.getString("DT")) + "  " + row.getString("STATUS") + "\n" + row.getString("COMPLAINT");
                    // REPLY must be present in every row, since getString throws on a missing key
                    // and the catch then skips setting the adapter; an empty reply simply adds no
                    // line. RESOLUTION may be absent and is checked with has.
                    if (!row.getString("REPLY").isEmpty()) {
                        text += "\nReply: " + row.getString("REPLY");
                    }
                    if (row.has("RESOLUTION")) {
                        text += "\nYour resolution: " + row.getString("RESOLUTION");
                    }
                    complaints.add(text);
                }
                Y_SystemInfo.lstView.setAdapter(new ArrayAdapter<String>(Y_SystemInfo.context, android.R.layout.simple_list_item_1, complaints));
            } else {
                Y_SystemInfo.lstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, rows.getJSONObject(0).getString("MSG"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "HelpDesk");
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Y_SystemInfo.constant_data_file.go_back();
    }
}
