/*
 * Adapts shared lists to an ExpandableListView without copying them. Groups come from
 * Y_SystemInfo.list_1, each group's rows from listDataChild keyed by the group text, and pages()
 * adds link rows after them. Positions past a group's stored rows map into pages, and getChildView
 * tells the two kinds apart by type, String versus String[]. The adapter reads the lists on every
 * call, so it always reflects their current content.
 */
package quavadex.listViewAdapter;

import quavadex.ProgramFiles.R;
import quavadex.ProgramFiles.Y_SystemInfo;
import quavadex.ProgramFiles.Y_WebView;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups from Y_SystemInfo.list_1 ("a¡b¡c": test no., date, score in F0_Result; date, blank,
 * status in K_act_Save_Attendance), each with the rows listDataChild holds under that text
 * ("label ¡ value", or "¡detail" with no label). A scoreboard exam's rows end with the pages
 * its result offers, each opening in Y_WebView.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    protected LayoutInflater inflater;

    public ExpandableListAdapter() {
        inflater = (LayoutInflater) Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        // A null list_1 shows an empty list instead of failing.
        return Y_SystemInfo.list_1 == null ? 0 : Y_SystemInfo.list_1.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group text must be a key in listDataChild; a group with 3 rows and 2 pages has 5
        // children.
        return Y_SystemInfo.listDataChild.get(Y_SystemInfo.list_1.get(groupPosition)).size() + pages(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return Y_SystemInfo.list_1.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<String> rows = Y_SystemInfo.listDataChild.get(Y_SystemInfo.list_1.get(groupPosition));
        // Positions past the stored rows index pages, e.g. with 3 rows position 4 is
        // pages(g).get(1).
        return childPosition < rows.size() ? rows.get(childPosition) : pages(groupPosition).get(childPosition - rows.size());
    }

    /**
     * The pages of a scoreboard exam (F0_Result's lists, by group) as {title, url}: the answer
     * sheet and analysis when the reply gives them, the solution when SOLBTNSTS is "1" and the
     * review when SHOWSOL is "1", titled by SOLBTNTTL and REVBTNTTL.
     */
    List<String[]> pages(int g) {
        List<String[]> pages = new ArrayList<>();
        // Any other v_text_1 gives no pages.
        if ("ScoreBoard".equalsIgnoreCase(Y_SystemInfo.v_text_1)) {
            // Answer Sheet and Analysis carry a fixed flag of "1", so they depend only on a
            // non-empty url; every v_arr list needs an entry at g.
            String[][] all = {{"Answer Sheet", Y_SystemInfo.v_arr_7.get(g), "1"}, {"Analysis", Y_SystemInfo.v_arr_8.get(g), "1"},
                    {Y_SystemInfo.v_arr_4.get(g), Y_SystemInfo.v_arr_9.get(g), Y_SystemInfo.v_arr_3.get(g)},
                    {Y_SystemInfo.v_arr_revTtl.get(g), Y_SystemInfo.v_arr_revUrl.get(g), Y_SystemInfo.v_arr_ShowSolSet.get(g)}};
            for (String[] page : all) {
                // Order is kept: answer sheet, analysis, solution, review.
                if (!page[1].isEmpty() && page[2].equals("1")) {
                    pages.add(page);
                }
            }
        }
        return pages;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when the lists change, so they are not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.f0_row_group, parent, false);
        }
        // The -1 limit keeps empty parts, so "a¡¡c" still gives three parts with a blank middle;
        // fewer parts leave the later fields empty.
        String[] parts = getGroup(groupPosition).toString().split("¡", -1);
        ((TextView) convertView.findViewById(R.id.txtGroup1)).setText(parts[0].trim());
        ((TextView) convertView.findViewById(R.id.txtGroup2)).setText(parts.length > 1 ? parts[1].trim() : "");
        ((TextView) convertView.findViewById(R.id.txtGroup3)).setText(parts.length > 2 ? parts[2].trim() : "");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.f0_row_child, parent, false);
        }
        Object item = getChild(groupPosition, childPosition);
        final String[] page = item instanceof String[] ? (String[]) item : null;
        // A page row is turned into "¡title" so it renders like a row with no label.
        String child = page == null ? item.toString() : "¡" + page[0];
        // a page row opens its page as the screen's ads do; Back there returns to the results
        convertView.setOnClickListener(page == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before startActivity, since Y_WebView reads these from Y_SystemInfo rather
                // than from the Intent.
                Y_SystemInfo.v_landHome = "RESULTS";
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = page[1];
                // Y_WebView keeps " - Analysis" pages from being pulled to reload
                Y_SystemInfo.WebViewSub = Y_SystemInfo.v_arr_1.get(groupPosition) + " - " + page[0];
                Y_SystemInfo.context.startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
            }
        });
        convertView.setClickable(page != null);
        // With no ¡, mark is -1: the label is empty and substring(0) makes the whole text the
        // value; "Score ¡ 45" gives label "Score" and value "45".
        int mark = child.indexOf('¡');
        TextView label = convertView.findViewById(R.id.txtLabel);
        label.setText(mark < 0 ? "" : child.substring(0, mark).trim());
        // Hidden when empty so unlabeled rows show the value alone.
        label.setVisibility(label.getText().length() > 0 ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.txtValue)).setText(child.substring(mark + 1).trim());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are never selectable through the list; page rows answer only through the click
        // listener on their view.
        return false;
    }
}
