/*
 * Models one page of the papi/look/list response, an int hasMore and a list of ListItem entries,
 * and builds the request path from the int paging values pn and rn.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

public class PapiLookList {
    /**
     * hasMore is an int here, while the lore list models use a boolean.
     */
    public int hasMore = 0;

    public List<ListItem> list = new ArrayList<ListItem>();

    /**
     * Each ListItem has its own serverPrefix and iconSuffix strings and its own isFree and isNew
     * flags, all defaulting to empty or false.
     */
    public static class ListItem {

        public String serverPrefix = "";

        public boolean isFree = false;

        /**
         * 是否新品
         */
        public boolean isNew = false;

        /**
         * 图片地址
         */
        public String iconSuffix = "";

        public int lookId = 0;

        public String name = "";

        public String shortDesc = "";

    }

    public static class Input {
        public static final String URL = "papi/look/list";
        /**
         * 分页参数
         */
        private int pn;
        /**
         * 每页数量
         */
        private int rn;

        public int getPn() {
            return this.pn;
        }

        public Input setPn(int value) {
            this.pn = value;
            return this;
        }

        public int getRn() {
            return this.rn;
        }

        public Input setRn(int value) {
            this.rn = value;
            return this;
        }

        /**
         * Both parameters are ints, so nothing passes through Utils.encode. Example:
         * getUrlWithParam(2, 20) returns papi/look/list?pn=2&rn=20. Values are sent as given,
         * including zero or negative numbers.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            sb.append("pn=").append(this.pn);
            sb.append("&rn=").append(this.rn);
            return sb.toString();
        }

        private Input(int pn,
                      int rn) {
            this.pn = pn;
            this.rn = rn;
        }

        public static String getUrlWithParam(int pn,
                                             int rn) {
            return new Input(pn,
                    rn).toString();
        }
    }
}
