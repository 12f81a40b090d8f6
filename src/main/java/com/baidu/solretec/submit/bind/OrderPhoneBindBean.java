package com.baidu.solretec.submit.bind;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;

/**
 * TODO
 */
public class OrderPhoneBindBean extends BaseNetBean {

    private static final long serialVersionUID = 1L;
}
