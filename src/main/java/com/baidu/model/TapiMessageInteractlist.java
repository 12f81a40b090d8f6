/*
 * Pages through interaction messages: Input turns a base timestamp, page number and page size into
 * a query string, and the outer class holds one page of results with its unread count. The
 * returned baseTime and hasMore drive the next call. The first page passes base time 0, and later
 * pages pass the value the previous page returned. ListItem carries one message with the
 * triggering user's nickname and avatar, a routing scheme and a read flag.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

public class TapiMessageInteractlist {

    /**
     * 参数
     */
    public static class Input {

        public static final String URL = "tapi/message/interactlist";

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
            // All three numbers are appended even when zero, so the optional pn and rn are still
            // sent; for example getUrlWithParam(0, 1, 20) yields
            // "tapi/message/interactlist?baseTime=0&pn=1&rn=20".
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
     * Starts as an empty list, so a page with no messages can be iterated without a null check.
     */
    public List<ListItem> list = new ArrayList<ListItem>();
    public String note = "";
    /**
     * 未读数量
     */
    public int unReadNum = 0;

    /**
     * One interaction message; isunread is an int flag rather than a boolean, and create_time and
     * msg_id are longs, the same type the markread and delete requests take for msg_id.
     */
    public static class ListItem {

        public String action = "";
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
         * 触发用户的头像
         */
        public String from_avatar = "";
        /**
         * 触发用户的昵称
         */
        public String from_uname = "";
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
