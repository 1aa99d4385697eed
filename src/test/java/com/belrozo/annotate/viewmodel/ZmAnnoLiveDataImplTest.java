/*
 * Checks the registry that hands out one live-data instance per annotation type, split between a
 * new-whiteboard list and an old-whiteboard list. An instance is created on the first request and
 * cached for later ones. Requests must come from the main thread, while posts may come from any
 * thread, and delivery happens when the main looper runs. Asking a list for a type that belongs to
 * the other list yields null.
 */
package com.belrozo.annotate.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import us.zoom.proguard.r02;

@RunWith(RobolectricTestRunner.class)
public class ZmAnnoLiveDataImplTest {

    /**
     * A fresh registry for each test, so no cached instance carries over.
     */
    private final ZmAnnoLiveDataImpl liveData = new ZmAnnoLiveDataImpl();

    @Test
    @SuppressWarnings("unchecked")
    public void aValuePostedFromAnyThreadReachesTheObserverOfItsType() throws Exception {
        r02<String> shown = liveData.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewShowWnd);
        List<String> seen = new ArrayList<>();
        // observeForever needs no lifecycle owner, and the observer stays attached for the whole
        // test.
        shown.observeForever(seen::add);

        // Whoever asks for the same type gets the observed instance; it may post from any thread.
        r02<String> again = liveData.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewShowWnd);
        assertSame(shown, again);
        Thread poster = new Thread(() -> again.postValue("page 1"));
        poster.start();
        // join makes sure the post is queued before the looper idles; postValue only schedules
        // delivery.
        poster.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("page 1"), seen);

        r02<Integer> colour = liveData.getOrCreateOldWhiteboardLiveData(ZmAnnoLiveDataType.AnnoColorPicked);
        // A type from the other list has its own instance, so posting to it never reaches the
        // observer of shown.
        assertNotSame(shown, colour);
        colour.postValue(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("page 1"), seen);
        assertEquals(Integer.valueOf(7), colour.getValue());
    }

    @Test
    public void eachListAcceptsOnlyItsOwnTypes() {
        // AnnoRepaint belongs to the old list, so the new list returns null rather than throwing.
        assertNull(liveData.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoRepaint));
        assertNull(liveData.getOrCreateOldWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewShowWnd));
    }

    @Test
    public void askingOffTheMainThreadThrows() throws Exception {
        AtomicReference<Throwable> newList = new AtomicReference<>();
        AtomicReference<Throwable> oldList = new AtomicReference<>();
        // Both calls run on one worker thread, each in its own try, so the second still runs after
        // the first throws.
        Thread worker = new Thread(() -> {
            try {
                liveData.getOrCreateNewWhiteboardLiveData(ZmAnnoLiveDataType.AnnoNewShowWnd);
            } catch (Throwable t) {
                newList.set(t);
            }
            try {
                liveData.getOrCreateOldWhiteboardLiveData(ZmAnnoLiveDataType.AnnoRepaint);
            } catch (Throwable t) {
                oldList.set(t);
            }
        });
        worker.start();
        worker.join();
        // Both lists reject a request from a non-main thread with IllegalThreadStateException.
        assertTrue(newList.get() instanceof IllegalThreadStateException);
        assertTrue(oldList.get() instanceof IllegalThreadStateException);
    }
}
