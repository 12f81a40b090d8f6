/*
 * Holds the reply of tapi/article/article, which is one question with hot and regular reply lists
 * and a welfare block, and builds the request path from nine values. Question gathers the post's
 * text, media lists, counters and flags, using item types such as ChannelItem and PictureItem from
 * the common package. Every list and nested object starts non-null when the outer object is built.
 * Input joins its values in a fixed key order, with Strings passed through Utils.encode and
 * numbers written as digits; getUrlWithParam is the only way to obtain that text.
 */
package com.baidu.model;

import com.baidu.model.common.ArticleReplyItem;
import com.baidu.model.common.ChannelItem;
import com.baidu.model.common.GifPictureItem;
import com.baidu.model.common.LookItem;
import com.baidu.model.common.OpinionItem;
import com.baidu.model.common.PictureItem;
import com.baidu.model.common.Utils;
import com.baidu.model.common.VideoItem;

import java.util.ArrayList;
import java.util.List;

public class TapiArticleArticle {

    public String dbd = "";

    /**
     * [是否有更多热门回答]
     */
    public boolean hasHotMore = false;

    /**
     * [是否有更多]
     */
    public boolean hasMore = false;

    /**
     * [热门回答列表]
     */
    public List<ArticleReplyItem> hotReply = new ArrayList<ArticleReplyItem>();

    /**
     * [热门回答总数]
     */
    public int hotReplyCount = 0;

    /**
     * question starts as an empty Question rather than null, so its fields read as their defaults
     * until they are filled.
     */
    public Question question = new Question();

    /**
     * [回答列表]
     */
    public List<ArticleReplyItem> reply = new ArrayList<ArticleReplyItem>();

    /**
     * welfare likewise starts as an empty Welfare with an empty scoreList.
     */
    public Welfare welfare = new Welfare();

    /**
     * [识屏热词]
     */
    public String word = "";

    /**
     * scoreList entries pair a name string with an int score; nothing in this class sums or orders
     * them.
     */
    public static class Welfare {

        /**
         * [活动图片]
         */
        public String iurl = "";

        /**
         * [积分列表]
         */
        public List<ScoreListItem> scoreList = new ArrayList<ScoreListItem>();

        /**
         * [活动标题]
         */
        public String title = "";

        public static class ScoreListItem {

            /**
             * [积分说明]
             */
            public String name = "";

            /**
             * [积分分值]
             */
            public int score = 0;

        }

    }

    /**
     * Booleans such as deleted, isEss, isHot and isTop sit beside int flags such as isFeedback,
     * isFromDiary and isJudged. Check each field's type before testing it: an int flag needs a
     * numeric comparison, not a direct condition.
     */
    public static class Question {

        /**
         * [头像]
         */
        public String avatar = "";

        /**
         * [频道列表]
         */
        public List<ChannelItem> channelList = new ArrayList<ChannelItem>();

        /**
         * [频道文本]
         */
        public String channelText = "";

        /**
         * [频道id]
         */
        public int cid = 0;

        /**
         * [正文]
         */
        public String content = "";

        /**
         * [主图]
         */
        public String coverPic = "";

        /**
         * [时间]
         */
        public long createTime = 0L;

        /**
         * [是否删除]
         */
        public boolean deleted = false;

        /**
         * [动态图列表]
         */
        public List<GifPictureItem> gifList = new ArrayList<GifPictureItem>();

        /**
         * [精彩回答数量(热门回答)]
         */
        public int goodCount = 0;

        /**
         * [楼主回复数]
         */
        public int hostReplyCnt = 0;

        /**
         * [精]
         */
        public boolean isEss = false;

        /**
         * [是否可以对用户进行反馈,为1时用户可以反馈]
         */
        public int isFeedback = 0;

        /**
         * [是否来自于心情]
         */
        public int isFromDiary = 0;

        /**
         * [是否热门]
         */
        public boolean isHot = false;

        public int isJudged = 0;

        /**
         * [是否置顶]
         */
        public boolean isTop = false;

        /**
         * lookList and opinionList hold LookItem and OpinionItem values from the common package
         * and start empty.
         */
        public List<LookItem> lookList = new ArrayList<LookItem>();

        public List<OpinionItem> opinionList = new ArrayList<OpinionItem>();

        /**
         * [图片列表]
         */
        public List<PictureItem> picList = new ArrayList<PictureItem>();

        /**
         * [浏览数]
         */
        public long pv = 0L;

        /**
         * [问题ID]
         */
        public String qid = "";

        /**
         * [回答数]
         */
        public int replyCount = 0;

        public boolean spamWhite = false;

        /**
         * [问题的处理状态，0代表删除，1代表上线]
         */
        public int status = 0;

        /**
         * [标题]
         */
        public String title = "";

        /**
         * [类型]
         */
        public int type = 0;

        /**
         * [用户id]
         */
        public long uid = 0L;

        /**
         * [用户名]
         */
        public String uname = "";

        /**
         * [提问者是否被删除]
         */
        public boolean userDeleted = false;

        /**
         * [视频列表]
         */
        public List<VideoItem> videoList = new ArrayList<VideoItem>();

        /**
         * [投票id]
         */
        public int voteId = 0;

    }

    /**
     * Query keys mix camel case and underscores, as in cUid, list_type and msg_id. toString writes
     * each key exactly as spelled, so the accessor names have no effect on the request.
     */
    public static class Input {

        public static final String URL = "tapi/article/article";

        /**
         * [用户cuid]
         */
        private String cUid;

        /**
         * [频道id]
         */
        private int channelId;

        /**
         * [是否wifi]
         */
        private int isWifi;

        /**
         * [列表类型]
         */
        private String list_type;

        /**
         * [消息id]
         */
        private long msg_id;

        /**
         * [页数]
         */
        private int pn;

        /**
         * [问题id]
         */
        private String qid;

        /**
         * [每页条数]
         */
        private int rn;

        /**
         * [类型]
         */
        private int type;

        /**
         * getCuid and setCuid read and write the field cUid; the capital U appears only in the
         * field and the query key.
         */
        public String getCuid() {
            return cUid;
        }

        public Input setCuid(String cUid) {
            this.cUid = cUid;
            return this;
        }

        public int getChannelid() {
            return channelId;
        }

        public Input setChannelid(int channelId) {
            this.channelId = channelId;
            return this;
        }

        public int getIswifi() {
            return isWifi;
        }

        public Input setIswifi(int isWifi) {
            this.isWifi = isWifi;
            return this;
        }

        public String getList_Type() {
            return list_type;
        }

        public Input setList_Type(String list_type) {
            this.list_type = list_type;
            return this;
        }

        /**
         * msg_id is the only long parameter, so values beyond int range still reach the query text
         * intact.
         */
        public long getMsg_Id() {
            return msg_id;
        }

        public Input setMsg_Id(long msg_id) {
            this.msg_id = msg_id;
            return this;
        }

        public int getPn() {
            return pn;
        }

        public Input setPn(int pn) {
            this.pn = pn;
            return this;
        }

        public String getQid() {
            return qid;
        }

        public Input setQid(String qid) {
            this.qid = qid;
            return this;
        }

        public int getRn() {
            return rn;
        }

        public Input setRn(int rn) {
            this.rn = rn;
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
            // The key order is cUid, channelId, isWifi, list_type, msg_id, pn, qid, rn, type. For
            // channelId 2, isWifi 1, msg_id 0, pn 1, rn 20 and type 0, the numeric parts read
            // channelId=2, isWifi=1, msg_id=0, pn=1, rn=20 and type=0. cUid, list_type and qid
            // carry whatever Utils.encode returns.
            return builder.append("cUid=").append(Utils.encode(cUid)).append("&")
                    .append("channelId=").append(channelId).append("&")
                    .append("isWifi=").append(isWifi).append("&")
                    .append("list_type=").append(Utils.encode(list_type)).append("&")
                    .append("msg_id=").append(msg_id).append("&")
                    .append("pn=").append(pn).append("&")
                    .append("qid=").append(Utils.encode(qid)).append("&")
                    .append("rn=").append(rn).append("&")
                    .append("type=").append(type).toString();
        }

        /**
         * Private, so code outside the class gets the query text only through getUrlWithParam.
         */
        private Input(String cUid, int channelId, int isWifi, String list_type, long msg_id, int pn, String qid, int rn, int type) {
            this.cUid = cUid;
            this.channelId = channelId;
            this.isWifi = isWifi;
            this.list_type = list_type;
            this.msg_id = msg_id;
            this.pn = pn;
            this.qid = qid;
            this.rn = rn;
            this.type = type;
        }

        /**
         * There are nine positional arguments. Swapping two of the ints channelId, isWifi, pn, rn
         * and type, or two of the Strings cUid, list_type and qid, still compiles and sends the
         * wrong values under those keys; an int passed for msg_id is widened to long without
         * complaint.
         */
        public static String getUrlWithParam(String cUid, int channelId, int isWifi, String list_type, long msg_id, int pn, String qid, int rn, int type) {
            Input input = new Input(cUid, channelId, isWifi, list_type, msg_id, pn, qid, rn, type);
            return input.toString();
        }

    }

}
