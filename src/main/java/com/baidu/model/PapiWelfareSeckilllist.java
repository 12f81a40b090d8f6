/*
 * Holds a page of entries for papi/welfare/seckilllist and builds its query path from pn and rn.
 * hasMore is an int. Each ListItem carries its own int status and countTime codes together with
 * url and pic strings. Input is created only inside getUrlWithParam.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

public class PapiWelfareSeckilllist {

    /**
     * [0-无更多，1-有更多]
     */
    public int hasMore = 0;

    /**
     * [列表]
     */
    public List<ListItem> list = new ArrayList<ListItem>();

    public static class ListItem {

        /**
         * [倒计时操作，0为无操作，1为活动未开始，2为活动结束]
         */
        public int countTime = 0;

        /**
         * [秒杀id]
         */
        public int id = 0;

        /**
         * [图标]
         */
        public String pic = "";

        /**
         * [浏览数]
         */
        public long pv = 0L;

        /**
         * [0:未开始，1:进行中，2：已结束 3：已抢光 4：未抢到]
         */
        public int status = 0;

        /**
         * [文本]
         */
        public String text = "";

        /**
         * [地址]
         */
        public String url = "";

    }

    public static class Input {

        public static final String URL = "papi/welfare/seckilllist";

        /**
         * [页码]
         */
        private int pn;

        /**
         * [每页条数]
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
            StringBuilder builder = new StringBuilder();
            builder.append(URL).append("?");
            // Both keys are always written, even when a value is 0; pn 1 and rn 10 give
            // papi/welfare/seckilllist?pn=1&rn=10.
            return builder.append("pn=").append(pn).append("&")
                    .append("rn=").append(rn).toString();
        }

        private Input(int pn, int rn) {
            this.pn = pn;
            this.rn = rn;
        }

        /**
         * Each call builds a fresh Input, so no parameters carry over between calls.
         */
        public static String getUrlWithParam(int pn, int rn) {
            Input input = new Input(pn, rn);
            return input.toString();
        }

    }

}
