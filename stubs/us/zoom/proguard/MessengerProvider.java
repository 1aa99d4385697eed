// Stand-in for the video-meeting client's chat service. Its one messenger keeps the reminders the
// host sets; it holds no chat sessions and no file or sticker store.
package us.zoom.proguard;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.view.mm.MMMessageItem;

import java.util.ArrayList;
import java.util.List;

public class MessengerProvider {
    private static final Messenger sMessenger = new Messenger();

    public static Messenger getMessenger() {
        return sMessenger;
    }

    public static boolean isRestrictedMode() {
        return false;
    }

    public static FileContentMgr getFileContentMgr() {
        return null;
    }

    public static StickerMgr getPrivateStickerMgr() {
        return null;
    }

    public static class Messenger {
        private final List<ReminderMessageItem> mReminders = new ArrayList<>();
        private final Buddy mMyself = new Buddy("me");
        private boolean mRemindersEnabled = true;

        /**
         * Sets a reminder on a message (the host's side of the store).
         */
        public void addReminder(IMProtos.ReminderInfo reminderInfo, MMMessageItem messageItem) {
            mReminders.add(new ReminderMessageItem(reminderInfo, messageItem));
        }

        public List<ReminderMessageItem> getReminders() {
            return new ArrayList<>(mReminders);
        }

        public boolean removeReminder(IMProtos.ReminderInfo reminderInfo) {
            for (int i = 0; i < mReminders.size(); i++) {
                if (mReminders.get(i).reminderInfo == reminderInfo) {
                    mReminders.remove(i);
                    return true;
                }
            }
            return false;
        }

        public boolean isRemindersEnabled() {
            return mRemindersEnabled;
        }

        public void setRemindersEnabled(boolean enabled) {
            mRemindersEnabled = enabled;
        }

        public int e2eGetMyOption() {
            return 0;
        }

        /**
         * 1: copying message text is allowed.
         */
        public int msgCopyGetOption() {
            return 1;
        }

        public boolean e2eGetCanEditMessage() {
            return false;
        }

        public Buddy getBuddyWithJID(String jid) {
            return null;
        }

        public boolean blockUserIsBlocked(String jid) {
            return false;
        }

        public ChatSession findSessionById(String sessionId) {
            return null;
        }

        public ChatSession getSessionById(String sessionId) {
            return null;
        }

        public boolean isWhiteboardURL(String url) {
            return false;
        }

        public boolean isSuspiciousWhenOpenLink(String link, String text) {
            return false;
        }

        public Buddy getMyself() {
            return mMyself;
        }

        public boolean isConnectionGood() {
            return true;
        }
    }

    public static class Buddy {
        private final String mJid;

        public Buddy(String jid) {
            mJid = jid;
        }

        /**
         * 0: an active account.
         */
        public int getAccountStatus() {
            return 0;
        }

        public String getJid() {
            return mJid;
        }
    }

    public static class ChatSession {
        public ChatMessage getMessageById(String messageId) {
            return null;
        }

        public boolean downloadFileForMessage(String messageId, long fileIndex, String path, boolean resume) {
            return false;
        }

        public void checkAutoDownloadForMessage(String messageId) {
        }
    }

    public static class ChatMessage {
        public String getLocalFilePath(long fileIndex) {
            return null;
        }

        public void setAsPlayed(boolean played) {
        }
    }

    public static class FileContentMgr {
        public ZoomFile getFileWithWebFileID(String webFileId) {
            return null;
        }

        public void destroyFileObject(ZoomFile file) {
        }
    }

    public static class ZoomFile {
        public long getFileSize() {
            return 0;
        }

        public String getLocalPath() {
            return null;
        }
    }

    public static class StickerMgr {
        public int makePrivateSticker(String webFileId) {
            return 0;
        }
    }
}
