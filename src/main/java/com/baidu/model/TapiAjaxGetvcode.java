/*
 * Holds the vcodePrefix and vcodeStr strings from tapi/ajax/getvcode and builds its request path.
 * The path takes no parameters, so getUrlWithParam always returns tapi/ajax/getvcode? with a
 * trailing question mark.
 */
package com.baidu.model;

public class TapiAjaxGetvcode {

    /**
     * [验证码唯一标识前缀]
     */
    public String vcodePrefix = "";

    /**
     * [验证码串]
     */
    public String vcodeStr = "";

    public static class Input {

        public static final String URL = "tapi/ajax/getvcode";

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(URL).append("?");
            return builder.toString();
        }

        private Input() {
        }

        public static String getUrlWithParam() {
            Input input = new Input();
            return input.toString();
        }

    }

}
