// Stand-in for the whiteboard engine's native UI bridge. No engine runs here: the text settings are
// taken and dropped, no shape has been used yet and no text is selected.
package com.belrozo.annotate;

import com.belrozo.annotate.protos.AnnotationProtos;

public class AnnoUIControllerMgr {
    public long[] getRecentlyShapes() {
        return new long[0];
    }

    public void setTextBold(boolean bold) {
    }

    public void setTextItalic(boolean italic) {
    }

    public void setTextUnderline(boolean underline) {
    }

    public void setTextStrikeout(boolean strikeout) {
    }

    public void setTextBulledList(int type) {
    }

    public void setTextAlignmentHorizontal(int align) {
    }

    public void setTextAlignmentVertical(int align) {
    }

    public void setTextColor(int color) {
    }

    public void setTextBgColor(int color) {
    }

    public void setTextEraser() {
    }

    public AnnotationProtos.CDCTextSelStyles getObjectAttributeForMenu(int type) {
        return null;
    }
}
