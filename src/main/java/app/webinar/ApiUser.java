/*
 * Immutable holder of the four values it is built with; only the token is readable, through
 * getToken.
 */
package app.webinar;

/**
 * The meeting host's account as fetched from the meeting vendor: its user id and the access token a
 * host start is made with.
 */
public class ApiUser {
    private final String email;
    private final String userId;
    private final String token;
    private final String accessToken;

    public ApiUser(String email, String userId, String token, String accessToken) {
        this.email = email;
        this.userId = userId;
        this.token = token;
        this.accessToken = accessToken;
    }

    public String getToken() {
        return token;
    }
}
