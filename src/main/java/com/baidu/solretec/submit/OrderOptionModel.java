/*
 * A deal option type that declares nothing beyond its serialVersionUID.
 */
package com.baidu.solretec.submit;

import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;

/**
 * 团单的一个选项
 */
public class OrderOptionModel implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;
}
