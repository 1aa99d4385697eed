/*
 * Static facade that forwards feature and state queries to one registered IContextProxy kept in a
 * shared static field. Until setChecker supplies a non-null proxy, every boolean query answers
 * false and the buffer query answers null; most boolean queries also log what they return.
 */
package us.zoom.core.helper;

import us.zoom.core.interfaces.IContextProxy;

public class ZmContextProxyMgr {
    private static final String TAG = "ZmContextProxyMgr";

    private static IContextProxy mChecker;

    /**
     * Each call replaces the previous proxy; passing null sends every query back to its default
     * answer.
     */
    public static void setChecker(IContextProxy checker) {
        mChecker = checker;
    }

    public static boolean isMainBoardInitialized() {
        boolean mainBoardInitialized = false;
        if (mChecker != null) {
            mainBoardInitialized = mChecker.isMainBoardInitialized();
        }
        ZMLog.d(TAG, "isMainBoardInitialized: " + mainBoardInitialized);
        return mainBoardInitialized;
    }

    /**
     * Unlike the other boolean queries, this one does not log its result.
     */
    public static boolean isFilterTWEmojiEnabled() {
        boolean filterTWEmojiEnabled = false;
        if (mChecker != null) {
            filterTWEmojiEnabled = mChecker.isFilterTWEmojiEnabled();
        }
        return filterTWEmojiEnabled;
    }

    public static boolean isTwEmojidLibEnable() {
        boolean twEmojidLibEnable = false;
        if (mChecker != null) {
            twEmojidLibEnable = mChecker.isTwEmojidLibEnable();
        }
        ZMLog.d(TAG, "isTwEmojidLibEnable: " + twEmojidLibEnable);
        return twEmojidLibEnable;
    }

    public static boolean isBlurSnapshotEnabled() {
        boolean blurSnapshotEnabled = false;
        if (mChecker != null) {
            blurSnapshotEnabled = mChecker.isBlurSnapshotEnabled();
        }
        ZMLog.d(TAG, "isBlurSnapshotEnabled: " + blurSnapshotEnabled);
        return blurSnapshotEnabled;
    }

    /**
     * How the buffer is turned into an object is left entirely to the proxy; the log records the
     * proxy instance, not the returned value.
     */
    public static Object getSafeObjectFromBuffer(byte[] buffer) {
        ZMLog.d(TAG, "getSafeObjectFromBuffer mChecker=" + mChecker);
        if (mChecker != null) {
            return mChecker.getSafeObjectFromBuffer(buffer);
        }
        return null;
    }

    public static boolean hasZoomMessenger() {
        boolean hasZoomMessenger = false;
        if (mChecker != null) {
            hasZoomMessenger = mChecker.hasZoomMessenger();
        }
        ZMLog.d(TAG, "hasZoomMessenger: " + hasZoomMessenger);
        return hasZoomMessenger;
    }
}
