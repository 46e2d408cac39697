package standin;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in for the meeting vendor's REST API (a public host, not called here), answering from the data it is given:
// API keys with their secret and the users of each. GET /v2/users/{userId}/token?type=zak with
// "Authorization: Bearer <JWT signed with the key's secret, iss = key>" answers {"token"}: the user's access token for
// starting meetings as host, the same one until the server stops. A bad token gives 401, a user the key doesn't hold 404.
public class MeetingApiStandIn {

    private static final String USERS = "/v2/users/";

    private final Map<String, String> secrets = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> users = new ConcurrentHashMap<>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public MeetingApiStandIn(StandInServer server) {
        server.route(USERS, this::userToken);
    }

    public void addApiKey(String apiKey, String apiSecret) {
        secrets.put(apiKey, apiSecret);
        users.putIfAbsent(apiKey, ConcurrentHashMap.newKeySet());
    }

    public void addUser(String apiKey, String userId) {
        users.computeIfAbsent(apiKey, key -> ConcurrentHashMap.newKeySet()).add(userId);
    }

    /** The access token handed out for userId, or null before any. */
    public String accessTokenOf(String userId) {
        return accessTokens.get(userId);
    }

    private StandInServer.Reply userToken(StandInServer.Request request) throws Exception {
        String[] path = request.path.substring(USERS.length()).split("/");
        if (path.length != 2 || !"token".equals(path[1]) || !"GET".equals(request.method)) {
            return new StandInServer.Reply(404, "{\"code\":404,\"message\":\"no such path\"}");
        }
        String bearer = request.header("Authorization");
        String jwt = bearer.startsWith("Bearer ") ? bearer.substring(7) : "";
        JSONObject claims = Jwt.payload(jwt);
        String apiKey = claims == null ? "" : claims.optString("iss");
        if (!Jwt.verify(jwt, secrets.get(apiKey))) {
            return new StandInServer.Reply(401, "{\"code\":401,\"message\":\"invalid access token\"}");
        }
        String userId = path[0];
        if (!users.getOrDefault(apiKey, Set.of()).contains(userId)) {
            return new StandInServer.Reply(404, new JSONObject().put("code", 404).put("message", "no such user: " + userId).toString());
        }
        // Only zak is served here, while the vendor's endpoint also takes other token types.
        if (!"zak".equals(request.query.get("type"))) {
            return new StandInServer.Reply(400, "{\"code\":400,\"message\":\"type must be zak\"}");
        }
        // Tokens here never lapse, while the vendor's tokens of this type expire after a set time.
        String token = accessTokens.computeIfAbsent(userId, id -> newToken());
        return new StandInServer.Reply(200, new JSONObject().put("token", token).toString());
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
