/*
 * Models the circle tab list: tab entries with id, link, name and picture, a hasMore flag, and a
 * list of ArtilcleOperationItem entries. Input takes no parameters, and getUrlWithParam returns
 * "tapi/circle/tab?".
 */
package com.baidu.model;

import com.baidu.model.common.ArtilcleOperationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取圈子标签列表
 * URL: tapi/circle/tab
 */
public class TapiCircleTab {
    /**
     * 圈子标签数据
     */
    public List<CircleListItem> circleList;
    /**
     * 是否有下一页
     */
    public int hasMore;
    /**
     * 运营数据
     */
    public List<ArtilcleOperationItem> operationList;

    /**
     * Both lists start empty and hasMore starts at 0.
     */
    public TapiCircleTab() {
        this.circleList = new ArrayList<CircleListItem>();
        this.hasMore = 0;
        this.operationList = new ArrayList<ArtilcleOperationItem>();
    }

    public static class CircleListItem {
        /**
         * 圈子id
         */
        public int cid;
        /**
         * 链接
         */
        public String link;
        /**
         * 圈子名字
         */
        public String name;
        /**
         * 圈子头图
         */
        public String pic;

        /**
         * This CircleListItem has an int cid. It is not the same type as
         * TapiCircleAll.CircleListItem, which has a long id.
         */
        public CircleListItem() {
            this.cid = 0;
            this.link = "";
            this.name = "";
            this.pic = "";
        }
    }

    public static class Input {
        public static final String URL = "tapi/circle/tab";

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Ends at "?" because there are no parameters.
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
