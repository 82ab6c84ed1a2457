/*
 * Walks the authorization-code flow against the OauthStandIn server, printing each step. It builds
 * a service for the client the server knows and requests the authorization URL. It reads the code
 * from the redirect without following it, trades the code for a token, refreshes that token and
 * asks for the token's info. fullauth.base.url is set to the server's base URL before any request
 * is made.
 */
package com.synorix.api;

import com.synorix.api.enums.OauthAccessType;
import com.synorix.api.enums.OauthResponseType;
import com.synorix.api.model.oauth.OauthAccessToken;
import com.synorix.api.service.FullAuthOauthService;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import org.junit.Test;
import signin.OauthStandIn;

/**
 * The README's example, run against the sign-in stand-in: mvn -q test -Dtest=OauthExample
 */
public class OauthExample {

    @Test
    public void run() throws Exception {
        OauthStandIn signIn = new OauthStandIn(0, "demo-client", "demo-secret", Map.of("asha", "asha-secret"));
        System.setProperty("fullauth.base.url", signIn.baseUrl());

        FullAuthOauthService service = FullAuthOauthService.builder()
                .authDomain("acme").clientId("demo-client").clientSecret("demo-secret")
                .responseType(OauthResponseType.CODE).redirectUri("https://app.example/callback")
                .scope("email").accessType(OauthAccessType.OFFLINE).state("xyz").build();

        String authorizationUrl = service.generateAuthorizationUrl();
        System.out.println("authorize at: " + authorizationUrl);

        // the user signs in there; the server sends the browser back to the redirect URI with a code
        HttpURLConnection browser = (HttpURLConnection) new URL(authorizationUrl).openConnection();
        // With redirects off, the Location header of the server's redirect can be read;
        // getHeaderField is what sends the request.
        browser.setInstanceFollowRedirects(false);
        String callback = browser.getHeaderField("Location");
        String code = callback.replaceAll(".*[?&]code=([^&]*).*", "$1");
        System.out.println("sent back to: " + callback);

        OauthAccessToken token = service.requestAccessTokenForCode(code);
        System.out.println("token: " + token);
        // Uses the refresh token returned with the first token; the refreshed token's access token
        // is the one passed to getTokenInfo.
        OauthAccessToken refreshed = service.refreshAccessToken(token.getRefreshToken());
        System.out.println("refreshed: " + refreshed.getAccessToken() + ", expires in " + refreshed.getExpiresIn() + " s");
        System.out.println("token info: " + service.getTokenInfo(refreshed.getAccessToken()));

        signIn.stop();
    }
}
