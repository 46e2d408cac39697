/*
 * Receives a token string, which is empty when the portal did not answer with status 200.
 */
package app.webinar;

public interface TokenCallback {
        void onToken(String token);
    }
