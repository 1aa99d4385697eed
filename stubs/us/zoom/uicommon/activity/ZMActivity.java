// Stand-in for the video-meeting client's base screen: an AppCompatActivity that hands the
// application context to VideoBoxApplication.
package us.zoom.uicommon.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belrozo.videobox.VideoBoxApplication;

public class ZMActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoBoxApplication.init(this);
    }
}
