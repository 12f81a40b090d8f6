/*
 * Wraps the recommended-deal entries (SeeBuyList) in one array so they nest under
 * PaidDoneOrderPageBeanData.buy2buy.
 */
package com.baidu.bainuosdk.pay;

import com.baidu.solretec.pay.SeeBuyList;
import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付结果页的推荐团单
 */
public class SeeBuy implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public SeeBuyList[] list;
}
