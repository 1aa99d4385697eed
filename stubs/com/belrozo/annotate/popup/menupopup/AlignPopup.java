// Stand-in for the whiteboard text alignment popup: a row of horizontal and a row of vertical
// alignments; a tap marks the item and reports (align value, type) to the listener.
package com.belrozo.annotate.popup.menupopup;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrozo.annotate.popup.BaseToolbarPopup;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.ct2;
import us.zoom.videomeetings.R;

public class AlignPopup extends BaseToolbarPopup {
    public static final int TYPE_HORIZONTAL = 1;
    public static final int TYPE_VERTICAL = 2;

    /**
     * Rows are {type, align value, icon}: horizontal 0 start, 1 centre, 2 end; vertical 1 top,
     * 2 middle, 3 bottom.
     */
    private static final int[][] sItemMap = {
            {TYPE_HORIZONTAL, 0, R.drawable.zm_ic_wb_align_left},
            {TYPE_HORIZONTAL, 1, R.drawable.zm_ic_wb_align_center},
            {TYPE_HORIZONTAL, 2, R.drawable.zm_ic_wb_align_right},
            {TYPE_VERTICAL, 1, R.drawable.zm_ic_wb_valign_top},
            {TYPE_VERTICAL, 2, R.drawable.zm_ic_wb_valign_middle},
            {TYPE_VERTICAL, 3, R.drawable.zm_ic_wb_valign_bottom}
    };

    public static final int ALIGN_START_RESOURCE_ID = R.drawable.zm_ic_wb_align_left;

    private final List<ImageView> mItemViews = new ArrayList<>();
    private MenuListPopup.OnPopupFuncSelectedListener mListener;
    private int mHorAlign = 0;
    private int mVerAlign = 1;

    public AlignPopup(Context context) {
        super(context);
        LinearLayout horizontalRow = getContentView().findViewById(R.id.llAlignHorizontal);
        LinearLayout verticalRow = getContentView().findViewById(R.id.llAlignVertical);
        int size = ct2.b(context, 40f);
        for (int[] item : sItemMap) {
            ImageView view = new ImageView(context);
            view.setImageResource(item[2]);
            view.setOnClickListener(v -> {
                if (item[0] == TYPE_HORIZONTAL) {
                    mHorAlign = item[1];
                } else {
                    mVerAlign = item[1];
                }
                updateSelection();
                if (mListener != null) {
                    mListener.onPopupFuncSelected(item[1], item[0]);
                }
            });
            (item[0] == TYPE_HORIZONTAL ? horizontalRow : verticalRow).addView(view, size, size);
            mItemViews.add(view);
        }
        updateSelection();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zm_whiteboard_align_popup;
    }

    public void setListener(MenuListPopup.OnPopupFuncSelectedListener listener) {
        mListener = listener;
    }

    public void setCurrentHorAlign(int align) {
        mHorAlign = align;
        updateSelection();
    }

    public void setCurrentVerAlign(int align) {
        mVerAlign = align;
        updateSelection();
    }

    private void updateSelection() {
        for (int i = 0; i < sItemMap.length; i++) {
            int current = sItemMap[i][0] == TYPE_HORIZONTAL ? mHorAlign : mVerAlign;
            mItemViews.get(i).setSelected(sItemMap[i][1] == current);
        }
    }

    /**
     * The toolbar icon of a horizontal alignment, or -1 for an unknown value.
     */
    public static int getToolbarResIdByAligh(int align) {
        for (int[] item : sItemMap) {
            if (item[0] == TYPE_HORIZONTAL && item[1] == align) {
                return item[2];
            }
        }
        return -1;
    }

    public static boolean isHorizontal(int type) {
        return type == TYPE_HORIZONTAL;
    }

    public static boolean isVertical(int type) {
        return type == TYPE_VERTICAL;
    }
}
