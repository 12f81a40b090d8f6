/*
 * Builds the query for tapi/article/userdelete from a single qid and names the response, whose
 * only field echoes a qid. getUrlWithParam wraps the qid in a private Input and returns
 * "tapi/article/userdelete?qid=" followed by Utils.encode(qid).
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

/**
 * 删除自己发布的专栏文章
 * URL: tapi/article/userdelete
 */
public class TapiArticleUserdelete {
    /**
     * 作品QID
     */
    public String qid;

    /**
     * qid starts as the empty string rather than null.
     */
    public TapiArticleUserdelete() {
        this.qid = "";
    }

    public static class Input {
        public static final String URL = "tapi/article/userdelete";

        /**
         * ----------> 作品QID
         */
        private String qid;

        public String getQid() {
            return qid;
        }

        public Input setQid(String qid) {
            this.qid = qid;
            return this;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            // qid is the only parameter, so no "&" is written.
            sb.append("qid=").append(Utils.encode(qid));
            return sb.toString();
        }

        private Input(String qid) {
            this.qid = qid;
        }

        public static String getUrlWithParam(String qid) {
            return new Input(qid).toString();
        }
    }


}
