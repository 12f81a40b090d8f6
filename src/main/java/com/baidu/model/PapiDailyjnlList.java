/*
 * Holds one response of the papi/dailyjnl/list endpoint as public fields and builds the request
 * path for it. The response is a set of top-level scalars plus a list of DataItem groups, each
 * tagged with year, month, week and groupName and holding its own jnlList entries. Every field
 * starts as an empty string, zero, false or an empty list, so a freshly built instance holds no
 * null in them. Requests go through Input.getUrlWithParam, which builds a short-lived Input and
 * returns its toString.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

import java.util.ArrayList;
import java.util.List;

public class PapiDailyjnlList {
    public int isShowTime = 0;


    public int period = 0;


    public String name = "";


    public String birthday = "";


    /**
     * Each DataItem is one group, and the entries live in its jnlList, so reaching a JnlListItem
     * takes two levels of iteration.
     */
    public List<DataItem> data = new ArrayList<DataItem>();

    public static class DataItem {
        public List<DataItem.JnlListItem> jnlList = new ArrayList<DataItem.JnlListItem>();

        /**
         * JnlListItem has its own period and displayTime, separate from the same-named fields on
         * the outer class.
         */
        public static class JnlListItem {

            public int id = 0;


            public int period = 0;


            public int day = 0;


            public String displayTime = "";


            public String summary = "";


            public String rcUrl = "";


            public String title = "";


            public String jmpUrl = "";


            public String videoUrl = "";


            public int sort = 0;
        }


        public int year = 0;


        public String groupName = "";


        public int month = 0;


        public int week = 0;
    }


    public int hasPre = 0;


    public int hasNext = 0;


    public int dataCnt = 0;


    public int cid = 0;


    public String displayTime = "";


    /**
     * bType is a boolean here, while cType beside it is an int.
     */
    public boolean bType = false;


    public int cType = 0;

    /**
     * Input only turns arguments into a query path; its constructor is private, so outside code
     * reaches it through getUrlWithParam.
     */
    public static class Input {
        public static final String URL = "papi/dailyjnl/list";
        /**
         * 宝宝生日
         */
        private String birthday;
        /**
         * 城市编号
         */
        private int cid;
        /**
         * 是否第一次加载
         */
        private int isFirst;
        /**
         * 显示向前还是向后
         */
        private int isPre;
        /**
         * 月
         */
        private int month;
        /**
         * 孕期状态
         */
        private int pregSt;

        public String getBirthday() {
            return this.birthday;
        }

        /**
         * Each setter returns this so calls can be chained.
         */
        public Input setBirthday(String value) {
            this.birthday = value;
            return this;
        }

        public int getCid() {
            return this.cid;
        }

        public Input setCid(int value) {
            this.cid = value;
            return this;
        }

        public int getIsfirst() {
            return this.isFirst;
        }

        public Input setIsfirst(int value) {
            this.isFirst = value;
            return this;
        }

        public int getIspre() {
            return this.isPre;
        }

        public Input setIspre(int value) {
            this.isPre = value;
            return this;
        }

        public int getMonth() {
            return this.month;
        }

        public Input setMonth(int value) {
            this.month = value;
            return this;
        }

        public int getPregst() {
            return this.pregSt;
        }

        public Input setPregst(int value) {
            this.pregSt = value;
            return this;
        }

        /**
         * Writes URL, then '?', then each parameter as name=value joined by '&' in a fixed order.
         * Only birthday goes through Utils.encode; the int fields are appended as decimal text.
         * The keys are string literals, so renaming a field or accessor (getIsfirst against the
         * key isFirst) does not change what is sent.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            sb.append("birthday=").append(Utils.encode(this.birthday));
            sb.append("&cid=").append(this.cid);
            sb.append("&isFirst=").append(this.isFirst);
            sb.append("&isPre=").append(this.isPre);
            sb.append("&month=").append(this.month);
            sb.append("&pregSt=").append(this.pregSt);
            return sb.toString();
        }

        private Input(String birthday,
                      int cid,
                      int isFirst,
                      int isPre,
                      int month,
                      int pregSt) {
            this.birthday = birthday;
            this.cid = cid;
            this.isFirst = isFirst;
            this.isPre = isPre;
            this.month = month;
            this.pregSt = pregSt;
        }

        /**
         * The five trailing parameters are all ints, so swapping two of them still compiles.
         * Example: getUrlWithParam(b, 1, 1, 0, 3, 2) returns papi/dailyjnl/list?birthday= followed
         * by Utils.encode(b), then &cid=1&isFirst=1&isPre=0&month=3&pregSt=2.
         */
        public static String getUrlWithParam(String birthday,
                                             int cid,
                                             int isFirst,
                                             int isPre,
                                             int month,
                                             int pregSt) {
            return new Input(birthday,
                    cid,
                    isFirst,
                    isPre,
                    month,
                    pregSt).toString();
        }
    }
}
