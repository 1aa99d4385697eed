// Stand-in for the institute's web service: the chat and quiz of a video or live class, and the
// attendance of a meeting, computed from the rows of lms-data.json's "content_VIDEO" and
// "content_LIVESESSION" and from what learners sent.
//
// Data, in such a content row (the content methods ignore these keys):
//   FACID, FACNM: the teacher; a learner's message is addressed to FACID.
//   CHAT: the teacher's messages {ID, RESPONSE, [FORID "0" = to all (default) or a learner's MID],
//         [TYP "" or QUIZ], [QUIZQNO the quiz questions a QUIZ row releases, "1,2"], [ASSDATE]}.
//   QUIZ: the questions of the video's quiz {QNO, QID, QUESTION, GRPNM, QOPTN [{OPID, OPNM}]}.
// State "video": "chat:<vid>" the learners' messages; "attendance:<mid>:<vid>" the learner's
// joins {IN, OUT}. Quiz answers are the uploads ("uploads" state, key QUIZ:<mid>:<quiz id>).
package standin;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class VideoMethods {

    private static final String[] SECTIONS = {"content_VIDEO", "content_LIVESESSION"};

    static void register() {
        LmsServer.register("GetAllVideosChat20719", VideoMethods::chat);
        // one method for both chats: a doubt's message goes to the doubt chat
        LmsServer.register("GetVideoChatRespSubmit20719", (s, p) -> "DOUBT".equalsIgnoreCase(p.get("cat"))
                ? AssignMethods.doubtChatSubmit(s, p) : videoChatSubmit(s, p));
        LmsServer.register("GetQuizQuestion20719", VideoMethods::quiz);
        LmsServer.register("MarkAttendance", VideoMethods::markAttendance);
    }

    /**
     * The messages of video vid the learner sees (the teacher's to all or to the learner, and the
     * learner's own) with MAXID above the app's newest; each row's MAXID is its ID.
     */
    static String chat(LmsServer s, Map<String, String> p) throws JSONException {
        JSONObject learner = ContentMethods.learner(s, p);
        JSONObject video = video(s, p.get("vid"));
        if (learner == null || video == null) {
            return LmsServer.reply("VIDEOCHATALLRESPONSE", new JSONObject().put("MSG", learner == null ? "Unknown learner." : "Unknown video.").put("LOGERR", "true"));
        }
        String mid = learner.getString("MID");
        long newest = Long.parseLong(p.getOrDefault("MAXID", "0").trim());
        JSONArray all = messages(s, video), rows = new JSONArray();
        int received = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            boolean fromTeacher = m.getString("SMID").equals(video.optString("FACID"));
            if (fromTeacher ? m.getString("FORID").equals("0") || m.getString("FORID").equals(mid) : m.getString("SMID").equals(mid)) {
                received += fromTeacher ? 1 : 0;
                if (m.getLong("ID") > newest) {
                    rows.put(new JSONObject(m.toString()));
                }
            }
        }
        if (rows.length() == 0) {
            return LmsServer.reply("VIDEOCHATALLRESPONSE", new JSONObject().put("MSG", "No new messages.").put("LOGERR", "true"));
        }
        for (int i = 0; i < rows.length(); i++) {
            rows.getJSONObject(i).put("MSG", "true").put("CHATRCNT", String.valueOf(received));
        }
        return LmsServer.reply("VIDEOCHATALLRESPONSE", rows);
    }

    /** A learner's message to the teacher of video vid: text, a reaction, IMG or AUDIO (base64). */
    public static String videoChatSubmit(LmsServer s, Map<String, String> p) throws JSONException {
        JSONObject learner = ContentMethods.learner(s, p);
        JSONObject video = video(s, p.get("vid"));
        String msg = p.getOrDefault("msg", "").trim(), typ = p.getOrDefault("TYP", "");
        String err = !"VIDEO".equalsIgnoreCase(p.get("cat")) ? "Unknown chat." : learner == null ? "Unknown learner."
                : video == null ? "Unknown video." : msg.isEmpty() ? "Empty message." : !typ.matches("|IMG|AUDIO") ? "Unknown message type." : null;
        if (err != null) {
            return LmsServer.reply("GetVideoChatRespSubmit20719", new JSONObject().put("MSG", err));
        }
        String key = "chat:" + p.get("vid");
        JSONArray sent = s.state("video").optJSONArray(key);
        if (sent == null) {
            s.state("video").put(key, sent = new JSONArray());
        }
        JSONArray all = messages(s, video);
        long id = 1;
        for (int i = 0; i < all.length(); i++) {
            id = Math.max(id, all.getJSONObject(i).getLong("ID") + 1);
        }
        sent.put(row(p.get("vid"), id, video.optString("FACID", "T"), learner.getString("MID"), "", p.getOrDefault("snm", learner.getString("SNAME")),
                msg, typ, "", s.serverDate()));
        return LmsServer.reply("GetVideoChatRespSubmit20719", new JSONObject().put("MSG", "true").put("ID", String.valueOf(id)));
    }

    /**
     * The quiz of video QUIZID that its QUIZ chat row RID released: the questions QNO (a list;
     * all when empty) with their options, once per learner: after an upload "Quiz Already
     * submitted!".
     */
    static String quiz(LmsServer s, Map<String, String> p) throws JSONException {
        JSONObject learner = ContentMethods.learner(s, p);
        JSONObject video = video(s, p.get("QUIZID"));
        JSONObject release = null;
        JSONArray chat = video == null ? new JSONArray() : video.optJSONArray("CHAT");
        for (int i = 0; chat != null && i < chat.length(); i++) {
            if (chat.getJSONObject(i).optString("TYP").equals("QUIZ") && String.valueOf(chat.getJSONObject(i).get("ID")).equals(p.get("RID"))) {
                release = chat.getJSONObject(i);
            }
        }
        if (learner == null) {
            return LmsServer.reply("QUIZ QUESTION", new JSONObject().put("MSG", "Unknown learner.").put("LOGERR", "true"));
        }
        if (s.state("uploads").has("QUIZ:" + learner.getString("MID") + ":" + p.get("QUIZID"))) {
            return LmsServer.reply("QUIZ QUESTION", new JSONObject().put("MSG", "Quiz Already submitted!"));
        }
        List<String> asked = Arrays.asList(p.getOrDefault("QNO", "").split("\\s*,\\s*"));
        JSONArray questions = video == null || release == null ? null : video.optJSONArray("QUIZ"), rows = new JSONArray();
        for (int i = 0; questions != null && i < questions.length(); i++) {
            JSONObject q = questions.getJSONObject(i);
            if (p.getOrDefault("QNO", "").trim().isEmpty() || asked.contains(q.getString("QNO"))) {
                rows.put(new JSONObject(q.toString()).put("MSG", "true").put("STATUS", "0").put("BTNACTION", "").put("ANSOPTN", new JSONArray()));
            }
        }
        if (rows.length() == 0) {
            return LmsServer.reply("QUIZ QUESTION", new JSONObject().put("MSG", "Quiz Questions Not Found!"));
        }
        return LmsServer.reply("QUIZ QUESTION", rows);
    }

    /** MODE INSERT: the learner joined meeting vid now; UPDATE: left it now (the last join). */
    static String markAttendance(LmsServer s, Map<String, String> p) throws JSONException {
        JSONObject learner = ContentMethods.learner(s, p);
        String mode = p.getOrDefault("MODE", "");
        if (learner == null || video(s, p.get("vid")) == null) {
            return LmsServer.reply("MarkAttendance", new JSONObject().put("MSG", learner == null ? "Unknown learner." : "Unknown meeting."));
        }
        String key = "attendance:" + learner.getString("MID") + ":" + p.get("vid");
        JSONArray joins = s.state("video").optJSONArray(key);
        if (mode.equals("INSERT")) {
            if (joins == null) {
                s.state("video").put(key, joins = new JSONArray());
            }
            joins.put(new JSONObject().put("IN", s.serverDate()));
        } else if (mode.equals("UPDATE") && joins != null && !joins.getJSONObject(joins.length() - 1).has("OUT")) {
            joins.getJSONObject(joins.length() - 1).put("OUT", s.serverDate());
        } else {
            return LmsServer.reply("MarkAttendance", new JSONObject().put("MSG", mode.equals("UPDATE") ? "Not joined." : "Unknown mode."));
        }
        return LmsServer.reply("MarkAttendance", new JSONObject().put("MSG", "true"));
    }

    // the teacher's messages of the video's data, then the learners' ones
    private static JSONArray messages(LmsServer s, JSONObject video) throws JSONException {
        JSONArray all = new JSONArray();
        JSONArray chat = video.optJSONArray("CHAT");
        for (int i = 0; chat != null && i < chat.length(); i++) {
            JSONObject m = chat.getJSONObject(i);
            all.put(row(video.getString("EXID"), m.getLong("ID"), m.optString("FORID", "0"), video.optString("FACID", "T"), video.optString("FACNM"), "",
                    m.getString("RESPONSE"), m.optString("TYP"), m.optString("QUIZQNO"), m.optString("ASSDATE")));
        }
        JSONArray sent = s.state("video").optJSONArray("chat:" + video.getString("EXID"));
        for (int i = 0; sent != null && i < sent.length(); i++) {
            all.put(sent.getJSONObject(i));
        }
        return all;
    }

    private static JSONObject row(String vid, long id, String forId, String smid, String fnm, String snm, String response, String typ,
                                  String quizQno, String date) throws JSONException {
        return new JSONObject().put("ID", id).put("GVID", vid).put("FLAG", "VIDEO").put("ASSDATE", date).put("TIMESTMP", date)
                .put("FORID", forId).put("SMID", smid).put("FNM", fnm).put("SNM", snm).put("RESPONSE", response).put("LOGERR", "true")
                .put("RESPACCPT", "1").put("TYP", typ).put("QUIZQNO", quizQno).put("MAXID", id);
    }

    // the content row of a video or live class by its EXID
    private static JSONObject video(LmsServer s, String exid) throws JSONException {
        for (String section : SECTIONS) {
            JSONArray rows = s.data().optJSONArray(section);
            for (int i = 0; rows != null && i < rows.length(); i++) {
                if (rows.getJSONObject(i).getString("EXID").equals(exid)) {
                    return rows.getJSONObject(i);
                }
            }
        }
        return null;
    }
}
