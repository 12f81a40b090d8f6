/*
 * Holds a page of entries from papi/welfare/trylist and builds the request path from pn and rn.
 * The result carries a boolean hasMore and also holds pn and rn. Input follows the other paged
 * inputs: a private constructor, chained setters, and a static getUrlWithParam that returns only
 * the text.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

public class PapiWelfareTrylist {

    /**
     * [是否有更多]
     */
    public boolean hasMore = false;

    /**
     * [列表]
     */
    public List<ListItem> list = new ArrayList<ListItem>();

    /**
     * [页面]
     */
    public int pn = 0;

    /**
     * [每页的条目]
     */
    public int rn = 0;

    public static class ListItem {

        /**
         * [期]
         */
        public int issue = 0;

        /**
         * [图片]
         */
        public String iurl = "";

        /**
         * [名称]
         */
        public String name = "";

        /**
         * [pv]
         */
        public int pv = 0;

        /**
         * [0申请开启，1申请结束]
         */
        public int status = 0;

        /**
         * [文本]
         */
        public String text = "";

    }

    public static class Input {

        public static final String URL = "papi/welfare/trylist";

        /**
         * [页码]
         */
        private int pn;

        /**
         * [每页条数]
         */
        private int rn;

        public int getPn() {
            return pn;
        }

        public Input setPn(int pn) {
            this.pn = pn;
            return this;
        }

        public int getRn() {
            return rn;
        }

        public Input setRn(int rn) {
            this.rn = rn;
            return this;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(URL).append("?");
            // For pn 3 and rn 15 this gives papi/welfare/trylist?pn=3&rn=15.
            return builder.append("pn=").append(pn).append("&")
                    .append("rn=").append(rn).toString();
        }

        private Input(int pn, int rn) {
            this.pn = pn;
            this.rn = rn;
        }

        /**
         * Returns text only; the Input it creates is dropped once toString has run.
         */
        public static String getUrlWithParam(int pn, int rn) {
            Input input = new Input(pn, rn);
            return input.toString();
        }

    }

}
