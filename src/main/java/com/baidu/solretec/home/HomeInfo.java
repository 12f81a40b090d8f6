/*
 * Home page response. data holds the banners, shortcut categories, channels and top ten block;
 * cache marks a copy read back from storage rather than fetched.
 */
package com.baidu.solretec.home;

import com.baidu.bainuosdk.home.top10.Top10Info;
import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * /home/homepage 的返回: 轮播, 快捷分类, 频道, 限时精选
 */
public class HomeInfo extends BaseNetBean {

    private static final long serialVersionUID = 1L;

    public HomeData data;

    /**
     * true when read back from the database rather than just fetched
     */
    public transient boolean cache;

    public boolean isCache() {
        return cache;
    }

    public static class HomeData implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public ArrayList<BannerInfo> banner_conf;
        /**
         * Starts empty, so a response without categories still iterates; the other lists stay null
         * when absent.
         */
        public ArrayList<Category> category = new ArrayList<Category>();
        public ArrayList<NuomiChannel> nuomiChannel;
        public Top10Info topten;
    }

    public static class NuomiChannel implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String title;
        public String desc;
        public String pictureUrl;
        public String schema;
    }
}
