/*
 * Models the cinema detail payload: a hasmore flag, a CinemaDetail with name, int supportTuan and
 * supportOrder flags, distance, address, a location string and VipInfo descriptions, and tuanList
 * of GrouponData.Groupon entries. Unlike the reply beans here, it extends no BaseNetBean, so it
 * carries no errno or errmsg.
 */
package com.baidu.solretec.tuandetail.cinema;

import com.baidu.tuanzi.activity.business.model.GrouponData;
import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 影院详情 (/movie/bookdetail 的data): 影院信息与团购列表
 */
public class CinemaDetailData implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public int hasmore;
    public CinemaDetail shopDetail;
    public ArrayList<GrouponData.Groupon> tuanList;

    public static class CinemaDetail implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String name;
        public int supportTuan;
        public int supportOrder;
        public String distance;
        public String address;
        public String location;
        public VipInfo[] vipInfo;
    }

    public static class VipInfo implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String desc;
    }
}
