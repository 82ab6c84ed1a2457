/*
 * Maps an OAuth token response between snake_case JSON keys and Java fields. The string setters
 * for token_type and access_type turn wire strings into enum values through each enum's getType.
 * Scopes can arrive as any collection and are copied into a set. Lombok skips generating any
 * setter whose name is already declared here and generates the rest.
 */
package com.synorix.api.model.oauth;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.synorix.api.enums.OauthAccessType;
import com.synorix.api.enums.OauthTokenType;
import lombok.Data;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
@Data
public class OauthAccessToken implements Serializable {

    @JsonProperty("access_token") private String accessToken;
    @JsonProperty("refresh_token") private String refreshToken;
    @JsonProperty("token_type") private OauthTokenType tokenType;
    // A primitive long, so a response without expires_in leaves this at 0.
    @JsonProperty("expires_in") private long expiresIn;
    @JsonProperty("issued_to") private String issuedTo;
    @JsonProperty("scopes") private Set<String> scopes;
    @JsonProperty("access_type") private OauthAccessType accessType;
    @JsonProperty("user_id") private String userId;

    @JsonProperty("token_type")
    public void setTokenType(String tokenType) {
        this.tokenType = OauthTokenType.getType(tokenType);
    }

    @JsonProperty("access_type")
    public void setAccessType(String accessType) {
        this.accessType = OauthAccessType.getType(accessType);
    }

    @JsonProperty("scopes")
    public void setScopes(Collection<String> scopes) {
        // A null argument leaves the field unchanged. Otherwise the copy drops duplicates, so
        // [read, read, write] becomes {read, write}.
        if (scopes != null) {
            this.scopes = new HashSet<>(scopes);
        }
    }

}
