// Stand-in for the whiteboard's menu bar base: a popup bar with a colour icon (id ivColor) and its
// colour popup. The subclass supplies the layout.
package com.belrozo.annotate.popup.menubar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.belrozo.annotate.AnnoUIControllerMgr;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.popup.BaseToolbarPopup;
import com.belrozo.annotate.popup.icon.ShapeIconView;
import com.belrozo.annotate.popup.menupopup.ColorShadowAdapter;
import com.belrozo.annotate.popup.menupopup.CommonPopupModel;
import com.belrozo.annotate.popup.menupopup.MenuListPopup;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

public abstract class CommonSimpleMenuBar extends BaseToolbarPopup implements View.OnClickListener {

    /**
     * Where the bar's own popups open, in window coordinates.
     */
    public static int showLocX;
    public static int showLocY;

    /**
     * The colour choices; BLACK comes first and stands for "none" where a colour is optional.
     */
    private static final int[] sColors = {Color.BLACK, 0xFF252A30, 0xFFE02828, 0xFFFF8A00,
            0xFFFFD400, 0xFF00A84F, 0xFF0E72ED, 0xFF8F3FD9};

    protected ShapeIconView mIvColor;
    protected MenuListPopup mColorPopup;

    public CommonSimpleMenuBar(Context context) {
        super(context);
        mIvColor = getContentView().findViewById(R.id.ivColor);
        if (mIvColor != null) {
            mIvColor.setBaseDrawableWithResId(getColorBgDrawable());
        }
    }

    public AnnoUIControllerMgr getAnnoUIControllerMgr() {
        ZmAnnotationMgr annotationMgr = ZmAnnotationMgr.getInstance();
        return annotationMgr != null ? annotationMgr.getAnnoUIControllerMgr() : null;
    }

    protected int getColorBgDrawable() {
        return 0;
    }

    protected int getColorPopupShowColor() {
        return Color.BLACK;
    }

    protected int getColorPopupSpanCount() {
        return 4;
    }

    protected List<CommonPopupModel> getShadowColorLists() {
        List<CommonPopupModel> list = new ArrayList<>();
        for (int color : sColors) {
            list.add(new CommonPopupModel(color, 0, 0));
        }
        return list;
    }

    public void setShowColor(int color) {
        setShowColor(mColorPopup, mIvColor, color);
    }

    /**
     * Draws the colour on the icon and marks it in the popup.
     */
    protected void setShowColor(MenuListPopup popup, ShapeIconView iconView, int color) {
        if (iconView != null) {
            iconView.setShowColor(color);
        }
        if (popup != null) {
            popup.setSelectedValue(color);
        }
    }

    protected void showColorPopup(Context context, View anchorView, int selectedColor) {
        if (mColorPopup == null) {
            mColorPopup = new MenuListPopup(context, getColorPopupSpanCount(),
                    new ColorShadowAdapter(new ArrayList<>(), true, selectedColor)) {
                @Override
                protected boolean isColorItem() {
                    return true;
                }
            };
            mColorPopup.setData(getShadowColorLists());
            mColorPopup.setListener((color, position) -> onColorPopupSelected(color));
        }
        mColorPopup.setSelectedValue(selectedColor);
        mColorPopup.showMenubarPopup(anchorView, showLocX, showLocY);
    }

    protected void onColorPopupSelected(int color) {
        setShowColor(color);
        mColorPopup.dismiss();
    }

    /**
     * The base has no clickable view of its own.
     */
    @Override
    public void onClick(View v) {
    }
}
