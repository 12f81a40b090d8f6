/*
 * Requests one page of recommended articles. getUrlWithParam writes the page number and page size
 * into the query. The outer class receives the articles as TzArticleInfoItem entries, with a
 * hasMore flag and the page number the server answered for.
 */
package com.baidu.model;

import com.baidu.model.common.TzArticleInfoItem;

import java.util.ArrayList;
import java.util.List;

public class TapiRecommendList {

    /**
     * 参数
     */
    public static class Input {

        public static final String URL = "tapi/recommend/list";

        /**
         * 【可选】页码
         */
        private int pn;
        /**
         * 【可选】分页大小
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
            // Both values are appended even when zero, so getUrlWithParam(1, 20) gives
            // "tapi/recommend/list?pn=1&rn=20" and getUrlWithParam(0, 0) gives
            // "tapi/recommend/list?pn=0&rn=0".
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
         * @param pn 【可选】页码
         * @param rn 【可选】分页大小
         * @return String
         */
        public static String getUrlWithParam(int pn, int rn) {
            return new Input(pn, rn).toString();
        }
    }

    /**
     * Empty list rather than null when a page returns no articles; read hasMore before asking for
     * another pn.
     */
    public List<TzArticleInfoItem> article = new ArrayList<TzArticleInfoItem>();
    /**
     * 下次请求是否继续有数据
     */
    public boolean hasMore = false;
    /**
     * 返回数据页码
     */
    public int pn = 0;
}
