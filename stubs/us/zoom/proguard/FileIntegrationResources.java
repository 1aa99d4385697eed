// Stand-in for the video-meeting client's cloud drive names; the stand-in knows no drives.
package us.zoom.proguard;

public class FileIntegrationResources {
    public static Integer getDriveNameRes(int integrationType) {
        return null;
    }
}
