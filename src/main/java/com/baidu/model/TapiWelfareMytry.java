/*
 * Lists the user's trial applications page by page. getUrlWithParam writes the start page and page
 * size into the query, and the response holds a list of applications and an int hasMore flag. Each
 * ListItem describes one application with its goods name, cover, price, issue and wave. It also
 * carries shipping and invoice details, a report flag and a status.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

public class TapiWelfareMytry {

    /**
     * 参数
     */
    public static class Input {

        public static final String URL = "tapi/welfare/mytry";

        /**
         * 起始页
         */
        private int pn;
        /**
         * 每页多少条
         */
        private int rn;

        public int getPn() {
            return pn;
        }
        public Input setPn(int pn) {
            this.pn = pn;
            return this;
        }

        public int getRn() {
            return rn;
        }
        public Input setRn(int rn) {
            this.rn = rn;
            return this;
        }


        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            // pn and rn are both always written, zero included; getUrlWithParam(1, 10) yields
            // "tapi/welfare/mytry?pn=1&rn=10".
            sb.append("pn=").append(this.pn);
            sb.append("&rn=").append(this.rn);

            return sb.toString();
        }

        private Input(int pn, int rn) {
            this.pn = pn;
            this.rn = rn;
        }

        /**
         * 生成请求网址字符串参数
         * @param pn 起始页
         * @param rn 每页多少条
         * @return String
         */
        public static String getUrlWithParam(int pn, int rn) {
            return new Input(pn, rn).toString();
        }
    }

    /**
     * 是否有更多
     */
    public int hasMore = 0;
    /**
     * hasMore above is an int here, not a boolean as in the message and article list responses, so
     * compare it with zero; list starts empty rather than null.
     */
    public List<ListItem> list = new ArrayList<ListItem>();

    /**
     * applyTime, price, issue, wave, status and isReport are all ints, while the order number,
     * contacts and invoice number are strings defaulting to empty.
     */
    public static class ListItem {

        /**
         * 地址
         */
        public String address = "";
        /**
         * 申请时间
         */
        public int applyTime = 0;
        /**
         * 公司
         */
        public String company = "";
        /**
         * 收货人
         */
        public String consignee = "";
        /**
         * 发票号
         */
        public String invoiceNum = "";
        /**
         * 是否已举报
         */
        public int isReport = 0;
        /**
         * 当前刊号
         */
        public int issue = 0;
        /**
         * 封面图url
         */
        public String iurl = "";
        /**
         * 名字
         */
        public String name = "";
        /**
         * 工单号
         */
        public String oid = "";
        /**
         * 价格
         */
        public int price = 0;
        /**
         * 状态
         */
        public int status = 0;
        /**
         * 电话
         */
        public String tel = "";
        /**
         * 波次
         */
        public int wave = 0;
    }
}
