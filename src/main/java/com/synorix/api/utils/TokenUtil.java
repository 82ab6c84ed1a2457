package com.synorix.api.utils;

public class TokenUtil
{
    /**
     * Gets an auth token from the header.
     *
     * Incoming format: "scheme token"
     *
     * Note that this function doesn't do token validation, it just strips the authorization scheme from the token.
     */
    public static String extractAuthToken(String headerValue, String authSchema)
    {
        // Stays null unless the header is non-blank, a scheme is given and that scheme matches.
        String token = null;
        if (!Utils.isBlank(headerValue) && authSchema != null)
        {
            // Scheme + " " + Token
            // Split Auth header value into two tokens
            String[] part = headerValue.trim().split(" ");
            // Only one single space may separate the two parts. "Bearer  abc" splits into three
            // parts and gives null.
            if (part.length == 2)
            {
                String scheme = part[0];
                // The scheme match ignores case, so "bearer abc" with "Bearer" returns "abc".
                if (authSchema.equalsIgnoreCase(scheme))
                    token = part[1];
            }
        }

        return token;
    }
}
