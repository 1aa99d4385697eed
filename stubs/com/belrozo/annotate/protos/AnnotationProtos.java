// Stand-in for the whiteboard engine's message types: the text styles of a selection.
package com.belrozo.annotate.protos;

public class AnnotationProtos {
    public static class CDCTextSelStyles {
        private final boolean isBold;
        private final boolean isItalic;
        private final boolean isStrikethrough;
        private final boolean isUnderline;
        private final int textColor;
        private final int textBkColor;
        private final int fontSize;
        private final int bulletedListType;
        private final int alignType;
        private final int valignType;

        public CDCTextSelStyles(boolean isBold, boolean isItalic, boolean isStrikethrough,
                boolean isUnderline, int textColor, int textBkColor, int fontSize,
                int bulletedListType, int alignType, int valignType) {
            this.isBold = isBold;
            this.isItalic = isItalic;
            this.isStrikethrough = isStrikethrough;
            this.isUnderline = isUnderline;
            this.textColor = textColor;
            this.textBkColor = textBkColor;
            this.fontSize = fontSize;
            this.bulletedListType = bulletedListType;
            this.alignType = alignType;
            this.valignType = valignType;
        }

        public boolean getIsBold() {
            return isBold;
        }

        public boolean getIsItalic() {
            return isItalic;
        }

        public boolean getIsStrikethrough() {
            return isStrikethrough;
        }

        public boolean getIsUnderline() {
            return isUnderline;
        }

        public int getTextColor() {
            return textColor;
        }

        public int getTextBkColor() {
            return textBkColor;
        }

        public int getFontSize() {
            return fontSize;
        }

        public int getBulletedListType() {
            return bulletedListType;
        }

        public int getAlignType() {
            return alignType;
        }

        public int getValignType() {
            return valignType;
        }
    }
}
