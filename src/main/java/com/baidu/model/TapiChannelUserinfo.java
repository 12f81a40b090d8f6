/*
 * Models the response listing a user's channels and builds the request for it. The response holds
 * a list of ChannelListItem entries. Input has no parameters, and getUrlWithParam returns
 * "tapi/channel/userinfo?".
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取用户所在频道
 * URL: tapi/channel/userinfo
 */
public class TapiChannelUserinfo {
    /**
     * 频道数据信息
     */
    public List<ChannelListItem> channelList;

    public TapiChannelUserinfo() {
        // The list starts empty rather than null.
        this.channelList = new ArrayList<ChannelListItem>();
    }

    public static class ChannelListItem {
        /**
         * 频道ID
         */
        public int id;
        /**
         * 是否关注
         */
        public int isFollowed;
        /**
         * 频道名称
         */
        public String name;
        /**
         * 频道模式
         */
        public String router;
        /**
         * 频道连接
         */
        public String url;

        /**
         * Starts id and isFollowed at 0 and the three strings at "".
         */
        public ChannelListItem() {
            this.id = 0;
            this.isFollowed = 0;
            this.name = "";
            this.router = "";
            this.url = "";
        }
    }

    public static class Input {
        public static final String URL = "tapi/channel/userinfo";

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Only the path and "?" are written, since Input holds no fields.
            sb.append(URL).append("?");
            return sb.toString();
        }

        private Input() {
        }

        public static String getUrlWithParam() {
            return new Input().toString();
        }
    }


}
