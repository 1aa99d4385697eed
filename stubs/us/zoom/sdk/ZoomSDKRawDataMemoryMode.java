// Stand-in for the Zoom Meeting SDK (not served by a registry): where raw video data is kept.
package us.zoom.sdk;

public enum ZoomSDKRawDataMemoryMode {
    ZoomSDKRawDataMemoryModeStack
}
