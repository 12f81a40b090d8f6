/*
 * Models the article list for one circle and builds its paging query. The response has two lists
 * of TzArticleInfoItem (article and topList), counts, a title, a url, and the int fields baseTime
 * and hasMore. Input takes five ints: baseTime, cid, pn, rn and tab. getUrlWithParam packs them
 * into a private Input and returns its toString, which needs no encoding because every value is
 * numeric.
 */
package com.baidu.model;

import com.baidu.model.common.TzArticleInfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取圈子文章列表
 * URL: tapi/circle/list
 */
public class TapiCircleList {
    /**
     * 圈子文章数据
     */
    public List<TzArticleInfoItem> article;
    /**
     * 圈子相关数量
     */
    public long articleCount;
    /**
     * 时间戳
     */
    public int baseTime;
    /**
     * 是否还有下一页
     */
    public int hasMore;
    /**
     * 参与讨论用户数
     */
    public long joinInCount;
    /**
     * 专题标题
     */
    public String title;
    /**
     * 置顶文章列表
     */
    public List<TzArticleInfoItem> topList;
    /**
     * 定制化导航地址
     */
    public String url;

    /**
     * Both lists start as empty ArrayLists and the strings as "", so a new object exposes no
     * nulls.
     */
    public TapiCircleList() {
        this.article = new ArrayList<TzArticleInfoItem>();
        this.articleCount = 0;
        this.baseTime = 0;
        this.hasMore = 0;
        this.joinInCount = 0;
        this.title = "";
        this.topList = new ArrayList<TzArticleInfoItem>();
        this.url = "";
    }

    public static class Input {
        public static final String URL = "tapi/circle/list";

        /**
         * ----------> 时间戳
         */
        private int baseTime;

        /**
         * ----------> 圈子分类id
         */
        private int cid;

        /**
         * ----------> 分页页号
         */
        private int pn;

        /**
         * ----------> 每页请求数量
         */
        private int rn;

        /**
         * ----------> 是否输出关联圈子列表
         */
        private int tab;

        /**
         * The chaining setters and getters touch only the five private ints that toString writes
         * out.
         */
        public int getBasetime() {
            return baseTime;
        }

        public Input setBasetime(int baseTime) {
            this.baseTime = baseTime;
            return this;
        }

        public int getCid() {
            return cid;
        }

        public Input setCid(int cid) {
            this.cid = cid;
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

        public int getTab() {
            return tab;
        }

        public Input setTab(int tab) {
            this.tab = tab;
            return this;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            // All five values are ints appended in the order baseTime, cid, pn, rn, tab. For
            // example, baseTime 0, cid 7, pn 1, rn 20, tab 0 give exactly
            // "tapi/circle/list?baseTime=0&cid=7&pn=1&rn=20&tab=0".
            sb.append("baseTime=").append(baseTime).append("&").append("cid=").append(cid).append("&").append("pn=").append(pn).append("&").append("rn=").append(rn).append("&").append("tab=").append(tab);
            return sb.toString();
        }

        /**
         * All five parameters are ints, so the compiler cannot catch a swap such as pn and rn. The
         * values would then be sent under each other's keys.
         */
        private Input(int baseTime, int cid, int pn, int rn, int tab) {
            this.baseTime = baseTime;
            this.cid = cid;
            this.pn = pn;
            this.rn = rn;
            this.tab = tab;
        }

        /**
         * Argument order is baseTime, cid, pn, rn, tab, the same as the query keys.
         */
        public static String getUrlWithParam(int baseTime, int cid, int pn, int rn, int tab) {
            return new Input(baseTime, cid, pn, rn, tab).toString();
        }
    }


}
