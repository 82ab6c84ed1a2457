/*
 * Sends one HTTP request described by an HttpRequest and gathers the status, body and headers into
 * an HttpResponse. makeGetRequest wraps a URL in a GET request and passes it to makeRequest.
 * makeRequest sets the method, uses the one connection timeout for both connecting and reading,
 * adds the content type and headers, writes any payload, then reads the reply. A status of 400 or
 * more does not throw here; its body is read from the error stream.
 */
package com.synorix.api.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Makes blocking HTTP requests over HttpURLConnection. Every answer is returned, an error status
 * too, with its body and headers.
 */
public class UrlFetcher
{
  public static HttpResponse makeGetRequest(final String url) throws IOException
  {
    return makeRequest(new HttpRequest(url, HttpMethod.GET));
  }

  public static HttpResponse makeRequest(final HttpRequest request) throws IOException
  {
    HttpURLConnection connection = (HttpURLConnection) request.getUrl().openConnection();
    try
    {
      connection.setRequestMethod(request.getMethod().name());
      connection.setConnectTimeout(request.getConnectionTimeOut());
      connection.setReadTimeout(request.getConnectionTimeOut());
      if (request.getContentType() != null)
      {
        connection.setRequestProperty("Content-Type", request.getContentType());
      }
      if (request.getHeaders() != null)
      {
        for (Map.Entry<String, String> header : request.getHeaders().entrySet())
        {
          connection.setRequestProperty(header.getKey(), header.getValue());
        }
      }
      // Output is turned on only when there is a payload, so a request without one sends no body.
      if (request.getPayload() != null)
      {
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream())
        {
          out.write(request.getPayload());
        }
      }

      HttpResponse response = new HttpResponse();
      response.setStatusCode(connection.getResponseCode());
      // An error status has its body on the error stream.
      InputStream in = response.getStatusCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
      // getErrorStream can give null when the server sent no body; the response content then stays
      // unset.
      if (in != null)
      {
        try (InputStream body = in)
        {
          response.setResponseContent(new String(body.readAllBytes(), StandardCharsets.UTF_8));
        }
      }
      response.setHeaders(connection.getHeaderFields());
      return response;
    }
    finally
    {
      // Runs on every path, also when writing or reading throws, so the connection is released
      // while the IOException still reaches the caller.
      connection.disconnect();
    }
  }
}
