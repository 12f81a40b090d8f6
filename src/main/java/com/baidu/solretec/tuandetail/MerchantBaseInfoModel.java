/*
 * Describes a deal's merchant: seller_list holds a single SellerDetailModel, not a collection,
 * beside the int branch count shop_num, an int flag_shop and id and schema strings.
 */
package com.baidu.solretec.tuandetail;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商户信息: 最近的分店与分店数
 */
public class MerchantBaseInfoModel implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public String seller_id;
    public SellerDetailModel seller_list;
    public int flag_shop;
    public int shop_num;
    public String seller_schema;
}
