// Stand-in for the Zoom Meeting SDK (not served by a registry): sign-in callbacks.
package us.zoom.sdk;

public interface ZoomSDKAuthenticationListener {

    void onZoomSDKLoginResult(long result);

    void onZoomSDKLogoutResult(long result);

    void onZoomIdentityExpired();

    void onZoomAuthIdentityExpired();
}
