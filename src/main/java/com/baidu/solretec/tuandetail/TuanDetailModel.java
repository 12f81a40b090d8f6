/*
 * Gathers the deal detail data: the deal id and type, then one model per page section, namely
 * header, purchase content, tips, merchant, rush buy and guarantees, plus a CatgNest category
 * record. RushBuyModel and SafeGuardInfoModel come from the bainuosdk package, and the rest come
 * from this one. Each section stays null until filled.
 */
package com.baidu.solretec.tuandetail;

import com.baidu.bainuosdk.tuandetail.RushBuyModel;
import com.baidu.bainuosdk.tuandetail.SafeGuardInfoModel;
import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 团单详情 (/item/ItemDetailNew 的data)
 */
public class TuanDetailModel extends BaseNetBean {

    private static final long serialVersionUID = 1L;

    public String deal_id;
    public String deal_type;
    public TitleAboutModel title_about;
    public BuyContentModel buy_content;
    public ConsumerTipsModel consumer_tips;
    public MerchantBaseInfoModel merchant_baseinfo;
    public RushBuyModel rush_buy;
    public List<SafeGuardInfoModel> safeguard_info;
    public CatgNest catg_nest;

    public static class CatgNest implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String catg_str;
        public int catg_id;
        public String catg_key;
    }
}
