/*
 * An IOException that carries either a message and cause or a parsed OAuth token error response,
 * with Lombok generating the getter.
 */
package com.synorix.api.exception;

import com.synorix.api.model.oauth.OauthTokenErrorResponse;

import java.io.IOException;
import java.io.Serializable;

import lombok.Data;

@Data
public class TokenResponseException extends IOException implements Serializable {

    private final OauthTokenErrorResponse errorResponse;

    public TokenResponseException(String message) {
        this(message, null);
    }

    public TokenResponseException(String message, Throwable cause) {
        super(message, cause);
        this.errorResponse = null;
    }

    /**
     * Message and cause stay null here, so callers read the details from errorResponse.
     */
    public TokenResponseException(OauthTokenErrorResponse error) {
        this.errorResponse = error;
    }

}
