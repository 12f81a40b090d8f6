/*
 * Passes the code string straight to TextFormatter.format and returns its result.
 */
package com.baidu.solretec.util;

/**
 * 券码分组显示: 每4位一个空格
 */
public class CodeFormatter {

    public static String format(String code) {
        return TextFormatter.format(code);
    }
}
