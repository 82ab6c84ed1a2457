/*
 * Checks three library helpers directly, with no screen or portal: bearer-token extraction from a
 * header value, the string parsers of the OAuth enums, and form-body encoding of two token
 * requests. Each assertion feeds one input and compares the exact return, so these tests pin down
 * the trimming, case and null rules that callers depend on.
 */
package com.synorix.api;

import static org.junit.Assert.*;

import com.synorix.api.enums.OauthAccessType;
import com.synorix.api.enums.OauthExpiryType;
import com.synorix.api.enums.OauthGrantType;
import com.synorix.api.enums.OauthResponseType;
import com.synorix.api.enums.OauthTokenType;
import com.synorix.api.model.oauth.request.GoogleTokenRequest;
import com.synorix.api.model.oauth.request.RefreshTokenRequest;
import com.synorix.api.utils.TokenUtil;
import java.util.LinkedHashSet;
import java.util.List;
import org.junit.Test;

public class LibraryRulesTest {
    @Test
    public void extractAuthTokenNeedsTheSchemeAndOneSpace() {
        // The scheme matches case-insensitively and the whole value is trimmed first, so " bearer
        // abc " yields "abc". Two spaces after the scheme, a different scheme, a bare token, a
        // blank value or a null scheme all give null.
        assertEquals("abc", TokenUtil.extractAuthToken(" bearer abc ", "Bearer"));
        assertNull(TokenUtil.extractAuthToken("Bearer  abc", "Bearer"));
        assertNull(TokenUtil.extractAuthToken("Basic abc", "Bearer"));
        assertNull(TokenUtil.extractAuthToken("abc", "Bearer"));
        assertNull(TokenUtil.extractAuthToken(" ", "Bearer"));
        assertNull(TokenUtil.extractAuthToken("Bearer abc", null));
    }

    @Test
    public void enumParsers() {
        // Grant-type parsing ignores case and surrounding spaces. The JWT bearer type accepts both
        // the URN form and the underscore alias, and "Password" maps to the resource-owner
        // credential type; unknown text and null give null.
        assertEquals(OauthGrantType.RESOURCE_OWNER_CREDENTIAL, OauthGrantType.getGrantType("Password"));
        assertEquals(OauthGrantType.JWT_BEARER, OauthGrantType.getGrantType("urn:ietf:params:oauth:grant-type:jwt-bearer"));
        assertEquals(OauthGrantType.JWT_BEARER, OauthGrantType.getGrantType("jwt_bearer"));
        assertEquals(OauthGrantType.REFRESH_TOKEN, OauthGrantType.getGrantType(" refresh_token "));
        assertNull(OauthGrantType.getGrantType("magic"));
        assertNull(OauthGrantType.getGrantType(null));
        assertEquals(OauthExpiryType.LONG, OauthExpiryType.getExpiryType(" Long "));
        assertNull(OauthExpiryType.getExpiryType("forever"));
        assertEquals(OauthTokenType.BEARER, OauthTokenType.getType("Bearer "));
        assertNull(OauthTokenType.getType(null));
        assertEquals(OauthAccessType.OFFLINE, OauthAccessType.getType("Offline"));
        // Unlike the other parsers here, the access-type parser does not trim: " online" with its
        // leading space gives null, while "Offline" matches.
        assertNull(OauthAccessType.getType(" online"));
        assertEquals(OauthResponseType.TOKEN, OauthResponseType.getType(" token"));
        assertNull(OauthResponseType.getType(null));
    }

    @Test
    public void formParamsEncodeTheSetFieldsOnly() {
        GoogleTokenRequest google = new GoogleTokenRequest("app id", "s&cret");
        google.setGoogleToken("g=1");
        google.setScope(new LinkedHashSet<>(List.of("email", "profile")));
        // Fields come out in a fixed order and are form-encoded, so a space becomes "+", "&"
        // becomes %26 and "=" becomes %3D. Scope values are joined by a space in the set's
        // insertion order, which the LinkedHashSet keeps.
        assertEquals("grant_type=google_token&client_id=app+id&client_secret=s%26cret&google_token=g%3D1&scope=email+profile",
                google.toFormParams());
        RefreshTokenRequest refresh = new RefreshTokenRequest("app", "secret");
        refresh.setRefreshToken("r1");
        // The refresh request sets no scope and the expected body has no scope key, so unset
        // fields are left out rather than sent empty.
        assertEquals("grant_type=refresh_token&client_id=app&client_secret=secret&refresh_token=r1", refresh.toFormParams());
    }
}
