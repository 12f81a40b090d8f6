/*
 * Builds the parameterless user info request. The answer nests all user data inside one User
 * object, created with the response, so reading user yields an object with empty defaults unless
 * something replaces it.
 */
package com.baidu.model;

public class TapiUserUserinfo {

    /**
     * 参数
     */
    public static class Input {

        public static final String URL = "tapi/user/userinfo";

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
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

    public User user = new User();

    /**
     * Besides id, name and avatar it carries cidList, priList and securemobil as plain strings,
     * each empty by default.
     */
    public static class User {

        /**
         * 用户头像URL
         */
        public String avatar = "";
        public String cidList = "";
        public String priList = "";
        public String securemobil = "";
        /**
         * 用户ID
         */
        public long uid = 0;
        /**
         * 用户名称
         */
        public String uname = "";
    }
}
