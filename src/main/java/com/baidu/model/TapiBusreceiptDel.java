/*
 * Builds the query for deleting a receipt address. It has the same shape as the default-address
 * call and differs only in the path. getUrlWithParam(12) returns "tapi/busreceipt/del?rid=12". The
 * outer class has no response fields.
 */
package com.baidu.model;

/**
 * 删除收货地址
 * URL: tapi/busreceipt/del
 */
public class TapiBusreceiptDel {

    public static class Input {
        public static final String URL = "tapi/busreceipt/del";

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
            // The int rid is appended as a decimal, with no encoding and no separator.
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
