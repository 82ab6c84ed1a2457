/*
 * Tests FullAuthOauthService against an OauthStandIn sign-in server that knows the client "app"
 * with secret "app-secret" and one user, asha. The class setup starts the server once and points
 * fullauth.base.url at it before any test runs. Each test builds a service from builder() and gets
 * tokens through the code, password, Google, Facebook and refresh grants. The tests check the
 * returned fields and the server's error codes. The last test checks that bad arguments throw
 * IllegalArgumentException, with fixed messages, before any request is sent.
 */
package com.synorix.api;

import static org.junit.Assert.*;

import com.synorix.api.enums.OauthAccessType;
import com.synorix.api.enums.OauthApprovalPrompt;
import com.synorix.api.enums.OauthExpiryType;
import com.synorix.api.enums.OauthResponseType;
import com.synorix.api.enums.OauthTokenType;
import com.synorix.api.exception.TokenResponseException;
import com.synorix.api.model.oauth.OauthAccessToken;
import com.synorix.api.model.oauth.request.RefreshTokenRequest;
import com.synorix.api.service.FullAuthOauthService;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import signin.OauthStandIn;

public class FullAuthOauthServiceTest {
    /**
     * Shared by all tests and stopped once in stopSignIn; tokens issued by one test stay known to
     * the server for later ones.
     */
    static OauthStandIn signIn;

    @BeforeClass
    public static void startSignIn() throws Exception {
        Map<String, String> users = new LinkedHashMap<>();
        users.put("asha", "asha-pass");
        signIn = new OauthStandIn(0, "app", "app-secret", users);
        System.setProperty("fullauth.base.url", signIn.baseUrl());
    }

    @AfterClass
    public static void stopSignIn() {
        signIn.stop();
    }

    /**
     * Returns a new builder on every call, so a test can change one setting without affecting the
     * others. The redirect URI carries its own query, which checks that it is encoded in the URL
     * and extended with "&code=" on the way back.
     */
    static FullAuthOauthService.Builder builder() {
        return FullAuthOauthService.builder().authDomain("acme").clientId("app").clientSecret("app-secret")
                .responseType(OauthResponseType.CODE).redirectUri("http://localhost/back?x=1");
    }

    /**
     * Fetches the authorization URL without following redirects and expects a 302 whose Location
     * is the redirect URI with a code appended. It then trades that code for a token.
     */
    static OauthAccessToken tokenForACode(FullAuthOauthService service) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(service.generateAuthorizationUrl()).openConnection();
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        String location = connection.getHeaderField("Location");
        assertTrue(location, location.startsWith("http://localhost/back?x=1&code="));
        String code = location.replaceAll(".*code=([^&]*).*", "$1");
        return service.requestAccessTokenForCode(code);
    }

    @Test
    public void authorizationUrlCarriesTheRequestAndItsCodeBuysAToken() throws Exception {
        FullAuthOauthService service = builder().scope("email").scope("profile").state("s1")
                .accessType(OauthAccessType.OFFLINE).approvalPrompt(OauthApprovalPrompt.FORCE).build();
        // String.format puts "acme" into any %s of the base URL. The expected string fixes the
        // parameter order and the encoding of the redirect URI's ":", "/", "?" and "=". It also
        // fixes that the two scope calls are joined as "email+profile".
        assertEquals(String.format(signIn.baseUrl(), "acme") + "/o/oauth2/auth?response_type=code&client_id=app"
                + "&redirect_uri=http%3A%2F%2Flocalhost%2Fback%3Fx%3D1&scope=email+profile&state=s1"
                + "&access_type=offline&approval_prompt=force", service.generateAuthorizationUrl());
        OauthAccessToken token = tokenForACode(service);
        assertEquals(OauthTokenType.BEARER, token.getTokenType());
        assertEquals(OauthAccessType.OFFLINE, token.getAccessType());
        // The two scopes come back as a set, so their order does not matter.
        assertEquals(Set.of("email", "profile"), token.getScopes());
        assertEquals("asha", token.getUserId());
        assertEquals(3600, token.getExpiresIn());
    }

    @Test
    public void refreshGivesShortByDefaultOrTheGivenExpiry() throws Exception {
        FullAuthOauthService service = builder().scope("email").build();
        OauthAccessToken first = tokenForACode(service);
        OauthAccessToken shortOne = service.refreshAccessToken(first.getRefreshToken());
        assertEquals(3600, shortOne.getExpiresIn());
        assertNotEquals(first.getAccessToken(), shortOne.getAccessToken());
        // Refreshing the refreshed token again works; passing LONG raises expires_in from the
        // default 3600 to 2592000.
        assertEquals(2592000, service.refreshAccessToken(shortOne.getRefreshToken(), OauthExpiryType.LONG).getExpiresIn());
        // An unknown refresh token is refused by the server, and its error code is kept in the
        // thrown exception.
        TokenResponseException refused = assertThrows(TokenResponseException.class, () -> service.refreshAccessToken("forged"));
        assertEquals("invalid_grant", refused.getErrorResponse().getError());
    }

    @Test
    public void passwordGoogleAndFacebookGrants() throws Exception {
        FullAuthOauthService service = builder().build();
        OauthAccessToken byPassword = service.requestAccessTokenForResourceCredentials("asha", "asha-pass", Set.of("email"));
        assertEquals("asha", byPassword.getUserId());
        assertEquals(OauthAccessType.ONLINE, byPassword.getAccessType());
        // A wrong password reaches the server and comes back as invalid_grant, not as an argument
        // error.
        assertEquals("invalid_grant", assertThrows(TokenResponseException.class,
                () -> service.requestAccessTokenForResourceCredentials("asha", "nope", Set.of("email"))).getErrorResponse().getError());

        OauthAccessToken google = service.requestAccessTokenForGoogleToken("g-123", Set.of("email"), OauthAccessType.OFFLINE);
        // The server builds the user id for a Google or Facebook grant from the provider and the
        // given token, e.g. "g-123" gives "google:g-123".
        assertEquals("google:g-123", google.getUserId());
        assertEquals(OauthAccessType.OFFLINE, google.getAccessType());
        assertEquals("facebook:f-9", service.requestAccessTokenForFacebookToken("f-9", Set.of("email")).getUserId());
    }

    @Test
    public void tokenInfoAnswersIssuedTokensOnly() throws Exception {
        FullAuthOauthService service = builder().build();
        OauthAccessToken token = service.requestAccessTokenForResourceCredentials("asha", "asha-pass", Set.of("email"));
        // The token info must equal the whole issued token, not just its access token.
        assertEquals(token, service.getTokenInfo(token.getAccessToken()));
        assertEquals("invalid_token", assertThrows(TokenResponseException.class,
                () -> service.getTokenInfo("forged")).getErrorResponse().getError());
        // A blank token is rejected before any request, with the service's own message instead of
        // the server's invalid_token.
        assertEquals("invalid access token", assertThrows(TokenResponseException.class, () -> service.getTokenInfo(" ")).getMessage());
    }

    @Test
    public void makeTokenRequestSendsAnyRequestAndKeepsTheServersError() throws Exception {
        FullAuthOauthService service = builder().build();
        String refresh = service.requestAccessTokenForResourceCredentials("asha", "asha-pass", Set.of("email")).getRefreshToken();
        // The arguments are the grant type, client id and client secret, filled in by hand to
        // check that makeTokenRequest sends any prepared request.
        RefreshTokenRequest request = new RefreshTokenRequest("refresh_token", "app", "app-secret");
        request.setRefreshToken(refresh);
        assertEquals("asha", service.makeTokenRequest(request).getUserId());
        // Changes the same request object, so only the secret differs from the accepted call
        // above.
        request.setClientSecret("wrong");
        TokenResponseException refused = assertThrows(TokenResponseException.class, () -> service.makeTokenRequest(request));
        assertEquals("invalid_client", refused.getErrorResponse().getError());
        assertEquals("unknown client or wrong secret", refused.getErrorResponse().getErrorDesc());
    }

    @Test
    public void inputChecksThrowBeforeAnyRequest() {
        FullAuthOauthService good = builder().build();
        // A blank secret builds without error; the check on it runs only when a token request is
        // made.
        FullAuthOauthService noSecret = builder().clientSecret(" ").build();
        // Each row pairs the expected message with an action. The messages are compared exactly,
        // so the trailing space in the Google accessType message and its absence in the Facebook
        // one both matter. The scopes message appears twice because both an empty set and a null
        // set must produce it.
        Object[][] cases = {
            {"invalid auth domain", (Runnable) () -> builder().authDomain(null).build().generateAuthorizationUrl()},
            {"invalid clientId", (Runnable) () -> builder().clientId("").build().generateAuthorizationUrl()},
            {"invalid response type", (Runnable) () -> builder().responseType(null).build().generateAuthorizationUrl()},
            {"invalid redirectUri", (Runnable) () -> builder().redirectUri(null).build().generateAuthorizationUrl()},
            {"invalid client secret", (Runnable) () -> call(() -> noSecret.requestAccessTokenForCode("c"))},
            {"invalid oauth code", (Runnable) () -> call(() -> good.requestAccessTokenForCode(" "))},
            {"invalid refresh token", (Runnable) () -> call(() -> good.refreshAccessToken(""))},
            {"invalid expiry type", (Runnable) () -> call(() -> good.refreshAccessToken("r", null))},
            {"invalid username", (Runnable) () -> call(() -> good.requestAccessTokenForResourceCredentials("", "p", Set.of("a")))},
            {"invalid password", (Runnable) () -> call(() -> good.requestAccessTokenForResourceCredentials("u", null, Set.of("a")))},
            {"invalid scopes, must have at least one scope",
                (Runnable) () -> call(() -> good.requestAccessTokenForResourceCredentials("u", "p", Set.of()))},
            {"invalid accessType, must be either ONLINE or OFFLINE ",
                (Runnable) () -> call(() -> good.requestAccessTokenForGoogleToken("g", Set.of("a"), null))},
            {"invalid google AccessToken", (Runnable) () -> call(() -> good.requestAccessTokenForGoogleToken(null, Set.of("a")))},
            {"invalid facebook AccessToken", (Runnable) () -> call(() -> good.requestAccessTokenForFacebookToken("", Set.of("a")))},
            {"invalid scopes, must have at least one scope",
                (Runnable) () -> call(() -> good.requestAccessTokenForFacebookToken("f", null))},
            {"invalid accessType, must be either ONLINE or OFFLINE",
                (Runnable) () -> call(() -> good.requestAccessTokenForFacebookToken("f", Set.of("a"), null))},
            {"invalid auth domain", (Runnable) () -> call(() -> builder().authDomain("").build().getTokenInfo("t"))},
        };
        for (Object[] each : cases) {
            // assertThrows fails the test when the action returns normally or throws anything
            // other than IllegalArgumentException, including the AssertionError from call.
            assertEquals(each[0], assertThrows(IllegalArgumentException.class, ((Runnable) each[1])::run).getMessage());
        }
    }

    interface Call {
        Object run() throws Exception;
    }

    /**
     * Lets a call that declares checked exceptions run inside a Runnable. An
     * IllegalArgumentException is passed on unchanged. Any other exception means the call got past
     * its checks and reached the server, and it becomes an AssertionError.
     */
    static void call(Call call) {
        try {
            call.run();
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError("reached the server: " + e);
        }
    }
}
