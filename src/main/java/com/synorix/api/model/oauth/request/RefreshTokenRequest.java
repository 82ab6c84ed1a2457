/*
 * Token request body for the refresh-token grant, carrying the refresh_token to exchange and an
 * optional expiry_type. Null fields are omitted on write, and unknown keys are ignored on read.
 */
package com.synorix.api.model.oauth.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.synorix.api.enums.OauthGrantType;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@SuppressWarnings({"unused", "FieldCanBeLocal"})
@EqualsAndHashCode(callSuper = false)
public class RefreshTokenRequest extends OauthTokenRequest {

    @JsonProperty("refresh_token") private String refreshToken;
    @JsonProperty("expiry_type") private String expiryType;

    public RefreshTokenRequest(String clientId, String clientSecret) {
        super(OauthGrantType.REFRESH_TOKEN.toString(), clientId, clientSecret);
    }

    public RefreshTokenRequest(String grantType, String clientId, String clientSecret) {
        super(grantType, clientId, clientSecret);
    }

}
