/*
 * Pairs the two related-deal blocks of one reply: a HotRecommendModel under hot_recommend and a
 * SeeBuyModel under seebuy, each null until filled.
 */
package com.baidu.solretec.tuandetail;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相关推荐 (/item/ItemRelatedSearch): 本店其它团购, 看了又看
 */
public class DetailSearchInfoModel extends BaseNetBean {

    private static final long serialVersionUID = 1L;

    public HotRecommendModel hot_recommend;
    public SeeBuyModel seebuy;
}
