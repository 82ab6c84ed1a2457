package com.synorix.api.enums;

/**
 * Type of the access.
 *
 * <pre>Valid values are:
 * <ul>
 *   <li>{@link #ONLINE}</li>
 *   <li>{@link #OFFLINE}</li>
 * </ul>
 * </pre>
 */
public enum OauthAccessType {
  /** Online access. */
  ONLINE("online"),

  /** Offline access. */
  OFFLINE("offline");

  @Override
  public String toString()
  {
    return value;
  }

  public static OauthAccessType getType(final String accessType)
  {
    OauthAccessType type = null;

    try
    {
      // Matches constant names ignoring case but without trimming, so " online" yields null; a
      // null argument throws here and is caught.
      type = Enum.valueOf(OauthAccessType.class, accessType.toUpperCase());
    }
    catch (final Exception exception)
    {
      // unknown or null values yield null
    }

    return type;
  }

  final String value;

  /** Private constructor. */
  private OauthAccessType(final String value)
  {
    this.value = value;
  }
}
