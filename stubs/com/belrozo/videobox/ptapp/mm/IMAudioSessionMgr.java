// Stand-in for the video-meeting client's voice message player; the stand-in plays no voice
// messages.
package com.belrozo.videobox.ptapp.mm;

public class IMAudioSessionMgr {
    private static final IMAudioSessionMgr sInstance = new IMAudioSessionMgr();

    public static IMAudioSessionMgr getInstance() {
        return sInstance;
    }

    public void stopPlaySoundFile() {
    }

    public void setLoudspeakerStatus(boolean on) {
    }

    public void playVoice(String path) {
    }
}
