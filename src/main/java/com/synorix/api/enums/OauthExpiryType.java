package com.synorix.api.enums;

/**
 * Expiry of the grant.
 *
 * <pre>Valid values are:
 * <ul>
 *   <li>{@link #SHORT}</li>
 *   <li>{@link #LONG}</li>
 * </ul>
 * </pre>
 */
public enum OauthExpiryType {
  // Short
  SHORT,

  // Long
  LONG;

  public static OauthExpiryType getExpiryType(String type)
  {
    OauthExpiryType expiryType = null;

    try
    {
      // Case is ignored and surrounding spaces trimmed, so " Long " gives LONG; toString output
      // parses back.
      expiryType = type == null ? null : Enum.valueOf(OauthExpiryType.class, type.toUpperCase().trim());
    }
    catch (final Exception exception)
    {
      // unknown values yield null
    }

    return expiryType;
  }

  @Override
  public String toString()
  {
    return this.name().toLowerCase();
  }
}
