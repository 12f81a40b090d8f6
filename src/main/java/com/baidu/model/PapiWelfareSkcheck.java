/*
 * Holds the reply of papi/welfare/skCheck, which is an int click flag, an int countTime and a msg
 * string, and builds the request path from one int sid. getUrlWithParam is the only entry point;
 * for sid 42 it returns papi/welfare/skCheck?sid=42.
 */
package com.baidu.model;

public class PapiWelfareSkcheck {

    /**
     * [是否允许点击申请]
     */
    public int canClicked = 0;

    /**
     * [倒计时剩余时间]
     */
    public int countTime = 0;

    /**
     * [msg]
     */
    public String msg = "";

    public static class Input {

        /**
         * The path keeps the capital C exactly as written here.
         */
        public static final String URL = "papi/welfare/skCheck";

        /**
         * [秒杀ID]
         */
        private int sid;

        public int getSid() {
            return sid;
        }

        public Input setSid(int sid) {
            this.sid = sid;
            return this;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(URL).append("?");
            return builder.append("sid=").append(sid).toString();
        }

        private Input(int sid) {
            this.sid = sid;
        }

        public static String getUrlWithParam(int sid) {
            Input input = new Input(sid);
            return input.toString();
        }

    }

}
