/*
 * Holds the papi/look/lookdl response, a hasPrivilege flag plus serverPrefix and zSuffix strings,
 * and builds its request path from one int id.
 */
package com.baidu.model;

public class PapiLookLookdl {
    public boolean hasPrivilege = false;

    public String serverPrefix = "";


    public String zSuffix = "";

    public static class Input {
        public static final String URL = "papi/look/lookdl";
        /**
         * 表情包Id
         */
        private int id;

        public int getId() {
            return this.id;
        }

        public Input setId(int value) {
            this.id = value;
            return this;
        }

        /**
         * Example: getUrlWithParam(7) returns papi/look/lookdl?id=7. The path differs from the
         * PapiLookLookview one only in the endpoint constant.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            sb.append("id=").append(this.id);
            return sb.toString();
        }

        private Input(int id) {
            this.id = id;
        }

        public static String getUrlWithParam(int id) {
            return new Input(id).toString();
        }
    }
}
