/*
 * Gson target for the cinema list response: a total count and the cinemas, each with its groupon
 * deals; CinemaListRequest wraps each item in a PoiEntity row.
 */
package com.baidu.bainuosdk.tuanlist.cinema;

import com.baidu.tuanzi.activity.business.model.GrouponData;
import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 影院列表
 */
public class CinemaListData extends BaseNetBean {

    private static final long serialVersionUID = 1L;

    public int total;
    public ArrayList<CinemaListItem> list;

    public static class CinemaListItem implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String uid;
        public String name;
        public int supportTuan;
        public int supportOrder;
        public String distance;
        public String address;
        public String location;
        public long lowestPrice;
        public int tuan_num;
        /**
         * Starts empty, so it stays non-null when the response omits tuan_list.
         */
        public ArrayList<GrouponData.Groupon> tuan_list = new ArrayList<GrouponData.Groupon>();
        /**
         * 是否已展开全部团单
         */
        public boolean openArrowView;
    }
}
