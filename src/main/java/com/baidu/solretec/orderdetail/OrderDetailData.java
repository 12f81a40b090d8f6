package com.baidu.solretec.orderdetail;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;

/**
 * TODO
 */
public class OrderDetailData extends BaseNetBean {

    private static final long serialVersionUID = 1L;
}
