/*
 * Describes the index active call: Input yields the request path with an empty query, and the
 * outer class carries the popup list that comes back, each popup an image string and an int type.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

public class TapiIndexActive {

    /**
     * 参数
     */
    public static class Input {

        public static final String URL = "tapi/index/active";

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // No parameters follow, so the result is always the path with a bare trailing question
            // mark, "tapi/index/active?".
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

    public List<PopupItem> popup = new ArrayList<PopupItem>();

    public static class PopupItem {
        public String image = "";
        public int type = 0;
    }
}
