// Stand-in for the video-meeting client's menu adapter: one text row per item. The second
// constructor argument (the client's icon mode) is not used here.
package us.zoom.uicommon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.ZmUIUtils;
import us.zoom.uicommon.model.ZMSimpleMenuItem;

public class ZMMenuAdapter<T extends ZMSimpleMenuItem> extends BaseAdapter {
    private final Context mContext;
    private final List<T> mItems = new ArrayList<>();

    public ZMMenuAdapter(Context context, boolean showIcon) {
        mContext = context;
    }

    public void addAll(List<T> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int padding = ZmUIUtils.dip2px(mContext, 16f);
        view.setPadding(padding, padding, padding, padding);
        T item = getItem(position);
        view.setText(item.getLabel());
        if (item.getTextColor() != 0) {
            view.setTextColor(item.getTextColor());
        }
        return view;
    }
}
