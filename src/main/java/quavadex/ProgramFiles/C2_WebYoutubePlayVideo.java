/*
 * Plays a lesson page in a WebView and runs an in-video chat: it sends text, fixed emoji strings,
 * a camera photo or a recorded voice clip, and lists stored chat rows. Nearly all state lives in
 * static fields of Y_SystemInfo, such as the context, the SQLite database, parallel row lists,
 * flags and the outgoing response. Each send sets Y_SystemInfo.VdoChatResp and v_ChatRespTyp,
 * constructs Async_VideoChatResp, then calls callOnceApi. callOnceApi refreshes the highest stored
 * chat id and constructs Async_VidoChatFatch. display_data copies the VideoChatResponse rows of
 * the current content into the lists, and CustomAdapter renders them. Repeating Handler runnables
 * poll the chat every 10 seconds and show a roll-number banner every 60 seconds while their flags
 * hold, and both exits clear those flags before opening a screen chosen from v_HOMESECTION.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_VideoChatResp;
import quavadex.ApiFile.Async_VidoChatFatch;
import quavadex.ApiFile.Helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.youtube.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Single screen whose WebView, native player controls, voice-note buttons and chat list all read
 * and write the shared Y_SystemInfo statics, so opening another screen that uses the same statics
 * changes what this one sees.
 */
public class C2_WebYoutubePlayVideo extends AppCompatActivity {

    /**
     * Has the same value 1 as REQUEST_TAKE_PHOTO, so onActivityResult passes results for either
     * code to show_photo, which acts only on code 1.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Request code that onActivityResult checks first and routes to the web page's pending
     * file-chooser callback.
     */
    private static final int INPUT_FILE_REQUEST_CODE = 100;
    private static final int RQS_ErrorDialog = 1;
    private static boolean youTubeFull = false;
    private View Video_Chat;
    private WebView webView;
    private WebSettings webSettings;
    private static final int MY_PERMISSION_REQUEST_CODE = 123;
    private EditText editTextMsg;
    Button btnGoLive;
    private View mVideo_descr;
    private ImageButton imgDescPop;
    String log = "";
    int REQUEST_CODE = 1234;
    ImageButton BtnVoiceRec, BtnVoiceStop, BtnVoicePlay, BtnVoicePause, BtnVoiceDelete;
    /**
     * Static play/stop toggle shared by every audio row: 0 means the next tap plays, 1 means the
     * next tap stops.
     */
    public static Integer btnStop = 0;
    private ImageButton imgRefresh;
    private ImageButton btnViewFullScreen;
    private Runnable runnable;
    Bitmap photo;
    String currentPhotoPath;
    static final int REQUEST_TAKE_PHOTO = 1;
    static final int REQUEST_IMAGE_CAPTURE = 3;
    DefaultPlayerUiController defPui;
    private String mCameraPhotoPath;
    /**
     * Callback for the file chooser the page currently has open; onShowFileChooser cancels any
     * older one, and onActivityResult answers it once and then nulls it.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private ValueCallback<Uri> mUploadMessage;
    private Uri mCapturedImageURI = null;

    private YouTubePlayerView youTubePlayerView;

    private YouTubePlayer youTubePlayer;
    /**
     * Built at field initialisation with this activity; only the player's exit-full-screen handler
     * calls it.
     */
    private FullScreenHelper fullScreenHelper = new FullScreenHelper(this);
    /**
     * Current playback second and total length, both written by the player listener and read by
     * the rewind and forward actions.
     */
    private float YSeconds = 0;
    private float TotDuration = 0;
    /**
     * One MediaPlayer used both for previewing the user's own recording and for playing audio
     * rows, so starting one kind of playback resets the other.
     */
    final MediaPlayer mRecoredPlayer = new MediaPlayer();
    private Handler mHandler = null;

    @SuppressLint({"SetTextI18n", "SetJavaScriptEnabled", "ClickableViewAccessibility", "ObsoleteSdkInt", "InlinedApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

// global object initialization
        Y_SystemInfo.context = this;
        // The private "user_data" preferences hold the theme, chat counts and appNM, and every
        // storage path built in this class uses appNM as its folder name.
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        Y_SystemInfo.v_CurrRecorededVoice = "";
        // The theme is applied before setContentView so that the layout inflates with it.
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        Y_SystemInfo.actionBar = getSupportActionBar();
        Y_SystemInfo.actionBar.hide();
        Y_SystemInfo.v_ChatRespTyp = "";

        // FLAG_SECURE blocks screenshots and screen recording of this window for every package
        // name except the one compared here.
        if (!Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.com")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.c2_webyoutubeplayvideo);

        // Both counts are stored as strings that default to "0"; display_data later compares
        // v_CHATRCNT with v_APPCHATRCNT to choose the chat icon.
        String CHATRCNT = Y_SystemInfo.sharedPreferences.getString("CHATRCNT", "0");
        String APPCHATRCNT = Y_SystemInfo.sharedPreferences.getString("APPCHATRCNT", "0");
        Y_SystemInfo.v_CHATRCNT = 0;
        Y_SystemInfo.v_APPCHATRCNT = 0;
        // Either branch gives 0 for a stored "0"; any other stored value must parse as an integer,
        // because this code sits outside every try block.
        if (CHATRCNT != "0") {
            Y_SystemInfo.v_CHATRCNT = Integer.parseInt(CHATRCNT);
        }
        if (APPCHATRCNT != "0") {
            Y_SystemInfo.v_APPCHATRCNT = Integer.parseInt(APPCHATRCNT);
        }
        Y_SystemInfo.v_PAGE = "C2_WebYoutubePlayVideo";

        Video_Chat = findViewById(R.id.LiveVideo_chat);
        // The live chat panel starts hidden and nothing in this class shows it again.
        Video_Chat.setVisibility(View.GONE);
        Y_SystemInfo.messages_view = findViewById(R.id.messages_view);
        // Always-scroll transcript mode keeps the newest rows in view each time populate_listview
        // installs a new adapter.
        Y_SystemInfo.messages_view.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        Y_SystemInfo.messages_view.setStackFromBottom(false);
        editTextMsg = findViewById(R.id.editTextMsg);
        btnGoLive = findViewById(R.id.btnGoLive);
        BtnVoiceRec = findViewById(R.id.BtnVoiceRec);
        BtnVoiceStop = findViewById(R.id.BtnVoiceStop);
        BtnVoicePlay = findViewById(R.id.BtnVoicePlay);
        BtnVoicePause = findViewById(R.id.BtnVoicePause);
        BtnVoiceDelete = findViewById(R.id.BtnVoiceDelete);
        // All five voice buttons start hidden; VoiceRec, VoiceStop, VoicePlay, VoicePause and
        // DeleteVoice then switch between the states that each step allows.
        BtnVoiceRec.setVisibility(View.GONE);
        BtnVoiceStop.setVisibility(View.GONE);
        BtnVoicePlay.setVisibility(View.GONE);
        BtnVoicePause.setVisibility(View.GONE);
        BtnVoiceDelete.setVisibility(View.GONE);

        // The Go Live button appears only when G_STS is "1".
        if (Y_SystemInfo.G_STS.equalsIgnoreCase("1")) {
            btnGoLive.setVisibility(View.VISIBLE);
        } else {
            btnGoLive.setVisibility(View.GONE);
        }
        Y_SystemInfo.SCREENLANDSCAPE = false;
        // Pull-to-refresh is disabled here, and the only later use is in call_api, which stops the
        // spinner when the device is offline.
        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
        Y_SystemInfo.mSwipeRefreshLayout.setEnabled(false);

        webView = findViewById(R.id.yWebView);
        Y_SystemInfo.WebViewUrl_address = "";
        // The player URL is copied only when it is non-empty; otherwise WebViewUrl_address stays
        // "" and the "No data found." toast is shown below.
        if ((!Y_SystemInfo.G_PLAYERURL.equalsIgnoreCase("") && Y_SystemInfo.G_PLAYERURL != null && !Y_SystemInfo.G_PLAYERURL.isEmpty())) {
            Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.G_PLAYERURL;
        }
        try {
            // The page loads only when the device is online and a URL exists; offline the
            // no-network message is shown and the WebView is left unconfigured.
            if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
                if (!Y_SystemInfo.WebViewUrl_address.equalsIgnoreCase("")) {

                    // The storage permission is requested before the page loads, because
                    // createImageFile writes under external storage when the page opens its file
                    // chooser.
                    checkPermission();
                    webSettings = webView.getSettings();
                    // DOM storage and JavaScript are enabled for the player page, and zoom is
                    // turned off so the page keeps its wide-viewport layout.
                    webSettings.setDomStorageEnabled(true);
                    webSettings.setUseWideViewPort(true);
                    webSettings.setSupportZoom(false);
                    webSettings.setBuiltInZoomControls(false);
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setLoadsImagesAutomatically(true);
                    webSettings.setUseWideViewPort(true);
                    // Lets the page start audio or video without a tap from the user.
                    webSettings.setMediaPlaybackRequiresUserGesture(false);
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setAllowFileAccess(true);
                    // With multiple windows enabled, new-window requests from the page reach
                    // ChromeClient.onCreateWindow instead of replacing the current page.
                    webSettings.setSupportMultipleWindows(true);
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
                    webView.setBackgroundColor(Color.parseColor(Y_SystemInfo.context.getResources().getString(R.color.SYS_TXTBLACK)));

                    // This anonymous subclass keeps ChromeClient's file-chooser and window
                    // handling and adds the handling of camera and microphone permission requests.
                    webView.setWebChromeClient(new ChromeClient() {
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void onPermissionRequest(final PermissionRequest request) {
                            // The grant or deny runs on the UI thread, because the callback may
                            // arrive on another thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The page gets everything it asked for only when the origin
                                    // has the same host and scheme as the loaded URL; the same
                                    // host under another scheme is denied.
                                    if (isPlayerOrigin(request.getOrigin())) {
                                        request.grant(request.getResources());
                                    } else {
                                        request.deny();
                                    }
                                }
                            });
                        }
                    });
                    // Cached responses and saved form data are cleared so every visit fetches the
                    // player page fresh.
                    webView.clearFormData();
                    webView.clearCache(true);
                    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    webView.loadUrl(Y_SystemInfo.WebViewUrl_address);
                } else {
                    Toast.makeText(Y_SystemInfo.context, "No data found.", Toast.LENGTH_LONG).show();
                }
            } else {
                Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextWatcher fieldValidatorTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            public void afterTextChanged(Editable s) {
            }
        };

        // Chat poll loop: the first run is 1.5 s after create and later runs every 10 s. It stops
        // once the app is no longer running, vCallIntervalMethod is empty or lab mode is not
        // "OFF".
        if ((Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("1") || Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("2")) && Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF")) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Helper.isAppRunning is checked on each run, so the loop ends by itself when
                    // the app goes away.
                    if (Helper.isAppRunning(C2_WebYoutubePlayVideo.this, Y_SystemInfo.v_package_name)) {
                        Y_SystemInfo.v_vdochatFatchCall = "1";
                        // The runnable reposts itself only inside this branch. Clearing
                        // vCallIntervalMethod, as the exits and the chat-opening methods do,
                        // therefore ends the chain after its current run.
                        if (!Y_SystemInfo.vCallIntervalMethod.isEmpty() && !Y_SystemInfo.vCallIntervalMethod.equalsIgnoreCase("") && Y_SystemInfo.vCallIntervalMethod != null) {
                            if (Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF")) {
                                callOnceApi("1");
                                handler.postDelayed(this, 10000);
                            }
                        }
                    } else {
                        // Clearing the method flag here also stops any other poll chain that tests
                        // the same flag.
                        Y_SystemInfo.vCallIntervalMethod = "";
                    }
                }
            }, 1500);
        }

        // v_RUNVIDEO "ON" is the gate for the roll-number runnable below, and every exit path
        // resets it to "".
        Y_SystemInfo.v_RUNVIDEO = "ON";
        Y_SystemInfo.v_CALLFLAG = 0;
        // A fresh Handler is stored globally so that the exit paths and startShowRollNumberTimer
        // post to and remove from the same object.
        Y_SystemInfo.v_handlerRoll = new Handler();
        // For the two packages compared here the roll banner is turned off: with v_RUNVIDEO "" the
        // runnable below shows nothing and does not repost.
        if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.rgacademy") || Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.classicneet")) {
            Y_SystemInfo.v_RUNVIDEO = "";
            if (Y_SystemInfo.v_Toast != null) {
                Y_SystemInfo.v_Toast.cancel();
            }
            if (Y_SystemInfo.v_Runnable != null) {
                Y_SystemInfo.v_handlerRoll.removeCallbacks(Y_SystemInfo.v_Runnable);
            }
        }
        // Roll-number loop: each run shows the banner and reposts 60 s later, but only while the
        // app is running and v_RUNVIDEO is "ON".
        Y_SystemInfo.v_Runnable = new Runnable() {
            public void run() {
                if (Helper.isAppRunning(C2_WebYoutubePlayVideo.this, Y_SystemInfo.v_package_name) && Y_SystemInfo.v_RUNVIDEO.equalsIgnoreCase("ON")) {
                    showRollNumber("", 1);
                    Y_SystemInfo.v_handlerRoll.postDelayed(this, 60000);
                }
            }
        };
        // Called directly rather than posted, so the first banner appears during onCreate.
        Y_SystemInfo.v_Runnable.run();
        mVideo_descr = findViewById(R.id.video_descr);
        Y_SystemInfo.imgChatPop = findViewById(R.id.imgChatPop);
        imgDescPop = findViewById(R.id.imgDescPop);
        mVideo_descr.setVisibility(View.VISIBLE);
        Y_SystemInfo.imgChatPop.setVisibility(View.GONE);   // by default hide the chat here!
        try {
            // Opens or creates the app database; if this fails, sqLiteDatabase stays as before and
            // the execSQL below may throw outside any try.
            Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", MODE_PRIVATE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The table is created only if absent. getMaxId and display_data filter its rows by GVID,
        // which holds the current content id v_selContentID.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS VideoChatResponse(ID INTEGER,GVID VARCHAR,FLAG VARCHAR,ASSDATE VARCHAR,TIMESTMP VARCHAR,FORID VARCHAR,SMID VARCHAR,FNM VARCHAR,SNM VARCHAR,RESPONSE VARCHAR,MSG VARCHAR,LOGERR VARCHAR,RESPACCPT VARCHAR,TYP VARCHAR,QUIZQNO VARCHAR,CHATRCNT INTEGER,MAXID INTEGER,response_data VARCHAR);");

        mHandler = new Handler();

        // Same condition as the poll loop: stored chat rows are shown and the chat icon is offered
        // only when video chat is enabled and lab mode is off.
        if ((Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("1") || Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("2")) && Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF")) {
            display_data();
            Y_SystemInfo.imgChatPop.setVisibility(View.VISIBLE);
        } else {
            Y_SystemInfo.imgChatPop.setVisibility(View.GONE);
        }
    }

    /**
     * Compares only host and scheme, ignoring case. It returns false when either URI is missing,
     * or when the page URL has no host or scheme.
     */
    private boolean isPlayerOrigin(Uri origin) {
        if (origin == null || Y_SystemInfo.WebViewUrl_address == null) {
            return false;
        }
        // The page URL is parsed again on each request, so a changed WebViewUrl_address takes
        // effect for later permission prompts.
        Uri page = Uri.parse(Y_SystemInfo.WebViewUrl_address);
        return page.getHost() != null && page.getHost().equalsIgnoreCase(origin.getHost())
                && page.getScheme() != null && page.getScheme().equalsIgnoreCase(origin.getScheme());
    }

    /**
     * Requests storage write access only on API 23 and later, and only when it is not already
     * granted; older versions get the permission at install time.
     */
    protected void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // After a previous refusal a dialog explains the need first, and its OK button
                // makes the same request; Cancel just closes the dialog.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setMessage("Write external storage permission is required.");
                    alertBuilder.setTitle("Please grant permission");
                    alertBuilder.setPositiveButton(
                            "OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(
                                            C2_WebYoutubePlayVideo.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            MY_PERMISSION_REQUEST_CODE
                                    );
                                }
                            });
                    alertBuilder.setNeutralButton("Cancel", null);
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                    ActivityCompat.requestPermissions(
                            this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSION_REQUEST_CODE
                    );
                }
            }
        }
    }

    /**
     * Back with WebView history calls this activity's onBackPressed, which leaves the screen
     * rather than stepping back in the page; every other key gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it finds an Activity. It returns
     * null for a null context or one that is not a wrapper.
     */
    public Activity getActivity(Context cont) {
        if (cont == null) {
            return null;
        } else if (cont instanceof ContextWrapper) {
            if (cont instanceof Activity) {
                return (Activity) cont;
            } else {
                // The recursion ends at the first Activity, or at a base context that is not a
                // wrapper.
                return getActivity(((ContextWrapper) cont).getBaseContext());
            }
        }
        return null;
    }

    /**
     * Registers the native player view as a lifecycle observer so it follows this activity's
     * lifecycle, and attaches the listener that builds its controls once the player is ready.
     */
    private void initYouTubePlayerView() {
        // Uses the youTubePlayerView field, so that field must already refer to a view before this
        // runs.
        getLifecycle().addObserver(youTubePlayerView);

        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer player) {
                // A new controller is built on each ready event, and the custom actions and the
                // full-screen listener below use that controller.
                defPui = new DefaultPlayerUiController(youTubePlayerView, player);
                defPui.showYouTubeButton(false);
                defPui.showBufferingProgress(true);
                defPui.showCurrentTime(true);
                defPui.showDuration(true);
                defPui.showFullscreenButton(false);
                defPui.showMenuButton(false);
                defPui.showUi(true);
                defPui.showPlayPauseButton(true);
                // Live UI starts disabled and is switched on below only in the no-seek case.
                defPui.enableLiveVideoUi(false);
                // For live sessions (G_STS "1") of one package, seeking is removed: no seek bar,
                // live UI, and no rewind/forward actions. This is the condition that the
                // addCustomActionsToPlayer guards in onReady and onYouTubePlayerEnterFullScreen negate.
                if (Y_SystemInfo.G_STS.equalsIgnoreCase("1") && Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.classicneet")) {
                    defPui.showSeekBar(false);
                    defPui.enableLiveVideoUi(true);
                } else {
                    defPui.showSeekBar(true);
                }
                defPui.showVideoTitle(false);
                youTubePlayerView.setCustomPlayerUi(defPui.getRootView());
                // The video starts at second 0 from the shared v_videoId.
                player.loadVideo(Y_SystemInfo.v_videoId, 0);
                // The full-screen listener gets the same player so that it can attach the seek
                // actions again on entering full screen.
                addFullScreenListenerToPlayer(player);
                // Rewind and forward actions are added unless both the live flag and the package
                // match, mirroring the seek-bar choice above.
                if (!Y_SystemInfo.G_STS.equalsIgnoreCase("1") || !Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.classicneet")) {
                    addCustomActionsToPlayer(player);
                }
            }

            @Override
            public void onCurrentSecond(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer player, float second) {
                // Progress events keep YSeconds current so that the custom actions seek relative
                // to the real position.
                YSeconds = second;
            }

            @Override
            public void onVideoDuration(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer player, float duration) {
                TotDuration = duration;
            }

        });
    }

    /**
     * Builds the banner text from the shared REFID only when both v_sname and v_REFID are
     * non-empty, padded with two spaces on each side; otherwise an empty string is shown.
     */
    @SuppressLint("ObsoleteSdkInt")
    private void showRollNumber(String connection, int cnt) {
        String display = "";
        try {
            // Both the name and the reference id must be present; having only one of them shows an
            // empty banner.
            if (!Y_SystemInfo.v_sname.equalsIgnoreCase("") && !Y_SystemInfo.v_sname.isEmpty() && Y_SystemInfo.v_sname != null
                    && !Y_SystemInfo.v_REFID.equalsIgnoreCase("") && !Y_SystemInfo.v_REFID.isEmpty() && Y_SystemInfo.v_REFID != null) {
                display = ("  " + Y_SystemInfo.v_REFID + "  ");
            }

            TextView ad_hoc_toast_textview = findViewById(R.id.ad_hoc_toast_textview);
            Y_SystemInfo y_systemInfo = new Y_SystemInfo();
            // A new Y_SystemInfo instance is created only to reach show_ad_hoc_toast, which draws
            // into this layout's ad-hoc text view.
            y_systemInfo.show_ad_hoc_toast(ad_hoc_toast_textview, display);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the two custom controller buttons to 10-second jumps. For example, at YSeconds 35.0
     * rewind seeks to 25.0 and forward to 45.0.
     */
    private void addCustomActionsToPlayer(final com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer yPlayer) {
        // rewind / forward buttons, 10 seconds each
        Drawable drawable1 = ContextCompat.getDrawable(this, R.drawable.ic_fast_rewind_white_24dp);
        Drawable drawable2 = ContextCompat.getDrawable(this, R.drawable.ic_fast_forward_white_24dp);
        defPui.setCustomAction1(drawable1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rewind does nothing until playback has passed second 0.
                if (YSeconds <= 0) {
                    return;
                }
                yPlayer.seekTo(YSeconds - 10);
            }
        });
        defPui.setCustomAction2(drawable2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward acts only while the position is below the known duration; with
                // TotDuration still 0 it never seeks.
                if (YSeconds < TotDuration) {
                    yPlayer.seekTo(YSeconds + 10);
                }
            }
        });
    }

    /**
     * Entering full screen turns the screen to landscape and shows the chat icon; leaving turns it
     * to portrait and hides the icon. The description view stays visible in both.
     */
    private void addFullScreenListenerToPlayer(final com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer yPlayer) {
        youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                mVideo_descr.setVisibility(View.VISIBLE);
                Y_SystemInfo.imgChatPop.setVisibility(View.VISIBLE);
                // The action bar is hidden along with the orientation change so that the player
                // fills the width.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                Y_SystemInfo.actionBar.hide();
                if (!Y_SystemInfo.G_STS.equalsIgnoreCase("1") || !Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.classicneet")) {
                    addCustomActionsToPlayer(yPlayer);
                }
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                // Orientation is reset before fullScreenHelper restores the rest of the window.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                fullScreenHelper.exitFullScreen();
                mVideo_descr.setVisibility(View.VISIBLE);
                Y_SystemInfo.imgChatPop.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Restarts the roll banner at once and, for LVID content with chat enabled, starts another
     * poll chain. Unlike onCreate's loop, this chain does not check whether the app is running.
     */
    public void startShowRollNumberTimer() {
        Y_SystemInfo.v_Runnable.run();
        if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("LVID")) {
            if ((Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("1") || Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("2")) && Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF")) {
                final Handler handler = new Handler();
                // Each call creates its own Handler and chain, so calling twice leaves two chains
                // polling until vCallIntervalMethod is cleared.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Y_SystemInfo.v_vdochatFatchCall = "1";
                        if (!Y_SystemInfo.vCallIntervalMethod.isEmpty() && !Y_SystemInfo.vCallIntervalMethod.equalsIgnoreCase("") && Y_SystemInfo.vCallIntervalMethod != null) {
                            if (Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF")) {
                                callOnceApi("1");
                                handler.postDelayed(this, 10000);
                            }
                        }
                    }
                }, 1500);
            }
        }
    }

    /**
     * Opens the doubt chat screen unless v_ACTSERVICE marks the feature off. With "YN" the screen
     * opens, with "Y" an alert is shown, and null or empty also opens it.
     */
    public void showChatPop(View view) {
        if (Y_SystemInfo.v_Toast != null) {
            Y_SystemInfo.v_Toast.cancel();
        }
        Y_SystemInfo.context = this;
        if (youTubePlayer != null) {
            youTubePlayer.pause();
        }
        // Any non-empty value without the letter "N" counts as inactive and stops here with the
        // alert.
        if (Y_SystemInfo.v_ACTSERVICE != null && !Y_SystemInfo.v_ACTSERVICE.isEmpty() && !Y_SystemInfo.v_ACTSERVICE.equalsIgnoreCase("") && !Y_SystemInfo.v_ACTSERVICE.contains("N")) {
            Y_SystemInfo y_systemInfo = new Y_SystemInfo();
            y_systemInfo.SHOWALERT("System Alert", "Feature not active!");
        } else {
            // Turns the video-chat poll off by clearing its flags, and arms the doubt-chat
            // interval flag that the next screen uses.
            Y_SystemInfo.G_VDOCHATSET = "1";
            Y_SystemInfo.v_vdochatFatchCall = "";
            Y_SystemInfo.vCallIntervalMethod = "";
            Y_SystemInfo.v_doubtChatFatchCall = "";
            // v_RUNVIDEO is cleared below as well, so the roll banner stops reposting while the
            // other screen is open.
            Y_SystemInfo.vCallDoubtIntervalMethod = "1";
            if (Y_SystemInfo.v_Toast != null) {
                Y_SystemInfo.v_Toast.cancel();
            }
            // The player is paused before leaving so that audio does not continue under the chat
            // screen.
            Y_SystemInfo.v_RUNVIDEO = "";
            Intent intent = new Intent(Y_SystemInfo.context, N2_DoubtChat.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(intent);
        }
    }

    /**
     * Click handler for the description icon; showVdoDescrPopi is the same logic without the View
     * parameter. A null or empty v_VideoDesc only shows a toast, and in the null case the player
     * is not paused.
     */
    public void showVdoDescrPop(View view) {
        Y_SystemInfo.context = this;
        if (Y_SystemInfo.v_VideoDesc != null) {
            if (youTubePlayer != null) {
                youTubePlayer.pause();
            }
            if (!Y_SystemInfo.v_VideoDesc.equalsIgnoreCase("")) {
                Y_SystemInfo.constant_data_file.open_help_dialog(0, "Video");
            } else {
                Toast.makeText(Y_SystemInfo.context, ("Video Description not found!"), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(Y_SystemInfo.context, ("Video Description not found!"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Parameterless twin of showVdoDescrPop for callers without a view.
     */
    public void showVdoDescrPopi() {
        Y_SystemInfo.context = this;
        if (Y_SystemInfo.v_VideoDesc != null) {
            if (youTubePlayer != null) {
                youTubePlayer.pause();
            }
            if (!Y_SystemInfo.v_VideoDesc.equalsIgnoreCase("")) {
                Y_SystemInfo.constant_data_file.open_help_dialog(0, "Video");
            } else {
                Toast.makeText(Y_SystemInfo.context, ("Video Description not found!"), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(Y_SystemInfo.context, ("Video Description not found!"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the live video chat screen after stopping this screen's roll banner.
     */
    public void showLiveChatPop(View view) {
        Y_SystemInfo.context = this;
        if (youTubePlayer != null) {
            youTubePlayer.pause();
        }
        Y_SystemInfo.G_VDOCHATSET = "1";
        Y_SystemInfo.v_vdochatFatchCall = "";
        Y_SystemInfo.vCallIntervalMethod = "";
        if (Y_SystemInfo.v_Toast != null) {
            Y_SystemInfo.v_Toast.cancel();
        }
        Y_SystemInfo.v_RUNVIDEO = "";
        Y_SystemInfo.v_doubtChatFatchCall = "";
        // vCallIntervalMethod is cleared above and then set to "1", so it leaves as "1" and the
        // poll condition stays true for the next screen.
        Y_SystemInfo.vCallIntervalMethod = "1";
        Intent intent = new Intent(Y_SystemInfo.context, C2_VideoChat.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivity(intent);
    }

    /**
     * Exit from the on-screen back button: stops both loops through their flags, returns, and then
     * starts the home screen for the current section.
     */
    public void gotoBack(View view) {
        if (Y_SystemInfo.v_Toast != null) {
            Y_SystemInfo.v_Toast.cancel();
        }
        // Clearing these flags stops the roll and poll runnables at their next check, even if
        // their pending posts are not removed.
        Y_SystemInfo.v_RUNVIDEO = "";
        Y_SystemInfo.vCallIntervalMethod = "";
        Y_SystemInfo.v_handlerRoll = new Handler();
        Y_SystemInfo.v_handlerRoll.removeCallbacks(Y_SystemInfo.v_Runnable);
        super.onBackPressed();
        // Destination order: the one compared package goes to X_Home. Otherwise VIDEO goes to
        // C1_Video, PACKAGE to P1_Package, LIVESESSION to D1_LiveSession, and any other section to
        // U1_Course.
        if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.mkclearning")) {
            startActivity(new Intent(this, X_Home.class));
        } else {
            if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                startActivity(new Intent(this, C1_Video.class));
            } else {
                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("PACKAGE")) {
                    startActivity(new Intent(this, P1_Package.class));
                } else {
                    if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LIVESESSION")) {
                        startActivity(new Intent(this, D1_LiveSession.class));
                    } else {
                        startActivity(new Intent(this, U1_Course.class));
                    }
                }
            }
        }
        // finish runs after the new activity starts so that this screen is not left on the back
        // stack.
        finish();
    }

    /**
     * On API 23 and later without camera access this only requests it with code 1; capture begins
     * on a later tap once access is granted.
     */
    public void OpenCamera(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 the camera permission comes from the manifest, so capture starts
            // directly.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                dispatchTakePictureIntent();
            }
        } else {
            dispatchTakePictureIntent();
        }
    }

    /**
     * Results have one of two destinations: the page's file chooser for INPUT_FILE_REQUEST_CODE,
     * or the photo preview for every other code.
     */
    @Override
    public void onActivityResult(int req_code, int res_code, Intent intent) {
        super.onActivityResult(req_code, res_code, intent);
        // The web page's file chooser gets its answer (null when cancelled); a result without data
        // is the extra ACTION_REVIEW choice, whose file is mCameraPhotoPath.
        if (req_code == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {
            Uri[] results = null;
            if (res_code == RESULT_OK) {
                results = intent != null && intent.getData() != null ? new Uri[]{intent.getData()}
                        : mCameraPhotoPath != null ? new Uri[]{Uri.parse(mCameraPhotoPath)} : null;
            }
            mFilePathCallback.onReceiveValue(results);
            // Clearing the callback lets the page open a new chooser; onShowFileChooser cancels a
            // pending one with null.
            mFilePathCallback = null;
            return;
        }
        // Camera results go to show_photo, which shows its dialog only for REQUEST_TAKE_PHOTO and
        // when a preview image was decoded.
        show_photo(intent, req_code);
    }

    /**
     * Makes the temp file at <external storage>/<appNM>/ImagesTemp/IMG-<millis><random>.jpg and
     * stores its path in currentPhotoPath for show_photo.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG-" + System.currentTimeMillis();
        File storageDir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ImagesTemp");
        File Datadir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
        // mkdir makes only one level, so the appNM folder is created before its ImagesTemp child.
        if (!Datadir.exists()) {
            Datadir.mkdir();
        }
        File storageDir1 = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ImagesTemp");
        if (!storageDir1.exists()) {
            storageDir1.mkdir();
        }
        // createTempFile adds random digits between the prefix and ".jpg", so two captures in the
        // same millisecond still get different names.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Starts the camera with the temp file as output; when no camera app resolves or the file
     * cannot be made, nothing happens and no error is shown.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles image capture, which skips
        // the launch that would otherwise throw.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
// Error occurred while creating the File
            }
// Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoURI = FileProvider.getUriForFile(this, Y_SystemInfo.v_package_name + ".provider", photoFile);
                } else {
                    photoURI = Uri.fromFile(photoFile);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * Shared between show_photo and decodeFile: decodeFile writes its re-encoded JPEG to the
     * destFile field, so show_photo must set that field first.
     */
    private File sourceFile, destFile;

    /**
     * Moves the captured file into Images, decodes a scaled bitmap and copies the result into
     * ChatImages. For REQUEST_TAKE_PHOTO it shows the preview dialog, whose Send button uploads
     * the image.
     */
    void show_photo(Intent data, final int requestCode) {
        try {
            // The dialog uses the shared context, which onCreate and the click handlers set to
            // this activity.
            final Dialog dialog = new Dialog(Y_SystemInfo.context);
            dialog.setContentView(R.layout.c2_videophoto_preview);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            Button btn = dialog.findViewById(R.id.share_btn);
            btn.setText("Send");
            final ImageView preview = dialog.findViewById(R.id.imageView1);

            try {

                if (data != null && data.getExtras() != null) {
                    // The thumbnail from the extras is replaced by the full file decoded
                    // below.
                    photo = (Bitmap) data.getExtras().get("data");
                }

                final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Throws when currentPhotoPath is null, for example when no capture ran; the inner
                // catch then skips everything up to the show check.
                sourceFile = new File(currentPhotoPath);
                // The path is rewritten by replacing the folder name, so
                // .../<appNM>/ImagesTemp/IMG-1.jpg becomes .../<appNM>/Images/IMG-1.jpg.
                destFile = new File(currentPhotoPath.replace("ImagesTemp", "Images"));
                try {
                    File storageDir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Images");
                    if (!storageDir.exists()) {
                        storageDir.mkdir();
                    }
                    // copyFile deletes its source, so after this call the photo is only in Images.
                    copyFile(sourceFile, destFile);
                    // The bare file name is kept so that RenameChatImage can later find the
                    // ChatImages copy.
                    Y_SystemInfo.v_chatTempImgNm = destFile.getName();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                photo = decodeFile(destFile);
                // If decoding failed, the preview has no drawable and the dialog below stays
                // hidden.
                preview.setImageBitmap(photo);
                try {
                    File storageDir_chat = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ChatImages");
                    if (!storageDir_chat.exists()) {
                        storageDir_chat.mkdir();
                    }
                    // The same path rewrite as above, using ChatImages as the target folder.
                    File destFileChat = new File(currentPhotoPath.replace("ImagesTemp", "ChatImages"));
                    copyFile(destFile, destFileChat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String path = System.currentTimeMillis() + "";
                // The listener captures requestCode, so only a REQUEST_TAKE_PHOTO result sends
                // anything.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (requestCode == REQUEST_TAKE_PHOTO) {
                            dialog.dismiss();
                            // The scaled bitmap is encoded with spaces stripped and becomes the
                            // outgoing response with type "IMG".
                            Y_SystemInfo.v_base64_img = Y_SystemInfo.constant_data_file.getEncoded64DoubtsImageStringFromBitmap(photo).replace(" ", "");
                            // This dialog is not shown here, and CustomAdapter's constructor
                            // dismisses whichever progress dialog is stored in this shared field.
                            Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                            Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                            Y_SystemInfo.VdoChatResp = Y_SystemInfo.v_base64_img;
                            Y_SystemInfo.v_ChatRespTyp = "IMG";
                            // The Images and ImagesTemp folders are deleted before upload; the
                            // ChatImages copy is kept.
                            DeleteChatImageFiles();
                            new Async_VideoChatResp();
                            callOnceApi("1");
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Even for code 1 the dialog stays closed when nothing was decoded.
            if (requestCode == REQUEST_TAKE_PHOTO) {
                if (preview.getDrawable() != null) {
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renames ChatImages/<v_chatTempImgNm> to the given name, then clears the stored name. Nothing
     * happens when the name is null or empty or the folder is missing.
     */
    public void RenameChatImage(String new_image_name) {
        File dir;
        try {
            if (Y_SystemInfo.v_chatTempImgNm != null) {
                if (!Y_SystemInfo.v_chatTempImgNm.isEmpty() && !Y_SystemInfo.v_chatTempImgNm.equalsIgnoreCase("")) {
                    {
                        dir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ChatImages");
                        if (dir.exists()) {
                            File oldFile = new File(dir, Y_SystemInfo.v_chatTempImgNm);
                            File newFile = new File(dir, new_image_name);
                            // renameTo's boolean result is ignored, so a failed rename still
                            // clears the stored name.
                            if (oldFile.exists()) {
                                oldFile.renameTo(newFile);
                            }
                            // The name is cleared once the folder exists, even when the old file
                            // was not there.
                            Y_SystemInfo.v_chatTempImgNm = "";
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every file in Images and ImagesTemp and then each folder itself; nested folders
     * would make the folder delete fail.
     */
    public void DeleteChatImageFiles() {
        try {
            File dir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Images");
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    new File(dir, children[i]).delete();
                }
                // The folder is removed only after its files, because an empty directory is
                // required for delete.
                dir.delete();
            }
            File dir1 = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/ImagesTemp");
            if (dir1.isDirectory()) {
                String[] children = dir1.list();
                for (int i = 0; i < children.length; i++) {
                    new File(dir1, children[i]).delete();
                }
                dir1.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the file in two passes so that neither side exceeds about 1024 px, overwrites the
     * destFile field with a quality-100 JPEG and returns the bitmap, or null on failure.
     */
    private Bitmap decodeFile(File f) {
        Bitmap b = null;
        @SuppressLint({"NewApi", "LocalSuppress"}) final int IMAGE_MAX_SIZE = 1024;

        int scale = 1;
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only width and height into o, without allocating pixels.
        o.inJustDecodeBounds = true;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The sample size is the smallest power of two that brings the larger side to 1024 or
        // less. For 4000×3000: 1024/4000 = 0.256, log base 0.5 ≈ 1.97, ceil 2, scale 4, giving
        // 1000×750.
        if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
            scale = (int) Math.pow(2, (int) Math.ceil(Math.log(IMAGE_MAX_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
        }
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // At exactly 2048 px the ratio is 0.5, giving exponent 1 and scale 2; images at or under
        // 1024 keep scale 1.
        o2.inSampleSize = scale;
        try {
            fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Long tsLong = System.currentTimeMillis() / 1000;
        String ts = tsLong.toString();
        try {
            // When b is null, compress throws inside this try, so the method returns null and
            // leaves destFile as the copied original.
            FileOutputStream out = new FileOutputStream(destFile);
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Moves a file: copies all bytes through NIO channels, then deletes the source. A missing
     * source returns without any change.
     */
    private void copyFile(File sourceFile, File destFile) throws IOException {
        // Returning here leaves destFile untouched, so show_photo then decodes whatever is already
        // at that path.
        if (!sourceFile.exists()) {
            return;
        }
        FileChannel source = null;
        FileChannel destination = null;
        source = new FileInputStream(sourceFile).getChannel();
        destination = new FileOutputStream(destFile).getChannel();
        if (destination != null && source != null) {
            // FileOutputStream has already created or truncated destFile, and transferFrom writes
            // from position 0 to the source size.
            destination.transferFrom(source, 0, source.size());
        }
        if (source != null) {
            // Deleting the source is what turns the copy into a move for callers such as
            // show_photo.
            sourceFile.delete();
            source.close();
        }
        if (destination != null) {
            destination.close();
        }
    }

    /**
     * Sends the pending response: any recording still running is stopped and encoded first. Then a
     * typed payload (AUDIO or IMG) wins over the text box, and an empty result only shows a toast.
     */
    public void sendMessage(View view) {
        BtnVoicePlay.setVisibility(View.GONE);
        BtnVoicePause.setVisibility(View.GONE);
        BtnVoiceDelete.setVisibility(View.GONE);
        // The Stop button being visible is the only sign that recording is active, since VoiceRec
        // shows it and VoiceStop hides it.
        if (BtnVoiceStop.getVisibility() == View.VISIBLE) {
            BtnVoiceStop.setVisibility(View.GONE);
            BtnVoiceRec.setVisibility(View.VISIBLE);
            BtnVoicePlay.setVisibility(View.GONE);
            BtnVoicePause.setVisibility(View.GONE);
            BtnVoiceDelete.setVisibility(View.GONE);
            Y_SystemInfo.recorder.stop();
            Y_SystemInfo.recorder.release();
            Y_SystemInfo.VdoChatResp = getEncoded64AudioStringFromAudio();
            Y_SystemInfo.v_ChatRespTyp = "AUDIO";
            DeleteRecordedAudioPlayFile(Y_SystemInfo.v_CurrRecorededVoice);
        }
        String editQueryMsg;
        // A non-empty v_ChatRespTyp means VdoChatResp already holds the encoded audio or image;
        // this method does not clear the type after sending.
        if ((Y_SystemInfo.v_ChatRespTyp != null) && (!Y_SystemInfo.v_ChatRespTyp.isEmpty()) && (!Y_SystemInfo.v_ChatRespTyp.equalsIgnoreCase(""))) {
            editQueryMsg = Y_SystemInfo.VdoChatResp;
        } else {
            // Sending IME_ACTION_DONE to the field closes the soft keyboard before the text is
            // read.
            editTextMsg.onEditorAction(EditorInfo.IME_ACTION_DONE);
            editQueryMsg = editTextMsg.getText().toString();
        }
        // The length check runs before trim, so a message of only spaces passes and goes out as an
        // empty string.
        if (editQueryMsg.length() > 0) {
            if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.VdoChatResp = editQueryMsg.trim();
                new Async_VideoChatResp();
                editTextMsg.getText().clear();
                callOnceApi("1");
            } else {
                Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
            }
        } else {
            Toast.makeText(Y_SystemInfo.context, ("Type a message!"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clears the type so the payload counts as text, sets a fixed Unicode string written as
     * escapes, and sends it with an immediate poll; offline it only shows the message.
     */
    public void sendHand(View view) {
        Y_SystemInfo.v_ChatRespTyp = "";
        if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
            // sendThumbsUp and sendThumbsDown below follow the same steps with their own fixed
            // strings.
            Y_SystemInfo.VdoChatResp = "\uD83D\uDD90\uFE0F";
            new Async_VideoChatResp();
            callOnceApi("1");
        } else {
            Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
        }
    }

    public void sendThumbsUp(View v) {
        Y_SystemInfo.v_ChatRespTyp = "";
        if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
            Y_SystemInfo.VdoChatResp = "\uD83D\uDC4D";
            new Async_VideoChatResp();
            callOnceApi("1");
        } else {
            Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
        }
    }

    public void sendThumbsDown(View v) {
        Y_SystemInfo.v_ChatRespTyp = "";
        if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
            Y_SystemInfo.VdoChatResp = "\uD83D\uDC4E";
            new Async_VideoChatResp();
            callOnceApi("1");
        } else {
            Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
        }
    }

    /**
     * For mode "audio" returns <external>/<appNM>/Audio/<yyyyMMdd>-A<hhmmss>.mp3 and stores it in
     * v_media_path; any other mode returns "" and sets v_media_path to "".
     */
    public String getFileName(String filemode) {
        String fname = "";
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            // "hh" is the 12-hour clock, so 14:05:09 and 02:05:09 both format as 020509.
            SimpleDateFormat stf = new SimpleDateFormat("hhmmss");
            File Datadir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
            if (!Datadir.exists()) {
                Datadir.mkdir();
            }
            if (filemode.equalsIgnoreCase("audio")) {
                File Audiodir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Audio");
                if (!Audiodir.exists()) {
                    Audiodir.mkdir();
                }
                // The name ends in .mp3 although VoiceRec records MPEG-4 AAC into it.
                fname = Audiodir + "/" + sdf.format(cal.getTime()) + "-A" + stf.format(cal.getTime()) + ".mp3";
            }
            // VoiceRec reads v_media_path right after this call to set the recorder's output.
            Y_SystemInfo.v_media_path = fname;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("aaa", "" + fname);
        return fname;
    }

    /**
     * Reads the whole file at v_media_path in 1024-byte chunks and returns it Base64-encoded; any
     * failure returns "".
     */
    public String getEncoded64AudioStringFromAudio() {
        String encodedString = "";
        String v_media_path = Y_SystemInfo.v_media_path;
        try {
            File file = new File(v_media_path);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            FileInputStream fis;
            fis = new FileInputStream(new File(v_media_path));
            byte[] buf = new byte[1024];
            int n;
            while (-1 != (n = fis.read(buf)))
                bos.write(buf, 0, n);
            byte[] b = bos.toByteArray();
            // Base64.DEFAULT inserts line breaks into long output, and the encoded text goes to
            // the server unchanged.
            encodedString = Base64.encodeToString(b, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedString;
    }

    /**
     * Starts microphone recording into a new Audio file and leaves only the Stop button visible;
     * both branches set up the recorder in the same way.
     */
    public void VoiceRec(View view) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                } else {
                    Y_SystemInfo.v_ChatRespTyp = "AUDIO";
                    BtnVoiceRec.setVisibility(View.GONE);
                    BtnVoiceStop.setVisibility(View.VISIBLE);
                    BtnVoicePlay.setVisibility(View.GONE);
                    BtnVoicePause.setVisibility(View.GONE);
                    BtnVoiceDelete.setVisibility(View.GONE);
                    // A new recorder is stored globally because sendMessage and VoiceStop stop and
                    // release it.
                    Y_SystemInfo.recorder = new MediaRecorder();
                    Y_SystemInfo.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    Y_SystemInfo.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    Y_SystemInfo.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    Y_SystemInfo.recorder.setAudioEncodingBitRate(16);
                    Y_SystemInfo.recorder.setAudioSamplingRate(44100);
                    // v_CurrRecorededVoice and v_media_path end up as the same path, which later
                    // code uses for playback and deletion.
                    Y_SystemInfo.v_CurrRecorededVoice = getFileName("audio");
                    Y_SystemInfo.recorder.setOutputFile(Y_SystemInfo.v_media_path);
                    Y_SystemInfo.recorder.prepare();
                    Y_SystemInfo.recorder.start();
                }
            } else {
                Y_SystemInfo.v_ChatRespTyp = "AUDIO";
                BtnVoiceRec.setVisibility(View.GONE);
                BtnVoiceStop.setVisibility(View.VISIBLE);
                BtnVoicePlay.setVisibility(View.GONE);
                BtnVoicePause.setVisibility(View.GONE);
                BtnVoiceDelete.setVisibility(View.GONE);
                Y_SystemInfo.recorder = new MediaRecorder();
                Y_SystemInfo.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                Y_SystemInfo.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                Y_SystemInfo.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                Y_SystemInfo.recorder.setAudioEncodingBitRate(16);
                Y_SystemInfo.recorder.setAudioSamplingRate(44100);
                Y_SystemInfo.v_CurrRecorededVoice = getFileName("audio");
                Y_SystemInfo.recorder.setOutputFile(Y_SystemInfo.v_media_path);
                Y_SystemInfo.recorder.prepare();
                Y_SystemInfo.recorder.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops recording, offers play, record and delete, and stores the encoded clip as the pending
     * AUDIO response.
     */
    public void VoiceStop(View view) {
        try {
            BtnVoiceStop.setVisibility(View.GONE);
            BtnVoiceRec.setVisibility(View.VISIBLE);
            BtnVoicePlay.setVisibility(View.VISIBLE);
            BtnVoicePause.setVisibility(View.GONE);
            BtnVoiceDelete.setVisibility(View.VISIBLE);
            // The recorder is released but the field keeps the released object, so a second stop
            // throws and the catch swallows it.
            if (Y_SystemInfo.recorder != null) {
                Y_SystemInfo.recorder.stop();
                Y_SystemInfo.recorder.release();
                Y_SystemInfo.VdoChatResp = getEncoded64AudioStringFromAudio();
                Y_SystemInfo.v_ChatRespTyp = "AUDIO";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the user's own clip from its file path; the completion listener in playRecordedMp3
     * switches the buttons back.
     */
    public void VoicePlay(View view) {
        try {
            BtnVoicePlay.setVisibility(View.GONE);
            BtnVoicePause.setVisibility(View.VISIBLE);
            BtnVoiceDelete.setVisibility(View.VISIBLE);
            if (Y_SystemInfo.v_media_path != null) {
                playRecordedMp3(Y_SystemInfo.v_CurrRecorededVoice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses the shared player; VoicePlay then starts again from the beginning because
     * playRecordedMp3 resets the player.
     */
    public void VoicePause(View view) {
        try {
            BtnVoicePlay.setVisibility(View.VISIBLE);
            BtnVoicePause.setVisibility(View.GONE);
            BtnVoiceDelete.setVisibility(View.VISIBLE);
            mRecoredPlayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the pending AUDIO type and deletes the recorded file; the toast appears only when
     * deletion succeeded and cleared the stored path.
     */
    public void DeleteVoice(View view) {
        Y_SystemInfo.v_ChatRespTyp = "";
        BtnVoicePlay.setVisibility(View.GONE);
        BtnVoicePause.setVisibility(View.GONE);
        BtnVoiceDelete.setVisibility(View.GONE);
        mRecoredPlayer.stop();
        DeleteRecordedAudioPlayFile(Y_SystemInfo.v_CurrRecorededVoice);
        // An empty path here means DeleteRecordedAudioPlayFile removed the file; a failed delete
        // leaves the path and shows no toast.
        if (Y_SystemInfo.v_CurrRecorededVoice.equalsIgnoreCase("")) {
            Toast.makeText(Y_SystemInfo.context, "Media Deleted.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Type "0" fetches at once; any other value first sets the fetch flag and reloads v_MAXCHATID
     * so the fetch can ask only for newer rows. Offline it does nothing.
     */
    public void callOnceApi(String calltype) {
        try {
            if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
                // This string comparison throws on a null calltype, which the catch below absorbs.
                if (calltype.equalsIgnoreCase("0")) {
                    call_api();
                } else {
                    Y_SystemInfo.v_vdochatFatchCall =  "1";
                    getMaxId();
                    call_api();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets v_MAXCHATID to the largest MAXID stored for the current content, or 0 when there are
     * none; for MAXID values 5, 12 and 9 it picks 12.
     */
    public void getMaxId() {
        try {
            Y_SystemInfo.v_MAXCHATID = 0;
            List<Integer> MAXID_list = new ArrayList<Integer>();
            String sql = "select MAXID from VideoChatResponse where GVID=? order by MAXID";
            Cursor cur = Y_SystemInfo.sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(Y_SystemInfo.v_selContentID)});
            if (cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    // A null or non-numeric MAXID throws here, leaving v_MAXCHATID at 0 because
                    // the max step is never reached.
                    MAXID_list.add(Integer.parseInt(cur.getString(cur.getColumnIndex("MAXID"))));
                }
            }
            if (!MAXID_list.isEmpty()) {
                if (MAXID_list.size() > 0) {
                    // Collections.max makes the ORDER BY in the query unnecessary for the result.
                    Y_SystemInfo.v_MAXCHATID = Collections.max(MAXID_list);
                }
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a fresh progress dialog for CustomAdapter to dismiss and constructs
     * Async_VidoChatFatch; offline it stops the refresh spinner and shows the no-refresh toast.
     */
    public void call_api() {
        try {
            if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
                // The dialog is not shown here, but any later dismiss must target this new
                // instance.
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                new Async_VidoChatFatch();
            } else {
                // The swipe layout is global; onCreate sets it, so this call needs onCreate to
                // have run first.
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every row regardless of content id, keeps the response_data of the last one in
     * v_VdoChatResponses and then rebuilds the list; with no rows it does nothing.
     */
    void show_data() {
        try {
            String selectQuery = "Select * from VideoChatResponse";
            Cursor cur = Y_SystemInfo.sqLiteDatabase.rawQuery(selectQuery, null);
            if (cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    // Each pass overwrites the value, so only the final row's response_data
                    // survives the loop.
                    Y_SystemInfo.v_VdoChatResponses = cur.getString(cur.getColumnIndex("response_data"));
                }
                display_data();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refills the thirteen parallel global lists from the current content's rows in ID order, then
     * updates the chat icon and the list. With no rows the lists end up empty, but the old adapter
     * and icon stay.
     */
    public void display_data() {
        try {
            Y_SystemInfo.v_arr_GID.clear();
            Y_SystemInfo.v_arr_GVID.clear();
            Y_SystemInfo.v_arr_GFLAG.clear();
            Y_SystemInfo.v_arr_GASSDATE.clear();
            Y_SystemInfo.v_arr_GTIMESTMP.clear();
            Y_SystemInfo.v_arr_GFORID.clear();
            Y_SystemInfo.v_arr_GSMID.clear();
            Y_SystemInfo.v_arr_GFNM.clear();
            Y_SystemInfo.v_arr_GSNM.clear();
            Y_SystemInfo.v_arr_GRESPONSE.clear();
            Y_SystemInfo.v_arr_GRESPACCPT.clear();
            Y_SystemInfo.v_arr_GRESPTYP.clear();
            Y_SystemInfo.v_arr_GQUIZQNO.clear();

            // Rows are ordered by ID, so index j in every list refers to the same row, and
            // CustomAdapter relies on this.
            String selectQuery = "Select * from VideoChatResponse where GVID=? order by id";
            Cursor cur = Y_SystemInfo.sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(Y_SystemInfo.v_selContentID)});
            if (cur.getCount() > 0) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    Y_SystemInfo.v_arr_GID.add(cur.getString(cur.getColumnIndex("ID")));
                    Y_SystemInfo.v_arr_GVID.add(cur.getString(cur.getColumnIndex("GVID")));
                    Y_SystemInfo.v_arr_GFLAG.add(cur.getString(cur.getColumnIndex("FLAG")));
                    Y_SystemInfo.v_arr_GASSDATE.add(cur.getString(cur.getColumnIndex("ASSDATE")));
                    Y_SystemInfo.v_arr_GTIMESTMP.add(cur.getString(cur.getColumnIndex("TIMESTMP")));
                    Y_SystemInfo.v_arr_GFORID.add(cur.getString(cur.getColumnIndex("FORID")));
                    Y_SystemInfo.v_arr_GSMID.add(cur.getString(cur.getColumnIndex("SMID")));
                    Y_SystemInfo.v_arr_GFNM.add(cur.getString(cur.getColumnIndex("FNM")));
                    Y_SystemInfo.v_arr_GSNM.add(cur.getString(cur.getColumnIndex("SNM")));
                    Y_SystemInfo.v_arr_GRESPONSE.add(cur.getString(cur.getColumnIndex("RESPONSE")));
                    Y_SystemInfo.v_arr_GRESPACCPT.add(cur.getString(cur.getColumnIndex("RESPACCPT")));
                    Y_SystemInfo.v_arr_GRESPTYP.add(cur.getString(cur.getColumnIndex("TYP")));
                    Y_SystemInfo.v_arr_GQUIZQNO.add(cur.getString(cur.getColumnIndex("QUIZQNO")));
                    // Each row overwrites v_CHATRCNT, so it ends as the last row's count.
                    Y_SystemInfo.v_CHATRCNT = Integer.parseInt(cur.getString(cur.getColumnIndex("CHATRCNT")));
                    cur.moveToNext();
                }
            } else {
                // The early return skips the icon and adapter updates, so an empty result keeps
                // the previous display.
                cur.close();
                return;
            }
            cur.close();
            // v_GVDOLSTID becomes the lowest stored ID because of the ordering.
            if (!Y_SystemInfo.v_arr_GID.isEmpty()) {
                Y_SystemInfo.v_GVDOLSTID = Y_SystemInfo.v_arr_GID.get(0);
            }
            // For example, a server count of 7 against an app count of 5 shows the red icon, and
            // equal counts show the plain one.
            if (Y_SystemInfo.v_CHATRCNT > Y_SystemInfo.v_APPCHATRCNT) {
                Y_SystemInfo.imgChatPop.setImageResource(R.drawable.icon_live_chat_small_red);
            } else {
                Y_SystemInfo.imgChatPop.setImageResource(R.drawable.icon_live_chat_small);
            }
            populate_listview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies name, date, response and ID of each row into new lists and installs a fresh adapter;
     * with zero rows the old adapter stays in place.
     */
    void populate_listview() {
        try {
            ArrayList<String> arr_vnm = new ArrayList<String>();
            ArrayList<String> arr_date = new ArrayList<String>();
            ArrayList<String> arr_rsp = new ArrayList<String>();
            ArrayList<String> exID = new ArrayList<String>();
            for (int j = 0; j < Y_SystemInfo.v_arr_GID.size(); j++) {
                arr_vnm.add(Y_SystemInfo.v_arr_GSNM.get(j));
                arr_date.add(Y_SystemInfo.v_arr_GASSDATE.get(j));
                arr_rsp.add(Y_SystemInfo.v_arr_GRESPONSE.get(j));
                exID.add(Y_SystemInfo.v_arr_GID.get(j));
            }
            // Skipping an empty result keeps the previous rows visible rather than showing an
            // empty list.
            if (arr_vnm.size() > 0) {
                CustomAdapter adapter = new CustomAdapter(arr_vnm, arr_date, arr_rsp, exID);
                Y_SystemInfo.messages_view.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hardware back, and onKeyDown when the page has history: the same flag clearing and
     * navigation as gotoBack, with this activity finished at the end.
     */
    @Override
    public void onBackPressed() {
        Y_SystemInfo.vCallIntervalMethod = "";
        Y_SystemInfo.v_RUNVIDEO = "";
        super.onStop();
        new Handler().removeCallbacks(runnable);
        if (Y_SystemInfo.v_Toast != null) {
            Y_SystemInfo.v_Toast.cancel();
        }
        // The Handler is replaced before removeCallbacks, just as in gotoBack; the cleared
        // v_RUNVIDEO flag is what stops the roll loop.
        Y_SystemInfo.v_handlerRoll = new Handler();
        Y_SystemInfo.v_handlerRoll.removeCallbacks(Y_SystemInfo.v_Runnable);
        super.onBackPressed();
        if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.mkclearning")) {
            startActivity(new Intent(this, X_Home.class));
        } else {
            if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                startActivity(new Intent(this, C1_Video.class));
            } else {
                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("PACKAGE")) {
                    startActivity(new Intent(this, P1_Package.class));
                } else {
                    if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LIVESESSION")) {
                        startActivity(new Intent(this, D1_LiveSession.class));
                    } else {
                        startActivity(new Intent(this, U1_Course.class));
                    }
                }
            }
        }
        finish();
    }

    /**
     * Adapter over four parallel lists. Each row looks up its type and sender in the global lists
     * by ID with indexOf, so those lists must still hold the same rows when rows are drawn.
     */
    public class CustomAdapter extends BaseAdapter {
        ArrayList<String> arr_vnm;
        ArrayList<String> arr_date;
        ArrayList<String> arr_rsp;
        ArrayList<String> exID;
        private LayoutInflater inflater = null;

        public CustomAdapter(ArrayList<String> names, ArrayList<String> dates, ArrayList<String> responses, ArrayList<String> ids) {
            arr_vnm = names;
            arr_date = dates;
            arr_rsp = responses;
            exID = ids;
            // The inflater comes from the shared context, which must be an activity context for
            // the chat row layout.
            inflater = (LayoutInflater) Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
                // Dismissing in the constructor closes the wait dialog stored by call_api or
                // show_photo once results are shown; a null dialog throws and is caught.
                Y_SystemInfo.progressDialog.dismiss();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        /**
         * The row count is the size of the names list; the other three lists are assumed to be the
         * same length.
         */
        @Override
        public int getCount() {
            return arr_vnm.size();
        }

        /**
         * Both getItem and getItemId return the position itself, not row data.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates a new row for every call without reusing the recycled view, sets sender and
         * alignment, and for audio rows wires a play/stop toggle.
         */
        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            Holder holder = new Holder();
            // Inflating with a null parent means the layout's root parameters are dropped, so each
            // branch below sets the layout parameters itself.
            View rowView = inflater.inflate(R.layout.c2_row_chat_message, null);
            try {
                holder.resp = rowView.findViewById(R.id.resp);
                holder.AudioLayout = rowView.findViewById(R.id.AudioLayout);
                holder.AudioChatPlayImg = rowView.findViewById(R.id.AudioChatPlayImg);
                holder.AudioCaption = rowView.findViewById(R.id.AudioCaption);
                String v_response = arr_rsp.get(pos);
                String SelID = exID.get(pos);
                // Only the text before the first ":" is shown; "Hi: there" shows as "Hi", and text
                // with no colon is shown whole.
                String[] aResponse = v_response.split(":");
                holder.AudioLayout.setVisibility(View.GONE);
                // A row is drawn as audio only when its TYP is "AUDIO" and its response is not
                // empty; everything else is drawn as text.
                if (Y_SystemInfo.v_arr_GRESPTYP.get(Y_SystemInfo.v_arr_GID.indexOf(SelID)).equalsIgnoreCase("AUDIO") && !v_response.equalsIgnoreCase("")) {
                    holder.AudioLayout.setVisibility(View.VISIBLE);
                    holder.resp.setVisibility(View.GONE);
                    // The sender comes from the row with this ID. A FORID that is neither "0"
                    // nor v_mid is labelled "Me".
                    if (!Y_SystemInfo.v_arr_GFORID.get(Y_SystemInfo.v_arr_GID.indexOf(SelID)).equalsIgnoreCase("0") && !Y_SystemInfo.v_arr_GFORID.get(Y_SystemInfo.v_arr_GID.indexOf(SelID)).equalsIgnoreCase(Y_SystemInfo.v_mid)) {
                        holder.AudioCaption.setText("Me: ");
                        holder.AudioCaption.setTextColor(Color.parseColor(Y_SystemInfo.context.getResources().getString(R.color.CHAT_STUDENT_TXT)));
                        LinearLayout.LayoutParams lp1r = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp1r.gravity = Gravity.RIGHT;
                        holder.AudioLayout.setLayoutParams(lp1r);
                        holder.AudioLayout.setBackgroundColor(Color.parseColor("#eeeeee"));
                    } else {
                        holder.AudioCaption.setText("Teacher: ");
                        holder.AudioCaption.setTextColor(Color.parseColor(Y_SystemInfo.context.getResources().getString(R.color.CHAT_TEACHER_NAME)));
                        LinearLayout.LayoutParams lp2l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp2l.gravity = Gravity.LEFT;
                        holder.AudioLayout.setLayoutParams(lp2l);
                        holder.AudioLayout.setBackgroundColor(Color.parseColor("#ffffcc"));
                    }
                    try {
                        // The row id and the button tag both hold the position, and the click
                        // handler reads the tag to find the row again.
                        rowView.setId(pos);
                        holder.AudioChatPlayImg.setTag(pos);
                        holder.AudioChatPlayImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int getIndex = (int) v.getTag();
                                String clickedId = exID.get(getIndex);
                                // Starting playback clears the poll flag, which stops the chat
                                // poll loops at their next run.
                                Y_SystemInfo.vCallIntervalMethod = "";
                                // The Base64 payload is taken from the global response list using
                                // the row's ID, not from arr_rsp.
                                final byte[] audioByte = Base64.decode((Y_SystemInfo.v_arr_GRESPONSE.get(Y_SystemInfo.v_arr_GID.indexOf(clickedId))), Base64.DEFAULT);
                                deleteAudioPlayFile();
                                // The shared player is reset before toggling, so a clip from
                                // VoicePlay that is already playing stops.
                                mRecoredPlayer.reset();
                                mRecoredPlayer.stop();
                                // toggles between playing and stopping the clicked audio
                                if (btnStop == 0) {
                                    btnStop = 1;
                                    playMp3(mRecoredPlayer, audioByte);
                                } else {
                                    btnStop = 0;
                                    mRecoredPlayer.pause();
                                    mRecoredPlayer.reset();
                                    mRecoredPlayer.stop();
                                }
                                // The list is rebuilt after each toggle, which installs a new
                                // adapter and redraws every row.
                                populate_listview();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!Y_SystemInfo.v_arr_GFORID.get(Y_SystemInfo.v_arr_GID.indexOf(SelID)).equalsIgnoreCase("0") && !Y_SystemInfo.v_arr_GFORID.get(Y_SystemInfo.v_arr_GID.indexOf(SelID)).equalsIgnoreCase(Y_SystemInfo.v_mid)) {
                    holder.AudioLayout.setVisibility(View.GONE);
                    holder.resp.setVisibility(View.VISIBLE);
                    holder.resp.setText("Me: " + aResponse[0]);
                    holder.resp.setTextColor(Color.parseColor(Y_SystemInfo.context.getResources().getString(R.color.CHAT_STUDENT_TXT)));
                    LinearLayout.LayoutParams lp1r = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp1r.gravity = Gravity.RIGHT;
                    holder.resp.setLayoutParams(lp1r);
                    holder.resp.setBackgroundColor(Color.parseColor("#eeeeee"));
                } else {
                    // All other rows, including FORID "0" and a FORID equal to v_mid, are
                    // left-aligned on yellow with "Teacher: ".
                    holder.resp.setText("Teacher: " + aResponse[0]);
                    holder.resp.setTextColor(Color.parseColor(Y_SystemInfo.context.getResources().getString(R.color.CHAT_TEACHER_NAME)));
                    holder.AudioLayout.setVisibility(View.GONE);
                    holder.resp.setVisibility(View.VISIBLE);
                    holder.resp.setBackgroundColor(Color.parseColor("#ffffcc"));
                    LinearLayout.LayoutParams lp2l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp2l.gravity = Gravity.LEFT;
                    holder.resp.setLayoutParams(lp2l);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }

        /**
         * Per-row view references; getView fills a new Holder on each call and does not store it
         * on the row.
         */
        public class Holder {
            TextView resp, AudioCaption;
            LinearLayout AudioLayout;
            ImageView AudioChatPlayImg;
        }
    }

    /**
     * Deletes the files in AudioPlay but keeps the folder, which playMp3 recreates on demand
     * anyway.
     */
    public void deleteAudioPlayFile() {
        try {
            File dir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/AudioPlay");
            if (dir.exists()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    new File(dir, children[i]).delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the file at the given path, but only while the Audio folder exists, and clears
     * v_CurrRecorededVoice on success so callers can tell that deletion happened.
     */
    public void DeleteRecordedAudioPlayFile(String fileName) {
        try {
            File dir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Audio");
            if (dir.exists()) {
                // An empty fileName points to no existing file, so nothing is deleted and the
                // stored path is kept.
                final File file = new File(fileName);
                if (file.exists()) {
                    if (file.delete()) {
                        Y_SystemInfo.v_CurrRecorededVoice = "";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the decoded bytes to a temp file in AudioPlay, plays it through the file's
     * descriptor, then deletes the file. A failure is printed and leaves the player reset.
     */
    public void playMp3(MediaPlayer mplayer, byte[] mp3SoundByteArray) {
        try {
            File dir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/AudioPlay");
            if (!dir.exists()) {
                dir.mkdir();
            }
            // create a temp file
            File audioTempFile = File.createTempFile("Audio_", "mp3", new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/AudioPlay"));
            // write the byte array to file
            FileOutputStream fos = new FileOutputStream(audioTempFile);
            fos.write(mp3SoundByteArray);
            fos.close();

            mplayer.reset();
            // play from the temp file's descriptor
            FileInputStream fis = new FileInputStream(audioTempFile);
            mplayer.setDataSource(fis.getFD());
            mplayer.prepare();
            mplayer.start();
            fis.close();
            // The player keeps its own reference to the descriptor after setDataSource, so
            // deleting the file after start does not stop playback.
            audioTempFile.delete();
        } catch (IOException ex) {
            ex.toString();
            ex.printStackTrace();
        }
    }

    /**
     * Plays a file by path on the shared player; prepare is synchronous and blocks until the file
     * is ready.
     */
    public void playRecordedMp3(String audioFilePath) {
        try {
            mRecoredPlayer.reset();
            mRecoredPlayer.setDataSource(audioFilePath);
            mRecoredPlayer.prepare();
            // When playback ends, Pause is hidden and Play is shown again so the buttons match the
            // player state.
            mRecoredPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    BtnVoicePause.setVisibility(View.GONE);
                    BtnVoicePlay.setVisibility(View.VISIBLE);
                }
            });
            mRecoredPlayer.start();
        } catch (IOException ex) {
            ex.toString();
            ex.printStackTrace();
        }
    }

    /**
     * Keeps navigation inside the WebView with one loading dialog per page; mailto addresses go to
     * an external activity instead.
     */
    public class Client extends WebViewClient {
        ProgressDialog progressDialog;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String address) {
            // contains, not startsWith, so any address with "mailto:" anywhere in it is sent out
            // of the app.
            if (address.contains("mailto:")) {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
                return true;
            } else {
                view.loadUrl(address);
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A dialog is created only when none is open, so redirects during one load do not
            // stack dialogs.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(C2_WebYoutubePlayVideo.this);
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // Setting the field back to null lets the next page load open a new dialog.
                if (progressDialog == null) {
                    return;
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Page chooser and window handling: file requests offer a PDF picker plus a review action
     * whose output is a temp file, and the answer comes back in onActivityResult.
     */
    public class ChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // A request still open gets null first, because each chooser callback must be answered
            // exactly once.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;

            // The extra review option is offered only when an app handles ACTION_REVIEW and a temp
            // file could be made.
            Intent takePictureIntent = new Intent(MediaStore.ACTION_REVIEW);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                    takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                } catch (IOException ex) {
                    // Error occurred while creating the File
                }

                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // mCameraPhotoPath is what onActivityResult returns when the result carries no
                    // data URI.
                    mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                } else {
                    takePictureIntent = null;
                }
            }

            // The main picker is limited to PDF documents that can be opened as streams.
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("application/pdf");

            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                intentArray = new Intent[0];
            }

            // The chooser shows the PDF picker with the review intent as an extra first option, or
            // the PDF picker alone when that intent is absent.
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "PDF Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            // The result returns under INPUT_FILE_REQUEST_CODE, and onActivityResult then answers
            // mFilePathCallback.
            startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);

            // Returning true tells the WebView that this app will answer the callback.
            return true;
        }

        /**
         * Older chooser entry point: stores the callback, prepares a Pictures subfolder and a
         * PDF_<millis>.pdf output URI, and offers a PDF picker plus camera capture under
         * FILECHOOSER_RESULTCODE.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AndroidExampleFolder");
            if (!imageStorageDir.exists()) {
                imageStorageDir.mkdirs();
            }
            // The file is only named here; the camera app creates it if the capture option is
            // chosen.
            File file = new File(imageStorageDir + File.separator + "PDF_"
                    + String.valueOf(System.currentTimeMillis())
                    + ".pdf");
            mCapturedImageURI = Uri.fromFile(file); // save to the private variable

            final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("application/pdf");
            Intent chooserIntent = Intent.createChooser(i, "PDF Chooser");
            // The camera intent is added as an extra chooser option next to the PDF picker.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});

            startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
        }

        /**
         * Single-argument form that passes an empty accept type to the two-argument version.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType,
                                    String capture) {

            openFileChooser(uploadMsg, acceptType);
        }

        /**
         * Returns true without sending resultMsg, so no second WebView is attached when the page
         * asks for a new window.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return true;
        }
    }
}
