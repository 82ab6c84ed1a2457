package com.synorix.api.utils;

import com.synorix.api.model.JacksonObjectMapper;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class Utils
{
  private static final JacksonObjectMapper MAPPER = new JacksonObjectMapper();

  /**
   * True for null, empty or whitespace only.
   */
  public static boolean isBlank(final String value)
  {
    return value == null || value.trim().isEmpty();
  }

  public static boolean isNullOrEmpty(final Collection<?> values)
  {
    return values == null || values.isEmpty();
  }

  /**
   * Joins the values in their iteration order; null stays null.
   */
  public static String join(final Collection<String> values, final String separator)
  {
    return values == null ? null : String.join(separator, values);
  }

  /**
   * Encodes for a query string or a form body; a space becomes "+".
   */
  public static String utf8Encode(final String value)
  {
    return URLEncoder.encode(value, StandardCharsets.UTF_8);
  }

  /**
   * Reads JSON into the type, or gives null when the text is null or not such JSON.
   */
  public static <T> T safeConvertJson(final String json, final Class<T> type)
  {
    try
    {
      return MAPPER.readValue(json, type);
    }
    catch (final Exception exception)
    {
      return null;
    }
  }
}
