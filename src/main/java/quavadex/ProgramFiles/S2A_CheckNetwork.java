/*
 * Makes the start of the downloaded test wait for Airplane Mode. onCreate binds the shared
 * Y_SystemInfo state to this screen and calls CheckOffline. CheckOffline either starts the test at
 * once or shows a dialog that loops back into itself until the device is offline. StartTest then
 * counts the attempt in testparam, copies the new count into v_test_attempted, opens S3_OLT and
 * closes this screen.
 */
package quavadex.ProgramFiles;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The only road into S3_OLT: the downloaded test (pref test_id) starts only while the device is
 * offline (Airplane Mode), as S3_OLT demands on every question. The start is recorded in
 * testparam (test_attempt + 1, ExStTime of the first start) before S3_OLT opens.
 */
public class S2A_CheckNetwork extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context and preferences are set first because setTheme and set_ActionBar work through
        // these statics.
        Y_SystemInfo.context = this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        Y_SystemInfo.sqLiteDatabase = openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        Y_SystemInfo.v_test_id = Y_SystemInfo.sharedPreferences.getString("test_id", "");
        Y_SystemInfo.actionBar = getSupportActionBar();
        Y_SystemInfo.constant_data_file.set_ActionBar("Start Test", Y_SystemInfo.sharedPreferences.getString("test_name", ""));
        CheckOffline();
    }

    void CheckOffline() {
        // A missing setting reads as 0, so the device counts as online and the dialog appears.
        if (Settings.Global.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1) {
            StartTest();
            return;
        }
        // Not cancelable, so the only ways out are the two buttons, and both end in another
        // CheckOffline that starts the test or shows the dialog again.
        new AlertDialog.Builder(this)
                .setTitle("Alert!")
                .setMessage("Your test will not start till you are offline.\nPlease switch on Airplane Mode.")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .setPositiveButton("Start Test", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        CheckOffline();
                    }
                })
                .setNegativeButton("Open Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
                        } catch (ActivityNotFoundException e) {
                            // Some devices have no Airplane Mode settings screen; the wireless
                            // settings page is opened instead.
                            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        }
                        // Runs right away, behind the settings screen, so a fresh dialog is
                        // waiting when the user comes back.
                        CheckOffline();
                    }
                })
                .show();
    }

    void StartTest() {
        try {
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
            // ifnull keeps the first start time: a first start moves test_attempt from, say, 0 to
            // 1 and sets ExStTime, a second start makes it 2 and leaves ExStTime as it was.
            Y_SystemInfo.sqLiteDatabase.execSQL("update testparam set test_attempt = test_attempt + 1, ExStTime = ifnull(ExStTime, ?) where testid = ?",
                    new Object[]{now, Y_SystemInfo.v_test_id});
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery("select test_attempt from testparam where testid = ?", new String[]{Y_SystemInfo.v_test_id});
            if (cursor.moveToFirst()) {
                Y_SystemInfo.v_test_attempted = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(new Intent(this, S3_OLT.class));
        // Finishing keeps Back in S3_OLT from returning to this screen.
        finish();
    }
}
