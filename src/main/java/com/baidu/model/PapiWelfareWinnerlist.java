/*
 * Holds one page of entries from papi/welfare/winnerlist, with a boolean hasMore, an int date, and
 * pn and rn. It builds the request path from issue, pn and rn. Input is created only inside
 * getUrlWithParam, which fixes the key order issue, pn, rn.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

public class PapiWelfareWinnerlist {

    /**
     * [时间]
     */
    public int date = 0;

    /**
     * [是否有更多]
     */
    public boolean hasMore = false;

    /**
     * [列表]
     */
    public List<ListItem> list = new ArrayList<ListItem>();

    /**
     * [页面]
     */
    public int pn = 0;

    /**
     * [每页的条目]
     */
    public int rn = 0;

    /**
     * ListItem keeps uid as a long and hasReport as an int flag, the same types used for uid and
     * the int flags in the report list items.
     */
    public static class ListItem {

        /**
         * [头像]
         */
        public String avatar = "";

        /**
         * [是否反馈]
         */
        public int hasReport = 0;

        /**
         * [用户id]
         */
        public long uid = 0L;

        /**
         * [用户名]
         */
        public String uname = "";

    }

    public static class Input {

        public static final String URL = "papi/welfare/winnerlist";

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
            // All three keys are written even when a value is zero; issue 5, pn 1 and rn 20 yield
            // papi/welfare/winnerlist?issue=5&pn=1&rn=20.
            return builder.append("issue=").append(issue).append("&")
                    .append("pn=").append(pn).append("&")
                    .append("rn=").append(rn).toString();
        }

        private Input(int issue, int pn, int rn) {
            this.issue = issue;
            this.pn = pn;
            this.rn = rn;
        }

        /**
         * The three arguments are all ints, so only their order issue, pn, rn keeps each value on
         * the right key.
         */
        public static String getUrlWithParam(int issue, int pn, int rn) {
            Input input = new Input(issue, pn, rn);
            return input.toString();
        }

    }

}
