/*
 * Builds the query for applying for a gift. The outer class has no response fields. Input holds
 * two int ids and two strings. getUrlWithParam builds a private Input and returns its toString,
 * which writes the ids as decimals and passes the strings through Utils.encode.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

/**
 * 申请福利。
 * URL: tapi/gift/apply
 */
public class TapiGiftApply {

    public static class Input {
        public static final String URL = "tapi/gift/apply";

        /**
         * ----------> 收货地址ID
         */
        private int addressid;

        /**
         * ----------> 礼物ID
         */
        private int giftid;

        /**
         * ----------> 提交验证码
         */
        private String vcode;

        /**
         * ----------> 验证码字符串
         */
        private String vcodestr;

        /**
         * Here the field and accessor names are all lower case (addressid, vcodestr), so the query
         * keys are lower case too. This differs from the vcodeStr key sent by TapiArticleReply.
         */
        public int getAddressid() {
            return addressid;
        }

        public Input setAddressid(int addressid) {
            this.addressid = addressid;
            return this;
        }

        public int getGiftid() {
            return giftid;
        }

        public Input setGiftid(int giftid) {
            this.giftid = giftid;
            return this;
        }

        public String getVcode() {
            return vcode;
        }

        public Input setVcode(String vcode) {
            this.vcode = vcode;
            return this;
        }

        public String getVcodestr() {
            return vcodestr;
        }

        public Input setVcodestr(String vcodestr) {
            this.vcodestr = vcodestr;
            return this;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            // Order is addressid, giftid, vcode, vcodestr. For example, addressid 4 and giftid 9
            // give "tapi/gift/apply?addressid=4&giftid=9&vcode=" + Utils.encode(vcode) +
            // "&vcodestr=" + Utils.encode(vcodestr).
            sb.append("addressid=").append(addressid).append("&").append("giftid=").append(giftid).append("&").append("vcode=").append(Utils.encode(vcode)).append("&").append("vcodestr=").append(Utils.encode(vcodestr));
            return sb.toString();
        }

        /**
         * The two ints and the two Strings are each adjacent, so swapping addressid with giftid,
         * or vcode with vcodestr, still compiles.
         */
        private Input(int addressid, int giftid, String vcode, String vcodestr) {
            this.addressid = addressid;
            this.giftid = giftid;
            this.vcode = vcode;
            this.vcodestr = vcodestr;
        }

        /**
         * The only entry point reachable from outside; each call creates its own Input.
         */
        public static String getUrlWithParam(int addressid, int giftid, String vcode, String vcodestr) {
            return new Input(addressid, giftid, vcode, vcodestr).toString();
        }
    }


}
