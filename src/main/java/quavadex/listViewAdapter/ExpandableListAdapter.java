package quavadex.listViewAdapter;

import quavadex.ProgramFiles.R;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * Groups from Y_SystemInfo.list_1 ("a¡b¡c": test no., date, score in F0_Result; date, blank,
 * status in K_act_Save_Attendance), each with the rows listDataChild holds under that text
 * ("label ¡ value", or "¡detail" with no label).
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    protected LayoutInflater inflater;

    public ExpandableListAdapter() {
        inflater = (LayoutInflater) Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return Y_SystemInfo.list_1 == null ? 0 : Y_SystemInfo.list_1.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return Y_SystemInfo.listDataChild.get(Y_SystemInfo.list_1.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return Y_SystemInfo.list_1.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return Y_SystemInfo.listDataChild.get(Y_SystemInfo.list_1.get(groupPosition)).get(childPosition);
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
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.f0_row_group, parent, false);
        }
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
        String child = getChild(groupPosition, childPosition).toString();
        int mark = child.indexOf('¡');
        TextView label = convertView.findViewById(R.id.txtLabel);
        label.setText(mark < 0 ? "" : child.substring(0, mark).trim());
        label.setVisibility(label.getText().length() > 0 ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.txtValue)).setText(child.substring(mark + 1).trim());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
