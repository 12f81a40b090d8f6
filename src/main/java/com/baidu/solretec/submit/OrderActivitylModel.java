/*
 * One activity usable at order time. Both use types default to 3, the usable value, so an object
 * built without them counts as usable. The amounts are strings in jiao.
 */
package com.baidu.solretec.submit;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 下单可用的活动 (金额以角计, 字符串); 使用方式 3 为可用
 */
public class OrderActivitylModel implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public int voucherUseType = 3;
    public int balanceUseType = 3;
    public String costAmount;
    public String reductionAmount;
}
