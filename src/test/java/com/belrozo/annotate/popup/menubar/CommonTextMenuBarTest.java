/*
 * Checks that the abstract text menu bar, once given a layout and a colour source, turns taps into
 * values on the NoteConfigSaver and, through its observers, into calls on the whiteboard
 * controller. A recording controller is returned from getAnnoUIControllerMgr, so the tests can
 * compare the exact ordered list of calls. setUp registers the observers and shows the bar; each
 * test then taps views in content and checks the saver, the views' selected state and the
 * recorder.
 */
package com.belrozo.annotate.popup.menubar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.lifecycle.MutableLiveData;

import com.belrozo.annotate.AnnoUIControllerMgr;
import com.belrozo.annotate.NoteConfigSaver;
import com.belrozo.annotate.popup.menupopup.CommonPopupModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class CommonTextMenuBarTest {

    /**
     * Writes down what the bar sends to the whiteboard engine.
     */
    static class RecordingController extends AnnoUIControllerMgr {
        /**
         * Each entry is the call name and its argument, in call order, so a whole sequence can be
         * compared with one assertEquals.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void setTextBold(boolean bold) {
            calls.add("bold " + bold);
        }

        @Override
        public void setTextBulledList(int type) {
            calls.add("list " + type);
        }

        @Override
        public void setTextAlignmentHorizontal(int align) {
            calls.add("align " + align);
        }

        @Override
        public void setTextColor(int color) {
            // Hex without leading zeros, so the expected string must be built with
            // Integer.toHexString as well.
            calls.add("color " + Integer.toHexString(color));
        }
    }

    static class TextMenuBar extends CommonTextMenuBar {
        final MutableLiveData<Integer> color = new MutableLiveData<>();
        /**
         * One recorder per bar, returned every time the bar asks for its controller.
         */
        final RecordingController controller = new RecordingController();

        TextMenuBar(Context context, NoteConfigSaver config) {
            super(context, config);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.zm_whiteboard_text_menubar;
        }

        @Override
        protected int getDefaultColor() {
            return 0xFF252A30;
        }

        @Override
        protected MutableLiveData<Integer> getColorLiveData() {
            return color;
        }

        @Override
        public AnnoUIControllerMgr getAnnoUIControllerMgr() {
            return controller;
        }
    }

    /**
     * Shared by the bar and the assertions; JUnit makes a new test instance per method, so each
     * test starts with an empty saver.
     */
    private final NoteConfigSaver saver = new NoteConfigSaver();
    private TextMenuBar bar;
    private View content;

    @Before
    public void setUp() {
        ZMActivity activity = Robolectric.buildActivity(ZMActivity.class).setup().get();
        bar = new TextMenuBar(activity, saver);
        // Observers go on before any tap, otherwise saver changes would never reach the recording
        // controller.
        bar.initObserver();
        bar.showMenubarPopup(activity.getWindow().getDecorView(), 0, 0);
        content = bar.getContentView();
    }

    @Test
    public void boldAndListTogglesGoThroughTheSaverToTheEngine() {
        // Registering the observers sends nothing to the engine.
        assertEquals(0, bar.controller.calls.size());

        View bold = content.findViewById(R.id.ivBold);
        bold.performClick();
        assertTrue(saver.mNoteBoldLiveData.getValue());
        assertTrue(bold.isSelected());
        // A second tap toggles bold back to false and clears the icon's selected state.
        bold.performClick();
        assertFalse(saver.mNoteBoldLiveData.getValue());
        assertFalse(bold.isSelected());

        View numbered = content.findViewById(R.id.ivNumberedList);
        View bulleted = content.findViewById(R.id.ivBulletedList);
        numbered.performClick();
        assertEquals(Integer.valueOf(2), saver.mBulletedListLiveData.getValue());
        assertTrue(numbered.isSelected());
        // The two list buttons are exclusive: numbered sets 2, bulleted sets 1, and selecting one
        // deselects the other.
        bulleted.performClick();
        assertEquals(Integer.valueOf(1), saver.mBulletedListLiveData.getValue());
        assertTrue(bulleted.isSelected());
        assertFalse(numbered.isSelected());

        assertEquals(Arrays.asList("bold true", "bold false", "list 2", "list 1"), bar.controller.calls);
        bar.removeAllObserver();
        // With the observers removed, a tap no longer reaches the controller, so the count stays
        // at four.
        bold.performClick();
        assertEquals(4, bar.controller.calls.size());
    }

    @Test
    public void colourAndAlignmentPicksReachTheEngine() {
        content.findViewById(R.id.ivColorLayout).performClick();
        PopupWindow colours = latestPopup();
        GridView grid = colours.getContentView().findViewById(R.id.gvMenuList);
        // Without measure and layout the grid has no children to click. The picked value is read
        // from the adapter rather than written down as a colour.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1000, 1000);
        int picked = ((CommonPopupModel) grid.getAdapter().getItem(2)).getValue();
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(Integer.valueOf(picked), bar.color.getValue());
        // The ivColor swatch takes the picked colour as its ColorDrawable background.
        assertEquals(picked, ((ColorDrawable) content.findViewById(R.id.ivColor).getBackground()).getColor());
        assertFalse(colours.isShowing());

        content.findViewById(R.id.ivAlign).performClick();
        PopupWindow align = latestPopup();
        assertTrue(align.isShowing());
        // The second horizontal item is centre (1).
        ((ViewGroup) align.getContentView().findViewById(R.id.llAlignHorizontal)).getChildAt(1).performClick();
        assertEquals(Integer.valueOf(1), saver.mTextAlignLiveData.getValue());
        // The align icon switches to the centre drawable; getCreatedFromResId is Robolectric's
        // record of the resource a drawable came from.
        assertEquals(R.drawable.zm_ic_wb_align_center,
                shadowOf(((ImageView) content.findViewById(R.id.ivAlign)).getDrawable()).getCreatedFromResId());

        // Only two calls are made, colour then alignment; the taps that merely open popups send
        // nothing.
        assertEquals(Arrays.asList("color " + Integer.toHexString(picked), "align 1"), bar.controller.calls);
    }

    private static PopupWindow latestPopup() {
        // The popup most recently shown in the application, so it must be read right after the tap
        // that opens it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
