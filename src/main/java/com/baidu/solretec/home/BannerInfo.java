/*
 * Serializable data of one home banner: its picture and the schema opened on tap.
 */
package com.baidu.solretec.home;

import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;

/**
 * 首页轮播图: 图片与链接
 */
public class BannerInfo implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public String picture_url;
    public String schema;
}
