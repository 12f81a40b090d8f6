/*
 * Models one page of the papi/mall/orderlist response, with hasMore, pn, rn and a list of ListItem
 * orders, and builds the request path from pn and rn. Input is declared ahead of the response
 * fields, which has no effect on how Java treats either.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

public class PapiMallOrderlist {

    public static class Input {
        public static final String URL = "papi/mall/orderlist";
        /**
         * 页码数
         */
        private int pn;
        /**
         * 每页条数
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
         * Example: getUrlWithParam(1, 10) returns papi/mall/orderlist?pn=1&rn=10, with the values
         * sent as given.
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

    public boolean hasMore = false;


    /**
     * These response pn and rn fields are separate from the private pn and rn inside Input.
     */
    public int rn = 0;


    public int pn = 0;


    public List<ListItem> list = new ArrayList<ListItem>();


    /**
     * In each order, createTime is a long, while oid, gid, price and status are ints. voucher,
     * validityDate and notice are strings that default to empty.
     */
    public static class ListItem {

        public String validityDate = "";


        /**
         * 虚拟物品兑换码
         */
        public String voucher = "";


        public long createTime = 0L;


        public int gid = 0;


        public String name = "";


        public String image = "";


        public int price = 0;


        public int status = 0;


        public String notice = "";


        /**
         * 商品类型 0实物 1虚拟物品
         */
        public int type = 0;


        public int oid = 0;

    }

}
