/*
 * Groups text into blocks of four characters separated by single spaces, and measures text length
 * without failing on null.
 */
package com.baidu.solretec.util;

/**
 * 卡号/券码输入: 每4位一个空格
 */
public class TextFormatter {

    /**
     * "1234567890" becomes "1234 5678 90"; null stays null.
     */
    public static String format(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // A space goes before every index that is a multiple of four except 0, so eight
            // characters give two groups and no trailing space.
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(text.charAt(i));
        }
        return sb.toString();
    }

    /**
     * Length of the text, 0 for null.
     */
    public static int measure(String text) {
        return text == null ? 0 : text.length();
    }
}
