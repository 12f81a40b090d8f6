/*
 * Models the papi/mall/preorder response, one Lastorder address record, and builds its request
 * path from a gid and a type. Lastorder's six strings have the same names and types as the address
 * parameters of PapiMallSaveorder.Input, so a returned record can feed that call field by field.
 */
package com.baidu.model;

public class PapiMallPreorder {
    /**
     * 快递地址对象
     */
    public Lastorder lastorder = new Lastorder();

    /**
     * Lastorder is created eagerly, so reading lastorder.city on a new instance gives "" rather
     * than failing on null.
     */
    public static class Lastorder {

        /**
         * 收件人姓名
         */
        public String rcvName = "";


        /**
         * 收件人地址
         */
        public String rcvAddress = "";


        public String city = "";


        public String province = "";


        /**
         * 收件人电话
         */
        public String rcvPhone = "";


        public String county = "";

    }

    public static class Input {
        public static final String URL = "papi/mall/preorder";
        /**
         * Gid
         */
        private int gid;
        /**
         * 商品类型 0实物 1虚拟物品 -1没确定类型
         */
        private int type;

        public int getGid() {
            return this.gid;
        }

        public Input setGid(int value) {
            this.gid = value;
            return this;
        }

        public int getType() {
            return this.type;
        }

        public Input setType(int value) {
            this.type = value;
            return this;
        }

        /**
         * Both values are ints, so a type of -1 is sent as the text -1. Example:
         * getUrlWithParam(12, -1) returns papi/mall/preorder?gid=12&type=-1.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            sb.append("gid=").append(this.gid);
            sb.append("&type=").append(this.type);
            return sb.toString();
        }

        private Input(int gid,
                      int type) {
            this.gid = gid;
            this.type = type;
        }

        /**
         * gid comes first and type second, and since both are ints, swapping them still compiles.
         */
        public static String getUrlWithParam(int gid,
                                             int type) {
            return new Input(gid,
                    type).toString();
        }
    }
}
