/*
 * Builds a popup menu of line-drawing tools from one static table and offers static lookups over
 * that table. The constructor turns each row into a menu model in table order, and the lookups
 * scan the rows for a tool type and return its icon or description.
 */
package com.belrozo.annotate.popup.toolbarpopup;

import android.content.Context;

import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.popup.menupopup.CommonPopupModel;
import com.belrozo.annotate.popup.menupopup.MenuListPopup;

import java.util.ArrayList;

import us.zoom.videomeetings.R;

public class LinePopup extends MenuListPopup implements IToolbarPopup {

    /**
     * These are enum ordinals, so their values shift if the tool enum is reordered; the menu items
     * and lookups match on these ints.
     */
    public static final int LINE = AnnoToolType.ANNO_TOOL_TYPE_AUTO_LINE.ordinal();
    public static final int ARROW1 = AnnoToolType.ANNO_TOOL_TYPE_AUTO_ARROW1.ordinal();
    public static final int DOUBLE_ARROW = AnnoToolType.ANNO_TOOL_TYPE_AUTO_DOUBLE_ARROW.ordinal();

    /**
     * Row layout is {type, drawable id, string id}, and row order sets the order of the menu
     * items.
     */
    private static final int[][] sToolbarLineMap = {
            {
                    LINE,
                    R.drawable.zm_ic_whiteboard_toolbar_line_default,
                    R.string.zm_whiteboard_accessibility_line_289013
            },
            {
                    ARROW1,
                    R.drawable.zm_ic_whiteboard_toolbar_line_arrow_default,
                    R.string.zm_whiteboard_accessibility_arrow_289013
            },
            {
                    DOUBLE_ARROW,
                    R.drawable.zm_ic_whiteboard_toolbar_line_double_arrow_default,
                    R.string.zm_whiteboard_accessibility_double_arrow_289013
            }
    };

    public LinePopup(Context context) {
        super(context, 1);
        ArrayList<CommonPopupModel> models = new ArrayList<>();
        for (int[] row : sToolbarLineMap) {
            models.add(new CommonPopupModel(row[0], row[1], row[2]));
        }
        setData(models);
    }

    public static int getToolbarResIdByLineType(int type) {
        for (int[] row : sToolbarLineMap) {
            if (row[0] == type) {
                return row[1];
            }
        }
        return -1;
    }

    /**
     * Same scan as the icon lookup but returns column 2; -1 means the type has no row, for example
     * the pan tool's ordinal.
     */
    public static int getToolbarContentDesByLineType(int type) {
        for (int[] row : sToolbarLineMap) {
            if (row[0] == type) {
                return row[2];
            }
        }
        return -1;
    }
}
