/*
 * One trim that maps null to the empty string, so callers can chain further string calls without a
 * null check.
 */
package com.baidu.box.common.tool;

/**
 * String helpers that accept null.
 */
public class StringUtils {

    /**
     * @return the text without leading and trailing blanks, "" for null
     */
    public static String trim(String text) {
        return text == null ? "" : text.trim();
    }
}
