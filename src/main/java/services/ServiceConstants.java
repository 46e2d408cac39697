/*
 * Names the HTTP status codes the network layer compares against, each enum constant holding its
 * numeric code.
 */
package services;

/** Constants of the network layer: the HTTP statuses the sync passes compare against. */
public class ServiceConstants {

    public static class Network {

        public enum HttpStatus {
            OK(200), NOT_FOUND(404), FORBIDDEN(403);

            private final int code;

            HttpStatus(int code) {
                this.code = code;
            }

            public int getCode() {
                return code;
            }
        }
    }
}
