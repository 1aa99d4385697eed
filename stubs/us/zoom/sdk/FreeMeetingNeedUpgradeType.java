// Stand-in for the Zoom Meeting SDK (not served by a registry): a callback parameter type (no value
// is read).
package us.zoom.sdk;

public enum FreeMeetingNeedUpgradeType {
}
