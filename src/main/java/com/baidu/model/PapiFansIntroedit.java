/*
 * Carries the papi/fans/introedit result, a single int id, and builds the request path from an
 * introduction text and a long uid.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class PapiFansIntroedit {
    public int id = 0;

    public static class Input {
        public static final String URL = "papi/fans/introedit";
        /**
         * 个人介绍信息
         */
        private String introduction;
        /**
         * uid
         */
        private long uid;

        public String getIntroduction() {
            return this.introduction;
        }

        public Input setIntroduction(String value) {
            this.introduction = value;
            return this;
        }

        public long getUid() {
            return this.uid;
        }

        public Input setUid(long value) {
            this.uid = value;
            return this;
        }

        /**
         * introduction goes through Utils.encode. uid is a long appended as plain decimal, so
         * values beyond the int range keep all their digits. Example: getUrlWithParam(s,
         * 5000000000L) ends with &uid=5000000000.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            sb.append("introduction=").append(Utils.encode(this.introduction));
            sb.append("&uid=").append(this.uid);
            return sb.toString();
        }

        private Input(String introduction,
                      long uid) {
            this.introduction = introduction;
            this.uid = uid;
        }

        /**
         * The parameter order is introduction then uid, matching the order of the keys in the
         * query.
         */
        public static String getUrlWithParam(String introduction,
                                             long uid) {
            return new Input(introduction,
                    uid).toString();
        }
    }
}
