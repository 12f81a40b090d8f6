/*
 * Models one page of novice gifts and builds its paging query. The response has a boolean hasMore,
 * pn, rn and a list of ListItem entries. Input has the same pn and rn shape as
 * TapiGiftMygift.Input and differs only in the path. getUrlWithParam(1, 20) returns
 * "tapi/gift/novicelist?pn=1&rn=20".
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手礼包接口。
 * URL: tapi/gift/novicelist
 */
public class TapiGiftNovicelist {
    /**
     * 是否有下一页
     */
    public boolean hasMore;
    /**
     * 福利列表
     */
    public List<ListItem> list;
    /**
     * 开始结果
     */
    public int pn;
    /**
     * 每页个数
     */
    public int rn;

    /**
     * Defaults to no further page (false), zero paging values and an empty list.
     */
    public TapiGiftNovicelist() {
        this.hasMore = false;
        this.list = new ArrayList<ListItem>();
        this.pn = 0;
        this.rn = 0;
    }

    public static class ListItem {
        /**
         * 运费
         */
        public int freight;
        /**
         * 标题
         */
        public String gift_name;
        /**
         * 礼物id
         */
        public int id;
        /**
         * 广告图
         */
        public String image;
        /**
         * 卖点
         */
        public String info;
        /**
         * 原价
         */
        public int origin_price;
        /**
         * 现价
         */
        public int price;
        /**
         * 已领取的数量
         */
        public int received;
        /**
         * 剩余数量
         */
        public int remain;

        /**
         * Strings start at "" and the six ints (freight, id, origin_price, price, received,
         * remain) at 0.
         */
        public ListItem() {
            this.freight = 0;
            this.gift_name = "";
            this.id = 0;
            this.image = "";
            this.info = "";
            this.origin_price = 0;
            this.price = 0;
            this.received = 0;
            this.remain = 0;
        }
    }

    public static class Input {
        public static final String URL = "tapi/gift/novicelist";

        /**
         * ----------> 开始结果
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
            // pn comes first, then rn, both as decimals and with no encoding.
            sb.append("pn=").append(pn).append("&").append("rn=").append(rn);
            return sb.toString();
        }

        private Input(int pn, int rn) {
            this.pn = pn;
            this.rn = rn;
        }

        /**
         * Both arguments are ints, so their order must match the pn, rn order of the keys.
         */
        public static String getUrlWithParam(int pn, int rn) {
            return new Input(pn, rn).toString();
        }
    }


}
