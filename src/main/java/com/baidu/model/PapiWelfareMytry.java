/*
 * Holds one page of result data for the papi/welfare/mytry path and builds that path's query
 * string. The outer fields and ListItem are plain public holders that start with non-null
 * defaults. Input turns pn and rn into text through its static getUrlWithParam, the only way code
 * outside the class can obtain that text, because the constructor is private.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * hasMore is an int here, while several sibling result classes use a boolean, so test it against a
 * number rather than as a condition.
 */
public class PapiWelfareMytry {

    /**
     * [有更多]
     */
    public int hasMore = 0;

    /**
     * [列表]
     */
    public List<ListItem> list = new ArrayList<ListItem>();

    public static class ListItem {

        /**
         * [申请的时间]
         */
        public int applyTime = 0;

        /**
         * [公司]
         */
        public String company = "";

        /**
         * [快递单号]
         */
        public String invoiceNum = "";

        /**
         * [已提交反馈]
         */
        public int isReport = 0;

        /**
         * [期]
         */
        public int issue = 0;

        /**
         * [图片]
         */
        public String iurl = "";

        /**
         * [物品名]
         */
        public String name = "";

        /**
         * [订单oid]
         */
        public String oid = "";

        /**
         * [0申请中1申请通过2申请失败，3待完善信息，4已收货，5未中奖，6超时未收货，7邮寄中]
         */
        public int status = 0;

        /**
         * [运单号]
         */
        public int wave = 0;

    }

    public static class Input {

        public static final String URL = "papi/welfare/mytry";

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
            // Keys are joined in a fixed order with an ampersand between them; for pn 2 and rn 10
            // the result is papi/welfare/mytry?pn=2&rn=10.
            return builder.append("pn=").append(pn).append("&")
                    .append("rn=").append(rn).toString();
        }

        private Input(int pn, int rn) {
            this.pn = pn;
            this.rn = rn;
        }

        /**
         * Builds a new Input on every call and returns its toString, so no values carry over from
         * one call to the next.
         */
        public static String getUrlWithParam(int pn, int rn) {
            Input input = new Input(pn, rn);
            return input.toString();
        }

    }

}
