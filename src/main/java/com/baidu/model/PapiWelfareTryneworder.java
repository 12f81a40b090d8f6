/*
 * Builds the request path for papi/welfare/tryneworder, which sends six address and contact
 * strings with two int values, and holds the single taskFinishMsg string from the reply. Input
 * stores eight values. toString joins them in alphabetical key order, passing each String through
 * Utils.encode and writing each int as decimal text. Callers reach it only through
 * getUrlWithParam, whose argument order matches that key order.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class PapiWelfareTryneworder {

    /**
     * [提交成功提示]
     */
    public String taskFinishMsg = "";

    public static class Input {

        public static final String URL = "papi/welfare/tryneworder";

        /**
         * [城市]
         */
        private String city;

        /**
         * [评论id]
         */
        private int cmtId;

        /**
         * [区]
         */
        private String district;

        /**
         * [期]
         */
        private int issue;

        /**
         * [电话]
         */
        private String phone;

        /**
         * [省]
         */
        private String province;

        /**
         * [街道]
         */
        private String street;

        /**
         * [姓名]
         */
        private String uname;

        public String getCity() {
            return city;
        }

        public Input setCity(String city) {
            this.city = city;
            return this;
        }

        /**
         * The accessors spell Cmtid, while the field and the query key are cmtId. The key text
         * comes from toString, not from these method names.
         */
        public int getCmtid() {
            return cmtId;
        }

        public Input setCmtid(int cmtId) {
            this.cmtId = cmtId;
            return this;
        }

        public String getDistrict() {
            return district;
        }

        public Input setDistrict(String district) {
            this.district = district;
            return this;
        }

        public int getIssue() {
            return issue;
        }

        public Input setIssue(int issue) {
            this.issue = issue;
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
            StringBuilder builder = new StringBuilder();
            builder.append(URL).append("?");
            // Only the String fields go through Utils.encode, so how spaces, symbols or null in
            // city, district, phone, province, street and uname appear is decided there. The ints
            // need no encoding because StringBuilder writes them as digits with an optional minus.
            // For cmtId 5 and issue 2 the text reads city=, then the encoded city, then
            // &cmtId=5&district=, the encoded district, &issue=2, and so on.
            return builder.append("city=").append(Utils.encode(city)).append("&")
                    .append("cmtId=").append(cmtId).append("&")
                    .append("district=").append(Utils.encode(district)).append("&")
                    .append("issue=").append(issue).append("&")
                    .append("phone=").append(Utils.encode(phone)).append("&")
                    .append("province=").append(Utils.encode(province)).append("&")
                    .append("street=").append(Utils.encode(street)).append("&")
                    .append("uname=").append(Utils.encode(uname)).toString();
        }

        private Input(String city, int cmtId, String district, int issue, String phone, String province, String street, String uname) {
            this.city = city;
            this.cmtId = cmtId;
            this.district = district;
            this.issue = issue;
            this.phone = phone;
            this.province = province;
            this.street = street;
            this.uname = uname;
        }

        /**
         * The eight positional arguments mix six Strings with two ints, so swapping two Strings
         * such as city and district, or province and street, compiles but sends each value under
         * the other's key.
         */
        public static String getUrlWithParam(String city, int cmtId, String district, int issue, String phone, String province, String street, String uname) {
            Input input = new Input(city, cmtId, district, issue, phone, province, street, uname);
            return input.toString();
        }

    }

}
