/*
 * Describes the index extra call: Input yields the fixed path with an empty query, and the outer
 * class holds what comes back. That is category tabs with a default tab index, start screen
 * background images and videos, a video playback switch, a player package address and a list of
 * library addresses. Every list and string field starts non-null, and the rest start at zero or
 * false. A response that leaves a field unset therefore reads as an empty list, empty string, zero
 * or false.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

public class TapiIndexExtra {

    /**
     * 参数
     */
    public static class Input {

        public static final String URL = "tapi/index/extra";

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Only the path and a trailing question mark are produced, so the result is always
            // "tapi/index/extra?".
            sb.append(URL).append("?");

            return sb.toString();
        }

        private Input() {
        }

        /**
         * 生成请求网址字符串参数
         * @return String
         */
        public static String getUrlWithParam() {
            return new Input().toString();
        }
    }

    /**
     * 分类列表
     */
    public List<CategoryListItem> categoryList = new ArrayList<CategoryListItem>();
    /**
     * 默认展示tab序号
     */
    public int defaultTab = 0;
    /**
     * 开机启动页背景图
     */
    public List<StartBgItem> startBg = new ArrayList<StartBgItem>();
    /**
     * 开机启动视频资源
     */
    public List<StartBgVideoItem> startBgVideo = new ArrayList<StartBgVideoItem>();
    /**
     * 视频播放开关
     */
    public boolean videoPlayFlag = false;
    /**
     * 下载解压播放器包地址
     */
    public String videoPlayerZipUrl = "";
    /**
     * 播放所需资源/中间层so库地址
     */
    public List<VideoXItem> videoX = new ArrayList<VideoXItem>();

    /**
     * One tab entry; type is an int code and the two strings start empty rather than null.
     */
    public static class CategoryListItem {

        /**
         * 描述
         */
        public String desc = "";
        /**
         * 名字
         */
        public String name = "";
        /**
         * 类型
         */
        public int type = 0;
    }

    /**
     * st and et bound a time window as longs; an empty url means this entry carries no background
     * image.
     */
    public static class StartBgItem {

        /**
         * 结束时间
         */
        public long et = 0;
        /**
         * 开始时间
         */
        public long st = 0;
        /**
         * 背景图地址,为空代表没有背景图
         */
        public String url = "";
    }

    public static class StartBgVideoItem {

        /**
         * 图片地址
         */
        public String maskImage = "";
        /**
         * MD5
         */
        public String md5 = "";
        /**
         * 地址
         */
        public String url = "";
    }

    public static class VideoXItem {

        /**
         * 地址
         */
        public String mvEffectSo = "";
        /**
         * 地址
         */
        public String mvEffects = "";
    }
}
