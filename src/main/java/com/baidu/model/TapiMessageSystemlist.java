/*
 * Pages through system messages the same way the interaction list does. Input writes baseTime, pn
 * and rn into the query, and the outer class receives one page with a new base timestamp, a
 * hasMore flag and an unread count. The first page passes base time 0, and each later page passes
 * the baseTime returned by the page before it. ListItem here has no sender fields, only content,
 * title, time, read flag, id, type, ext and routing scheme.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

public class TapiMessageSystemlist {

    /**
     * 参数
     */
    public static class Input {

        public static final String URL = "tapi/message/systemlist";

        /**
         * 基础时间戳，第一页传0，其他页码请上页返回值
         */
        private long baseTime;
        /**
         * 【可选】页码，默认为第一页
         */
        private int pn;
        /**
         * 【可选】分页大小
         */
        private int rn;

        public long getBasetime() {
            return baseTime;
        }
        public Input setBasetime(long baseTime) {
            this.baseTime = baseTime;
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
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            // Each number is appended even when zero; getUrlWithParam(12345, 2, 10) yields
            // "tapi/message/systemlist?baseTime=12345&pn=2&rn=10".
            sb.append("baseTime=").append(this.baseTime);
            sb.append("&pn=").append(this.pn);
            sb.append("&rn=").append(this.rn);

            return sb.toString();
        }

        private Input(long baseTime, int pn, int rn) {
            this.baseTime = baseTime;
            this.pn = pn;
            this.rn = rn;
        }

        /**
         * 生成请求网址字符串参数
         * @param baseTime 基础时间戳，第一页传0，其他页码请上页返回值
         * @param pn 【可选】页码，默认为第一页
         * @param rn 【可选】分页大小
         * @return String
         */
        public static String getUrlWithParam(long baseTime, int pn, int rn) {
            return new Input(baseTime, pn, rn).toString();
        }
    }

    /**
     * 新的基础时间戳，同basetime一致，若本条为最新一条消息，不会返回该字段
     */
    public long baseTime = 0;
    /**
     * 说明是否有更新数据
     */
    public boolean hasMore = false;
    /**
     * Empty rather than null when the page holds no messages.
     */
    public List<ListItem> list = new ArrayList<ListItem>();
    public String note = "";
    /**
     * 未读数量
     */
    public int unReadNum = 0;

    /**
     * One system message; isunread is an int flag, and msg_id is a long like the one the markread
     * and delete requests accept.
     */
    public static class ListItem {

        /**
         * 内容
         */
        public String content = "";
        /**
         * 创建(更新)时间
         */
        public long create_time = 0;
        public String ext = "";
        /**
         * 是否未读
         */
        public int isunread = 0;
        /**
         * 消息id
         */
        public long msg_id = 0;
        /**
         * 跳转scheme
         */
        public String router = "";
        /**
         * 标题
         */
        public String title = "";
        /**
         * 消息类型
         */
        public int type = 0;
    }
}
