// Stand-in for the video-meeting client's context checker that ZmContextProxyMgr asks.
package us.zoom.core.interfaces;

public interface IContextProxy {
    boolean isMainBoardInitialized();

    boolean isFilterTWEmojiEnabled();

    boolean isTwEmojidLibEnable();

    boolean isBlurSnapshotEnabled();

    boolean hasZoomMessenger();

    Object getSafeObjectFromBuffer(byte[] buffer);
}
