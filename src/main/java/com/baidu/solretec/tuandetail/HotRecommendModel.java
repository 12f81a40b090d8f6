/*
 * Lists RecommendDealModel entries with a separate int total; the two are independent fields, so
 * total need not equal list.size().
 */
package com.baidu.solretec.tuandetail;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 本店其它团购
 */
public class HotRecommendModel implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public int total;
    public List<RecommendDealModel> list;
}
