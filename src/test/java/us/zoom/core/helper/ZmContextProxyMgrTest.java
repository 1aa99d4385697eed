/*
 * Checks that ZmContextProxyMgr passes every static query on to the IContextProxy installed with
 * setChecker, and answers false or null when none is installed. The installed checker persists
 * between calls as static state, so tearDown clears it after every test; otherwise a checker left
 * by one test would leak into the next. One test installs CHECKER, which answers true to every
 * flag and decodes one buffer. The other test checks the no-checker answers twice: before any
 * checker is set, and after a checker is removed again by passing null.
 */
package us.zoom.core.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import us.zoom.core.interfaces.IContextProxy;

@RunWith(RobolectricTestRunner.class)
public class ZmContextProxyMgrTest {

    /**
     * CHECKER compares against this with ==, so only this exact array object decodes; an equal
     * copy such as a second {1, 2, 3} gives null.
     */
    private static final byte[] BUFFER = {1, 2, 3};
    /**
     * A bare Object, so assertSame can pass only if the manager hands back the very object the
     * checker returned.
     */
    private static final Object DECODED = new Object();

    /**
     * Answers yes to every flag and decodes only BUFFER.
     */
    private static final IContextProxy CHECKER = new IContextProxy() {
        @Override public boolean isMainBoardInitialized() { return true; }
        @Override public boolean isFilterTWEmojiEnabled() { return true; }
        @Override public boolean isTwEmojidLibEnable() { return true; }
        @Override public boolean isBlurSnapshotEnabled() { return true; }
        @Override public boolean hasZoomMessenger() { return true; }
        @Override public Object getSafeObjectFromBuffer(byte[] buffer) { return buffer == BUFFER ? DECODED : null; }
    };

    @After
    public void tearDown() {
        // Resets the shared static checker so that test order cannot change the results.
        ZmContextProxyMgr.setChecker(null);
    }

    @Test
    public void withACheckerEveryQueryIsAnsweredByIt() {
        ZmContextProxyMgr.setChecker(CHECKER);
        assertTrue(ZmContextProxyMgr.isMainBoardInitialized());
        assertTrue(ZmContextProxyMgr.isFilterTWEmojiEnabled());
        assertTrue(ZmContextProxyMgr.isTwEmojidLibEnable());
        assertTrue(ZmContextProxyMgr.isBlurSnapshotEnabled());
        assertTrue(ZmContextProxyMgr.hasZoomMessenger());
        // assertSame checks identity, so it also fails if the manager wraps or copies the decoded
        // object.
        assertSame(DECODED, ZmContextProxyMgr.getSafeObjectFromBuffer(BUFFER));
    }

    @Test
    public void withoutACheckerEveryQueryAnswersNo() {
        // Before any checker, and again once it is taken away.
        assertNoChecker();
        // Setting and then clearing shows that null removes an installed checker rather than being
        // ignored.
        ZmContextProxyMgr.setChecker(CHECKER);
        ZmContextProxyMgr.setChecker(null);
        assertNoChecker();
    }

    private static void assertNoChecker() {
        assertFalse(ZmContextProxyMgr.isMainBoardInitialized());
        assertFalse(ZmContextProxyMgr.isFilterTWEmojiEnabled());
        assertFalse(ZmContextProxyMgr.isTwEmojidLibEnable());
        assertFalse(ZmContextProxyMgr.isBlurSnapshotEnabled());
        assertFalse(ZmContextProxyMgr.hasZoomMessenger());
        // With no checker, even BUFFER, which CHECKER would decode, gives null.
        assertNull(ZmContextProxyMgr.getSafeObjectFromBuffer(BUFFER));
    }
}
