/*
 * Lets this package's requests receive Volley responses: the copying constructor carries over
 * status, body, headers, not-modified flag and network time, and getHeaders exposes the inherited
 * headers.
 */
package com.solretec.volley;

import java.util.Collections;
import java.util.Map;

/**
 * 网络返回数据, 基于Volley的NetworkResponse
 */
public class NetworkResponse extends com.android.volley.NetworkResponse {

    public NetworkResponse(byte[] data) {
        super(data);
    }

    public NetworkResponse(com.android.volley.NetworkResponse response) {
        // Null headers become an empty map, so getHeaders on a wrapped response never returns
        // null.
        super(response.statusCode, response.data,
                response.headers == null ? Collections.<String, String>emptyMap() : response.headers,
                response.notModified, response.networkTimeMs);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
