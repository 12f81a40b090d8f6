package com.baidu.bainuosdk.pay;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;

/**
 * TODO
 */
public class PaidDoneOrderPageBeanData extends BaseNetBean {

    private static final long serialVersionUID = 1L;
}
