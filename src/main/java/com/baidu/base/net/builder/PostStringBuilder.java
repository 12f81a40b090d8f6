/*
 * Builds a POST whose body is the set string; a Content-Type header set on the builder picks the
 * media type, otherwise the body goes as plain UTF-8 text.
 */
package com.baidu.base.net.builder;

import com.baidu.base.net.request.OkHttpCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * POST of a string as the body, typed by the Content-Type header when one is given.
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    /**
     * Starts empty, so a build without content() posts an empty body.
     */
    private String content = "";

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public OkHttpCall build() {
        String contentType = headers.get("Content-Type");
        MediaType mediaType = MediaType.parse(contentType == null ? "text/plain; charset=utf-8" : contentType);
        return new OkHttpCall(newRequestBuilder(url).post(RequestBody.create(mediaType, content)).build());
    }
}
