/*
 * Immutable message types for mini-app data. ZappContext is made only through its Builder: set by
 * hand, copied with toBuilder and changed, or read from JSON by parseFrom. build copies the
 * headers, so later Builder changes never reach a built context. ZappAuthInfo and
 * ZappAuthorizeResult are value holders filled by their constructors.
 */
package us.zoom.zapp.protos;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/** The mini-app messages: an app's context (id, home URL, HTTPS headers) and its sign-in exchange. */
public final class ZappProtos {

    /**
     * No instances; the class only groups the nested types.
     */
    private ZappProtos() {
    }

    public static final class ZappContext {
        private final String appId;
        private final String homeUrl;
        private final Map<String, String> httpsHeaders;

        private ZappContext(Builder builder) {
            appId = builder.appId;
            homeUrl = builder.homeUrl;
            // Copied into a new LinkedHashMap and wrapped read-only, so the header order follows
            // insertion and neither the builder nor a reader of the map can change it afterwards.
            httpsHeaders = Collections.unmodifiableMap(new LinkedHashMap<>(builder.httpsHeaders));
        }

        public String getAppId() {
            return appId;
        }

        public String getHomeUrl() {
            return homeUrl;
        }

        public Map<String, String> getHttpsHeadersMap() {
            return httpsHeaders;
        }

        public Builder toBuilder() {
            // The returned builder starts from this context's values; changing it leaves this
            // context untouched.
            return newBuilder().setAppId(appId).setHomeUrl(homeUrl).putAllHttpsHeaders(httpsHeaders);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /** Reads {"appId", "homeUrl", "httpsHeaders": {name: value}}. */
        public static ZappContext parseFrom(JSONObject json) {
            // optString returns a default instead of throwing, so a missing appId or homeUrl does
            // not fail the parse.
            Builder builder = newBuilder().setAppId(json.optString("appId")).setHomeUrl(json.optString("homeUrl"));
            JSONObject headers = json.optJSONObject("httpsHeaders");
            if (headers != null) {
                for (java.util.Iterator<String> it = headers.keys(); it.hasNext(); ) {
                    String name = it.next();
                    // Non-string values are stored in their string form. Example:
                    // {"httpsHeaders":{"X-A":"1","X-B":2}} stores X-A as "1" and X-B as "2".
                    builder.putHttpsHeaders(name, headers.optString(name));
                }
            }
            return builder.build();
        }

        public static final class Builder {
            /**
             * Both start non-null, but the setters accept null and store it as given.
             */
            private String appId = "";
            private String homeUrl = "";
            /**
             * Insertion-ordered: putting a name again replaces its value but keeps its first
             * position. Example: put A, B, then A again gives the order A, B.
             */
            private final Map<String, String> httpsHeaders = new LinkedHashMap<>();

            public Builder setAppId(String value) {
                appId = value;
                return this;
            }

            public Builder setHomeUrl(String value) {
                homeUrl = value;
                return this;
            }

            public Builder putHttpsHeaders(String name, String value) {
                httpsHeaders.put(name, value);
                return this;
            }

            public Builder putAllHttpsHeaders(Map<String, String> values) {
                // Merges into what is already there: incoming values overwrite names already
                // present, and other names are kept. Example: {A:1} plus {A:2, B:3} gives {A:2,
                // B:3}.
                httpsHeaders.putAll(values);
                return this;
            }

            public ZappContext build() {
                // Each call makes an independent context, so one builder can produce several.
                return new ZappContext(this);
            }
        }
    }

    /** What the app's sign-in page answered: the app, whether it was granted, and the code it gave. */
    public static final class ZappAuthorizeResult {
        private final String appId;
        private final boolean granted;
        private final String code;

        /**
         * Values are stored as given, nulls included.
         */
        public ZappAuthorizeResult(String appId, boolean granted, String code) {
            this.appId = appId;
            this.granted = granted;
            this.code = code;
        }

        public String getAppId() {
            return appId;
        }

        public boolean getGranted() {
            return granted;
        }

        public String getCode() {
            return code;
        }
    }

    /** A request to show an app's sign-in page. */
    public static final class ZappAuthInfo {
        private final String appId;
        private final String authUrl;

        /**
         * Values are stored as given, nulls included.
         */
        public ZappAuthInfo(String appId, String authUrl) {
            this.appId = appId;
            this.authUrl = authUrl;
        }

        public String getAppId() {
            return appId;
        }

        public String getAuthUrl() {
            return authUrl;
        }
    }
}
