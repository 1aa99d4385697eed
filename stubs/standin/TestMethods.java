// Stand-in for the institute's web service: the online test methods (instructions, download,
// start, answer uploads for tests, quizzes and feedback, exam photo, subjective check, scoreboard),
// computed from lms-data.json and from what requests stored.
//
// Data: "content_TEST" rows (ContentMethods' format) with QCNT, EXDUR (minutes), SETNO (the
// languages, e.g. "ENGLISH,HINDI"), EXSETTINGS, INSTRUCTION (HTML), FINISH and UPLOAD (finish-
// and upload-before as offsets like ContentMethods' TILL: "+1d", "+2h"); "test_questions" per
// EXID (QNO, QID, QSUB, BLKTYP, ANSKEY, MARKS, QUESTION/INSTR/OPn images, OPLBLn, MATROW,
// MATCOL, optional TID1/QTID/TPQ for "attempt TPQ of the group"); "test_results" (earlier
// attempts: EXID, MID, ANSWERS by QID, EXDT as "dd MMM yyyy" or days "-16d"); "escore_uploads"
// (EXID, MID of subjective answers uploaded through the E-Score page).
// State: "tests" (mid:exId -> STS STARTED, LOCKED or UPLOADED), "uploads" (SaveType:mid:exId ->
// the upload's whole form), "results" (exId:mid -> attempt), "testphotos" (mid:exId -> photo).
package standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TestMethods {

    static void register() {
        LmsServer.register("UploadAns2061", TestMethods::uploadAns);
        LmsServer.register("GetTestInst2061", TestMethods::instructions);
        LmsServer.register("CheckTestTopQ20719", TestMethods::topQuestions);
        LmsServer.register("CreateServerTestRecords20720", TestMethods::createRecords);
        LmsServer.register("GetOLTQNO20720", TestMethods::question);
        LmsServer.register("CheckUpdateTestStatus2061", TestMethods::updateStatus);
        LmsServer.register("CheckSubjectiveRecordFound2078", TestMethods::subjectiveRecord);
        LmsServer.register("CandTestPhotoSave2061", TestMethods::testPhoto);
        LmsServer.register("NewGetResult20719", TestMethods::results);
        // the content methods, with the test state in STS for section TEST
        for (String list : new String[]{"GetServerAllocatedCourse_20719", "GetSwipAllocatedQuery_20719"}) {
            LmsServer.register(list, (s, p) -> testRows(s, p, ContentMethods.list(s, p, list), list));
        }
        LmsServer.register("CheckServerAllocatedContent20719", TestMethods::checkContent);
    }

    // ---- content rows of section TEST --------------------------------------------------------------

    /**
     * STS of a test row: COMING before its start; UPLOADED once uploaded; LOCKED from the download
     * until the upload-before time, INCOMPLETE after it; else PENDING until its end, then ABSENT.
     * The lists leave out a LOCKED test: its state is the device's (taken, submitted) until the
     * upload. FINBEFORETIME and UPLDBEFORETIME come from the row's FINISH and UPLOAD offsets.
     */
    static String testRows(LmsServer s, Map<String, String> p, String reply, String method) throws JSONException {
        JSONArray rows = new JSONObject(reply).getJSONArray(method), kept = new JSONArray();
        if (!"TEST".equalsIgnoreCase(p.get("HOMESECTION")) || !rows.getJSONObject(0).optString("MSG").equals("true")) {
            return reply;
        }
        String mid = s.learner(p).getString("MID");
        Date now = new Date();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            JSONObject test = test(s, row.getString("EXID"));
            row.put("FINBEFORETIME", ContentMethods.at(test.optString("FINISH", "+0d"), true))
                    .put("UPLDBEFORETIME", ContentMethods.at(test.optString("UPLOAD", "+0d"), true));
            String state = state(s, mid, row.getString("EXID")), sts;
            if (row.getString("STS").equals("COMING")) {
                sts = "COMING";
            } else if (state.equals("UPLOADED")) {
                sts = "UPLOADED";
            } else if (state.equals("LOCKED")) {
                sts = now.after(date(row.getString("UPLDBEFORETIME"))) ? "INCOMPLETE" : "LOCKED";
            } else {
                sts = now.after(date(row.getString("EXENDT"))) ? "ABSENT" : "PENDING";
            }
            if (!sts.equals("LOCKED") || method.startsWith("Check")) {
                kept.put(row.put("STS", sts).put("STSTXT", sts));
            }
        }
        if (kept.length() == 0) {
            return LmsServer.reply(method, new JSONObject().put("MSG", "No content found.").put("ERRNUM", "NOERROR").put("SERVERDATE", s.serverDate()));
        }
        for (String key : new String[]{"MSG", "ERRNUM", "SERVERDATE"}) {
            kept.getJSONObject(0).put(key, rows.getJSONObject(0).opt(key));
        }
        return LmsServer.reply(method, kept);
    }

    // opening a test: refused while another of the learner's tests is downloaded and not uploaded
    static String checkContent(LmsServer s, Map<String, String> p) throws JSONException {
        String method = "CheckServerAllocatedContent20719";
        JSONObject learner = s.learner(p);
        if ("TEST".equalsIgnoreCase(p.get("HOMESECTION")) && learner != null) {
            String busy = inProcess(s, learner.getString("MID"));
            if (busy != null && !busy.equals(p.get("CONTENTID"))) {
                return LmsServer.reply(method, new JSONObject().put("MSG", "Another test in process. Can not start new.").put("ERRNUM", "NOERROR"));
            }
        }
        return testRows(s, p, ContentMethods.check(s, p, method), method);
    }

    // ---- instructions, download, start -----------------------------------------------------------

    static String instructions(LmsServer s, Map<String, String> p) throws JSONException {
        JSONObject test = test(s, p.getOrDefault("EXID", ""));
        if (test == null || s.learner(p) == null) {
            return LmsServer.reply("GetTestInst2061", new JSONObject().put("MSG", "No instructions for this test."));
        }
        int max = 0;
        JSONArray questions = questions(s, test.getString("EXID"));
        for (int i = 0; i < questions.length(); i++) {
            max += questions.getJSONObject(i).optString("ANSKEY").isEmpty() ? 0 : questions.getJSONObject(i).optInt("MARKS", 1);
        }
        String html = "<h3>" + test.getString("EXNM") + "</h3><p>Questions: " + questions.length() + "<br/>Duration: "
                + test.getString("EXDUR") + " minutes<br/>Maximum marks: " + max + "<br/>Languages: "
                + test.getString("SETNO").replace(",", ", ") + "</p>" + test.optString("INSTRUCTION");
        return LmsServer.reply("GetTestInst2061", new JSONObject().put("MSG", "true").put("INSTRUCTION", html));
    }

    // the question groups of which the learner may attempt only TPQ questions
    static String topQuestions(LmsServer s, Map<String, String> p) throws JSONException {
        JSONArray questions = questions(s, p.getOrDefault("EXID", "")), rows = new JSONArray();
        for (int i = 0; i < questions.length(); i++) {
            JSONObject q = questions.getJSONObject(i);
            if (q.has("TPQ")) {
                rows.put(new JSONObject().put("MSG", "true").put("EXID", p.get("EXID")).put("TID1", q.getString("TID1"))
                        .put("QNO", q.getString("QNO")).put("QTID", q.getString("QTID")).put("TPQ", q.getString("TPQ")));
            }
        }
        return LmsServer.reply("CheckTestTopQ", rows.length() > 0 ? rows : new JSONArray().put(new JSONObject().put("MSG", "No question groups.")));
    }

    /**
     * MSG "1000" lets the learner download: the test is theirs, before its finish time, not
     * uploaded or already downloaded, and no other test of theirs is in process.
     */
    static String createRecords(LmsServer s, Map<String, String> p) throws JSONException {
        String mid = p.getOrDefault("mid", ""), exId = p.getOrDefault("exId", "");
        JSONObject test = test(s, exId);
        String state = state(s, mid, exId), busy = inProcess(s, mid);
        String msg = s.learner(p) == null || test == null ? "No such test for this learner."
                : state.equals("UPLOADED") ? "Test already submitted."
                : state.equals("LOCKED") ? "Test already downloaded. Please ask Admin to Reopen Test for you."
                : busy != null && !busy.equals(exId) ? "Another test in process. Can not start new."
                : new Date().after(date(ContentMethods.at(test.optString("FINISH", "+0d"), true))) ? "Test time is over." : "1000";
        if (msg.equals("1000")) {
            s.state("tests").put(mid + ":" + exId, new JSONObject().put("STS", "STARTED"));
        }
        return LmsServer.reply("CreateServerTestRecords20720", new JSONObject().put("MSG", msg).put("LOGERR", ""));
    }

    // question QNO of a started test in the language asked for (one of the test's SETNO)
    static String question(LmsServer s, Map<String, String> p) throws JSONException {
        String mid = p.getOrDefault("mid", ""), exId = p.getOrDefault("exId", ""), lang = p.getOrDefault("LANG", "");
        JSONObject test = test(s, exId);
        JSONArray questions = questions(s, exId);
        JSONObject q = null;
        for (int i = 0; i < questions.length(); i++) {
            if (questions.getJSONObject(i).getString("QNO").equals(p.getOrDefault("QNO", "").trim())) {
                q = questions.getJSONObject(i);
            }
        }
        String msg = test == null || state(s, mid, exId).isEmpty() ? "Test not started."
                : !("," + test.getString("SETNO") + ",").contains("," + lang + ",") ? "Questions not available in " + lang + "."
                : q == null ? "No question " + p.get("QNO") + "." : "true";
        JSONObject row = new JSONObject().put("MSG", msg);
        if (msg.equals("true")) {
            row = new JSONObject(q.toString()).put("MSG", "true").put("QSET", lang).put("QCNT", questions.length());
            row.remove("MARKS");
        }
        return LmsServer.reply("GetOLTQNO20720", row);
    }

    // the questions are on the device: the test is locked to it until uploaded
    static String updateStatus(LmsServer s, Map<String, String> p) throws JSONException {
        String key = p.getOrDefault("mid", "") + ":" + p.getOrDefault("exId", "");
        JSONObject test = s.state("tests").optJSONObject(key);
        if (test == null || test.getString("STS").equals("UPLOADED")) {
            return LmsServer.reply("CheckUpdateTestStatus2061", new JSONObject().put("MSG", "Test not started."));
        }
        test.put("STS", "LOCKED");
        return LmsServer.reply("CheckUpdateTestStatus2061", new JSONObject().put("MSG", "true"));
    }

    static String subjectiveRecord(LmsServer s, Map<String, String> p) throws JSONException {
        JSONArray uploads = s.data().optJSONArray("escore_uploads");
        boolean found = false;
        for (int i = 0; uploads != null && i < uploads.length(); i++) {
            found |= uploads.getJSONObject(i).getString("EXID").equals(p.get("EXID")) && uploads.getJSONObject(i).getString("MID").equals(p.get("MID"));
        }
        return LmsServer.reply("CheckSubjectiveRecordFound2078", new JSONObject().put("MSG", "true").put("ESCOREUPLD", String.valueOf(found)));
    }

    static String testPhoto(LmsServer s, Map<String, String> p) throws JSONException {
        String photo = p.getOrDefault("photo", "");
        String msg = s.learner(p) == null || test(s, p.getOrDefault("exId", "")) == null ? "No such test for this learner."
                : photo.isEmpty() ? "No photo received." : "true";
        if (msg.equals("true")) {
            s.state("testphotos").put(p.get("mid") + ":" + p.get("exId"), photo);
        }
        return LmsServer.reply("CandTestPhotoSave2061", new JSONObject().put("MSG", msg));
    }

    // ---- uploads and results ---------------------------------------------------------------------

    /**
     * Every upload (SaveType OLT, QUIZ or FEEDBACK; form fields QNo-i/OpTxt-i per answer) is kept
     * whole in state("uploads") under "SaveType:mid:exId". An OLT upload of a downloaded test is
     * scored against the test's answer key and its answers are kept in state("results").
     */
    static String uploadAns(LmsServer s, Map<String, String> p) throws JSONException {
        String type = p.getOrDefault("SaveType", "").toUpperCase(Locale.ROOT), mid = p.getOrDefault("mid", ""), exId = p.getOrDefault("exId", "");
        JSONObject learner = s.learner(Map.of("mid", mid));
        String msg = learner == null ? "Unknown learner." : !type.matches("OLT|QUIZ|FEEDBACK") ? "Unknown upload type " + type + "."
                : exId.isEmpty() ? "Nothing to save." : type.equals("OLT") && state(s, mid, exId).isEmpty() ? "Test not started." : "true";
        JSONObject row = new JSONObject().put("MSG", msg).put("LOGERR", "");
        if (!msg.equals("true")) {
            return LmsServer.reply("UploadAns2061", row.put("RESULT", msg));
        }
        s.state("uploads").put(type + ":" + mid + ":" + exId, new JSONObject(p));
        if (!type.equals("OLT")) {
            return LmsServer.reply("UploadAns2061", row.put("RESULT", type.equals("QUIZ") ? "Quiz submitted." : "Feedback submitted."));
        }
        JSONObject answers = new JSONObject();
        for (int i = 0; p.containsKey("QNo-" + i); i++) {
            answers.put(p.get("QNo-" + i), p.getOrDefault("OpTxt-" + i, ""));
        }
        JSONObject attempt = new JSONObject().put("EXID", exId).put("MID", mid).put("ANSWERS", answers)
                .put("EXDT", new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date()));
        s.state("results").put(exId + ":" + mid, attempt);
        s.state("tests").put(mid + ":" + exId, new JSONObject().put("STS", "UPLOADED"));
        int[] score = score(s, attempt, null);
        return LmsServer.reply("UploadAns2061", row.put("RESULT", "Test uploaded. Your score: " + score[0] + " / " + score[1]));
    }

    /**
     * The learner's scoreboard: every test they have a result of (earlier ones in the data,
     * uploads), with score, subject marks, and rank and percentile among all who took it.
     */
    static String results(LmsServer s, Map<String, String> p) throws JSONException {
        JSONObject learner = s.learner(p);
        JSONArray attempts = attempts(s), rows = new JSONArray();
        for (int i = 0; learner != null && i < attempts.length(); i++) {
            JSONObject mine = attempts.getJSONObject(i);
            if (!mine.getString("MID").equals(learner.getString("MID"))) {
                continue;
            }
            JSONObject bySubject = new JSONObject(), test = test(s, mine.getString("EXID"));
            int[] score = score(s, mine, bySubject);
            int takers = 0, above = 0, below = 0;
            for (int k = 0; k < attempts.length(); k++) {
                if (attempts.getJSONObject(k).getString("EXID").equals(mine.getString("EXID"))) {
                    int other = score(s, attempts.getJSONObject(k), null)[0];
                    takers++;
                    above += other > score[0] ? 1 : 0;
                    below += other < score[0] ? 1 : 0;
                }
            }
            JSONArray rm = new JSONArray();
            for (Iterator<String> it = bySubject.keys(); it.hasNext(); ) {
                String subject = it.next();
                rm.put(new JSONObject().put("SNM", subject).put("SMK", String.valueOf(bySubject.getInt(subject))));
            }
            JSONObject row = new JSONObject().put("MSG", "true").put("LOGERR", "true").put("EXNO", test.getString("CATEGORY"))
                    .put("EXNM", test.getString("EXNM")).put("EXTYP", "OLT").put("EXDT", day(mine.getString("EXDT")))
                    .put("MYSCORE", String.valueOf(score[0])).put("MAX", String.valueOf(score[1]))
                    .put("RANK", String.valueOf(above + 1)).put("EXSTCOUNT", String.valueOf(takers))
                    .put("PRTILE", String.valueOf(Math.round(100.0 * below / takers))).put("RM", rm)
                    .put("MCODE", learner.getString("MID")).put("REFID", learner.getString("REFID"));
            // the test's pages (none unless the data gives them) show this learner's attempt
            for (String key : new String[]{"SOLBTNSTS", "SOLBTNTTL", "SHEETURL", "ANLYSURL", "SOLURL", "REVURL", "REVBTNTTL", "SHOWSOL"}) {
                String value = test.optString(key);
                row.put(key, key.endsWith("URL") && !value.isEmpty() ? value + "?EXID=" + mine.getString("EXID") + "&MID=" + mine.getString("MID") : value);
            }
            rows.put(row);
        }
        if (rows.length() == 0) {
            rows.put(new JSONObject().put("MSG", "No results yet.").put("LOGERR", "true"));
        }
        return LmsServer.reply("ONLINERESULT", rows);
    }

    /**
     * {score, max} of an attempt: a question scores its MARKS (default 1) when the answer equals
     * its ANSKEY, ignoring case and spaces; questions without a key (subjective) are not scored.
     * With bySubject, adds each subject's (QSUB) score to it.
     */
    static int[] score(LmsServer s, JSONObject attempt, JSONObject bySubject) throws JSONException {
        JSONArray questions = questions(s, attempt.getString("EXID"));
        JSONObject answers = attempt.getJSONObject("ANSWERS");
        int score = 0, max = 0;
        for (int i = 0; i < questions.length(); i++) {
            JSONObject q = questions.getJSONObject(i);
            String key = plain(q.optString("ANSKEY"));
            if (key.isEmpty()) {
                continue;
            }
            int marks = q.optInt("MARKS", 1), got = key.equals(plain(answers.optString(q.getString("QID")))) ? marks : 0;
            max += marks;
            score += got;
            if (bySubject != null) {
                bySubject.put(q.getString("QSUB"), bySubject.optInt(q.getString("QSUB")) + got);
            }
        }
        return new int[]{score, max};
    }

    // ---- data and state --------------------------------------------------------------------------

    private static JSONObject test(LmsServer s, String exId) throws JSONException {
        JSONArray tests = s.data().optJSONArray("content_TEST");
        for (int i = 0; tests != null && i < tests.length(); i++) {
            if (tests.getJSONObject(i).getString("EXID").equals(exId)) {
                return tests.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONArray questions(LmsServer s, String exId) throws JSONException {
        JSONArray questions = s.data().getJSONObject("test_questions").optJSONArray(exId);
        return questions == null ? new JSONArray() : questions;
    }

    // STARTED, LOCKED, UPLOADED, or "" (an earlier attempt in the data counts as UPLOADED)
    private static String state(LmsServer s, String mid, String exId) throws JSONException {
        JSONObject test = s.state("tests").optJSONObject(mid + ":" + exId);
        if (test != null) {
            return test.getString("STS");
        }
        JSONArray done = s.data().optJSONArray("test_results");
        for (int i = 0; done != null && i < done.length(); i++) {
            if (done.getJSONObject(i).getString("EXID").equals(exId) && done.getJSONObject(i).getString("MID").equals(mid)) {
                return "UPLOADED";
            }
        }
        return "";
    }

    // the learner's test that is downloaded and not uploaded, or null
    private static String inProcess(LmsServer s, String mid) throws JSONException {
        for (Iterator<String> it = s.state("tests").keys(); it.hasNext(); ) {
            String key = it.next();
            if (key.startsWith(mid + ":") && s.state("tests").getJSONObject(key).getString("STS").equals("LOCKED")) {
                return key.substring(mid.length() + 1);
            }
        }
        return null;
    }

    // the data's earlier attempts, then the uploads
    private static JSONArray attempts(LmsServer s) throws JSONException {
        JSONArray all = new JSONArray(), done = s.data().optJSONArray("test_results");
        for (int i = 0; done != null && i < done.length(); i++) {
            all.put(done.getJSONObject(i));
        }
        for (Iterator<String> it = s.state("results").keys(); it.hasNext(); ) {
            all.put(s.state("results").getJSONObject(it.next()));
        }
        return all;
    }

    private static String plain(String answer) {
        return answer.replaceAll("\\s", "").toUpperCase(Locale.ROOT);
    }

    // "+1d" -> the end of that day; "+2h", "-30m" -> now moved so far ("yyyy-MM-dd HH:mm")
    // an attempt's date as F0_Result shows it; "-16d" in the data is 16 days ago
    private static String day(String exdt) throws JSONException {
        return !exdt.matches("[-+]?\\d+d") ? exdt : new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(date(ContentMethods.at(exdt, true)));
    }

    private static Date date(String text) throws JSONException {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text);
        } catch (ParseException e) {
            throw new JSONException("bad date " + text);
        }
    }
}
