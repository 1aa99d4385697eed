// Stand-in for the whiteboard engine's annotation manager: one process-wide session.
package com.belrozo.annotate;

public class ZmAnnotationMgr extends ZmAnnotationInstance {
    private static final ZmAnnotationMgr sInstance = new ZmAnnotationMgr();

    public static ZmAnnotationMgr getInstance() {
        return sInstance;
    }
}
