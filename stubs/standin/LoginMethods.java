// Stand-in for the institute's web service: the methods of login, registration, home and about
// (package details, info texts, login, registration, home services, ads, logout, test-clear
// approval), computed from lms-data.json ("institute", "learners", "services", "ads").
package standin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LoginMethods {

    static void register() {
        LmsServer.register("getPkgDetails20720", LoginMethods::pkgDetails);
        LmsServer.register("GETINFOMATTER_2061", LoginMethods::infoMatter);
        LmsServer.register("CheckLOGIN_2061", LoginMethods::login);
        LmsServer.register("MobSaveRegister6Para", LoginMethods::saveRegister);
        LmsServer.register("CheckHome_20719", LoginMethods::home);
        LmsServer.register("GETADS_20711", LoginMethods::ads);
        LmsServer.register("UpdateOutDt2061", LoginMethods::outDate);
        LmsServer.register("GetLockExidAttStatus_2061", LoginMethods::clearApproval);
    }

    // the institute whose app package (pkgNM) asks
    static String pkgDetails(LmsServer s, Map<String, String> p) throws JSONException {
        JSONObject inst = s.institute();
        if (!inst.optString("PKGNM").equalsIgnoreCase(p.get("pkgNM"))) {
            return LmsServer.reply("getPkgDetails20720", new JSONObject().put("MSG", "No institute for this app."));
        }
        JSONObject row = new JSONObject().put("MSG", "true");
        for (String key : new String[]{"CID", "LOGO", "APPLOGO", "APPNM", "LABEL", "THEMETYPE", "TXTENTER", "PRIVACYURL",
                "GUESTUSERURL", "CNTRYVAL", "CRSVAL20", "PKGVAL"}) {
            row.put(key, inst.opt(key));
        }
        return LmsServer.reply("getPkgDetails20720", row);
    }

    static String infoMatter(LmsServer s, Map<String, String> p) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray texts = s.institute().optJSONArray("INFOMATTER");
        for (int i = 0; texts != null && i < texts.length(); i++) {
            rows.put(new JSONObject(texts.getJSONObject(i).toString()));
        }
        if (rows.length() == 0) {
            rows.put(new JSONObject());
        }
        rows.getJSONObject(0).put("MSG", rows.getJSONObject(0).has("KEY") ? "true" : "No information.");
        return LmsServer.reply("GETINFOMATTER_2061", rows);
    }

    static String login(LmsServer s, Map<String, String> p) throws JSONException {
        JSONObject learner = ofInstitute(s, p) ? s.learner(p) : null;
        String err = s.errnum(learner, p);
        JSONObject row = new JSONObject().put("ERRNUM", err).put("SERVERDATE", s.serverDate());
        if (err.equals("NOERROR")) {
            for (String key : new String[]{"MID", "SNAME", "REFID", "MOB", "USRFLD", "SERVERIP", "SCOURSENM", "SPACKAGENM", "GTEST", "GCONTENT"}) {
                row.put(key, learner.optString(key));
            }
        }
        return LmsServer.reply("CheckLOGIN_2061", row);
    }

    /** A new learner: user id = mobile no., password from name and mobile; the course must be offered. */
    static String saveRegister(LmsServer s, Map<String, String> p) throws JSONException {
        String name = p.getOrDefault("snm", "").trim(), mob = p.getOrDefault("mob", "").trim();
        String email = p.getOrDefault("email", "").trim(), course = p.getOrDefault("course", "");
        String msg = !ofInstitute(s, p) ? "No institute." : name.isEmpty() ? "Name is required."
                : !mob.matches("[0-9]{10}") ? "Mobile No. should be 10 Digits."
                : !email.matches("[^@ ]+@[^@ ]+\\.[^@ ]+") ? "Invalid Email."
                : courseName(s, course) == null ? "Select a course offered by the institute."
                : registered(s, mob) ? "Mobile No. " + mob + " is already registered." : "true";
        JSONObject row = new JSONObject().put("MSG", msg);
        if (msg.equals("true")) {
            JSONArray learners = s.data().getJSONArray("learners");
            int mid = 0;
            for (int i = 0; i < learners.length(); i++) {
                mid = Math.max(mid, Integer.parseInt(learners.getJSONObject(i).getString("MID")));
            }
            String psw = name.replaceAll("[^A-Za-z]", "").toLowerCase() + mob.substring(6);
            learners.put(new JSONObject().put("MID", String.valueOf(mid + 1)).put("PIN", mob).put("PSW", psw)
                    .put("SNAME", name).put("REFID", "REG" + (mid + 1)).put("MOB", mob).put("EMAIL", email)
                    .put("COURSE", course).put("SCOURSENM", courseName(s, course)).put("MODID", "1"));
            row.put("MID", String.valueOf(mid + 1)).put("PIN", mob).put("PSW", psw);
        }
        return LmsServer.reply("MobSaveRegister6Para", row);
    }

    /**
     * The home grid: SHOWSERVICE from "services"; unpaid, so ACTSERVICE "A,L" and TKALL "" unless
     * the test itself called LmsServer.activate; TKNEXPDT once the learner's token date is past.
     */
    static String home(LmsServer s, Map<String, String> p) throws Exception {
        JSONObject learner = ofInstitute(s, p) ? s.learner(p) : null;
        String err = s.errnum(learner, p);
        JSONObject row = new JSONObject().put("ERRNUM", err).put("SERVERDATE", s.serverDate());
        if (!err.equals("NOERROR")) {
            return LmsServer.reply("CheckHome_20719", row);
        }
        JSONObject inst = s.institute();
        String activated = s.state("activated").optString(learner.getString("MID"));
        JSONArray services = s.data().getJSONArray("services");
        StringBuilder show = new StringBuilder();
        for (int i = 0; i < services.length(); i++) {
            show.append(i == 0 ? "" : ",").append(services.getString(i));
        }
        row.put("VERMSG", inst.optString("VERMSG")).put("SHOWSERVICE", show.toString())
                .put("ACTSERVICE", "A,L" + (activated.isEmpty() || activated.equals("ALL") ? "" : "," + activated))
                .put("TKALL", activated.equals("ALL") ? "ALL" : "").put("TOKEN", learner.optString("TOKEN"))
                .put("MODID", learner.optString("MODID")).put("PAYURL", inst.optString("PAYURL"))
                .put("LRNSCOREURL", inst.optString("LRNSCOREURL"))
                .put("PROFILEUPDATEURL", inst.optString("PROFILEUPDATEURL", "http://NA"))
                .put("BRID", learner.optString("BRID")).put("FLD", learner.optString("FLD"));
        String expiry = learner.optString("TKNEXPDT");
        if (!expiry.isEmpty()) {
            Date till = new SimpleDateFormat("yyyy-MM-dd").parse(expiry);
            if (till.before(new Date())) {
                row.put("TKNEXPDT", "RENEW#Your token expired on " + new SimpleDateFormat("dd-MM-yyyy").format(till) + ". Renew it to keep using the services.");
            }
        }
        return LmsServer.reply("CheckHome_20719", row);
    }

    // the ads newer than the app's newest (MAXID)
    static String ads(LmsServer s, Map<String, String> p) throws JSONException {
        int newest = Integer.parseInt(p.getOrDefault("MAXID", "0").trim());
        JSONArray ads = s.data().getJSONArray("ads"), rows = new JSONArray();
        for (int i = 0; i < ads.length(); i++) {
            if (ads.getJSONObject(i).getInt("MAXADSID") > newest) {
                rows.put(new JSONObject(ads.getJSONObject(i).toString()));
            }
        }
        if (rows.length() == 0) {
            rows.put(new JSONObject().put("MSG", "No new ads."));
        } else {
            rows.getJSONObject(0).put("MSG", "true");
        }
        return LmsServer.reply("GETADS_20711", rows);
    }

    static String outDate(LmsServer s, Map<String, String> p) throws JSONException {
        JSONObject learner = s.learner(p);
        if (learner != null) {
            learner.put("OUTDT", s.serverDate());
        }
        return LmsServer.reply("UpdateOutDt2061", new JSONObject().put("MSG", learner != null ? "true" : "Unknown learner."));
    }

    // the admin's approval to clear a locked test: the learner's CLEARAPPROVED exam ids
    static String clearApproval(LmsServer s, Map<String, String> p) throws JSONException {
        JSONObject learner = s.learner(p);
        JSONArray approved = learner == null ? null : learner.optJSONArray("CLEARAPPROVED");
        boolean ok = false;
        for (int i = 0; approved != null && i < approved.length(); i++) {
            ok |= approved.getString(i).equals(p.get("exId"));
        }
        return LmsServer.reply("GetLockExidAttStatus_2061", new JSONObject().put("MSG", ok ? "true" : "Not approved."));
    }

    private static boolean ofInstitute(LmsServer s, Map<String, String> p) {
        return s.institute().optString("CID").equals(p.get("cid"));
    }

    private static boolean registered(LmsServer s, String mob) throws JSONException {
        JSONArray learners = s.data().getJSONArray("learners");
        for (int i = 0; i < learners.length(); i++) {
            if (mob.equals(learners.getJSONObject(i).optString("MOB")) || mob.equalsIgnoreCase(learners.getJSONObject(i).optString("PIN"))) {
                return true;
            }
        }
        return false;
    }

    private static String courseName(LmsServer s, String id) throws JSONException {
        JSONArray courses = s.institute().getJSONArray("CRSVAL20");
        for (int i = 0; i < courses.length(); i++) {
            if (courses.getJSONObject(i).getString("ID").equals(id)) {
                return courses.getJSONObject(i).getString("VAL");
            }
        }
        return null;
    }
}
