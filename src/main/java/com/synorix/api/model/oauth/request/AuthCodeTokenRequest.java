/*
 * Token request body for the authorization-code grant, adding code and redirect_uri to the fields
 * set through OauthTokenRequest. Null fields are left out of the written JSON, and unknown keys
 * are ignored when reading.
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
public class AuthCodeTokenRequest extends OauthTokenRequest {

    @JsonProperty("code") private String code;
    @JsonProperty("redirect_uri") private String redirectUri;

    public AuthCodeTokenRequest(String clientId, String clientSecret) {
        super(OauthGrantType.AUTHORIZATION_CODE.toString(), clientId, clientSecret);
    }

    public AuthCodeTokenRequest(String grantType, String clientId, String clientSecret) {
        super(grantType, clientId, clientSecret);
    }

}
