/*
 * Makes a HEAD call the same way as a GET: parameters in the query, headers and tag from the base
 * builder.
 */
package com.baidu.base.net.builder;

import com.baidu.base.net.request.OkHttpCall;

/**
 * HEAD with the parameters in the query.
 */
public class HeadBuilder extends OkHttpRequestBuilder<HeadBuilder> {

    @Override
    public OkHttpCall build() {
        return new OkHttpCall(newRequestBuilder(urlWithParams()).head().build());
    }
}
