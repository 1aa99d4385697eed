// Stand-in for the video-meeting client's chat message list: only its listener of message actions
// is used.
package com.belrozo.videobox.view.mm;

import android.view.View;

import com.belrozo.videobox.ptapp.IMProtos;

import java.util.List;

import us.zoom.proguard.LinkPreviewUrl;
import us.zoom.proguard.MessageActionItem;
import us.zoom.proguard.ReactionEmoji;

public class MMThreadsRecyclerView {

    public interface OnMessageActionListener {
        void onClickMessage(MMMessageItem message);

        void onClickAvatar(MMMessageItem message);

        boolean onInterceptLinkClick(String link);

        boolean onShowContextMenuForMultipleMessage(MMMessageItem message, MMZoomFile file);

        boolean onShowContextMenu(View view, MMMessageItem message);

        boolean onClickLink(View view, MMMessageItem message, String link);

        void onClickMultipleMessage(MMMessageItem message, MMZoomFile file);

        void onMessageDisplayed(MMMessageItem message);

        void onClickMeetingNo(String meetingNo);

        void onStartScheduledMeeting(String sessionId, IMProtos.ScheduleMeetingInfo info);

        void onRequestJoinMeeting(long number, int requestCode);

        void onJoinScheduledMeeting(String sessionId, IMProtos.ScheduleMeetingInfo info);

        void onClickSender(String senderJid);

        void onRequestRefresh();

        void onRequestLoadMore();

        void onMessageWindowOffsetChanged(View view, int windowOffset, boolean isIncrease);

        void onReactionClick(View view, MMMessageItem message, ReactionEmoji emoji, boolean isIncrease);

        void onClickActionItems(View view, String messageId, String eventId, List<MessageActionItem> actionItems);

        void onClickReplyItem(MMMessageItem message);

        void onClickStatusView(MMMessageItem message, View view);

        void onClickLinkPreview(MMMessageItem message, LinkPreviewUrl url);

        void onClickHref(RichTextElements.Href href);

        void onClickTemplateAction(String xmppId, String eventId, String key);

        boolean onLongClickAvatar(View view, MMMessageItem message);

        boolean onLongClickReaction(View view, MMMessageItem message, ReactionEmoji emoji);

        void onClickMoreOptions(View view, MMMessageItem message);

        void onClickAddReaction(View view, MMMessageItem message);

        void onClickRetry(MMMessageItem message);

        void onClickTemplateNodes(String jid, List<RichTextElements.Node> nodes);

        void onClickReplyButton(View view, MMMessageItem message);

        void onClickStarMessage(MMMessageItem message);

        void onClickUrl(String url);

        void onClickThreadButton(View view, MMMessageItem message);

        void onClickMeetingCard(MMMessageItem message);

        void onClickUserAction(String jid, String action);

        void onCopyFinished(boolean success);

        void onClickFileTransfer(MMMessageItem message);

        void onCancelFileTransfer(MMMessageItem message);

        void onClickTemplateEvent(String xmppId, String eventId);

        void onClickE2EHint(MMMessageItem message);

        void onDismissPopup();

        void onMessageDeleted(String messageId);

        boolean onLongClickMessage(MMMessageItem message);

        void onShowKeyboard();
    }
}
