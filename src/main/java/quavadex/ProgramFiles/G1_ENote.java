/*
 * onCreate restores the subject from prefs, sets a default tab and creates the table, all before
 * super.onCreate, because H1_EDoc's onCreate runs the first fetch through the overridden call_api.
 * The later steps of onCreate replace H1's title, ads and tab handlers with this section's. Local
 * reads all go through load(), which fills the parallel v_arr_All lists from the table filtered by
 * subject, section prefix and the current v_selAction. The last block of small methods is the only
 * place the section code, table, prefs keys and statics are named.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_GetServerCourse;
import quavadex.ApiFile.Async_GetServerSwipe;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The e-notes (ENOT items, table enotelist) of the subject picked in G0_SubjectENote. It is
 * H1_EDoc's list, tabs, swipe and item handling with this section's table, subject, tab, ads and
 * way back, given by the small methods at the end (R1_Link gives the link section's). Like H1,
 * every method the async tasks call on a fresh instance uses Y_SystemInfo statics only.
 */
public class G1_ENote extends H1_EDoc {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Y_WebView reopens this list with a cleared task, so the subject comes from the prefs
        selectSubject(getSharedPreferences("user_data", MODE_PRIVATE));
        // The active tab is a static, so it stays set between visits; "NEW" is only the first
        // default.
        if (activeBtn() == null) {
            setActiveBtn("NEW");
        }
        // the table is read before the first fetch creates it
        Y_SystemInfo.sqLiteDatabase = openOrCreateDatabase("eduapp_database", MODE_PRIVATE, null);
        // IF NOT EXISTS makes this safe to repeat on every visit. The queries below depend on
        // these column names, and only maxsupid, maxidm and maxida are INTEGER.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + table() + "(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR, maxsupid INTEGER, maxidm INTEGER, maxida INTEGER);");
        // H1's screen: layout, title, refresh and the first fetch (call_api below). Its tabs, ads
        // and reply routing are the e-docs' (it also asks for the storage permission and listens
        // for downloads, which this list does not use), so this list sets its own after it.
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so that this section, not the e-docs section, is the landing
        // value H1 leaves behind.
        Y_SystemInfo.v_landHome = section();
        txtSubNM1.setText(subjectName());
        new Y_SystemInfo().FillAdsData(adsName());

        // The Today button opens the NEW tab (items starting today or later), not only today's
        // items.
        Y_SystemInfo.btnToday.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setActiveBtn("NEW");
                BTNCLICK("NEW");
            }
        });
        Y_SystemInfo.btnPrevWk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setActiveBtn("PENDING");
                BTNCLICK("PENDING");
            }
        });
        // The next-week button maps to NEXT, covering tomorrow through eight days ahead in load().
        Y_SystemInfo.btnNxtWk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setActiveBtn("NEXT");
                BTNCLICK("NEXT");
            }
        });
        Y_SystemInfo.ddlMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Position 0 is the "-Chapter /Category-" placeholder, and the spinner reports it
                // once when the adapter is first set, so it is skipped. Sorting keeps it first
                // unless some category starts with a character ordered before '-'.
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) {
                    setActiveBtn("CATEGORY");
                    // v_selDate holds the category text here. load() matches it with like
                    // '%text%', so choosing "Algebra" also matches a stored "2#Algebra" or
                    // "Algebra II".
                    Y_SystemInfo.v_selDate = Y_SystemInfo.v_arr_DistinctCategory.get(pos);
                    Y_SystemInfo.v_selAction = "CATEGORY";
                    BTNCLICK("CATEGORY");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Redraws the remembered tab straight away from local data, without waiting for the fetch.
        BTNCLICK(activeBtn());
    }

    @Override
    void call_api() {
        try {
            // Online, the shared dialog is replaced with one bound to the current context before
            // the fetch task starts, since that task shows and dismisses the static dialog.
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");
                new Async_GetServerCourse();
            } else {
                // Offline, the list is redrawn from the table for the active tab and the swipe
                // spinner is stopped, so the user still sees the data already stored.
                BTNCLICK(activeBtn());
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    void call_SwipeApi() {
        try {
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");
                // The swipe refresh uses its own task, but the same dialog setup as call_api.
                new Async_GetServerSwipe();
            } else {
                // On this path the dialog being dismissed is the one left over from an earlier
                // call, not a new one.
                Y_SystemInfo.progressDialog.dismiss();
                BTNCLICK(activeBtn());
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            Y_SystemInfo.progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    public void UpdateLocalData(String exid) {
        try {
            // The values must stay in the same order as the ? placeholders, with exid last for the
            // where clause. Columns not listed, such as ord, flnm and setno, keep their stored
            // values, and if no row has this exid nothing changes.
            Y_SystemInfo.sqLiteDatabase.execSQL("Update " + table() + " set exnm=?, exstdt=?, exendt=?, pgtype=?, category=?, sdt=?, edt=?, section=?, sectionid=?, qtime=?, edetails=?, url=?, qcnt=?, sts=?, exsettings=?, maxsupid=?, maxidm=?, maxida=? where exid=?",
                    new Object[]{Y_SystemInfo.v_getEXNM, Y_SystemInfo.v_getEXSTDT, Y_SystemInfo.v_getEXENDT, Y_SystemInfo.v_getPGTYPE, Y_SystemInfo.v_getCATEGORY,
                            Y_SystemInfo.v_getSDT, Y_SystemInfo.v_getEDT, Y_SystemInfo.v_getSECTION, Y_SystemInfo.v_getSECTIONID, Y_SystemInfo.v_getQTIME,
                            Y_SystemInfo.v_getEDETAILS, Y_SystemInfo.v_getURL, Y_SystemInfo.v_getQCNT, Y_SystemInfo.G_STSTXT, Y_SystemInfo.v_EXSETTINGS,
                            Y_SystemInfo.v_getMAXSUPID, Y_SystemInfo.v_getMAXIDM, Y_SystemInfo.v_getMAXIDA, exid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getMaxExid() {
        // Reset first so an empty table gives 0: max() over no rows returns one row of NULLs, and
        // getInt reads NULL as 0. v_MAXEXID is not queried and stays 0.
        Y_SystemInfo.v_MAXEXID = 0;
        Y_SystemInfo.v_MAXEXIDM = 0;
        Y_SystemInfo.v_MAXEXIDA = 0;
        try {
            Cursor c = Y_SystemInfo.sqLiteDatabase.rawQuery("select max(maxidm), max(maxida) from " + table(), null);
            if (c.moveToFirst()) {
                Y_SystemInfo.v_MAXEXIDM = c.getInt(0);
                Y_SystemInfo.v_MAXEXIDA = c.getInt(1);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void RefillLocalVariables() {
        // Reloads the lists without redrawing unless they come back empty, so a background refresh
        // does not reset a list already on screen.
        load(false);
    }

    @Override
    public void getLocalCourse() {
        // Reloads and always redraws the list.
        load(true);
    }

    // The subject's items for the active tab or category into the v_arr_All lists, as H1's
    // queries do; redraw also shows them (RefillLocalVariables redraws only an empty list).
    void load(boolean redraw) {
        // lists and columns are parallel: column k of each row is appended to list k. Both have 17
        // entries, and adding or reordering one without the other shifts every value into the
        // wrong list.
        List<ArrayList<String>> lists = Arrays.asList(Y_SystemInfo.v_arr_AllEXID, Y_SystemInfo.v_arr_AllEXNM, Y_SystemInfo.v_arr_AllEXSTDT,
                Y_SystemInfo.v_arr_AllEXENDT, Y_SystemInfo.v_arr_AllPGTYPE, Y_SystemInfo.v_arr_AllCATEGORY, Y_SystemInfo.v_arr_AllSDT,
                Y_SystemInfo.v_arr_AllEDT, Y_SystemInfo.v_arr_AllSECTIONS, Y_SystemInfo.v_arr_AllSECTIONID, Y_SystemInfo.v_arr_AllQTIME,
                Y_SystemInfo.v_arr_AllEDETAILS, Y_SystemInfo.v_arr_AllURL, Y_SystemInfo.v_arr_AllQCNT, Y_SystemInfo.v_arr_AllSTS,
                Y_SystemInfo.v_arr_AllEXSETTINGS, Y_SystemInfo.v_arr_AllDOCFLNM);
        String[] columns = {"exid", "exnm", "exstdt", "exendt", "pgtype", "category", "sdt", "edt", "section", "sectionid", "qtime",
                "edetails", "url", "qcnt", "sts", "exsettings", "flnm"};
        try {
            for (ArrayList<String> list : lists) {
                list.clear();
            }
            // yyyy-MM-dd is the form SQLite's date() compares, so today can be bound straight into
            // the filters below.
            String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
            // substr(pgtype,1,4) compares the first four characters of pgtype with section(), so
            // only rows whose pgtype begins with "ENOT" are read.
            String query = "Select * from " + table() + " where sectionid=? and substr(pgtype,1,4)=? ";
            List<String> args = new ArrayList<String>(Arrays.asList(subjectId(), section()));
            // An action matching no case adds no date filter, so every item of the subject is
            // listed.
            switch (Y_SystemInfo.v_selAction.toUpperCase()) {
                case "NEW": query += "and date(exstdt) >= date(?) "; args.add(today); break;
                // PENDING means started before today and not yet ended: an item that started three
                // days ago and ends tomorrow is listed, one ending yesterday is not.
                case "PENDING": query += "and date(exstdt) < date(?) and date(exendt) >= date(?) "; args.addAll(Arrays.asList(today, today)); break;
                case "PASSED": query += "and date(exendt) < date(?) "; args.add(today); break;
                case "TODAY": query += "and date(exstdt) = date(?) "; args.add(today); break;
                // PREV covers eight days ago through yesterday inclusive. NEXT below is the
                // mirror, tomorrow through eight days ahead.
                case "PREV": query += "and date(exstdt) between date(?,'-8 day') and date(?,'-1 day') "; args.addAll(Arrays.asList(today, today)); break;
                case "NEXT": query += "and date(exstdt) between date(?,'+1 day') and date(?,'+8 day') "; args.addAll(Arrays.asList(today, today)); break;
                case "CATEGORY": query += "and category like ? "; args.add("%" + Y_SystemInfo.v_selDate + "%"); break;
            }
            // Latest start date first, then ord and exid. ord is VARCHAR, so it sorts as text and
            // "10" comes before "9".
            Cursor c = Y_SystemInfo.sqLiteDatabase.rawQuery(query + "order by exstdt desc, ord, exid", args.toArray(new String[0]));
            while (c.moveToNext()) {
                for (int k = 0; k < columns.length; k++) {
                    lists.get(k).add(c.getString(c.getColumnIndex(columns[k])));
                }
            }
            c.close();
            // A list left empty is always redrawn, so the empty state appears even when redraw is
            // false.
            if (redraw || Y_SystemInfo.v_arr_AllEXID.isEmpty()) {
                populate_listview();
            }
        } catch (Exception e) {
            // If the query fails, the swipe spinner is stopped so it does not keep turning.
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }

    @Override
    public void fillCategoryDDL() {
        try {
            Y_SystemInfo.v_arr_DistinctCategory.clear();
            Y_SystemInfo.v_arr_TempArray.clear();
            // Reads only the categories of this subject and section, so the spinner and load()
            // filter the same set of rows.
            Cursor c = Y_SystemInfo.sqLiteDatabase.rawQuery("Select distinct category from " + table() + " where sectionid=? and substr(pgtype,1,4)=? order by category",
                    new String[]{subjectId(), section()});
            while (c.moveToNext()) {
                String category = c.getString(0);
                // the spinner shows the part after '#'
                Y_SystemInfo.v_arr_TempArray.add(category.contains("#") ? category.split("#")[1].trim() : category.trim());
            }
            c.close();
            Y_SystemInfo.v_arr_TempArray.add(0, "-Chapter /Category-");
            // LinkedHashSet drops repeats made by stripping the prefix: "1#Algebra" and
            // "2#Algebra" become one "Algebra" entry. The sort then sets the order.
            Y_SystemInfo.v_arr_DistinctCategory.addAll(new LinkedHashSet<String>(Y_SystemInfo.v_arr_TempArray));
            Collections.sort(Y_SystemInfo.v_arr_DistinctCategory);
            // The spinner is backed by v_arr_DistinctCategory, the same list onItemSelected reads
            // by position, so the two stay aligned.
            Y_SystemInfo.ddlMonth.setAdapter(new ArrayAdapter<String>(Y_SystemInfo.context, android.R.layout.simple_spinner_dropdown_item, Y_SystemInfo.v_arr_DistinctCategory));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void HeaderClick(View view) {
        openAd(Y_SystemInfo.v_HEADER_ADS_URL);
    }

    @Override
    public void FooterClick(View view) {
        openAd(Y_SystemInfo.v_FOOTER_ADS_URL);
    }

    void openAd(String url) {
        // A missing or empty ad link does nothing.
        if (url != null && !url.isEmpty()) {
            Y_SystemInfo.v_landHome = section();
            // Saves the current context and this section before opening Y_WebView, which reopens
            // this list from them.
            Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
            Y_SystemInfo.WebViewUrl_address = url;
            Y_SystemInfo.WebViewSub = "Ads: " + adsName();
            startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
        }
    }

    @Override
    public void onBackPressed() {
        // Opens the subject list explicitly and finishes, because the list may have been reopened
        // on a cleared task with nothing behind it to go back to.
        Y_SystemInfo.context.startActivity(new Intent(Y_SystemInfo.context, subjectList()));
        finish();
    }

    // ---- this section: R1_Link gives the link section's ----

    String section() {
        // Compared with substr(pgtype,1,4), so it must stay exactly four characters long or no row
        // will match.
        return "ENOT";
    }

    String table() {
        // Joined into every SQL string without quoting, so it must stay a plain table name.
        return "enotelist";
    }

    String adsName() {
        return "Notes";
    }

    Class<?> subjectList() {
        return G0_SubjectENote.class;
    }

    void selectSubject(SharedPreferences prefs) {
        // The subject comes from these prefs keys; a missing key gives "", which matches no
        // sectionid.
        Y_SystemInfo.v_SelSubENoteID = prefs.getString("selsubenoteid", "");
        Y_SystemInfo.v_SelSubENoteNM = prefs.getString("selsubenotenm", "");
    }

    String subjectId() {
        return Y_SystemInfo.v_SelSubENoteID;
    }

    String subjectName() {
        return Y_SystemInfo.v_SelSubENoteNM;
    }

    String activeBtn() {
        // A static rather than a field, so the tab survives the recreation of this screen.
        return Y_SystemInfo.v_ActiveENoteBtn;
    }

    void setActiveBtn(String btn) {
        Y_SystemInfo.v_ActiveENoteBtn = btn;
    }
}
