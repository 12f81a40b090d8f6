/*
 * Builds the request path for the papi/mall/saveorder endpoint from a shipping address, a cuid and
 * a gid, and models the reply as three ints: wealth, oid and totalWealth. Input holds the eight
 * request values. getUrlWithParam creates one, then toString writes them as a query in
 * alphabetical key order. Seven of the values are strings and go through Utils.encode; only gid is
 * appended as plain decimal.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class PapiMallSaveorder {
    public int wealth = 0;


    /**
     * 订单id
     */
    public int oid = 0;


    /**
     * 消费总财富值
     */
    public int totalWealth = 0;


    /**
     * Because Input's constructor is private, outside code gets only a path string from
     * getUrlWithParam, never an Input instance.
     */
    public static class Input {
        public static final String URL = "papi/mall/saveorder";
        /**
         * 城市名称
         */
        private String city;
        /**
         * 县名称
         */
        private String county;
        /**
         * 百度账号
         */
        private String cuid;
        /**
         * 商品Id
         */
        private int gid;
        /**
         * 省份名称
         */
        private String province;
        /**
         * 收件人地址
         */
        private String rcvAddress;
        /**
         * 收件人名字
         */
        private String rcvName;
        /**
         * 收件人电话
         */
        private String rcvPhone;

        public String getCity() {
            return this.city;
        }

        public Input setCity(String value) {
            this.city = value;
            return this;
        }

        public String getCounty() {
            return this.county;
        }

        public Input setCounty(String value) {
            this.county = value;
            return this;
        }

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

        public String getProvince() {
            return this.province;
        }

        public Input setProvince(String value) {
            this.province = value;
            return this;
        }

        public String getRcvaddress() {
            return this.rcvAddress;
        }

        public Input setRcvaddress(String value) {
            this.rcvAddress = value;
            return this;
        }

        public String getRcvname() {
            return this.rcvName;
        }

        public Input setRcvname(String value) {
            this.rcvName = value;
            return this;
        }

        public String getRcvphone() {
            return this.rcvPhone;
        }

        public Input setRcvphone(String value) {
            this.rcvPhone = value;
            return this;
        }

        /**
         * Each string field goes through Utils.encode before it is appended, and gid sits between
         * cuid and province to keep the keys alphabetical. Example: with gid 12, the path holds
         * &gid=12 right after the encoded cuid and right before &province=.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            sb.append("city=").append(Utils.encode(this.city));
            sb.append("&county=").append(Utils.encode(this.county));
            sb.append("&cuid=").append(Utils.encode(this.cuid));
            sb.append("&gid=").append(this.gid);
            sb.append("&province=").append(Utils.encode(this.province));
            sb.append("&rcvAddress=").append(Utils.encode(this.rcvAddress));
            sb.append("&rcvName=").append(Utils.encode(this.rcvName));
            sb.append("&rcvPhone=").append(Utils.encode(this.rcvPhone));
            return sb.toString();
        }

        /**
         * The constructor copies all eight arguments as given, with no checks on their contents.
         */
        private Input(String city,
                      String county,
                      String cuid,
                      int gid,
                      String province,
                      String rcvAddress,
                      String rcvName,
                      String rcvPhone) {
            this.city = city;
            this.county = county;
            this.cuid = cuid;
            this.gid = gid;
            this.province = province;
            this.rcvAddress = rcvAddress;
            this.rcvName = rcvName;
            this.rcvPhone = rcvPhone;
        }

        /**
         * Seven of the eight parameters are Strings, taken in the order city, county, cuid, gid,
         * province, rcvAddress, rcvName, rcvPhone. Swapping any two strings, such as rcvName and
         * rcvPhone, still compiles but sends each value under the other key, so callers must
         * follow this order exactly.
         */
        public static String getUrlWithParam(String city,
                                             String county,
                                             String cuid,
                                             int gid,
                                             String province,
                                             String rcvAddress,
                                             String rcvName,
                                             String rcvPhone) {
            return new Input(city,
                    county,
                    cuid,
                    gid,
                    province,
                    rcvAddress,
                    rcvName,
                    rcvPhone).toString();
        }
    }
}
