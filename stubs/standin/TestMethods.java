// Stand-in for the institute's web service: the online test methods (answer uploads for tests,
// quizzes and feedback), computed from lms-data.json ("test_questions" with answer keys,
// "test_results" of earlier attempts) and from what uploads stored.
package standin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TestMethods {

    static void register() {
        LmsServer.register("UploadAns2061", TestMethods::uploadAns);
    }

    /**
     * Every upload (SaveType OLT, QUIZ or FEEDBACK; form fields QNo-i/OpTxt-i per answer) is kept
     * whole in state("uploads") under "SaveType:mid:exId". An OLT upload is scored against the
     * test's answer key and its answers are kept in state("results") for the scoreboard.
     */
    static String uploadAns(LmsServer s, Map<String, String> p) throws JSONException {
        String type = p.getOrDefault("SaveType", "").toUpperCase(Locale.ROOT), mid = p.getOrDefault("mid", ""), exId = p.getOrDefault("exId", "");
        JSONObject learner = s.learner(Map.of("mid", mid));
        String msg = learner == null ? "Unknown learner." : !type.matches("OLT|QUIZ|FEEDBACK") ? "Unknown upload type " + type + "."
                : exId.isEmpty() ? "Nothing to save." : "true";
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
        int[] score = score(s, attempt, null);
        return LmsServer.reply("UploadAns2061", row.put("RESULT", "Test uploaded. Your score: " + score[0] + " / " + score[1]));
    }

    /**
     * {score, max} of an attempt: a question scores its MARKS (default 1) when the answer equals
     * its ANSKEY, ignoring case and spaces; questions without a key (subjective) are not scored.
     * With bySubject, adds each subject's (QSUB) score to it.
     */
    static int[] score(LmsServer s, JSONObject attempt, JSONObject bySubject) throws JSONException {
        JSONArray questions = s.data().getJSONObject("test_questions").optJSONArray(attempt.getString("EXID"));
        JSONObject answers = attempt.getJSONObject("ANSWERS");
        int score = 0, max = 0;
        for (int i = 0; questions != null && i < questions.length(); i++) {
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

    private static String plain(String answer) {
        return answer.replaceAll("\\s", "").toUpperCase(Locale.ROOT);
    }
}
