/*
 * Builds OAuth authorization URLs and exchanges authorization codes, refresh tokens,
 * resource-owner credentials and Google or Facebook tokens for access tokens at the token endpoint
 * of the configured auth domain. Settings are fixed when the Lombok builder constructs the
 * instance, and only getters are generated. Each grant method validates the client settings
 * through defaultClientParamCheck, fills a matching OauthTokenRequest subclass and passes it to
 * makeTokenRequest. That method POSTs the request as form parameters and turns any non-200 reply
 * into a TokenResponseException. getTokenInfo instead sends a GET with the token in the query
 * string.
 */
package com.synorix.api.service;

import com.synorix.api.constants.Constants;
import com.synorix.api.enums.OauthAccessType;
import com.synorix.api.enums.OauthApprovalPrompt;
import com.synorix.api.enums.OauthExpiryType;
import com.synorix.api.enums.OauthResponseType;
import com.synorix.api.exception.TokenResponseException;
import com.synorix.api.http.HttpMethod;
import com.synorix.api.http.HttpRequest;
import com.synorix.api.http.HttpResponse;
import com.synorix.api.http.UrlFetcher;
import com.synorix.api.model.oauth.OauthAccessToken;
import com.synorix.api.model.oauth.OauthTokenErrorResponse;
import com.synorix.api.model.oauth.request.AuthCodeTokenRequest;
import com.synorix.api.model.oauth.request.FacebookTokenRequest;
import com.synorix.api.model.oauth.request.GoogleTokenRequest;
import com.synorix.api.model.oauth.request.OauthTokenRequest;
import com.synorix.api.model.oauth.request.RefreshTokenRequest;
import com.synorix.api.model.oauth.request.ResourceOwnerTokenRequest;
import com.synorix.api.utils.Utils;

import java.io.IOException;
import java.util.Set;

import lombok.Getter;
import lombok.Singular;

@Getter
public class FullAuthOauthService {
	private String authDomain;
	private OauthResponseType responseType;
	private String clientId;
	private String clientSecret;
	private Set<String> scopes;
	private String redirectUri;
	private String state;
	private OauthAccessType accessType;
	private OauthApprovalPrompt approvalPrompt;

	@lombok.Builder(builderClassName = "Builder")
	FullAuthOauthService(String authDomain, OauthResponseType responseType, String clientId, String clientSecret,
			@Singular Set<String> scopes, String redirectUri, String state, OauthAccessType accessType,
			OauthApprovalPrompt approvalPrompt) {
		this.authDomain = authDomain;
		this.responseType = responseType;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.scopes = scopes;
		this.redirectUri = redirectUri;
		this.state = state;
		this.accessType = accessType;
		this.approvalPrompt = approvalPrompt;
	}

	/**
	 * No client secret is required here because the URL only carries public parameters. Scopes are
	 * joined with a space before encoding, so {"email", "profile"} becomes the single value "email
	 * profile" (order follows the set's iteration).
	 */
	public String generateAuthorizationUrl() {
		defaultClientParamCheck(false);
		if (responseType == null) {
			throw new IllegalArgumentException("invalid response type");
		}
		if (Utils.isBlank(redirectUri)) {
			throw new IllegalArgumentException("invalid redirectUri");
		}

		StringBuilder builder = new StringBuilder(Constants.OAuth.getAuthUrl(authDomain));
		builder.append("?response_type=" + responseType.toString());
		builder.append("&client_id=" + clientId);
		builder.append("&redirect_uri=" + Utils.utf8Encode(redirectUri));

		if (scopes != null) {
			builder.append("&scope=" + Utils.utf8Encode(Utils.join(scopes, " ")));
		}
		// client_id and state are appended as given, without the encoding applied to redirect_uri
		// and scope, so callers must supply values that are already URL-safe.
		if (state != null) {
			builder.append("&state=" + state);
		}
		if (accessType != null) {
			builder.append("&access_type=" + accessType.toString());
		}
		if (approvalPrompt != null) {
			builder.append("&approval_prompt=" + approvalPrompt.toString());
		}
		return builder.toString();
	}

	/**
	 * Sends the builder's redirectUri along with the code, because OAuth token endpoints expect
	 * the same redirect URI that was used in the authorization request.
	 */
	public OauthAccessToken requestAccessTokenForCode(String code) throws TokenResponseException {
		// check for client secret
		defaultClientParamCheck(true);
		if (Utils.isBlank(redirectUri)) {
			throw new IllegalArgumentException("invalid redirectUri");
		}
		if (Utils.isBlank(code)) {
			throw new IllegalArgumentException("invalid oauth code");
		}

		AuthCodeTokenRequest codeTokenRequest = new AuthCodeTokenRequest(clientId, clientSecret);
		codeTokenRequest.setCode(code);
		codeTokenRequest.setRedirectUri(redirectUri);

		return makeTokenRequest(codeTokenRequest);
	}

	/**
	 * Uses OauthExpiryType.SHORT when the caller does not choose an expiry.
	 */
	public OauthAccessToken refreshAccessToken(String refreshToken) throws TokenResponseException {
		return refreshAccessToken(refreshToken, OauthExpiryType.SHORT);
	}

	/**
	 * The expiry type goes into the request as its enum toString, so the enum's text form is what
	 * the server receives.
	 */
	public OauthAccessToken refreshAccessToken(String refreshToken, OauthExpiryType expiryType)
			throws TokenResponseException {
		// check for client secret
		defaultClientParamCheck(true);
		if (Utils.isBlank(refreshToken)) {
			throw new IllegalArgumentException("invalid refresh token");
		}
		if (expiryType == null) {
			throw new IllegalArgumentException("invalid expiry type");
		}

		RefreshTokenRequest refreshTokenRequest = new RefreshTokenRequest(clientId, clientSecret);
		refreshTokenRequest.setRefreshToken(refreshToken);
		refreshTokenRequest.setExpiryType(expiryType.toString());

		return makeTokenRequest(refreshTokenRequest);
	}

	/**
	 * Uses ONLINE access when none is given.
	 */
	public OauthAccessToken requestAccessTokenForResourceCredentials(String userName, String password,
			Set<String> scopes) throws TokenResponseException {
		return requestAccessTokenForResourceCredentials(userName, password, scopes, OauthAccessType.ONLINE);
	}

	/**
	 * The scopes parameter, not the builder's scopes field, is sent, and it must contain at least
	 * one entry. The username and password are posted as form fields.
	 */
	public OauthAccessToken requestAccessTokenForResourceCredentials(String userName, String password,
			Set<String> scopes, OauthAccessType accessType) throws TokenResponseException {
		// check for client secret
		defaultClientParamCheck(true);
		if (Utils.isBlank(userName)) {
			throw new IllegalArgumentException("invalid username");
		}
		if (Utils.isBlank(password)) {
			throw new IllegalArgumentException("invalid password");
		}
		if (Utils.isNullOrEmpty(scopes)) {
			throw new IllegalArgumentException("invalid scopes, must have at least one scope");
		}
		if (accessType == null) {
			throw new IllegalArgumentException("invalid accessType, must be either ONLINE or OFFLINE ");
		}

		ResourceOwnerTokenRequest request = new ResourceOwnerTokenRequest(clientId, clientSecret);
		request.setUsername(userName);
		request.setPassword(password);
		request.setScope(scopes);
		request.setAccessType(accessType.toString());

		return makeTokenRequest(request);
	}

	/**
	 * Uses ONLINE access when none is given.
	 */
	public OauthAccessToken requestAccessTokenForGoogleToken(String googleAccessToken, Set<String> scopes)
			throws TokenResponseException {
		return requestAccessTokenForGoogleToken(googleAccessToken, scopes, OauthAccessType.ONLINE);
	}

	/**
	 * Trades a Google access token for one from this auth domain. The token is passed as given,
	 * and scopes must be non-empty.
	 */
	public OauthAccessToken requestAccessTokenForGoogleToken(String googleAccessToken, Set<String> scopes,
			OauthAccessType accessType) throws TokenResponseException {
		// check for client secret
		defaultClientParamCheck(true);
		if (Utils.isBlank(googleAccessToken)) {
			throw new IllegalArgumentException("invalid google AccessToken");
		}
		if (Utils.isNullOrEmpty(scopes)) {
			throw new IllegalArgumentException("invalid scopes, must have at least one scope");
		}
		if (accessType == null) {
			throw new IllegalArgumentException("invalid accessType, must be either ONLINE or OFFLINE ");
		}

		GoogleTokenRequest request = new GoogleTokenRequest(clientId, clientSecret);
		request.setGoogleToken(googleAccessToken);
		request.setScope(scopes);
		request.setAccessType(accessType.toString());

		return makeTokenRequest(request);
	}

	/**
	 * Uses ONLINE access when none is given.
	 */
	public OauthAccessToken requestAccessTokenForFacebookToken(String facebookAccessToken, Set<String> scopes)
			throws TokenResponseException {
		return requestAccessTokenForFacebookToken(facebookAccessToken, scopes, OauthAccessType.ONLINE);
	}

	/**
	 * Works the same way as the Google exchange, but sets the Facebook token field of the request.
	 */
	public OauthAccessToken requestAccessTokenForFacebookToken(String facebookAccessToken, Set<String> scopes,
			OauthAccessType accessType) throws TokenResponseException {
		// check for client secret
		defaultClientParamCheck(true);
		if (Utils.isBlank(facebookAccessToken)) {
			throw new IllegalArgumentException("invalid facebook AccessToken");
		}
		if (Utils.isNullOrEmpty(scopes)) {
			throw new IllegalArgumentException("invalid scopes, must have at least one scope");
		}
		if (accessType == null) {
			throw new IllegalArgumentException("invalid accessType, must be either ONLINE or OFFLINE");
		}

		FacebookTokenRequest request = new FacebookTokenRequest(clientId, clientSecret);
		request.setFacebookToken(facebookAccessToken);
		request.setScope(scopes);
		request.setAccessType(accessType.toString());

		return makeTokenRequest(request);
	}

	/**
	 * Only authDomain is checked, not clientId or the secret. A blank token raises
	 * TokenResponseException rather than IllegalArgumentException, unlike the other input checks.
	 * The token goes unencoded into the query string.
	 */
	public OauthAccessToken getTokenInfo(String accessToken) throws TokenResponseException {
		if (Utils.isBlank(authDomain)) {
			throw new IllegalArgumentException("invalid auth domain");
		}

		if (Utils.isBlank(accessToken)) {
			throw new TokenResponseException("invalid access token");
		}

		String accessTokenUrl = String.format("%s?access_token=%s", Constants.OAuth.getTokenUrl(authDomain),
				accessToken);
		OauthAccessToken result = null;

		try {
			HttpResponse httpResponse = UrlFetcher.makeGetRequest(accessTokenUrl);
			// Only status 200 counts as success. Any other code, including other 2xx codes, is
			// parsed as an error body.
			if (httpResponse.getStatusCode() != 200) {
				OauthTokenErrorResponse errorResponse = Utils.safeConvertJson(httpResponse.getResponseContent(),
						OauthTokenErrorResponse.class);
				throw new TokenResponseException(errorResponse);
			} else {
				result = Utils.safeConvertJson(httpResponse.getResponseContent(), OauthAccessToken.class);
			}

		} catch (TokenResponseException e) {
			throw e;
		} catch (IOException e) {
			// IO failures during the fetch are wrapped with their message and cause, so callers
			// handle a single checked exception type.
			throw new TokenResponseException(e.getMessage(), e);
		}

		return result;
	}

	/**
	 * The method is public, so callers may send any prepared OauthTokenRequest. However, it does
	 * not validate authDomain itself and relies on the grant methods having run
	 * defaultClientParamCheck first.
	 */
	public OauthAccessToken makeTokenRequest(OauthTokenRequest tokenRequest) throws TokenResponseException {
		OauthAccessToken result = null;
		try {
			String payload = tokenRequest.toFormParams();
			HttpRequest httpRequest = new HttpRequest(Constants.OAuth.getTokenUrl(authDomain), HttpMethod.POST);
			httpRequest.setContentType("application/x-www-form-urlencoded");
			// getBytes("UTF-8") can throw UnsupportedEncodingException, which is an IOException,
			// so it is caught below and wrapped like a network failure.
			httpRequest.setPayload(payload.getBytes("UTF-8"));

			HttpResponse httpResponse = UrlFetcher.makeRequest(httpRequest);

			// A non-200 reply has its body converted to OauthTokenErrorResponse, and that object
			// is carried by the thrown exception.
			if (httpResponse.getStatusCode() != 200) {
				OauthTokenErrorResponse errorResponse = Utils.safeConvertJson(httpResponse.getResponseContent(),
						OauthTokenErrorResponse.class);
				throw new TokenResponseException(errorResponse);
			} else {
				result = Utils.safeConvertJson(httpResponse.getResponseContent(), OauthAccessToken.class);
			}
		} catch (TokenResponseException e) {
			throw e;
		} catch (IOException e) {
			throw new TokenResponseException(e.getMessage(), e);
		}
		return result;
	}

	/**
	 * Passing true also requires clientSecret. Only generateAuthorizationUrl passes false, because
	 * the browser-facing URL does not carry the secret. The checks run in a fixed order, so the
	 * first missing value is the one reported.
	 */
	private void defaultClientParamCheck(boolean neededSecret) {
		if (Utils.isBlank(authDomain)) {
			throw new IllegalArgumentException("invalid auth domain");
		}
		if (Utils.isBlank(clientId)) {
			throw new IllegalArgumentException("invalid clientId");
		}
		if (neededSecret && Utils.isBlank(clientSecret)) {
			throw new IllegalArgumentException("invalid client secret");
		}
	}
}
