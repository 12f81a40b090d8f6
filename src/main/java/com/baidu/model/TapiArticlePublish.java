/*
 * Models the publish endpoint: the outer class holds the response values, and the nested Input
 * turns sixteen request parameters into a query string. Input's constructor is private. Outside
 * callers therefore hand every value to getUrlWithParam, which builds an Input and returns its
 * toString. The fluent setters and getters only read and write the same private fields that
 * toString serialises. The string fields go through Utils.encode and the ints are written as
 * decimals.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

/**
 * 发布
 * URL: tapi/article/publish
 */
public class TapiArticlePublish {
    /**
     * 圈子ID
     */
    public int cid;
    /**
     * 作品ID
     */
    public String qid;
    /**
     * 加入白名单情况
     */
    public int spamWhite;
    /**
     * 验证码
     */
    public String verifyCode;

    /**
     * Gives each response field a non-null default: 0 for cid and spamWhite, and the empty string
     * for qid and verifyCode.
     */
    public TapiArticlePublish() {
        this.cid = 0;
        this.qid = "";
        this.spamWhite = 0;
        this.verifyCode = "";
    }

    public static class Input {
        public static final String URL = "tapi/article/publish";

        /**
         * ----------> 重复提交检测
         */
        private int checkSpam;

        /**
         * ----------> 重复提交控制是否开启
         */
        private int checkSpamEnable;

        /**
         * ----------> 圈子ID
         */
        private int cid;

        /**
         * ----------> 正文内容长度
         */
        private int conLen;

        /**
         * ----------> 正文内容
         */
        private String content;

        /**
         * ----------> 来源
         */
        private int from;

        /**
         * ----------> 发行版本号
         */
        private int issue;

        /**
         * ----------> 图片id列表
         */
        private String pids;

        /**
         * ----------> 打分列表
         */
        private String scoreList;

        /**
         * ----------> 加入白名单情况
         */
        private int spamWhite;

        /**
         * ----------> 作品标题
         */
        private String title;

        /**
         * ----------> 发布类型
         */
        private int type;

        /**
         * ----------> 图片验证码
         */
        private String vcode;

        /**
         * ----------> 图片验证码的字符串
         */
        private String vcodeStr;

        /**
         * ----------> 验证码
         */
        private String verifyCode;

        /**
         * ----------> 视频id列表
         */
        private String vlist;

        /**
         * Accessor names lower-case the rest of the field name (getCheckspam for checkSpam), while
         * toString writes the key as checkSpam. Renaming a field, an accessor or a key does not
         * change the other two.
         */
        public int getCheckspam() {
            return checkSpam;
        }

        /**
         * Like every setter here, it returns this so calls can be chained on one Input.
         */
        public Input setCheckspam(int checkSpam) {
            this.checkSpam = checkSpam;
            return this;
        }

        public int getCheckspamenable() {
            return checkSpamEnable;
        }

        public Input setCheckspamenable(int checkSpamEnable) {
            this.checkSpamEnable = checkSpamEnable;
            return this;
        }

        public int getCid() {
            return cid;
        }

        public Input setCid(int cid) {
            this.cid = cid;
            return this;
        }

        /**
         * conLen is sent exactly as stored. Nothing in this class derives it from content or
         * checks it against content's length, so the caller keeps the two consistent.
         */
        public int getConlen() {
            return conLen;
        }

        public Input setConlen(int conLen) {
            this.conLen = conLen;
            return this;
        }

        public String getContent() {
            return content;
        }

        public Input setContent(String content) {
            this.content = content;
            return this;
        }

        public int getFrom() {
            return from;
        }

        public Input setFrom(int from) {
            this.from = from;
            return this;
        }

        public int getIssue() {
            return issue;
        }

        public Input setIssue(int issue) {
            this.issue = issue;
            return this;
        }

        public String getPids() {
            return pids;
        }

        public Input setPids(String pids) {
            this.pids = pids;
            return this;
        }

        public String getScorelist() {
            return scoreList;
        }

        public Input setScorelist(String scoreList) {
            this.scoreList = scoreList;
            return this;
        }

        public int getSpamwhite() {
            return spamWhite;
        }

        public Input setSpamwhite(int spamWhite) {
            this.spamWhite = spamWhite;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public Input setTitle(String title) {
            this.title = title;
            return this;
        }

        public int getType() {
            return type;
        }

        public Input setType(int type) {
            this.type = type;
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

        public String getVerifycode() {
            return verifyCode;
        }

        public Input setVerifycode(String verifyCode) {
            this.verifyCode = verifyCode;
            return this;
        }

        public String getVlist() {
            return vlist;
        }

        public Input setVlist(String vlist) {
            this.vlist = vlist;
            return this;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            // The sixteen keys are written in alphabetical order from checkSpam to vlist,
            // separated by "&". The eight String values (content, pids, scoreList, title, vcode,
            // vcodeStr, verifyCode, vlist) go through Utils.encode. The eight ints (checkSpam,
            // checkSpamEnable, cid, conLen, from, issue, spamWhite, type) are appended as
            // decimals, so cid=3 appears as "cid=3". pids and vlist are single strings; any list
            // of ids must already be joined by the caller.
            sb.append("checkSpam=").append(checkSpam).append("&").append("checkSpamEnable=").append(checkSpamEnable).append("&").append("cid=").append(cid).append("&").append("conLen=").append(conLen).append("&").append("content=").append(Utils.encode(content)).append("&").append("from=").append(from).append("&").append("issue=").append(issue).append("&").append("pids=").append(Utils.encode(pids)).append("&").append("scoreList=").append(Utils.encode(scoreList)).append("&").append("spamWhite=").append(spamWhite).append("&").append("title=").append(Utils.encode(title)).append("&").append("type=").append(type).append("&").append("vcode=").append(Utils.encode(vcode)).append("&").append("vcodeStr=").append(Utils.encode(vcodeStr)).append("&").append("verifyCode=").append(Utils.encode(verifyCode)).append("&").append("vlist=").append(Utils.encode(vlist));
            return sb.toString();
        }

        /**
         * Arguments are positional, and ints and Strings alternate with many neighbours of the
         * same type. Swapping two of them, such as vcode and vcodeStr or cid and conLen, still
         * compiles and sends each value under the other's key.
         */
        private Input(int checkSpam, int checkSpamEnable, int cid, int conLen, String content, int from, int issue, String pids, String scoreList, int spamWhite, String title, int type, String vcode, String vcodeStr, String verifyCode, String vlist) {
            this.checkSpam = checkSpam;
            this.checkSpamEnable = checkSpamEnable;
            this.cid = cid;
            this.conLen = conLen;
            this.content = content;
            this.from = from;
            this.issue = issue;
            this.pids = pids;
            this.scoreList = scoreList;
            this.spamWhite = spamWhite;
            this.title = title;
            this.type = type;
            this.vcode = vcode;
            this.vcodeStr = vcodeStr;
            this.verifyCode = verifyCode;
            this.vlist = vlist;
        }

        /**
         * Entry point for building the publish query; its argument order matches the private
         * constructor exactly and must stay in step with it.
         */
        public static String getUrlWithParam(int checkSpam, int checkSpamEnable, int cid, int conLen, String content, int from, int issue, String pids, String scoreList, int spamWhite, String title, int type, String vcode, String vcodeStr, String verifyCode, String vlist) {
            return new Input(checkSpam, checkSpamEnable, cid, conLen, content, from, issue, pids, scoreList, spamWhite, title, type, vcode, vcodeStr, verifyCode, vlist).toString();
        }
    }


}
