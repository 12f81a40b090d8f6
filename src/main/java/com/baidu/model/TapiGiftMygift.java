/*
 * Models one page of the user's gift applications and builds the paging query. The response
 * carries a boolean hasMore, the pn and rn values, and a list of ListItem records. Input holds
 * only pn and rn. getUrlWithParam turns them into a query, so getUrlWithParam(0, 10) gives
 * "tapi/gift/mygift?pn=0&rn=10".
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取我已经申请过的礼物的列表
 * URL: tapi/gift/mygift
 */
public class TapiGiftMygift {
    /**
     * 是否有更多礼物
     */
    public boolean hasMore;
    /**
     * 我申请的礼品列表
     */
    public List<ListItem> list;
    /**
     * 开始
     */
    public int pn;
    /**
     * 每页个数
     */
    public int rn;

    /**
     * hasMore is a boolean here, whereas TapiCircleList and TapiCircleTab use an int. It defaults
     * to false, with pn and rn at 0 and the list empty.
     */
    public TapiGiftMygift() {
        this.hasMore = false;
        this.list = new ArrayList<ListItem>();
        this.pn = 0;
        this.rn = 0;
    }

    /**
     * One applied-for gift. Field names mix underscores (apple_time, gift_id) with camel case
     * (invoiceNum), and they are used exactly as declared.
     */
    public static class ListItem {
        /**
         * 地址
         */
        public String address;
        /**
         * 申请时间
         */
        public int apple_time;
        /**
         * 快递公司
         */
        public String company;
        /**
         * 收货人
         */
        public String consignee;
        /**
         * 礼物id
         */
        public int gift_id;
        /**
         * 礼物名称
         */
        public String gift_name;
        /**
         * 礼物价格
         */
        public int gift_price;
        /**
         * 礼品图片
         */
        public String image;
        /**
         * 备注
         */
        public String info;
        /**
         * 物流单号
         */
        public String invoiceNum;
        /**
         * 礼物被领取数
         */
        public int received;
        /**
         * 礼物库存
         */
        public int remain;
        /**
         * 礼物状态
         */
        public int status;
        /**
         * 手机号
         */
        public String telephone;
        /**
         * 类型
         */
        public int type;

        /**
         * All eight strings default to "" and all seven ints to 0.
         */
        public ListItem() {
            this.address = "";
            this.apple_time = 0;
            this.company = "";
            this.consignee = "";
            this.gift_id = 0;
            this.gift_name = "";
            this.gift_price = 0;
            this.image = "";
            this.info = "";
            this.invoiceNum = "";
            this.received = 0;
            this.remain = 0;
            this.status = 0;
            this.telephone = "";
            this.type = 0;
        }
    }

    public static class Input {
        public static final String URL = "tapi/gift/mygift";

        /**
         * ----------> 开始
         */
        private int pn;

        /**
         * ----------> 每页个数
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
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            // Both values are ints, written as pn then rn with no encoding.
            sb.append("pn=").append(pn).append("&").append("rn=").append(rn);
            return sb.toString();
        }

        /**
         * Both parameters are ints, so swapping pn and rn compiles and reverses the keys in the
         * query.
         */
        private Input(int pn, int rn) {
            this.pn = pn;
            this.rn = rn;
        }

        /**
         * Returns only the query string; the Input it builds is not kept.
         */
        public static String getUrlWithParam(int pn, int rn) {
            return new Input(pn, rn).toString();
        }
    }


}
