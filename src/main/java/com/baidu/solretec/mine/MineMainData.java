package com.baidu.solretec.mine;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;

/**
 * TODO
 */
public class MineMainData extends BaseNetBean {

    private static final long serialVersionUID = 1L;
}
