package com.baidu.solretec.submit.promo;

import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;

/**
 * TODO
 */
public class Voucher implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;
}
