package com.baidu.solretec.submit.easylogin;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;

/**
 * TODO
 */
public class CheckAccountBean extends BaseNetBean {

    private static final long serialVersionUID = 1L;
}
