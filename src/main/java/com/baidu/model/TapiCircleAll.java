/*
 * Models the list of all circle categories, each an id and a name, and builds its parameter-free
 * query. getUrlWithParam returns "tapi/circle/all?".
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取所有圈子列表
 * URL: tapi/circle/all
 */
public class TapiCircleAll {
    /**
     * 圈子分类数据
     */
    public List<CircleListItem> circleList;

    public TapiCircleAll() {
        this.circleList = new ArrayList<CircleListItem>();
    }

    public static class CircleListItem {
        /**
         * 圈子分类id
         */
        public long id;
        /**
         * 圈子分类名字
         */
        public String name;

        /**
         * id is a long, unlike TapiCircleTab.CircleListItem, which keeps an int cid. The two
         * nested types share a simple name but are different classes.
         */
        public CircleListItem() {
            this.id = 0;
            this.name = "";
        }
    }

    public static class Input {
        public static final String URL = "tapi/circle/all";

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Nothing follows the "?" because Input has no fields.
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
