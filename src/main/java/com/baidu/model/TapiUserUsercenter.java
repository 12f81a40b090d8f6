/*
 * Builds the parameterless user center request and describes its answer. That answer is the user's
 * id, name and avatar with counts of comments, likes and unread messages, each defaulting to zero
 * or an empty string.
 */
package com.baidu.model;

public class TapiUserUsercenter {

    /**
     * 参数
     */
    public static class Input {

        public static final String URL = "tapi/user/usercenter";

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Nothing is appended after the question mark, so the path is always
            // "tapi/user/usercenter?".
            sb.append(URL).append("?");

            return sb.toString();
        }

        private Input() {
        }

        /**
         * 生成请求网址字符串参数
         * @return String
         */
        public static String getUrlWithParam() {
            return new Input().toString();
        }
    }

    /**
     * 用户头像
     */
    public String avatar = "";
    /**
     * 评论数量
     */
    public int commentCount = 0;
    /**
     * 用户主键
     */
    public long uid = 0;
    /**
     * 用户名称
     */
    public String uname = "";
    /**
     * 未读消息数
     */
    public int unreadCount = 0;
    /**
     * 点赞数量
     */
    public int zanCount = 0;
}
