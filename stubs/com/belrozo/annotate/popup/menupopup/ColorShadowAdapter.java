// Stand-in for the whiteboard toolbar's popup item adapter: each item shows its icon, or with
// colorItems a swatch of its value; the item holding the selected value is marked selected.
package com.belrozo.annotate.popup.menupopup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.ct2;

public class ColorShadowAdapter extends BaseAdapter {
    private final List<CommonPopupModel> mData = new ArrayList<>();
    private final boolean mColorItems;
    private int mSelectedValue;

    public ColorShadowAdapter(List<CommonPopupModel> data, boolean colorItems, int selectedValue) {
        mData.addAll(data);
        mColorItems = colorItems;
        mSelectedValue = selectedValue;
    }

    public void setData(List<CommonPopupModel> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setSelectedValue(int value) {
        mSelectedValue = value;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CommonPopupModel getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
        int size = ct2.b(parent.getContext(), 40f);
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        CommonPopupModel model = getItem(position);
        if (mColorItems) {
            view.setBackgroundColor(model.getValue());
        } else {
            view.setImageResource(model.getIconRes());
        }
        view.setContentDescription(model.getDescRes() != 0 ? parent.getContext().getString(model.getDescRes()) : null);
        boolean selected = model.getValue() == mSelectedValue;
        view.setSelected(selected);
        view.setAlpha(selected ? 1f : 0.5f);
        return view;
    }
}
