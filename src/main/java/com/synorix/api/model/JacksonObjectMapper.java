/*
 * Jackson mapper that tolerates unknown JSON properties and, by default, leaves null fields out
 * when serializing.
 */
package com.synorix.api.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Object Mapper used for JSON Serialization and De-serialization using Jackson.
 */
public class JacksonObjectMapper extends ObjectMapper
{
  public JacksonObjectMapper()
  {
    this(true);
  }

  public JacksonObjectMapper(boolean ignoreNull)
  {
    if(ignoreNull) {
      setSerializationInclusion(JsonInclude.Include.NON_NULL);
    }

    // Unknown fields in incoming JSON are skipped instead of failing deserialization.
    configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,false);
  }
}
