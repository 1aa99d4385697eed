// Stand-in for the Zoom Meeting SDK (not served by a registry): holds the microphone error type of
// a callback.
package us.zoom.sdk;

public class InMeetingAudioController {

    public enum MobileRTCMicrophoneError {
    }
}
