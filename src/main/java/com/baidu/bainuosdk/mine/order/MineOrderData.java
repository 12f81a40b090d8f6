package com.baidu.bainuosdk.mine.order;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;

/**
 * TODO
 */
public class MineOrderData extends BaseNetBean {

    private static final long serialVersionUID = 1L;
}
