/*
 * Plain holder for status code, body text and multi-valued response headers.
 */
package com.synorix.api.http;

import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class HttpResponse
{
  private int statusCode;
  private String responseContent;
  private Map<String, List<String>> headers;
}
