package com.synorix.api.model.oauth.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.synorix.api.model.JacksonObjectMapper;
import com.synorix.api.utils.Utils;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the token requests: the client's credentials and the grant, sent as a form.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class OauthTokenRequest {

    private static final JacksonObjectMapper MAPPER = new JacksonObjectMapper();

    @JsonProperty("grant_type") private String grantType;
    @JsonProperty("client_id") private String clientId;
    @JsonProperty("client_secret") private String clientSecret;

    /**
     * The non-null JSON properties of this request, subclass fields included, as a url-encoded
     * form body, e.g. "grant_type=refresh_token&client_id=app&refresh_token=r1".
     */
    public String toFormParams() {
        Map<String, Object> fields = MAPPER.convertValue(this,
                new TypeReference<LinkedHashMap<String, Object>>() { });
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(Utils.utf8Encode(field.getKey())).append('=')
                    .append(Utils.utf8Encode(String.valueOf(field.getValue())));
        }
        return form.toString();
    }

}
