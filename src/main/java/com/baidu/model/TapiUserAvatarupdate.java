/*
 * Builds the request string that updates the user's avatar from a picture id. It wraps the pid in
 * a private Input and returns that object's toString.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class TapiUserAvatarupdate {

    /**
     * 参数
     */
    public static class Input {

        public static final String URL = "tapi/user/avatarupdate";

        /**
         * 头像pid
         */
        private String pid;

        public String getPid() {
            return pid;
        }
        public Input setPid(String pid) {
            this.pid = pid;
            return this;
        }


        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            // The pid is the only parameter and passes through Utils.encode, so the result is
            // "tapi/user/avatarupdate?pid=" followed by the encoded id.
            sb.append("pid=").append(Utils.encode(this.pid));

            return sb.toString();
        }

        private Input(String pid) {
            this.pid = pid;
        }

        /**
         * 生成请求网址字符串参数
         * @param pid 头像pid
         * @return String
         */
        public static String getUrlWithParam(String pid) {
            return new Input(pid).toString();
        }
    }
}
