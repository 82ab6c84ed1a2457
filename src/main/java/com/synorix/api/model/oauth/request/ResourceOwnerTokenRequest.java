/*
 * Token request for the password grant. It adds the user's name, password, scope and access type
 * to the grant type and client credentials held by OauthTokenRequest. With NON_NULL in force, the
 * base's toFormParams sends only the fields that are set, so an access_type left null is not in
 * the form.
 */
package com.synorix.api.model.oauth.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.synorix.api.enums.OauthGrantType;
import com.synorix.api.utils.Utils;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Set;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@SuppressWarnings({"unused", "FieldCanBeLocal"})
@EqualsAndHashCode(callSuper = false)
public class ResourceOwnerTokenRequest extends OauthTokenRequest {

    @JsonProperty("username") private String username;
    @JsonProperty("password") private String password;
    @JsonProperty("scope") private String scope;
    @JsonProperty("access_type") private String accessType;

    // Sets the grant type to the resource owner credential (password) grant.
    public ResourceOwnerTokenRequest(String clientId, String clientSecret) {
        // The grant_type field takes the enum constant's toString value.
        super(OauthGrantType.RESOURCE_OWNER_CREDENTIAL.toString(), clientId, clientSecret);
    }

    // Joins the scopes into one space-separated value, in the set's iteration order.
    public void setScope(Set<String> scopes) {
        // A null set leaves scope null, so it is left out of the form; an empty set gives "",
        // which is still sent as "scope=".
        this.scope = Utils.join(scopes, " ");
    }

}
