/*
 * Builds the request string that changes the user's nickname. It wraps the name in a private Input
 * and returns that object's toString.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class TapiUserNameupdate {

    /**
     * 参数
     */
    public static class Input {

        public static final String URL = "tapi/user/nameupdate";

        /**
         * 用户昵称
         */
        private String name;

        public String getName() {
            return name;
        }
        public Input setName(String name) {
            this.name = name;
            return this;
        }


        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            // The nickname is free text, so it goes through Utils.encode before being appended;
            // the result is "tapi/user/nameupdate?name=" plus the encoded name.
            sb.append("name=").append(Utils.encode(this.name));

            return sb.toString();
        }

        private Input(String name) {
            this.name = name;
        }

        /**
         * 生成请求网址字符串参数
         * @param name 用户昵称
         * @return String
         */
        public static String getUrlWithParam(String name) {
            return new Input(name).toString();
        }
    }
}
