/*
 * Models the detail of one gift order and builds the query that requests it. The response holds
 * fourteen fields covering delivery, gift and order status. Input carries the order id as a String
 * and the order type as an int. getUrlWithParam builds a private Input and returns its toString.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

/**
 * 单个订单详情
 * URL: tapi/gift/orderdetail
 */
public class TapiGiftOrderdetail {
    /**
     * 地址
     */
    public String address;
    /**
     * 申请时间
     */
    public int appleTime;
    /**
     * 品牌类型
     */
    public int brandType;
    /**
     * 承运的快递公司
     */
    public String company;
    /**
     * 配送物流的收件人
     */
    public String consignee;
    /**
     * 配送物流的运单编号
     */
    public String invoiceNum;
    /**
     * 期数
     */
    public int issue;
    /**
     * 礼物名称
     */
    public String name;
    /**
     * 订单id
     */
    public String oid;
    /**
     * 订单type
     */
    public int orderType;
    /**
     * 图片
     */
    public String pic;
    /**
     * 价格
     */
    public int price;
    /**
     * 邮寄状态
     */
    public int status;
    /**
     * 收件人的电话
     */
    public String telephone;

    /**
     * Every string starts as "" and every int as 0, so unfilled fields never read as null.
     */
    public TapiGiftOrderdetail() {
        this.address = "";
        this.appleTime = 0;
        this.brandType = 0;
        this.company = "";
        this.consignee = "";
        this.invoiceNum = "";
        this.issue = 0;
        this.name = "";
        this.oid = "";
        this.orderType = 0;
        this.pic = "";
        this.price = 0;
        this.status = 0;
        this.telephone = "";
    }

    public static class Input {
        public static final String URL = "tapi/gift/orderdetail";

        /**
         * ----------> 订单号
         */
        private String oid;

        /**
         * ----------> 订单类型
         */
        private int orderType;

        /**
         * oid is a String here, unlike the long oid in TapiBusreceiptEdit.Input, so the value
         * passes through Utils.encode.
         */
        public String getOid() {
            return oid;
        }

        public Input setOid(String oid) {
            this.oid = oid;
            return this;
        }

        public int getOrdertype() {
            return orderType;
        }

        public Input setOrdertype(int orderType) {
            this.orderType = orderType;
            return this;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            // For example, oid "A1" and orderType 2 give "tapi/gift/orderdetail?oid=" +
            // Utils.encode("A1") + "&orderType=2"; only the int orderType is written raw.
            sb.append("oid=").append(Utils.encode(oid)).append("&").append("orderType=").append(orderType);
            return sb.toString();
        }

        /**
         * The String and int types differ, so the compiler catches a swapped oid and orderType
         * here.
         */
        private Input(String oid, int orderType) {
            this.oid = oid;
            this.orderType = orderType;
        }

        /**
         * Entry point for callers outside the class; each call builds a new Input and keeps
         * nothing between calls.
         */
        public static String getUrlWithParam(String oid, int orderType) {
            return new Input(oid, orderType).toString();
        }
    }


}
