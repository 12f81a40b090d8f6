/*
 * Posts a comment for an issue. getUrlWithParam writes the content, a from value and the issue
 * number into the query. The response returns the new comment id, an int hasAddr flag and the
 * current issue number.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class TapiWelfareComment {

    /**
     * 参数
     */
    public static class Input {

        public static final String URL = "tapi/welfare/comment";

        /**
         * 评论内容
         */
        private String content;
        private int from;
        /**
         * 刊号
         */
        private int issue;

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


        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            // Only content is text and passes through Utils.encode; from and issue are appended as
            // decimal digits even when zero, so getUrlWithParam("hi", 1, 5) ends with
            // "&from=1&issue=5".
            sb.append("content=").append(Utils.encode(this.content));
            sb.append("&from=").append(this.from);
            sb.append("&issue=").append(this.issue);

            return sb.toString();
        }

        /**
         * The private constructor is reached only through getUrlWithParam, which returns the built
         * text and keeps no instance.
         */
        private Input(String content, int from, int issue) {
            this.content = content;
            this.from = from;
            this.issue = issue;
        }

        /**
         * 生成请求网址字符串参数
         * @param content 评论内容
         * @param from
         * @param issue 刊号
         * @return String
         */
        public static String getUrlWithParam(String content, int from, int issue) {
            return new Input(content, from, issue).toString();
        }
    }

    /**
     * 评论ID
     */
    public int cmtId = 0;
    /**
     * 是否有地址
     */
    public int hasAddr = 0;
    /**
     * 当前刊号
     */
    public int issue = 0;
}
