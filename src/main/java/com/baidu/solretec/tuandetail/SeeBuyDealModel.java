/*
 * One deal in the viewed-also list: id, short title, image address, int prices in cents, a nested
 * Poi holding only a distance string, a FavourList taken from GrouponData and a tuan_s string. A
 * current_price of 2500 renders as "25" through CommonUtils.formatFen, since both trailing digits
 * are zero.
 */
package com.baidu.solretec.tuandetail;

import com.baidu.tuanzi.activity.business.model.GrouponData;
import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 看了又看中的团单 (价格以分计)
 */
public class SeeBuyDealModel implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public String deal_id;
    public String min_title;
    public String mid_image;
    public int current_price;
    public int market_price;
    public Poi poi;
    public GrouponData.Groupon.FavourList favour_list;
    public String tuan_s;

    public static class Poi implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String distance;
    }
}
