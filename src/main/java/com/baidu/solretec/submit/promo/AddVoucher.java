package com.baidu.solretec.submit.promo;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;

/**
 * TODO
 */
public class AddVoucher extends BaseNetBean {

    private static final long serialVersionUID = 1L;
}
