/*
 * Voucher exchange answer. data is a single Voucher, the same type the order page lists, so the
 * new voucher can join that list.
 */
package com.baidu.solretec.submit.promo;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 兑换代金券的结果
 */
public class AddVoucher extends BaseNetBean {

    private static final long serialVersionUID = 1L;

    public Voucher data;
}
