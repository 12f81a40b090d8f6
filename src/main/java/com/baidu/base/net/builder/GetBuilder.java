/*
 * Makes a GET call: the collected parameters go into the url's query, and headers and tag come
 * from the base builder.
 */
package com.baidu.base.net.builder;

import com.baidu.base.net.request.OkHttpCall;

/**
 * GET with the parameters in the query.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public OkHttpCall build() {
        return new OkHttpCall(newRequestBuilder(urlWithParams()).get().build());
    }
}
