/*
 * Builds the request that deletes one of the user's orders. It takes the order number and an
 * operation type and returns the query string from a private Input.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class TapiWelfareDelmyorder {

    /**
     * 参数
     */
    public static class Input {

        public static final String URL = "tapi/welfare/delmyorder";

        /**
         * 工单号
         */
        private String oid;
        /**
         * 操作类型
         */
        private int type;

        public String getOid() {
            return oid;
        }
        public Input setOid(String oid) {
            this.oid = oid;
            return this;
        }

        public int getType() {
            return type;
        }
        public Input setType(int type) {
            this.type = type;
            return this;
        }


        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            // oid goes through Utils.encode while type is appended as a decimal integer;
            // getUrlWithParam("A1", 2) begins "tapi/welfare/delmyorder?oid=" and ends "&type=2".
            sb.append("oid=").append(Utils.encode(this.oid));
            sb.append("&type=").append(this.type);

            return sb.toString();
        }

        /**
         * Both values are stored unchecked, so a null oid reaches Utils.encode as is.
         */
        private Input(String oid, int type) {
            this.oid = oid;
            this.type = type;
        }

        /**
         * 生成请求网址字符串参数
         * @param oid 工单号
         * @param type 操作类型
         * @return String
         */
        public static String getUrlWithParam(String oid, int type) {
            return new Input(oid, type).toString();
        }
    }
}
