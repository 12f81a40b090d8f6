package com.baidu.solretec.orderlist;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;

/**
 * TODO
 */
public class OrderListData extends BaseNetBean {

    private static final long serialVersionUID = 1L;
}
