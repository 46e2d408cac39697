package standin;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

// Stand-in helper for the outside servers' tokens: JSON Web Tokens signed with HMAC-SHA256, as the portal issues them
// with an account's meeting API secret and the meeting vendor's REST API checks them.
public final class Jwt {

    private Jwt() {
    }

    public static String sign(JSONObject payload, String secret) throws Exception {
        String header = encode("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = encode(payload.toString().getBytes(StandardCharsets.UTF_8));
        return header + "." + body + "." + encode(mac(header + "." + body, secret));
    }

    /** The payload, unchecked; null when the token is not three parts with a JSON payload. */
    public static JSONObject payload(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            return new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    /** True when the signature is secret's and "exp" (seconds) has not passed. */
    public static boolean verify(String token, String secret) {
        JSONObject payload = payload(token);
        if (payload == null || secret == null) {
            return false;
        }
        try {
            String signed = token.substring(0, token.lastIndexOf('.'));
            byte[] signature = Base64.getUrlDecoder().decode(token.substring(token.lastIndexOf('.') + 1));
            // A token with no exp fails here through the caught exception, though the JWT standard
            // makes exp optional; nbf is never checked, though the standard has it honoured when
            // present.
            return MessageDigest.isEqual(signature, mac(signed, secret))
                    && payload.getLong("exp") * 1000 > System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }

    private static byte[] mac(String data, String secret) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    private static String encode(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
