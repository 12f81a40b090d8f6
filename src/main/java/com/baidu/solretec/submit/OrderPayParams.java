/*
 * Cashier parameters from order creation or go-pay, all kept as strings as received. newInstance
 * pulls them out of an OrderCreateModel.
 */
package com.baidu.solretec.submit;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 收银台参数 (下单或去支付的返回)
 */
public class OrderPayParams implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public String customerId;
    public String service;
    public String orderId;
    public String orderCreateTime;
    public String deviceType;
    public String payAmount;
    public String originalAmount;
    public String returnUrl;
    public String notifyUrl;
    public String passuid;
    public String title;
    public String tn;
    public String mobile;
    public String itemInfo;
    public String sdk;
    public String extData;
    public String sign;
    public String signType;
    public String defaultResPage;
    public String orderType;

    /**
     * The model's pay parameters, or null when it has none.
     */
    public static OrderPayParams newInstance(OrderCreateModel model) {
        // Returns the model's own data object, not a copy, so changes show on both. A null model
        // and a model without data both give null.
        return model == null ? null : model.data;
    }
}
