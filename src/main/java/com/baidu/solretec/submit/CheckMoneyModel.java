package com.baidu.solretec.submit;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;

/**
 * TODO
 */
public class CheckMoneyModel extends BaseNetBean {

    private static final long serialVersionUID = 1L;
}
