// Stand-in for the Zoom Meeting SDK (not served by a registry): the settings passed to
// initialize().
package us.zoom.sdk;

public class ZoomSDKInitParams {
    public String appKey;
    public String appSecret;
    public String domain;
    public boolean enableLog;
    public ZoomSDKRawDataMemoryMode videoRawDataMemoryMode;
}
