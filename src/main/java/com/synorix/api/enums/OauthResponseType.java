package com.synorix.api.enums;

/**
 * Type of the response.
 *
 * <pre>Valid values are:
 * <ul>
 *   <li>{@link #CODE}</li>
 *   <li>{@link #TOKEN}</li>
 * </ul>
 * </pre>
 */
public enum OauthResponseType
{
  /** Authorization code response. */
  CODE("code"),

  /** Authorization token response. */
  TOKEN("token");

  @Override
  public String toString()
  {
    return value;
  }

  public static OauthResponseType getType(final String type)
  {
    OauthResponseType responseType = null;

    try
    {
      // Lookup is by name, case-insensitive and trimmed; each value is its lowercase name, so
      // toString output parses back, and unknown strings give null.
      responseType = type == null ? null : Enum.valueOf(OauthResponseType.class, type.toUpperCase().trim());
    }
    catch (final Exception exception)
    {
      // unknown values yield null
    }

    return responseType;
  }

  final String value;

  /** Private constructor. */
  OauthResponseType(final String value)
  {
    this.value = value;
  }
}
