package us.zoom.sdk;

// Stand-in for the meeting SDK's InMeetingAudioController (us.zoom.sdk is not served): only its microphone error type is named by the app.
public interface InMeetingAudioController {
    enum MobileRTCMicrophoneError {}
}
