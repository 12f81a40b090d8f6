/*
 * Builds the request string that marks a single message as read, given its id and its kind, system
 * or interact. getUrlWithParam is the public entry point. It passes both values to the private
 * constructor and returns the toString result.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class TapiMessageMarkread {

    /**
     * 参数
     */
    public static class Input {

        public static final String URL = "tapi/message/markread";

        /**
         * 消息id
         */
        private long msg_id;
        /**
         * 消息类型 system or interact ,表示系统消息，interact表示互动消息
         */
        private String type;

        public long getMsg_Id() {
            return msg_id;
        }
        public Input setMsg_Id(long msg_id) {
            this.msg_id = msg_id;
            return this;
        }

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
            // The id is appended as decimal digits and the type through Utils.encode; for msg_id 7
            // and type "interact" the text begins "tapi/message/markread?msg_id=7&type=" and the
            // encoded type follows.
            sb.append("msg_id=").append(this.msg_id);
            sb.append("&type=").append(Utils.encode(this.type));

            return sb.toString();
        }

        private Input(long msg_id, String type) {
            this.msg_id = msg_id;
            this.type = type;
        }

        /**
         * 生成请求网址字符串参数
         * @param msg_id
         * @param type
         * @return String
         */
        public static String getUrlWithParam(long msg_id, String type) {
            return new Input(msg_id, type).toString();
        }
    }
}
