package app.webinar;

/**
 * Configuration settings for launching a Zoom webinar.
 *
 * <p>This class controls the meeting view options, such as the video,
 * invite and share buttons.
 */
public class WebinarConfig {
    /**
     * Timeout in milliseconds.
     *
     * <p>Defaults to 30 seconds (30,000 ms).
     */
        public int timeoutMillis = 30000;
    /**
     * Base URL of the web portal.
     */
        public String portalUrl = "";
    /**
     * Whether the video button is kept in the meeting UI.
     */
        public boolean showVideo = true;
    /**
     * Whether the invite button is shown in the meeting UI.
     */
        public boolean inviteEnabled = false;
    /**
     * When set, adds a flag to the meeting view options.
     */
        public boolean showParticipantsView = false;
    /**
     * Whether the share screen button is shown in the UI.
     */
        public boolean allowShare = false;

}
