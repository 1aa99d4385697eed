// Stand-in for the whiteboard toolbar's popup base: a PopupWindow showing the subclass's layout.
package com.belrozo.annotate.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BaseToolbarPopup extends PopupWindow {

    public BaseToolbarPopup(Context context) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(getLayoutId(), null));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A tap outside closes the popup.
        setOutsideTouchable(true);
    }

    protected abstract int getLayoutId();

    /**
     * Runs each time the popup has been shown.
     */
    protected void afterShow() {
    }

    /**
     * Shows the popup at (x, y) in the anchor's window.
     */
    public void showMenubarPopup(View anchor, int x, int y) {
        showAtLocation(anchor, Gravity.START | Gravity.TOP, x, y);
        afterShow();
    }
}
