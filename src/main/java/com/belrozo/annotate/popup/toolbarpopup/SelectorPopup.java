/*
 * Builds a two-item popup for choosing between the picker and pan tools, plus static lookups of
 * each item's icon and description by tool type. The menu and the lookups read the same table, so
 * a row added there shows up in both.
 */
package com.belrozo.annotate.popup.toolbarpopup;

import android.content.Context;

import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.popup.menupopup.CommonPopupModel;
import com.belrozo.annotate.popup.menupopup.MenuListPopup;

import java.util.ArrayList;

import us.zoom.videomeetings.R;

public class SelectorPopup extends MenuListPopup implements IToolbarPopup {

    public final static int SELECTOR = AnnoToolType.ANNO_TOOL_TYPE_PICKER.ordinal();
    public final static int MOVER = AnnoToolType.ANNO_TOOL_TYPE_PAN.ordinal();

    /**
     * Columns are {type, drawable id, string id}, and the first row becomes the first menu item.
     */
    private static final int[][] sItemMap = {
            {
                    SELECTOR,
                    R.drawable.zm_ic_whiteboard_popup_select_default,
                    R.string.zm_whiteboard_accessibility_select_289013
            },
            {
                    MOVER,
                    R.drawable.zm_ic_whiteboard_popup_move_default,
                    R.string.zm_whiteboard_accessibility_move_canvas_289013
            }
    };

    public SelectorPopup(Context context) {
        super(context, 1);
        ArrayList<CommonPopupModel> models = new ArrayList<>();
        for (int[] row : sItemMap) {
            models.add(new CommonPopupModel(row[0], row[1], row[2]));
        }
        setData(models);
    }

    /**
     * Linear scan over two rows that returns -1 for any type other than SELECTOR or MOVER, such as
     * LINE.
     */
    public static int getToolbarResIdOfSelectType(int type) {
        for (int[] row : sItemMap) {
            if (row[0] == type) {
                return row[1];
            }
        }
        return -1;
    }

    public static int getToolbarContentDesOfSelectType(int type) {
        for (int[] row : sItemMap) {
            if (row[0] == type) {
                return row[2];
            }
        }
        return -1;
    }
}
