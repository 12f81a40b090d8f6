/*
 * Text fields for one branch as MerchantBaseInfoModel shows it; the distance is a string too, so
 * nothing here converts units.
 */
package com.baidu.solretec.tuandetail;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分店
 */
public class SellerDetailModel implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public String seller_name;
    public String seller_address;
    public String location_distance;
    public String seller_phone;
}
