/*
 * Builds the GET URL for the antispam endpoint: the host from Config, the fixed path, and a single
 * data query parameter passed through TextUtil.encode.
 */
package com.baidu.base.net.core;

import com.baidu.box.common.tool.TextUtil;
import com.baidu.config.Config;

public class InitToken {

    public static class Input {

        public static final String URL = "/tapi/user/antispam";
        private String data;

        public String getData() {
            return data;
        }

        public Input setData(String data) {
            this.data = data;
            return this;
        }

        @Override
        public String toString() {
            // The result has the form host + URL + "?data=" + encoded data.
            StringBuilder builder = new StringBuilder();
            builder.append(Config.getHost());
            builder.append(URL).append("?");
            builder.append("data=").append(TextUtil.encode(data)).append((""));
            return builder.toString();
        }

        /**
         * Private, so outside code builds a URL only through getUrlWithParam.
         */
        private Input(String data) {
            this.data = data;
        }

        public static String getUrlWithParam(String data) {
            return new Input(data).toString();
        }
    }

    public String data = "";
}
