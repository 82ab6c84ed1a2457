/*
 * Mutable description of an outgoing HTTP call: URL, method, body bytes, content type, headers and
 * timeout, with Lombok adding accessors.
 */
package com.synorix.api.http;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
public class HttpRequest
{
  private URL url;
  private byte[] payload;
  private HttpMethod method;
  private String contentType;
  private Map<String,String> headers;
  private int connectionTimeOut;

  public HttpRequest(final String url, final HttpMethod method)
          throws MalformedURLException
  {
    setUrl(url);
    this.method = method;
  }

  /**
   * Fails with MalformedURLException on an unparsable string, which the constructor passes on.
   */
  public void setUrl(final String url) throws MalformedURLException
  {
    this.url = new URL(url);
  }

  public void setUrl(final URL url)
  {
    this.url = url;
  }

  public void addHeader(final String key, final String value)
  {
    // The map is created on first add, so headers stays null until then.
    if (headers == null)
    {
      this.headers = new HashMap<String, String>();
    }

    this.headers.put(key, value);
  }

  public String getHeaderValue(final String key)
  {
    return headers == null ? 
      null : headers.get(key);
  }
}
