/*
 * Builds the request string that marks every message of one kind as read, system or interact. It
 * wraps the type in a private Input and returns that object's toString.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class TapiMessageMarkreadall {

    /**
     * 参数
     */
    public static class Input {

        public static final String URL = "tapi/message/markreadall";

        /**
         * 消息类型 system or interact ,表示系统消息，interact表示互动消息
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
            // The type is the sole parameter and goes through Utils.encode, giving
            // "tapi/message/markreadall?type=" plus the encoded value.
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
