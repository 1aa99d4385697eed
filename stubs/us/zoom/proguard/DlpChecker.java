// Stand-in for the video-meeting client's data-loss-prevention check; the stand-in has no policies,
// so no message is caught and there is nothing to warn about or report.
package us.zoom.proguard;

import android.content.Context;
import android.content.DialogInterface;

import us.zoom.uicommon.activity.ZMActivity;

public class DlpChecker {

    public static CheckResult checkMessage(String content) {
        return null;
    }

    public static EventBuilder createEventBuilder(Context context, String policyId, String content,
            String keyword, String sessionId, boolean isGroup) {
        return null;
    }

    public static void showWarnDialog(ZMActivity activity, String policyName,
            DialogInterface.OnClickListener onContinue, DialogInterface.OnClickListener onReport,
            boolean isShare) {
    }

    public static void reportEvent(EventBuilder builder) {
    }

    public static void showBlockDialog(ZMActivity activity, EventBuilder builder, String policyName,
            boolean isShare) {
    }

    /**
     * A message caught by a policy, with the text and keyword that matched.
     */
    public static class CheckResult {
        public boolean getResult() {
            return false;
        }

        public Policy getPolicy() {
            return null;
        }

        public String getContent() {
            return null;
        }

        public String getKeyword() {
            return null;
        }
    }

    /**
     * actionType: 1 allow, 2 warn, 3 block.
     */
    public static class Policy {
        public int getActionType() {
            return 0;
        }

        public String getPolicyID() {
            return null;
        }

        public String getPolicyName() {
            return null;
        }
    }

    public static class EventBuilder {
    }
}
