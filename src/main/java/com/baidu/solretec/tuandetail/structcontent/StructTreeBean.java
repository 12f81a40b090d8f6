package com.baidu.solretec.tuandetail.structcontent;

import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;

/**
 * TODO
 */
public class StructTreeBean implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;
}
