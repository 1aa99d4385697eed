// Stand-in for the video-meeting client's rich text parts, named by the message listener only.
package com.belrozo.videobox.view.mm;

public class RichTextElements {
    public static class Href {
    }

    public static class Node {
    }
}
