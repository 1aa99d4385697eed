// Stand-in for the video-meeting client's collection helper.
package us.zoom.proguard;

import java.util.Collection;

public class ZmCollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
