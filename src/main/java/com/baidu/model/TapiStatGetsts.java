/*
 * Builds the parameterless request for the stat getsts call, whose response carries four strings
 * named ak, sk, token and url.
 */
package com.baidu.model;

public class TapiStatGetsts {

    /**
     * 参数
     */
    public static class Input {

        public static final String URL = "tapi/stat/getsts";

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // No parameters follow, so the result is always "tapi/stat/getsts?" with a trailing
            // question mark.
            sb.append(URL).append("?");

            return sb.toString();
        }

        private Input() {
        }

        /**
         * 生成请求网址字符串参数
         * @return String
         */
        public static String getUrlWithParam() {
            return new Input().toString();
        }
    }

    /**
     * All four response strings default to empty rather than null.
     */
    public String ak = "";
    public String sk = "";
    public String token = "";
    public String url = "";
}
