/*
 * Makes a call with the given HTTP method, such as PUT, DELETE or PATCH, sending the parameters as
 * a form-encoded body rather than in the query.
 */
package com.baidu.base.net.builder;

import com.baidu.base.net.request.OkHttpCall;

import java.util.Map;

import okhttp3.FormBody;

/**
 * PUT, DELETE or PATCH with the parameters as a form body.
 */
public class OtherRequestBuilder extends OkHttpRequestBuilder<OtherRequestBuilder> {
    private final String method;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    @Override
    public OkHttpCall build() {
        // With no parameters the body is an empty form, still sent with the method.
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        return new OkHttpCall(newRequestBuilder(url).method(method, body.build()).build());
    }
}
