/*
 * Models the receipt-address edit endpoint. The response holds one int id, and the nested Input
 * gathers nine request values. A caller passes every value to getUrlWithParam, which builds a
 * private Input and returns its toString. The seven string fields pass through Utils.encode, and
 * oid (long) and rid (int) are written as decimals.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

/**
 * 收货地址编辑接口
 * URL: tapi/busreceipt/edit
 */
public class TapiBusreceiptEdit {
    /**
     * 返回数据表示地址rid
     */
    public int id;

    /**
     * id defaults to 0 until it is filled.
     */
    public TapiBusreceiptEdit() {
        this.id = 0;
    }

    public static class Input {
        public static final String URL = "tapi/busreceipt/edit";

        /**
         * ----------> 身份证
         */
        private String card;

        /**
         * ----------> 城市
         */
        private String city;

        /**
         * ----------> 地区
         */
        private String district;

        /**
         * ----------> 订单id
         */
        private long oid;

        /**
         * ----------> 手机号
         */
        private String phone;

        /**
         * ----------> 省份
         */
        private String province;

        /**
         * ----------> 收货地址id
         */
        private int rid;

        /**
         * ----------> 详细地址
         */
        private String street;

        /**
         * ----------> 收货人姓名
         */
        private String uname;

        /**
         * The getters and chaining setters only read and write the private fields that toString
         * serialises; they do no validation.
         */
        public String getCard() {
            return card;
        }

        public Input setCard(String card) {
            this.card = card;
            return this;
        }

        public String getCity() {
            return city;
        }

        public Input setCity(String city) {
            this.city = city;
            return this;
        }

        public String getDistrict() {
            return district;
        }

        public Input setDistrict(String district) {
            this.district = district;
            return this;
        }

        /**
         * oid is a long here, while TapiGiftOrderdetail.Input keeps its oid as a String. Values
         * cannot be passed between the two without conversion.
         */
        public long getOid() {
            return oid;
        }

        public Input setOid(long oid) {
            this.oid = oid;
            return this;
        }

        public String getPhone() {
            return phone;
        }

        public Input setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public String getProvince() {
            return province;
        }

        public Input setProvince(String province) {
            this.province = province;
            return this;
        }

        public int getRid() {
            return rid;
        }

        public Input setRid(int rid) {
            this.rid = rid;
            return this;
        }

        public String getStreet() {
            return street;
        }

        public Input setStreet(String street) {
            this.street = street;
            return this;
        }

        public String getUname() {
            return uname;
        }

        public Input setUname(String uname) {
            this.uname = uname;
            return this;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            // Keys go out alphabetically: card, city, district, oid, phone, province, rid, street,
            // uname. For example, oid 0 and rid 3 give "...&oid=0&phone=" + Utils.encode(phone) +
            // "&province=" + Utils.encode(province) + "&rid=3&..." in the middle of the string.
            sb.append("card=").append(Utils.encode(card)).append("&").append("city=").append(Utils.encode(city)).append("&").append("district=").append(Utils.encode(district)).append("&").append("oid=").append(oid).append("&").append("phone=").append(Utils.encode(phone)).append("&").append("province=").append(Utils.encode(province)).append("&").append("rid=").append(rid).append("&").append("street=").append(Utils.encode(street)).append("&").append("uname=").append(Utils.encode(uname));
            return sb.toString();
        }

        /**
         * Seven of the nine parameters are Strings in a row-like sequence (card, city, district,
         * then phone, province, then street, uname). A swapped pair compiles and sends the values
         * under each other's keys.
         */
        private Input(String card, String city, String district, long oid, String phone, String province, int rid, String street, String uname) {
            this.card = card;
            this.city = city;
            this.district = district;
            this.oid = oid;
            this.phone = phone;
            this.province = province;
            this.rid = rid;
            this.street = street;
            this.uname = uname;
        }

        /**
         * Argument order must match the private constructor's, which also fixes the order in which
         * toString reads the fields.
         */
        public static String getUrlWithParam(String card, String city, String district, long oid, String phone, String province, int rid, String street, String uname) {
            return new Input(card, city, district, oid, phone, province, rid, street, uname).toString();
        }
    }


}
