package com.synorix.api.http;

/**
 * The HTTP methods the client sends.
 */
public enum HttpMethod
{
  GET,

  POST
}
