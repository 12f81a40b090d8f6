/*
 * Models the papi/mall/goodsview response, a nested Goods record plus a wealth value and an isBuy
 * flag, and builds the request path from a cuid string and an int gid.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class PapiMallGoodsview {
    public Goods goods = new Goods();

    /**
     * Goods is created eagerly, so goods.name and the other fields read as "" or 0 on a new
     * instance. currentTime is an int here, while PapiMallOrderlist uses a long createTime.
     */
    public static class Goods {

        public int type = 0;


        public String name = "";


        /**
         * 虚拟物品购买后的有效期
         */
        public String validityDate = "";


        public int currentTime = 0;


        public String image = "";


        /**
         * 剩余数量
         */
        public int leftNum = 0;


        public int gid = 0;


        public int cIdentity = 0;


        public int status = 0;


        public int price = 0;


        /**
         * 简介内容
         */
        public String info = "";


        public int cLevel = 0;

    }


    public int wealth = 0;


    /**
     * 是否已购买 1购买 0 未购买
     */
    public int isBuy = 0;

    public static class Input {
        public static final String URL = "papi/mall/goodsview";
        /**
         * 百度账号
         */
        private String cuid;
        /**
         * 商品ID
         */
        private int gid;

        public String getCuid() {
            return this.cuid;
        }

        public Input setCuid(String value) {
            this.cuid = value;
            return this;
        }

        public int getGid() {
            return this.gid;
        }

        public Input setGid(int value) {
            this.gid = value;
            return this;
        }

        /**
         * cuid is passed through Utils.encode and gid is appended as decimal. Example:
         * getUrlWithParam(c, 12) returns papi/mall/goodsview?cuid= plus Utils.encode(c), then
         * &gid=12.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            sb.append("cuid=").append(Utils.encode(this.cuid));
            sb.append("&gid=").append(this.gid);
            return sb.toString();
        }

        private Input(String cuid,
                      int gid) {
            this.cuid = cuid;
            this.gid = gid;
        }

        public static String getUrlWithParam(String cuid,
                                             int gid) {
            return new Input(cuid,
                    gid).toString();
        }
    }
}
