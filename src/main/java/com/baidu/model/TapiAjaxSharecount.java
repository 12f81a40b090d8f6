/*
 * Builds the parameterless request path for tapi/ajax/shareCount and defines no reply fields;
 * getUrlWithParam always returns tapi/ajax/shareCount? with the trailing question mark.
 */
package com.baidu.model;

public class TapiAjaxSharecount {

    public static class Input {

        public static final String URL = "tapi/ajax/shareCount";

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
