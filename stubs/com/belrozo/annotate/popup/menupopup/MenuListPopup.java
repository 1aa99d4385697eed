// Stand-in for the whiteboard toolbar's menu popup: a grid of items; a tap marks the item and
// reports its value and position to the listener.
package com.belrozo.annotate.popup.menupopup;

import android.content.Context;
import android.widget.GridView;

import com.belrozo.annotate.popup.BaseToolbarPopup;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

public class MenuListPopup extends BaseToolbarPopup {

    public interface OnPopupFuncSelectedListener {
        void onPopupFuncSelected(int value, int position);
    }

    private final ColorShadowAdapter mAdapter;
    private OnPopupFuncSelectedListener mListener;

    public MenuListPopup(Context context, int spanCount) {
        this(context, spanCount, new ColorShadowAdapter(new ArrayList<>(), false, -1));
    }

    public MenuListPopup(Context context, int spanCount, ColorShadowAdapter adapter) {
        super(context);
        mAdapter = adapter;
        GridView gridView = getContentView().findViewById(R.id.gvMenuList);
        gridView.setNumColumns(spanCount);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            int value = mAdapter.getItem(position).getValue();
            setSelectedValue(value);
            if (mListener != null) {
                mListener.onPopupFuncSelected(value, position);
            }
            // A tool is picked with one tap; a colour popup is closed by its owner.
            if (!isColorItem()) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zm_whiteboard_menu_list_popup;
    }

    protected boolean isColorItem() {
        return false;
    }

    public void setData(List<CommonPopupModel> data) {
        mAdapter.setData(data);
    }

    public void setListener(OnPopupFuncSelectedListener listener) {
        mListener = listener;
    }

    public void setSelectedValue(int value) {
        mAdapter.setSelectedValue(value);
    }
}
