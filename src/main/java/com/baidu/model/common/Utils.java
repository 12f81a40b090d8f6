/*
 * Null-safe UTF-8 URL encoding for query values.
 */
package com.baidu.model.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes a parameter value for the query strings that the models' Input classes build.
 */
public class Utils {

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // "a b&c" becomes "a+b%26c"; UTF-8 is always present on Java, so the fallback of
            // returning the raw value is not reached in practice.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
