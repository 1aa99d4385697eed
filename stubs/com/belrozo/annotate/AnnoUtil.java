// Stand-in for the whiteboard engine's mode flags: whether text boxes are CDC rich text.
package com.belrozo.annotate;

public class AnnoUtil {
    public static boolean isCDCRichText = false;
}
