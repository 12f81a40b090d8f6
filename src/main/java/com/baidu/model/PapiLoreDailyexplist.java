/*
 * Models the papi/lore/dailyexplist response, with bigIcon, decIntro, decId, a boolean hasMore and
 * a list of common DailyExpItem entries, and builds the request path from decId, pn and rn. In
 * shape it matches PapiLoreCategorylist, with decId in place of lcId and two extra strings.
 */
package com.baidu.model;

import com.baidu.model.common.DailyExpItem;

import java.util.ArrayList;
import java.util.List;

public class PapiLoreDailyexplist {
    public String bigIcon = "";


    public boolean hasMore = false;


    public List<DailyExpItem> list = new ArrayList<DailyExpItem>();


    public int decId = 0;


    public String decIntro = "";


    public static class Input {
        public static final String URL = "papi/lore/dailyexplist";
        /**
         * 扩展id
         */
        private int decId;
        /**
         * 分页参数
         */
        private int pn;
        /**
         * 每页数量
         */
        private int rn;

        public int getDecid() {
            return this.decId;
        }

        public Input setDecid(int value) {
            this.decId = value;
            return this;
        }

        public int getPn() {
            return this.pn;
        }

        public Input setPn(int value) {
            this.pn = value;
            return this;
        }

        public int getRn() {
            return this.rn;
        }

        public Input setRn(int value) {
            this.rn = value;
            return this;
        }

        /**
         * Example: getUrlWithParam(4, 2, 15) returns papi/lore/dailyexplist?decId=4&pn=2&rn=15. No
         * value goes through Utils.encode.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            sb.append("decId=").append(this.decId);
            sb.append("&pn=").append(this.pn);
            sb.append("&rn=").append(this.rn);
            return sb.toString();
        }

        private Input(int decId,
                      int pn,
                      int rn) {
            this.decId = decId;
            this.pn = pn;
            this.rn = rn;
        }

        /**
         * decId, pn and rn are all ints, so the compiler does not check their order; keep it the
         * same as the query order.
         */
        public static String getUrlWithParam(int decId,
                                             int pn,
                                             int rn) {
            return new Input(decId,
                    pn,
                    rn).toString();
        }
    }
}
