// Stand-in for the video-meeting client's single-fragment screen: shows the fragment class it is
// started with, with the given arguments. Needs an AppCompat theme.
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import us.zoom.uicommon.activity.ZMActivity;

public class SimpleActivity extends ZMActivity {
    private static final String EXTRA_FRAGMENT = "fragment_class";
    private static final String EXTRA_ARGS = "fragment_args";

    /**
     * The two flags are not used here.
     */
    public static void show(ZMActivity activity, String fragmentClass, Bundle args, int requestCode,
            boolean flag1, boolean flag2) {
        Intent intent = new Intent(activity, SimpleActivity.class);
        intent.putExtra(EXTRA_FRAGMENT, fragmentClass);
        intent.putExtra(EXTRA_ARGS, args);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(EXTRA_FRAGMENT));
            fragment.setArguments(getIntent().getBundleExtra(EXTRA_ARGS));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
