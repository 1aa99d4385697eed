// Stand-in for the whiteboard engine's annotation session; it owns the UI controller.
package com.belrozo.annotate;

public class ZmAnnotationInstance {
    private final AnnoUIControllerMgr mAnnoUIControllerMgr = new AnnoUIControllerMgr();

    public AnnoUIControllerMgr getAnnoUIControllerMgr() {
        return mAnnoUIControllerMgr;
    }
}
