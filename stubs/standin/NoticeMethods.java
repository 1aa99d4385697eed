// Stand-in for the institute's web service: the methods of notifications, profile, accounts, help
// desk and feedback, computed from lms-data.json ("notifications", "profileFields", "accounts",
// "complaints", "feedback") and from what requests stored: photos, new complaints and issue
// resolutions in state "notice", feedback answers in state "uploads" (UploadAns2061).
package standin;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class NoticeMethods {

    static void register() {
        LmsServer.register("GetCandComm2061", NoticeMethods::notifications);
        LmsServer.register("IssueResolutionSubmit2061", NoticeMethods::resolution);
        LmsServer.register("GetCandInfo2061", NoticeMethods::profile);
        LmsServer.register("CandPhotoSave2061", NoticeMethods::savePhoto);
        LmsServer.register("GetAccount2061", NoticeMethods::account);
        LmsServer.register("GetCandComplnt2061", NoticeMethods::complaints);
        LmsServer.register("GetCandComplntSubmit2061", NoticeMethods::submitComplaint);
        LmsServer.register("GetFdBckList2061", NoticeMethods::feedbackList);
        LmsServer.register("GetFdBckQuestion2061", NoticeMethods::feedbackQuestions);
    }

    /**
     * The notices sent to the learner (TO: its MID, its course or ALL), dated DAYSAGO days before
     * now. C1 names the help-desk complaint (ISSUEID) a notice asks a resolution for, until one
     * is sent.
     */
    static String notifications(LmsServer s, Map<String, String> p) throws JSONException {
        JSONObject learner = s.learner(p);
        JSONArray all = s.data().getJSONArray("notifications"), rows = new JSONArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (int i = 0; learner != null && i < all.length(); i++) {
            JSONObject n = all.getJSONObject(i);
            if (sentTo(learner, n.getString("TO"))) {
                String issue = n.optString("ISSUEID");
                rows.put(new JSONObject().put("NOTID", n.getInt("NOTID")).put("MID", learner.getString("MID"))
                        .put("FOLDT", format.format(new Date(System.currentTimeMillis() - n.getLong("DAYSAGO") * 86_400_000L)))
                        .put("REMARK", n.getString("REMARK")).put("C1", resolved(s, issue) ? "" : issue)
                        .put("C2", n.optString("C2")).put("C3", n.optString("C3")).put("GRPNM", n.optString("GRPNM")));
            }
        }
        return list("GetCandComm2061", rows, learner == null ? "Unknown learner." : "No notifications.");
    }

    // the learner's answer to a notice about one of its complaints; one per complaint
    static String resolution(LmsServer s, Map<String, String> p) throws JSONException {
        String id = p.getOrDefault("issueID", ""), text = p.getOrDefault("resolution", "").trim();
        JSONObject complaint = null;
        JSONArray mine = complaintsOf(s, s.learner(p));
        for (int i = 0; i < mine.length(); i++) {
            if (mine.getJSONObject(i).getString("ID").equals(id)) {
                complaint = mine.getJSONObject(i);
            }
        }
        String msg = complaint == null ? "No such issue." : text.isEmpty() ? "Please write your resolution."
                : resolved(s, id) ? "A resolution was already sent for this issue." : "true";
        if (msg.equals("true")) {
            notice(s, "resolutions").put(id, text);
        }
        return LmsServer.reply("IssueResolutionSubmit2061", new JSONObject().put("MSG", msg));
    }

    // profileFields: label and learner key of each row; CP: the photo saved last, else none
    static String profile(LmsServer s, Map<String, String> p) throws JSONException {
        JSONObject learner = s.learner(p);
        if (learner == null) {
            return LmsServer.reply("CANDIDATE INFORMATION", new JSONObject().put("MSG", "Unknown learner.").put("LOGERR", "Unknown learner."));
        }
        JSONArray fields = s.data().getJSONArray("profileFields"), rows = new JSONArray();
        for (int i = 0; i < fields.length(); i++) {
            rows.put(new JSONObject().put("LBLTTL", fields.getJSONObject(i).getString("LBLTTL"))
                    .put("VAL", learner.optString(fields.getJSONObject(i).getString("KEY"))));
        }
        return LmsServer.reply("CANDIDATE INFORMATION", new JSONObject().put("MSG", "true")
                .put("CP", notice(s, "photos").optString(learner.getString("MID"))).put("CANDVAL2061", rows));
    }

    // form POST cid, mid, CP (Base64 JPEG or PNG)
    static String savePhoto(LmsServer s, Map<String, String> p) throws JSONException {
        JSONObject learner = s.learner(p);
        String photo = p.getOrDefault("CP", "");
        String msg = learner == null ? "Unknown learner." : !picture(photo) ? "The photo is not a JPEG or PNG picture." : "true";
        if (msg.equals("true")) {
            notice(s, "photos").put(learner.getString("MID"), photo);
        }
        return LmsServer.reply("CandPhotoSave2061", new JSONObject().put("MSG", msg));
    }

    // the learner's fee entries in order, each with the balance due after it
    static String account(LmsServer s, Map<String, String> p) throws JSONException {
        JSONObject learner = s.learner(p);
        JSONArray all = s.data().getJSONArray("accounts"), rows = new JSONArray();
        long balance = 0;
        for (int i = 0; learner != null && i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            if (a.getString("MID").equals(learner.getString("MID"))) {
                balance += a.getLong("DEBIT") - a.getLong("CREDIT");
                rows.put(new JSONObject(a.toString()).put("BALANCE", balance));
            }
        }
        return list("GetAccount2061", rows, learner == null ? "Unknown learner." : "No account entries.");
    }

    // newest first
    static String complaints(LmsServer s, Map<String, String> p) throws JSONException {
        JSONObject learner = s.learner(p);
        JSONArray mine = complaintsOf(s, learner), rows = new JSONArray();
        for (int i = mine.length() - 1; i >= 0; i--) {
            rows.put(mine.getJSONObject(i));
        }
        return list("GetCandComplnt2061", rows, learner == null ? "Unknown learner." : "No complaints yet.");
    }

    static String submitComplaint(LmsServer s, Map<String, String> p) throws JSONException {
        JSONObject learner = s.learner(p);
        String text = p.getOrDefault("complaint", "").trim();
        String msg = learner == null ? "Unknown learner." : text.isEmpty() ? "Please write your complaint." : "true";
        JSONObject row = new JSONObject().put("MSG", msg);
        if (msg.equals("true")) {
            JSONArray stored = notice(s, "complaints").optJSONArray("list");
            if (stored == null) {
                notice(s, "complaints").put("list", stored = new JSONArray());
            }
            int id = 0;
            for (JSONArray list : new JSONArray[]{s.data().getJSONArray("complaints"), stored}) {
                for (int i = 0; i < list.length(); i++) {
                    id = Math.max(id, list.getJSONObject(i).getInt("ID"));
                }
            }
            stored.put(new JSONObject().put("ID", String.valueOf(id + 1)).put("MID", learner.getString("MID"))
                    .put("DT", new SimpleDateFormat("dd/MM/yyyy").format(new Date())).put("COMPLAINT", text)
                    .put("STATUS", "OPEN").put("REPLY", ""));
            row.put("ID", String.valueOf(id + 1));
        }
        return LmsServer.reply("GetCandComplntSubmit2061", row);
    }

    // the forms sent to the learner; STS SUBMITTED once its answers were uploaded
    static String feedbackList(LmsServer s, Map<String, String> p) throws JSONException {
        JSONObject learner = s.learner(p);
        JSONArray forms = s.data().getJSONArray("feedback"), rows = new JSONArray();
        for (int i = 0; learner != null && i < forms.length(); i++) {
            JSONObject f = forms.getJSONObject(i);
            if (sentTo(learner, f.getString("TO"))) {
                rows.put(new JSONObject().put("FDID", f.getString("FDID")).put("FDNM", f.getString("FDNM"))
                        .put("QCNT", f.getJSONArray("QUESTIONS").length())
                        .put("STS", answered(s, learner, f.getString("FDID")) ? "SUBMITTED" : "PENDING"));
            }
        }
        return list("GetFdBckList2061", rows, learner == null ? "Unknown learner." : "No feedback forms.");
    }

    // the questions of form FDID; QOPTN empty for a written answer
    static String feedbackQuestions(LmsServer s, Map<String, String> p) throws JSONException {
        JSONObject learner = s.learner(p);
        JSONArray forms = s.data().getJSONArray("feedback"), rows = new JSONArray();
        String msg = "No such feedback form.";
        for (int i = 0; learner != null && i < forms.length(); i++) {
            JSONObject f = forms.getJSONObject(i);
            if (f.getString("FDID").equals(p.get("FDID")) && sentTo(learner, f.getString("TO"))) {
                msg = answered(s, learner, f.getString("FDID")) ? "Feedback already submitted." : "true";
                if (msg.equals("true")) {
                    rows = new JSONArray(f.getJSONArray("QUESTIONS").toString());
                }
            }
        }
        return list("GetFdBckQuestion2061", rows, msg);
    }

    // ---- helpers -------------------------------------------------------------------------------

    // rows each with MSG "true", or one row with the message when there are none
    private static String list(String key, JSONArray rows, String none) throws JSONException {
        if (rows.length() == 0) {
            return LmsServer.reply(key, new JSONObject().put("MSG", none).put("LOGERR", "true"));
        }
        for (int i = 0; i < rows.length(); i++) {
            rows.getJSONObject(i).put("MSG", "true");
        }
        return LmsServer.reply(key, rows);
    }

    private static boolean sentTo(JSONObject learner, String to) {
        return to.equals("ALL") || to.equals(learner.optString("MID")) || to.equals(learner.optString("COURSE"));
    }

    private static JSONObject notice(LmsServer s, String name) throws JSONException {
        JSONObject area = s.state("notice");
        if (!area.has(name)) {
            area.put(name, new JSONObject());
        }
        return area.getJSONObject(name);
    }

    private static boolean resolved(LmsServer s, String issue) throws JSONException {
        return !issue.isEmpty() && notice(s, "resolutions").has(issue);
    }

    // the data's complaints and the submitted ones of this learner, oldest first, with resolutions
    private static JSONArray complaintsOf(LmsServer s, JSONObject learner) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray stored = notice(s, "complaints").optJSONArray("list");
        for (JSONArray list : new JSONArray[]{s.data().getJSONArray("complaints"), stored == null ? new JSONArray() : stored}) {
            for (int i = 0; learner != null && i < list.length(); i++) {
                JSONObject c = new JSONObject(list.getJSONObject(i).toString());
                if (c.getString("MID").equals(learner.getString("MID"))) {
                    if (resolved(s, c.getString("ID"))) {
                        c.put("STATUS", "RESOLVED").put("RESOLUTION", notice(s, "resolutions").getString(c.getString("ID")));
                    }
                    rows.put(c);
                }
            }
        }
        return rows;
    }

    private static boolean answered(LmsServer s, JSONObject learner, String form) {
        return s.state("uploads").has("FEEDBACK:" + learner.optString("MID") + ":" + form);
    }

    private static boolean picture(String base64) {
        try {
            byte[] b = Base64.getMimeDecoder().decode(base64);
            return b.length > 3 && ((b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 || (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G');
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
