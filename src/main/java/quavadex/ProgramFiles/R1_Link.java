/*
 * Plugs the link section into G1_ENote by answering its hooks: fixed section, table and ads names,
 * the subject list to go back to, and the chosen subject and active tab, which live in
 * Y_SystemInfo statics so they outlast this screen.
 */
package quavadex.ProgramFiles;

import android.content.SharedPreferences;

/**
 * The links (LINK items, table linklist) of the subject picked in R0_SubjectLink: G1_ENote's list
 * with the link section's table, subject, tab, ads and way back.
 */
public class R1_Link extends G1_ENote {

    @Override
    String section() {
        return "LINK";
    }

    @Override
    String table() {
        return "linklist";
    }

    @Override
    String adsName() {
        return "Links";
    }

    @Override
    Class<?> subjectList() {
        return R0_SubjectLink.class;
    }

    @Override
    void selectSubject(SharedPreferences prefs) {
        // Reads the subject R0_SubjectLink saved; with no saved pick both become "", so subjectId
        // and subjectName then return empty text.
        Y_SystemInfo.v_SelSubLinkID = prefs.getString("selsublinkid", "");
        Y_SystemInfo.v_SelSubLinkNM = prefs.getString("selsublinknm", "");
    }

    @Override
    String subjectId() {
        return Y_SystemInfo.v_SelSubLinkID;
    }

    @Override
    String subjectName() {
        return Y_SystemInfo.v_SelSubLinkNM;
    }

    @Override
    String activeBtn() {
        return Y_SystemInfo.v_ActiveLinkBtn;
    }

    @Override
    void setActiveBtn(String btn) {
        Y_SystemInfo.v_ActiveLinkBtn = btn;
    }
}
