/*
 * Declares no fields of its own; the promo check's answer is read only through what BaseNetBean
 * provides.
 */
package com.baidu.solretec.submit;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;

/**
 * 优惠检查的结果 (/trade/ordercheckpromo 的data)
 */
public class CheckPromoModel extends BaseNetBean {

    private static final long serialVersionUID = 1L;
}
