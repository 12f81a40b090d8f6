/*
 * One same-shop deal: id, short title, two int prices in cents and a group_s string; 1990 cents
 * renders as "19.9" through CommonUtils.formatFen.
 */
package com.baidu.solretec.tuandetail;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐的团单 (价格以分计)
 */
public class RecommendDealModel implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public String deal_id;
    public String min_title;
    public int current_price;
    public int market_price;
    public String group_s;
}
