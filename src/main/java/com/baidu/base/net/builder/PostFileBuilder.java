/*
 * Makes a POST call whose body is the file's bytes, typed application/octet-stream, while the
 * parameters go into the url's query.
 */
package com.baidu.base.net.builder;

import com.baidu.base.net.request.OkHttpCall;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * POST of a file as the raw body; the parameters go into the query.
 */
public class PostFileBuilder extends OkHttpRequestBuilder<PostFileBuilder> {
    /**
     * Parsed once and shared by every call.
     */
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private File file;

    public PostFileBuilder file(File file) {
        this.file = file;
        return this;
    }

    @Override
    public OkHttpCall build() {
        // The file is read when the request is sent, not here.
        return new OkHttpCall(newRequestBuilder(urlWithParams())
                .post(RequestBody.create(OCTET_STREAM, file)).build());
    }
}
