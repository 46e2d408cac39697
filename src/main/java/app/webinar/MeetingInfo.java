/*
 * Holds the fields parsed from a join or start request, with two string forms: describe, used in
 * log lines, leaves out the password, while toString includes it.
 */
package app.webinar;

public class MeetingInfo {
    private String meetingId;
    private String password;
    private String displayName;
    private String emailId;
    private String account;

    /**
     * Values are stored as given; null or empty strings are not rejected.
     */
    public MeetingInfo(String meetingId, String password, String displayName, String emailId, String account){
        this.meetingId = meetingId;
        this.password = password;
        this.displayName = displayName;
        this.emailId = emailId;
        this.account = account;
    }

    /**
     * The account is the id sent to the portal when requesting the SDK token.
     */
    public String getAccount() {
        return account;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getPassword(){return password;}

    /**
     * WebinarManager logs this form, so these log calls never pass the password to the LogSink.
     */
    public String describe(){
        return "Meeting{" +
                "meetingId='" + meetingId + "''''" +
                ", displayName='" + displayName + '\'' +
                ", emailId='" + emailId + '\'' +
                ", account='" + account + '\'' +
                '}';
    }

    @Override
    public String toString() {
        return "Meeting{" +
                "meetingId='" + meetingId + '\'' +
                ", password='" + password + '\'' +
                ", displayName='" + displayName + '\'' +
                ", emailId='" + emailId + '\'' +
                ", account='" + account + '\'' +
                '}';
    }
}
