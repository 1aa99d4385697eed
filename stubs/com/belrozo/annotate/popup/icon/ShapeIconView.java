// Stand-in for the whiteboard toolbar's icon view: a base picture over a shown picture or colour.
package com.belrozo.annotate.popup.icon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ShapeIconView extends ImageView {

    public ShapeIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBaseDrawableWithResId(int resId) {
        setImageResource(resId);
    }

    public void setShowDrawable(int resId) {
        setBackgroundResource(resId);
    }

    public void setShowColor(int color) {
        setBackgroundColor(color);
    }
}
