// Stand-in for the institute's web service: the subjects and content items of every home section
// (COURSE, PACKAGE, VIDEO, ENOT, EDOC, LINK, ASSIGNMENTS, DOUBT, TEST, LIVESESSION, ...), computed
// from lms-data.json and from what each learner opened.
//
// Data, per section X (the request's HOMESECTION):
//   "subjects_X": rows {SUBID (numeric), SUBNM}
//   "content_X":  rows {EXID, SECTIONID (subject id, or "3,7" for several), EXNM, PGTYPE, CATEGORY,
//                 URL, ... any further reply key the section's screens read}. Dates: EXSTDT and
//                 EXENDT as "yyyy-MM-dd HH:mm", or FROM and TILL relative to the server's clock:
//                 "-3d"/"+2d" (start of that day / end of that day), "+2h", "-30m".
//   Either kind of row may hold MIDS, a list of learner ids: then only those learners get it.
// Every content reply row carries the row's keys (less FROM, TILL, MIDS), DEFAULTS for the keys it
// lacks, SECTIONS (the subject names) unless given, DISMODULE (PACKAGE, taken from a CATEGORY
// "Module [seq] # ..." unless given), and from the learner's state SDT (first opened), EDT (last
// opened) and STS = STSTXT: COMING before the start; PENDING or OPENED until the end; after it
// PASSED when opened, else ABSENT; PASSED also once mark(..., "PASSED") was called (e.g. a test
// submitted). Opening (CheckServerAllocated*) an item that is PENDING or OPENED marks it OPENED.
// MAXIDM and MAXIDA: the number of the learner's allocation of the item (state "allocated"), given
// in the order items are first listed to the learner; 0 until then.
package standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the learner's subject, content-list and open-content calls, after register() binds each
 * web-method name to subjects, list or check. Every entry point first resolves the learner from
 * cid and the request, and returns a refusal row early unless errnum gives NOERROR. items()
 * rebuilds the reply rows on every call from the data rows, DEFAULTS, the computed dates and the
 * learner's stored state, so a change made by one call shows up in the next call at once. Two
 * state areas keyed "SECTION/EXID" under the learner's MID are shared: list writes allocation
 * numbers into "allocated", and mark writes open or pass records into "content". items() reads
 * both of them back, which is why check calls items() again after mark to reply with the updated
 * STS. These methods change shared JSON without locks of their own, so they rely on
 * LmsServer.serve holding the server's monitor around each call.
 */
final class ContentMethods {

    private static final String[] DEFAULTS = {"EXNM", "", "PGTYPE", "", "CATEGORY", "", "ORD", "0", "QTIME", "0",
            "EDETAILS", "", "URL", "", "QCNT", "0", "EXSETTINGS", "", "FLNM", "", "SETNO", "0", "FINBEFORETIME", "",
            "UPLDBEFORETIME", "", "EXDUR", "0", "CHATSETTING", "0", "PLAYERSETTING", "0", "PLAYERURL", "", "DESCR", "",
            "MAXSUPID", "0"};
    private static final List<String> CONTROL = Arrays.asList("FROM", "TILL", "MIDS");

    static void register() {
        LmsServer.register("GETSUBJECTS_20719", ContentMethods::subjects);
        for (String list : new String[]{"GetServerAllocatedCourse_20719", "GetServerAllocatedPackage_20719", "GetSwipAllocatedQuery_20719"}) {
            LmsServer.register(list, (s, p) -> list(s, p, list));
        }
        for (String check : new String[]{"CheckServerAllocatedContent20719", "CheckServerAllocatedPackage20719"}) {
            LmsServer.register(check, (s, p) -> check(s, p, check));
        }
    }

    /** The subjects of the section the learner may see; LOGERR carries a refusal's ERRNUM. */
    static String subjects(LmsServer s, Map<String, String> p) throws JSONException {
        JSONObject learner = learner(s, p);
        String err = s.errnum(learner, p);
        if (!err.equals("NOERROR")) {
            return LmsServer.reply("GETSUBJECTS_20719", new JSONObject().put("MSG", "Access denied (" + err + ").").put("LOGERR", err));
        }
        JSONArray rows = new JSONArray();
        JSONArray subjects = s.data().optJSONArray("subjects_" + section(p));
        for (int i = 0; subjects != null && i < subjects.length(); i++) {
            if (visible(subjects.getJSONObject(i), learner)) {
                rows.put(new JSONObject(subjects.getJSONObject(i).toString()).put("MSG", "true").put("LOGERR", "true"));
            }
        }
        if (rows.length() == 0) {
            rows.put(new JSONObject().put("MSG", "No subjects found.").put("LOGERR", "true"));
        }
        return LmsServer.reply("GETSUBJECTS_20719", rows);
    }

    /**
     * The items of the request's SECTION (all subjects when absent), with EXID above MAXEXID
     * (when not 0) and, when DTMODE is one of these items' category labels (the screens' spinner
     * passes it so), of that category. A list holds only items allocated after the app's newest
     * (MAXIDA), so items already sent are not sent again; numbering on first listing keeps each
     * subject's items newer than the app's newest until sent. The swipe refreshes every item.
     */
    static String list(LmsServer s, Map<String, String> p, String method) throws JSONException {
        JSONObject learner = learner(s, p);
        JSONObject head = new JSONObject().put("ERRNUM", s.errnum(learner, p)).put("SERVERDATE", s.serverDate());
        if (!head.getString("ERRNUM").equals("NOERROR")) {
            return LmsServer.reply(method, head.put("MSG", "Access denied."));
        }
        JSONArray all = items(s, section(p), learner), items = new JSONArray();
        Set<String> labels = new HashSet<>();
        for (int i = 0; i < all.length(); i++) {
            if (ofSection(all.getJSONObject(i), p.get("SECTION"))) {
                String category = all.getJSONObject(i).getString("CATEGORY");
                labels.add(category.contains("#") ? category.split("#")[1].trim() : category.trim());
                labels.add(all.getJSONObject(i).optString("DISMODULE"));
                items.put(all.getJSONObject(i));
            }
        }
        String mode = p.getOrDefault("DTMODE", "");
        long newer = Long.parseLong(p.getOrDefault("MAXEXID", "0").trim());
        long known = Long.parseLong(p.getOrDefault("MAXIDA", "0").trim());
        boolean swipe = method.startsWith("GetSwip");
        JSONObject allocated = ofLearner(s, "allocated", learner.getString("MID"));
        JSONArray rows = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            boolean ofMode = !labels.contains(mode) || item.getString("CATEGORY").toLowerCase().contains(mode.toLowerCase())
                    || mode.equals(item.optString("DISMODULE"));
            String key = section(p) + "/" + item.getString("EXID");
            if (ofMode && (newer == 0 || Long.parseLong(item.getString("EXID")) > newer)) {
                if (!swipe && !allocated.has(key)) {
                    allocated.put(key, String.valueOf(allocated.length() + 1)); // the learner's next number
                    item.put("MAXIDM", allocated.getString(key)).put("MAXIDA", allocated.getString(key));
                }
                if (swipe || Long.parseLong(allocated.getString(key)) > known) {
                    rows.put(item);
                }
            }
        }
        if (rows.length() == 0) {
            return LmsServer.reply(method, head.put("MSG", "No content found."));
        }
        for (String key : new String[]{"ERRNUM", "SERVERDATE"}) {
            rows.getJSONObject(0).put(key, head.get(key));
        }
        rows.getJSONObject(0).put("MSG", "true");
        return LmsServer.reply(method, rows);
    }

    /**
     * One item the learner opens (CONTENTID): its reply row; PENDING and OPENED items are marked
     * opened. A package item with CONTENTSEQ n (> 1) of CONTENTMODULE opens only after the
     * learner opened every item of that module with a lower sequence (ERRNUM SHOWERROR).
     */
    static String check(LmsServer s, Map<String, String> p, String method) throws JSONException {
        JSONObject learner = learner(s, p);
        JSONObject head = new JSONObject().put("ERRNUM", s.errnum(learner, p));
        if (!head.getString("ERRNUM").equals("NOERROR")) {
            return LmsServer.reply(method, head.put("MSG", "Access denied."));
        }
        String section = section(p);
        JSONArray items = items(s, section, learner);
        JSONObject item = null;
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("EXID").equals(p.get("CONTENTID"))) {
                item = items.getJSONObject(i);
            }
        }
        if (item == null) {
            return LmsServer.reply(method, head.put("MSG", "Invalid Content."));
        }
        int seq = Integer.parseInt(p.getOrDefault("CONTENTSEQ", "0").trim());
        for (int i = 0; i < items.length() && seq > 1; i++) {
            JSONObject other = items.getJSONObject(i);
            String[] module = module(other.getString("CATEGORY"));
            if (module[0].equalsIgnoreCase(p.getOrDefault("CONTENTMODULE", "")) && !module[1].isEmpty()
                    && Integer.parseInt(module[1]) < seq && other.getString("SDT").isEmpty()) {
                return LmsServer.reply(method, head.put("ERRNUM", "SHOWERROR").put("MSG", "Open \"" + other.getString("EXNM") + "\" first."));
            }
        }
        if (item.getString("STS").matches("PENDING|OPENED")) {
            mark(s, learner.getString("MID"), section, item.getString("EXID"), "OPENED");
            item = items(s, section, learner).getJSONObject(indexOf(items, item.getString("EXID")));
        }
        item.put("GETSERVERDATE", s.serverDate()).put("MSG", "true").put("ERRNUM", "NOERROR");
        return LmsServer.reply(method, item);
    }

    /** Stores that a learner opened (OPENED) or finished (PASSED) an item: for other areas too. */
    static void mark(LmsServer s, String mid, String section, String exid, String sts) throws JSONException {
        JSONObject byLearner = ofLearner(s, "content", mid);
        String now = format(new Date());
        JSONObject old = byLearner.optJSONObject(section + "/" + exid);
        byLearner.put(section + "/" + exid, new JSONObject().put("STS", old != null && old.getString("STS").equals("PASSED") ? "PASSED" : sts)
                .put("SDT", old != null ? old.getString("SDT") : now).put("EDT", now));
    }

    // every content item of the section the learner may see, as reply rows
    private static JSONArray items(LmsServer s, String section, JSONObject learner) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray content = s.data().optJSONArray("content_" + section);
        JSONObject state = s.state("content").optJSONObject(learner.getString("MID"));
        JSONObject allocated = ofLearner(s, "allocated", learner.getString("MID"));
        Date now = new Date();
        for (int i = 0; content != null && i < content.length(); i++) {
            JSONObject row = content.getJSONObject(i);
            if (!visible(row, learner)) {
                continue;
            }
            JSONObject item = new JSONObject();
            for (int k = 0; k < DEFAULTS.length; k += 2) {
                item.put(DEFAULTS[k], DEFAULTS[k + 1]);
            }
            for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!CONTROL.contains(key)) {
                    item.put(key, String.valueOf(row.get(key)));
                }
            }
            if (row.has("FROM")) {
                item.put("EXSTDT", at(row.getString("FROM"), false)).put("EXENDT", at(row.getString("TILL"), true));
            }
            if (!item.has("SECTIONS")) {
                item.put("SECTIONS", names(s, section, item.getString("SECTIONID")));
            }
            if (section.equals("PACKAGE") && !item.has("DISMODULE")) {
                item.put("DISMODULE", module(item.getString("CATEGORY"))[0]);
            }
            JSONObject done = state == null ? null : state.optJSONObject(section + "/" + item.getString("EXID"));
            item.put("SDT", done == null ? "" : done.getString("SDT")).put("EDT", done == null ? "" : done.getString("EDT"));
            String number = allocated.optString(section + "/" + item.getString("EXID"), "0");
            item.put("MAXIDM", number).put("MAXIDA", number);
            String sts;
            try {
                Date start = DATE.get().parse(item.getString("EXSTDT")), end = DATE.get().parse(item.getString("EXENDT"));
                sts = now.before(start) ? "COMING" : done != null && done.getString("STS").equals("PASSED") ? "PASSED"
                        : now.after(end) ? (done != null ? "PASSED" : "ABSENT") : done != null ? "OPENED" : "PENDING";
            } catch (ParseException e) {
                sts = "INVALID";
            }
            rows.put(item.put("STS", sts).put("STSTXT", sts));
        }
        return rows;
    }

    // what one learner's requests stored in a state area: created empty on first use
    private static JSONObject ofLearner(LmsServer s, String area, String mid) throws JSONException {
        JSONObject byLearner = s.state(area).optJSONObject(mid);
        if (byLearner == null) {
            s.state(area).put(mid, byLearner = new JSONObject());
        }
        return byLearner;
    }

    // the learner of the request, if it asks this institute (cid)
    static JSONObject learner(LmsServer s, Map<String, String> p) {
        return s.institute().optString("CID").equals(p.get("cid")) ? s.learner(p) : null;
    }

    private static String section(Map<String, String> p) {
        return p.getOrDefault("HOMESECTION", "").toUpperCase();
    }

    private static boolean visible(JSONObject row, JSONObject learner) throws JSONException {
        JSONArray mids = row.optJSONArray("MIDS");
        for (int i = 0; mids != null && i < mids.length(); i++) {
            if (mids.getString(i).equals(learner.getString("MID"))) {
                return true;
            }
        }
        return mids == null;
    }

    // the item belongs to one of the requested subject ids (all when none is asked for)
    private static boolean ofSection(JSONObject item, String asked) throws JSONException {
        if (asked == null || asked.isEmpty()) {
            return true;
        }
        List<String> ids = Arrays.asList(item.getString("SECTIONID").split("\\s*,\\s*"));
        for (String id : asked.split("\\s*,\\s*")) {
            if (ids.contains(id)) {
                return true;
            }
        }
        return false;
    }

    private static String names(LmsServer s, String section, String ids) throws JSONException {
        StringBuilder names = new StringBuilder();
        JSONArray subjects = s.data().optJSONArray("subjects_" + section);
        for (int i = 0; subjects != null && i < subjects.length(); i++) {
            if (Arrays.asList(ids.split("\\s*,\\s*")).contains(subjects.getJSONObject(i).getString("SUBID"))) {
                names.append(names.length() == 0 ? "" : ",").append(subjects.getJSONObject(i).getString("SUBNM"));
            }
        }
        return names.toString();
    }

    // "Algebra [2] # Practice" -> {"Algebra", "2"}; no "[seq]" -> {text before '#', ""}
    private static String[] module(String category) {
        String head = category.split("#")[0].trim();
        int bracket = head.indexOf('[');
        return bracket < 0 ? new String[]{head, ""}
                : new String[]{head.substring(0, bracket).trim(), head.substring(bracket + 1).replace("]", "").trim()};
    }

    private static int indexOf(JSONArray items, String exid) throws JSONException {
        int i = 0;
        while (!items.getJSONObject(i).getString("EXID").equals(exid)) {
            i++;
        }
        return i;
    }

    // "-3d" -> that day 00:00 (end: 23:59); "+2h", "-30m" -> now moved so far
    static String at(String offset, boolean end) {
        Calendar c = Calendar.getInstance();
        int n = Integer.parseInt(offset.substring(0, offset.length() - 1));
        switch (offset.charAt(offset.length() - 1)) {
            case 'd':
                c.add(Calendar.DAY_OF_MONTH, n);
                c.set(Calendar.HOUR_OF_DAY, end ? 23 : 0);
                c.set(Calendar.MINUTE, end ? 59 : 0);
                break;
            case 'h':
                c.add(Calendar.HOUR_OF_DAY, n);
                break;
            default:
                c.add(Calendar.MINUTE, n);
        }
        return format(c.getTime());
    }

    private static final ThreadLocal<SimpleDateFormat> DATE = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm"));

    private static String format(Date date) {
        return DATE.get().format(date);
    }
}
