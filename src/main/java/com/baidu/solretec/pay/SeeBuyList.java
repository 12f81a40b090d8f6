/*
 * One recommended deal: its ids, image, title, prices as int amounts in fen, and the poi and
 * favour-list types reused from the deal-detail and groupon models. Prices are ints here, while
 * other responses keep money as strings.
 */
package com.baidu.solretec.pay;

import com.baidu.solretec.tuandetail.SeeBuyDealModel;
import com.baidu.tuanzi.activity.business.model.GrouponData;
import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐的一个团单 (价格以分计)
 */
public class SeeBuyList implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public String deal_id;
    public String tuan_s;
    public String sell_id;
    public String mid_image;
    public String min_title;
    public int current_price;
    public int market_price;
    public SeeBuyDealModel.Poi poi;
    public GrouponData.Groupon.FavourList favour_list;
}
