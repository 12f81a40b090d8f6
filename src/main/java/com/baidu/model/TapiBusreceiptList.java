/*
 * Models the receipt-address list response as a list of RlistItem records and builds its query
 * through an Input that takes no parameters. getUrlWithParam always returns
 * "tapi/busreceipt/list?", with nothing after the question mark.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取收货地址列表
 * URL: tapi/busreceipt/list
 */
public class TapiBusreceiptList {
    /**
     * 地址列表数据
     */
    public List<RlistItem> rlist;

    /**
     * rlist starts as an empty ArrayList, so an empty result still reads as a list of size 0.
     */
    public TapiBusreceiptList() {
        this.rlist = new ArrayList<RlistItem>();
    }

    /**
     * One address entry. Its fields mirror the parameters sent by TapiBusreceiptEdit.Input except
     * oid, and add isDefalut.
     */
    public static class RlistItem {
        /**
         * 身份证
         */
        public String card;
        /**
         * 城市
         */
        public String city;
        /**
         * 地区
         */
        public String district;
        /**
         * 是否为默认
         */
        public int isDefalut;
        /**
         * 手机号码
         */
        public String phone;
        /**
         * 省份
         */
        public String province;
        /**
         * 收货地址ID
         */
        public int rid;
        /**
         * 详细地址
         */
        public String street;
        /**
         * 收货人姓名
         */
        public String uname;

        /**
         * All strings default to "" and both ints to 0.
         */
        public RlistItem() {
            this.card = "";
            this.city = "";
            this.district = "";
            this.isDefalut = 0;
            this.phone = "";
            this.province = "";
            this.rid = 0;
            this.street = "";
            this.uname = "";
        }
    }

    public static class Input {
        public static final String URL = "tapi/busreceipt/list";

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            // No parameters are appended, so the result ends in "?".
            return sb.toString();
        }

        private Input() {
        }

        public static String getUrlWithParam() {
            return new Input().toString();
        }
    }


}
