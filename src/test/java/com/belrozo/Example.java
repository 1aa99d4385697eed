/*
 * Drives the whiteboard tool popups, the text menu bar, the annotation live-data registry, the
 * context-proxy checker and the reminders screen inside one Robolectric activity, and prints what
 * each shows and what each tap picks. Each popup is anchored to the activity's decor view and then
 * laid out by hand, because Robolectric lays nothing out on its own. Its items are then read by
 * content description and tapped by child index. The activity field is shared by every step and by
 * show, so run must build it first. Reminders go into the process-wide messenger and are removed
 * at the end.
 */
package com.belrozo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.NoteConfigSaver;
import com.belrozo.annotate.popup.menubar.CommonTextMenuBar;
import com.belrozo.annotate.popup.menupopup.MenuListPopup;
import com.belrozo.annotate.popup.toolbarpopup.LinePopup;
import com.belrozo.annotate.popup.toolbarpopup.SelectorPopup;
import com.belrozo.annotate.popup.toolbarpopup.ShapePopup;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataImpl;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.view.mm.MMMessageItem;
import com.belrozo.videobox.view.mm.MMRemindersFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import us.zoom.core.helper.ZmContextProxyMgr;
import us.zoom.core.interfaces.IContextProxy;
import us.zoom.proguard.MessengerProvider;
import us.zoom.proguard.r02;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * README example: the video-meeting components in a Robolectric screen, printing what they show
 * and what is picked. Not a test (surefire runs it only when named):
 * mvn -B -q test -Dtest=com.belrozo.Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * The text menu bar is abstract: a whiteboard supplies its layout and text colour.
     */
    static class TextMenuBar extends CommonTextMenuBar {
        /**
         * Backs getColorLiveData; a pick in the colour grid lands here, and the printout reads it
         * back. It holds null until a colour is picked.
         */
        final MutableLiveData<Integer> color = new MutableLiveData<>();

        TextMenuBar(Context context, NoteConfigSaver config) {
            super(context, config);
        }

        @Override
        protected int getLayoutId() {
            // The layout must contain the ivBold, ivNumberedList, ivColorLayout and ivAlign views
            // that run taps, or findViewById returns null there.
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
    }

    /**
     * Set at the start of run and used by show as the popup anchor's window; null before that.
     */
    private ZMActivity activity;

    @Test
    @SuppressWarnings("unchecked")
    public void run() {
        // setup takes the activity through create, start and resume, so its window has a decor
        // view to anchor popups to.
        activity = Robolectric.buildActivity(ZMActivity.class).setup().get();

        System.out.println("== Tool popups");
        SelectorPopup selector = new SelectorPopup(activity);
        GridView grid = show(selector, "SelectorPopup");
        // Position 1 is the second item, Move canvas, whose value is the ANNO_TOOL_TYPE_PAN
        // ordinal, so the listener prints that constant; the popup closes after a pick.
        grid.performItemClick(grid.getChildAt(1), 1, 1);

        LinePopup lines = new LinePopup(activity);
        grid = show(lines, "LinePopup");
        // Position 2 is Double arrow, the last of Line, Arrow and Double arrow.
        grid.performItemClick(grid.getChildAt(2), 2, 2);

        ShapePopup shapes = new ShapePopup(activity);
        // ShapePopup is not shown through show, so it gets its listener here. Shape values are
        // tool-type ordinals, which lets values() be indexed directly; a value past the enum's end
        // would throw ArrayIndexOutOfBoundsException.
        shapes.setListener((value, position) -> System.out.println("  picked " + AnnoToolType.values()[value]));
        shapes.showMenubarPopup(activity.getWindow().getDecorView(), 0, 0);
        View content = shapes.getContentView();
        // Collapsed, the basic group shows only its first row of six icons.
        System.out.println("ShapePopup, collapsed: " + labels(content.findViewById(R.id.mBasicShapesView)));
        // Expanding also reveals the search bar and switches tvExpand from More shapes to Show
        // less.
        content.findViewById(R.id.clExpand).performClick();
        System.out.println("ShapePopup, expanded (toggle now reads '" + ((TextView) content.findViewById(R.id.tvExpand)).getText() + "'):");
        System.out.println("  basic shapes: " + labels(content.findViewById(R.id.mBasicShapesView)));
        System.out.println("  flow chart:   " + labels(content.findViewById(R.id.mFlowChartView)));
        System.out.println("  UML:          " + labels(content.findViewById(R.id.mUMLView)));
        System.out.println("  equations:    " + labels(content.findViewById(R.id.mEquationsView)));
        ((TextView) content.findViewById(R.id.edtSearch)).setText("arrow");
        // Filtering runs as the text changes: with arrow only Left-right arrow, Right arrow and
        // Left arrow stay visible, groups without a match are hidden, and labels skips hidden
        // views.
        System.out.println("  search 'arrow': " + labels(content.findViewById(R.id.nsvShapes)));
        // ivClose clears the search and restores the expanded groups, so Star is visible again for
        // tapLabelled.
        content.findViewById(R.id.ivClose).performClick();
        tapLabelled(content.findViewById(R.id.mBasicShapesView), "Star");
        // getSelectedValue is the value of the shape tapped last, here Star.
        System.out.println("  selected value: " + AnnoToolType.values()[shapes.getSelectedValue()]);
        shapes.dismiss();

        System.out.println("== Text menu bar");
        // Holds the style live data the bar writes on each tap; read afterwards to show what
        // changed.
        NoteConfigSaver styles = new NoteConfigSaver();
        TextMenuBar bar = new TextMenuBar(activity, styles);
        // Must run before the taps: it registers the observers that pass saver changes on to the
        // whiteboard controller, and removeAllObserver undoes it at the end.
        bar.initObserver();
        bar.showMenubarPopup(activity.getWindow().getDecorView(), 0, 0);
        View menu = bar.getContentView();
        menu.findViewById(R.id.ivBold).performClick();
        // The numbered list sets list type 2; the bulleted list would set 1, and the two are
        // exclusive.
        menu.findViewById(R.id.ivNumberedList).performClick();
        System.out.println("bold tapped: bold=" + styles.mNoteBoldLiveData.getValue()
                + " (icon selected " + menu.findViewById(R.id.ivBold).isSelected() + ")");
        System.out.println("numbered list tapped: list type=" + styles.mBulletedListLiveData.getValue());
        // The colour grid opens in a separate popup window, reachable only as the application's
        // latest popup.
        menu.findViewById(R.id.ivColorLayout).performClick();
        grid = layOut(latestPopupGrid());
        // Picks the third colour; bar.color takes its value and the colour popup closes.
        // toHexString prints the int without leading zeros.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        System.out.println("third colour picked: text colour=#" + Integer.toHexString(bar.color.getValue()));
        menu.findViewById(R.id.ivAlign).performClick();
        // The align choices also open in their own popup window. llAlignHorizontal holds the
        // horizontal options in order, and centre is child 1.
        ViewGroup horizontal = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.llAlignHorizontal);
        // Child 2 is the option printed as end.
        horizontal.getChildAt(2).performClick();
        System.out.println("align end picked: horizontal align=" + styles.mTextAlignLiveData.getValue());
        // Detaches the observers so later saver changes no longer reach the controller.
        bar.removeAllObserver();
        bar.dismiss();

        System.out.println("== Annotation live data");
        // Instances are cached per type, so the second request returns the observed instance, and
        // its post reaches the observer.
        ZmAnnoLiveDataImpl liveData = new ZmAnnoLiveDataImpl();
        r02<String> showWnd = liveData.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewShowWnd);
        showWnd.observeForever(value -> System.out.println("AnnoNewShowWnd observer got: " + value));
        liveData.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewShowWnd).postValue("whiteboard shown");
        // postValue only queues delivery on the main looper; idling runs it, so the line prints
        // before the next section.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== Context proxy");
        System.out.println("no checker: hasZoomMessenger=" + ZmContextProxyMgr.hasZoomMessenger());
        // The checker only answers true for isMainBoardInitialized and hasZoomMessenger, so the
        // second printout shows the change the checker causes.
        ZmContextProxyMgr.setChecker(new IContextProxy() {
            @Override public boolean isMainBoardInitialized() { return true; }
            @Override public boolean isFilterTWEmojiEnabled() { return false; }
            @Override public boolean isTwEmojidLibEnable() { return false; }
            @Override public boolean isBlurSnapshotEnabled() { return false; }
            @Override public boolean hasZoomMessenger() { return true; }
            @Override public Object getSafeObjectFromBuffer(byte[] buffer) { return null; }
        });
        System.out.println("with a checker: hasZoomMessenger=" + ZmContextProxyMgr.hasZoomMessenger());
        // The checker is static; clearing it keeps it from affecting later code in the same
        // process.
        ZmContextProxyMgr.setChecker(null);

        System.out.println("== Reminders");
        // One messenger shared by the whole process, so the reminders added here are visible to
        // the screen opened below.
        MessengerProvider.Messenger messenger = MessengerProvider.getMessenger();
        // 3_600_000 ms is one hour: one reminder is due an hour from now and one was due an hour
        // ago, so the time-based tabs split them.
        IMProtos.ReminderInfo plumber = remind(messenger, "Call the plumber", System.currentTimeMillis() + 3_600_000L);
        IMProtos.ReminderInfo report = remind(messenger, "Send the report", System.currentTimeMillis() - 3_600_000L);
        // With no session and no server time, show2 starts an activity rather than showing the
        // fragment in place, so the started intent is taken back and replayed into SimpleActivity.
        MMRemindersFragment.Companion.show2(activity, null, null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        System.out.println("show2 started " + started.getComponent().getShortClassName());
        SimpleActivity screen = Robolectric.buildActivity(SimpleActivity.class, started).setup().get();
        // Lets the screen's posted loading work run before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.reminders_list);
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Selecting a tab refilters the list; rows lays it out again, so the children match
            // the new tab.
            tabs.getTabAt(i).select();
            System.out.println("tab " + tabs.getTabAt(i).getText() + ": " + rows(list));
        }
        tabs.getTabAt(0).select();
        // Lays out the all tab again so child 0 exists before it is tapped.
        rows(list);
        ((ViewGroup) list.getChildAt(0)).getChildAt(2).performClick();
        System.out.println("Remove tapped on the first row: " + rows(list));
        // Removes both reminders from the shared messenger, including one the screen already
        // deleted.
        messenger.removeReminder(plumber);
        messenger.removeReminder(report);
    }

    /**
     * Registers a printing listener and shows the popup, then lays out the grid, so its children
     * exist for labels and performItemClick.
     */
    private GridView show(MenuListPopup popup, String name) {
        popup.setListener((value, position) -> System.out.println("  picked " + AnnoToolType.values()[value]));
        popup.showMenubarPopup(activity.getWindow().getDecorView(), 0, 0);
        GridView grid = layOut(popup.getContentView().findViewById(R.id.gvMenuList));
        System.out.println(name + " shows " + labels(grid));
        return grid;
    }

    /**
     * Returns the grid of the popup window shown most recently in the application, so it must be
     * called right after the tap that opens one.
     */
    private static GridView latestPopupGrid() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.gvMenuList);
    }

    /**
     * Measures and lays out a view, as a shown window would.
     */
    private static <V extends View> V layOut(V view) {
        // Runs pending main-looper work first, so anything the popup posted while showing is
        // applied before measuring.
        shadowOf(Looper.getMainLooper()).idle();
        // AT_MOST 1000 by 2000 lets the view size itself within those bounds. Until it is laid
        // out, a GridView or RecyclerView has no children, and getChildAt returns null.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1000, 2000);
        return view;
    }

    /**
     * The labels of the visible icons under a view, in order.
     */
    private static List<String> labels(View view) {
        List<String> labels = new ArrayList<>();
        // A hidden view hides its whole subtree, so nothing beneath it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return labels;
        }
        // An ImageView without a description is neither listed nor searched further.
        if (view instanceof ImageView && view.getContentDescription() != null) {
            labels.add(view.getContentDescription().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                labels.addAll(labels(((ViewGroup) view).getChildAt(i)));
            }
        }
        return labels;
    }

    private static void tapLabelled(View view, String label) {
        // Searches every view, visible or not, and taps each matching image instead of stopping at
        // the first one.
        if (view instanceof ImageView && label.contentEquals(view.getContentDescription())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tapLabelled(((ViewGroup) view).getChildAt(i), label);
            }
        }
    }

    private static IMProtos.ReminderInfo remind(MessengerProvider.Messenger messenger, String text, long remindTime) {
        MMMessageItem message = new MMMessageItem();
        message.message = text;
        // Every reminder goes in session s1, with remindTime passed as both the second and the
        // third argument.
        IMProtos.ReminderInfo info = new IMProtos.ReminderInfo("s1", remindTime, remindTime);
        messenger.addReminder(info, message);
        return info;
    }

    /**
     * Lays the list out, then reads the text of the first child of each row. Only rows attached
     * within the 2000 px height are counted.
     */
    private static List<String> rows(RecyclerView list) {
        layOut(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return rows;
    }
}
