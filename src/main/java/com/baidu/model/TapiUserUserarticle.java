/*
 * Fetches a user's posts. getUrlWithParam writes platform, start position, count and user id into
 * the query, and the outer class receives the user's profile data together with one batch of
 * posts. The response echoes pn and rn and reports hasMore, which tells whether another request
 * with a later pn will return data. Each ListItem is one post with its circle, text, counters,
 * pictures and videos, the last two typed by PictureItem and VideoItem.
 */
package com.baidu.model;

import com.baidu.model.common.PictureItem;
import com.baidu.model.common.VideoItem;

import java.util.ArrayList;
import java.util.List;

public class TapiUserUserarticle {

    /**
     * 参数
     */
    public static class Input {

        public static final String URL = "tapi/user/userarticle";

        /**
         * 平台
         */
        private int platform;
        /**
         * 【可选】起始位置
         */
        private int pn;
        /**
         * 【可选】要求个数
         */
        private int rn;
        /**
         * 用户主键
         */
        private long uid;

        public int getPlatform() {
            return platform;
        }
        public Input setPlatform(int platform) {
            this.platform = platform;
            return this;
        }

        public int getPn() {
            return pn;
        }
        public Input setPn(int pn) {
            this.pn = pn;
            return this;
        }

        public int getRn() {
            return rn;
        }
        public Input setRn(int rn) {
            this.rn = rn;
            return this;
        }

        public long getUid() {
            return uid;
        }
        public Input setUid(long uid) {
            this.uid = uid;
            return this;
        }


        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            // Parameters are appended in a fixed order, all as decimal text even when zero;
            // getUrlWithParam(1, 0, 20, 99) gives
            // "tapi/user/userarticle?platform=1&pn=0&rn=20&uid=99".
            sb.append("platform=").append(this.platform);
            sb.append("&pn=").append(this.pn);
            sb.append("&rn=").append(this.rn);
            // uid is a long, so ids beyond the int range are written in full.
            sb.append("&uid=").append(this.uid);

            return sb.toString();
        }

        /**
         * The private constructor stores the four values as given, with no range check on pn or
         * rn, and is reached only through getUrlWithParam.
         */
        private Input(int platform, int pn, int rn, long uid) {
            this.platform = platform;
            this.pn = pn;
            this.rn = rn;
            this.uid = uid;
        }

        /**
         * 生成请求网址字符串参数
         * @param platform 平台
         * @param pn 【可选】起始位置
         * @param rn 【可选】要求个数
         * @param uid 用户主键
         * @return String
         */
        public static String getUrlWithParam(int platform, int pn, int rn, long uid) {
            return new Input(platform, pn, rn, uid).toString();
        }
    }

    /**
     * 用户头像URL
     */
    public String avatar = "";
    public String cidList = "";
    /**
     * 下次请求是否继续有数据
     */
    public boolean hasMore = false;
    /**
     * 当前等级
     */
    public int level = 0;
    /**
     * 帖子主体
     */
    public List<ListItem> list = new ArrayList<ListItem>();
    /**
     * 起始位置
     */
    public int pn = 0;
    public String priList = "";
    /**
     * 要求个数
     */
    public int rn = 0;
    /**
     * 用户性别
     */
    public int sex = 0;
    /**
     * 用户ID
     */
    public long uid = 0;
    /**
     * 用户名称
     */
    public String uname = "";

    /**
     * One post; deleted is a boolean kept apart from the int status. The counters start at zero,
     * and picList and videoList start empty rather than null, so a post without media can be
     * iterated without a null check.
     */
    public static class ListItem {

        /**
         * 用户头像
         */
        public String avatar = "";
        /**
         * 圈子ID
         */
        public int cid = 0;
        /**
         * 圈子名称
         */
        public String cname = "";
        /**
         * 帖子内容
         */
        public String content = "";
        /**
         * 帖子创建时间
         */
        public long createTime = 0;
        /**
         * 帖子是否被删除
         */
        public boolean deleted = false;
        /**
         * 点赞总数
         */
        public int goodCount = 0;
        /**
         * 帖子图片列表
         */
        public List<PictureItem> picList = new ArrayList<PictureItem>();
        /**
         * 浏览量统计值
         */
        public long pv = 0;
        /**
         * 帖子ID
         */
        public String qid = "";
        /**
         * 回复总数
         */
        public int replyCount = 0;
        /**
         * 用户性别
         */
        public int sex = 0;
        /**
         * 帖子状态
         */
        public int status = 0;
        /**
         * 帖子标题
         */
        public String title = "";
        /**
         * 帖子类型
         */
        public int type = 0;
        /**
         * 用户主键
         */
        public long uid = 0;
        /**
         * 用户名称
         */
        public String uname = "";
        /**
         * 帖子视频列表
         */
        public List<VideoItem> videoList = new ArrayList<VideoItem>();
    }


}
