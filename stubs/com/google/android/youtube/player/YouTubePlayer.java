// Stand-in for the YouTube Android Player API (not served by a registry): the player type the
// video screen holds (never assigned there) and pauses.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /**
     * This is the only method here; the real YouTubePlayer can also play, seek, cue and load
     * videos.
     */
    void pause();
}
