// Stand-in for the whiteboard shape popup's group view: rows of shape icons; a tap marks the shape
// and reports (tool value, position) to the listener.
package com.belrozo.annotate.popup.toolbarpopup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrozo.annotate.popup.menupopup.CommonPopupModel;
import com.belrozo.annotate.popup.menupopup.MenuListPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import us.zoom.proguard.ct2;

public class ShapePopupChildView extends LinearLayout {
    private static final int COLUMNS = 6;

    private final List<CommonPopupModel> mItems = new ArrayList<>();
    private final List<CommonPopupModel> mShown = new ArrayList<>();
    private MenuListPopup.OnPopupFuncSelectedListener mListener;
    private int mSelectedValue = -1;
    private boolean mShowLess;
    private String mSearch = "";

    public ShapePopupChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Takes the shapes of one group from ShapePopup's table.
     */
    public void setTypeAndInitData(int type) {
        ArrayList<CommonPopupModel> list = new ArrayList<>();
        for (int[] item : ShapePopup.sItemMap) {
            if (item[0] == type) {
                list.add(new CommonPopupModel(item[1], item[2], item[3]));
            }
        }
        setList(list);
    }

    public void setList(ArrayList<CommonPopupModel> list) {
        mItems.clear();
        mItems.addAll(list);
        refresh();
    }

    public void setListener(MenuListPopup.OnPopupFuncSelectedListener listener) {
        mListener = listener;
    }

    public void setSelectedValue(int value) {
        mSelectedValue = value;
        refresh();
    }

    /**
     * The selected shape when it belongs to this group, else -1.
     */
    public int getCurrentValue() {
        for (CommonPopupModel item : mItems) {
            if (item.getValue() == mSelectedValue) {
                return mSelectedValue;
            }
        }
        return -1;
    }

    public boolean isEmpty() {
        return mShown.isEmpty();
    }

    /**
     * Collapsed, only the first row shows; a search shows every match.
     */
    public void showLessOrMoreView(boolean showLess) {
        mShowLess = showLess;
        refresh();
    }

    /**
     * Keeps the shapes whose label contains the text, ignoring case; a group left empty hides.
     */
    public void doSearch(String search) {
        mSearch = search == null ? "" : search.toLowerCase(Locale.ROOT);
        refresh();
        setVisibility(isEmpty() ? GONE : VISIBLE);
    }

    private void refresh() {
        Context context = getContext();
        mShown.clear();
        for (CommonPopupModel item : mItems) {
            if (context.getString(item.getDescRes()).toLowerCase(Locale.ROOT).contains(mSearch)) {
                mShown.add(item);
            }
        }
        if (mShowLess && mSearch.isEmpty() && mShown.size() > COLUMNS) {
            mShown.subList(COLUMNS, mShown.size()).clear();
        }
        removeAllViews();
        int size = ct2.b(context, 40f);
        LinearLayout row = null;
        for (int i = 0; i < mShown.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            CommonPopupModel item = mShown.get(i);
            int position = i;
            ImageView view = new ImageView(context);
            view.setImageResource(item.getIconRes());
            view.setContentDescription(context.getString(item.getDescRes()));
            view.setSelected(item.getValue() == mSelectedValue);
            view.setOnClickListener(v -> {
                setSelectedValue(item.getValue());
                if (mListener != null) {
                    mListener.onPopupFuncSelected(item.getValue(), position);
                }
            });
            row.addView(view, size, size);
        }
    }
}
