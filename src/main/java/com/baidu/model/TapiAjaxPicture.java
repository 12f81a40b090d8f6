/*
 * Holds the height, width and pid returned by tapi/ajax/picture and builds its request path. The
 * path has no parameters here, so getUrlWithParam always returns tapi/ajax/picture? with the
 * question mark kept.
 */
package com.baidu.model;

public class TapiAjaxPicture {

    /**
     * [高]
     */
    public int height = 0;

    /**
     * [图片Id]
     */
    public String pid = "";

    /**
     * [宽]
     */
    public int width = 0;

    public static class Input {

        public static final String URL = "tapi/ajax/picture";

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
