package com.baidu.solretec.orderdetail.comment;

import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;

/**
 * TODO
 */
public class AlbumItem implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;
}
