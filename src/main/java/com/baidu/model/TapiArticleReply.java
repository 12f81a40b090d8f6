/*
 * Describes the article reply endpoint. The outer class carries the reply returned for a posted
 * comment: its text, floor number, id, the text being answered and a list of LookItem entries. The
 * nested Input holds the six request values. Its getUrlWithParam builds an Input and returns
 * toString, which appends every value after the path in a fixed order.
 */
package com.baidu.model;

import com.baidu.model.common.LookItem;
import com.baidu.model.common.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章回复
 * URL: tapi/article/reply
 */
public class TapiArticleReply {
    /**
     * 评论内容
     */
    public String content;
    /**
     * 楼层号
     */
    public int floorNum;
    /**
     * Filled with an empty ArrayList by the constructor, so code iterating over a newly built
     * object needs no null check.
     */
    public List<LookItem> lookList;
    /**
     * 回复ID
     */
    public int rid;
    /**
     * 被回复的内容
     */
    public String toContent;

    /**
     * Sets strings to "", numbers to 0 and the list to a new empty ArrayList, so no response field
     * starts as null.
     */
    public TapiArticleReply() {
        this.content = "";
        this.floorNum = 0;
        this.lookList = new ArrayList<LookItem>();
        this.rid = 0;
        this.toContent = "";
    }

    public static class Input {
        public static final String URL = "tapi/article/reply";

        /**
         * ----------> 评论内容
         */
        private String content;

        /**
         * ----------> 图片id串
         */
        private String pids;

        /**
         * ----------> 作品ID
         */
        private String qid;

        /**
         * ----------> 回复的根楼层id
         */
        private int rootId;

        /**
         * ----------> 验证码
         */
        private String vcode;

        /**
         * ----------> 验证码串名
         */
        private String vcodeStr;

        public String getContent() {
            return content;
        }

        public Input setContent(String content) {
            this.content = content;
            return this;
        }

        public String getPids() {
            return pids;
        }

        public Input setPids(String pids) {
            this.pids = pids;
            return this;
        }

        public String getQid() {
            return qid;
        }

        public Input setQid(String qid) {
            this.qid = qid;
            return this;
        }

        public int getRootid() {
            return rootId;
        }

        public Input setRootid(int rootId) {
            this.rootId = rootId;
            return this;
        }

        public String getVcode() {
            return vcode;
        }

        public Input setVcode(String vcode) {
            this.vcode = vcode;
            return this;
        }

        public String getVcodestr() {
            return vcodeStr;
        }

        public Input setVcodestr(String vcodeStr) {
            this.vcodeStr = vcodeStr;
            return this;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            // Order is content, pids, qid, rootId, vcode, vcodeStr. Every value except the int
            // rootId passes through Utils.encode. pids is taken as one ready-made string; no
            // separator is inserted here.
            sb.append("content=").append(Utils.encode(content)).append("&").append("pids=").append(Utils.encode(pids)).append("&").append("qid=").append(Utils.encode(qid)).append("&").append("rootId=").append(rootId).append("&").append("vcode=").append(Utils.encode(vcode)).append("&").append("vcodeStr=").append(Utils.encode(vcodeStr));
            return sb.toString();
        }

        /**
         * Five of the six parameters are Strings, so a swapped argument is not caught by the
         * compiler and lands under the wrong key.
         */
        private Input(String content, String pids, String qid, int rootId, String vcode, String vcodeStr) {
            this.content = content;
            this.pids = pids;
            this.qid = qid;
            this.rootId = rootId;
            this.vcode = vcode;
            this.vcodeStr = vcodeStr;
        }

        /**
         * Builds a fresh Input per call and returns only the resulting string. For rootId 0, the
         * query carries "rootId=0" between the encoded qid and vcode.
         */
        public static String getUrlWithParam(String content, String pids, String qid, int rootId, String vcode, String vcodeStr) {
            return new Input(content, pids, qid, rootId, vcode, vcodeStr).toString();
        }
    }


}
