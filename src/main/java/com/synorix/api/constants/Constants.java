/*
 * Builds OAuth authorization and token endpoint URLs by putting an auth domain into a base URL
 * template and appending a fixed path.
 */
package com.synorix.api.constants;

public final class Constants {

  /**
   * A nested utility class for OAuth URLs.
   */
  public static final class OAuth {
    /**
     * Read once at class load from the fullauth.base.url system property; any override needs a %s
     * slot for the domain.
     */
    public static final String FULLAUTH_BASE_URL = System.getProperty("fullauth.base.url", "https://%s.synorix.com");
    public static final String FULLAUTH_OAUTH2_AUTH = "/o/oauth2/auth";
    public static final String FULLAUTH_OAUTH2_TOKEN = "/o/oauth2/v1/token";


    public static String getAuthUrl(String authDomain) {
      return String.format(FULLAUTH_BASE_URL, authDomain) + FULLAUTH_OAUTH2_AUTH;
    }

    public static String getTokenUrl(String authDomain) {
      return String.format(FULLAUTH_BASE_URL, authDomain) + FULLAUTH_OAUTH2_TOKEN;
    }

  }
}
