/*
 * Stand-in for the sign-in server the OAuth library talks to (Constants.OAuth.FULLAUTH_BASE_URL),
 * which cannot be had here. It is not a sign-in service: on 127.0.0.1 only, it answers just the calls
 * the library makes, for one client (id and secret) and a few users, and the first user approves
 * every authorization. Start it alone with
 *   java stubs/signin/OauthStandIn.java [port [clientId clientSecret [user:password ...]]]
 * and point the library at the address it prints with -Dfullauth.base.url=<address>.
 */
package signin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OauthStandIn {

    private final String clientId, clientSecret;
    private final Map<String, String> users;
    private final HttpServer server;
    // code -> the authorization request it answers; token -> the token's JSON fields
    private final Map<String, Map<String, String>> codes = new HashMap<>();
    private final Map<String, Map<String, Object>> accessTokens = new HashMap<>(), refreshTokens = new HashMap<>();
    private int issued;

    /** users: user name to password, in order; the first one approves authorizations. */
    public OauthStandIn(int port, String clientId, String clientSecret, Map<String, String> users) throws IOException {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.users = users;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The value for fullauth.base.url: the auth domain becomes the first path segment. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/%s";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        if (method.equals("GET") && path.endsWith("/o/oauth2/auth")) {
            authorize(exchange, query);
        } else if (method.equals("GET") && path.endsWith("/o/oauth2/v1/token")) {
            // Tokens never lapse here: expires_in is reported, but this lookup ignores it, so an
            // access token is answered for as long as the process runs, whereas the real sign-in
            // server stops accepting it once it has expired.
            Map<String, Object> token = accessTokens.get(query.get("access_token"));
            if (token == null) {
                error(exchange, 401, "invalid_token", "unknown access token");
            } else {
                send(exchange, 200, json(token));
            }
        } else if (method.equals("POST") && path.endsWith("/o/oauth2/v1/token")) {
            token(exchange, parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        } else {
            error(exchange, 404, "not_found", path);
        }
    }

    private void authorize(HttpExchange exchange, Map<String, String> query) throws IOException {
        String redirect = query.get("redirect_uri");
        if (!clientId.equals(query.get("client_id"))) {
            error(exchange, 401, "invalid_client", "unknown client");
        } else if (!"code".equals(query.get("response_type"))) {
            error(exchange, 400, "unsupported_response_type", "only code is answered");
        } else if (redirect == null || redirect.isEmpty()) {
            error(exchange, 400, "invalid_request", "redirect_uri is missing");
        } else {
            String code = "code" + (++issued);
            codes.put(code, query);
            String location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code;
            if (query.containsKey("state")) {
                location += "&state=" + URLEncoder.encode(query.get("state"), StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Location", location);
            send(exchange, 302, "");
        }
    }

    private void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        if (!clientId.equals(form.get("client_id")) || !clientSecret.equals(form.get("client_secret"))) {
            error(exchange, 401, "invalid_client", "unknown client or wrong secret");
            return;
        }
        String grant = form.getOrDefault("grant_type", "");
        switch (grant) {
            case "authorization_code": {
                // An authorization code stays usable until it is exchanged, with no time limit,
                // unlike the short-lived codes of the real server.
                Map<String, String> request = codes.get(form.get("code"));
                if (request == null || !request.get("redirect_uri").equals(form.get("redirect_uri"))) {
                    error(exchange, 400, "invalid_grant", "unknown code or another redirect_uri");
                    return;
                }
                codes.remove(form.get("code"));
                issue(exchange, users.keySet().iterator().next(), request.get("scope"), request.get("access_type"), null);
                return;
            }
            case "refresh_token": {
                Map<String, Object> old = refreshTokens.get(form.get("refresh_token"));
                if (old == null) {
                    error(exchange, 400, "invalid_grant", "unknown refresh token");
                    return;
                }
                issue(exchange, (String) old.get("user_id"), String.join(" ", scopes(old)), (String) old.get("access_type"),
                        form.get("expiry_type"));
                return;
            }
            case "password":
                String password = users.get(form.getOrDefault("username", ""));
                if (password == null || !password.equals(form.get("password"))) {
                    error(exchange, 400, "invalid_grant", "wrong user name or password");
                    return;
                }
                issue(exchange, form.get("username"), form.get("scope"), form.get("access_type"), null);
                return;
            case "google_token":
            case "facebook_token":
                // Any non-empty google_token or facebook_token value is accepted without asking
                // Google or Facebook. The user id is built from it: grant "google_token" with
                // value "abc" gives "google:abc". The real server checks such a token with the
                // provider first.
                String outside = form.get(grant);
                if (outside == null || outside.isEmpty() || form.get("scope") == null) {
                    error(exchange, 400, "invalid_request", grant + " and scope are needed");
                    return;
                }
                issue(exchange, grant.replace("_token", ":") + outside, form.get("scope"), form.get("access_type"), null);
                return;
            default:
                error(exchange, 400, "unsupported_grant_type", grant);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> scopes(Map<String, Object> token) {
        return (List<String>) token.get("scopes");
    }

    private void issue(HttpExchange exchange, String user, String scope, String accessType, String expiryType) throws IOException {
        int n = ++issued;
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("access_token", "access" + n);
        token.put("refresh_token", "refresh" + n);
        token.put("token_type", "bearer");
        token.put("expires_in", "long".equals(expiryType) ? 2592000 : 3600);
        token.put("issued_to", clientId);
        token.put("scopes", scope == null || scope.isEmpty() ? List.of() : Arrays.asList(scope.split(" ")));
        token.put("access_type", accessType == null ? "online" : accessType);
        token.put("user_id", user);
        accessTokens.put("access" + n, token);
        refreshTokens.put("refresh" + n, token);
        send(exchange, 200, json(token));
    }

    private static void error(HttpExchange exchange, int status, String error, String description) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("error", error);
        body.put("error_description", description);
        send(exchange, status, json(body));
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body == null ? new String[0] : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** JSON of strings, numbers and lists of strings. */
    static String json(Object value) {
        if (value instanceof Number) {
            return value.toString();
        }
        if (value instanceof List) {
            StringBuilder out = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                out.append(out.length() > 1 ? "," : "").append(json(item));
            }
            return out.append(']').toString();
        }
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> field : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(json(field.getKey())).append(':').append(json(field.getValue()));
            }
            return out.append('}').toString();
        }
        return "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> users = new LinkedHashMap<>();
        for (int i = 3; i < args.length; i++) {
            users.put(args[i].split(":", 2)[0], args[i].split(":", 2)[1]);
        }
        if (users.isEmpty()) {
            users.put("asha", "asha-secret");
        }
        OauthStandIn standIn = new OauthStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 2 ? args[1] : "demo-client", args.length > 2 ? args[2] : "demo-secret", users);
        System.out.println("Sign-in stand-in at -Dfullauth.base.url=" + standIn.baseUrl());
    }
}
