package com.baidu.bainuosdk.pay;

import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;

/**
 * TODO
 */
public class PaidDoneOrderHongBaoResources implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;
}
