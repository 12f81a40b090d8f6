package com.baidu.solretec.home;

import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;

/**
 * TODO
 */
public class BannerInfo implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;
}
