/*
 * Holds the order details returned by papi/welfare/tryorderinfo, namely the strings province,
 * city, district, street, phone and uname plus a glist of goods, and builds the request path from
 * one int issue. Input is built only through getUrlWithParam; getUrlWithParam(4) yields
 * papi/welfare/tryorderinfo?issue=4.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

public class PapiWelfareTryorderinfo {

    /**
     * [市]
     */
    public String city = "";

    /**
     * [区]
     */
    public String district = "";

    /**
     * [列表]
     */
    public List<GlistItem> glist = new ArrayList<GlistItem>();

    /**
     * [电话]
     */
    public String phone = "";

    /**
     * [省]
     */
    public String province = "";

    /**
     * [街道]
     */
    public String street = "";

    /**
     * [收货人]
     */
    public String uname = "";

    /**
     * price and preprice are plain ints with no scale applied in this class, and createTime is an
     * int too; any formatting is left to the code that reads them.
     */
    public static class GlistItem {

        /**
         * [下单时间]
         */
        public int createTime = 0;

        /**
         * [图片]
         */
        public String iurl = "";

        /**
         * [名称]
         */
        public String name = "";

        /**
         * [原价]
         */
        public int preprice = 0;

        /**
         * [现价]
         */
        public int price = 0;

    }

    public static class Input {

        public static final String URL = "papi/welfare/tryorderinfo";

        /**
         * [期]
         */
        private int issue;

        public int getIssue() {
            return issue;
        }

        public Input setIssue(int issue) {
            this.issue = issue;
            return this;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(URL).append("?");
            return builder.append("issue=").append(issue).toString();
        }

        private Input(int issue) {
            this.issue = issue;
        }

        public static String getUrlWithParam(int issue) {
            Input input = new Input(issue);
            return input.toString();
        }

    }

}
