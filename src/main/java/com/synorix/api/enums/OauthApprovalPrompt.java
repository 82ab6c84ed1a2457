package com.synorix.api.enums;

/**
 * Whether the user is asked to approve the access again.
 *
 * <pre>Valid values are:
 * <ul>
 *   <li>{@link #FORCE}</li>
 *   <li>{@link #AUTO}</li>
 * </ul>
 * </pre>
 */
public enum OauthApprovalPrompt
{
  /** Always ask. */
  FORCE("force"),

  /** Ask only when the access was not approved before. */
  AUTO("auto");

  @Override
  public String toString()
  {
    return value;
  }

  final String value;

  /** Private constructor. */
  OauthApprovalPrompt(final String value)
  {
    this.value = value;
  }
}
