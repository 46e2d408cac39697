package us.zoom.sdk;

// Stand-in for the meeting SDK's JoinMeetingOptions (us.zoom.sdk is not served): how the meeting UI is shown for a join.
public class JoinMeetingOptions {
    public int meeting_views_options;
    public boolean no_invite;
    public int invite_options;
    public boolean no_share;
    public boolean no_webinar_register_dialog;
}
