/*
 * Checks the reminders screen opened through show2: tabs that filter reminders by due time, the
 * Remove button, the empty state, and closing when reminders are turned off unless the screen was
 * opened from a notification. Before each test, two reminders are added to the process-wide
 * messenger, one due an hour ahead and one an hour behind. tearDown removes them and turns
 * reminders back on, since the messenger keeps its state across tests. open replays the intent
 * that show2 starts into a SimpleActivity.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.IMProtos;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import us.zoom.proguard.MessengerProvider;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class MMRemindersFragmentTest {

    /**
     * The same messenger object for every test in the process.
     */
    private final MessengerProvider.Messenger messenger = MessengerProvider.getMessenger();
    /**
     * Records each reminder this test adds, so tearDown removes exactly those.
     */
    private final List<IMProtos.ReminderInfo> added = new ArrayList<>();
    private ZMActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ZMActivity.class).setup().get();
        long now = System.currentTimeMillis();
        addReminder("Call the plumber", now + 3_600_000L);
        // 3_600_000 ms is one hour: the plumber reminder is due in the future and the report is
        // overdue; the second tab shows only the first, the third tab only the second.
        addReminder("Send the report", now - 3_600_000L);
    }

    @After
    public void tearDown() {
        // The messenger outlives the test.
        for (IMProtos.ReminderInfo info : added) {
            messenger.removeReminder(info);
        }
        // Turns reminders back on, so a test that disabled them leaves no trace.
        messenger.setRemindersEnabled(true);
    }

    @Test
    public void showsTheRemindersByTabAndRemovesOne() {
        SimpleActivity screen = open(null, null).get();
        RecyclerView list = screen.findViewById(R.id.reminders_list);
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals(Arrays.asList("Call the plumber", "Send the report"), rows(list));

        tabs.getTabAt(1).select();
        assertEquals(Arrays.asList("Call the plumber"), rows(list));
        tabs.getTabAt(2).select();
        assertEquals(Arrays.asList("Send the report"), rows(list));
        tabs.getTabAt(0).select();
        assertEquals(2, rows(list).size());

        // Each row is the message, Edit and Remove.
        ((ViewGroup) list.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(Arrays.asList("Send the report"), rows(list));
        // Remove deletes the reminder from the messenger, not just the row.
        assertEquals(1, messenger.getReminders().size());
        ((ViewGroup) list.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(Collections.emptyList(), rows(list));
        // Once the list is empty, the empty view with its No reminders title is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_view).getVisibility());
        assertEquals("No reminders", ((TextView) screen.findViewById(R.id.empty_title)).getText().toString());
    }

    @Test
    public void disabledRemindersCloseTheScreenUnlessOpenedFromANotification() {
        messenger.setRemindersEnabled(false);
        ActivityController<SimpleActivity> closed = open(null, null);
        // With reminders turned off and no session, the screen finishes at once and shows a toast.
        assertTrue(closed.get().isFinishing());
        assertEquals("Reminders are turned off", ShadowToast.getTextOfLatestToast());
        // The closed screen still goes through its lifecycle.
        closed.pause().resume().pause().stop().destroy();

        // Given a session id and a server time, as a notification supplies, the screen stays open
        // even with reminders turned off and lists both reminders.
        SimpleActivity fromNotification = open("s1", 1L).get();
        assertFalse(fromNotification.isFinishing());
        assertEquals(2, rows(fromNotification.findViewById(R.id.reminders_list)).size());
    }

    private void addReminder(String text, long remindTime) {
        MMMessageItem message = new MMMessageItem();
        message.message = text;
        message.sessionId = "s1";
        // The second argument is added.size() + 1, so the reminders get 1 and 2 in the order they
        // are added.
        IMProtos.ReminderInfo info = new IMProtos.ReminderInfo("s1", added.size() + 1, remindTime);
        messenger.addReminder(info, message);
        added.add(info);
    }

    /**
     * Opens the reminders screen as the client does, through show2 and the screen it starts.
     */
    private ActivityController<SimpleActivity> open(String sessionId, Long serverTime) {
        // show2 starts an activity instead of adding a fragment, so the intent is taken back and
        // used to build and set up the screen. Idling then lets its list load.
        MMRemindersFragment.Companion.show2(activity, sessionId, serverTime);
        Intent started = shadowOf(activity).getNextStartedActivity();
        ActivityController<SimpleActivity> screen = Robolectric.buildActivity(SimpleActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static List<String> rows(RecyclerView list) {
        // EXACTLY 1000 by 2000 forces a full layout, so every row that fits is attached and can be
        // read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return rows;
    }
}
