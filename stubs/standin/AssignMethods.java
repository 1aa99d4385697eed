// Stand-in for the institute's web service: the methods of doubts and attendance (the doubt chat
// of an item, a learner's attendance, a faculty's member list and its saving), computed from
// lms-data.json ("doubtchat", "attendance") and from what requests stored. The subject and
// content lists of ASSIGNMENTS and DOUBT come from ContentMethods.
package standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AssignMethods {

    static void register() {
        LmsServer.register("GetAllDoubtsChat20719", AssignMethods::doubtChat);
        LmsServer.register("MyAttendanceShow", AssignMethods::attendance);
        LmsServer.register("AttadanceSave", AssignMethods::saveAttendance);
    }

    // the messages of item vid this learner may read: his own and the teacher's to all (FORID "0")
    // or to him
    static String doubtChat(LmsServer s, Map<String, String> p) throws JSONException {
        JSONObject learner = s.learner(p);
        String vid = p.getOrDefault("vid", "");
        JSONArray rows = new JSONArray();
        JSONArray all = messages(s, vid);
        for (int i = 0; learner != null && i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            String mid = learner.getString("MID");
            if (m.getString("SMID").equals(mid) || m.optString("FORID").equals("0") || m.optString("FORID").equals(mid)) {
                rows.put(new JSONObject().put("MSG", "true").put("GVID", vid).put("SMID", m.getString("SMID"))
                        .put("SNM", m.getString("SNM")).put("RESPONSE", m.getString("RESPONSE")).put("TYP", m.optString("TYP")));
            }
        }
        if (rows.length() == 0) {
            rows.put(new JSONObject().put("MSG", learner == null ? "Unknown learner." : "No doubts asked yet.").put("GVID", vid));
        }
        return LmsServer.reply("GetAllDoubtsChat20719", rows);
    }

    /** cat=DOUBT of GetVideoChatRespSubmit20719: the learner's message (msg, TYP) kept on item vid. */
    public static String doubtChatSubmit(LmsServer s, Map<String, String> p) throws JSONException {
        JSONObject learner = s.learner(p);
        String msg = p.getOrDefault("msg", "").trim();
        String answer = learner == null ? "Unknown learner." : msg.isEmpty() ? "Type a message!" : "true";
        if (answer.equals("true")) {
            messages(s, p.getOrDefault("vid", "")).put(new JSONObject().put("SMID", learner.getString("MID"))
                    .put("SNM", p.getOrDefault("snm", learner.optString("SNAME"))).put("RESPONSE", msg)
                    .put("TYP", p.getOrDefault("TYP", "")).put("ASSDATE", s.serverDate()));
        }
        return LmsServer.reply("GetVideoChatRespSubmit20719", new JSONObject().put("MSG", answer));
    }

    // an item's messages: the data file's, then the ones sent (state "doubts")
    static JSONArray messages(LmsServer s, String vid) throws JSONException {
        JSONObject stored = s.state("doubts");
        if (!stored.has(vid)) {
            JSONObject seed = s.data().optJSONObject("doubtchat");
            stored.put(vid, new JSONArray(seed != null && seed.has(vid) ? seed.getJSONArray(vid).toString() : "[]"));
        }
        return stored.getJSONArray(vid);
    }

    /**
     * Modules 1 and 2: the learner's own days, newest first (MYATTENDANCE). Other modules: the
     * members of the faculty's batch with their status today (ATTENDANCE DETAILS).
     */
    static String attendance(LmsServer s, Map<String, String> p) throws Exception {
        JSONObject learner = s.learner(p);
        JSONObject batch = learner == null ? null : batch(s, learner.getString("MID"));
        JSONArray rows = new JSONArray();
        if (learner == null || learner.optString("MODID").matches("1|2")) {
            List<JSONObject> days = new ArrayList<>();
            JSONArray records = records(s);
            for (int i = 0; learner != null && i < records.length(); i++) {
                if (records.getJSONObject(i).getString("MID").equals(learner.getString("MID"))) {
                    days.add(records.getJSONObject(i));
                }
            }
            SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy");
            days.sort((a, b) -> parse(date, b.optString("ATTDT")).compareTo(parse(date, a.optString("ATTDT"))));
            for (JSONObject d : days) {
                rows.put(new JSONObject().put("MSG", "true").put("LOGERR", "").put("ATTDT", d.getString("ATTDT"))
                        .put("STATUS", d.getString("STATUS")).put("FACNM", d.optString("FACNM"))
                        .put("TOPICNM", d.optString("TOPICNM")).put("NOTES", d.optString("NOTES")));
            }
            if (rows.length() == 0) {
                rows.put(new JSONObject().put("MSG", learner == null ? "Unknown learner." : "No attendance recorded yet.").put("LOGERR", ""));
            }
            return LmsServer.reply("MYATTENDANCE", rows);
        }
        JSONArray members = batch == null ? new JSONArray() : batch.getJSONArray("MEMBERS");
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = s.learner(Map.of("mid", members.getString(i)));
            JSONObject today = today(s, members.getString(i), learner.getString("MID"));
            rows.put(new JSONObject().put("MSG", "true").put("MID", members.getString(i)).put("MNAME", member.getString("SNAME"))
                    .put("FACULTY", learner.getString("SNAME")).put("STATUS", today == null ? "" : today.getString("STATUS"))
                    .put("TIME", today == null ? "" : today.getString("TIME")));
        }
        if (rows.length() == 0) {
            rows.put(new JSONObject().put("MSG", "No members to mark.").put("LOGERR", ""));
        }
        return LmsServer.reply("ATTENDANCE DETAILS", rows);
    }

    /**
     * A faculty's marking for today (form POST): PRESENT and ABSENT are comma lists of member ids,
     * each a member of his batch. A second save the same day replaces the first.
     */
    static String saveAttendance(LmsServer s, Map<String, String> p) throws JSONException {
        JSONObject faculty = s.learner(p);
        JSONObject batch = faculty == null ? null : batch(s, faculty.getString("MID"));
        List<String> present = ids(p.get("PRESENT")), absent = ids(p.get("ABSENT"));
        List<String> marked = new ArrayList<>(present);
        marked.addAll(absent);
        String msg = batch == null ? "No batch to mark." : marked.isEmpty() ? "No members to mark." : "true";
        for (String mid : marked) {
            if (batch != null && !batch.getJSONArray("MEMBERS").toString().contains("\"" + mid + "\"")) {
                msg = "Member " + mid + " is not in your batch.";
            }
        }
        if (msg.equals("true")) {
            String[] now = s.serverDate().split(" ");
            JSONArray records = records(s);
            for (String mid : marked) {
                JSONObject today = today(s, mid, faculty.getString("MID"));
                if (today == null) {
                    today = new JSONObject().put("MID", mid).put("ATTDT", now[0]).put("FACULTY", faculty.getString("MID"))
                            .put("FACNM", faculty.getString("SNAME")).put("TOPICNM", batch.optString("TOPIC")).put("NOTES", "");
                    records.put(today);
                }
                today.put("STATUS", present.contains(mid) ? "PRESENT" : "ABSENT").put("TIME", now[1]);
            }
        }
        return LmsServer.reply("AttadanceSave", new JSONObject().put("MSG", msg));
    }

    // attendance records: the data file's, then the ones saved (state "attendance")
    static JSONArray records(LmsServer s) throws JSONException {
        JSONObject stored = s.state("attendance");
        if (!stored.has("RECORDS")) {
            stored.put("RECORDS", new JSONArray(s.data().getJSONObject("attendance").getJSONArray("RECORDS").toString()));
        }
        return stored.getJSONArray("RECORDS");
    }

    // the record a faculty made for a member today, or null
    static JSONObject today(LmsServer s, String mid, String faculty) throws JSONException {
        JSONArray records = records(s);
        String date = s.serverDate().split(" ")[0];
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            if (r.getString("MID").equals(mid) && r.optString("FACULTY").equals(faculty) && r.getString("ATTDT").equals(date)) {
                return r;
            }
        }
        return null;
    }

    static JSONObject batch(LmsServer s, String faculty) throws JSONException {
        JSONArray batches = s.data().getJSONObject("attendance").getJSONArray("BATCHES");
        for (int i = 0; i < batches.length(); i++) {
            if (batches.getJSONObject(i).getString("FACULTY").equals(faculty)) {
                return batches.getJSONObject(i);
            }
        }
        return null;
    }

    static List<String> ids(String list) {
        List<String> ids = new ArrayList<>(Arrays.asList((list == null ? "" : list).split(",")));
        ids.replaceAll(String::trim);
        ids.removeIf(String::isEmpty);
        return ids;
    }

    static java.util.Date parse(SimpleDateFormat format, String date) {
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return new java.util.Date(0);
        }
    }
}
