/*
 * Models the papi/lore/categorylist response, a boolean hasMore, an lcId and a list of common
 * LoreItem entries, and builds the request path from lcId, pn and rn. The lcId inside Input and
 * the lcId on the response are separate fields with the same name.
 */
package com.baidu.model;

import com.baidu.model.common.LoreItem;

import java.util.ArrayList;
import java.util.List;

public class PapiLoreCategorylist {
    public boolean hasMore = false;


    public List<LoreItem> list = new ArrayList<LoreItem>();


    public int lcId = 0;


    public static class Input {
        public static final String URL = "papi/lore/categorylist";
        /**
         * 类目id
         */
        private int lcId;
        /**
         * 分页参数
         */
        private int pn;
        /**
         * 每页数量
         */
        private int rn;

        public int getLcid() {
            return this.lcId;
        }

        public Input setLcid(int value) {
            this.lcId = value;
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
         * Keys follow the fixed order lcId, pn, rn, and all three are ints appended as decimal.
         * Example: getUrlWithParam(3, 1, 10) returns papi/lore/categorylist?lcId=3&pn=1&rn=10.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            sb.append("lcId=").append(this.lcId);
            sb.append("&pn=").append(this.pn);
            sb.append("&rn=").append(this.rn);
            return sb.toString();
        }

        private Input(int lcId,
                      int pn,
                      int rn) {
            this.lcId = lcId;
            this.pn = pn;
            this.rn = rn;
        }

        /**
         * All three parameters are ints, so passing them in the wrong order compiles and sends,
         * for instance, the page number under the lcId key.
         */
        public static String getUrlWithParam(int lcId,
                                             int pn,
                                             int rn) {
            return new Input(lcId,
                    pn,
                    rn).toString();
        }
    }
}
