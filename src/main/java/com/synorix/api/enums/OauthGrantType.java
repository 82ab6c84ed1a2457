package com.synorix.api.enums;

/**
 * Type of the grant.
 *
 * <pre>Valid values are:
 * <ul>
 *   <li>{@link #AUTHORIZATION_CODE}</li>
 *   <li>{@link #IMPLICIT}</li>
 *   <li>{@link #RESOURCE_OWNER_CREDENTIAL}</li>
 *   <li>{@link #JWT_BEARER}</li>
 *   <li>{@link #REFRESH_TOKEN}</li>
 *   <li>{@link #GOOGLE_TOKEN}</li>
 *   <li>{@link #FACEBOOK_TOKEN}</li>
 * </ul>
 * </pre>
 */
public enum OauthGrantType
{
  // AuthorizationCode.
  AUTHORIZATION_CODE("authorization_code"),

  // Implicit.
  IMPLICIT("implicit"),

  // ResourceOwnerCredential (password).
  RESOURCE_OWNER_CREDENTIAL("password"),

  // JwtBearer.
  JWT_BEARER("urn:ietf:params:oauth:grant-type:jwt-bearer"),

  // RefreshToken.
  REFRESH_TOKEN("refresh_token"),

  // GOOGLE_TOKEN.
  GOOGLE_TOKEN("google_token"),

  // FACEBOOK_TOKEN.
  FACEBOOK_TOKEN("facebook_token");

  private final String type;

  private OauthGrantType(final String type)
  {
    this.type = type;
  }

  @Override
  public String toString()
  {
    return type;
  }

  public static OauthGrantType getGrantType(final String grantType)
  {
    OauthGrantType type = null;

    if (grantType == null)
    {
      type = null;
    }
    else if (grantType.equalsIgnoreCase(OauthGrantType.JWT_BEARER.toString()))
    {
      type = JWT_BEARER;
    }
    else if (grantType.equalsIgnoreCase(OauthGrantType.RESOURCE_OWNER_CREDENTIAL.toString()))
    {
      type = RESOURCE_OWNER_CREDENTIAL;
    }
    else
    {
      try
      {
        // The other values equal their lowercase names, so name lookup parses them; it also
        // accepts the names JWT_BEARER and RESOURCE_OWNER_CREDENTIAL.
        type = Enum.valueOf(OauthGrantType.class, grantType.toUpperCase().trim());
      }
      catch (final Exception exception)
      {
        // unknown values yield null
      }
    }

    return type;
  }
}
