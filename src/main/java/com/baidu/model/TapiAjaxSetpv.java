/*
 * Builds the request path for tapi/ajax/setpv from a String id and an int type. The class has no
 * reply fields, only the nested Input.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class TapiAjaxSetpv {

    public static class Input {

        public static final String URL = "tapi/ajax/setpv";

        /**
         * [qid或zhid]
         */
        private String id;

        /**
         * [type]
         */
        private int type;

        public String getId() {
            return id;
        }

        public Input setId(String id) {
            this.id = id;
            return this;
        }

        public int getType() {
            return type;
        }

        public Input setType(int type) {
            this.type = type;
            return this;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(URL).append("?");
            // id goes through Utils.encode and type is written as digits. So getUrlWithParam(x, 2)
            // gives tapi/ajax/setpv?id=, followed by whatever Utils.encode returns for x, then
            // &type=2.
            return builder.append("id=").append(Utils.encode(id)).append("&")
                    .append("type=").append(type).toString();
        }

        private Input(String id, int type) {
            this.id = id;
            this.type = type;
        }

        public static String getUrlWithParam(String id, int type) {
            Input input = new Input(id, type);
            return input.toString();
        }

    }

}
