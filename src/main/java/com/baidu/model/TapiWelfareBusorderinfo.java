/*
 * Looks up one order by its order number. getUrlWithParam encodes the oid into the query, and the
 * response splits into three nested objects for the goods, the recipient details and the order
 * status. All three are created along with the response object, and their string fields start
 * empty. A section left unset therefore reads as empty strings rather than null.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class TapiWelfareBusorderinfo {

    /**
     * 参数
     */
    public static class Input {

        public static final String URL = "tapi/welfare/busorderinfo";

        /**
         * 工单号
         */
        private String oid;

        public String getOid() {
            return oid;
        }
        public Input setOid(String oid) {
            this.oid = oid;
            return this;
        }


        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            // oid is a string and goes through Utils.encode; the result is
            // "tapi/welfare/busorderinfo?oid=" plus the encoded number.
            sb.append("oid=").append(Utils.encode(this.oid));

            return sb.toString();
        }

        private Input(String oid) {
            this.oid = oid;
        }

        /**
         * 生成请求网址字符串参数
         * @param oid 工单号
         * @return String
         */
        public static String getUrlWithParam(String oid) {
            return new Input(oid).toString();
        }
    }

    public GoodsInfo goodsInfo = new GoodsInfo();
    public OrderInfo orderInfo = new OrderInfo();
    public OrderStatus orderStatus = new OrderStatus();

    /**
     * preprice and price are held as strings rather than numbers, unlike the int price in the
     * trial list.
     */
    public static class GoodsInfo {

        /**
         * 封面图url
         */
        public String coverPic = "";
        /**
         * 原价
         */
        public String preprice = "";
        /**
         * 价格
         */
        public String price = "";
        /**
         * 标题
         */
        public String title = "";
    }

    public static class OrderInfo {

        /**
         * 详细地址
         */
        public String address = "";
        /**
         * 手机号
         */
        public String phone = "";
        /**
         * 姓名
         */
        public String receiver = "";
    }

    /**
     * Like OrderInfo it has address and phone strings, and it adds the order status, also as a
     * string.
     */
    public static class OrderStatus {

        public String address = "";
        public String phone = "";
        /**
         * 订单状态
         */
        public String status = "";
    }
}
