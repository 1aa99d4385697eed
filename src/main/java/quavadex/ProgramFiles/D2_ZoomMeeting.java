/*
 * Joins a meeting through the Zoom SDK using a JSON string held in Y_SystemInfo.G_VKEY, then sends
 * the user to D1_LiveSession or N1_Doubt when the meeting ends or a step fails. onCreate loads
 * preferences into the shared static Y_SystemInfo fields and, if G_VKEY is non-blank, calls
 * initializeZoomSdk, which reads APPKEY and APPSECRET from that JSON. The SDK's initialize
 * callback then calls initZoomViews, which reads ID and PASS and passes them to joinMeeting.
 * joinMeeting registers meetingServiceListener, stores the key under the ZOOMARCHKEY preference
 * and starts the join. Meeting status changes then drive the Async_MarkAttendance calls and the
 * route back, each chosen by Y_SystemInfo.v_landHome.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_MarkAttendance;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.List;

import org.json.JSONObject;

import us.zoom.sdk.ChatMessageDeleteType;
import us.zoom.sdk.FreeMeetingNeedUpgradeType;
import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.InMeetingChatController;
import us.zoom.sdk.InMeetingChatMessage;
import us.zoom.sdk.InMeetingEventHandler;
import us.zoom.sdk.InMeetingServiceListener;
import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingParameter;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.StartMeetingOptions;
import us.zoom.sdk.VideoQuality;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKAuthenticationListener;
import us.zoom.sdk.ZoomSDKInitParams;
import us.zoom.sdk.ZoomSDKInitializeListener;
import us.zoom.sdk.ZoomSDKRawDataMemoryMode;

/**
 * Each exit path repeats the same route back: a v_landHome of LIVESESSION starts D1_LiveSession
 * and DOUBT starts N1_Doubt, both compared ignoring case, so "livesession" also matches; any other
 * value starts nothing, and the path only finishes this activity.
 */
public class D2_ZoomMeeting extends AppCompatActivity {

    // SDK Variable Declaration..
    ZoomSDK sdk;
    /**
     * Built in the constructor; on a login result of 0 it calls startMeeting, and every other
     * result or callback does nothing.
     */
    private ZoomSDKAuthenticationListener authListener;

    //Extra variables
    Spinner ddlMonth;
    TextView txtSubNM1;

    /**
     * Its only callback with a body is onMeetingLeaveComplete, which runs the route back and
     * finishes; every other callback is empty.
     */
    private InMeetingServiceListener inMeetingServiceListener;
    /**
     * Added to the MeetingService in joinMeeting just before the join, and removed by its own
     * DISCONNECTING/FAILED branch, so it reacts to the statuses of that one meeting.
     */
    private MeetingServiceListener meetingServiceListener;

    /**
     * Request code passed with the storage permission request made in onCreate.
     */
    private final int REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS = 3;

    /**
     * The listeners are built in the constructor rather than in onCreate, so they exist before any
     * SDK call can reach them; their bodies refer to D2_ZoomMeeting.this for finish and Toast.
     */
    public D2_ZoomMeeting() {

        authListener = new ZoomSDKAuthenticationListener() {
            @Override
            public void onZoomSDKLoginResult(long result) {
                if (result == 0) {
                    startMeeting(D2_ZoomMeeting.this);
                }
            }

            @Override
            public void onZoomSDKLogoutResult(long result) {
            }

            @Override
            public void onZoomIdentityExpired() {
            }

            @Override
            public void onZoomAuthIdentityExpired() {

            }
        };

        inMeetingServiceListener = new InMeetingServiceListener() {
            @Override
            public void onMeetingNeedCloseOtherMeeting(InMeetingEventHandler inMeetingEventHandler) {

            }

            @Override
            public void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler inMeetingEventHandler) {

            }

            @Override
            public void onMeetingNeedPasswordOrDisplayName(boolean b, boolean b1, InMeetingEventHandler inMeetingEventHandler) {

            }

            @Override
            public void onWebinarNeedRegister(String s) {

            }

            @Override
            public void onMeetingFail(int i, int i1) {

            }

            @Override
            public void onMeetingLeaveComplete(long l) {
                // Leaving the meeting takes the same exit as a disconnect: route by v_landHome,
                // then close this screen.
                if(Y_SystemInfo.v_landHome.equalsIgnoreCase("LIVESESSION")) {
                    Intent intent = new Intent(Y_SystemInfo.context, D1_LiveSession.class);
                    Y_SystemInfo.context.startActivity(intent);
                } else if (Y_SystemInfo.v_landHome.equalsIgnoreCase("DOUBT")) {
                    Intent intent = new Intent(Y_SystemInfo.context, N1_Doubt.class);
                    Y_SystemInfo.context.startActivity(intent);
                }
                finish();
            }

            @Override
            public void onMeetingUserJoin(List<Long> list) {

            }

            @Override
            public void onMeetingUserLeave(List<Long> list) {

            }

            @Override
            public void onMeetingUserUpdated(long l) {

            }

            @Override
            public void onMeetingHostChanged(long l) {

            }

            @Override
            public void onMeetingCoHostChanged(long l) {

            }

            @Override
            public void onActiveVideoUserChanged(long l) {

            }

            @Override
            public void onActiveSpeakerVideoUserChanged(long l) {

            }

            @Override
            public void onHostAskUnMute(long l) {

            }

            @Override
            public void onHostAskStartVideo(long l) {

            }

            @Override
            public void onUserAudioStatusChanged(long l, AudioStatus audioStatus) {

            }

            @Override
            public void onUserVideoStatusChanged(long l, VideoStatus videoStatus) {

            }

            @Override
            public void onUserNetworkQualityChanged(long l) {

            }

            @Override
            public void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError mobileRTCMicrophoneError) {

            }

            @Override
            public void onUserNamesChanged(List<Long> list) {

            }

            @Override
            public void onFreeMeetingReminder(boolean b, boolean b1, boolean b2) {

            }

            @Override
            public void onMeetingActiveVideo(long l) {

            }

            @Override
            public void onSinkAttendeeChatPriviledgeChanged(int i) {

            }

            @Override
            public void onSinkAllowAttendeeChatNotification(int i) {

            }

            @Override
            public void onSinkPanelistChatPrivilegeChanged(InMeetingChatController.MobileRTCWebinarPanelistChatPrivilege mobileRTCWebinarPanelistChatPrivilege) {

            }

            @Override
            public void onHostVideoOrderUpdated(List<Long> list) {

            }

            @Override
            public void onFollowHostVideoOrderChanged(boolean b) {

            }

            @Override
            public void onSpotlightVideoChanged(boolean b) {

            }

            @Override
            public void onSpotlightVideoChanged(List<Long> list) {

            }

            @Override
            public void onUserNameChanged(long l, String s) {

            }

            @Override
            public void onFreeMeetingNeedToUpgrade(FreeMeetingNeedUpgradeType freeMeetingNeedUpgradeType, String s) {

            }

            @Override
            public void onFreeMeetingUpgradeToGiftFreeTrialStart() {

            }

            @Override
            public void onFreeMeetingUpgradeToGiftFreeTrialStop() {

            }

            @Override
            public void onFreeMeetingUpgradeToProMeeting() {

            }

            @Override
            public void onClosedCaptionReceived(String s, long l) {

            }

            @Override
            public void onRecordingStatus(RecordingStatus recordingStatus) {

            }

            @Override
            public void onLocalRecordingStatus(long l, RecordingStatus recordingStatus) {

            }

            @Override
            public void onInvalidReclaimHostkey() {

            }

            @Override
            public void onAllHandsLowered() {

            }

            @Override
            public void onLocalVideoOrderUpdated(List<Long> list) {

            }

            @Override
            public void onLowOrRaiseHandStatusChanged(long l, boolean b) {

            }

            @Override
            public void onMeetingCoHostChange(long l, boolean b) {

            }

            @Override
            public void onMyAudioSourceTypeChanged(int i) {

            }

            @Override
            public void onSilentModeChanged(boolean b) {

            }

            @Override
            public void onSinkMeetingVideoQualityChanged(VideoQuality videoQuality, long l) {

            }

            @Override
            public void onUserAudioTypeChanged(long l) {

            }

            @Override
            public void onPermissionRequested(String[] strings) {

            }

            @Override
            public void onShareMeetingChatStatusChanged(boolean b) {

            }

            @Override
            public void onChatMessageReceived(InMeetingChatMessage inMeetingChatMessage) {

            }

            @Override
            public void onChatMsgDeleteNotification(String s, ChatMessageDeleteType chatMessageDeleteType) {

            }
        };

        meetingServiceListener = new MeetingServiceListener() {
            @Override
            public void onMeetingStatusChanged(MeetingStatus meetingStatus, int i, int i1) {
                try {
                    // Reaching INMEETING ends the wait, so the dialog shown by initializeZoomSdk
                    // is dismissed here.
                    if (meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING) {
                        if(Y_SystemInfo.progressDialog!=null) {
                            Y_SystemInfo.progressDialog.dismiss();
                        }
                        boolean hasInternet = Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context);
                        if(hasInternet) {
                            // v_responseMarkAttendance acts as a once-only flag in this branch: it
                            // is set to "1" before Async_MarkAttendance is constructed, so a later
                            // INMEETING status seen by this listener finds it non-empty and skips
                            // the insert. v_AttMode is set to INSERT here so the disconnect branch
                            // knows an insert was sent.
                            if(Y_SystemInfo.v_responseMarkAttendance == null || Y_SystemInfo.v_responseMarkAttendance.isEmpty() || Y_SystemInfo.v_responseMarkAttendance.equalsIgnoreCase("")) {
                                Y_SystemInfo.v_responseMarkAttendance = "1";
                                Y_SystemInfo.v_AttMode = "INSERT";
                                new Async_MarkAttendance();
                            }
                        }
                    } else if (meetingStatus == MeetingStatus.MEETING_STATUS_DISCONNECTING || meetingStatus == MeetingStatus.MEETING_STATUS_FAILED) {
                        if(Y_SystemInfo.progressDialog!=null) {
                            Y_SystemInfo.progressDialog.dismiss();
                        }
                        boolean hasInternet = Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context);
                        if(hasInternet) {
                            // An UPDATE is sent only after an INSERT from this screen: onCreate
                            // resets v_AttMode to "", so a meeting that never reached INMEETING on
                            // this screen sends nothing. Switching the mode to UPDATE means a
                            // second closing status cannot send another UPDATE. Example: INMEETING
                            // sets INSERT, DISCONNECTING sees INSERT, sets UPDATE and constructs
                            // Async_MarkAttendance; a FAILED status after that finds UPDATE and
                            // skips it.
                            if (Y_SystemInfo.v_AttMode.equalsIgnoreCase("INSERT")) {
                                Y_SystemInfo.v_responseMarkAttendance = "1";
                                Y_SystemInfo.v_AttMode = "UPDATE";
                                new Async_MarkAttendance();
                            }
                        }
                        if(Y_SystemInfo.v_landHome.equalsIgnoreCase("LIVESESSION")) {
                            Intent intent = new Intent(Y_SystemInfo.context, D1_LiveSession.class);
                            Y_SystemInfo.context.startActivity(intent);
                        } else if (Y_SystemInfo.v_landHome.equalsIgnoreCase("DOUBT")) {
                            Intent intent = new Intent(Y_SystemInfo.context, N1_Doubt.class);
                            Y_SystemInfo.context.startActivity(intent);
                        }
                        // The meeting is over, so this listener stops here and a later meeting's
                        // statuses reach only that meeting's screen.
                        ZoomSDK.getInstance().getMeetingService().removeListener(this);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(Y_SystemInfo.v_landHome.equalsIgnoreCase("LIVESESSION")) {
                        Intent intent = new Intent(Y_SystemInfo.context, D1_LiveSession.class);
                        Y_SystemInfo.context.startActivity(intent);
                    } else if (Y_SystemInfo.v_landHome.equalsIgnoreCase("DOUBT")) {
                        Intent intent = new Intent(Y_SystemInfo.context, N1_Doubt.class);
                        Y_SystemInfo.context.startActivity(intent);
                    }
                    finish();
                }
            }

            @Override
            public void onMeetingParameterNotification(MeetingParameter meetingParameter) {

            }
        };
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Y_SystemInfo.context is the Context used by every Intent, the progress dialog and the
        // network checks in this class, so it must point at this activity before any of them run.
        Y_SystemInfo.context = this;

        Y_SystemInfo.v_callNotify = 0;
        // Clearing v_AttMode ties the INSERT/UPDATE pairing in meetingServiceListener to meetings
        // joined from this instance of the screen.
        Y_SystemInfo.v_AttMode = "";
        NotificationManagerCompat.from(getApplicationContext()).cancelAll();
        // The user_data preferences supply the cached user name, theme and the last joined key
        // (ZOOMARCHKEY), which joinMeeting compares against G_VKEY.
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data",MODE_PRIVATE);
        Y_SystemInfo.v_callAllApi = Y_SystemInfo.sharedPreferences.getString("callallapi","");
        Y_SystemInfo.v_GTEST = Y_SystemInfo.sharedPreferences.getString("gtest", "MAP");
        Y_SystemInfo.v_GCONTENT = Y_SystemInfo.sharedPreferences.getString("gcontent", "MAP");
        Y_SystemInfo.G_ZOOMARCHKEY = Y_SystemInfo.sharedPreferences.getString("ZOOMARCHKEY", "");

        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");
        String v_themetype = Y_SystemInfo.sharedPreferences.getString("ThemeType", "");
        // The theme is applied before setContentView so the inflated layout takes the stored
        // ThemeType.
        Y_SystemInfo.constant_data_file.setTheme(v_themetype);
        setContentView(R.layout.d2_layout_zoommeeting);
        Y_SystemInfo.context = this;

        Y_SystemInfo.v_text_1 = "frm_act_All";

        Y_SystemInfo.actionBar = getSupportActionBar();
        Y_SystemInfo.actionBar.hide();

        // Open Database
        Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);

        // Below API 23 storage permission is granted at install, so StoragePerm is set directly;
        // from 23 on it is set here only if already granted, otherwise the request is made with
        // REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS);
            } else {
                Y_SystemInfo.StoragePerm = true;
            }
        } else {
            Y_SystemInfo.StoragePerm = true;
        }

        // Check for Internet Connectivity
        Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context);

        sdk = null;
        // An empty or null G_VKEY skips SDK setup entirely and leaves this screen open with no
        // meeting; joinMeeting clears G_VKEY to "" once it joins, so a re-created screen with no
        // new key lands here.
        if(Y_SystemInfo.G_VKEY != null && !Y_SystemInfo.G_VKEY.isEmpty() && !Y_SystemInfo.G_VKEY.equalsIgnoreCase("")) {
            initializeZoomSdk(this, Y_SystemInfo.G_VKEY);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(Y_SystemInfo.v_landHome.equalsIgnoreCase("LIVESESSION")) {
            Intent intent = new Intent(Y_SystemInfo.context, D1_LiveSession.class);
            Y_SystemInfo.context.startActivity(intent);
        } else if (Y_SystemInfo.v_landHome.equalsIgnoreCase("DOUBT")) {
            Intent intent = new Intent(Y_SystemInfo.context, N1_Doubt.class);
            Y_SystemInfo.context.startActivity(intent);
        }
        finish();
    }
    
    /**
     * The Zoom_Key argument supplies only the SDK credentials; the meeting ID and password are
     * read later from Y_SystemInfo.G_VKEY itself, so that field must still hold the same JSON when
     * the initialize callback runs.
     */
    public void initializeZoomSdk(Context context, String Zoom_Key){
        try {
            // The dialog cannot be cancelled by the user. It is dismissed by a missing-key failure
            // or by a meeting status of INMEETING, DISCONNECTING or FAILED.
            Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context, R.style.MyAlertDialogStyle);
            Y_SystemInfo.progressDialog.setMessage("Please Wait...");
            Y_SystemInfo.progressDialog.setCancelable(false);
            Y_SystemInfo.progressDialog.show();

            sdk = ZoomSDK.getInstance(); // Obtain the ZoomSDK singleton instance.
            ZoomSDKInitParams params = new ZoomSDKInitParams();
            // An invalid JSON string throws here and is caught at the end of the method, where it
            // is only printed; no toast or route back follows on that path.
            JSONObject jObj = new JSONObject(Zoom_Key);
            // Both APPKEY and APPSECRET must be present; a JSON like {"ID":"1","PASS":"x"} without
            // them dismisses the dialog, shows the admin toast and routes back.
            if (jObj.has("APPKEY") && jObj.has("APPSECRET")) {
                params.appKey = jObj.getString("APPKEY");
                params.appSecret = jObj.getString("APPSECRET");
            } else {
                if(Y_SystemInfo.progressDialog!=null) {
                    Y_SystemInfo.progressDialog.dismiss();
                }
                Toast.makeText(this, "Failed to initialize Meeting. Please Contact Admin.", Toast.LENGTH_LONG).show();
                if(Y_SystemInfo.v_landHome.equalsIgnoreCase("LIVESESSION")) {
                    Intent intent = new Intent(Y_SystemInfo.context, D1_LiveSession.class);
                    Y_SystemInfo.context.startActivity(intent);
                } else if (Y_SystemInfo.v_landHome.equalsIgnoreCase("DOUBT")) {
                    Intent intent = new Intent(Y_SystemInfo.context, N1_Doubt.class);
                    Y_SystemInfo.context.startActivity(intent);
                }
                finish();
                return;
            }
            params.domain = "zoom.us";
            params.enableLog = true; //  Enable SDK detailed logging
            params.videoRawDataMemoryMode = ZoomSDKRawDataMemoryMode.ZoomSDKRawDataMemoryModeStack;

            // initialize reports its outcome through this listener rather than a return value, so
            // the join step is chained from onZoomSDKInitializeResult.
            ZoomSDKInitializeListener listener = new ZoomSDKInitializeListener() {
                @Override
                public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
                    // A non-zero errorCode shows both codes in the toast and routes back; 0
                    // continues to initZoomViews with the current G_VKEY.
                    if (errorCode != 0) {
                        Toast.makeText(D2_ZoomMeeting.this, "Failed to initialize Meeting. Error: " + errorCode + ", internalErrorCode=" + internalErrorCode, Toast.LENGTH_LONG).show();
                        if(Y_SystemInfo.v_landHome.equalsIgnoreCase("LIVESESSION")) {
                            Intent intent = new Intent(Y_SystemInfo.context, D1_LiveSession.class);
                            Y_SystemInfo.context.startActivity(intent);
                        } else if (Y_SystemInfo.v_landHome.equalsIgnoreCase("DOUBT")) {
                            Intent intent = new Intent(Y_SystemInfo.context, N1_Doubt.class);
                            Y_SystemInfo.context.startActivity(intent);
                        }
                        finish();
                    } else {
                        initZoomViews(Y_SystemInfo.G_VKEY);
                    }
                }

                @Override
                public void onZoomAuthIdentityExpired() {
                }

            };

            sdk.initialize(context, listener, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing ID or PASS key makes getString throw, which is caught and printed; blank values
     * after trimming skip joinMeeting. In both cases no join starts and the dialog from
     * initializeZoomSdk is not dismissed by this method.
     */
    private void initZoomViews(String Zoom_Key) {
        try {
            if(Zoom_Key != null && !Zoom_Key.isEmpty() && !Zoom_Key.equalsIgnoreCase("")) {
                JSONObject jObj = new JSONObject(Zoom_Key);
                String meetingNo = jObj.getString("ID");
                String password = jObj.getString("PASS");
                if (meetingNo.trim().length() > 0 && password.trim().length() > 0) {
                    joinMeeting(Y_SystemInfo.context, meetingNo, password);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Three outcomes are possible: no MeetingService routes back, an ongoing meeting either
     * resumes or is left, and otherwise a new join starts with meetingServiceListener attached.
     */
    public void joinMeeting(Context context, String meetingNo, String password) {
        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        if (meetingService == null) {
            Toast.makeText(this, "Failed to initialize Meeting.", Toast.LENGTH_LONG).show();
            if(Y_SystemInfo.v_landHome.equalsIgnoreCase("LIVESESSION")) {
                Intent intent = new Intent(Y_SystemInfo.context, D1_LiveSession.class);
                Y_SystemInfo.context.startActivity(intent);
            } else if (Y_SystemInfo.v_landHome.equalsIgnoreCase("DOUBT")) {
                Intent intent = new Intent(Y_SystemInfo.context, N1_Doubt.class);
                Y_SystemInfo.context.startActivity(intent);
            }
            finish();
            return;
        }
        // Matching the stored ZOOMARCHKEY against G_VKEY decides whether the ongoing meeting is
        // the one being asked for. Example: the preference holds the same JSON as G_VKEY, so
        // returnToMeeting resumes it without adding the listener again or touching the stored key.
        if(ZoomSDK.getInstance().getMeetingService().getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING) {
            if(Y_SystemInfo.G_ZOOMARCHKEY.equalsIgnoreCase(Y_SystemInfo.G_VKEY)) {
                meetingService.returnToMeeting(Y_SystemInfo.context);
                return;
            }
            else if(!Y_SystemInfo.G_ZOOMARCHKEY.equalsIgnoreCase(Y_SystemInfo.G_VKEY)) {
                // A different key clears the archived key in memory and in preferences, then
                // leaves the current meeting and closes this screen without joining the new one.
                // The left meeting's own listener sends the user back.
                Y_SystemInfo.G_ZOOMARCHKEY = "";
                SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                editor.putString("ZOOMARCHKEY", "" + Y_SystemInfo.G_ZOOMARCHKEY);
                editor.commit();
                meetingService.leaveCurrentMeeting(true);
                Toast.makeText(this, "Failed to initialize Meeting.", Toast.LENGTH_LONG).show();
                Y_SystemInfo.progressDialog.dismiss();
                finish();
                return;
            }
        }
        meetingService = ZoomSDK.getInstance().getMeetingService();
        // custom_meeting_id takes Y_SystemInfo.v_getEXNM when it is non-blank, else an empty
        // string.
        JoinMeetingOptions opts = new JoinMeetingOptions();
        if(Y_SystemInfo.v_getEXNM != null && !Y_SystemInfo.v_getEXNM.isEmpty() && !Y_SystemInfo.v_getEXNM.equalsIgnoreCase("")) {
            opts.custom_meeting_id = Y_SystemInfo.v_getEXNM;
        } else {
            opts.custom_meeting_id = "";
        }

        opts.meeting_views_options = 104;

        JoinMeetingParams params = new JoinMeetingParams();

        // The listener is attached before joinMeetingWithParams so the first status changes of
        // this join reach it.
        meetingService.addListener(meetingServiceListener);

        // The display name carries the reference id when both name and id are non-empty. Example:
        // v_sname "Student" and v_REFID "42" give "Student [ 42 ]"; with an empty v_REFID it is
        // just "Student".
        if(!Y_SystemInfo.v_sname.equalsIgnoreCase("") && !Y_SystemInfo.v_sname.isEmpty() && Y_SystemInfo.v_sname != null && !Y_SystemInfo.v_REFID.equalsIgnoreCase("") && !Y_SystemInfo.v_REFID.isEmpty() && Y_SystemInfo.v_REFID != null) {
            params.displayName = Y_SystemInfo.v_sname + " [ " + Y_SystemInfo.v_REFID + " ]";
        } else {
            params.displayName = Y_SystemInfo.v_sname;
        }
        params.meetingNo = meetingNo;
        params.password = password;

        // The key is committed to preferences and copied to G_ZOOMARCHKEY before the join, and
        // G_VKEY is then cleared. A later call with the same key finds a match and resumes, a
        // different key leaves the meeting, and a re-created screen with no new key skips setup.
        SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
        editor.putString("ZOOMARCHKEY", "" + Y_SystemInfo.G_VKEY);
        editor.commit();
        Y_SystemInfo.G_ZOOMARCHKEY = Y_SystemInfo.G_VKEY;
        Y_SystemInfo.G_VKEY = "";
        meetingService.joinMeetingWithParams(context, params, opts);
    }

    /**
     * Starts an instant meeting with default options, and only while the SDK reports a logged-in
     * user; it is reached from authListener on a login result of 0.
     */
    public void startMeeting(Context context) {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        if (zoomSDK.isLoggedIn()) {
            MeetingService meetingService = zoomSDK.getMeetingService();
            StartMeetingOptions opts = new StartMeetingOptions();
            meetingService.startInstantMeeting(context, opts);
        }
    }

}
