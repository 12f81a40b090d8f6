/*
 * Declares no fields of its own; it is only a KeepAttr and Serializable address type.
 */
package com.baidu.solretec.submit;

import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;

/**
 * 收货地址
 */
public class OrderAddressModel implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;
}
