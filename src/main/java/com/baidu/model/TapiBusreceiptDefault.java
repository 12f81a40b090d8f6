/*
 * Builds the query for setting a default receipt address. The outer class has no fields.
 * getUrlWithParam(rid) returns "tapi/busreceipt/default?rid=" plus the decimal rid, so rid 12
 * gives "tapi/busreceipt/default?rid=12".
 */
package com.baidu.model;

/**
 * 设置默认收货地址
 * URL: tapi/busreceipt/default
 */
public class TapiBusreceiptDefault {

    public static class Input {
        public static final String URL = "tapi/busreceipt/default";

        /**
         * ----------> 地址rid
         */
        private int rid;

        public int getRid() {
            return rid;
        }

        public Input setRid(int rid) {
            this.rid = rid;
            return this;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            // rid is an int and is appended without Utils.encode.
            sb.append("rid=").append(rid);
            return sb.toString();
        }

        private Input(int rid) {
            this.rid = rid;
        }

        public static String getUrlWithParam(int rid) {
            return new Input(rid).toString();
        }
    }


}
