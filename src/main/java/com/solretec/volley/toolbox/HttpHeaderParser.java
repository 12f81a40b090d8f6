/*
 * Hands header parsing to Volley's own HttpHeaderParser and turns the plain Cache.Entry it returns
 * into this package's CacheEntry subclass.
 */
package com.solretec.volley.toolbox;

import com.android.volley.Cache;
import com.solretec.volley.NetworkResponse;
import com.solretec.volley.cache.CacheEntry;

import java.util.Map;

/**
 * 解析返回头, 交给Volley的HttpHeaderParser
 */
public class HttpHeaderParser {

    public static String parseCharset(Map<String, String> headers) {
        return com.android.volley.toolbox.HttpHeaderParser.parseCharset(headers);
    }

    /**
     * null when the headers forbid caching.
     */
    public static CacheEntry parseCacheHeaders(NetworkResponse response) {
        Cache.Entry parsed = com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response);
        if (parsed == null) {
            return null;
        }
        // A Cache.Entry cannot be cast to the subclass, so each field is copied into a new
        // CacheEntry; the data array and header map are the same objects, not copies.
        CacheEntry entry = new CacheEntry();
        entry.data = parsed.data;
        entry.etag = parsed.etag;
        entry.serverDate = parsed.serverDate;
        entry.lastModified = parsed.lastModified;
        entry.ttl = parsed.ttl;
        entry.softTtl = parsed.softTtl;
        entry.responseHeaders = parsed.responseHeaders;
        return entry;
    }
}
