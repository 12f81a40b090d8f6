/*
 * Carries a page of results for papi/welfare/reportlist and builds the request path for it. Beside
 * the list, the result holds baseTime, pn and rn, which have the same names as the parameters
 * Input sends, and it has a boolean hasMore. Input appends four int values in a fixed order. It is
 * created only inside getUrlWithParam, because its constructor is private.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

public class PapiWelfareReportlist {

    /**
     * [基础时间]
     */
    public int baseTime = 0;

    /**
     * [是否有更多]
     */
    public boolean hasMore = false;

    /**
     * [列表]
     */
    public List<ListItem> list = new ArrayList<ListItem>();

    /**
     * [页数]
     */
    public int pn = 0;

    /**
     * [每页的条目数]
     */
    public int rn = 0;

    public static class ListItem {

        /**
         * [用户头像]
         */
        public String avatar = "";

        /**
         * [内容]
         */
        public String content = "";

        /**
         * [发表时间]
         */
        public long createTime = 0L;

        /**
         * [是否有图]
         */
        public int hasPic = 0;

        /**
         * [是否精]
         */
        public int isEss = 0;

        /**
         * [是否热门]
         */
        public int isHot = 0;

        /**
         * [pv]
         */
        public long pv = 0L;

        /**
         * [问题id]
         */
        public String qid = "";

        /**
         * [标题]
         */
        public String title = "";

        /**
         * [用户id]
         */
        public long uid = 0L;

        /**
         * [用户昵称]
         */
        public String uname = "";

    }

    public static class Input {

        public static final String URL = "papi/welfare/reportlist";

        /**
         * [基础时间]
         */
        private int baseTime;

        /**
         * [期]
         */
        private int issue;

        /**
         * [页码]
         */
        private int pn;

        /**
         * [每页条数]
         */
        private int rn;

        public int getBasetime() {
            return baseTime;
        }

        public Input setBasetime(int baseTime) {
            this.baseTime = baseTime;
            return this;
        }

        public int getIssue() {
            return issue;
        }

        public Input setIssue(int issue) {
            this.issue = issue;
            return this;
        }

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
            StringBuilder builder = new StringBuilder();
            builder.append(URL).append("?");
            // Each value is appended as decimal text with no encoding, so a negative number
            // appears with a leading minus. For example, getUrlWithParam(100, 3, 1, 20) gives
            // papi/welfare/reportlist?baseTime=100&issue=3&pn=1&rn=20.
            return builder.append("baseTime=").append(baseTime).append("&")
                    .append("issue=").append(issue).append("&")
                    .append("pn=").append(pn).append("&")
                    .append("rn=").append(rn).toString();
        }

        /**
         * Private, so getUrlWithParam below is the only way code outside this class obtains the
         * query text.
         */
        private Input(int baseTime, int issue, int pn, int rn) {
            this.baseTime = baseTime;
            this.issue = issue;
            this.pn = pn;
            this.rn = rn;
        }

        /**
         * Arguments follow the query key order baseTime, issue, pn, rn. All four are ints, so
         * swapping two of them still compiles and sends each value under the wrong key; callers
         * must keep this order.
         */
        public static String getUrlWithParam(int baseTime, int issue, int pn, int rn) {
            Input input = new Input(baseTime, issue, pn, rn);
            return input.toString();
        }

    }

}
