package com.baidu.solretec.mine.voucherlist;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;

/**
 * TODO
 */
public class VoucherModel extends BaseNetBean {

    private static final long serialVersionUID = 1L;
}
