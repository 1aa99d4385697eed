// Stand-in for the whiteboard toolbar's popup item: a value (tool type or colour), an icon and a
// label.
package com.belrozo.annotate.popup.menupopup;

public class CommonPopupModel {
    private final int value;
    private final int iconRes;
    private final int descRes;

    public CommonPopupModel(int value, int iconRes, int descRes) {
        this.value = value;
        this.iconRes = iconRes;
        this.descRes = descRes;
    }

    public int getValue() {
        return value;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getDescRes() {
        return descRes;
    }
}
