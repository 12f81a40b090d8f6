/*
 * Base of the fluent request builders. The setters store url, tag, headers and parameters and
 * return the concrete subclass type, so chained calls keep access to subclass methods. Each
 * build() combines newRequestBuilder with its own method and body.
 */
package com.baidu.base.net.builder;

import com.baidu.base.net.request.OkHttpCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Collects a request's url, headers and parameters; build() makes the call.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Object tag;
    /**
     * LinkedHashMap keeps insertion order, so headers and parameters go out in the order they were
     * added; a repeated key keeps its first position but takes the last value.
     */
    protected Map<String, String> headers = new LinkedHashMap<>();
    protected Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return self();
    }

    public T tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public T headers(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return self();
    }

    public T addHeader(String key, String value) {
        headers.put(key, value);
        return self();
    }

    public T params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return self();
    }

    public abstract OkHttpCall build();

    /**
     * A request builder with the url, the tag and the headers set.
     */
    protected Request.Builder newRequestBuilder(String url) {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header() replaces any earlier value of the same name instead of adding a second one.
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }

    /**
     * The url with the parameters appended to its query.
     */
    protected String urlWithParams() {
        // With no parameters the url is used as given, skipping HttpUrl parsing.
        if (params.isEmpty()) {
            return url;
        }
        // HttpUrl.get throws IllegalArgumentException for a url it cannot parse; added parameters
        // are encoded and appended after any query the url already has.
        okhttp3.HttpUrl.Builder builder = okhttp3.HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
