/*
 * Builds the request string for deleting all messages of one kind, system or interact.
 * getUrlWithParam wraps the type in a private Input and returns its toString.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class TapiMessageDeleteall {

    /**
     * 参数
     */
    public static class Input {

        public static final String URL = "tapi/message/deleteall";

        /**
         * system or interact ,表示系统消息，interact表示互动消息
         */
        private String type;

        public String getType() {
            return type;
        }
        public Input setType(String type) {
            this.type = type;
            return this;
        }


        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            // type is the only parameter and passes through Utils.encode before it is appended, so
            // the result is "tapi/message/deleteall?type=" followed by the encoded value.
            sb.append("type=").append(Utils.encode(this.type));

            return sb.toString();
        }

        private Input(String type) {
            this.type = type;
        }

        /**
         * 生成请求网址字符串参数
         * @param type
         * @return String
         */
        public static String getUrlWithParam(String type) {
            return new Input(type).toString();
        }
    }
}
