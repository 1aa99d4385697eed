// Stand-in for the Zoom Meeting SDK (not served by a registry): in-meeting event callbacks, with
// the status types they carry.
package us.zoom.sdk;

import java.util.List;

public interface InMeetingServiceListener {

    /**
     * This enum and the two below are empty in this stub, unlike the SDK, where each lists named
     * statuses; here no constant exists, so the status callbacks can only ever receive null.
     */
    enum AudioStatus {
    }

    enum VideoStatus {
    }

    enum RecordingStatus {
    }

    void onMeetingNeedCloseOtherMeeting(InMeetingEventHandler handler);

    void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler handler);

    void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayName, InMeetingEventHandler handler);

    void onWebinarNeedRegister(String registerUrl);

    void onMeetingFail(int errorCode, int internalErrorCode);

    void onMeetingLeaveComplete(long ret);

    void onMeetingUserJoin(List<Long> userList);

    void onMeetingUserLeave(List<Long> userList);

    void onMeetingUserUpdated(long userId);

    void onMeetingHostChanged(long userId);

    void onMeetingCoHostChanged(long userId);

    void onActiveVideoUserChanged(long userId);

    void onActiveSpeakerVideoUserChanged(long userId);

    void onHostAskUnMute(long userId);

    void onHostAskStartVideo(long userId);

    void onUserAudioStatusChanged(long userId, AudioStatus audioStatus);

    void onUserVideoStatusChanged(long userId, VideoStatus videoStatus);

    void onUserNetworkQualityChanged(long userId);

    void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError error);

    void onUserNamesChanged(List<Long> userList);

    void onFreeMeetingReminder(boolean isOriginalHost, boolean canUpgrade, boolean isFirstGift);

    void onMeetingActiveVideo(long userId);

    void onSinkAttendeeChatPriviledgeChanged(int privilege);

    void onSinkAllowAttendeeChatNotification(int privilege);

    void onSinkPanelistChatPrivilegeChanged(InMeetingChatController.MobileRTCWebinarPanelistChatPrivilege privilege);

    void onHostVideoOrderUpdated(List<Long> orderList);

    void onFollowHostVideoOrderChanged(boolean follow);

    void onSpotlightVideoChanged(boolean on);

    void onSpotlightVideoChanged(List<Long> userList);

    void onUserNameChanged(long userId, String name);

    void onFreeMeetingNeedToUpgrade(FreeMeetingNeedUpgradeType type, String giftUrl);

    void onFreeMeetingUpgradeToGiftFreeTrialStart();

    void onFreeMeetingUpgradeToGiftFreeTrialStop();

    void onFreeMeetingUpgradeToProMeeting();

    void onClosedCaptionReceived(String message, long senderId);

    void onRecordingStatus(RecordingStatus status);

    void onLocalRecordingStatus(long userId, RecordingStatus status);

    void onInvalidReclaimHostkey();

    void onAllHandsLowered();

    void onLocalVideoOrderUpdated(List<Long> orderList);

    void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand);

    void onMeetingCoHostChange(long userId, boolean isCoHost);

    void onMyAudioSourceTypeChanged(int type);

    void onSilentModeChanged(boolean inSilentMode);

    void onSinkMeetingVideoQualityChanged(VideoQuality quality, long userId);

    void onUserAudioTypeChanged(long userId);

    void onPermissionRequested(String[] permissions);

    void onShareMeetingChatStatusChanged(boolean start);

    void onChatMessageReceived(InMeetingChatMessage message);

    void onChatMsgDeleteNotification(String msgId, ChatMessageDeleteType deleteBy);
}
