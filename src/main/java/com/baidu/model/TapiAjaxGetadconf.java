/*
 * Holds the ad configuration returned by tapi/ajax/getadconf and builds its request path, which
 * takes no parameters. The result nests a separate holder for each placement, each with its own
 * int isClosed flag and position fields pointX, pointY and pointZ, plus reward and splash
 * settings. Every nested object and list is created with the outer object, so reward, msspSplash,
 * commentAd and the lists can be read without a null check unless null is assigned later.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

public class TapiAjaxGetadconf {

    /**
     * [文章详情广告]
     */
    public List<ArticleInfoAdItem> articleInfoAd = new ArrayList<ArticleInfoAdItem>();

    /**
     * [评论列表广告]
     */
    public CommentAd commentAd = new CommentAd();

    /**
     * [评论列表新数据]
     */
    public List<CommentNewAdItem> commentNewAd = new ArrayList<CommentNewAdItem>();

    /**
     * [feed流广告]
     */
    public List<FeedAdItem> feedAd = new ArrayList<FeedAdItem>();

    /**
     * [是否关闭埋点]
     */
    public int isStatisticsClosed = 0;

    /**
     * msspSplash has only isClosed and time, and time is an int with no unit applied in this
     * class.
     */
    public MsspSplash msspSplash = new MsspSplash();

    /**
     * [奖励页]
     */
    public Reward reward = new Reward();

    /**
     * gold, num and proportion are separate ints and nothing here relates them, so any conversion
     * between them is done by the reader.
     */
    public static class Reward {

        /**
         * [金币数量]
         */
        public int gold = 0;

        /**
         * [是否关闭]
         */
        public int isClosed = 0;

        /**
         * [金币num]
         */
        public int num = 0;

        /**
         * [转换比例]
         */
        public int proportion = 0;

        /**
         * [规则]
         */
        public String rule = "";

        /**
         * [分享文案]
         */
        public String text = "";

        /**
         * [停留时长]
         */
        public int time = 0;

    }

    public static class MsspSplash {

        /**
         * [是否关闭]
         */
        public int isClosed = 0;

        /**
         * [最长加载时间]
         */
        public int time = 0;

    }

    public static class FeedAdItem {

        /**
         * [是否关闭]
         */
        public int isClosed = 0;

        /**
         * [pointX]
         */
        public int pointX = 0;

        /**
         * [pointY]
         */
        public int pointY = 0;

        /**
         * [pointZ]
         */
        public int pointZ = 0;

        /**
         * [比例]
         */
        public int proportion = 0;

        /**
         * [类型]
         */
        public int type = 0;

    }

    /**
     * Unlike CommentAd, which is a single object, commentNewAd is a list; each entry pairs a type
     * with its own list of DataItem entries.
     */
    public static class CommentNewAdItem {

        /**
         * [数据]
         */
        public List<DataItem> data = new ArrayList<DataItem>();

        /**
         * [广告类型]
         */
        public int type = 0;

        public static class DataItem {

            /**
             * [是否关闭]
             */
            public int isClosed = 0;

            /**
             * [pointX]
             */
            public int pointX = 0;

        }

    }

    public static class CommentAd {

        /**
         * [是否关闭]
         */
        public int isClosed = 0;

        /**
         * [pointX]
         */
        public int pointX = 0;

        /**
         * [pointY]
         */
        public int pointY = 0;

    }

    public static class ArticleInfoAdItem {

        /**
         * [个数]
         */
        public int count = 0;

        /**
         * [是否关闭]
         */
        public int isClosed = 0;

        /**
         * [类型]
         */
        public int type = 0;

    }

    public static class Input {

        public static final String URL = "tapi/ajax/getadconf";

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(URL).append("?");
            // No parameters are appended, so the result is always tapi/ajax/getadconf? with the
            // question mark kept.
            return builder.toString();
        }

        private Input() {
        }

        public static String getUrlWithParam() {
            Input input = new Input();
            return input.toString();
        }

    }

}
