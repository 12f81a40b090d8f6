/*
 * Breaks a url into schema, query pairs and path segments by plain string splitting, then picks
 * page and id, with query values taking priority over the path. parseUrl builds a new ParseResult
 * on each call and keeps no state. A null url yields a result holding only the null url and an
 * empty map.
 */
package com.baidu.box.utils;

import com.baidu.box.common.tool.TextUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Splits an app link such as tuanziapp://com.baidu.tuanzi/article/123?floor=2 or
 * tuanziapp://com.baidu.tuanzi/?page=webview&id=... into its parts.
 */
public class ParseUrlUtil {

    public static class ParseResult {
        public String url;
        public String schema;
        /** The "page" query value, else the first path segment. */
        public String page;
        /** The "id" query value, else "qid", else the path segment after the page. */
        public String id;
        /** The decoded query pairs. */
        public Map<String, String> keyValuePairs = new HashMap<String, String>();
        /** The router's match of the url, set by whoever matched it. */
        public Matcher matcher;
    }

    public ParseResult parseUrl(String url) {
        ParseResult result = new ParseResult();
        result.url = url;
        if (url == null) {
            return result;
        }
        String rest = url;
        int schemaEnd = rest.indexOf("://");
        // Requires a non-empty schema, so "://x" keeps schema null and the whole string as rest.
        if (schemaEnd > 0) {
            result.schema = rest.substring(0, schemaEnd);
            rest = rest.substring(schemaEnd + 3);
        }
        int queryStart = rest.indexOf('?');
        if (queryStart >= 0) {
            // Empty pairs from "&&" or a trailing "&" are skipped, and a later duplicate key
            // overwrites an earlier one.
            for (String pair : rest.substring(queryStart + 1).split("&")) {
                if (pair.length() == 0) {
                    continue;
                }
                // The limit of 2 keeps any further '=' in the value, so "a=b=c" maps a to "b=c". A
                // pair without '=' maps to "". Only values are decoded, not keys.
                String[] keyValue = pair.split("=", 2);
                result.keyValuePairs.put(keyValue[0], keyValue.length > 1 ? TextUtil.decode(keyValue[1]) : "");
            }
            rest = rest.substring(0, queryStart);
        }
        // rest is now host/segment/segment...
        String[] segments = rest.split("/");
        String pathPage = segments.length > 1 && segments[1].length() > 0 ? segments[1] : null;
        String pathId = segments.length > 2 && segments[2].length() > 0 ? segments[2] : null;
        // The containsKey test means "?page=" gives an empty page even when the path has one.
        result.page = result.keyValuePairs.containsKey("page") ? result.keyValuePairs.get("page") : pathPage;
        if (result.keyValuePairs.containsKey("id")) {
            result.id = result.keyValuePairs.get("id");
        } else if (result.keyValuePairs.containsKey("qid")) {
            result.id = result.keyValuePairs.get("qid");
        } else {
            result.id = pathId;
        }
        return result;
    }
}
