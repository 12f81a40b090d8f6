/*
 * Holds the reply of papi/welfare/sksubmit, an int needadd flag and a long oid, and builds the
 * request path from one int id. getUrlWithParam(7) returns papi/welfare/sksubmit?id=7.
 */
package com.baidu.model;

public class PapiWelfareSksubmit {

    /**
     * [是否需要添加地址，0为false,1为true]
     */
    public int needadd = 0;

    /**
     * [订单id]
     */
    public long oid = 0L;

    public static class Input {

        public static final String URL = "papi/welfare/sksubmit";

        /**
         * [秒杀ID]
         */
        private int id;

        public int getId() {
            return id;
        }

        public Input setId(int id) {
            this.id = id;
            return this;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(URL).append("?");
            // The query key here is id, not the sid key that PapiWelfareSkcheck.Input sends.
            return builder.append("id=").append(id).toString();
        }

        private Input(int id) {
            this.id = id;
        }

        public static String getUrlWithParam(int id) {
            Input input = new Input(id);
            return input.toString();
        }

    }

}
