/*
 * Exercises the three whiteboard toolbar popups. Selector and line are grid menus, read and tapped
 * through show; the shape popup is a grouped view that can be expanded and searched. Every pick
 * goes through a listener into the shared picked list, which each test compares with the expected
 * values. Each test also checks the static lookups that map a tool value to its toolbar icon and
 * accessibility string, which return -1 for a value belonging to another popup. labels and
 * imageLabelled find views by content description.
 */
package com.belrozo.annotate.popup.toolbarpopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.popup.menupopup.MenuListPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ToolbarPopupsTest {

    private ZMActivity activity;
    /**
     * A new list per test instance, holding picked values in tap order.
     */
    private final List<Integer> picked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ZMActivity.class).setup().get();
    }

    @Test
    public void selectorPopupListsSelectAndMoveAndReportsThePick() {
        SelectorPopup popup = new SelectorPopup(activity);
        GridView grid = show(popup);
        assertEquals(Arrays.asList("Select", "Move canvas"), labels(grid));

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(Arrays.asList(SelectorPopup.MOVER), picked);
        // Popup values are AnnoToolType ordinals, so the selector, line and shape popups share one
        // integer space.
        assertEquals(AnnoToolType.ANNO_TOOL_TYPE_PAN.ordinal(), SelectorPopup.MOVER);
        assertFalse(popup.isShowing());

        assertEquals(R.drawable.zm_ic_whiteboard_popup_select_default, SelectorPopup.getToolbarResIdOfSelectType(SelectorPopup.SELECTOR));
        assertEquals(R.string.zm_whiteboard_accessibility_move_canvas_289013, SelectorPopup.getToolbarContentDesOfSelectType(SelectorPopup.MOVER));
        // LINE is not a selector type, so the lookup returns -1 instead of a resource id.
        assertEquals(-1, SelectorPopup.getToolbarResIdOfSelectType(LinePopup.LINE));
    }

    @Test
    public void linePopupListsTheLinesAndReportsThePick() {
        LinePopup popup = new LinePopup(activity);
        GridView grid = show(popup);
        assertEquals(Arrays.asList("Line", "Arrow", "Double arrow"), labels(grid));

        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(Arrays.asList(LinePopup.DOUBLE_ARROW), picked);
        assertFalse(popup.isShowing());

        assertEquals(R.drawable.zm_ic_whiteboard_toolbar_line_arrow_default, LinePopup.getToolbarResIdByLineType(LinePopup.ARROW1));
        assertEquals(R.string.zm_whiteboard_accessibility_line_289013, LinePopup.getToolbarContentDesByLineType(LinePopup.LINE));
        // Likewise, a selector value gets -1 from the line lookups.
        assertEquals(-1, LinePopup.getToolbarContentDesByLineType(SelectorPopup.SELECTOR));
    }

    @Test
    public void shapePopupShowsGroupsExpandsSearchesAndReportsThePick() {
        ShapePopup popup = new ShapePopup(activity);
        // ShapePopup is not shown through show, so its listener and anchor are set up directly.
        popup.setListener((value, position) -> picked.add(value));
        popup.showMenubarPopup(activity.getWindow().getDecorView(), 0, 0);
        View content = popup.getContentView();
        ShapePopupChildView basic = content.findViewById(R.id.mBasicShapesView);
        TextView expand = content.findViewById(R.id.tvExpand);

        // Collapsed: one row per group and no search bar.
        assertEquals(6, labels(basic).size());
        assertEquals("More shapes", expand.getText().toString());
        assertEquals(View.GONE, content.findViewById(R.id.clSearch).getVisibility());

        content.findViewById(R.id.clExpand).performClick();
        assertEquals("Show less", expand.getText().toString());
        assertEquals(View.VISIBLE, content.findViewById(R.id.clSearch).getVisibility());
        // Expanded, the groups hold 16 basic shapes, 19 flow-chart shapes, 3 UML shapes and 6
        // equations.
        assertEquals(16, labels(basic).size());
        assertEquals(19, labels(content.findViewById(R.id.mFlowChartView)).size());
        assertEquals(Arrays.asList("Use case", "Send signal", "Receive signal"), labels(content.findViewById(R.id.mUMLView)));
        assertEquals(6, labels(content.findViewById(R.id.mEquationsView)).size());

        // Tapping a shape both reports its value to the listener and records it as the popup's
        // selected value.
        imageLabelled(basic, "Rounded square").performClick();
        int roundedSquare = AnnoToolType.ANNO_TOOL_TYPE_AUTO_ROUNDEDRECTANGLE.ordinal();
        assertEquals(Arrays.asList(roundedSquare), picked);
        assertEquals(roundedSquare, popup.getSelectedValue());

        EditText search = content.findViewById(R.id.edtSearch);
        search.setText("arrow");
        // Filtering runs on each text change. Only the three arrows stay in the basic group, and
        // during a search, groups without a match and the expand toggle are hidden.
        assertEquals(Arrays.asList("Left-right arrow", "Right arrow", "Left arrow"), labels(basic));
        assertEquals(View.GONE, content.findViewById(R.id.mUMLView).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.clExpand).getVisibility());
        search.setText("zzz");
        TextView tip = content.findViewById(R.id.tvSearchEmptyTip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // When nothing matches, the tip quotes the query itself.
        assertEquals("No shapes match \"zzz\"", tip.getText().toString());

        // Closing the search clears the text and hides the tip, and the popup stays expanded, so
        // all 16 basic shapes come back.
        content.findViewById(R.id.ivClose).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.mUMLView).getVisibility());
        assertEquals(16, labels(basic).size());

        assertEquals(R.drawable.zm_ic_whiteboard_shape_rectangle, ShapePopup.getToolbarResIdByShapeType(ShapePopup.RECTANGLE));
        assertEquals(R.string.zm_wb_accessibility_shape_not_equal_437414,
                ShapePopup.getToolbarContentDesByShapeType(AnnoToolType.ANNO_TOOL_TYPE_AUTO_NOT_EQUAL.ordinal()));
        // A line value is not a shape, so the shape lookup returns -1.
        assertEquals(-1, ShapePopup.getToolbarResIdByShapeType(LinePopup.LINE));
    }

    /**
     * Shows a menu list popup and lays its grid out, so its items can be read and tapped.
     */
    private GridView show(MenuListPopup popup) {
        popup.setListener((value, position) -> picked.add(value));
        popup.showMenubarPopup(activity.getWindow().getDecorView(), 0, 0);
        // Runs work the popup posted while showing before the grid is measured.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = popup.getContentView().findViewById(R.id.gvMenuList);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        // Layout creates the grid's item views; before this getChildAt returns null.
        grid.layout(0, 0, 1000, 1000);
        return grid;
    }

    /**
     * The labels of the icons shown under a view, in order.
     */
    static List<String> labels(View view) {
        List<String> labels = new ArrayList<>();
        // Visibility is checked only on the image itself, not on its parents. A missing
        // description is listed as the string null.
        if (view instanceof ImageView && view.getVisibility() == View.VISIBLE) {
            labels.add(String.valueOf(view.getContentDescription()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                labels.addAll(labels(((ViewGroup) view).getChildAt(i)));
            }
        }
        return labels;
    }

    /**
     * Depth-first search that returns the first matching image, or null if there is none; a null
     * here makes the caller's performClick throw.
     */
    private static View imageLabelled(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ImageView && label.contentEquals(child.getContentDescription())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = imageLabelled((ViewGroup) child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
