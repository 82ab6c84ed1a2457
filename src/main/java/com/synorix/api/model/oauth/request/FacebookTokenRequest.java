/*
 * Token request body that exchanges a Facebook token, with optional scope and access_type. Null
 * fields are omitted when written, and unknown keys are ignored when read.
 */
package com.synorix.api.model.oauth.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.synorix.api.enums.OauthGrantType;
import com.synorix.api.utils.Utils;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.util.Set;

@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@SuppressWarnings({"unused", "FieldCanBeLocal"})
@EqualsAndHashCode(callSuper = false)
public class FacebookTokenRequest extends OauthTokenRequest {

    @JsonProperty("facebook_token") private String facebookToken;
    @JsonProperty("scope") private String scope;
    @JsonProperty("access_type") private String accessType;

    // Fixes the grant type to the string form of the FACEBOOK_TOKEN constant. The three-argument
    // constructor lets callers pass any grant type instead.
    public FacebookTokenRequest(String clientId, String clientSecret) {
        super(OauthGrantType.FACEBOOK_TOKEN.toString(), clientId, clientSecret);
    }

    public FacebookTokenRequest(String grantType, String clientId, String clientSecret) {
        super(grantType, clientId, clientSecret);
    }

    // Both setScope overloads share one name, so Lombok generates no setter for scope. This one
    // hands the set to Utils.join with a single space as separator, while the String overload
    // stores its argument as given.
    public void setScope(Set<String> scopes) {
        this.scope = Utils.join(scopes, " ");
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

}
