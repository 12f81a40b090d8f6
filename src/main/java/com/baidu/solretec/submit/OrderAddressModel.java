package com.baidu.solretec.submit;

import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;

/**
 * TODO
 */
public class OrderAddressModel implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;
}
