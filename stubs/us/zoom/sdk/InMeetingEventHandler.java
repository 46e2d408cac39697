package us.zoom.sdk;

// Stand-in for the meeting SDK's InMeetingEventHandler (us.zoom.sdk is not served): the answer to a webinar's request for the attendee's name and email.
public interface InMeetingEventHandler {
    /**
     * Only this answer exists here; the SDK's handler also takes others, such as a password or a
     * screen name.
     */
    boolean setRegisterWebinarInfo(String name, String email, boolean rememberMe);
}
