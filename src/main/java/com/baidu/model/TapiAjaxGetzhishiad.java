/*
 * Holds the ad lists returned by tapi/ajax/getzhishiad and builds the request path from six
 * values. The reply nests a list of AdInfoListItem groups, each with its own adList of AdListItem
 * entries, next to a reply-level errNo and searchId. Input joins its values in alphabetical key
 * order, sending the three Strings through Utils.encode and writing the three ints as decimal
 * digits. Callers reach it only through getUrlWithParam.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

import java.util.ArrayList;
import java.util.List;

public class TapiAjaxGetzhishiad {

    /**
     * [广告数组]
     */
    public List<AdInfoListItem> adInfoList = new ArrayList<AdInfoListItem>();

    /**
     * [接口错误号]
     */
    public int errNo = 0;

    /**
     * [searchId]
     */
    public long searchId = 0L;

    /**
     * adNum is an int kept apart from adList, and nothing here makes it equal adList.size();
     * iterate the list itself rather than counting on adNum.
     */
    public static class AdInfoListItem {

        /**
         * [广告内容数组]
         */
        public List<AdListItem> adList = new ArrayList<AdListItem>();

        /**
         * [广告的个数]
         */
        public int adNum = 0;

        /**
         * [广告来源渠道号]
         */
        public int adSrcId = 0;

        /**
         * Each entry has exactly three picture fields, pic1 to pic3. An ad with fewer pictures
         * leaves the unused fields as empty strings unless they are set.
         */
        public static class AdListItem {

            /**
             * [广告创意上报地址]
             */
            public String adpvUrl = "";

            /**
             * [头像Url]
             */
            public String avatar = "";

            /**
             * [描述信息]
             */
            public String desc = "";

            /**
             * [名字]
             */
            public String name = "";

            /**
             * [图片1URL]
             */
            public String pic1 = "";

            /**
             * [图片2Url]
             */
            public String pic2 = "";

            /**
             * [图片3Url]
             */
            public String pic3 = "";

            /**
             * [创意对应的跳转目标]
             */
            public String targetUrl = "";

            /**
             * [点赞数]
             */
            public int thumbs_up = 0;

            /**
             * [广告创意标题]
             */
            public String title = "";

        }

    }

    public static class Input {

        public static final String URL = "tapi/ajax/getzhishiad";

        /**
         * [广告个数]
         */
        private int adNum;

        /**
         * [设备cuid]
         */
        private String cuid;

        /**
         * [实验id]
         */
        private int expId;

        /**
         * [检索词列表]
         */
        private String queryList;

        /**
         * [类型]
         */
        private int type;

        /**
         * [用户id]
         */
        private String uid;

        /**
         * These accessors spell Adnum, Expid and Querylist with only the first letter capitalised.
         * The query keys come from toString, not from these names.
         */
        public int getAdnum() {
            return adNum;
        }

        public Input setAdnum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public String getCuid() {
            return cuid;
        }

        public Input setCuid(String cuid) {
            this.cuid = cuid;
            return this;
        }

        public int getExpid() {
            return expId;
        }

        public Input setExpid(int expId) {
            this.expId = expId;
            return this;
        }

        public String getQuerylist() {
            return queryList;
        }

        public Input setQuerylist(String queryList) {
            this.queryList = queryList;
            return this;
        }

        public int getType() {
            return type;
        }

        public Input setType(int type) {
            this.type = type;
            return this;
        }

        public String getUid() {
            return uid;
        }

        public Input setUid(String uid) {
            this.uid = uid;
            return this;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(URL).append("?");
            // The key order adNum, cuid, expId, queryList, type, uid is fixed. For adNum 3, expId
            // 0 and type 1 the ints appear as adNum=3, expId=0 and type=1, while cuid, queryList
            // and uid carry whatever Utils.encode returns for them.
            return builder.append("adNum=").append(adNum).append("&")
                    .append("cuid=").append(Utils.encode(cuid)).append("&")
                    .append("expId=").append(expId).append("&")
                    .append("queryList=").append(Utils.encode(queryList)).append("&")
                    .append("type=").append(type).append("&")
                    .append("uid=").append(Utils.encode(uid)).toString();
        }

        private Input(int adNum, String cuid, int expId, String queryList, int type, String uid) {
            this.adNum = adNum;
            this.cuid = cuid;
            this.expId = expId;
            this.queryList = queryList;
            this.type = type;
            this.uid = uid;
        }

        /**
         * Ints and Strings alternate in the signature, so swapping two Strings such as cuid and
         * uid still compiles and sends each value under the other's key.
         */
        public static String getUrlWithParam(int adNum, String cuid, int expId, String queryList, int type, String uid) {
            Input input = new Input(adNum, cuid, expId, queryList, type, uid);
            return input.toString();
        }

    }

}
