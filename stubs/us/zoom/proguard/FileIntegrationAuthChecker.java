// Stand-in for the video-meeting client's check of sign-in to a cloud drive; the user is signed in
// to none.
package us.zoom.proguard;

public class FileIntegrationAuthChecker {
    public boolean isAuthorized(boolean shared, String sessionId) {
        return false;
    }
}
