/*
 * Holds the response of tapi/article/articledesplise as public fields and builds the request query
 * through the nested Input class. Callers pass act, qid and rid to Input.getUrlWithParam. That
 * method wraps the values in a private Input and returns its toString, so the path is always
 * followed by "?" and the three key=value pairs.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

/**
 * 作品踩
 * URL: tapi/article/articledesplise
 */
public class TapiArticleArticledesplise {
    /**
     * 当前踩数量
     */
    public long likeCnt;
    /**
     * 作品ID
     */
    public String qid;
    /**
     * 评论id
     */
    public long rid;

    /**
     * Starts both counters at 0 and qid at the empty string, so a newly built response object has
     * no null field.
     */
    public TapiArticleArticledesplise() {
        this.likeCnt = 0;
        this.qid = "";
        this.rid = 0;
    }

    public static class Input {
        public static final String URL = "tapi/article/articledesplise";

        /**
         * ----------> 是否进行作品踩
         */
        private long act;

        /**
         * ----------> 作品ID
         */
        private String qid;

        /**
         * ----------> 评论id
         */
        private long rid;

        public long getAct() {
            return act;
        }

        public Input setAct(long act) {
            this.act = act;
            return this;
        }

        public String getQid() {
            return qid;
        }

        public Input setQid(String qid) {
            this.qid = qid;
            return this;
        }

        public long getRid() {
            return rid;
        }

        public Input setRid(long rid) {
            this.rid = rid;
            return this;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            // Keys go out in the fixed order act, qid, rid, joined by "&". Only the string qid
            // passes through Utils.encode; the two longs are written as plain decimals. For
            // example, act=1 and rid=5 give "tapi/article/articledesplise?act=1&qid=" +
            // Utils.encode(qid) + "&rid=5".
            sb.append("act=").append(act).append("&").append("qid=").append(Utils.encode(qid)).append("&").append("rid=").append(rid);
            return sb.toString();
        }

        private Input(long act, String qid, long rid) {
            this.act = act;
            this.qid = qid;
            this.rid = rid;
        }

        /**
         * The Input constructor is private, so callers outside this class get the query string
         * from here; each call builds its own Input and shares no state.
         */
        public static String getUrlWithParam(long act, String qid, long rid) {
            return new Input(act, qid, rid).toString();
        }
    }


}
