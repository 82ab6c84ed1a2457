/*
 * Carries an OAuth error body under the keys error, error_description and error_uri. Jackson can
 * use the no-argument constructor, and callers can build one from an error code and description.
 */
package com.synorix.api.model.oauth;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;
import lombok.NoArgsConstructor;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
@Data
@NoArgsConstructor
public class OauthTokenErrorResponse {

    @JsonProperty("error") private String error;
    @JsonProperty("error_description") private String errorDesc;
    @JsonProperty("error_uri") private String errorUri;

    // errorUri is not set here and stays null.
    public OauthTokenErrorResponse(String error, String errorDesc) {
        this.error = error;
        this.errorDesc = errorDesc;
    }

}
