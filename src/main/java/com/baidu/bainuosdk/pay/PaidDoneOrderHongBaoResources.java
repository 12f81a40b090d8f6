/*
 * One display item of a post-payment red packet, an icon and its text, held in the resources array
 * of PaidDoneOrderPageBeanData.Hongbao.
 */
package com.baidu.bainuosdk.pay;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付后得到的红包
 */
public class PaidDoneOrderHongBaoResources implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public String icon;
    public String text;
}
