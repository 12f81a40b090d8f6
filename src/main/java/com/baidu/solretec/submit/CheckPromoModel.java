package com.baidu.solretec.submit;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;

/**
 * TODO
 */
public class CheckPromoModel extends BaseNetBean {

    private static final long serialVersionUID = 1L;
}
