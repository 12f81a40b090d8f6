/*
 * Declares no fields of its own; the money check's answer is read only through what BaseNetBean
 * provides.
 */
package com.baidu.solretec.submit;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;

/**
 * 金额检查的结果 (/trade/ordercheckmoney 的data)
 */
public class CheckMoneyModel extends BaseNetBean {

    private static final long serialVersionUID = 1L;
}
