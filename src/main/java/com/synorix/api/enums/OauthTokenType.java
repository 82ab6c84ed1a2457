package com.synorix.api.enums;

/**
 * Type of the token.
 *
 * <pre>Valid values are:
 * <ul>
 *   <li>{@link #BEARER}</li>
 * </ul>
 * </pre>
 */
public enum OauthTokenType {
  /** Authorization token in the header (example: an HTTP Authorization header). */
  BEARER;

  @Override
  public String toString() {
    return this.name().toLowerCase();
  }

  public static OauthTokenType getType(String tokenType)
  {
    OauthTokenType type = null;

    try
    {
      // A null tokenType throws here and, like unknown strings, yields null; "Bearer " parses to
      // BEARER.
      type = Enum.valueOf(OauthTokenType.class, tokenType.toUpperCase().trim());
    }
    catch (final Exception exception)
    {
      // unknown or null values yield null
    }

    return type;
  }

}
